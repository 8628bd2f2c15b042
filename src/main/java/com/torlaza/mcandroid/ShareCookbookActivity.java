/*
 * Shares a web page into a cookbook. It takes the text from an ACTION_SEND intent, URL-decodes it,
 * loads the user's cookbook list with the saved auth token and shows the names. Tapping a name
 * posts an import request for that cookbook and URL, then shows a popup chosen by the server's
 * ApiResultStatus. arrayListId and arrayListcbname are filled together in the same order, so a
 * list position maps straight to a cookbook id. weburl and cook_id must be set before
 * ShareCookbookTask runs, because its URL is built from them.
 */
package com.torlaza.mcandroid;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.torlaza.mcandroid.gif.GifView;
import com.torlaza.mcandroid.interfaces.PopupCallback;
import com.torlaza.mcandroid.other.ShareCookbookAdapter;
import com.torlaza.mcandroid.popup.SettingPopup;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareCookbookActivity extends Activity {
	/**
	 * Parallel to arrayListcbname: index i in both lists describes the same cookbook.
	 */
	ArrayList<String> arrayListId = new ArrayList<String>();
	ArrayList<String> arrayListcbname = new ArrayList<String>();
	SharedPreferences preferences;
	/**
	 * weburl stays "" unless the intent is a send and a token exists; the click handler treats ""
	 * as failure.
	 */
	String auth, user_email, cook_id = "", weburl = "";
	ListView listView_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sharecookbook);
		// A resource flag decides whether the screen is locked to portrait.
		boolean isTablet = getResources().getBoolean(R.bool.portrait_only);
		if (isTablet)

		{
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		}
		// Forces English resources on the application context, whatever the device locale.
		Locale locale = new Locale("en");
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		this.getApplicationContext().getResources().updateConfiguration(config, null);

		listView_title = (ListView) findViewById(R.id.listView_title_share);

		preferences = this.getSharedPreferences(ConfigFIle.PREFSNAME, MODE_PRIVATE);
		auth = preferences.getString("auth", "");
		user_email = preferences.getString("user_email", "");
		Intent intent = getIntent();
		// getAction() is null when the intent has no action; the resulting NullPointerException
		// lands in the empty catch and leaves weburl as "".
		try {
			if (intent.getAction().equals(Intent.ACTION_SEND)) {
				if (!auth.equals("")) {
					try {
						String encodedUrl = intent.getStringExtra(Intent.EXTRA_TEXT);
						// Decodes percent escapes, so "a%2Fb" becomes "a/b"; if decoding throws on
						// a malformed escape, the raw extra text is used instead.
						weburl = URLDecoder.decode(encodedUrl);
					} catch (Exception e) {
						weburl = intent.getStringExtra(Intent.EXTRA_TEXT);
					}

				}

			}
		} catch (Exception e) {

		}
		// The list is fetched only when a connection exists; otherwise it stays empty and nothing
		// can be tapped.
		if(Utils.isInternetAvailable(ShareCookbookActivity.this)){
		new LongTaskCookBook().execute();}

		listView_title.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (weburl != null && !weburl.equals("")) {

					// The position indexes arrayListId because the adapter was built from
					// arrayListcbname in the same order.
					cook_id = arrayListId.get(position);
					if(Utils.isInternetAvailable(ShareCookbookActivity.this)){
					new ShareCookbookTask().execute();}
				} else {
					showDialog();

				}

			}
		});

	}

	/**
	 * Shows the failure popup; its OK button releases the popup and closes the activity.
	 */
	private void showDialog() {
		final SettingPopup popup = new SettingPopup(ShareCookbookActivity.this);
		popup.PopupMsgAll(getString(R.string.share_activity_failed), 0, getApplicationContext().getString(R.string.ok), "", new PopupCallback() {

			@Override
			public void popupButtonCallback() {
				popup.release();
				finish();
				ShareCookbookActivity.this.onBackPressed();

			}
		});

	}

	/**
	 * Fetches the user's cookbooks with a GET and fills the parallel lists, showing a
	 * non-cancelable progress dialog from onPreExecute until onPostExecute ends.
	 */
	class LongTaskCookBook extends AsyncTask<String, String, String> {

		private String Error = null;
		Dialog dialog;
		/**
		 * Stays -1 if the request throws before a response arrives.
		 */
		int statusCode = -1;
		String respStr, msg, code;

		@Override
		protected void onPreExecute() {

			dialog = new Dialog(ShareCookbookActivity.this, R.style.CustomDialogTheme);
			dialog.setContentView(R.layout.lay_progress);
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			GifView img = (GifView) dialog.findViewById(R.id.progressBar1);
			img.setImageResource(R.drawable.homeslidebtnanimation);
			dialog.setCancelable(false);
			dialog.show();

		}

		@Override
		protected String doInBackground(String... urls) {
			HttpClient client = new DefaultHttpClient();
			client.getParams().setParameter("http.useragent", System.getProperty("http.agent"));

			HttpGet getRequest = new HttpGet("https://api.pantrywise.example/api/cookbook?MobileApp=true");
			// Sends the stored token as is, with no scheme prefix added.
			getRequest.setHeader("Authorization", auth);

			try {
				HttpResponse response = client.execute(getRequest);

				statusCode = response.getStatusLine().getStatusCode();
				respStr = EntityUtils.toString(response.getEntity());
				System.out.println("OKAY!");
				Log.i("***************", respStr);

			} catch (Exception e) {
				Error = e.getMessage();
				try {
					dialog.cancel();
				} catch (Exception es) {
				}
			}

			return respStr;

		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// A null result means the request failed, so the toast shows the exception message
				// or a generic failure text.
				if (result == null) {
					Toast.makeText(ShareCookbookActivity.this, Error != null ? Error : getString(R.string.share_activity_failed), Toast.LENGTH_LONG).show();
					return;
				}
				// A 401 clears the saved token, so the splash screen sends the user to login next
				// time; the popup's OK closes this screen.
				if (statusCode == 401) {
					preferences.edit().putString("auth", "").commit();
					final SettingPopup popup = new SettingPopup(ShareCookbookActivity.this);
					popup.PopupMsgAll(getString(R.string.sharecookbook_login), 0, getApplicationContext().getString(R.string.ok), "", new PopupCallback() {

						@Override
						public void popupButtonCallback() {
							popup.release();
							finish();
							ShareCookbookActivity.this.onBackPressed();

						}
					});

				}
				String value = result;
				new ArrayList<String>();
				JSONArray jArray;
				new JSONObject(value);

				JSONObject jobj = new JSONObject(value);

				int ApiResultStatus = jobj.getInt("ApiResultStatus");
				// Status 0 is success. For other values the lists keep their old contents, and the
				// adapter below is still rebuilt from them.
				if (ApiResultStatus == 0) {
					// Clearing first keeps a repeated load from duplicating entries.
					arrayListId.clear();
					arrayListcbname.clear();
					listView_title.setAdapter(null);
					jArray = jobj.getJSONArray("Result");
					if (jArray.length() == 0) {
						Toast.makeText(ShareCookbookActivity.this, "No cookbook found.", 1).show();
					}
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject json = jArray.getJSONObject(i);
						arrayListId.add(json.getString("Id"));
						arrayListcbname.add(json.getString("Name"));

					}

				}

				// The adapter shows names only; ids stay in arrayListId at the same index.
				ShareCookbookAdapter shareCookbookAdapter = new ShareCookbookAdapter(ShareCookbookActivity.this, arrayListcbname);
				listView_title.setAdapter(shareCookbookAdapter);

			} catch (JSONException e) {
				e.printStackTrace();

			} catch (Exception e) {
				e.printStackTrace();

			} finally {
				// Runs on every path, including the early return for a null result, so the
				// progress dialog is always dismissed.
				dialog.cancel();
			}

		}

	}

	/**
	 * Imports the shared URL into the cookbook chosen in cook_id with a POST, then reports the
	 * outcome in a popup that closes the activity.
	 */
	class ShareCookbookTask extends AsyncTask<String, String, String> {

		private String Error = null;
		Dialog dialog;
		int statusCode = -1;
		String respStr, msg, code;

		@Override
		protected void onPreExecute() {

			dialog = new Dialog(ShareCookbookActivity.this, R.style.CustomDialogTheme);
			dialog.setContentView(R.layout.lay_progress);
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			GifView img = (GifView) dialog.findViewById(R.id.progressBar1);
			img.setImageResource(R.drawable.homeslidebtnanimation);
			dialog.setCancelable(false);
			dialog.show();

		}

		@Override
		protected String doInBackground(String... urls) {
			try {
				HttpClient client = new DefaultHttpClient();

				client.getParams().setParameter("http.useragent", System.getProperty("http.agent"));
				// Every parameter goes in the query string and the POST has no body; weburl is
				// form-encoded, so "a b&c" is sent as "a+b%26c".
				String importurl = ConfigFIle.baseurl + "/api/recipe/import?cookbookId=" + cook_id + "&url=";
				String ENDimportRestPoint = "&MobileApp=true";
				StringBuilder sbURL = new StringBuilder(importurl);
				sbURL.append(URLEncoder.encode(weburl, "UTF-8"));
				sbURL.append(ENDimportRestPoint);
				HttpPost post = new HttpPost(sbURL.toString());
				Log.d("importUrl", sbURL.toString());
				post.setHeader("Authorization", auth);
				post.setHeader("Content-Type", "application/json");

				HttpResponse response = client.execute(post);
				statusCode = response.getStatusLine().getStatusCode();
				respStr = EntityUtils.toString(response.getEntity());

				System.out.println("OKAY!");
				Log.i("***************", respStr);

			} catch (Exception e) {
				Error = e.getMessage();
				try {
					dialog.cancel();
				} catch (Exception es) {
				}
			}

			return respStr;

		}

		@Override
		protected void onPostExecute(String result) {
			try {
				if (result == null) {
					Toast.makeText(ShareCookbookActivity.this, Error != null ? Error : getString(R.string.share_activity_failed), Toast.LENGTH_LONG).show();
					return;
				}
				// On 401 the token is cleared and login starts in a fresh task, which drops this
				// screen from the back stack.
				if (statusCode == 401) {
					preferences.edit().putString("auth", "").commit();
					Intent ib = new Intent(ShareCookbookActivity.this, LoginActivity.class);
					ib.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(ib);
				}
				// Status 500 shows the generic failure popup through showDialog.
				if (statusCode == 500) {
					showDialog();
				}

				new ArrayList<String>();
				new JSONObject(result);

				JSONObject jobj = new JSONObject(result);
				Log.wtf("webShare", result.toString());
				// Branches on the API status: 0 imported, 3 expired account, 5 site not
				// importable, and any other value shows the recipe-limit message.
				int ApiResultStatus = jobj.getInt("ApiResultStatus");
				if (ApiResultStatus == 0) {
					JSONObject json = jobj.getJSONObject("Result");
					// These reads throw JSONException when Id or Name is missing, which skips the
					// success popup and goes to the catch.
					json.getInt("Id");
					json.getString("Name");
					final SettingPopup popup = new SettingPopup(ShareCookbookActivity.this);
					popup.PopupMsgAll(
							"Recipe is successfully imported to the cookbook you selected. Please go to the Pantrywise Application to access the recipe.",
							0, getApplicationContext().getString(R.string.ok), "", new PopupCallback() {

								@Override
								public void popupButtonCallback() {
									popup.release();
									finish();
									ShareCookbookActivity.this.onBackPressed();

								}
							});
				} else if (ApiResultStatus == 3) {
					final SettingPopup popup = new SettingPopup(ShareCookbookActivity.this);
					popup.PopupMsgAll("Your Pantrywise account is expired. Please renew your subscription to use this functionality!", 0, getApplicationContext()
							.getString(R.string.ok), "", new PopupCallback() {

						@Override
						public void popupButtonCallback() {
							popup.release();
							finish();
							ShareCookbookActivity.this.onBackPressed();

						}
					});

				} else if (ApiResultStatus == 5) {
					final SettingPopup popup = new SettingPopup(ShareCookbookActivity.this);
					popup.PopupMsgAll("This recipe cannot be imported. Please try again with a different website!", 0, getApplicationContext().getString(R.string.ok), "",
							new PopupCallback() {

								@Override
								public void popupButtonCallback() {
									popup.release();
									finish();
									ShareCookbookActivity.this.onBackPressed();

								}
							});
				} else {
					final SettingPopup popup = new SettingPopup(ShareCookbookActivity.this);
					popup.PopupMsgAll(
							"You have reached the maximum allowed recipes. Please upgrade your account to import more recipes!",
							0, getApplicationContext().getString(R.string.ok), "", new PopupCallback() {

								@Override
								public void popupButtonCallback() {
									popup.release();
									finish();
									ShareCookbookActivity.this.onBackPressed();

								}
							});
				}

			} catch (JSONException e) {
				e.printStackTrace();

			} catch (Exception e) {
				e.printStackTrace();

			} finally {
				// Dismisses the progress dialog on every exit, including the early return.
				dialog.cancel();
			}

		}

	}

}
