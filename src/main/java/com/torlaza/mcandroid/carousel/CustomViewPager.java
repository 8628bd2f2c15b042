/*
 * Adds no behaviour to ViewPager; layout inflation calls the two-argument constructor, so it must
 * stay.
 */
package com.torlaza.mcandroid.carousel;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The home carousel's pager; inflated from the layout.
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
