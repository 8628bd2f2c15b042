/*
 * Builds a trending screen whose footer search panel slides in and out. onCreateView sets up the
 * action bar and routes clicks from two images and the filter, hide and back buttons to this
 * fragment's own onClick. The filter button reveals the search layout with a slide animation and
 * hides the upper footer at once. The hide button animates the search layout away and hides it,
 * then uses two delayed posts to bring the upper footer back: at 500 ms a hold animation starts,
 * and at 1200 ms the footer becomes visible. Back finishes the host activity.
 */
package com.torlaza.mcandroid;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class FragmentTrending extends Fragment implements View.OnClickListener {
	RelativeLayout relativeLayout, uperFooterLayout;
	Button filterButton, hideButton, btn_back;
	/**
	 * Each click and the delayed runnable replace this shared field, so it always holds the most
	 * recently loaded animation.
	 */
	Animation animation;
	/**
	 * Used to load animations; it falls back to the activity when the no-argument constructor was
	 * used.
	 */
	Context context;
	ActionBar actionBar;

	public FragmentTrending() {
	}

	public FragmentTrending(Context context) {

		this.context = context;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_trending, container, false);
		setRetainInstance(true);
		if (context == null) {
			context = getActivity();
		}

		actionBar = getActivity().getActionBar();
		actionBar.setCustomView(R.layout.custom_view);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		filterButton = (Button) v.findViewById(R.id.filterbutton);
		hideButton = (Button) v.findViewById(R.id.portraithidebutton);
		relativeLayout = (RelativeLayout) v
				.findViewById(R.id.footerSearchlayout);
		uperFooterLayout = (RelativeLayout) v
				.findViewById(R.id.uperfooterlayout);
		btn_back = (Button) v.findViewById(R.id.btn_back);
		ImageView imageview1 = (ImageView) v.findViewById(R.id.ImageView_item);
		ImageView imageview2 = (ImageView) v.findViewById(R.id.ImageView_item2);
		imageview1.setOnClickListener(this);
		imageview2.setOnClickListener(this);
		filterButton.setOnClickListener(this);
		hideButton.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		return v;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_back:
			getActivity().finish();
			break;
		case R.id.filterbutton:
			// The layout is made visible before its animation starts, so the slide-in can be seen.
			relativeLayout.setVisibility(View.VISIBLE);
			uperFooterLayout.setVisibility(View.GONE);
			animation = AnimationUtils.loadAnimation(context,
					R.anim.translate);
			animation.setDuration(1000);
			relativeLayout.startAnimation(animation);
			break;
		case R.id.portraithidebutton:
			animation = AnimationUtils.loadAnimation(context,
					R.anim.translate2);
			animation.setDuration(1000);
			relativeLayout.startAnimation(animation);
			relativeLayout.setVisibility(View.GONE);
			// A Handler created without a looper binds to the current thread's looper. onClick
			// runs on the main thread, so both runnables run there too. The hold animation starts
			// at 500 ms and lasts 800 ms, ending at 1300 ms, while the footer is made visible at
			// 1200 ms.
			Handler handler1 = new Handler();
			handler1.postDelayed(new Runnable() {
				@Override
				public void run() {

					animation = AnimationUtils.loadAnimation(context,
							R.anim.hold);
					animation.setDuration(800);
					uperFooterLayout.startAnimation(animation);
				}
			}, 500);
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					uperFooterLayout.setVisibility(View.VISIBLE);

				}
			}, 1200);
			break;

		}

	}
}
