/*
 * Lets a user request a password reset by email. The button handler checks the typed address,
 * builds a GET URL into the urlString field and starts LoginTask. LoginTask shows a blocking
 * progress dialog, fetches the response on a background thread, then reads its Result field to
 * choose a popup. urlString must be set before execute() is called, because doInBackground reads
 * the field and ignores its args. Two text links lead to the login and register screens, and the
 * register link first checks connectivity.
 */
package com.torlaza.mcandroid;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torlaza.mcandroid.gif.GifView;
import com.torlaza.mcandroid.interfaces.PopupCallback;
import com.torlaza.mcandroid.popup.SettingPopup;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgotActivity extends Activity {

	TextView txt_next, txt_login;
	Button btnLogin;
	EditText emailtext;
	/**
	 * urlString is written by the button handler on the UI thread and read by LoginTask on its
	 * worker thread; email holds the trimmed input.
	 */
	String urlString, email;
	SettingPopup settingPopup;
	ImageButton backbtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot_password);

		// Orientation is locked to portrait only when the portrait_only resource is true;
		// otherwise the system chooses.
		if (getResources().getBoolean(R.bool.portrait_only)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		txt_next = (TextView) findViewById(R.id.txt_next);

		txt_login = (TextView) findViewById(R.id.txt_login);

		btnLogin = (Button) findViewById(R.id.btnLogin);
		emailtext = (EditText) findViewById(R.id.emailtext);

		SharedPreferences preferences = getSharedPreferences(ConfigFIle.PREFSNAME,
				Context.MODE_PRIVATE);
		preferences.getString("status", "");

		txt_login.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(ForgotActivity.this, LoginActivity.class));
			}
		});

		settingPopup = new SettingPopup(this);

		txt_next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Utils.isInternetAvailable(getApplicationContext()) == true) {
					startActivity(new Intent(ForgotActivity.this, RegisterActivity.class));

				} else {
					settingPopup.alertDialog(getResources().getString(
							R.string.no_internet_connection));
				}
			}
		});

		btnLogin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				email = emailtext.getText().toString().trim();

				boolean emailmatches = email.matches(Patterns.EMAIL_ADDRESS.pattern());

				String alertMsg = "";
				// Empty input is reported first, so the format message only appears for non-empty
				// text; an alertMsg still empty afterwards means the input passed both checks.
				if (email.length() == 0) {
					alertMsg = "Please check your email!";
				} else if (!emailmatches) {
					alertMsg = "Incorrect email format. Please enter again!";
				}

				if (alertMsg.equals("")) {

					if (Utils.isInternetAvailable(getApplicationContext()) == true) {

						// the email is encoded so that characters such as '+' survive the query string
						urlString = "https://api.kitchenapp.example/api//auth/user/forgotpassword?Email="
								+ Uri.encode(email)
								+ "&authcode="
								+ "YOUR_AUTH_CODE";
						Log.d("urlString", urlString);
						// A new task is created on each press because an AsyncTask instance can be
						// executed only once.
						new LoginTask().execute();

					} else {
						settingPopup.alertDialog(getResources().getString(
								R.string.no_internet_connection));
					}
				} else {
					settingPopup.alertDialog(alertMsg);
				}

			}
		});

	}

	/**
	 * Runs the reset request: onPreExecute shows the dialog on the UI thread, doInBackground
	 * performs the GET, and onPostExecute closes the dialog and interprets the body.
	 */
	class LoginTask extends AsyncTask<String, String, String> {
		Dialog dialog;
		int statusCode = -1;
		String respStr, msg, code;
		private String Error = null;

		protected void onPreExecute() {
			dialog = new Dialog(ForgotActivity.this, R.style.CustomDialogTheme);
			dialog.getWindow().clearFlags(2);
			dialog.setContentView(R.layout.lay_progress);

			GifView view = (GifView) dialog.findViewById(R.id.progressBar1);
			view.setImageResource(R.drawable.homeslidebtnanimation);

			// The dialog cannot be dismissed by the user, so it stays up until onPostExecute or
			// the failure path cancels it.
			dialog.setCancelable(false);
			dialog.show();
		}

		protected String doInBackground(String... args) {

			try {
				DefaultHttpClient client = new DefaultHttpClient();
				client.getParams().setParameter(CoreProtocolPNames.USER_AGENT,
						System.getProperty("http.agent"));

				Log.d("urlString", urlString.toString());
				HttpGet p = new HttpGet(urlString);

				try {

					HttpResponse response = client.execute(p);
					// The body is read whatever the status code, so a non-200 reply still reaches
					// the JSON parse in onPostExecute.
					statusCode = response.getStatusLine().getStatusCode();
					respStr = EntityUtils.toString(response.getEntity());

					System.out.println("OKAY!");
					Log.i("LoginTask", respStr);

				} catch (Exception e) {
					// On a failed request respStr stays null, which onPostExecute turns into the
					// generic error popup.
					Error = e.getMessage();
					try {
						dialog.cancel();
					} catch (Exception e1) {

					}
				} finally {
					// Shutting down in finally releases this per-request client's connections on
					// success and failure alike.
					client.getConnectionManager().shutdown();
				}

			} catch (Exception e) {
				Log.e("loginerror", e.toString());
			}

			return respStr;
		}

		@SuppressWarnings("deprecation")
		protected void onPostExecute(String x) {
			dialog.cancel();

			// A null body means the request never completed, so parsing is skipped.
			if (respStr == null) {
				settingPopup.alertDialog(getResources().getString(R.string.something_went_wrong));
				return;
			}

			Log.d("respString", respStr.toString());
			try {
				// getString throws JSONException when Result is absent, and that falls to the
				// catch below.
				JSONObject json = new JSONObject(respStr.toString());
				String result = json.getString("Result");

				String alertMsg = "";
				
				// Result mapping: "1" shows a success popup whose OK opens the login screen, "0"
				// reports a failed update, "-1" or "-2" report no matching account, and any other
				// value such as "-3" gets the generic message.
				if (result.equals("1")) {
					alertMsg = "";
					final SettingPopup popup = new SettingPopup(ForgotActivity.this);
					popup.PopupMsgAll("Your request is successfully recorded! " + "The new password will be sent to your email!",
							R.drawable.alert_message_created, getString(R.string.ok), "", new PopupCallback() {
								@Override
								public void popupButtonCallback() {
									popup.release();
									
									startActivity(new Intent(ForgotActivity.this, LoginActivity.class));
									
								}
							});
				} else if(result.equals("0"))
				{
					alertMsg = "Failed to update password";
				}
				else {
					alertMsg = "There is no account associated with this email. Please enter the correct email!\n";
					if (!result.equals("-1") && !result.equals("-2")) {
						alertMsg = getResources().getString(R.string.something_went_wrong);
					}
				}

				// The success branch leaves alertMsg empty, so only its own popup appears.
				if (!alertMsg.equals("")) {
					settingPopup.alertDialog(alertMsg.toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
				settingPopup.alertDialog(getResources().getString(R.string.something_went_wrong));
			}
		}
	}
}
