/*
 * Robolectric tests that drive the account screens against StubServer. logIn adds a user to
 * StubServer, optionally with a paid-until date one year ahead, fills and submits LoginActivity,
 * and returns the intent of the screen that follows; the tests start that intent themselves.
 * renewAfterUnpaidSignIn and renewFrom build on logIn to check that Home sends an expired account
 * on to RenewActivity and finishes. The tests then check My Account online and offline, the
 * products and more-info web pages, and logging out from RenewActivity through its confirmation
 * dialog. They read the shared preference keys "IsExpired", "auth" and "subscriptionLevelId" to
 * see what the screens stored.
 */
package com.torlaza.mcandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;

import stubserver.StubServer;

/** Log out, My Account, renew, more info. */
public class MyAccountTest extends ServerTestBase {

	/**
	 * Reads the text of the view with that id, which must be a TextView; a missing id gives null
	 * from findViewById and so a NullPointerException here.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Logs in through LoginActivity; returns the intent of the screen it opens. */
	static Intent logIn(boolean paid) throws Exception {
		// The credentials go to StubServer before the form is filled, so the login click finds the
		// account there.
		StubServer.addUser(EMAIL, PASSWORD);
		// Only a paid account gets an end date, one year from today, which is the value the My
		// Account tests expect in subcripEndTv.
		if (paid)
			StubServer.setPaidUntil(EMAIL, LocalDate.now().plusYears(1));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.emailtxt)).setText(EMAIL);
		((TextView) login.findViewById(R.id.passwordtxt)).setText(PASSWORD);
		login.findViewById(R.id.btnLogin).performClick();
		// A one-element array lets the lambda store the intent, because a lambda may only capture
		// effectively final locals.
		final Intent[] next = new Intent[1];
		// Each poll overwrites next[0], so the intent returned is the first one seen that names a
		// component.
		waitFor(() -> (next[0] = nextStarted()) != null && next[0].getComponent() != null);
		return next[0];
	}

	/** Signs in an unpaid account; Home's account check sends it on to RenewActivity. */
	static RenewActivity renewAfterUnpaidSignIn() throws Exception {
		// logIn(false) sets no paid-until date, which is why Home treats the account as expired.
		return renewFrom(start(logIn(false)));
	}

	/** Home, opened for an expired account, sends it on to RenewActivity. */
	static RenewActivity renewFrom(MainFragmentActivity main) throws Exception {
		final Intent[] next = new Intent[1];
		// Home must be the fragment shown before its account check starts the next screen.
		assertTrue(shown(main) instanceof HomeFragment);
		waitFor(() -> (next[0] = nextStarted()) != null);
		assertEquals(RenewActivity.class.getName(), next[0].getComponent().getClassName());
		// Home must finish itself after starting RenewActivity.
		assertTrue(main.isFinishing());
		// Starts RenewActivity from the captured intent so callers can tap its controls.
		return start(next[0]);
	}

	@Test
	public void unpaidAccountIsSentToRenewAndRenewOpensMyAccountWithProducts() throws Exception {
		RenewActivity renew = renewAfterUnpaidSignIn();
		// Home's check stores the flag as the string "true", not as a boolean.
		assertEquals("true", prefs().getString("IsExpired", ""));
		renew.findViewById(R.id.renew).performClick();
		// The renew button starts MainFragmentActivity, which must open on My Account.
		MainFragmentActivity main = start(nextStarted());
		assertTrue(shown(main) instanceof FragmentMyAccount);
		// The status arrives after a load, so the test waits for "Expired" instead of reading it
		// at once.
		waitFor(() -> text(main, R.id.accountStatus).equals("Expired"));
		assertEquals(EMAIL, text(main, R.id.emailtv));
		// For an expired account btnChange is disabled; the paid account in the Home test sees it
		// enabled.
		assertFalse(main.findViewById(R.id.btnChange).isEnabled());
		main.findViewById(R.id.raltaRiaFullOption).performClick();
		View web = main.findViewById(R.id.webSubscription);
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals("https://www.recipes.example/products", shadowOf((WebView) web).getLastLoadedUrl());
		// the header's arrow closes the products page, then leads back to RenewActivity
		tap(main.findViewById(R.id.btn_back));
		// The page is hidden after the tap rather than during it, so the test waits for GONE.
		waitFor(() -> web.getVisibility() == View.GONE);
		// After the products page closes, the stored subscription level must read "10".
		assertEquals("10", prefs().getString("subscriptionLevelId", ""));
		main.findViewById(R.id.linear_login).performClick();
		assertEquals(RenewActivity.class.getName(), nextStarted().getComponent().getClassName());
		// the title leads to Home, whose account check sends the expired account back again
		main.findViewById(R.id.txt_login).performClick();
		renewFrom(start(nextStarted()));
	}

	/** A paid account signed in, once Home's own account check is done. */
	static MainFragmentActivity home() throws Exception {
		MainFragmentActivity main = signIn();
		// Home writes "false" once its own account check is done, so waiting for it keeps that
		// check from racing the test's taps.
		waitFor(() -> prefs().getString("IsExpired", "").equals("false"));
		assertTrue(shown(main) instanceof HomeFragment);
		return main;
	}

	@Test
	public void myAccountFromHomeShowsAccountAndMoreInfo() throws Exception {
		MainFragmentActivity main = home();
		main.findViewById(R.id.linearLayout_myaccount).performClick();
		waitFor(() -> text(main, R.id.accountStatus).equals("Active"));
		assertEquals(EMAIL, text(main, R.id.emailtv));
		assertEquals("RaltaRia Free", text(main, R.id.subcriplvlTv));
		assertEquals(LocalDate.now().plusYears(1).toString(), text(main, R.id.subcripEndTv));
		assertEquals("0", text(main, R.id.storedrecipyTv));
		assertEquals("100", text(main, R.id.allowrecTv));
		assertTrue(main.findViewById(R.id.btnChange).isEnabled());
		// the account's MoreInfoUrl opens in FragmentMoreinfo
		main.findViewById(R.id.moreinfobtn).performClick();
		// Runs the queued main-looper work so the fragment transaction completes before shown
		// reads it.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown(main) instanceof FragmentMoreinfo);
		WebView page = (WebView) main.findViewById(R.id.webPage);
		assertEquals("https://api.recipes.example/products", shadowOf(page).getLastLoadedUrl());
		// a rotation loads the same address again
		page = (WebView) rotate(main).findViewById(R.id.webPage);
		assertEquals("https://api.recipes.example/products", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void myAccountOfflineShowsAccountStoredAtLogin() throws Exception {
		// The login runs online, so the account is stored at login; going offline only before Home
		// starts makes My Account fall back on that stored copy.
		Intent next = logIn(true);
		online(false);
		MainFragmentActivity main = start(next);
		main.findViewById(R.id.linearLayout_myaccount).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Active", text(main, R.id.accountStatus));
		assertEquals(EMAIL, text(main, R.id.emailtv));
		assertEquals("RaltaRia Free", text(main, R.id.subcriplvlTv));
		assertEquals(LocalDate.now().plusYears(1).toString(), text(main, R.id.subcripEndTv));
		assertEquals("0", text(main, R.id.storedrecipyTv));
		assertEquals("100", text(main, R.id.allowrecTv));
		// Offline, the full option is INVISIBLE, which keeps its space, rather than GONE.
		assertEquals(View.INVISIBLE, main.findViewById(R.id.raltaRiaFullOption).getVisibility());
		main.findViewById(R.id.btnChange).performClick();
		assertTrue(dialogText().contains(app().getString(R.string.need_online_access)));
	}

	@Test
	public void logoutFromRenewByButtonAndBack() throws Exception {
		RenewActivity renew = renewAfterUnpaidSignIn();
		renew.findViewById(R.id.imglogout).performClick();
		// "No" must leave the token and RenewActivity as they were.
		clickInDialog("No");
		assertFalse(prefs().getString("auth", "").isEmpty());
		assertFalse(renew.isFinishing());
		// The back key asks the same question; "Yes" must clear "auth", start LoginActivity and
		// finish RenewActivity.
		renew.onBackPressed();
		clickInDialog("Yes");
		assertEquals("", prefs().getString("auth", ""));
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(renew.isFinishing());
	}
}
