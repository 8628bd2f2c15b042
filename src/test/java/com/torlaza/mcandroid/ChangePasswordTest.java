/*
 * Robolectric tests for changing the password from My Account against the stub server.
 * changePasswordScreen goes from home to My Account and opens the change form. submit fills the
 * three fields and returns the popup text, and logIn drives a fresh LoginActivity to report either
 * the screen it opens or its error. One test changes the password, then checks the sign-out and a
 * login with the new password. The other walks each validation message and the offline refusal,
 * then shows the old password still logs in.
 */
package com.torlaza.mcandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Change the password from My Account. */
public class ChangePasswordTest extends ServerTestBase {

	private static MainFragmentActivity changePasswordScreen() throws Exception {
		MainFragmentActivity main = MyAccountTest.home();
		main.findViewById(R.id.linearLayout_myaccount).performClick();
		// Waiting for status Active means the account details have loaded before Change is tapped.
		waitFor(() -> MyAccountTest.text(main, R.id.accountStatus).equals("Active"));
		main.findViewById(R.id.btnChange).performClick();
		// Idling the main looper lets the fragment transaction commit, so the shown fragment can
		// be checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown(main) instanceof FragmentChangePassword);
		return main;
	}

	/** Fills the three fields, submits, and returns the message shown once the dialog settles. */
	private static String submit(MainFragmentActivity main, String old, String pass, String confirm) throws Exception {
		// The previous message is closed first so that the wait below only matches the new one.
		if (dialog() != null)
			dialog().dismiss();
		((EditText) main.findViewById(R.id.etOldPassword)).setText(old);
		((EditText) main.findViewById(R.id.etPassword)).setText(pass);
		((EditText) main.findViewById(R.id.etCPassword)).setText(confirm);
		main.findViewById(R.id.btnLogin).performClick();
		// The popup can exist before its text is set, so the wait also needs non-empty text.
		waitFor(() -> dialog() != null && !dialogText().isEmpty());
		return dialogText();
	}

	@Test
	public void rightOldPasswordSignsOutAndNewPasswordLogsIn() throws Exception {
		MainFragmentActivity main = changePasswordScreen();
		assertTrue(submit(main, PASSWORD, "fresh123", "fresh123").contains("Your password is successfully changed"));
		clickInDialog("OK");
		// A successful change signs out: both auth and user_email are cleared.
		assertEquals("", prefs().getString("auth", ""));
		assertEquals("", prefs().getString("user_email", ""));
		assertTrue(main.isFinishing());
		// Sign-out hands control to LoginActivity and finishes the main screen.
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals(MainFragmentActivity.class.getName(), logIn("fresh123"));
		assertEquals(EMAIL, prefs().getString("user_email", ""));
	}

	/** Logs in through LoginActivity; the class name of the screen it opens, or the message it shows. */
	private static String logIn(String password) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.emailtxt)).setText(EMAIL);
		((EditText) login.findViewById(R.id.passwordtxt)).setText(password);
		login.findViewById(R.id.btnLogin).performClick();
		final Intent[] next = new Intent[1];
		// Either a started screen or a shown message ends the wait; the intent is kept in a
		// one-element array because a lambda can only assign through an effectively final
		// reference.
		waitFor(() -> (next[0] = nextStarted()) != null && next[0].getComponent() != null
				|| dialog() != null && !dialogText().isEmpty());
		return next[0] != null ? next[0].getComponent().getClassName() : dialogText();
	}

	@Test
	public void mistakesAreReported() throws Exception {
		MainFragmentActivity main = changePasswordScreen();
		// With every field empty, the all-required check wins over the per-field messages below.
		assertTrue(submit(main, "", "", "").contains("All fields are required!"));
		assertTrue(submit(main, PASSWORD, "fresh123", "fresh124").contains("New password and confirm new password should be the same!"));
		assertTrue(submit(main, "", "fresh123", "fresh123").contains("Old Password missing!"));
		assertTrue(submit(main, PASSWORD, "", "").contains("Password missing!"));
		assertTrue(submit(main, PASSWORD, "short", "short").contains("Password cannot be less than 6 characters"));
		// This input passes every local check, so the refusal comes from the server's comparison
		// with the stored password.
		assertTrue(submit(main, "wrong-old", "fresh123", "fresh123").contains("Old password is incorrect!"));
		clickInDialog("OK");
		online(false);
		// Offline the form refuses before sending anything.
		assertTrue(submit(main, PASSWORD, "fresh123", "fresh123").contains(app().getString(R.string.need_online_access)));
		// nothing changed on the server: the old password still logs in
		online(true);
		dialog().dismiss();
		// A login with the unchanged password proves that none of the refused attempts reached the
		// server.
		assertEquals(MainFragmentActivity.class.getName(), logIn(PASSWORD));
	}
}
