/*
 * Builds the settings screen. A "keep_awake" preference sets the initial state of a checkbox, and
 * toggling that checkbox changes the activity window's keep-screen-on flag and writes the new
 * value back. The screen also shows the package version name and puts a custom view in the host
 * activity's action bar. The back button and the login row both restart MainFragmentActivity and
 * finish the current activity. The category and cuisine rows open their management fragments in
 * frame_container only when Utils reports internet access; otherwise a SettingPopup alert appears.
 */
package com.torlaza.mcandroid;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlaza.mcandroid.popup.SettingPopup;

public class FragmentSetting extends Fragment {
	ImageButton backbtn;
	LinearLayout linear_login, linear_next;
	TextView txt_login;
	ActionBar actionBar;
	SharedPreferences preferences;
	CheckBox checkbox;
	/**
	 * Used for the package lookup and connectivity checks, and handed to child fragments; it comes
	 * from the constructor or, failing that, from onAttach, and must be set before onCreateView
	 * runs.
	 */
	Context mContext;

	/**
	 * Public no-argument constructor, which the framework uses when it recreates the fragment; in
	 * that case mContext is filled in by onAttach.
	 */
	public FragmentSetting() {
	}

	FragmentSetting(Context context) {

		mContext = context;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// A context passed to the constructor is kept; the attaching context is used only when
		// none was given.
		if (mContext == null) {
			mContext = context;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_setting, container,
				false);

		// The instance, and with it mContext, is retained across configuration changes such as
		// rotation.
		setRetainInstance(true);

		// LoginActivity reads this same file and key at startup, so the choice made here also
		// decides whether later launches keep the screen on.
		preferences = getActivity().getSharedPreferences("keep_awake",
				Context.MODE_PRIVATE);
		// The editor is created once and captured by the checkbox listener, which reuses it on
		// every toggle.
		final SharedPreferences.Editor editor = preferences.edit();
		// The default of 1 means keep-awake is on until the user turns it off.
		int awake = preferences.getInt("awake", 1);

		PackageManager manager = mContext.getPackageManager();
		PackageInfo info = null;
		TextView version = (TextView) view.findViewById(R.id.tvVersion);

		try {
			info = manager.getPackageInfo(mContext.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		version.setText("Version No. " + info.versionName);

		checkbox = (CheckBox) view.findViewById(R.id.checkbox);
		checkbox.setGravity(Gravity.RIGHT);
		// The checked state is set before the listener is attached, so restoring the saved value
		// does not rewrite the preference or touch the window flags.
		if (awake == 1) {
			checkbox.setChecked(true);
		} else {
			checkbox.setChecked(false);
		}
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Checking adds FLAG_KEEP_SCREEN_ON and stores 1; unchecking clears the flag and
				// stores 0. The window changes right away, and the stored value persists for later
				// launches.
				if (isChecked) {
					getActivity().getWindow().addFlags(
							WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					editor.putInt("awake", 1);
					editor.commit();
					editor.apply();

				} else {
					getActivity().getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					editor.putInt("awake", 0);
					editor.commit();
					editor.apply();

				}
			}

		});
		// This is the framework action bar of the host activity, not a support action bar.
		actionBar = getActivity().getActionBar();
		actionBar.setCustomView(R.layout.custom_view);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		RelativeLayout categorylayout = (RelativeLayout) view
				.findViewById(R.id.categorylayout);
		RelativeLayout cuisineslayout = (RelativeLayout) view
				.findViewById(R.id.cuisineslayout);

		backbtn = (ImageButton) view.findViewById(R.id.btn_back);
		linear_login = (LinearLayout) view.findViewById(R.id.linear_login);
		txt_login = (TextView) view.findViewById(R.id.txt_login);
		txt_login.setText(getString(R.string.settings));
		linear_next = (LinearLayout) view.findViewById(R.id.linear_next);
		linear_next.setVisibility(View.GONE);

		// The login row and the back button behave the same way: each starts a fresh
		// MainFragmentActivity and then finishes the current activity.
		linear_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(getActivity(),
						MainFragmentActivity.class);
				startActivity(intent);
				getActivity().finish();
			}
		});

		backbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(getActivity(),
						MainFragmentActivity.class);
				startActivity(intent);
				getActivity().finish();
			}
		});
		categorylayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (Utils.isInternetAvailable(mContext)) {

					// The context is passed to FragmentManageCategory through its constructor.
					FragmentManageCategory managecategoryfragment = new FragmentManageCategory(
							mContext);
					// The transaction replaces whatever occupies frame_container and is added to
					// the back stack, so pressing Back returns to this settings screen.
					getActivity()
							.getSupportFragmentManager()
							.beginTransaction()
							.addToBackStack("managecategory")
							.replace(R.id.frame_container,
									managecategoryfragment).commit();

				} else {
					new SettingPopup(getContext())
							.alertDialog(getResources().getString(R.string.need_online_access));
				}
			}
		});

		cuisineslayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// This is the same connectivity gate as the category row, here leading to the
				// cuisines fragment under its own back-stack name.
				if (Utils.isInternetAvailable(mContext)) {
					FragmentManageCuisines managecuisinesfragment = new FragmentManageCuisines(
							mContext);
					getActivity()
							.getSupportFragmentManager()
							.beginTransaction()
							.addToBackStack("managecuisine")
							.replace(R.id.frame_container,
									managecuisinesfragment).commit();
				} else {
					new SettingPopup(getContext())
							.alertDialog(getResources().getString(R.string.need_online_access));
				}

			}
		});

		return view;
	}

}
