/*
 * Offers a choice between adding a recipe's ingredients to an existing shopping list or to a new
 * one. It keeps the ingredientList extra in a static field and turns the shared header into a
 * close-only bar with its own title. All three buttons are routed through onClick. A choice is
 * reported only by setting a static flag on ConfigFIle and finishing; no result intent is set.
 */
package com.torlaza.mcandroid;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class AddShoppingActivity extends Activity implements View.OnClickListener {

    //declaration
    Button btn_existing, btn_new_shopping;
    ListView listView1;
    int index, shoppingid = 0;
    /**
     * Static, so it is shared by all instances and stays readable from other classes after this
     * screen closes.
     */
    public static ArrayList ingredientList;

    SharedPreferences preferences;
    String auth, user_email;

    ArrayList<String> arrayListId = new ArrayList<String>();
    ArrayList allDataList = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_shopping);

        //initialized
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Replaced only when the launch carries extras; otherwise the value from an earlier
            // launch stays.
            ingredientList = extras.getStringArrayList("ingredientList");
        }

        ImageButton btnback = (ImageButton) findViewById(R.id.btn_back);
        btn_existing = (Button) findViewById(R.id.btn_existing);
        btn_new_shopping = (Button) findViewById(R.id.btn_new_shopping);

        preferences = getSharedPreferences(ConfigFIle.PREFSNAME, MODE_PRIVATE);
        auth = preferences.getString("auth", "");
        user_email = preferences.getString("user_email", "");

        listView1 = (ListView) findViewById(R.id.listView1);

        // The shared header shows a close button here instead of the back button.
        btnback.setVisibility(View.GONE);
        ImageButton btn_close = (ImageButton) findViewById(R.id.btn_close);
        btn_close.setVisibility(View.VISIBLE);
        TextView txt_login = (TextView) findViewById(R.id.txt_login);
        txt_login.setText(getString(R.string.add_shopping_list_title));

        //set listener
        btn_close.setOnClickListener(this);
        btn_existing.setOnClickListener(this);
        btn_new_shopping.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // Ids not listed here are ignored.
        switch (view.getId()) {

            case R.id.btn_close:

                finish();
                break;

            case R.id.btn_existing:

                existing();
                break;
            case R.id.btn_new_shopping:

                newshopping();
                break;

        }
    }

    /**
     * For create new shopping list.
     */
    public void newshopping() {

        // Only sets the flag; nothing here clears it again.
        ConfigFIle.createShoppingSelected = true;
        finish();
    }

    /**
     * For list of existing shopping list.
     */
    public void existing() {

        ConfigFIle.existingSelected = true;
        finish();
    }


}
