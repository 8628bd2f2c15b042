/*
 * Drives the forgot-password screen, which is reached from the login screen's link, and checks the
 * message each submission shows. openForgot builds a LoginActivity, clicks the link and starts the
 * intent that click queued. submit clears any leftover dialog, types an address and waits for a
 * message. The first test registers a stub user so that one address is found and another is not;
 * the second covers blank, malformed and offline input.
 */
package com.torlaza.mcandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.StubServer;

/** Ask for a new password from the login screen. */
public class ForgotActivityTest extends ServerTestBase {

	/**
	 * The screen is opened only through the login link, so the test starts the intent the click
	 * queued, as RegisterActivityTest.nextScreen returns it.
	 */
	private static ForgotActivity openForgot() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.forgotPassword).performClick();
		return start(RegisterActivityTest.nextScreen());
	}

	/** Types the e-mail, submits and returns the message shown. */
	private static String submit(ForgotActivity forgot, String email) throws Exception {
		// A dialog left by the previous submission is dismissed first; otherwise the wait below
		// would see its old text and return at once.
		if (dialog() != null)
			dialog().dismiss();
		((EditText) forgot.findViewById(R.id.emailtext)).setText(email);
		forgot.findViewById(R.id.btnLogin).performClick();
		// Both conditions must hold, so a dialog that has no text yet does not end the wait.
		waitFor(() -> dialog() != null && !dialogText().isEmpty());
		return dialogText();
	}

	@Test
	public void knownEmailIsRecordedUnknownHasNoAccount() throws Exception {
		StubServer.addUser(EMAIL, PASSWORD);
		ForgotActivity forgot = openForgot();
		assertTrue(submit(forgot, "nobody@example.com").contains("There is no account associated with this email."));
		// An unknown address must not lead to any new screen.
		assertNull(RegisterActivityTest.nextScreen());
		assertTrue(submit(forgot, EMAIL).contains("Your request is successfully recorded!"));
		// After a recorded request, pressing OK in the dialog must return to LoginActivity.
		clickInDialog("OK");
		assertEquals(LoginActivity.class.getName(), RegisterActivityTest.nextScreen().getComponent().getClassName());
	}

	@Test
	public void mistakesAreReported() throws Exception {
		ForgotActivity forgot = openForgot();
		assertTrue(submit(forgot, "  ").contains("Please check your email!"));
		assertTrue(submit(forgot, "cook.example.com").contains("Incorrect email format. Please enter again!"));
		// When offline, a valid address gets the no-connection message; the login link then
		// refuses to open the screen at all.
		online(false);
		assertTrue(submit(forgot, EMAIL).contains(app().getString(R.string.no_internet_connection)));
		dialog().dismiss();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.forgotPassword).performClick();
		assertTrue(dialogText().contains(app().getString(R.string.no_internet_connection)));
		assertNull(RegisterActivityTest.nextScreen());
	}
}
