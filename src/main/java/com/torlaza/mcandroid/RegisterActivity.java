/*
 * Runs a multi-step sign-up screen inside one activity. Four stacked frame layouts hold the steps:
 * the form, the subscription choice, the subscription web page and the payment step. Whichever
 * layout is visible is the current step, and prevbtnAction and nextbtnAction read it to decide
 * where to go. On create, USerTypeasync fetches the user-type choices into the list. Submitting
 * the form runs validateForm, which copies the inputs into the shared fields that RegisterTask
 * then posts. On HTTP 200 the task stores the credentials and shows the subscription step, where
 * the chosen option is recorded in optionSelected for nextbtnAction.
 */
package com.torlaza.mcandroid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torlaza.mcandroid.gif.GifView;
import com.torlaza.mcandroid.interfaces.PopupCallback;
import com.torlaza.mcandroid.other.AlertDialogManager;
import com.torlaza.mcandroid.other.ConnectionDetector;
import com.torlaza.mcandroid.popup.SettingPopup;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The String fields fname, lname, email, password, confpass and companyname are filled only by
 * validateForm, and typeOFuser only by a list click. RegisterTask and the raltaRiaFull handler
 * read these values as they were last set.
 */
public class RegisterActivity extends Activity {

	EditText fnameEditText, lnameEditText, emailEditText, passEditText, confirmEditText, companyEditText;
	Button registerbtn, goLogin;
	String fname, lname, email, password, confpass, companyname;
	FrameLayout signUpLayout, subscriptionLayout, paymentLayout, subscriptionWebLayout;
	CheckBox checkBox;
	ImageButton backbtn, nextbtn;
	RelativeLayout footer;
	/**
	 * Starts empty, so nextbtnAction on the subscription step shows the "select" toast until an
	 * option handler calls subscriptionOptionSelected.
	 */
	String optionSelected = "";
	TextView typeofuser, txt_next, txt_login,textView1, tv_terms;
	ListView userTypeListView;
	SharedPreferences preferences,checkedpreferences;
	SettingPopup settingPopup;
	String typeOFuser;
	/**
	 * Set in the web view's onPageStarted and cleared in onPageFinished, so a chain of redirects
	 * opens only one progress dialog at a time.
	 */
	boolean isShow = false;
	boolean checkEmail=false;
	LinearLayout linear_next, linear_login;
	ImageView show_pass_btn;
	ImageView show_pass_btn1;
	LinearLayout leCordonBleuAlumniOption, leCordonBleuOption, raltaRiaFreeOption, raltaRiaFullOption;
	/**
	 * Kept parallel by index to the names in the list adapter, because USerTypeasync appends each
	 * Id together with its Name. For example, tapping the row at position 1 posts
	 * typeofuserlist.get(1) as TypeOfUser.
	 */
	ArrayList<Integer> typeofuserlist = new ArrayList<Integer>();

	// Footer "back" and "next" actions
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The footer containers share this listener: linear_login steps back a page and
			// linear_next steps forward.
			switch (v.getId()) {
				case R.id.linear_login:
					prevbtnAction();
					break;
				case R.id.linear_next:
					nextbtnAction();
					break;
				default:
					break;
			}
		}
	};

	@SuppressLint("ShowToast")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.register);

		// The boolean resource decides whether the screen is locked to portrait.
		if (getResources().getBoolean(R.bool.portrait_only)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		backbtn = (ImageButton) findViewById(R.id.btn_back);
		nextbtn = (ImageButton) findViewById(R.id.btn_next);

        checkedpreferences = getSharedPreferences("keep_awake", MODE_PRIVATE);
		// A missing "awake" value defaults to 1, so the screen stays on unless some other value
		// has been stored.
		if(checkedpreferences.getInt("awake", 1)==1) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
		
		fnameEditText = (EditText) findViewById(R.id.fnametext);
		lnameEditText = (EditText) findViewById(R.id.lnametext);
		emailEditText = (EditText) findViewById(R.id.emailtext);
		passEditText = (EditText) findViewById(R.id.passwordtext);
		confirmEditText = (EditText) findViewById(R.id.confirmtext);
		companyEditText = (EditText) findViewById(R.id.companyText1);

		ConfigFIle.setCursorColor(fnameEditText);
		ConfigFIle.setCursorColor(lnameEditText);
		ConfigFIle.setCursorColor(emailEditText);
		ConfigFIle.setCursorColor(passEditText);
		ConfigFIle.setCursorColor(confirmEditText);
		ConfigFIle.setCursorColor(companyEditText);
		
		signUpLayout = (FrameLayout) findViewById(R.id.signUpLayout);
		subscriptionLayout = (FrameLayout) findViewById(R.id.subscriptionLayout);
		paymentLayout = (FrameLayout) findViewById(R.id.paymentLayout);
		subscriptionWebLayout = (FrameLayout) findViewById(R.id.subscriptionWebLayout);
		raltaRiaFreeOption = (LinearLayout) findViewById(R.id.raltaRiaFreeOption);
		raltaRiaFullOption = (LinearLayout) findViewById(R.id.raltaRiaFullOption);
		leCordonBleuAlumniOption = (LinearLayout) findViewById(R.id.leCordonBleuAlumniOption);
		leCordonBleuOption = (LinearLayout) findViewById(R.id.leCordonBleuOption);
		// The two extra subscription options start hidden, so only the raltaRiaFree and
		// raltaRiaFull options can be tapped.
		leCordonBleuAlumniOption.setVisibility(View.GONE);
		leCordonBleuOption.setVisibility(View.GONE);
		footer = (RelativeLayout) findViewById(R.id.footer);
		linear_next = (LinearLayout) findViewById(R.id.linear_next);
		linear_login = (LinearLayout) findViewById(R.id.linear_login);

		linear_login.setOnClickListener(onClickListener);
		linear_next.setOnClickListener(onClickListener);

		settingPopup=new SettingPopup(this);

		// Initial step: only the sign-up form and the footer are visible; the step logic assumes
		// only one layout is shown at a time.
		footer.setVisibility(View.VISIBLE);
		signUpLayout.setVisibility(View.VISIBLE);
		subscriptionLayout.setVisibility(View.GONE);
		paymentLayout.setVisibility(View.GONE);
		subscriptionWebLayout.setVisibility(View.GONE);

		typeofuser = (TextView) findViewById(R.id.typeofuser);
		txt_next = (TextView) findViewById(R.id.txt_next);
		txt_login = (TextView) findViewById(R.id.txt_login);
		tv_terms = (TextView) findViewById(R.id.tv_terms);
		textView1 = (TextView) findViewById(R.id.textView1);

		userTypeListView = (ListView) findViewById(R.id.genderlist);
		goLogin = (Button) findViewById(R.id.btnGoLogin);
		show_pass_btn = (ImageView)findViewById(R.id.show_pass_btn);
		show_pass_btn1=(ImageView)findViewById(R.id.show_pass_btn1);
		checkBox = (CheckBox) findViewById(R.id.checkBox1);

		show_pass_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Compares the field's current transformation with the shared
				// PasswordTransformationMethod instance to tell whether the text is masked, then
				// flips it and swaps the icon to match.
				if(passEditText.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())){
					((ImageView)(show_pass_btn)).setImageResource(R.drawable.viewpassword_a);
					passEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}
				else{
					((ImageView)(show_pass_btn)).setImageResource(R.drawable.viewpassword);
					passEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});

		show_pass_btn1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same toggle as above, applied to the confirm-password field and its own icon.
				if(confirmEditText.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())){
					((ImageView)(show_pass_btn1)).setImageResource(R.drawable.viewpassword_a);
					confirmEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}
				else{
					((ImageView)(show_pass_btn1)).setImageResource(R.drawable.viewpassword);
					confirmEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});

		// Must be assigned before the raltaRiaFull handler writes to it; the user-type fetch
		// starts right away and covers the form with its progress dialog.
		preferences = getSharedPreferences(ConfigFIle.PREFSNAME, MODE_PRIVATE);
		USerTypeasync asyncTask = new USerTypeasync();
		asyncTask.execute();

		
		String[] gender = new String[]{ "Home Cook/Enthusiast",
				"Professional Chef",
				"Culinary Student",
				"Culinary Faculty",
				"Food Blogger",
				"Restauranteur"
		};
		
		typeofuser.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The typeofuser text acts as a dropdown: each tap shows or hides the list below
				// it.
				if (userTypeListView.getVisibility() == View.VISIBLE) {
					userTypeListView.setVisibility(View.GONE);
				} else {
					userTypeListView.setVisibility(View.VISIBLE);
				}
			}
		});
		
		
		
		emailEditText.setOnFocusChangeListener(new OnFocusChangeListener() {			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Runs only when focus leaves the field. Blank text makes validateEmaiField return
				// false without setting an error, so the length check here supplies the message
				// for text of two characters or fewer. Longer invalid text keeps the error set
				// inside validateEmaiField, and valid text clears it.
				if(!hasFocus){					
					if(!validateEmaiField(emailEditText)){
						try {
	                        if(emailEditText.getText().toString().length()>2){

	                          }
	                        else{
	                            emailEditText.setError("Please enter a valid email id");
	                            }
	                        
	                        }
	                    catch(Exception e){
							e.printStackTrace();
							emailEditText.setError("Please enter a valid email id");
	                    }
					}
					else{
						emailEditText.setError(null);	
					}
				}
			}
		});
		
		
		userTypeListView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Stops the scrolling parent from stealing the gesture so the list can scroll
				// itself; returning false leaves the list's normal touch handling in place.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		
		userTypeListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				String selectedFromList = String.valueOf(userTypeListView.getAdapter().getItem(position));
				// Maps the tapped position to the server Id through the parallel typeofuserlist;
				// the label and the posted value come from the same index.
				int postdata= typeofuserlist.get(position);
                typeOFuser=String.valueOf(postdata);
				typeofuser.setText(selectedFromList);
				userTypeListView.setVisibility(View.GONE);
			}
		});
		
		
		backbtn.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				prevbtnAction();
			}
		});
		
		
		nextbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// When "raltaRiaFree" is already chosen, this button goes straight to login;
				// otherwise it behaves like the footer's next action.
				if(optionSelected.equals("raltaRiaFree")){

					startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
					finish();
				}else{
					nextbtnAction();
				}
			}
		});

		
		goLogin.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Starts the login screen without finishing this one, so pressing back returns to
				// the form.
				Intent intent=new Intent(RegisterActivity.this,LoginActivity.class);
				startActivity(intent);
			}
		});

		raltaRiaFreeOption.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// A fresh popup is built on each tap. Its callback releases the popup and only
				// then records the choice, so optionSelected changes only after the user confirms.
				final SettingPopup settingPopup1=	new SettingPopup(RegisterActivity.this);
				settingPopup1.PopupMsgAll(getString(R.string.register_success),R.drawable.usersucess,getString(R.string.ok),"",
						new PopupCallback() {
							@Override
							public void popupButtonCallback() {
								settingPopup1.release();
								subscriptionOptionSelected("raltaRiaFree");
							}
						});
			}
		});

		raltaRiaFullOption.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				// Moves to the web step and loads the page, then saves the credentials with status
				// "notregistered". The email and password are the values from the last
				// validateForm call, so this assumes the form was submitted first.
				RelativeLayout haderView=(RelativeLayout)findViewById(R.id.haderView);
				haderView.setVisibility(View.VISIBLE);
				subscriptionOptionSelected("raltaRiaFull");
				signUpLayout.setVisibility(View.GONE);
				subscriptionLayout.setVisibility(View.GONE);
				subscriptionWebLayout.setVisibility(View.VISIBLE);
				paymentLayout.setVisibility(View.GONE);
				footer.setVisibility(View.VISIBLE);
				startWebView();
				haderView.setVisibility(View.GONE);
				SharedPreferences.Editor editor = preferences.edit();
				Log.e("emailisthis",email);
				editor.putString("email", email);
				editor.putString("password", password);
				editor.putString("status", "notregistered");
				editor.apply();
			}
		});

		leCordonBleuAlumniOption.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				// Records the choice only; nextbtnAction matches neither raltaRia string for these
				// values, so it answers with the "select" toast.
				subscriptionOptionSelected("leCordonBleuAlumni");
			}
		});

		leCordonBleuOption.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				subscriptionOptionSelected("leCordonBleu");
			}
		});

		tv_terms.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the terms screen on top of this one without finishing it.
				startActivity(new Intent(RegisterActivity.this, TermsofUSeWebview.class));
			}
		});

		textView1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the privacy policy screen on top of this one without finishing it.
				startActivity(new Intent(RegisterActivity.this,PrivacyPolicy.class));
			}
		});
	}
	
	
	/**
	 * Async task that posts the registration form to the server.
	 *
	 */
	class RegisterTask extends AsyncTask<String, String, String> {
		Dialog dialog;
		private String  Error = null;
		String respStr,msg,code;
		/**
		 * Stays -1 unless a response arrives, so any failure before that never counts as the 200
		 * success case.
		 */
		int statusCode = -1 ;

		@Override
		protected void onPreExecute() {
			// The progress dialog is not cancelable and does not dim the screen behind it; it is
			// cancelled in onPostExecute or on error.
			dialog = new Dialog(RegisterActivity.this,R.style.CustomDialogTheme);
			dialog.setContentView(R.layout.lay_progress);
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

			GifView gf = (GifView) dialog.findViewById(R.id.progressBar1);
			gf.setImageResource(R.drawable.homeslidebtnanimation);

			dialog.setCancelable(false);
			dialog.show();
		}
		
		
		@Override
		protected String doInBackground(String... params) {

			HttpClient client = new DefaultHttpClient();
			// Sends the device's default http.agent system property as the User-Agent.
			client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, System.getProperty("http.agent"));
			HttpPost request = new HttpPost(ConfigFIle.baseurl+"/api/auth");
			request.setHeader("content-type", "application/x-www-form-urlencoded");

			
			try {

				// Builds a form-urlencoded body from the fields validateForm filled.
				// String.valueOf turns a null field, such as typeOFuser when no type was picked,
				// into the text "null" before encoding; a value like "a b" is encoded as "a+b".
				String PostData = "Email=" + URLEncoder.encode(String.valueOf(email), "UTF-8")
						+ "&Password=" + URLEncoder.encode(String.valueOf(password), "UTF-8")
						+ "&FirstName=" + URLEncoder.encode(String.valueOf(fname), "UTF-8")
						+ "&lastname=" + URLEncoder.encode(String.valueOf(lname), "UTF-8")
						+ "&CompanyName=" + URLEncoder.encode(String.valueOf(companyname), "UTF-8")
						+ "&TypeOfUser=" + URLEncoder.encode(String.valueOf(typeOFuser), "UTF-8");
				request.setEntity(new StringEntity(PostData, "UTF-8"));
				try {
					HttpResponse response = client.execute(request);
					statusCode = response.getStatusLine().getStatusCode();
					respStr = EntityUtils.toString(response.getEntity());
				} finally {
					// Shuts the connection down whether or not execute throws, but only after the
					// body has been read into respStr.
					client.getConnectionManager().shutdown();
				}
				// Credentials are stored as "registered" only on status 200; commit writes
				// synchronously, which this background thread can afford.
				if(statusCode == 200){
					SharedPreferences preferences = getSharedPreferences(ConfigFIle.PREFSNAME, MODE_PRIVATE);
					SharedPreferences.Editor editor = preferences.edit();
					Log.e("emailisthis",email);
					editor.putString("email", email);
					editor.putString("password", password);
					editor.putString("status", "registered");
					editor.commit();
				}
				System.out.println("OKAY!");
				Log.i("***************", respStr);				
			} catch (Exception e) {
				// When execute or reading the body throws, respStr stays null, and onPostExecute
				// treats that as a connectivity failure.
				Error = e.getMessage();
				try{
					dialog.cancel();
				}catch(Exception e1){}
				
			}

			return respStr;
		}

		
		@Override
		protected void onPostExecute(String msg) {
			// Runs on the UI thread with the background result; the dialog is closed before any
			// branch, so every outcome dismisses it.
			dialog.cancel();

			JSONObject json;
			try {
				// No response body means the request failed, so the user sees the no-internet
				// message and the step does not change.
				if(msg == null){
					settingPopup.alertDialog(getResources().getString(R.string.no_internet_connection));
					return;
				}
				// The body must parse as JSON even on 200; if it does not, the JSONException is
				// only logged and the form stays visible.
				json = new JSONObject(msg);
				if(statusCode == 200){
					 
					 signUpLayout.setVisibility(View.GONE);
						subscriptionLayout.setVisibility(View.VISIBLE);
						subscriptionWebLayout.setVisibility(View.GONE);
						paymentLayout.setVisibility(View.GONE);
						footer.setVisibility(View.VISIBLE);
			        
				}else{
					// Any non-200 reply is expected to carry Result as a JSON string holding
					// ErrorCode. The alert text is the same for every code, and a body without
					// Result is only logged, with no alert.
					String nameObject = json.getString("Result");
					
					JSONObject nameJson = new JSONObject(nameObject);
					 int value =(Integer)nameJson.get("ErrorCode");
					settingPopup.alertDialog("This email is already registered. Please enter a different email!");
				}				

			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("error json", e.getMessage());
				
			}catch(Exception e){
				Log.e("exception", e.getMessage());
			}
		}		
	}

	private void prevbtnAction(){
		// Checks run in a fixed order and the first visible layout wins. On the form, back leaves
		// for login; from the web or payment step it returns to the subscription step; from the
		// subscription step it returns to the form.
		if(signUpLayout.getVisibility() == View.VISIBLE){
			txt_login.setText(getString(R.string.login));
			Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
			startActivity(intent);
			finish();
		}else if(subscriptionLayout.getVisibility() == View.VISIBLE){
			signUpLayout.setVisibility(View.VISIBLE);
			subscriptionLayout.setVisibility(View.GONE);
			paymentLayout.setVisibility(View.GONE);
			subscriptionWebLayout.setVisibility(View.GONE);
			txt_login.setText(getString(R.string.back));
			// Restores the footer buttons, which the web-to-payment transition in nextbtnAction
			// hides.
			linear_login.setVisibility(View.VISIBLE);
			linear_next.setVisibility(View.VISIBLE);
		}
		else if(subscriptionWebLayout.getVisibility() == View.VISIBLE){
			signUpLayout.setVisibility(View.GONE);
			subscriptionLayout.setVisibility(View.VISIBLE);
			subscriptionWebLayout.setVisibility(View.GONE);
			paymentLayout.setVisibility(View.GONE);
			txt_login.setText(getString(R.string.back));
			linear_login.setVisibility(View.VISIBLE);
			linear_next.setVisibility(View.VISIBLE);
		}else if(paymentLayout.getVisibility() == View.VISIBLE){
			signUpLayout.setVisibility(View.GONE);
			subscriptionLayout.setVisibility(View.VISIBLE);
			subscriptionWebLayout.setVisibility(View.GONE);
			paymentLayout.setVisibility(View.GONE);
			txt_login.setText(getString(R.string.back));
			txt_login.setVisibility(View.VISIBLE);
			txt_next.setVisibility(View.VISIBLE);
			linear_login.setVisibility(View.VISIBLE);
			linear_next.setVisibility(View.VISIBLE);
		}
	}
	
	private void nextbtnAction(){
		RelativeLayout haderView=(RelativeLayout)findViewById(R.id.haderView);
		haderView.setVisibility(View.GONE);
		// On the form step, nothing advances here directly; RegisterTask's onPostExecute shows the
		// subscription step, and only after a 200 reply.
		if(signUpLayout.getVisibility() == View.VISIBLE){
			
			if(validateForm()){
				if(Utils.isInternetAvailable(getApplicationContext())){
					RegisterTask asyncTask = new RegisterTask();
					asyncTask.execute();
				}else{
					settingPopup.alertDialog(getResources().getString(R.string.no_internet_connection));
				}
			}
		}else if(subscriptionLayout.getVisibility() == View.VISIBLE){
			// Dispatches on the last recorded subscription choice. "raltaRiaFree" leaves for
			// login; "raltaRiaFull" replays that option's click; any other value, including the
			// empty start value, shows the toast.
			if(optionSelected.equals("raltaRiaFree")){
				signUpLayout.setVisibility(View.GONE);
				subscriptionLayout.setVisibility(View.GONE);
				subscriptionWebLayout.setVisibility(View.GONE);
				paymentLayout.setVisibility(View.GONE);
				footer.setVisibility(View.GONE);
				startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
				finish();
			}else if(optionSelected.equals("raltaRiaFull")){
				// performClick reruns the whole option handler, which loads the web page again and
				// stores the credentials again.
				raltaRiaFullOption.performClick();
			} else {
				Toast.makeText(RegisterActivity.this, "Please select any subscription type", Toast.LENGTH_SHORT).show();
			}
		}
		else if(subscriptionWebLayout.getVisibility() == View.VISIBLE){
			// The web step is the only way into the payment step, and both footer buttons are
			// hidden there.
			signUpLayout.setVisibility(View.GONE);
			subscriptionLayout.setVisibility(View.GONE);
			subscriptionWebLayout.setVisibility(View.GONE);
			paymentLayout.setVisibility(View.VISIBLE);
			footer.setVisibility(View.VISIBLE);
			linear_next.setVisibility(View.GONE);
			linear_login.setVisibility(View.GONE);
		}
		else if(paymentLayout.getVisibility() == View.VISIBLE){
			// Finishing the payment step ends registration and returns to login.
			Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
			startActivity(intent);
			footer.setVisibility(View.INVISIBLE);
			finish();
		}
	}
	/**
	 * Blank or whitespace-only text returns false without setting an error. Other text must match
	 * the platform EMAIL_ADDRESS pattern in full; a mismatch sets checkEmail to false and puts the
	 * error on emailEditText, whatever field was passed in.
	 */
	private boolean validateEmaiField(EditText editText){
		if (editText.getText().toString().trim().length() == 0)
			return false;

		boolean result = editText.getText().toString().matches(android.util.Patterns.EMAIL_ADDRESS.pattern());

		if(!result){
			checkEmail = false;
			emailEditText.setError("Please enter valid email id");
		}else if(result){
			checkEmail = true;
		}
		return result;
	}
	public void subscriptionOptionSelected(String type){
		// optionSelected ends up equal to type for any input, because every branch below assigns
		// that same value.
		optionSelected = type;
		if(optionSelected.equals("raltaRiaFree")){
			optionSelected = type;
		}else if(optionSelected.equals("raltaRiaFull")){
			optionSelected = type;
		}else if(optionSelected.equals("leCordonBleuAlumni")){
			optionSelected = type;
		}else if(optionSelected.equals("leCordonBleu")){
			optionSelected = type;
		}
	}
	/**
	 * Checks connectivity first. It then copies every input into the activity fields that
	 * RegisterTask posts, so it must run before that task, and it returns true only when no rule
	 * fails and the terms box is checked.
	 */
	public boolean validateForm(){
		boolean validEmail = false;
		AlertDialogManager alert = new AlertDialogManager();
		ConnectionDetector conn = new ConnectionDetector(getApplicationContext());
		Boolean isInternetPresent = conn.isConnectingToInternet(); 
		
		
		if (isInternetPresent) { }else{
			settingPopup.alertDialog(getResources().getString(R.string.no_internet_connection));
			return false;
		}
		
		
		
		fname = fnameEditText.getText().toString();
		lname = lnameEditText.getText().toString();
		email = emailEditText.getText().toString();
		password = passEditText.getText().toString();
		confpass = confirmEditText.getText().toString();
		companyname = companyEditText.getText().toString();
		validEmail = email.matches(android.util.Patterns.EMAIL_ADDRESS.pattern());
		String fullErrorMsg = "";
		
		// Rules are tried in order and only the first failure is reported. For example, first name
		// "A" with an empty last name gives "Please fill last name", even if the email is also
		// invalid.
		if(fname.length() == 0 && lname.length() == 0 && email.length() == 0 && password.length() == 0 && confpass.length() == 0 && companyname.length() == 0){
			fullErrorMsg = "All fields are required!";
		}else if(fname.length() == 0){
			fullErrorMsg = "Please fill first name";
		}	
		else if(lname.length() == 0){
			fullErrorMsg = "Please fill last name";
		}	
		else if(email.length() == 0){
			fullErrorMsg = "Please fill email address";
		}
		else if(email.length() != 0 && !validEmail){
			fullErrorMsg = "Incorrect email format. Please enter again!";
		}	
		
		else if(password.length() < 6){
			
			// A password of five characters, such as "abc12", fails here. The mismatch check below
			// is reached only when the password has at least six characters.
			fullErrorMsg += "Password cannot be less than 6 characters. Please enter again!\n";
		}else if(!password.equals(confpass)){
			fullErrorMsg = "Password and confirm password should be the same!";
		}
		
		
		if(companyname.length() == 0){
			companyname = "";
		}
		// The terms checkbox is checked only after every field rule passes, so a form error is
		// always shown before the terms reminder.
		if(fullErrorMsg.equals("")){
			if(checkBox.isChecked()){
				
				return true;
			} else {
				settingPopup.alertDialog("Please accept the terms of use and the privacy policy!");
			}
		}else{
			
			settingPopup.alertDialog(fullErrorMsg);
		}
		
		return false;
	}
	/**
	 * Sets up the subscription web view. Every link loads inside the same view, JavaScript is
	 * enabled, and a progress dialog covers each page load.
	 */
	private void startWebView() {
	    @SuppressWarnings("deprecation")
		WebView webView = (WebView) findViewById(R.id.subscriptionWeb);
	    webView.setWebViewClient(new WebViewClient() {    	    	
	        Dialog dg;
	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        	
	            // Returning true after loadUrl keeps navigation inside this WebView instead of
	            // handing the link to another app.
	            view.loadUrl(url);

	            return true;
	        }
	        @Override
	        public void onPageStarted(WebView view, String url, Bitmap favicon) {	        	
	        	// Creates a dialog only when none is showing and the activity is not finishing, so
	        	// a dialog is never shown on a closing window.
	        	if(!isShow && !isFinishing()){	        		
	        		dg = new Dialog(RegisterActivity.this,R.style.CustomDialogTheme);
	        		dg.setContentView(R.layout.lay_progress);
	        		dg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		            GifView gf = (GifView) dg.findViewById(R.id.progressBar1);
		            gf.setImageResource(R.drawable.homeslidebtnanimation);	        		
		            dg.show();
		            isShow = true;	        		
	        	}
	            
	        }
	        @Override
	        public void onPageFinished(WebView view, String url) {
	            super.onPageFinished(view, url);
	            try{
	            	if(!isFinishing()){
	            		// Dismisses the dialog stored by onPageStarted and resets isShow so the
	            		// next page load can show a new one; the catch keeps a dismiss failure
	            		// from stopping that reset.
	            		dg.dismiss();
	            	}
	            	isShow = false;
	            }catch(Exception e){
	            	e.printStackTrace();
	            }
	           
	        }
	    });
	    webView.getSettings().setJavaScriptEnabled(true);
	    // Loads the fixed products page when the web step opens.
	    webView.loadUrl("https://www.recipeapp.example/products");
	}

	/**
	 * Fetches the user-type choices once, from onCreate, and fills both the list adapter and the
	 * parallel typeofuserlist of ids.
	 */
	class USerTypeasync extends AsyncTask<String, String, String> {
		Dialog dialog;
		private String  Error = null;
		String respStr,msg,code;
		int statusCode = -1 ;
		@Override
		protected void onPreExecute() {
			dialog = new Dialog(RegisterActivity.this,R.style.CustomDialogTheme);
			dialog.setContentView(R.layout.lay_progress);
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

			GifView gf = (GifView) dialog.findViewById(R.id.progressBar1);
			gf.setImageResource(R.drawable.homeslidebtnanimation);

			dialog.setCancelable(false);
			dialog.show();
		}


		@Override
		protected String doInBackground(String... params) {

			HttpClient client = new DefaultHttpClient();
			client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, System.getProperty("http.agent"));
			// A plain GET with no parameters; the response is read the same way as in
			// RegisterTask, with the connection shut down in finally.
			HttpGet request = new HttpGet("http://api.recipeapp.example/api/auth/user/type");
			try {

				try {
					HttpResponse response = client.execute(request);
					statusCode = response.getStatusLine().getStatusCode();
					respStr = EntityUtils.toString(response.getEntity());
				} finally {
					client.getConnectionManager().shutdown();
				}
				System.out.println("OKAY!");
				Log.i("***************", respStr);
			} catch (Exception e) {
				// On failure respStr stays null; onPostExecute then fails to parse it, and the
				// empty-list alert is shown.
				Error = e.getMessage();
				try{
					dialog.cancel();
				}catch(Exception e1){}

			}

			return respStr;
		}


		@Override
		protected void onPostExecute(String msg) {
			// Dismisses the progress dialog in every case before parsing.
			dialog.cancel();
			Log.d("registerResult", String.valueOf(respStr));

			JSONObject json;
			try {
				json = new JSONObject(msg);
				// Only ApiResultStatus 0 fills the list. Result is an array of groups, each
				// holding a Values array of Id and Name pairs, and these are flattened in order.
				// For example, groups [[1 "A", 2 "B"], [5 "C"]] give the names A, B, C and the ids
				// 1, 2, 5.
				int status = json.getInt("ApiResultStatus");
				if(status == 0)
				{
				JSONArray jsonarray = json.optJSONArray("Result");
				ArrayList<String> data = new ArrayList<String>();
				for(int i = 0; i < jsonarray.length(); i++)
				{
					JSONArray mJSONArray = jsonarray.getJSONObject(i).optJSONArray("Values");
					for(int j =0; j<mJSONArray.length();j++)
					{
						JSONObject object = mJSONArray.getJSONObject(j);
						// optInt yields 0 for a missing or non-numeric Id, and that 0 is still
						// added, which keeps the id list aligned with the names.
						int Id = object.optInt("Id");
						data.add(object.getString("Name"));
						typeofuserlist.add(Id);
					}
				}
					ArrayAdapter<String> adapter=new ArrayAdapter<String>(RegisterActivity.this,R.layout.genderlistrow, data);
					userTypeListView.setAdapter(adapter);
				}

			} catch (JSONException e) {
				e.printStackTrace();

			}catch(Exception e){
				e.printStackTrace();
			}
			// Any failure path leaves the id list empty: a null body, bad JSON, a nonzero status
			// or groups without values. In each case the user sees this alert instead of an empty
			// list.
			if(typeofuserlist.isEmpty()){
				settingPopup.alertDialog("Unable to load user types. Please try again later!");
			}
		}
	}

}
