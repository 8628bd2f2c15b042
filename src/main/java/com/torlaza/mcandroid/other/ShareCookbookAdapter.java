package com.torlaza.mcandroid.other;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlaza.mcandroid.R;

import java.util.ArrayList;

/**
 * Cookbook names to share into; the list view handles the clicks.
 */
public class ShareCookbookAdapter extends BaseAdapter {

    Context mContext;
    ArrayList<String> names;

    public ShareCookbookAdapter(Context context, ArrayList<String> names) {
        mContext = context;
        this.names = names;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int i) {
        return names.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.create_recipe_listrow, null);
        }
        TextView tv = (TextView) view.findViewById(R.id.createReciperowTv);
        tv.setText(names.get(i));
        return view;
    }
}
