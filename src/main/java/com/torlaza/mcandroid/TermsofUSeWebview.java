/*
 * Shows the terms-of-use page from ConfigFIle.termsofuseurl in a WebView with JavaScript enabled.
 * A spinner shows while the first page loads. The layout's login row is reused as a Back control,
 * and every link keeps loading inside the same view.
 */
package com.torlaza.mcandroid;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class TermsofUSeWebview extends Activity {
	private WebView webView;
	protected ProgressBar progress;
	LinearLayout linear_next;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.termsofusewebview);
		boolean isTablet = getResources().getBoolean(R.bool.portrait_only);
		if (isTablet)

		{
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		}
		webView = (WebView) findViewById(R.id.webview);
		ImageButton bckimage = (ImageButton) findViewById(R.id.btn_back);
		progress = (ProgressBar) findViewById(R.id.progress);

		String Url = ConfigFIle.termsofuseurl;
		// Creating the client makes the spinner visible right away; onPageFinished hides it again.
		WebViewClient yourWebClient = new browser(progress);
		webView.setWebViewClient(yourWebClient);
		WebSettings webSettings = webView.getSettings();    
		webSettings.setJavaScriptEnabled(true);       
		LinearLayout linear_next = (LinearLayout) findViewById(R.id.linear_next);
		LinearLayout linear_login= (LinearLayout) findViewById(R.id.linear_login);
		// The "next" row is hidden, and the "login" row becomes the Back control. Its label is set
		// to the back text but kept invisible, so only the button image shows.
		linear_next.setVisibility(View.GONE);
		linear_login.setVisibility(View.VISIBLE);
		bckimage.setVisibility(View.VISIBLE );
		TextView backtext=(TextView)findViewById(R.id.txt_login);
		backtext.setText(getString(R.string.back));
		backtext.setVisibility(View.INVISIBLE);
		linear_login.setOnClickListener(onClickListener);
		webView.loadUrl(Url); 
		
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * Reacts only to the reused login row; any other view id is ignored.
	 */
	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.linear_login:
				TermsofUSeWebview.this.onBackPressed();
				break;

			default:
				break;
			}

		}
	};

	private class browser extends WebViewClient {
		public browser(ProgressBar progress) {
			TermsofUSeWebview.this.progress = progress;
			TermsofUSeWebview.this.progress.setVisibility(View.VISIBLE);


		}
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			TermsofUSeWebview.this.progress.setVisibility(View.GONE);
		}


	}

}
