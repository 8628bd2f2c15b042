/*
 * Checks the login screen. A successful sign-in stores the session and account values in shared
 * preferences. Failed attempts show the matching message and store nothing. A denied permission
 * request must not stop the login. tryLogin dismisses the last dialog, fills both fields, taps Log
 * in and waits for a message with text, the same way submit works in the forgot test.
 */
package com.torlaza.mcandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.LocalDate;
import java.util.Arrays;

import stubserver.StubServer;

/** Logging in stores the session and the account, then opens the main screen; permissions. */
public class LoginActivityTest extends ServerTestBase {

	@Test
	public void loginOpensMainAndStoresAccount() throws Exception {
		MainFragmentActivity main = signIn();
		assertTrue(main != null);
		// The preferences must hold the e-mail, a non-empty auth token and the account limits from
		// the stub server: 0 of 100 allowed recipes stored and subscription level "10". The
		// defaults of -1 and "" make a missing key fail the test.
		assertEquals(EMAIL, prefs().getString("user_email", ""));
		assertTrue(prefs().getString("auth", "").length() > 0);
		assertEquals(0, prefs().getInt("storedRecipes", -1));
		assertEquals(100, prefs().getInt("allowedRecipes", -1));
		assertEquals("10", prefs().getString("subscriptionLevelId", ""));
	}

	/** Types, taps Log in and returns the message the screen then shows. */
	private static String tryLogin(LoginActivity login, String email, String password) throws Exception {
		if (dialog() != null)
			dialog().dismiss();
		((EditText) login.findViewById(R.id.emailtxt)).setText(email);
		((EditText) login.findViewById(R.id.passwordtxt)).setText(password);
		login.findViewById(R.id.btnLogin).performClick();
		waitFor(() -> dialog() != null && !dialogText().isEmpty());
		return dialogText();
	}

	@Test
	public void mistakesAreReportedAndNothingIsStored() throws Exception {
		StubServer.addUser(EMAIL, PASSWORD);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Checked in order: both fields empty, each field empty alone, a malformed address, a
		// wrong password, then a correct login while offline; each gets its own message.
		assertTrue(tryLogin(login, "", "").contains("Both email and password are required!"));
		assertTrue(tryLogin(login, EMAIL, "").contains("Please check your email or password!"));
		assertTrue(tryLogin(login, "", PASSWORD).contains("Please check your email or password!"));
		assertTrue(tryLogin(login, "cook.example.com", PASSWORD).contains("Incorrect email format. Please enter again!"));
		assertTrue(tryLogin(login, EMAIL, "wrong-pass").contains(app().getString(R.string.login_mismatch)));
		online(false);
		assertTrue(tryLogin(login, EMAIL, PASSWORD).contains(app().getString(R.string.no_internet_connection)));
		// No auth token may be stored, and every intent started along the way must have no
		// component, so none of them named an activity to open.
		assertEquals("", prefs().getString("auth", ""));
		Intent next;
		while ((next = nextStarted()) != null)
			assertTrue(next.getComponent() == null);
	}

	@Test
	public void permissionRequestDoesNotStopLogin() throws Exception {
		StubServer.addUser(EMAIL, PASSWORD);
		StubServer.setPaidUntil(EMAIL, LocalDate.now().plusDays(30));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Building the activity must ask for permissions at once, with request code 200 and CAMERA
		// among them.
		ShadowActivity.PermissionsRequest asked = shadowOf(login).getLastRequestedPermission();
		assertEquals(200, asked.requestCode);
		assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.CAMERA));
		// Every requested permission is answered as denied; the next call then passes empty
		// arrays, which the activity must also accept.
		int[] denied = new int[asked.requestedPermissions.length];
		Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
		login.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
		login.onRequestPermissionsResult(asked.requestCode, new String[0], new int[0]);
		((EditText) login.findViewById(R.id.emailtxt)).setText(EMAIL);
		((EditText) login.findViewById(R.id.passwordtxt)).setText(PASSWORD);
		login.findViewById(R.id.btnLogin).performClick();
		final Intent[] next = new Intent[1];
		// Intents without a component are skipped; the one-element array lets the lambda keep the
		// matching intent for the asserts below.
		waitFor(() -> (next[0] = nextStarted()) != null && next[0].getComponent() != null);
		assertEquals(MainFragmentActivity.class.getName(), next[0].getComponent().getClassName());
		assertTrue(login.isFinishing());
	}
}
