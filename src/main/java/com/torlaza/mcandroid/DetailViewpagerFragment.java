/*
 * Shows a swipeable pager of recipe detail pages, one for each entry of the list given to the
 * constructor. When the view is built, an inner FragmentPagerAdapter is attached. Its page count
 * is fixed from the list size, and its getItem reads each entry's "id" and "name" to create a
 * NewDetailFragment. The list and the context reach the adapter through the enclosing instance.
 */
package com.torlaza.mcandroid;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;

public class DetailViewpagerFragment extends Fragment {

    ViewPager pager = null;
    Context mContext;
    ArrayList alldatalist = new ArrayList();
    int mposition;
    public DetailViewpagerFragment() {}

    public DetailViewpagerFragment(Context mContext,int mposition,ArrayList alldatalist) {
        super();
        this.mContext =mContext;
        this.alldatalist =alldatalist;
        this.mposition = mposition;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.detailviewpager, container, false);
        // Keeps this fragment instance across configuration changes, so the list passed to the
        // constructor survives a rotation.
        setRetainInstance(true);

        mContext = getActivity();
        ViewPager vpPager = (ViewPager) rootView.findViewById(R.id.vpPager);
        // mContext is refreshed to the current activity each time the view is built. The pages
        // are added to this fragment's child fragment manager.
        MyPagerAdapter adapterViewPager = new MyPagerAdapter(getChildFragmentManager());
        vpPager.setAdapter(adapterViewPager);
        return rootView;
    }



    public class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * Read once when the adapter is created, so adding or removing list entries afterwards
         * does not change the page count.
         */
        private int NUM_ITEMS = alldatalist.size();

        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        // Returns total number of pages
        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        // Returns the fragment to display for that page
        @Override
        public Fragment getItem(int position) {
            alldatalist.get(position);
            int recipe_id = 0;
            String name = "";
            HashMap recepiedata = (HashMap) alldatalist.get(position);
            // The "id" value must parse as an int; text such as "abc" makes Integer.parseInt throw
            // NumberFormatException.
            recipe_id = Integer.parseInt(recepiedata.get("id").toString());
            name = recepiedata.get("name").toString();
            NewDetailFragment mcpage1 = new NewDetailFragment(mContext,recipe_id,name);
            return mcpage1;
        }

        // Returns the page title for the top indicator
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are zero-based, so the first page is "Page 0".
            return "Page " + position;
        }

    }




}
