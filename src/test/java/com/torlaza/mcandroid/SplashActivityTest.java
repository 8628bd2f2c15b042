/*
 * Starts the splash screen and measures when it routes, so each test only seeds preferences.
 * Without an auth value it opens Login. With one it opens the main screen and leaves IsExpired
 * stored as an empty string.
 */
package com.torlaza.mcandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** The splash screen routes by the stored session after its delay. */
public class SplashActivityTest extends ServerTestBase {

	private Intent routeAfterDelay() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
		// No activity has started by 4.9 s but one has by 5.1 s, which pins the delay between
		// those two times.
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void withoutSessionOpensLogin() {
		assertEquals(LoginActivity.class.getName(), routeAfterDelay().getComponent().getClassName());
	}

	@Test
	public void withSessionOpensMainAndClearsExpiry() {
		// commit writes the preferences at once, so they are in place before the splash screen is
		// built.
		prefs().edit().putString("auth", "token").putString("IsExpired", "true").commit();
		assertEquals(MainFragmentActivity.class.getName(), routeAfterDelay().getComponent().getClassName());
		// The default "x" tells a missing key apart from one stored as the empty string.
		assertEquals("", prefs().getString("IsExpired", "x"));
	}
}
