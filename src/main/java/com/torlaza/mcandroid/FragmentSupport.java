/*
 * Shows a support web page in a WebView with JavaScript enabled. Each page load is covered by a
 * non-cancelable animated progress dialog. WebViewClient callbacks show that dialog when a page
 * starts loading and cancel it when loading finishes, and they keep link navigation inside the
 * WebView. The back button swaps in a new HomeFragment. onDestroyView stops loading and dismisses
 * the dialog so it cannot outlive the view.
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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.torlaza.mcandroid.gif.GifView;

public class FragmentSupport extends Fragment {

	Context mContext;
	ActionBar actionBar;
	Button backbtn;
	Dialog progressDialog;

	/**
	 * No-argument constructor for framework recreation; mContext is then taken from the activity
	 * in onCreateView.
	 */
	public FragmentSupport() {

	}

	public FragmentSupport(Context context) {

		mContext = context;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_support, container,
				false);
		setRetainInstance(true);
		if (mContext == null) {
			mContext = getActivity();
		}

		actionBar = getActivity().getActionBar();
		actionBar.setCustomView(R.layout.custom_view);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);

		backbtn = (Button) view.findViewById(R.id.btn_back);

		backbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The container is replaced without addToBackStack, so this screen is not put on
				// the back stack when home is shown.
				Fragment fragment = new HomeFragment(mContext);
				getActivity().getSupportFragmentManager().beginTransaction()
						.replace(R.id.frame_container, fragment).commit();

			}
		});

		// One dialog is built per view. The WebViewClient callbacks use it through the captured
		// local, and onDestroyView reaches it through progressDialog.
		final Dialog dialog = new Dialog(getActivity(),
				R.style.CustomDialogTheme);
		dialog.setContentView(R.layout.lay_progress);
		GifView progressBar = (com.torlaza.mcandroid.gif.GifView) dialog
				.findViewById(R.id.progressBar1);
		progressBar.setImageResource(R.drawable.homeslidebtnanimation);
		// Because the dialog is not cancelable, the user cannot dismiss it; only onPageFinished or
		// onDestroyView closes it.
		dialog.setCancelable(false);
		progressDialog = dialog;

		final WebView webPage = (WebView) view.findViewById(R.id.webPage);

		webPage.getSettings().setJavaScriptEnabled(true);
		setHasOptionsMenu(true);

		webPage.setWebViewClient(new WebViewClient() {

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				dialog.show();
			}

			public void onPageFinished(WebView view, String url) {
				dialog.cancel();
			}

			// Loading the URL here and returning true tells the WebView that the host handled the
			// navigation, so links stay in this view.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Keep every link inside this WebView
				view.loadUrl(url);
				return true;
			}
		});

		webPage.loadUrl("http://support.app-vendor.example");
		return view;
	}

	@Override
	public void onDestroyView() {
		if (getView() != null) {
			// The WebView is looked up again because onCreateView held it only in a local
			// variable.
			WebView webPage = (WebView) getView().findViewById(R.id.webPage);
			if (webPage != null) {
				webPage.stopLoading();
			}
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Setting the field to null means a later call skips the dismiss.
			progressDialog = null;
		}
		// The superclass is called last so that the cleanup runs while the view still exists.
		super.onDestroyView();
	}
}
