/*
 * Shows the change-password form in the host activity's frame_container. onCreateView sets the
 * action bar, back navigation, three show/hide toggles and the submit button. Submit validates the
 * three fields, sets urlString and starts LoginTask. LoginTask sends the stored email, the old
 * password and the new password as a form-encoded PUT, using the stored auth preference as its
 * Authorization header. A "true" Result clears the preferences and sends the user to
 * LoginActivity; any other result shows an incorrect-old-password popup. Fields such as
 * oldPassword, password and urlString are written on the UI thread before execute() and read on
 * the worker thread.
 */
package com.torlaza.mcandroid;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlaza.mcandroid.gif.GifView;
import com.torlaza.mcandroid.interfaces.PopupCallback;
import com.torlaza.mcandroid.popup.SettingPopup;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentChangePassword extends Fragment implements OnClickListener {
	SharedPreferences preferences;
	/**
	 * email and auth are loaded from preferences in onCreateView; the three password strings are
	 * refreshed from the fields on each submit.
	 */
	String email, cPassword, oldPassword, password, auth;
	EditText etOldPassword, etPassword, etCPassword;
	ActionBar actionBar;
	SettingPopup settingPopup;
	ImageButton btn_back;
	Button btnLogin;
	TextView txt_login;
	ImageView show_pass_btn,show_pass_btn1,show_pass_btn2;
	String urlString;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_fragment_change_password, container, false);

		// The action bar is kept in a field so it can be handed to FragmentMyAccount when
		// navigating back.
		actionBar = getActivity().getActionBar();
		actionBar.setCustomView(R.layout.custom_view);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);

		txt_login = (TextView) rootView.findViewById(R.id.txt_login);
		btn_back = (ImageButton) rootView.findViewById(R.id.btn_back);

		btnLogin = (Button) rootView.findViewById(R.id.btnLogin);

		etOldPassword = (EditText) rootView.findViewById(R.id.etOldPassword);
		// The toggle for this field tests for this exact singleton instance, so the first tap
		// reveals the text.
		etOldPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
		
		etPassword = (EditText) rootView.findViewById(R.id.etPassword);
		etCPassword = (EditText) rootView.findViewById(R.id.etCPassword);

		settingPopup = new SettingPopup(getContext());
		preferences = getActivity().getSharedPreferences(ConfigFIle.PREFSNAME, Context.MODE_PRIVATE);
		email = preferences.getString("user_email", "");

		txt_login.setText("Change Password");
		txt_login.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both the title text and the back button swap a new FragmentMyAccount into
				// frame_container instead of popping a back stack.
				FragmentMyAccount fragobj = new FragmentMyAccount(getContext(), actionBar, "dashboard");
				getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragobj).commit();

			}
		});
		btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				FragmentMyAccount fragobj = new FragmentMyAccount(getContext(), actionBar, "dashboard");
				getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragobj).commit();

			}
		});

		btnLogin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				oldPassword = etOldPassword.getText().toString();
				password = etPassword.getText().toString();
				cPassword = etCPassword.getText().toString();

				String alertMsg = "";

				// Checks run in order and the first match wins. Old "x" with new and confirm both
				// "abc" passes the mismatch and empty checks and stops at the six-character
				// minimum. New "abcdef" with confirm "abcdeg" stops at the mismatch message before
				// any length check.
				if (oldPassword.length() == 0 && password.length() == 0 && cPassword.length() == 0) {
					alertMsg = "All fields are required!";
				} else if (!password.equals(cPassword)) {
					alertMsg = "New password and confirm new password should be the same!";
				} else if (oldPassword.length() == 0) {
					alertMsg = "Old Password missing!";
				} else if (password.length() == 0) {
					alertMsg = "Password missing!";
				} else if (password.length() < 6) {
					alertMsg = "Password cannot be less than 6 characters. Please enter again!";
				} else if (cPassword.length() == 0) {
					alertMsg = "Confirm Password missing!";
				}

				if (alertMsg.equals("")) {
					// Offline submits show the need_online_access message and start no request.
					if (Utils.isInternetAvailable(getContext())) {
						urlString = "https://api.kitchenapp.example/api//account/user/changepassword";

						// A new task is created on each submit because an AsyncTask instance can
						// run only once.
						new LoginTask().execute();
					} else {
						settingPopup.alertDialog(getResources().getString(R.string.need_online_access));
					}
				} else {
					settingPopup.alertDialog(alertMsg);
				}
			}
		});

		// auth is read during onCreateView, before any click can start the task, so the header
		// value is in place when the request runs.
		auth = preferences.getString("auth", "");
		// showpassword btn
		show_pass_btn = (ImageView) rootView.findViewById(R.id.show_pass_btn);
		show_pass_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Comparing with the shared singleton tells whether the field is masked. Switching
				// to HideReturnsTransformationMethod shows plain text, and the icon changes to
				// match the state.
				if (etOldPassword.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())) {
					show_pass_btn.setImageResource(R.drawable.viewpassword_a);

					// Show Password
					etOldPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					show_pass_btn.setImageResource(R.drawable.viewpassword);
					// Hide Password
					etOldPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});
		show_pass_btn1 = (ImageView) rootView.findViewById(R.id.show_pass_btn1);
		show_pass_btn1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same toggle logic, applied to the new-password field.
				if (etPassword.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())) {
					show_pass_btn1.setImageResource(R.drawable.viewpassword_a);

					// Show Password
					etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					show_pass_btn1.setImageResource(R.drawable.viewpassword);
					// Hide Password
					etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});
		show_pass_btn2 = (ImageView) rootView.findViewById(R.id.show_pass_btn2);
		show_pass_btn2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same toggle logic, applied to the confirm field.
				if (etCPassword.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())) {
					show_pass_btn2.setImageResource(R.drawable.viewpassword_a);
					// Show Password
					etCPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					show_pass_btn2.setImageResource(R.drawable.viewpassword);
					// Hide Password
					etCPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});
		return rootView;
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Performs the change request. onPreExecute shows a non-cancelable progress dialog,
	 * doInBackground sends the PUT, and onPostExecute closes the dialog and reads Result.
	 */
	class LoginTask extends AsyncTask<String, String, String> {

		Dialog dialog;
		int statusCode = -1;
		String respStr, msg, code;
		private String Error = null;

		protected void onPreExecute() {
			dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
			dialog.getWindow().clearFlags(2);
			dialog.setContentView(R.layout.lay_progress);

			GifView view = (GifView) dialog.findViewById(R.id.progressBar1);
			view.setImageResource(R.drawable.homeslidebtnanimation);

			dialog.setCancelable(false);
			dialog.show();
		}

		protected String doInBackground(String... args) {

			try {
				DefaultHttpClient client = new DefaultHttpClient();
				client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, System.getProperty("http.agent"));

				HttpPut httpPut = new HttpPut(urlString);
				httpPut.setHeader("content-type", "application/x-www-form-urlencoded");
				// The stored auth string is sent unchanged as the Authorization header value.
				httpPut.setHeader("Authorization", auth);

				try {

					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

					nameValuePairs.add(new BasicNameValuePair("Email", email));
					nameValuePairs.add(new BasicNameValuePair("OldPassword", oldPassword));
					nameValuePairs.add(new BasicNameValuePair("NewPassword", password));

					httpPut.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

					HttpResponse response = client.execute(httpPut);
					statusCode = response.getStatusLine().getStatusCode();
					// The body is read for any status code; statusCode is recorded but not checked
					// here.
					respStr = EntityUtils.toString(response.getEntity());

					System.out.println("OKAY!");
					Log.i("LoginTask", respStr);

				} catch (Exception e) {
					// Any failure here leaves respStr null, and that null becomes the x passed to
					// onPostExecute.
					Error = e.getMessage();
					try {
						dialog.cancel();
					} catch (Exception e1) {

					}
				}

			} catch (Exception e) {
				Log.e("loginerror", e.toString());
			}

			return respStr;
		}

		@SuppressWarnings("deprecation")
		protected void onPostExecute(String x) {
			dialog.cancel();

			// On a failed request the dialog closes and an error message is shown.
			if (x == null) {
				settingPopup.alertDialog("Unable to change password. Please try again!");
				return;
			}

			Log.d("responseString", x.toString());
			try {
				JSONObject json = new JSONObject(x.toString());
				String result = json.getString("Result");

				// Result is compared as a string, so only "true" counts as success; every other
				// value, including "false", shows the old-password popup.
				if (result.equals("true")) {
					final SettingPopup popup = new SettingPopup(getContext());
					popup.PopupMsgAll("Your password is successfully changed. Please login again with the new password!",
							R.drawable.alert_message_created,
							getString(R.string.ok), "", new PopupCallback() {
								@Override
								public void popupButtonCallback() {
									popup.release();
									// The auth entry is blanked and then the whole preference file
									// is cleared, so the stored email and auth are gone and the
									// next screen starts signed out.
									preferences.edit().putString("auth", "").apply();
									preferences.edit().clear().apply();
									dialog.dismiss();
									getActivity().startActivity(new Intent(getContext(), LoginActivity.class));
									ConfigFIle.startWindowAnimations(getActivity());
									ConfigFIle.pushActivityTrasaction(getActivity());
									// Finishing the host activity stops Back from returning to the
									// signed-out account screen.
									getActivity().finish();
								}
							});

				} else {
					final SettingPopup popup = new SettingPopup(getContext());
					popup.PopupMsgAll("Old password is incorrect!",
							R.drawable.alert_message_created,
							getString(R.string.ok),
							"",
							new PopupCallback() {
								@Override
								public void popupButtonCallback() {
									// Only the popup is released, so the form stays open with its
									// input for another attempt.
									popup.release();
								}
							});
				}
			} catch (JSONException e) {
				// A malformed or keyless response is logged and an error message is shown.
				e.printStackTrace();
				settingPopup.alertDialog("Unable to change password. Please try again!");
			}
		}
	}
}
