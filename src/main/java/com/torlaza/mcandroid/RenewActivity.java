/*
 * Shows the renewal screen and wires its two ways out. The renew button opens MainFragmentActivity
 * with identifier myaccount and closes this screen, while the logout button and the back key both
 * open the logout popup with the login preferences. Before that it may keep the screen on and
 * switches resources to English.
 */
package com.torlaza.mcandroid;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.torlaza.mcandroid.popup.LogoutPopup;

import java.util.Locale;

public class RenewActivity extends Activity {

	RelativeLayout renew,imglogout;
	SharedPreferences preferences,checkedpreferences;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_renew);

		renew = (RelativeLayout) findViewById(R.id.renew);
		imglogout = (RelativeLayout) findViewById(R.id.imglogout);
		preferences = getSharedPreferences(ConfigFIle.PREFSNAME, MODE_PRIVATE);
		checkedpreferences = getSharedPreferences("keep_awake", MODE_PRIVATE);
		
		// awake defaults to 1, so the screen stays on unless keep_awake holds a different value.
		if(checkedpreferences.getInt("awake", 1)==1)
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
   Locale locale = new Locale("en");
   Locale.setDefault(locale);

   // create a Configuration
   Configuration config = new Configuration();
   config.locale = locale;
   // The English locale is applied to the application context's resources, so strings resolved
   // through them come out in English.
   getApplicationContext().getResources().updateConfiguration(config,
         null);

		imglogout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogoutPopup logoutpopup = new LogoutPopup(RenewActivity.this);
				logoutpopup.logoutPopup(preferences);
			}
		});

		renew.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						MainFragmentActivity.class);
				intent.putExtra("identifier", "myaccount");
				startActivity(intent);
				// finish removes this screen, so pressing Back on the main screen does not return
				// here.
				finish();
				
			}
		});
	}

	/**
	 * super is not called, so Back does not close this screen directly and instead offers logout.
	 */
	public void onBackPressed() {
		LogoutPopup logoutpopup = new LogoutPopup(RenewActivity.this);
		logoutpopup.logoutPopup(preferences);
	}
}
