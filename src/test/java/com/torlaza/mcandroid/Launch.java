package com.torlaza.mcandroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** The start: `mvn -q test -Dtest=Launch` starts SplashActivity as Android would and prints the screen it leads to. */
public class Launch extends ServerTestBase {

	@Test
	public void start() {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		System.out.println("showing: " + splash.getClass().getSimpleName());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		Activity next = startNext(splash);
		System.out.println("showing: " + (next == null ? "nothing" : next.getClass().getSimpleName()));
	}
}
