/*
 * Drives registration end to end against the stub server under Robolectric: opening Register from
 * Login's register link, checking the user-type list, submitting the form to reach the
 * subscription panel, then following the free option to a sign-in, the full option through the
 * products page and payment panel, the terms and privacy pages, and every validation and offline
 * message. The helpers build on each other: openRegister waits for the type list, registered adds
 * a type choice, fill and Next, and next dismisses any showing dialog before tapping Next. The
 * base class clears the server and preferences before each test, so each one starts unregistered.
 */
package com.torlaza.mcandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;


import org.json.JSONObject;

import stubserver.StubServer;

/** Register, choose an option afterwards, terms of use, privacy policy. */
public class RegisterActivityTest extends ServerTestBase {

	/**
	 * No test adds this address to the server beforehand, so registering it succeeds, unlike
	 * EMAIL, which mistakesAreReported adds first to get the duplicate refusal.
	 */
	private static final String NEW_EMAIL = "jane@example.com";

	/** The next started activity that names a screen (skipping the permission request). */
	static Intent nextScreen() {
		Intent i;
		// Intents without a component are drawn and thrown away; the loop stops at the first
		// intent that names an activity, or at null once the queue is empty, which
		// mistakesAreReported relies on.
		while ((i = nextStarted()) != null && i.getComponent() == null)
			;
		return i;
	}

	/** Register, opened from Login's register link, once its user types have arrived. */
	private static RegisterActivity openRegister() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.txt_register).performClick();
		// start resolves the activity class from the intent's component and builds it with that
		// intent, as the system would.
		RegisterActivity reg = start(nextScreen());
		ListView types = (ListView) reg.findViewById(R.id.genderlist);
		// The user types arrive asynchronously and the adapter stays null until then; waitFor
		// idles the main looper until this holds, for 10 s at most.
		waitFor(() -> types.getAdapter() != null);
		return reg;
	}

	/**
	 * Every call sets all six fields, so each call wholly replaces the previous input, which lets
	 * mistakesAreReported change one field at a time.
	 */
	private static void fill(Activity a, String first, String last, String email, String pass, String confirm, boolean terms) {
		((EditText) a.findViewById(R.id.fnametext)).setText(first);
		((EditText) a.findViewById(R.id.lnametext)).setText(last);
		((EditText) a.findViewById(R.id.emailtext)).setText(email);
		((EditText) a.findViewById(R.id.passwordtext)).setText(pass);
		((EditText) a.findViewById(R.id.confirmtext)).setText(confirm);
		((CheckBox) a.findViewById(R.id.checkBox1)).setChecked(terms);
	}

	/** Fills the form, picks a user type, taps Next and waits for the subscription panel. */
	private static RegisterActivity registered() throws Exception {
		RegisterActivity reg = openRegister();
		// Tapping the type field is what makes the hidden type list visible, which the next
		// assertion checks.
		reg.findViewById(R.id.typeofuser).performClick();
		ListView types = (ListView) reg.findViewById(R.id.genderlist);
		assertEquals(View.VISIBLE, types.getVisibility());
		// Position 4 of the six types is "Food Blogger", as the following assertion confirms.
		types.performItemClick(null, 4, 4);
		assertEquals("Food Blogger", ((TextView) reg.findViewById(R.id.typeofuser)).getText().toString());
		fill(reg, "Jane", "Doe", NEW_EMAIL, "jane-pass", "jane-pass", true);
		reg.findViewById(R.id.linear_next).performClick();
		// The panel only appears once the server has answered the sign-up, hence the wait rather
		// than a direct check.
		waitFor(() -> reg.findViewById(R.id.subscriptionLayout).getVisibility() == View.VISIBLE);
		return reg;
	}

	/**
	 * The body is read even for an error status and parsed as JSON, so a non-JSON answer throws
	 * JSONException.
	 */
	private static JSONObject http(String method, String path, String auth, String form) throws Exception {
		return new JSONObject(text(send(auth, method, path, form)));
	}

	@Test
	public void registerCreatesUnpaidAccount() throws Exception {
		RegisterActivity reg = openRegister();
		ListView types = (ListView) reg.findViewById(R.id.genderlist);
		assertEquals(6, types.getAdapter().getCount());
		assertEquals("Home Cook/Enthusiast", types.getAdapter().getItem(0));
		assertEquals("Culinary Faculty", types.getAdapter().getItem(3));
		assertEquals("Restauranteur", types.getAdapter().getItem(5));
		reg.finish();
		registered();
		// A completed sign-up stores "registered" under "status", whereas choosing the full option
		// later leaves "notregistered".
		assertEquals("registered", prefs().getString("status", ""));
		// Signs in over HTTP with the new credentials; the token in "Result" then goes as the
		// Authorization header of the account request.
		String token = http("PUT", "/api/auth/token", null, "Email=" + NEW_EMAIL + "&Password=jane-pass").getString("Result");
		JSONObject account = http("GET", "/api/account", token, null).getJSONObject("Result");
		assertEquals("Jane Doe", account.getString("Name"));
	}

	@Test
	public void freeOptionLeadsToLoginWhereTheNewAccountSignsIn() throws Exception {
		RegisterActivity reg = registered();
		reg.findViewById(R.id.raltaRiaFreeOption).performClick();
		assertTrue(dialogText().contains(app().getString(R.string.register_success)));
		clickInDialog("OK");
		reg.findViewById(R.id.linear_next).performClick();
		// After the success dialog is confirmed, Next finishes Register and starts Login.
		assertTrue(reg.isFinishing());
		LoginActivity login = start(nextScreen());
		((EditText) login.findViewById(R.id.emailtxt)).setText(NEW_EMAIL);
		((EditText) login.findViewById(R.id.passwordtxt)).setText("jane-pass");
		login.findViewById(R.id.btnLogin).performClick();
		final Intent[] next = new Intent[1];
		// The lambda cannot assign a local, so the one-slot array carries the intent out; the wait
		// ends once the asynchronous sign-in starts a screen.
		waitFor(() -> (next[0] = nextScreen()) != null);
		assertEquals(MainFragmentActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals("Jane Doe", prefs().getString("user_name", ""));
	}

	@Test
	public void fullOptionShowsProductsAndBackThenNextDoesNotLoop() throws Exception {
		RegisterActivity reg = registered();
		// Next before any option is chosen stays on the panel and only shows a toast.
		reg.findViewById(R.id.linear_next).performClick();
		assertEquals("Please select any subscription type", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, reg.findViewById(R.id.leCordonBleuOption).getVisibility());
		assertEquals(View.GONE, reg.findViewById(R.id.leCordonBleuAlumniOption).getVisibility());
		reg.findViewById(R.id.raltaRiaFullOption).performClick();
		View web = reg.findViewById(R.id.subscriptionWebLayout);
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals("https://www.recipeapp.example/products",
				shadowOf((WebView) reg.findViewById(R.id.subscriptionWeb)).getLastLoadedUrl());
		// Opening the products page does not mark the account registered in preferences.
		assertEquals("notregistered", prefs().getString("status", ""));
		// linear_login acts as back here, returning from the web page to the subscription panel.
		reg.findViewById(R.id.linear_login).performClick();
		assertEquals(View.VISIBLE, reg.findViewById(R.id.subscriptionLayout).getVisibility());
		// The next Next returns to the products page instead of looping back, and a further Next
		// shows the payment panel.
		reg.findViewById(R.id.linear_next).performClick();
		assertEquals(View.VISIBLE, web.getVisibility());
		reg.findViewById(R.id.linear_next).performClick();
		assertEquals(View.VISIBLE, reg.findViewById(R.id.paymentLayout).getVisibility());
		reg.findViewById(R.id.btnGoLogin).performClick();
		assertEquals(LoginActivity.class.getName(), nextScreen().getComponent().getClassName());
	}

	@Test
	public void termsAndPrivacyPagesOpenAndClose() throws Exception {
		RegisterActivity reg = openRegister();
		reg.findViewById(R.id.tv_terms).performClick();
		TermsofUSeWebview terms = start(nextScreen());
		assertEquals("https://www.recipes.example/conditions-of-use",
				shadowOf((WebView) terms.findViewById(R.id.webview)).getLastLoadedUrl());
		// tap sends real touch events to the view's centre, so the click reaches whichever view
		// lies on top there.
		tap(terms.findViewById(R.id.btn_back));
		assertTrue(terms.isFinishing());
		reg.findViewById(R.id.textView1).performClick();
		PrivacyPolicy privacy = start(nextScreen());
		assertEquals("https://www.recipe-app.example/privacy-policy",
				shadowOf((WebView) privacy.findViewById(R.id.webview)).getLastLoadedUrl());
		tap(privacy.findViewById(R.id.btn_back));
		assertTrue(privacy.isFinishing());
	}

	/** Taps Next on the sign-up form and returns the message shown. */
	private static String next(RegisterActivity reg) throws Exception {
		// An earlier message is dismissed first; otherwise the wait below would end at once on the
		// old text.
		if (dialog() != null)
			dialog().dismiss();
		reg.findViewById(R.id.linear_next).performClick();
		// Some messages, such as the duplicate-email refusal, come only after a server call, hence
		// the wait.
		waitFor(() -> dialog() != null && !dialogText().isEmpty());
		return dialogText();
	}

	@Test
	public void mistakesAreReported() throws Exception {
		// Adding EMAIL to the server is what makes the later sign-up with it hit the duplicate
		// check.
		StubServer.addUser(EMAIL, PASSWORD);
		RegisterActivity reg = openRegister();
		// With every field empty the single general message appears instead of the per-field ones.
		fill(reg, "", "", "", "", "", false);
		assertTrue(next(reg).contains("All fields are required!"));
		fill(reg, "", "Doe", NEW_EMAIL, "jane-pass", "jane-pass", true);
		assertTrue(next(reg).contains("Please fill first name"));
		fill(reg, "Jane", "", NEW_EMAIL, "jane-pass", "jane-pass", true);
		assertTrue(next(reg).contains("Please fill last name"));
		fill(reg, "Jane", "Doe", "", "jane-pass", "jane-pass", true);
		assertTrue(next(reg).contains("Please fill email address"));
		// An address without an "@" fails the format check.
		fill(reg, "Jane", "Doe", "jane.example.com", "jane-pass", "jane-pass", true);
		assertTrue(next(reg).contains("Incorrect email format. Please enter again!"));
		// A four-character password is under the six-character minimum.
		fill(reg, "Jane", "Doe", NEW_EMAIL, "jane", "jane", true);
		assertTrue(next(reg).contains("Password cannot be less than 6 characters"));
		fill(reg, "Jane", "Doe", NEW_EMAIL, "jane-pass", "jane-pas", true);
		assertTrue(next(reg).contains("Password and confirm password should be the same!"));
		fill(reg, "Jane", "Doe", NEW_EMAIL, "jane-pass", "jane-pass", false);
		assertTrue(next(reg).contains("Please accept the terms of use and the privacy policy!"));
		fill(reg, "Jane", "Doe", EMAIL, "jane-pass", "jane-pass", true);
		assertTrue(next(reg).contains("This email is already registered"));
		// online(false) makes the shadowed ConnectivityManager report a disconnected active
		// network.
		online(false);
		fill(reg, "Jane", "Doe", NEW_EMAIL, "jane-pass", "jane-pass", true);
		assertTrue(next(reg).contains(app().getString(R.string.no_internet_connection)));
		// The refused form stays on screen rather than advancing.
		assertEquals(View.VISIBLE, reg.findViewById(R.id.signUpLayout).getVisibility());
		// and Login will not open the form offline
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.txt_register).performClick();
		assertTrue(dialogText().contains(app().getString(R.string.no_internet_connection)));
		// Null proves Login started no screen while offline.
		assertEquals(null, nextScreen());
	}
}
