/*
 * Lists names with their matching date strings in a ListView, one row for each index of two
 * parallel lists. getCount follows the name list, so the date list needs at least as many entries.
 * Rows are recycled through convertView. Each row's original background is kept in its tag and
 * restored on every bind, so a long-click highlight does not carry over to rows that reuse the
 * view.
 */
package com.torlaza.mcandroid.other;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torlaza.mcandroid.R;

import java.util.ArrayList;

public class CreateRecipe5Adapter extends BaseAdapter {

    Context context;
    ArrayList<String> arrayList, arrayListDate;
    Activity activity;
    View view;

    public CreateRecipe5Adapter(Context context, ArrayList<String> arrayList1, ArrayList<String> arrayListDate_, ListView listView, Activity activity) {
        this.context = context;
        arrayList = arrayList1;
        arrayListDate = arrayListDate_;
        this.activity = activity;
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
        // Every row reports its position as its id, so ids are unique per row.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.list_adapter_recip5, null);
            // The tag holds the background from inflation, so later binds can undo the highlight.
            view.setTag(view.getBackground());
        }
        view.setBackgroundDrawable((Drawable) view.getTag());
        TextView tv = (TextView) view.findViewById(R.id.tv_name);
        TextView tv2 = (TextView) view.findViewById(R.id.tv_date);
        tv.setText(arrayList.get(i));
        tv2.setText(arrayListDate.get(i));

        // Setting a listener makes the row itself clickable, so plain taps are handled here and do
        // nothing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Highlight the row on long click
                view.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.default_select)));
                // Returning true consumes the long click, so no ordinary click follows it.
                return true;
            }
        });

        return view;

    }
}
