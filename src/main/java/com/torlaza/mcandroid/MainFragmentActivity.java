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

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.list_slidermenu);
        layout_drawer = mDrawerList;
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
            Bundle b = getIntent().getExtras();
            if (b != null && "myaccount".equals(b.getString("identifier"))) {
                // "renew" makes the account header lead back to RenewActivity.
                fragment = new FragmentMyAccount(this, getActionBar(), "renew");
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
        }
    }

    /**
     * position follows R.array.drawer_items: support, trending, notifications, manage account.
     */
    void displayView(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new FragmentSupport(this);
                break;
            case 1:
                fragment = new FragmentTrending(this);
                break;
            case 2:
                startActivity(new Intent(this, NotificationsActivity.class));
                break;
            case 3:
                fragment = new FragmentManageAccount();
                break;
        }
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_container, fragment).addToBackStack(null).commit();
        }
        mDrawerLayout.closeDrawer(layout_drawer);
    }
}
