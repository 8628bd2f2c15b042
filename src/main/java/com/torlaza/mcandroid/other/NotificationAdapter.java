/*
 * Expandable list adapter in which list holds one inner list of body lines per notification. Group
 * headings come from NotificationsActivity's static lists at the same group position, so those
 * lists need at least as many entries as list has groups. Groups use the platform's two-line row
 * and children use detail_listrow; both are reused through the recycled view.
 */
package com.torlaza.mcandroid.other;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.torlaza.mcandroid.NotificationsActivity;
import com.torlaza.mcandroid.R;

import java.util.ArrayList;

/**
 * One group per notification: heading and date from NotificationsActivity.arrayList1/arrayList2,
 * the body lines as children.
 */
public class NotificationAdapter extends BaseExpandableListAdapter {

    Context mContext;
    /**
     * The outer index is the group and the inner index the child; an empty inner list shows a
     * heading with nothing under it.
     */
    ArrayList<ArrayList<String>> list;

    public NotificationAdapter(Context context, ArrayList<ArrayList<String>> list) {
        mContext = context;
        this.list = list;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return list.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as ids; because hasStableIds returns false, the list does not keep them
        // across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        // A recycled row is refilled rather than inflated again. text1 gets the heading and text2
        // the date from the static lists at groupPosition, and a shorter static list throws
        // IndexOutOfBoundsException.
        if (view == null) {
            // Passing parent with attachToRoot false keeps the row's layout params without adding
            // the row to parent.
            view = LayoutInflater.from(mContext).inflate(android.R.layout.simple_expandable_list_item_2, parent, false);
        }
        ((TextView) view.findViewById(android.R.id.text1)).setText(NotificationsActivity.arrayList1.get(groupPosition));
        ((TextView) view.findViewById(android.R.id.text2)).setText(NotificationsActivity.arrayList2.get(groupPosition));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        if (view == null) {
            // Child rows use the same detail_listrow layout as DetailListAdapter and show one body
            // line in tv_name.
            view = LayoutInflater.from(mContext).inflate(R.layout.detail_listrow, parent, false);
        }
        ((TextView) view.findViewById(R.id.tv_name)).setText(list.get(groupPosition).get(childPosition));
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children cannot be selected and get no click events.
        return false;
    }
}
