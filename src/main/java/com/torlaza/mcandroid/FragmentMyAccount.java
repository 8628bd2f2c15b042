/*
 * Shows the signed-in user's account details and a subscription products page in one fragment.
 * When online, onCreateView fills the details from a GET to the account API through
 * AccountDetailTask; when offline, it fills them from values cached in SharedPreferences. Tapping
 * a subscription option hides the account panel, header image and footer and loads the products
 * page in the embedded WebView. While that WebView is visible, the header tap restores the panel
 * and fetches the subscription level id, which displaySubscriptionOptions uses to decide which
 * options stay visible. The listeners, the task and the helper methods share the preferences, the
 * auth token and the view fields.
 */
package com.torlaza.mcandroid;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torlaza.mcandroid.gif.GifView;
import com.torlaza.mcandroid.other.GetSubscriptionIdAsyncTask;
import com.torlaza.mcandroid.popup.SettingPopup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class FragmentMyAccount extends Fragment
{
	TextView emailtv;
	TextView subleveltv;
	TextView subendtv;
	TextView storetv;
	TextView allowtv;
	TextView upsellMsgTV;
	Button btnChange;
	TextView accountStatus;
	String upgradestr;
	String upgradeUrl;
	String moreinfourl;
	SharedPreferences preferences;
	String auth;
	LinearLayout linear_login;
	LinearLayout linear_next;
	TextView txt_login;
	Button upgradebtn;
	Button moreinfobtn;	
	ImageButton backbtn;
	RelativeLayout rel_img;
	LinearLayout liner_footer;
	LinearLayout raltaRiaFullOption;
	LinearLayout leCordonBleuOption;
	LinearLayout leCordonBleuAlumniOption;
	WebView webSubscription;
	RelativeLayout myAccountPanel;
	Context mContext;
	SettingPopup settingPopup;
	ActionBar actionBar;
	/**
	 * Decides where the header tap goes when the WebView is hidden: "renew" opens RenewActivity,
	 * and any other value opens MainFragmentActivity.
	 */
	String back="dashboard";
	/**
	 * True while startWebView's progress dialog is up, so further page starts during redirects
	 * don't open a second dialog; it is reset when a page finishes.
	 */
	boolean isShow=false;
	public FragmentMyAccount()
	{
	}
	FragmentMyAccount(Context c)
	{
		mContext=c;
	}
	/**
	 * Stores the given context, action bar and back target; onCreateView takes the context and
	 * action bar from the activity for any left null.
	 */
	FragmentMyAccount(Context c,ActionBar a,String b)
	{
		mContext=c;
		actionBar=a;
		back=b;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.myaccountfragment, container, false);
		// Retaining the instance keeps these fields, including the constructor arguments, across
		// configuration changes.
		setRetainInstance(true);
		if(mContext==null)
			mContext=getActivity();
		if(actionBar==null)
			actionBar=getActivity().getActionBar();
		
		emailtv = (TextView)view.findViewById(R.id.emailtv);
		subleveltv = (TextView)view.findViewById(R.id.subcriplvlTv);
		subendtv = (TextView)view.findViewById(R.id.subcripEndTv);
		storetv = (TextView)view.findViewById(R.id.storedrecipyTv);
		allowtv = (TextView)view.findViewById(R.id.allowrecTv);
		upsellMsgTV = (TextView)view.findViewById(R.id.upsellMsgTv);
		btnChange = (Button)view.findViewById(R.id.btnChange);
		accountStatus = (TextView)view.findViewById(R.id.accountStatus);
		btnChange.setVisibility(View.VISIBLE);
		settingPopup=new SettingPopup(getContext());
		btnChange.setOnClickListener(new View.OnClickListener()
		{

			
			@Override
			public void onClick(View v) 
			{
				// Changing the password needs the network; the transaction is added to the back
				// stack as "changepassword" so back returns to this screen.
				if(Utils.isInternetAvailable(getContext()))
				{
					FragmentChangePassword changepassword = new FragmentChangePassword();
					
					getActivity().getSupportFragmentManager()
						.beginTransaction().addToBackStack("changepassword")
						.replace(R.id.frame_container, changepassword)
						.commit();
				}
				else
				{
					settingPopup.alertDialog(getResources().getString(R.string.need_online_access));
				}
			}
			
		});
		
		moreinfobtn = (Button)view.findViewById(R.id.moreinfobtn);
		moreinfobtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// moreinfourl holds the MoreInfoUrl from the last successful account fetch, so its
				// value depends on AccountDetailTask having completed.
				getActivity().getSupportFragmentManager().beginTransaction().addToBackStack("moreinfo")
					.replace(R.id.frame_container, new FragmentMoreinfo(mContext, moreinfourl)).commit();
			}
		});
		backbtn = (ImageButton)view.findViewById(R.id.btn_back);
		linear_login = (LinearLayout)view.findViewById(R.id.linear_login);
		txt_login = (TextView)view.findViewById(R.id.txt_login);
		txt_login.setText(getString(R.string.my_account));
		txt_login.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{
				// Starts MainFragmentActivity and finishes this activity, so back does not return
				// here.
				Intent intent = new Intent(getActivity(), MainFragmentActivity.class);
				startActivity(intent);
				getActivity().finish();
				
			}
		});
		linear_next = (LinearLayout)view.findViewById(R.id.linear_next);
		linear_next.setVisibility(View.GONE);
		linear_login.setOnClickListener(new View.OnClickListener()
		{


			@Override
			public void onClick(View v) 
			{
				
				// The header tap works as back: from the products WebView it returns to the
				// account panel after refreshing the level id; otherwise it leaves for the
				// activity chosen by back.
				if(webSubscription.getVisibility()==View.VISIBLE)
				{
					// Shows the action bar again, since startWebView hid it.
					actionBar.show();
					final Dialog gettingInfoProgress= new Dialog(getActivity(),R.style.CustomDialogTheme);
					gettingInfoProgress.setContentView(R.layout.lay_progress);
					gettingInfoProgress.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
					gettingInfoProgress.setCancelable(false);
					gettingInfoProgress.show();
					GetSubscriptionIdAsyncTask t = new GetSubscriptionIdAsyncTask(new GetSubscriptionIdAsyncTask.TaskListener()
					{

						@Override
						public void onFinished(String result,JSONObject jsnobj) 
						{
							gettingInfoProgress.dismiss();
							webSubscription.setVisibility(View.GONE);
							myAccountPanel.setVisibility(View.VISIBLE);
							rel_img.setVisibility(View.VISIBLE);
							liner_footer.setVisibility(View.VISIBLE);
							// An empty result is treated as a failed fetch. Otherwise the result
							// is cached under subscriptionLevelId and must be integer text for
							// parseInt.
							if(result.equals("")){
								Toast.makeText(mContext.getApplicationContext(), "Error getting your data.", Toast.LENGTH_LONG).show();
							}else{
								preferences.edit().putString("subscriptionLevelId", result).commit();
								displaySubscriptionOptions(Integer.parseInt(result));
							}
						}
					});
					// auth was read in onCreateView before any click could reach this listener.
					t.execute(auth);
				}
				else
				{
					if(back.equals("renew"))
					{
						Intent intent = new Intent(getActivity(), RenewActivity.class);
						startActivity(intent);
						getActivity().finish();
					}
					else
					{
						Intent intent = new Intent(getActivity(), MainFragmentActivity.class);
						startActivity(intent);
						getActivity().finish();
					}
				}
			}
		});
		// Preferences and the auth token are read before the task starts, because both the online
		// task and the offline branch use them.
		preferences = mContext.getSharedPreferences(ConfigFIle.PREFSNAME, Context.MODE_PRIVATE);
		auth = preferences.getString("auth", "");
		if(Utils.isInternetAvailable(mContext))
		{
			AccountDetailTask task = new AccountDetailTask(); 
			task.execute();
		}
		else
		{
			String email=preferences.getString("user_email", "");
			String endDate=preferences.getString("subscriptionEndDate", "");
			// The pattern expects a date and time separated by a literal T, with no zone, as the
			// account API's SubscriptionEndDate is parsed the same way.
			SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			try
			{
				Date enddate=simpleDateFormat.parse(endDate);
				// The account counts as expired if the cached IsExpired text is "true" or the end
				// time has passed. A date that fails to parse leaves the status text unchanged.
				if(preferences.getString("IsExpired", "").equals("true") || System.currentTimeMillis()>enddate.getTime())
					accountStatus.setText("Expired");
				else
					accountStatus.setText("Active");
			} 
			catch (ParseException e1)
			{
				e1.printStackTrace();
			}
			emailtv.setText(email);
			String subLevel=preferences.getString("subscriptionlevel", "");
			Log.e("sublevel", subLevel);
			// The literal text "null" is shown as blank.
			if(!subLevel.equals("null"))
			{
				// The lcb code is shown with a registered-mark entity that Html.fromHtml decodes.
				if(subLevel.equalsIgnoreCase("lcb"))
					subleveltv.setText(Html.fromHtml("Le Cordon Bleu&#174;"));
				else
					subleveltv.setText(subLevel);
			}
			else
				subleveltv.setText("");
			// The combined tier label is shortened to its storage part.
			if(subleveltv.getText().toString().equalsIgnoreCase("RaltaRia PC + RaltaRia.com Storage"))
		        subleveltv.setText("RaltaRia.com Storage");
			String endDt = preferences.getString("subscriptionEndDate", "");
			// Splitting on "T" keeps only the date part. An empty cached value still gives a
			// one-element array, so index 0 exists.
			String[] DateandTIme = endDt.split("T");
			String Date = DateandTIme[0];
			if(!endDt.equals("null"))
				subendtv.setText(DateandTIme[0]);
			else
				subendtv.setText("");
			// Counts come from getInt with a default of 0, so missing values display as "0".
			String str = ""+preferences.getInt("storedRecipes",0);
			if(!str.equals("null"))
				storetv.setText(str);
			else
				storetv.setText("");
			String str1 = ""+preferences.getInt("allowedRecipes",0);
			if(!str1.equals("null"))
				allowtv.setText(str1);
			else
				allowtv.setText("");
		}
		raltaRiaFullOption = (LinearLayout) view.findViewById(R.id.raltaRiaFullOption);
		leCordonBleuAlumniOption = (LinearLayout) view.findViewById(R.id.leCordonBleuAlumniOption);
		leCordonBleuOption = (LinearLayout) view.findViewById(R.id.leCordonBleuOption);
		// Until a level id is known, only the full option shows; offline it becomes INVISIBLE,
		// which keeps its layout space.
		leCordonBleuAlumniOption.setVisibility(View.GONE);
		raltaRiaFullOption.setVisibility(View.VISIBLE);
		leCordonBleuOption.setVisibility(View.GONE);
		if(!Utils.isInternetAvailable(getContext()))
		{
			raltaRiaFullOption.setVisibility(View.INVISIBLE);
		}
		raltaRiaFullOption.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				subscriptionOptionSelected(raltaRiaFullOption);
				
			}
		});
		
		leCordonBleuAlumniOption.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				subscriptionOptionSelected(leCordonBleuAlumniOption);
				
			}
		});
		
		leCordonBleuOption.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				subscriptionOptionSelected(leCordonBleuOption);
			}
		});
		
		// These views are looked up after listeners that use them are attached; that works because
		// clicks are only handled after onCreateView returns.
		liner_footer  = (LinearLayout)view.findViewById(R.id.liner_footer);
		myAccountPanel = (RelativeLayout)view.findViewById(R.id.myAccountPanel);
		rel_img=(RelativeLayout)view.findViewById(R.id.rel_img);
		webSubscription=(WebView)view.findViewById(R.id.webSubscription);
		myAccountPanel.setVisibility(View.VISIBLE);
		webSubscription.setVisibility(View.GONE);
		liner_footer.setVisibility(View.VISIBLE);
		rel_img.setVisibility(View.VISIBLE);
		return view;
	}

	/**
	 * Highlights the chosen option by resetting all three backgrounds to the base colour and then
	 * marking the one passed in. It then loads the products page and swaps the account panel out
	 * for the WebView. Offline, it only shows the alert.
	 */
	public void subscriptionOptionSelected(LinearLayout option){
		if(Utils.isInternetAvailable(getContext()))
		{
			startWebView();
			raltaRiaFullOption.setBackgroundColor(getResources().getColor(R.color.option_base));
			leCordonBleuAlumniOption.setBackgroundColor(getResources().getColor(R.color.option_base));
			leCordonBleuOption.setBackgroundColor(getResources().getColor(R.color.option_base));
			option.setBackgroundColor(getResources().getColor(R.color.option_base_selection));
			myAccountPanel.setVisibility(View.GONE);
			webSubscription.setVisibility(View.VISIBLE);
			rel_img.setVisibility(View.GONE);
			liner_footer.setVisibility(View.GONE);
		}
		else
		{
			settingPopup.alertDialog(getResources().getString(R.string.need_online_access));
		}
	}
	
	/**
	 * Hides the action bar and installs a client that keeps links in the WebView. The client shows
	 * a progress dialog when a page starts unless isShow says one is already up, and dismisses it
	 * when the page finishes. It then loads the products page with JavaScript on.
	 */
	private void startWebView() {
		actionBar.hide();
		webSubscription.setWebViewClient(new WebViewClient() {

			Dialog progressDialog;
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if(!isShow){
					// No dialog is created while the activity is finishing, since it could not be
					// shown.
					if(!getActivity().isFinishing()){
						progressDialog = new Dialog(getActivity(),R.style.CustomDialogTheme);
						progressDialog.setContentView(R.layout.lay_progress);
					    progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
					    GifView gifView = (GifView) progressDialog.findViewById(R.id.progressBar1);
					    gifView.setImageResource(R.drawable.homeslidebtnanimation);
					    progressDialog.show();
					    isShow=true;
					}
				}

			}

			@Override
			public void onPageFinished(WebView view, final String url) {
				super.onPageFinished(view, url);
				// Any exception during the dismiss is logged rather than thrown, and in that case
				// isShow keeps its value.
				try{
					if(!getActivity().isFinishing()){
						progressDialog.dismiss();
					}
					isShow=false;
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}

		});
		WebSettings webSettings = webSubscription.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSubscription.loadUrl("https://www.recipes.example/products");
	}

	/**
	 * Like startWebView, but the dialog is created on the first resource load when none exists and
	 * set back to null on page finish, so the next page's first resource creates a new one.
	 */
	private void startWebView1() {
		actionBar.hide();
		webSubscription.setWebViewClient(new WebViewClient() {

			Dialog progressDialog;

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.e("url",url);
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				
				if (progressDialog == null) {
					progressDialog = new Dialog(getActivity(),R.style.CustomDialogTheme);
					progressDialog.setContentView(R.layout.lay_progress);
					progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				    GifView gifView = (GifView) progressDialog.findViewById(R.id.progressBar1);
				    gifView.setImageResource(R.drawable.homeslidebtnanimation);
				    progressDialog.setCancelable(false);
				    progressDialog.show();
				    }
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				try{
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
						progressDialog = null;
						}
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}

		});
		WebSettings webSettings = webSubscription.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSubscription.loadUrl("https://www.recipes.example/products");
	}

	/**
	 * Level 10 keeps only the full option visible, and levels 20, 30, 40, 50 and 60 hide all
	 * three. Any other id leaves the current visibility untouched; for example, 30 hides every
	 * option.
	 */
	public void displaySubscriptionOptions(int SubscriptionLevelId){

		if(SubscriptionLevelId==10){
			raltaRiaFullOption.setVisibility(View.VISIBLE);
			leCordonBleuOption.setVisibility(View.GONE);
			leCordonBleuAlumniOption.setVisibility(View.GONE);
		}else if(SubscriptionLevelId==20 || SubscriptionLevelId==30 || SubscriptionLevelId==40){
			raltaRiaFullOption.setVisibility(View.GONE);
			leCordonBleuOption.setVisibility(View.GONE);
			leCordonBleuAlumniOption.setVisibility(View.GONE);
		}else if(SubscriptionLevelId==60 || SubscriptionLevelId==50){
			leCordonBleuAlumniOption.setVisibility(View.GONE);
			raltaRiaFullOption.setVisibility(View.GONE);
			leCordonBleuOption.setVisibility(View.GONE);
		}
		
	}
	

	/**
	 * Shows a progress dialog and GETs the account with the auth header on a background thread. On
	 * the UI thread it parses the JSON, fills the detail views and caches the level id. It is
	 * executed with no arguments.
	 */
	class AccountDetailTask extends AsyncTask<String, String, String>
	{
		   private String Error = null;
		   Dialog dialog;
		   String respStr;
		   String code;
		   String msg;
		   /**
		    * Stays -1 when the request throws before a response arrives.
		    */
		   int statusCode=-1;
		   @Override
		   protected void onPreExecute() 
		   {
			   dialog= new Dialog(getActivity(),R.style.CustomDialogTheme);
			   dialog.setContentView(R.layout.lay_progress);
			   dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			   GifView gifView = (GifView) dialog.findViewById(R.id.progressBar1);
			   gifView.setImageResource(R.drawable.homeslidebtnanimation);
			   dialog.setCancelable(false);
			   dialog.show();
		   }
		   
		   @Override
		   protected String doInBackground(String... urls) 
		   {
			   HttpClient client = new DefaultHttpClient();
		       // Sends the system http.agent property as the User-Agent.
		       client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, System.getProperty("http.agent"));
		       HttpGet get = new HttpGet("https://api.recipes.example/api/account");
			   get.setHeader("Authorization", auth);
		       try 
		       {
		           HttpResponse responseGet = client.execute(get);  
		           statusCode = responseGet.getStatusLine().getStatusCode();
		           HttpEntity resEntityGet = responseGet.getEntity();
		           respStr = EntityUtils.toString(resEntityGet); 
		           System.out.println("OKAY!");Log.i("***************",respStr);
		       } 
		       catch (Exception e) 
		       {
		           // On failure respStr stays null, so in onPostExecute the JSONObject constructor
		           // throws and the catch shows the error toast.
		           Error = e.getMessage();
		           try
		           {
		        	   dialog.cancel();
		           }
		           catch (Exception e1) 
		           {
		        	   
		           }
		           
		       }   
		       return respStr;
		   }

		   @Override
		   protected void onPostExecute(String result) 
		   {    
	           dialog.cancel();
			   try 
			   {
				   // A 401 clears the cached auth and opens LoginActivity in a new, cleared task.
				   if(statusCode==401)
	               {
	            	   preferences.edit().putString("auth", "").commit();
					   Intent intent=new Intent(mContext,LoginActivity.class); 
					   intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);  
					   getActivity().startActivity(intent);
	               }
	               JSONObject jsnobj=new JSONObject(result);
	               // The views are only filled when ApiResultStatus is 0; any other value leaves
	               // them as they were.
	               if(jsnobj.getInt("ApiResultStatus")==0)
	               {
					   // Result holds another JSON document as a string, so it is parsed a second
					   // time.
					   String finalResult = jsnobj.getString("Result");
					   JSONObject fObj = new JSONObject(finalResult);
					   String str2 = fObj.getString("Email");
					   if(!str2.equals("null"))
						   emailtv.setText(str2);
					   else
						   emailtv.setText("");
					   String str3 = fObj.getString("SubscriptionLevel");
					   Log.e("sublevel", str3);
					   if(!str3.equals("null"))
					   {
						   if(str3.equalsIgnoreCase("lcb"))
							   subleveltv.setText(Html.fromHtml("Le Cordon Bleu&#174;"));
						   else
							   subleveltv.setText(str3);
					   }
					   else
						   subleveltv.setText("");
					   if(subleveltv.getText().toString().equalsIgnoreCase("RaltaRia PC + RaltaRia.com Storage"))
				        {
				        	subleveltv.setText("RaltaRia.com Storage");
				        }
					   String str4 = fObj.getString("SubscriptionEndDate");
					   // The "T" split keeps only the date, as in the offline branch.
					   String[] DateandTIme = str4.split("T");
					   String Date = DateandTIme[0];
					   if(!str4.equals("null"))
						   subendtv.setText(DateandTIme[0]);
					   else
						   subendtv.setText("");
					   String str5 = fObj.getString("StoredRecipes");
					   if(!str5.equals("null"))
						   storetv.setText(str5);
					   else
						   storetv.setText("");
					   String str6 = fObj.getString("AllowedRecipes");
					   if(!str6.equals("null"))
						   allowtv.setText(str6);
					   else
						   allowtv.setText("");
					   upgradestr = fObj.getString("UpsellMessage");
					   if(!upgradestr.equals("null"))
						   upsellMsgTV.setText(upgradestr);
					   else
						   upsellMsgTV.setText("");
					   upgradeUrl = fObj.getString("UpsellUrl");
					   moreinfourl = fObj.getString("MoreInfoUrl");
					   String endDate = fObj.getString("SubscriptionEndDate");
					   SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
					   Date enddate=simpleDateFormat.parse(endDate);
					   
					   // Same expiry rule as offline; expired accounts also get the
					   // change-password button disabled and dimmed to 0.6 alpha.
					   if(fObj.getString("IsExpired").equals("true") || System.currentTimeMillis()>enddate.getTime())
					   {
						   btnChange.setEnabled(false);
						   btnChange.setAlpha(0.6f);
						   accountStatus.setText("Expired");
					   }
					   else
					   {
						   accountStatus.setText("Active");
					   }
					   int subscriptionLevelId = fObj.getInt("SubscriptionLevelId");
					   // The level id is cached as text under the same key the header tap writes,
					   // then drives which options are visible.
					   preferences.edit().putString("subscriptionLevelId", String.valueOf(subscriptionLevelId)).apply();
					   displaySubscriptionOptions(subscriptionLevelId);
				   }
			   } catch (Exception e) 
			   {
				   e.printStackTrace();
				   // Any exception while parsing, such as a missing key or an unparseable end
				   // date, shows the same error toast.
				   Toast.makeText(mContext.getApplicationContext(), "Error getting your data.", Toast.LENGTH_LONG).show();
			   }
		   }
 }
}
