/*
 * Feeds a ListView with rows that show a name and a date, taken from two parallel string lists at
 * the same index. The row count comes from the name list alone. Each row reuses the recycled view
 * the list passes in when there is one, and inflates list_adapter only otherwise.
 */
package com.torlaza.mcandroid;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class MyRecipyAdapter extends BaseAdapter {

	Context context;
	ArrayList<String> arrayList;
	/**
	 * Read at the same positions as arrayList, so it must hold at least as many entries; a shorter
	 * list makes getView throw IndexOutOfBoundsException.
	 */
	ArrayList<String> arrayListDate;
	View convertVW;
	Fragment fragment;
	Activity activity;

	public MyRecipyAdapter(Context context, ArrayList<String> arrayList,
			ArrayList<String> arrayList1, ListView listV, Activity activity) {
		this.context = context;
		this.arrayList = arrayList;
		this.arrayListDate = arrayList1;
		this.activity = activity;

	}

	@Override
	public int getCount() {
		// Only the name list sets the row count, so the date list never adds or removes rows.
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A recycled row already contains tv_name and tv_date. Inflating only when none is passed
		// avoids rebuilding views while scrolling, and the text below is reset on every call.
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.list_adapter, null);
		}

		TextView txtName = (TextView) convertView.findViewById(R.id.tv_name);
		TextView txtDate = (TextView) convertView.findViewById(R.id.tv_date);

		// Both text fields are written on every call, so a recycled row never keeps the text of
		// the position it showed before.
		txtName.setText(arrayList.get(position));
		txtDate.setText(arrayListDate.get(position));

		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				

			}
		});

		return convertView;
	}
}
