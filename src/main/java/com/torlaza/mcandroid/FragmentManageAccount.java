/*
 * Shows the account screen with back, refer and share buttons, handled by one onClick. Back
 * finishes the activity. Refer and share both open FragmentReffer in frame_container and close the
 * navigation drawer, which is looked up in the activity's window.
 */
package com.torlaza.mcandroid;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

public class FragmentManageAccount extends Fragment implements View.OnClickListener{

	ActionBar actionBar;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	Fragment fragment;

	public FragmentManageAccount(){

	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
 
        View rootView = inflater.inflate(R.layout.fragment_account, container,false);
        setRetainInstance(true);

		//Action Bar
		actionBar = getActivity().getActionBar();
		actionBar.setCustomView(R.layout.custom_view);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);

		Button button = (Button)rootView.findViewById(R.id.btn_back);
		button.setOnClickListener(this);

		Button btn_refer = (Button)rootView.findViewById(R.id.btn_refer);
		btn_refer.setOnClickListener(this);
		
		Button btnShare = (Button) rootView.findViewById(R.id.btn_share);
		btnShare.setOnClickListener(this);

		// mDrawerLayout and mDrawerList refer to the views in the activity's on-screen
		// hierarchy.
		View view = getActivity().getWindow().getDecorView();
		// The drawer is part of the activity layout, not of rootView, so it is found through the
		// decor view.
		mDrawerLayout = (DrawerLayout) view.findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) view.findViewById(R.id.list_slidermenu);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_back:
			getActivity().finish();
			break;
			
		case R.id.btn_share:
			// Share and refer open the same screen.
			fragment = new FragmentReffer(getActivity());
			break;
			
		case R.id.btn_refer:
			fragment = new FragmentReffer(getActivity());
			break;

		}
		// fragment keeps its value between clicks, so a back tap with no earlier refer or share
		// tap reaches the log branch after finish.
		if (fragment != null) {
			getActivity().getSupportFragmentManager().beginTransaction()
			.replace(R.id.frame_container, fragment).commit();
			// close the drawer
			mDrawerLayout.closeDrawer(mDrawerList);
		} else {
			// error in creating fragment
			Log.e("MainActivity", "Error in creating fragment");
		}
	}
}
