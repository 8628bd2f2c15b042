/*
 * Supplies the home carousel's pages to a ViewPager. The adapter reports 3000 pages but maps each
 * page index onto one of three ItemFragment positions, so the same three items repeat as the user
 * swipes. Each page fragment is built from the hosting HomeFragment's activity, the reduced
 * position and the shared static scale.
 */
package com.torlaza.mcandroid.carousel;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.torlaza.mcandroid.HomeFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CarouselPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
    private FragmentManager fragmentManager;
    public static final float BIG_SCALE = 1.0f;
    public static float scale;
    private HomeFragment context;
    List<Fragment> mFragments = new ArrayList<>();
    public ArrayList<Map<String, Object>> songsList;

    public CarouselPagerAdapter(HomeFragment context, FragmentManager fm, ArrayList<Map<String, Object>> songsList) {
        super(fm);
        fragmentManager = fm;
        this.context = context;
        this.songsList = songsList;
    }

    @Override
    public Fragment getItem(int position) {
        scale = BIG_SCALE;
        // The carousel cycles through three items
        position = position % 3;
        return ItemFragment.newInstance(context.getActivity(), position, scale);
    }

    @Override
    public int getCount() {
        // 3000 is a multiple of three, so the pages cycle evenly through the three items.
        return 3000;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }
}
