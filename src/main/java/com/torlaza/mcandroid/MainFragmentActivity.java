package com.torlaza.mcandroid;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Main host: shows HomeFragment in frame_container (My Account when RenewActivity asks for it),
 * with a drawer for the screens that only a menu opens.
 */
public class MainFragmentActivity extends FragmentActivity {

    /**
     * Static so that HomeFragment's menu button can open the drawer.
     */
    public static DrawerLayout mDrawerLayout;
    public static View layout_drawer;
    ListView mDrawerList;
    SharedPreferences checkedpreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        checkedpreferences = getSharedPreferences("keep_awake", MODE_PRIVATE);
        if (checkedpreferences.getInt("awake", 1) == 1) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        mDrawerList = (ListView) findViewById(R.id.list_slidermenu);
        mDrawerList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.drawer_items)));
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                displayView(position);
            }
        });

        // A re-created activity gets its fragments back from the saved state.
        if (savedInstanceState == null) {
            Fragment fragment = new HomeFragment(this);
            String identifier = getIntent().getStringExtra("identifier");
            if ("myaccount".equals(identifier)) {
                // "renew" makes the account header lead back to RenewActivity.
                fragment = new FragmentMyAccount(this, getActionBar(), "renew");
            } else if ("support".equals(identifier)) {
                fragment = new FragmentSupport(this);
            } else if ("trending".equals(identifier)) {
                fragment = new FragmentTrending(this);
            } else if ("manageaccount".equals(identifier)) {
                fragment = new FragmentManageAccount();
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
        }
    }

    /**
     * The drawer of the window in front (a menu screen opens a window of its own).
     */
    @Override
    protected void onResume() {
        super.onResume();
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        layout_drawer = mDrawerList;
    }

    /**
     * position follows R.array.drawer_items: support, trending, notifications, manage account.
     * Each opens in a window of its own, so the screen's back control (which finishes it) returns
     * here.
     */
    void displayView(int position) {
        mDrawerLayout.closeDrawer(layout_drawer);
        if (position == 2) {
            startActivity(new Intent(this, NotificationsActivity.class));
        } else {
            String[] screens = {"support", "trending", "", "manageaccount"};
            startActivity(new Intent(this, MainFragmentActivity.class).putExtra("identifier", screens[position]));
        }
    }
}
