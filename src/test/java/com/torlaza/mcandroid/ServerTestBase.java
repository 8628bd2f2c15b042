package com.torlaza.mcandroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Starts the server stand-in once per JVM; before each test resets it, the stored preferences and
 * ConfigFIle's shared static state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

	protected static final String EMAIL = "cook@example.com";
	protected static final String PASSWORD = "secret12";
	private static Map<Field, Object> configDefaults;

	@BeforeClass
	public static void startServer() {
		StubServer.start();
	}

	@Before
	public void resetState() throws Exception {
		StubServer.reset();
		prefs().edit().clear().commit();
		if (configDefaults == null) {
			configDefaults = new HashMap<>();
			for (Field f : ConfigFIle.class.getDeclaredFields())
				if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()))
					configDefaults.put(f, copy(f.get(null)));
		}
		for (Map.Entry<Field, Object> e : configDefaults.entrySet())
			e.getKey().set(null, copy(e.getValue()));
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static Object copy(Object value) {
		if (value instanceof ArrayList)
			return new ArrayList((ArrayList) value);
		if (value instanceof HashMap)
			return new HashMap((HashMap) value);
		return value;
	}

	protected static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	protected static SharedPreferences prefs() {
		return app().getSharedPreferences(ConfigFIle.PREFSNAME, Context.MODE_PRIVATE);
	}

	/** Runs the main looper and lets background tasks work until the condition holds (10 s at most). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("condition not reached in time");
			Thread.sleep(20);
		}
	}

	/** The fragment the activity shows in its frame. */
	protected static Fragment shown(FragmentActivity a) {
		return a.getSupportFragmentManager().findFragmentById(R.id.frame_container);
	}

	/** Turns the active network on or off. */
	protected static void online(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
	}

	/** Taps the middle of the view as a finger does: the touch goes to whichever view there takes it. */
	protected static void tap(View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The intent of the next activity the app started, or null. */
	protected static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Starts the activity of the given intent, as the system would. */
	protected static <T extends Activity> T start(Intent intent) {
		try {
			@SuppressWarnings("unchecked")
			Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(c, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The system recreates the activity, as on a rotation; returns the new instance. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T rotate(T a) {
		a.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		for (Activity now : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED))
			if (now.getClass() == a.getClass() && now != a)
				return (T) now;
		throw new AssertionError("not recreated");
	}

	/** Starts the activity that the app asked for last, as the system would. */
	protected static <T extends Activity> T startNext(Activity from) {
		Intent next = nextStarted();
		return next == null ? null : ServerTestBase.<T>start(next);
	}

	/** A paid account signed in through LoginActivity; returns the MainFragmentActivity it opens. */
	protected static MainFragmentActivity signIn() throws Exception {
		StubServer.addUser(EMAIL, PASSWORD);
		StubServer.setPaidUntil(EMAIL, LocalDate.now().plusYears(1));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.emailtxt)).setText(EMAIL);
		((EditText) login.findViewById(R.id.passwordtxt)).setText(PASSWORD);
		login.findViewById(R.id.btnLogin).performClick();
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = nextStarted()) != null && next[0].getComponent() != null);
		return start(next[0]);
	}

	/**
	 * Sends a request to the stand-in with this token (none if null); a JSON body goes as JSON,
	 * any other as a form.
	 */
	protected static HttpURLConnection send(String token, String method, String path, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.recipes.example" + path).openConnection();
		c.setRequestMethod(method);
		if (token != null)
			c.setRequestProperty("Authorization", token);
		if (body != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", body.startsWith("{") || body.startsWith("[") ? "application/json" : "application/x-www-form-urlencoded");
			try (OutputStream os = c.getOutputStream()) {
				os.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		return c;
	}

	/** The body of the stand-in's answer, an error answer's too. */
	protected static String text(HttpURLConnection c) throws Exception {
		try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The dialog shown last, if it is still showing. */
	protected static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	/** All texts of the dialog shown last. */
	protected static String dialogText() {
		Dialog d = dialog();
		return d == null ? "" : texts(d.getWindow().getDecorView());
	}

	protected static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE)
			sb.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
		return sb.toString();
	}

	/** Clicks the button with this text in the dialog shown last. */
	protected static void clickInDialog(String text) {
		List<Button> found = new ArrayList<>();
		buttons(dialog().getWindow().getDecorView(), text, found);
		if (found.isEmpty())
			throw new AssertionError("no button " + text + " in " + dialogText());
		found.get(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void buttons(View v, String text, List<Button> found) {
		if (v instanceof Button && text.contentEquals(((Button) v).getText()))
			found.add((Button) v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				buttons(((ViewGroup) v).getChildAt(i), text, found);
	}
}
