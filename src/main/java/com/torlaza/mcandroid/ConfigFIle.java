/*
 * Holds app-wide static settings and helpers: the preference file name, server URLs, and many
 * public mutable flags and values that any screen can read or change for as long as the process
 * lives. It also has helpers that set view margins, build the home-menu entries, measure the
 * display, recolor the text cursor and pick activity transition animations. The flags have no
 * synchronization and are reset only when the process restarts.
 */
package com.torlaza.mcandroid;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ConfigFIle {
    /**
     * Preference file name; EditRecipe opens its SharedPreferences under this name in private
     * mode.
     */
    public static String PREFSNAME="mcandroid";
    public static String baseurl="https://api.recipes.example";
    /**
     * Built from baseurl once, when the class is first loaded, so reassigning baseurl later leaves
     * this URL and the other derived ones unchanged.
     */
    public static String loginUrl=baseurl+"/api/auth";
    public static String forgotUrl=baseurl+"/api/auth/user/forgotpassword?Email={User email}&authcode=AUTH_CODE_PLACEHOLDER";
    public static String accountUrl=baseurl+"/api/account";

    public static String termsofuseurl="https://www.recipes.example/conditions-of-use";



    public static int allowed= 0;

    public static int stored= 0;
    public static boolean previous= false;
    public static boolean filter_previous= true;
    public static boolean change= false;
    public static int catId= 0;
    public static boolean systemvalue= false;
    public static int sort= 0;
    public static boolean edit= false;
    public static boolean addshoppinglist= false;
    public static int recipeid= 0;
    public static int img_width= 160;
    public static int img_height= 200;
    public static int margin=180;
    public static boolean recipeactive= false;
    public static String recipback="";
    public static String scaling="";
    public static String categoryName="";
    public static int cookbookId;
    public static String cookbookName="";
    public static boolean addLongTask = false;
    public static boolean order_flag = false;
    public static boolean order_flag1 = false;
    public static boolean order_flag2 = false;
    public static boolean order_flag3 = false;
    public static boolean order_flag4 = false;
    public static boolean order_flag5 = false;
    public static boolean order_flag6 = false;
    public static boolean order_flag7 = false;
    public static boolean order_flag_date = false;
    public static boolean order_save = false;
    public static boolean applyAddedFilter = false;
    public static boolean applyAddedFilter2 = false;
    public static boolean orderByAdded = false;
    public static boolean orderByAdded2 = false;
    public static boolean applyTypeFilter = false;
    public static boolean orderByType = false;
    public static boolean applyShoppingItemfilter = false;
    public static boolean orderByName = false;
    public static boolean applyDateFilter = false;
    public static boolean applyStoreLocatioFilter = false;
    public static boolean orderByStore = false;
    public static boolean applyNameFilter = false;
    public static boolean deleteRowButton = false;
    public static boolean editRowButton = false;
    public static boolean applyCategoryFilter = false;
    public static boolean applyCuisinefilter = false;
    public static boolean applyfilter = false;
    public static boolean createShoppingSelected = false;
    public static boolean existingSelected = false;
    public static float ppi;
    public static Boolean searchEnable = false;
    public static String searchText = "";

    /**
     * Sets all four margins in pixels, but only when the view's layout params support margins; for
     * any other params type it does nothing.
     */
    public static void setMargins (View v,int l,int t,int r,int b) {

        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t,r, b);
            // The params object is changed in place, and that alone does not start a new layout
            // pass, so requestLayout is needed for the new margins to show.
            v.requestLayout();
        }
    }


    /**
     * Refills the caller's list in place: it is cleared first, then gets one map per home-screen
     * entry with the keys title, description and image, where image holds a drawable resource id.
     */
    public static void data(Context mContext,ArrayList<Map<String, Object>> data) {
        data.clear();
        String title[] = { mContext.getString(R.string.my_cookbooks), mContext.getString(R.string.my_recipes), mContext.getString(R.string.my_shopping) };
        String desc[] = {
                mContext.getString(R.string.my_cookbooks_desc),
                mContext.getString(R.string.my_recipes_desc),
                mContext.getString(R.string.my_shopping_desc) };
        int[] imges = new int[] { R.drawable.home_mycookbookicon, R.drawable.home_myrecipeicon,
                R.drawable.home_shoppinglisticon };

        // The loop runs to title.length, so desc and imges must have at least as many entries or
        // indexing throws; all three arrays hold three items.
        for (int i = 0; i < title.length; i++) {
            Map<String, Object> datum = new HashMap<String, Object>();
            datum.put("title", title[i]);
            datum.put("description", desc[i]);
            datum.put("image", imges[i]);
            data.add(datum);
        }

    }

    /**
     * Returns the default display width in pixels, minus 400 when the current configuration is
     * landscape; for example, a 1920-wide landscape display gives 1520.
     */
    public static int getWidth(Context mContext) {
        int width;
        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Only SDK levels above 11 try Display.getSize; if that method is missing at run time, the
        // NoSuchMethodError is caught and the width comes from the older getWidth, with the same
        // landscape reduction.
        if (Build.VERSION.SDK_INT > 11) { // 11 = Build.VERSION_CODES.HONEYCOMB
            Point size = new Point();
            try {
                display.getSize(size);
                width = size.x;
                if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    width = size.x - 400;
                }
            } catch (java.lang.NoSuchMethodError ignore) { // Older device
                width = display.getWidth();
                if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    width = display.getWidth()-400;
                }
            }
        } else {
            width = display.getWidth();
            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                width = display.getWidth()-400;
            }
        }
        return width;

    }

    /**
     * Uses the same lookup as getWidth, but for height and with no landscape adjustment, so the
     * raw display height is returned in every orientation.
     */
    public static int getHeight(Context mContext) {
        int height;
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        if (Build.VERSION.SDK_INT > 11) { // 11 = Build.VERSION_CODES.HONEYCOMB
            Point size = new Point();
            try {
                display.getSize(size);
                height = size.y;
            } catch (java.lang.NoSuchMethodError ignore) { // Older device
                height = display.getHeight();
            }
        } else {
            height = display.getHeight();
        }
        return height;
    }
    /**
     * Uses reflection to set TextView's mCursorDrawableRes field to the cursor_xml drawable; any
     * failure, such as the field not existing on the running platform, is caught and ignored, and
     * the default cursor stays.
     */
    public static void setCursorColor(EditText view) {
        try {
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(view, R.drawable.cursor_xml);
        } catch (Exception ignored) {
        }
    }

    /**
     * Each transition helper only changes the animation of the activity switch just started or
     * finished, so it must be called right after startActivity or finish.
     */
    public static void backActivityTrasaction(Activity activity) {
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
    public static void pushActivityTrasaction(Activity activity) {
        activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
    public static void flipActivityTrasaction(Activity activity) {
        activity.overridePendingTransition(R.anim.flipin, R.anim.flip_out);
    }
    /**
     * Uses the same two flip animations as flipActivityTrasaction, with enter and exit swapped.
     */
    public static void flipActivityTrasaction2(Activity activity) {
        activity.overridePendingTransition(R.anim.flip_out, R.anim.flipin);
    }
    public static void startWindowAnimations(Activity mContext)
    {
    }
    public static void startWindowAnimations(FragmentActivity mContext)
    {
    }

}
