/*
 * Splash screen. It locks orientation when the resources require it and forces English, then waits
 * five seconds. After the wait it opens login when no auth token is saved, or the main screen
 * otherwise, and finishes itself either way.
 */
package com.torlaza.mcandroid;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;

import java.util.Locale;

public class SplashActivity extends Activity {
	SharedPreferences preferences;
	/**
	 * The delay is in milliseconds, so 5000 means five seconds.
	 */
	private static final long GAME_THREAD_DELAY = 5000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		boolean isTablet = getResources().getBoolean(R.bool.portrait_only);
		if (isTablet)

		{
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		}
		Locale locale = new Locale("en");
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		this.getApplicationContext().getResources().updateConfiguration(config, null);
		preferences = this.getSharedPreferences(ConfigFIle.PREFSNAME, MODE_PRIVATE);
		getPackageName();
		Handler handler = new Handler();
		// The Thread object is only used as a Runnable: the Handler runs run() on the main thread
		// after the delay, and no new thread is started.
		handler.postDelayed(new Thread() {
			@Override
			public void run() {
				String auth = preferences.getString("auth", "");

				if (auth.equals("")) {
					Intent i = new Intent(getApplicationContext(), LoginActivity.class);
					// NEW_TASK together with CLEAR_TASK empties the back stack, so Back from login
					// cannot return to the splash.
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(i);
					ConfigFIle.startWindowAnimations(SplashActivity.this);
					finish();
				} else {
					Intent i = new Intent(SplashActivity.this, MainFragmentActivity.class);
					startActivity(i);
					ConfigFIle.startWindowAnimations(SplashActivity.this);
					// Resets the stored IsExpired flag to "" each time a logged-in user passes
					// through the splash.
					preferences.edit().putString("IsExpired", "").commit();
					finish();
				}

			};
		}, GAME_THREAD_DELAY);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

}
