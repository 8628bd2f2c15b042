/*
 * Shows one row per map in a list, with each row's text taken from the map's "name" value, and
 * highlights the selected row. getView fills a row from the map at its position and picks the
 * row's background from the Data entry at that same position. A row click first tells any
 * registered CallbackListener the row's name, then leaves only that row's Data flag set and
 * redraws the list. The Data list must therefore hold at least as many entries as the map list.
 */
package com.torlaza.mcandroid.other;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlaza.mcandroid.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AddListAdapter extends BaseAdapter {
	Activity activity;
	ArrayList<HashMap> arrayList;
	Context context;
	ListView listView_title;
	ArrayList<String> arrayListDate;
	ArrayList<Integer> arraylistType;
	RelativeLayout linearLayout;
	ArrayList<Data> datas;
	Fragment fragment;
	View convertVW;

	public AddListAdapter() {
		super();
	}

	public AddListAdapter(ArrayList arrayList,
						  ArrayList<String> arrayList_name, ArrayList<String> arrayList_id,
						  ListView listView_title, Activity context,
						  ArrayList<Data> d, ArrayList<String> categoryValue) {
		this.context = context;
		this.arrayList = arrayList;
		this.listView_title = listView_title;
		this.activity = context;
		this.datas = d;
	}

	@Override
	public int getCount() {
		return arrayList.size();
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
			// A recycled row skips inflation, but its views are still looked up again on every
			// call.
			convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.add_list, null);
			convertVW = convertView;
		}
		linearLayout = (RelativeLayout) convertView.findViewById(R.id.linearLayout1);
		final TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);

		tv_name.setText(arrayList.get(position).get("name").toString());
		// The listener is set again on each call because a recycled row must act on its new
		// position, not the one it was first built for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = tv_name.getText().toString();

				notifyItemClicked(name);
				// Clearing every flag before setting one leaves exactly one row selected.
				// notifyDataSetChanged then redraws all rows so the old highlight disappears.
				for (int i = 0; i < datas.size(); i++) {
					datas.get(i).setSelected(false);
				}
				datas.get(position).setSelected(true);
				notifyDataSetChanged();

				v.setSelected(true);
			}
		});
		if (datas.get(position).isSelected()) {
			linearLayout.setBackgroundResource(R.drawable.selecthover);
		} else {
			// setBackground exists only from API 16 (Jelly Bean), so older devices clear the
			// background through setBackgroundDrawable.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
				linearLayout.setBackground(null);
			} else {
				linearLayout.setBackgroundDrawable(null);

			}
		}
		return convertView;
	}


	CallbackListener callbackListener = null;
	// Declaring the interface
	public interface CallbackListener {
		void onItemClicked(String name);
	}

	// Registers the listener that is told which item was clicked
	public void setCallbackListener(CallbackListener listener) {
		this.callbackListener = listener;
	}

	// Passes the clicked item's name to the listener, if one is set
	private void notifyItemClicked(String name) {
		if (callbackListener != null) {
			callbackListener.onItemClicked(name);
		}
	}

}
