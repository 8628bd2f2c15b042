/*
 * Builds the app's home screen: it locks orientation on portrait-only devices, sets up the action
 * bar, clears stored search terms, wires the account, settings, logout and drawer buttons, and
 * fills a carousel pager with a computed negative page margin. While the view exists, a
 * CountDownTimer checks every five seconds whether the device is online, swaps the online/offline
 * icon, and raises the static uploadFlag when the local database holds the user's pending created,
 * edited or deleted records. When online at view creation, it starts AsyncTasks that check the
 * published app version and load account details. Those tasks read and write the same
 * SharedPreferences file and send the user to login or renewal screens. mContext must be set, by
 * the one-argument constructor or by onAttach, before onCreateView runs, because the preferences,
 * the database helper and the connectivity checks all use it.
 */
package com.torlaza.mcandroid;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torlaza.mcandroid.carousel.CarouselPagerAdapter;
import com.torlaza.mcandroid.carousel.CustomViewPager;
import com.torlaza.mcandroid.gif.GifView;
import com.torlaza.mcandroid.interfaces.PopupCallback;
import com.torlaza.mcandroid.popup.LogoutPopup;
import com.torlaza.mcandroid.popup.SettingPopup;
import com.raltaria.database.DBHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements View.OnClickListener {

    public static final int LOOPS = 1000;
    /**
     * Integer arithmetic gives 1000 * 3 / 2 = 1500, the item carouselAdapter selects right after
     * setting the adapter.
     */
    public static final int FIRST_PAGE = LOOPS * 3 / 2;
    public static final int PAGES = 3;

    /**
     * Static, so every HomeFragment instance shares the last adapter and pager built by
     * onCreateView; each new view replaces both.
     */
    public static CarouselPagerAdapter adapter;
    String panel_selected = "", user_email;
    public static CustomViewPager pager;
    ActionBar actionBar;
    SettingPopup settingPopup;
    Boolean firstTime = true;
    /**
     * Static list: its entries outlive any one fragment instance; it is passed to ConfigFIle.data
     * and then to the carousel adapter.
     */
    public static ArrayList<Map<String, Object>> itemList = new ArrayList<Map<String, Object>>();
    SharedPreferences preferences;
    RelativeLayout linearLayout_myaccount, linearLayout_settings,
            linearLayout_logout;

    String auth, appPackageName;
    SharedPreferences prefs = null;
    CountDownTimer waitTimer;
    /**
     * Handles only the left_menu button, separately from the fragment's own onClick; it opens the
     * drawer only if the activity's static drawer layout is already set, otherwise the tap does
     * nothing.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.left_menu:
                    if (MainFragmentActivity.mDrawerLayout != null) {
                        MainFragmentActivity.mDrawerLayout
                                .openDrawer(MainFragmentActivity.layout_drawer);
                    }
                    break;

            }

        }
    };

    /**
     * The timer sets this to true when a tick finds a connection and pending local rows, and sets
     * it to false on any tick without a connection; while it is true, ticks skip the database scan
     * entirely.
     */
    public static boolean uploadFlag = false;
    ImageView offlineImageView;
    DBHelper dbHelper;

    /**
     * Keeps the given context; onAttach only fills mContext if this constructor left it null.
     */
    public HomeFragment(Context context) {

        this.mContext = context;

    }

    /**
     * Used when the framework re-creates the fragment; mContext then comes from onAttach.
     */
    public HomeFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mContext == null) {
            mContext = context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.frag_home, container, false);
        // Keeps this instance across configuration changes, so fields such as mContext and
        // dbHelper survive, but the view is still rebuilt, and each rebuild starts a fresh timer
        // and fresh tasks.
        setRetainInstance(true);
        appPackageName = getActivity().getPackageName();
        actionBar = getActivity().getActionBar();
        actionBar.setCustomView(R.layout.custom_view);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);

        // The static category list of the recipe-creation screens is emptied every time the home
        // view is built.
        FragmentCreateRecipe5.CategoriesList.clear();

        // The same portrait_only flag also picks the computed page margin in carouselScreen.
        if (getResources().getBoolean(R.bool.portrait_only)) {

            getActivity().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }

        Log.d("getWindow", "" + ConfigFIle.getWidth(getContext()));

        pager = (CustomViewPager) v.findViewById(R.id.myViewPager);

        linearLayout_myaccount = (RelativeLayout) v
                .findViewById(R.id.linearLayout_myaccount);
        linearLayout_settings = (RelativeLayout) v
                .findViewById(R.id.linearLayout_settings);
        linearLayout_logout = (RelativeLayout) v
                .findViewById(R.id.linearLayout_logout);
        offlineImageView = (ImageView) v.findViewById(R.id.oflineimgeview);

        linearLayout_myaccount.setOnClickListener(this);
        linearLayout_settings.setOnClickListener(this);
        linearLayout_logout.setOnClickListener(this);
        settingPopup = new SettingPopup(getContext());
        // preferences and prefs open the same private preferences file, and auth and user_email
        // are read once here for the timer and tasks.
        preferences = mContext.getSharedPreferences(ConfigFIle.PREFSNAME, Context.MODE_PRIVATE);
        auth = preferences.getString("auth", "");
        user_email = preferences.getString("user_email", "");
        prefs = mContext.getSharedPreferences(ConfigFIle.PREFSNAME,
                Context.MODE_PRIVATE);

        // Clears the three stored search terms each time the home view is created.
        preferences.edit().putString("search_rec", "").apply();
        preferences.edit().putString("search_cook", "").apply();
        preferences.edit().putString("search_cat", "").apply();

        dbHelper = new DBHelper(mContext);

        // Every 5 seconds: update the online indicator and flag pending local changes for upload
        waitTimer = new CountDownTimer(86400000, 5000) {
            // The timer lasts 86400000 ms (24 hours) with 5000 ms ticks, so at most 17280 ticks;
            // onFinish is empty, so after a day the icon stops updating until the view is created
            // again.
            @Override
            public void onTick(long millisUntilFinished) {
                // Any exception in a tick, such as a failing query, ends that tick silently; the
                // next tick five seconds later tries again.
                try {

                    if (Utils.isInternetAvailable(mContext)) {
                        offlineImageView
                                .setBackgroundResource(R.drawable.home_online_icon);
                    } else {
                        offlineImageView
                                .setBackgroundResource(R.drawable.home_offline_icon);
                    }

                    if (Utils.isInternetAvailable(mContext)) {

                        // Each query is filtered by user_email, counted, then closed at once, so
                        // no cursor outlives the tick. Any row in any query sets flag. Example: no
                        // shopping-list rows but one edited recipe row gives flag = true, so
                        // uploadFlag becomes true and later ticks skip this scan.
                        if (!uploadFlag) {
                            boolean flag = false;

                            Cursor data = dbHelper
                                    .getCreatedShopingListData(user_email);
                            if (data.getCount() > 0) {
                                flag = true;
                            }
                            if (data != null && !data.isClosed()) {
                                data.close();
                            }
                            data = dbHelper.getDeleteShopingListData(user_email);
                            if (data.getCount() > 0) {
                                flag = true;
                            }
                            if (data != null && !data.isClosed()) {
                                data.close();
                            }
                            data = dbHelper.getCreatedcookbook(user_email);
                            if (data.getCount() > 0) {
                                flag = true;
                            }
                            if (data != null && !data.isClosed()) {
                                data.close();
                            }
                            data = dbHelper.getCreatedRecipe1(user_email);
                            if (data.getCount() > 0) {
                                flag = true;
                            }
                            if (data != null && !data.isClosed()) {
                                data.close();
                            }

                            data = dbHelper.getDeleteShopingListData(user_email);
                            if (data.getCount() > 0) {
                                flag = true;
                            }
                            if (data != null && !data.isClosed()) {
                                data.close();
                            }

                            data = dbHelper.getDeletecookbook(user_email);
                            if (data.getCount() > 0) {
                                flag = true;
                            }
                            if (data != null && !data.isClosed()) {
                                data.close();
                            }
                            data = dbHelper.getDeletedRecipe1(user_email);
                            if (data.getCount() > 0) {
                                flag = true;
                            }
                            if (data != null && !data.isClosed()) {
                                data.close();
                            }
                            data = dbHelper.getEditcookbook(user_email);
                            if (data.getCount() > 0) {
                                flag = true;
                            }
                            if (data != null && !data.isClosed()) {
                                data.close();
                            }
                            data = dbHelper.getEditShopingItemData(user_email);
                            if (data.getCount() > 0) {
                                flag = true;
                            }
                            if (data != null && !data.isClosed()) {
                                data.close();
                            }

                            data = dbHelper.getEditedRecipe1(user_email);
                            if (data.getCount() > 0) {
                                flag = true;
                            }
                            if (data != null && !data.isClosed()) {
                                data.close();
                            }
                            data = dbHelper.getEditedIngredientRecipe2(user_email);
                            if (data.getCount() > 0) {
                                flag = true;
                            }
                            if (data != null && !data.isClosed()) {
                                data.close();
                            }
                            data = dbHelper.getEditedRecipe3Instruction(user_email);
                            if (data.getCount() > 0) {
                                flag = true;
                            }
                            if (data != null && !data.isClosed()) {
                                data.close();
                            }

                            data = dbHelper.getEditedRecipe4(user_email);
                            if (data.getCount() > 0) {
                                flag = true;
                            }
                            if (data != null && !data.isClosed()) {
                                data.close();
                            }
                            data = dbHelper.getEditedRecipe5CategoryData(user_email);
                            if (data.getCount() > 0) {
                                flag = true;
                            }
                            if (data != null && !data.isClosed()) {
                                data.close();
                            }

                            // This only raises uploadFlag; a scan that finds nothing leaves it
                            // unchanged.
                            if (flag) {
                                uploadFlag = true;
                            }

                        }

                    } else {
                        // Clearing the flag offline makes the next online tick scan the database
                        // again.
                        uploadFlag = false;
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFinish() {
            }
        };

        // Ticks begin right away; onDestroyView cancels this timer so it stops touching the icon
        // of a destroyed view.
        waitTimer.start();

        // Both tasks are started only if a connection exists when the view is created; their
        // results are handled in onPostExecute on the main thread.
        if (Utils.isInternetAvailable(mContext)) {
            try {
                new VersionManagementTask().execute();
                // Runs unless AccountDetailTask has stored "false" there after a successful fetch,
                // so an expired account is sent to RenewActivity again each time.
                if (!preferences.getString("IsExpired", "").equals("false")) {
                    new AccountDetailTask().execute();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Mode 0 is Context.MODE_PRIVATE, so this reopens the same preferences file already held.
        preferences = mContext.getSharedPreferences(
                ConfigFIle.PREFSNAME, 0);

        Log.e("subscriptionLevelId", preferences.getString("subscriptionLevelId", ""));

        // onConfigurationChanged compares panel_selected against this value.
        panel_selected = "RaltaRia";
        ConfigFIle.data(getActivity(), itemList);

        left_menu = (ImageView) v.findViewById(R.id.left_menu);
        left_menu.setOnClickListener(onClickListener);

        // Both calls use the static pager, so it must already be found in the inflated view.
        carouselScreen();

        carouselAdapter(itemList);

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Cancels the timer before the view goes away, so no further tick runs against this view.
     */
    @Override
    public void onDestroyView() {
        if (waitTimer != null) {
            waitTimer.cancel();
        }
        super.onDestroyView();
    }

    /**
     * Set in onCreateView and bound to onClickListener, not to the fragment's own onClick.
     */
    ImageView left_menu;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (panel_selected.equals("RaltaRia")) {

            }

        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (Utils.isInternetAvailable(mContext)) {

                if (panel_selected.equals("RaltaRia")) {

                }

            }
        }
    }

    /**
     * Receives taps from the three layouts registered in onCreateView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // My account opens regardless of connectivity, is added to the back stack, and
            // receives the context, the action bar and the tag "dashboard".
            case R.id.linearLayout_myaccount:
                Boolean aBoolean = true;
                changeFragment(new FragmentMyAccount(mContext, actionBar,
                        "dashboard"), aBoolean);

                break;
            case R.id.linearLayout_settings:
                // Settings opens only with a connection; offline, an alert shows the
                // need_online_access string instead.
                if (Utils.isInternetAvailable(mContext)) {
                    changeFragment(new FragmentSetting(mContext), true);
                } else {
                    SettingPopup settingPopup = new SettingPopup(getContext());
                    settingPopup.alertDialog(getResources().getString(
                            R.string.need_online_access));
                }
                break;

            // Logout is handed to LogoutPopup along with the shared preferences.
            case R.id.linearLayout_logout:
                LogoutPopup lPopup = new LogoutPopup(getActivity());
                lPopup.logoutPopup(preferences);
                break;

        }
    }

    /**
     * Replaces the content of frame_container; a null fragment is ignored, and the transaction is
     * always added to the back stack so Back returns here.
     */
    void changeFragment(Fragment fragment) {
        if (fragment != null) {
            FragmentManager mFragmentManager = getActivity()
                    .getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager
                    .beginTransaction().addToBackStack(null);
            mFragmentTransaction.replace(R.id.frame_container, fragment)
                    .commit();
        }
    }

    /**
     * Same replacement, but with backStack false the home screen is not kept for Back; this
     * variant does not check the fragment for null.
     */
    void changeFragment(Fragment fragment, Boolean backStack) {
        FragmentManager mFragmentManager = getActivity()
                .getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = mFragmentManager
                .beginTransaction();

        if (backStack)
            mFragmentTransaction.addToBackStack(null);
        mFragmentTransaction.replace(R.id.frame_container, fragment);
        mFragmentTransaction.commit();


    }

    public void onResume() {
        super.onResume();
    }

    /**
     * Sets a negative page margin, which makes the ViewPager draw neighbouring pages overlapping
     * the current one. Only portrait-only devices use the computed width; other cases use fixed
     * margins chosen by the exact pixel width.
     */
    public void carouselScreen() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        ConfigFIle.ppi = getResources().getDisplayMetrics().density;
        int scrWidth = dm.widthPixels;
        // Example: a 1080 px wide screen at density 2.0 gives 1080 / 7 = 154, doubled to 308, so
        // the margin is -308. At density 1.0, an 800 px screen gives 800 / 5 = 160, then 320.
        if (ConfigFIle.ppi > 1) {
            scrWidth = scrWidth / 7;
        } else {
            scrWidth = scrWidth / 5;

        }
        scrWidth = scrWidth * 2;
        int orientation = mContext.getResources().getConfiguration().orientation;
        DisplayMetrics dm1 = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm1);

        int scrWidth1 = dm1.widthPixels;
        // In landscape, widths of 2500 px or more, or exactly 1024, 1920 or 1200 px, get their own
        // margins; every other width gets -670.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

            if (scrWidth1 >= 2500) {
                pager.setPageMargin(-1070);
            } else if (scrWidth1 == 1024) {
                pager.setPageMargin(-600);
            } else if (scrWidth1 == 1920) {
                pager.setPageMargin(-880);
            } else if (scrWidth1 == 1200) {
                pager.setPageMargin(-650);
            } else {
                pager.setPageMargin(-670);
            }

        } else {
            Log.d("ScreenWidth", "" + scrWidth1);
            // portrait_only is checked before any width test, so on those devices the fixed
            // portrait margins are never used.
            if (getResources().getBoolean(R.bool.portrait_only)) {
                pager.setPageMargin(-(scrWidth));
            } else if (scrWidth1 == 1600) {
                pager.setPageMargin(-500);
            } else if (scrWidth1 >= 2500) {
                pager.setPageMargin(-650);
            } else if (scrWidth1 == 1200) {
                pager.setPageMargin(-350);
            } else {
                pager.setPageMargin(-250);
            }
        }
    }

    /**
     * The adapter receives this fragment and the activity's fragment manager, and also listens for
     * page changes. The pager then jumps to FIRST_PAGE (1500), and two pages on each side of the
     * current one are kept alive.
     */
    public void carouselAdapter(ArrayList<Map<String, Object>> itemList) {
        adapter = new CarouselPagerAdapter(this, getActivity()
                .getSupportFragmentManager(), itemList);
        pager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        pager.addOnPageChangeListener(adapter);
        pager.setCurrentItem(FIRST_PAGE);
        pager.setOffscreenPageLimit(2);
    }

    /**
     * Set by the one-argument constructor or by onAttach; every preferences, database and
     * connectivity call in this class goes through it.
     */
    Context mContext;

    /**
     * Fetches the published version string and, if it is newer than the hard-coded 2.5, shows a
     * popup that sends the user to the store and closes the activity.
     */
    class VersionManagementTask extends AsyncTask<String, String, String> {
        String respStr;
        Dialog dialog;
        private String Error = null;
        String msg, code;
        int statusCode = -1;

        /**
         * Prepares a progress dialog with an animated GIF and makes it cancelable; the later
         * cancel calls close it.
         */
        @Override
        protected void onPreExecute() {
            dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
            dialog.setContentView(R.layout.lay_progress);
            dialog.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            GifView gif = (GifView) dialog.findViewById(R.id.progressBar1);
            gif.setImageResource(R.drawable.homeslidebtnanimation);
            dialog.setCancelable(true);
        }

        /**
         * Sends a GET with the stored auth value as the Authorization header and the system
         * http.agent property as the user agent. It returns the body text, or null if the request
         * throws, in which case the dialog is cancelled.
         */
        @Override
        protected String doInBackground(String... params) {

            HttpClient httpClient = new DefaultHttpClient();
            httpClient.getParams().setParameter("http.useragent",
                    System.getProperty("http.agent"));

            String endPoint = "https://api.recipebox.example/api/auth/app/version?type=2";
            Log.d("versionUrl", endPoint);
            HttpGet httpGet = new HttpGet(endPoint);
            httpGet.setHeader("Authorization", auth);
            try {
                // Send the request
                HttpResponse response = httpClient.execute(httpGet);
                StatusLine statusLine = response.getStatusLine();
                statusCode = statusLine.getStatusCode();
                respStr = EntityUtils.toString(response.getEntity());
                return respStr;

            } catch (Exception e) {
                Error = e.getMessage();
                try {
                    dialog.cancel();
                } catch (Exception e1) {
                }

            }
            return respStr;
        }

        /**
         * Takes the Result string, splits it on "-" and parses the second part as a float.
         * Example: a Result ending in "-2.6" gives 2.6, which is greater than 2.5, so the popup
         * shows; "-2.5" does not. A null body, a missing dash or a non-numeric part throws, and
         * the exception is only printed.
         */
        @Override
        protected void onPostExecute(String respStr) {
            try {
                JSONObject jsonObject = new JSONObject(respStr);
                Log.d("versioname", respStr.toString());
                String versionName = jsonObject.getString("Result");
                String split[] = versionName.split("-");
                String versionNameComp = split[1];
                // Parsing as a float compares versions as decimals, not part by part: "2.10"
                // becomes 2.1, which counts as older than 2.5.
                float floatVersionNameComp = Float.parseFloat(versionNameComp);
                float thisVersionName = Float
                        .parseFloat("2.5");
                if (!(floatVersionNameComp <= thisVersionName)) {

                    final SettingPopup popup = new SettingPopup(getActivity());
                    popup.PopupMsgAll(getString(R.string.new_version_available), R.drawable.alert_message_updated, getContext().getString(R.string.update),
                            "", new PopupCallback() {

                                @Override
                                public void popupButtonCallback() {

                                    // Tries the store app's market URI first; if no activity can
                                    // handle it, it falls back to the store's web page for the
                                    // same package.
                                    try {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                                .parse("market://details?id="
                                                        + appPackageName)));
                                    } catch (ActivityNotFoundException anfe) {
                                        startActivity(new Intent(
                                                Intent.ACTION_VIEW,
                                                Uri.parse("https://play.google.com/store/apps/details?id="
                                                        + appPackageName)));
                                    }
                                    // The popup is released and the activity finished after the
                                    // store is launched.
                                    popup.release();
                                    getActivity().finish();
                                }
                            });
                }

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Loads the cuisine list and stores its system entries in the local cuisine table for
     * user_email, behind a progress dialog.
     */
    class CuisinesTask extends AsyncTask<String, String, String> {
        String respStr;
        Dialog dialog;
        private String Error = null;
        String msg, code;
        int statusCode = -1;

        @Override
        protected void onPreExecute() {
            dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
            dialog.setContentView(R.layout.lay_progress);
            dialog.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            GifView gif = (GifView) dialog.findViewById(R.id.progressBar1);
            gif.setImageResource(R.drawable.homeslidebtnanimation);
            dialog.setCancelable(true);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            HttpClient httpClient = new DefaultHttpClient();
            httpClient.getParams().setParameter("http.useragent",
                    System.getProperty("http.agent"));

            String endPoint = "https://api.recipebox.example/api/cuisine";
            HttpGet httpGet = new HttpGet(endPoint);
            httpGet.setHeader("Authorization", auth);
            try {
                // Send the request
                HttpResponse response = httpClient.execute(httpGet);
                StatusLine statusLine = response.getStatusLine();
                statusCode = statusLine.getStatusCode();
                Log.e("statuscode", "" + statusCode);
                respStr = EntityUtils.toString(response.getEntity());
                System.out.println("OKAY!");
                Log.i("CuisinesTask", respStr);
            } catch (Exception e) {
                Error = e.getMessage();
            }
            return respStr;
        }

        @Override
        protected void onPostExecute(String respStr) {
            // The dialog is cancelled before any result handling, whatever the outcome.
            dialog.cancel();
            try {
                // A 401 clears the stored auth and starts LoginActivity as a new, cleared task;
                // parsing still continues afterwards.
                if (statusCode == 401) {
                    preferences.edit().putString("auth", "").commit();
                    Intent i = new Intent(mContext, LoginActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    getActivity().startActivity(i);
                }
                JSONObject jsonObject = new JSONObject(respStr);
                Log.e("recipies", respStr);
                int apistatus = jsonObject.getInt("ApiResultStatus");
                // Only an ApiResultStatus of 0 leads to entries being read; any other value leaves
                // the table untouched.
                if (apistatus == 0) {
                    JSONArray jsonArray = jsonObject.getJSONArray("Result");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);

                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("id", obj.getInt("Id"));
                        map.put("name", obj.getString("Name"));

                        map.put("system", obj.getBoolean("System"));

                        int systemFlag = 0;
                        if (obj.getBoolean("System")) {
                            systemFlag = 1;
                        }

                        // If Recipes is missing, getString throws and an empty string is stored
                        // instead.
                        String cuisine;
                        try {
                            cuisine = obj.getString("Recipes");
                            if (cuisine == null) {
                                map.put("Recipes", "null");
                                cuisine = "";
                            } else {
                                map.put("Recipes", cuisine);
                            }
                        } catch (Exception e) {
                            cuisine = "";
                            map.put("Recipes", "");
                        }
                        map.put("mod_date", obj.getString("LastModified"));

                        // Only entries whose System is true are inserted, so every row this task
                        // inserts has systemFlag 1.
                        if (obj.getBoolean("System")) {

                            dbHelper.getAllCuisineData(user_email);

                            dbHelper.insertInCuisineTable(user_email, obj.getInt("Id"),
                                    obj.getString("Name"), cuisine, obj.getString("LastModified"), systemFlag);
                        }

                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same flow as CuisinesTask, but for the category endpoint and the local category table.
     */
    class ManageTask extends AsyncTask<String, String, String> {
        String respStr;
        Dialog dialog;
        private String Error = null;
        String msg, code;
        int statusCode = -1;

        @Override
        protected void onPreExecute() {
            dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
            dialog.setContentView(R.layout.lay_progress);
            dialog.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            GifView gif = (GifView) dialog.findViewById(R.id.progressBar1);
            gif.setImageResource(R.drawable.homeslidebtnanimation);
            dialog.setCancelable(true);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            HttpClient httpClient = new DefaultHttpClient();
            httpClient.getParams().setParameter("http.useragent",
                    System.getProperty("http.agent"));

            String endPoint = "https://api.recipebox.example/api/category";
            HttpGet httpGet = new HttpGet(endPoint);
            httpGet.setHeader("Authorization", auth);
            try {
                // Send the request
                HttpResponse response = httpClient.execute(httpGet);
                StatusLine statusLine = response.getStatusLine();
                statusCode = statusLine.getStatusCode();
                respStr = EntityUtils.toString(response.getEntity());
                System.out.println("OKAY!");
                Log.i("ManageTaskCAt", respStr);
            } catch (Exception e) {
                Error = e.getMessage();
            }
            return respStr;
        }

        @Override
        protected void onPostExecute(String respStr) {
            dialog.cancel();
            try {
                if (statusCode == 401) {
                    preferences.edit().putString("auth", "").commit();
                    Intent i = new Intent(mContext, LoginActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    getActivity().startActivity(i);
                }
                JSONObject jsonObject = new JSONObject(respStr);
                int apistatus = jsonObject.getInt("ApiResultStatus");

                if (apistatus == 0) {
                    JSONArray jsonArray = jsonObject.getJSONArray("Result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);

                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("id", obj.getInt("Id"));
                        map.put("name", obj.getString("Name"));
                        map.put("system", obj.getBoolean("System"));
                        int systemFlag = 0;
                        if (obj.getBoolean("System")) {
                            systemFlag = 1;
                        }
                        String cuisine;
                        try {
                            cuisine = obj.getString("Recipes");
                            // Unlike CuisinesTask, a null Recipes is mapped to an empty string
                            // here, not to "null".
                            if (cuisine == null) {
                                map.put("Recipes", "");
                                cuisine = "";
                            } else {
                                map.put("Recipes", cuisine);
                            }
                        } catch (Exception e) {
                            cuisine = "";
                            map.put("Recipes", "");
                        }
                        map.put("mod_date", obj.getString("LastModified"));

                        if (obj.getBoolean("System")) {

                            dbHelper.getAllCategoryData(user_email);

                            dbHelper.insertInCategoryTable(user_email, obj.getInt("Id"),
                                    obj.getString("Name"), cuisine, obj.getString("LastModified"), systemFlag);
                        }


                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Loads the account's subscription details. It sends expired accounts to RenewActivity and
     * caches expiry and recipe counts in preferences.
     */
    class AccountDetailTask extends AsyncTask<String, String, String> {

        String respStr;
        Dialog dialog;
        private String Error = null;
        String msg, code;
        int statusCode = -1;

        @Override
        protected void onPreExecute() {
            dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
            dialog.setContentView(R.layout.lay_progress);
            dialog.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            GifView gif = (GifView) dialog.findViewById(R.id.progressBar1);
            gif.setImageResource(R.drawable.homeslidebtnanimation);
            dialog.setCancelable(true);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            HttpClient httpClient = new DefaultHttpClient();
            httpClient.getParams().setParameter("http.useragent",
                    System.getProperty("http.agent"));

            HttpGet httpGet = new HttpGet("https://api.recipebox.example/api/account");
            httpGet.setHeader("Authorization", auth);
            try {
                // Send the request
                HttpResponse response = httpClient.execute(httpGet);
                StatusLine statusLine = response.getStatusLine();
                statusCode = statusLine.getStatusCode();
                respStr = EntityUtils.toString(response.getEntity());
                System.out.println("OKAY!");
                Log.i("account", respStr);
            } catch (Exception e) {
                Error = e.getMessage();
                try {
                    dialog.cancel();
                } catch (Exception e1) {
                }

            }
            return respStr;
        }

        @Override
        protected void onPostExecute(String respStr) {
            // If the request threw, the dialog was already cancelled in the background step; it is
            // cancelled again here.
            dialog.cancel();
            try {
                if (statusCode == 401) {
                    preferences.edit().putString("auth", "").commit();
                    Intent i = new Intent(mContext, LoginActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    getActivity().startActivity(i);
                }
                // Errors in the parsing steps are caught by the inner catch, so none of the
                // preference values below are written.
                JSONObject jsonObject = new JSONObject(respStr);

                try {

                    int apiResultStatus = jsonObject.getInt("ApiResultStatus");
                    Log.d("accountResult", respStr.toString());
                    if (apiResultStatus == 0) {

                        // Result is read as a string and parsed again as its own JSON object.
                        String accountResult = jsonObject.getString("Result");
                        JSONObject accountResultObject = new JSONObject(accountResult);
                        int AllowedRecipes = accountResultObject.getInt("AllowedRecipes");
                        String SubscriptionEndDate = accountResultObject
                                .getString("SubscriptionEndDate");
                        // The pattern has no time zone, so the end date is read in the device's
                        // default zone. Text after the seconds is ignored, and an unparseable date
                        // throws into the inner catch, so nothing is stored.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        Date subscriptionEndDate = formatter.parse(SubscriptionEndDate);

                        int StoredRecipes = accountResultObject.getInt("StoredRecipes");
                        String IsExpired = accountResultObject.getString("IsExpired");
                        // The account counts as expired if the server flag is the string "true",
                        // or if the current time is past the parsed end date. Either case opens
                        // RenewActivity and finishes this activity; the values below are still
                        // written afterwards.
                        if (IsExpired.equals("true") || System.currentTimeMillis() > subscriptionEndDate.getTime()) {
                            getContext().startActivity(new Intent(getContext(), RenewActivity.class));
                            ConfigFIle.startWindowAnimations(getActivity());
                            ConfigFIle.flipActivityTrasaction(getActivity());
                            getActivity().finish();
                        }

                        // The stored value is the server's flag, not the date check. When only the
                        // date has passed, "false" is still stored, so the check in onCreateView
                        // skips this task next time.
                        preferences.edit().putString("IsExpired", IsExpired)
                                .commit();


                        preferences.edit()
                                .putString("subscriptionEndDate", SubscriptionEndDate).apply();

                        // allowedRecipes and storedRecipes are stored as ints, while
                        // subscriptionEndDate keeps the raw server string.
                        preferences.edit()
                                .putInt("allowedRecipes", AllowedRecipes).commit();
                        preferences.edit()
                                .putInt("storedRecipes", StoredRecipes).commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
