/*
 * Runs the login screen. On creation it applies a portrait lock and the keep-awake preference,
 * wires up the buttons, and requests permissions. The login button checks connectivity and
 * validates the email and password locally, clears the app's preference file, and then runs
 * LoginTask. LoginTask sends the credentials as a form-encoded HTTP PUT under a progress dialog.
 * On status 200 it passes the "Result" token to GetSubscriptionIdAsyncTask, whose callback stores
 * the user and subscription data and starts MainFragmentActivity in a fresh task. Any other status
 * shows a mismatch popup. The register and forgot entries open their activities.
 */
package com.torlaza.mcandroid;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.Patterns;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlaza.mcandroid.gif.GifView;
import com.torlaza.mcandroid.interfaces.PopupCallback;
import com.torlaza.mcandroid.other.AlertDialogManager;
import com.torlaza.mcandroid.other.ConnectionDetector;
import com.torlaza.mcandroid.other.GetSubscriptionIdAsyncTask;
import com.torlaza.mcandroid.popup.SettingPopup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener {
	/**
	 * onClick fills these fields before starting LoginTask, and doInBackground reads them on its
	 * worker thread.
	 */
	String email, password;
	EditText emailEditText, passEditText;
	LinearLayout footerLayout, footerLayoutFloat;
	TextView forgotPassword, textView1;
	SharedPreferences preferences;
	/**
	 * checkedpreferences is the keep_awake file that FragmentSetting writes, while preferences is
	 * the ConfigFIle.PREFSNAME file that receives the login results.
	 */
	SharedPreferences checkedpreferences;
	SettingPopup settingPopup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// A boolean resource decides the lock, so each resource configuration can choose whether
		// this screen is forced to portrait.
		boolean isPortraitOnly = getResources().getBoolean(
				R.bool.portrait_only);

		if (isPortraitOnly) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		checkedpreferences = getSharedPreferences("keep_awake",
				MODE_PRIVATE);
		int awake = checkedpreferences.getInt("awake", 1);

		// With the default of 1, the screen stays on unless the user has switched keep-awake off
		// in settings.
		if (awake == 1)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		emailEditText = (EditText) findViewById(R.id.emailtxt);
		passEditText = (EditText) findViewById(R.id.passwordtxt);
		forgotPassword = (TextView) findViewById(R.id.forgotPassword);
		ConfigFIle.setCursorColor(emailEditText);
		ConfigFIle.setCursorColor(passEditText);
		preferences = getSharedPreferences(ConfigFIle.PREFSNAME,
				MODE_PRIVATE);
		preferences.getString("status", "");
		settingPopup = new SettingPopup(this);
		preferences = getSharedPreferences(ConfigFIle.PREFSNAME,
				MODE_PRIVATE);
		TextView forgot = (TextView) findViewById(R.id.txt_forgot);
		TextView txt_register = (TextView) findViewById(R.id.txt_register);
		textView1 = (TextView) findViewById(R.id.textView1);
		Button btnlogin = (Button) findViewById(R.id.btnLogin);

		forgot.setOnClickListener(this);
		txt_register.setOnClickListener(this);
		btnlogin.setOnClickListener(this);

		Button btnRegister = (Button) findViewById(R.id.btnRegister);

		btnRegister.setOnClickListener(this);
		forgotPassword.setOnClickListener(this);
		textView1.setOnClickListener(this);
		footerLayout = (LinearLayout) findViewById(R.id.footer);
		footerLayoutFloat = (LinearLayout) findViewById(R.id.footerFloat);
		requestForPermission();

	}

	private void requestForPermission() {
		// A permission request is made only when PermissionUtils reports the permissions as
		// missing.
		if (!PermissionUtils.checkPermission(getApplication()))
			PermissionUtils.requestPermission(LoginActivity.this);

	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
		if (requestCode == 200) {
			if (grantResults.length > 0) {
				boolean locationAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
				boolean storageAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;

			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forgotPassword:
			// The forgotPassword entry checks connectivity first, whereas the txt_forgot branch
			// below opens ForgotActivity without a check.
			if (Utils.isInternetAvailable(getApplicationContext())) {
				Intent forgot = new Intent(this, ForgotActivity.class);
				startActivity(forgot);
				ConfigFIle.startWindowAnimations(LoginActivity.this);
			} else
				settingPopup.alertDialog(getResources().getString(R.string.no_internet_connection));
			break;
		case R.id.btnLogin:
			Boolean isInternetPresent = false;
			AlertDialogManager alert = new AlertDialogManager();
			ConnectionDetector cd = new ConnectionDetector(
					getApplicationContext());
			isInternetPresent = cd.isConnectingToInternet();
			if (!isInternetPresent) {
				settingPopup.alertDialog(getResources().getString(R.string.no_internet_connection));
			} else {
				email = emailEditText.getText().toString();
				password = passEditText.getText().toString();
				boolean flag = email.matches(Patterns.EMAIL_ADDRESS.pattern());
				int email_len = email.length();
				int pass_len = password.length();
				String errormsg = "Please check your email or password!";
				if (email_len == 0 && pass_len == 0) {
					errormsg = "Both email and password are required!";
				} else if (email.length() != 0 && password.length() != 0) {
					if (!flag) {
						errormsg = "Incorrect email format. Please enter again!";
					} else {
						errormsg = "";
					}
				}
				if (errormsg.equals("")) {
					final SharedPreferences.Editor editor = getSharedPreferences(
							ConfigFIle.PREFSNAME, MODE_PRIVATE)
							.edit();
					// Clearing the whole preference file wipes the previous session's stored
					// values before the new login writes its own; apply saves asynchronously.
					editor.clear();
					editor.apply();
					new LoginTask().execute();
				} else {
					settingPopup.alertDialog(errormsg);
				}
			}
			break;
		case R.id.txt_forgot:
			Intent forgot = new Intent(this, ForgotActivity.class);
			startActivity(forgot);
			ConfigFIle.startWindowAnimations(LoginActivity.this);
			break;
		// These three ids share one branch, which opens RegisterActivity only when the device is
		// online.
		case R.id.txt_register:
		case R.id.btnRegister:
		case R.id.textView1:
			if (Utils.isInternetAvailable(getApplicationContext())) {
				Intent register = new Intent(this, RegisterActivity.class);
				startActivity(register);
				ConfigFIle.startWindowAnimations(LoginActivity.this);
			} else
				settingPopup.alertDialog(getResources().getString(R.string.no_internet_connection));
			break;
		}
	}
	/**
	 * Toggles the password between masked and plain text by comparing the current transformation
	 * with PasswordTransformationMethod's shared instance, and swaps the eye icon to match.
	 */
	public void ShowHidePass(View v) {
		if (v.getId() == R.id.show_pass_btn) {
			if (passEditText.getTransformationMethod().equals(
					PasswordTransformationMethod.getInstance())) {
				((ImageView) v).setImageResource(R.drawable.viewpassword_a);
				passEditText.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
			} else {
				((ImageView) v).setImageResource(R.drawable.viewpassword);
				passEditText.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
			}
		}
	}

	/**
	 * The String parameters of execute are not used; the credentials come from the outer
	 * activity's fields.
	 */
	class LoginTask extends AsyncTask<String, String, String> {

		private String Error = null;
		String code;
		String msg;
		/**
		 * If the request throws, statusCode stays -1 and respStr stays null, and that is what
		 * onPostExecute receives.
		 */
		int statusCode = -1;
		String respStr;

		Dialog dialog;

		@Override
		protected void onPreExecute() {
			dialog = new Dialog(LoginActivity.this,
					R.style.CustomDialogTheme);
			// The progress dialog is shown without dimming the screen behind it.
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			dialog.setContentView(R.layout.lay_progress);
			GifView progressBar = (com.torlaza.mcandroid.gif.GifView) dialog
					.findViewById(R.id.progressBar1);
			progressBar.setImageResource(R.drawable.homeslidebtnanimation);
			dialog.setCancelable(false);
			dialog.show();
		}

		protected String doInBackground(String... params) {
			try {
				HttpClient httpclient = new DefaultHttpClient();
				// The client's user-agent is set from the system "http.agent" property.
				httpclient.getParams().setParameter("http.useragent",
						System.getProperty("http.agent"));
				final String loginUrl = "https://api.app-vendor.example//api/auth/Token?MobileApp=true";
				Log.d("loginUrl", loginUrl);
				HttpPut request = new HttpPut(loginUrl);
				// The content-type header matches the UrlEncodedFormEntity body built below, so
				// the server receives form fields rather than JSON.
				request.setHeader("content-type", "application/x-www-form-urlencoded");

				try {
					// Add your data
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
					nameValuePairs
							.add(new BasicNameValuePair("Email", email));
					nameValuePairs.add(new BasicNameValuePair("Password",
							password));

					// UTF-8 encoding keeps non-ASCII emails and passwords intact in the form body.
					request.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
					// Execute HTTP PUT request
					HttpResponse response = httpclient.execute(request);
					statusCode = response.getStatusLine().getStatusCode();
					// The body is read whatever the status, so error responses also reach
					// onPostExecute for parsing.
					respStr = EntityUtils.toString(response.getEntity());

					System.out.println("OKAY!");
				} catch (Exception e) {
					Error = e.getMessage();
					try {
						dialog.cancel();
					} catch (Exception e1) {

					}
				}
			} catch (Exception ex) {
				Log.e("loginerror", ex.toString());
			}

			return respStr;
		}

		@Override
		protected void onPostExecute(String respStr) {
			// The dialog is closed first, whatever the outcome.
			dialog.cancel();
			try {

				JSONObject resp = new JSONObject(respStr);

				// Only status 200 counts as success. In that case "Result" holds the auth token
				// that the follow-up request receives.
				if (statusCode == 200) {

					final String auth = resp.getString("Result");

					// This second request is chained on the token. Its listener receives a result
					// string, where an empty string means failure and a non-empty one is stored as
					// subscriptionLevelId, together with the full response object.
					GetSubscriptionIdAsyncTask asyncTask = new GetSubscriptionIdAsyncTask(
							new GetSubscriptionIdAsyncTask.TaskListener() {

								@Override
								public void onFinished(String result,
										JSONObject resultObject) {

									if (result.equals("")) {

										settingPopup.alertDialog("Error getting your data, try again.");
									} else {
										try {
											JSONObject result_name = resultObject
													.getJSONObject("Result");
											Log.e("resultsLogin",
													result_name.toString());
											String user_name = result_name
													.getString("Name");
											String user_email = result_name
													.getString("Email");
											String subscriptionlevel = result_name
													.getString("SubscriptionLevel");

											int allowedRecipes = result_name
													.getInt("AllowedRecipes");
											int storedRecipes = result_name
													.getInt("StoredRecipes");
											String subscriptionEndDate = result_name
													.getString("SubscriptionEndDate");
											String endDate = result_name
													.getString("SubscriptionEndDate");
											String pattern = "yyyy-MM-dd'T'HH:mm:ss";
											SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
													pattern);

											// Only checks that the end date parses
											simpleDateFormat.parse(endDate);
											// Every field is read and the end date parsed before
											// any write. A missing field or an unparseable date
											// therefore jumps to the catch, leaving these keys
											// absent from the already-cleared file.
											preferences
													.edit()
													.putString("user_name",
															user_name)
													.apply();
											preferences
													.edit()
													.putString("user_email",
															user_email)
													.apply();
											preferences.edit()
													.putString("auth", auth)
													.apply();
											// This value is the listener's result string, not a
											// field of the JSON object.
											preferences
													.edit()
													.putString(
															"subscriptionLevelId",
															result).apply();
											preferences
													.edit()
													.putString(
															"subscriptionlevel",
															subscriptionlevel)
													.apply();
											preferences
													.edit()
													.putInt(
															"allowedRecipes",
															allowedRecipes)
													.apply();
											preferences
													.edit()
													.putInt(
															"storedRecipes",
															storedRecipes)
													.apply();
											preferences
													.edit()
													.putString(
															"subscriptionEndDate",
															subscriptionEndDate)
													.apply();
											Intent nextScreen = new Intent(
													LoginActivity.this,
													MainFragmentActivity.class);
											// NEW_TASK together with CLEAR_TASK empties the task,
											// and finishAffinity also finishes this activity, so
											// Back from the main screen does not return to login.
											nextScreen
													.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
											startActivity(nextScreen);
											ConfigFIle.startWindowAnimations(LoginActivity.this);
											ConfigFIle.flipActivityTrasaction(LoginActivity.this);
											finishAffinity();
										} catch (Exception e) {
											Log.e("resultsLogin", e.toString());
											settingPopup.alertDialog("Error getting your data, try again.");
										}
									}
								}

							});
					asyncTask.execute(auth);

				} else {
					// The popup is shown before "Result" is parsed as a nested JSON string, which
					// is only logged. If that parse fails, the JSONException handler below takes
					// over after the user has already been alerted.
					settingPopup.alertDialog(getResources().getString(R.string.login_mismatch));
					String resultError = resp.getString("Result");
					JSONObject result_error = new JSONObject(resultError);
					Log.e("error", result_error.toString());

				}

			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("json exception", e.getMessage());
			} catch (Exception e) {
				SettingPopup popup = new SettingPopup(LoginActivity.this);
				popup.PopupMsgAll(getString(R.string.api_error),
						R.drawable.alert_message, getString(R.string.ok), "",
						new PopupCallback() {

							@Override
							public void popupButtonCallback() {
								popup.release();

							}
						});
			}

		}

	}
}
