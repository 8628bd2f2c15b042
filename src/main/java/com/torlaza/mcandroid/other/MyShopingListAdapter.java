/*
 * Binds shopping lists to rows of the list_adapter layout, each with edit and delete buttons and a
 * tap that opens the list's items. Edit and delete check connectivity first and show a
 * SettingPopup: a rename field or a yes/no confirmation. Its button then passes the row position
 * and the new or current name to the EditShoppingCallback. Offline, they only show a notice. A row
 * tap restyles the row and, when online, replaces frame_container with a MyShoppingListItem
 * fragment on the back stack.
 */
package com.torlaza.mcandroid.other;

import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torlaza.mcandroid.ConfigFIle;
import com.torlaza.mcandroid.MyShoppingListItem;
import com.torlaza.mcandroid.R;
import com.torlaza.mcandroid.interfaces.EditShoppingCallback;
import com.torlaza.mcandroid.interfaces.PopupCallback;
import com.torlaza.mcandroid.interfaces.SettingPopupCallback;
import com.torlaza.mcandroid.popup.SettingPopup;

import java.util.ArrayList;
import java.util.HashMap;

import org.brickred.socialauth.android.Util;

public class MyShopingListAdapter extends BaseAdapter {
	FragmentActivity activity;
	ArrayList allDataList;
	/**
	 * arrayList holds list names and arrayListId their ids; both are read by row position
	 * alongside allDataList and datas.
	 */
	ArrayList<String> arrayList, arrayListDate, arrayListId;
	LinearLayout linearLayout;
	View convertVW;
	Fragment fragment;
	ListView listView_title;
	ArrayList<Data> datas;
	
	/**
	 * Stays null until setOnEditShoppingClickListener is called; both popup callbacks check it
	 * before use.
	 */
	EditShoppingCallback callback;

	public MyShopingListAdapter(ArrayList allDataList,
			ArrayList<String> arrayList, ArrayList<String> arrayListDate,
			ListView listView_title,FragmentActivity activity,
			ArrayList<Data> datas, ArrayList<String> arrayListId) {
		this.allDataList = allDataList;
		this.arrayList = arrayList;
		this.listView_title = listView_title;
		this.arrayListDate = arrayListDate;
		this.activity = activity;
		this.datas = datas;
		this.arrayListId = arrayListId;

	}

	public MyShopingListAdapter() {

	}
	public void setOnEditShoppingClickListener(EditShoppingCallback onEditShoppingClickListener){
		this.callback = onEditShoppingClickListener;
	}
	@Override
	public int getCount() {
		// The count comes from allDataList, so arrayList, arrayListId and datas must have at least
		// as many entries for getView and the click handlers.
		return allDataList.size();
	}

	@Override
	public StateListItem getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) activity
					.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.list_adapter, null);
			convertVW = convertView;
		}
		linearLayout = (LinearLayout) convertView
				.findViewById(R.id.linearLayout1);

		final LinearLayout linearparent = (LinearLayout) convertView
				.findViewById(R.id.linear);
		final TextView tv_name = (TextView) convertView
				.findViewById(R.id.tv_name);
		final TextView tv_date = (TextView) convertView.findViewById(R.id.tv_date);
		ImageView type_image = (ImageView) convertView
				.findViewById(R.id.type_image);

		final ImageButton btn_edit = (ImageButton) convertView
				.findViewById(R.id.btn_edit);

		btn_edit.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View paramView) {
				if(com.torlaza.mcandroid.Utils.isInternetAvailable(activity))
				{
					final SettingPopup popup = new SettingPopup(activity);
					// The rename field is prefilled with the row's current name. The popup is
					// released before the callback receives the position and the edited text.
					popup.popupMethodEdit(activity.getString(R.string.update), activity.getString(R.string.rename_your_shopping), arrayList.get(position), false, new SettingPopupCallback() {
						
						@Override
						public void popupButtonCallback(EditText editText) {
							popup.release();
							if (callback != null) {
								callback.editShopping(position, editText.getText().toString());
							}
						}
					});
				}
				else
				{
					new SettingPopup(activity).alertDialog(activity.getResources().getString(R.string.need_online_access));
				}
				
			}
		});
		final ImageButton btn_delete = (ImageButton) convertView
				.findViewById(R.id.btn_delete);
		// Visibility is decided when the row is bound, so the click handler checks connectivity
		// again in case it changed since.
		if(com.torlaza.mcandroid.Utils.isInternetAvailable(activity))
		{
			btn_delete.setVisibility(View.VISIBLE);
		}
		else
		{
			btn_delete.setVisibility(View.GONE);
		}
		btn_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				if(com.torlaza.mcandroid.Utils.isInternetAvailable(activity))
				{
					final SettingPopup popup = new SettingPopup(activity);
					popup.PopupMsgAll(activity.getString(R.string.delete_shopping_list), R.drawable.alert_delete_msg, activity.getString(R.string.yes), activity.getString(R.string.no), new PopupCallback() {
						
						@Override
						public void popupButtonCallback() {
							popup.release();
							if (callback != null) {
								// Passes the current name from arrayList alongside the position.
								callback.deleteShopping(position,arrayList.get(position));
							}
							
						}
					});
				}
				else
				{
					new SettingPopup(activity).alertDialog(activity.getResources().getString(R.string.need_online_access));
				}
			}
		});
	

		HashMap map = (HashMap) allDataList.get(position);
		// Online, the name comes from arrayList; offline, it comes from the map's "name" value.
		// The date always comes from the map, and toString throws a NullPointerException if "date"
		// is missing.
		if(Util.isNetworkAvailable(activity))
		{
			tv_name.setText(arrayList.get(position));
			tv_date.setText(map.get("date").toString());
		} else
		{
			tv_name.setText(map.get("name").toString());
			tv_date.setText(map.get("date").toString());
		}

		AbsListView.OnScrollListener onscrolllistner = new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}

		};
		// Both scroll callbacks are empty, and this replaces any scroll listener on the ListView
		// each time a row is bound.
		listView_title.setOnScrollListener(onscrolllistner);

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_name.getText().toString();
				// The tapped row switches to alternate button icons, a red1 background and white
				// text before anything opens.
				btn_edit.setImageResource(R.drawable.btn_edit3);
				btn_delete.setImageResource(R.drawable.btn_delete3);
				linearparent.setBackgroundColor(ContextCompat
						.getColor(activity, R.color.red1));
				tv_name.setTextColor(Color.WHITE);
				tv_date.setTextColor(Color.WHITE);
				ConfigFIle.order_flag3 = false;
				if(com.torlaza.mcandroid.Utils.isInternetAvailable(activity))
				{
					// The fragment receives the id and name at this position.
					fragment = new MyShoppingListItem(activity,
							arrayListId.get(position),(arrayList.get(position)));
				}
			else{
				fragment = null;
				final SettingPopup popup = new SettingPopup(activity);
				popup.PopupMsgAll(activity.getString(R.string.need_online_access), R.drawable.alert_message, activity.getString(R.string.ok), "", new PopupCallback() {
					
					@Override
					public void popupButtonCallback() {
						popup.release();		
					}
				});
			 }	
				// fragment is a field. An offline tap clears it, so no list opens.
				if (fragment != null) {
					// Adding to the back stack lets Back return to the shopping lists.
					activity.getSupportFragmentManager()
					.beginTransaction().addToBackStack("myshoppingitem")
							.replace(R.id.frame_container, fragment).commit();
				} else {
					// error in creating fragment
					Log.e("MainActivity", "Error in creating fragment");
				}

			}
		});
		// Both branches set the background because a recycled view keeps the previous row's
		// background.
		if (datas.get(position).isSelected()) {
			linearLayout.setBackgroundResource(R.drawable.selecthover);

		} else {
			if (Build.VERSION.SDK_INT >= 16) {
				linearLayout.setBackground(null);
			} else {
				linearLayout.setBackgroundDrawable(null);
			}

		}

		return convertView;
	}

}
