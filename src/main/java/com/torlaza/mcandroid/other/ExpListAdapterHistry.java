/*
 * Backs an ExpandableListView whose groups are the strings in parentList and whose children are
 * the string lists stored in childMap under each group title. Only one group stays expanded.
 * onGroupExpanded collapses the group recorded in lastExpandedGroupPosition, and getGroupView also
 * updates that field whenever it draws an expanded group.
 */
package com.torlaza.mcandroid.other;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.torlaza.mcandroid.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ExpListAdapterHistry extends BaseExpandableListAdapter {

    MyShoppingListItemAdapter.CallbackListener callbackListener=null;
    ExpandableListView listView;
    ArrayList<String> parentList;
    HashMap<String, java.util.ArrayList<String> > childMap;
    View view2;
    private Context mContext;

    public ExpListAdapterHistry(Context mContext, ArrayList<String> parentList, HashMap<String, java.util.ArrayList<String>> childMap, ExpandableListView listView) {
        this.mContext = mContext;
        this.parentList = parentList;
        this.childMap = childMap;
        this.listView = listView;
    }

    @Override
    public int getGroupCount() {
        return parentList.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // Every group title must be a key in childMap; otherwise this lookup returns null and the
        // size call throws.
        return childMap.get(parentList.get(i)).size();
    }

    @Override
    public Object getGroup(int i) {
        return parentList.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return childMap.get(parentList.get(i)).get(i1);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they do not stay stable when the data changes.
        return false;
    }

    @Override
    public View getGroupView(int i, boolean b, View convertView, ViewGroup viewGroup) {

        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.item_parent_layout, null);
        }

        // Drawing an expanded group records it, so a group expanded by any path is the one
        // collapsed next.
        if (b) {
            lastExpandedGroupPosition = i;
        }
        TextView parentTv = convertView.findViewById(R.id.titleTv);
        parentTv.setText(parentList.get(i));
        return convertView;
    }

    /**
     * Starts at 0 before any expansion, so expanding another group first calls collapseGroup on
     * group 0.
     */
    int lastExpandedGroupPosition;

    @Override
    public View getChildView(int i, int i1, boolean b, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.item_child_layout, null);
        }

        TextView amounttv=(TextView) convertView.findViewById(R.id.amounttv);
        TextView unittv=(TextView) convertView.findViewById(R.id.unittv);
        TextView storetv=(TextView) convertView.findViewById(R.id.storeTv);

        // The child string fills all three text views alike.
        String amount = (String) getChild(i, i1);
        amounttv.setText(amount);
        unittv.setText(amount);
        storetv.setText(amount);

        return convertView;
    }

    // Keeps only one group expanded at a time.
    @Override
    public void onGroupExpanded(int groupPosition) {
        // For example, with group 1 open and group 3 being expanded, group 1 is collapsed and 3
        // becomes the tracked group; expanding the tracked group again collapses nothing.
        if (groupPosition != lastExpandedGroupPosition) {
            listView.collapseGroup(lastExpandedGroupPosition);
            lastExpandedGroupPosition = groupPosition;

        }
        super.onGroupExpanded(groupPosition);

        lastExpandedGroupPosition = groupPosition;

    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }
}
