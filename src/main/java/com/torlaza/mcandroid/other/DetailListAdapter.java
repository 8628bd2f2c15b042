/*
 * Adapter over a raw ArrayList whose elements must be HashMaps. Each row inflates detail_listrow
 * once, is reused through the recycled view, and shows the map's text in tv_name.
 */
package com.torlaza.mcandroid.other;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlaza.mcandroid.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One row per HashMap, showing its "ins_text" (instructions and categories of a recipe).
 */
public class DetailListAdapter extends BaseAdapter {

    Context mContext;
    /**
     * Raw list: getView casts each element to HashMap, so any other element type throws
     * ClassCastException there.
     */
    ArrayList arrayList;

    public DetailListAdapter(Context context, ArrayList array) {
        mContext = context;
        arrayList = array;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids change when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent drops the layout params of the row's root from the XML.
            view = inflater.inflate(R.layout.detail_listrow, null);
        }
        TextView tv = (TextView) view.findViewById(R.id.tv_name);
        // String.valueOf turns a missing key into the text "null" instead of throwing.
        tv.setText(String.valueOf(((HashMap) arrayList.get(i)).get("ins_text")));
        return view;
    }
}
