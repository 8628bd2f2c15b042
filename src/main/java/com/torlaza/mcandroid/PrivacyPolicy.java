/*
 * Displays the privacy policy page in a WebView with JavaScript enabled and shows a progress bar
 * until a page finishes loading. The inner browser client keeps followed links inside the same
 * WebView and hides the bar when a page finishes. The login strip stays clickable as a back
 * control even though its label is hidden.
 */
package com.torlaza.mcandroid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class PrivacyPolicy extends Activity {

	private WebView webView;
	protected ProgressBar progress;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.termsofusewebview);
		if (getResources().getBoolean(R.bool.portrait_only)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		 webView = (WebView) findViewById(R.id.webview);
			ImageButton imgBackBtn = (ImageButton)findViewById(R.id.btn_back);
			imgBackBtn.setVisibility(View.VISIBLE);
	      progress=(ProgressBar)findViewById(R.id.progress);
	      // The client is attached before loadUrl so that it handles the very first load; its
	      // constructor also makes the progress bar visible.
	      webView.setWebViewClient(new browser(progress));
	      webView.getSettings().setJavaScriptEnabled(true);
	     
		  /* linear_next */
			LinearLayout linear_next = (LinearLayout) findViewById(R.id.linear_next);
			// Only the login strip remains as navigation; the next strip is removed from the
			// layout.
			linear_next.setVisibility(View.GONE);
			
			/* linear_login */
			LinearLayout linear_login = (LinearLayout) findViewById(R.id.linear_login);
			// Clicks on the strip go to onClickListener, which turns them into onBackPressed.
			linear_login.setOnClickListener(onClickListener);
			linear_login.setVisibility(View.VISIBLE);
			
			/* txt_login */
			TextView txt_login = (TextView) findViewById(R.id.txt_login);
			txt_login.setText(getString(R.string.back));
			// INVISIBLE hides the label but keeps its space, so the strip keeps its size and stays
			// clickable.
			txt_login.setVisibility(View.INVISIBLE);
	      
	      webView.loadUrl("https://www.recipe-app.example/privacy-policy");
	}

	 private class browser extends WebViewClient {
		 
		   public browser(ProgressBar progress) {
			// Assigns the outer activity's progress field, the same one that onPageFinished later
			// hides.
			PrivacyPolicy.this.progress = progress;
			PrivacyPolicy.this.progress.setVisibility(View.VISIBLE);
		}

	@Override
	       public boolean shouldOverrideUrlLoading(WebView view, String url) {
	            // Loading the URL in the given view and returning true keeps navigation inside
	            // this WebView instead of handing the link to another app.
	            view.loadUrl(url);
	        	        


	            return true;

	       }




	        public void onPageFinished(WebView view, String url) {

	            super.onPageFinished(view, url);

	            // The bar is hidden each time a page completes, which covers the initial load and
	            // any followed links.
	            progress.setVisibility(View.GONE);

	        }

	    }
	 
	/*
	 * Click Event Of Different Views
	 * 
	 */

		private OnClickListener onClickListener = new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {

				// Only linear_login is registered with this listener, so this check matches its
				// clicks and ignores any other view.
				if (v.getId() == R.id.linear_login) {
					
					onBackPressed();
				}

			}
		};

		/**
		 * On Back Button Click
		 * 
		 */

		@Override
		public void onBackPressed() {
			super.onBackPressed();
			finish();
		}
}
