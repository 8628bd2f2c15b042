package com.torlaza.mcandroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Starts the server stand-in once per JVM, resets it and the app's stored state before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

	@BeforeClass
	public static void startServer() {
		StubServer.start();
	}

	@Before
	public void resetServer() {
		StubServer.reset();
		prefs().edit().clear().commit();
	}

	protected static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	protected static SharedPreferences prefs() {
		return app().getSharedPreferences(ConfigFIle.PREFSNAME, 0);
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

	/** Starts the activity that the given one asked for, as the system would. */
	protected static Activity startNext(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null)
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (next == null)
			return null;
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			return Robolectric.buildActivity(c, next).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}
