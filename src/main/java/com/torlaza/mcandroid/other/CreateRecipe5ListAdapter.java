/*
 * Shows category names from FragmentCreateRecipe5.catogerylist as checkbox rows. Each row's state
 * is stored in FragmentCreateRecipe5.selectedlist, a parallel list of "SELECT" or "NOT SELECT"
 * strings at the same index. A ViewHolder kept in the view tag serves recycled rows. On each bind
 * the old checkbox listener is cleared, the saved state applied, and a new listener attached that
 * writes changes back to the static list.
 */
package com.torlaza.mcandroid.other;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.torlaza.mcandroid.FragmentCreateRecipe5;
import com.torlaza.mcandroid.R;

import java.util.HashMap;

public class CreateRecipe5ListAdapter extends BaseAdapter {
    Context mContext;
    /**
     * Shared by all rows; the listener first sets holder.id to its own captured position, so its
     * write goes to the index of the row that was toggled.
     */
    ViewHolder holder;

    /**
     * Caches the row's title and checkbox; id records the position the row was last bound to.
     */
    static class ViewHolder {
        TextView cat_title;
        CheckBox checkBox;
        int id;
    }

    public CreateRecipe5ListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return FragmentCreateRecipe5.catogerylist.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        holder = null;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.create_recipe5_listrow, null);

            holder=new ViewHolder();
            holder.cat_title=(TextView)convertView.findViewById(R.id.cat_titletv);
            holder.checkBox=(CheckBox)convertView.findViewById(R.id.cat_checkbox);

            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }

        holder.id = position;

        HashMap hmp = (HashMap) FragmentCreateRecipe5.catogerylist.get(position);
        String name = hmp.get("name").toString();
        holder.cat_title.setText(name);



        // Clearing the listener first keeps setChecked from firing a recycled view's old listener,
        // which would overwrite another row's saved state.
        holder.checkBox.setOnCheckedChangeListener(null);
        // An index past the end of selectedlist counts as unchecked, so the list may be shorter
        // than the categories when rows are drawn.
        holder.checkBox.setChecked(position < FragmentCreateRecipe5.selectedlist.size()
                && "SELECT".equals(FragmentCreateRecipe5.selectedlist.get(position)));

        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                holder.id = position;
                if(b) {

                    CheckBox checkBox = (CheckBox) compoundButton;
                    // setChecked with the value the box already has does not fire the listener
                    // again.
                    checkBox.setChecked(true);

                    // Replaces the state in place; selectedlist must already hold an entry at this
                    // index, or remove throws IndexOutOfBoundsException.
                    FragmentCreateRecipe5.selectedlist.remove(holder.id);
                    FragmentCreateRecipe5.selectedlist.add(holder.id,"SELECT");
                }else{
                    CheckBox checkBox = (CheckBox) compoundButton;
                    checkBox.setChecked(false);
                    FragmentCreateRecipe5.selectedlist.remove(holder.id);
                    FragmentCreateRecipe5.selectedlist.add(holder.id,"NOT SELECT");
                }

            }
        });

        return convertView;
    }
}
