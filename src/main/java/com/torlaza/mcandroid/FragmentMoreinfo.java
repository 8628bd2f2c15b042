/*
 * Shows a web page inside a fragment. The constructor stores a relative path, and onCreateView
 * inflates the layout, puts a custom view in the action bar, wires the back button to swap in
 * HomeFragment, and loads the path appended to a fixed API base in a JavaScript-enabled WebView. A
 * non-cancelable progress dialog is shown whenever a page starts and cancelled when it finishes.
 * Links the page follows are loaded back into the same WebView.
 */
package com.torlaza.mcandroid;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.torlaza.mcandroid.gif.GifView;

public class FragmentMoreinfo extends Fragment
{
	ActionBar actionBar;
	String mUrl;
	Button backbtn;
	Context mContext;
	public FragmentMoreinfo() {
	}

	/**
	 * Stores the context and relative path that onCreateView uses; the no-argument constructor
	 * leaves both null.
	 */
	public FragmentMoreinfo(Context c, String url) {
		mContext=c;
		mUrl=url;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.fragment_support, container, false);
		
		setRetainInstance(true);
		// Falls back to the hosting activity so the back button's HomeFragment still gets a
		// context.
		if (mContext == null) {
			mContext = getActivity();
		}
		actionBar = getActivity().getActionBar(); 
		actionBar.setCustomView(R.layout.custom_view); 
		actionBar.setDisplayShowTitleEnabled(false); 
		actionBar.setDisplayShowCustomEnabled(true);
		backbtn=(Button)view.findViewById(R.id.btn_back);
		backbtn.setOnClickListener(new View.OnClickListener()
		{

			
			@Override
			public void onClick(View v) 
			{
				
				// The replace is not added to the back stack, so system back from home does not
				// return here.
				HomeFragment homeFragment = new HomeFragment(mContext);
				getActivity().getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.frame_container, homeFragment)
					.commit();
			}
			
		});

		final Dialog gettingInfoProgress= new Dialog(getActivity(),R.style.CustomDialogTheme);
		gettingInfoProgress.setContentView(R.layout.lay_progress);
		GifView gifView = (GifView) gettingInfoProgress.findViewById(R.id.progressBar1);
		gifView.setImageResource(R.drawable.homeslidebtnanimation);
		gettingInfoProgress.setCancelable(false);
		
		WebView webView = (WebView) view.findViewById(R.id.webPage);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
        setHasOptionsMenu(true);
		webView.setWebViewClient(new WebViewClient(){
		    @Override
		    public void onPageStarted(WebView view, String url, Bitmap favicon) {
		        gettingInfoProgress.show();
		    }
		    @Override
		    public void onPageFinished(WebView view, String url) {
		        gettingInfoProgress.cancel();
		    }
		    // Loading the URL here and returning true keeps navigation inside this WebView instead
		    // of handing it to another app.
		    @Override
	         public boolean shouldOverrideUrlLoading(WebView view, String url){
	            view.loadUrl(url);
	            
	            return true;
		    }
		});
		webView.loadUrl("https://api.recipes.example/" + mUrl);
		return view;
	}
}
