/*
 * Shows each element of the given list as one text row, using the element's toString(). The list
 * is kept by reference, so later changes to it appear after notifyDataSetChanged. Recycled rows
 * are reused through convertView, and only their text is reset.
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

public class CreateRecipeListAdapter extends BaseAdapter {

    Context mContext;
    ArrayList arrayList;

    public CreateRecipeListAdapter(Context context,ArrayList array) {
        mContext = context;
        arrayList = array;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports its position as its id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent means the layout params on the row's XML root are not
            // applied.
            view = inflater.inflate(R.layout.create_recipe_listrow, null);
        }
        TextView createreciperowTv = (TextView)view.findViewById(R.id.createReciperowTv);
        // A null element throws here, since toString() is called on it directly.
        createreciperowTv.setText(arrayList.get(i).toString());
        return  view;

    }
}
