/*
 * A sorting and filtering screen that opens on top of one of several lists and adapts its controls
 * to whichever list opened it. Boolean intent extras name the calling list. onCreate shows, hides
 * and labels buttons using the static flags held in ConfigFIle. Each click in onClick writes
 * straight into those static ConfigFIle fields. btn_apply then raises the matching ConfigFIle
 * apply flags and finishes. No result intent is set, so the ConfigFIle static fields are the only
 * thing the calling screen can read back.
 */
package com.torlaza.mcandroid;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * All registered views share this activity as their click listener, so every tap is routed through
 * the single switch in onClick.
 */
public class FilterActivity extends Activity implements View.OnClickListener{

    /**
     * btn_save and btn_save2 double as direction toggles: their visible text, "A-Z" or "Z-A", is
     * the state that onClick reads back to decide which way to flip the matching ConfigFIle flag.
     */
    Button btn_save,btn_name,btn_added,btn_type,btn_added2,btn_store_location,btn_save2,btn_date,btn_date2;
    ImageView image_arrow2,image_arrow;
    LinearLayout linear_date,linear_date2;

    /**
     * Both start false on each visit. They record only whether the user touched the name or date
     * controls, and btn_apply uses them to choose which apply flag to raise.
     */
    boolean isAtoZSelected=false,dateselected=false;
    /**
     * These stay false unless the extras set them. With all of them false, onCreate configures no
     * caller-specific controls, and btn_save clicks change nothing.
     */
    boolean fromShoppingList=false,fromShoppingItem=false,fromCuisineList=false,fromCategoryList=false,fromCookbook=false;
    /**
     * Local mirrors of the user's order-by choice. At apply time only orderByAdded, orderByName
     * and orderByStore (shopping item) and orderByType (cookbook) are read.
     */
    boolean orderByAdded=false,orderByName=false,orderByStore=false,orderByType=false,orderByAdded2=false;
    android.os.Bundle bundle;
    SharedPreferences checkedpreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_fragment);

        // The portrait_only boolean resource decides per device configuration whether rotation is
        // locked.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The default of 1 means the screen is kept on when the "awake" preference has never been
        // written; any other stored value leaves the window flags untouched.
        checkedpreferences = getSharedPreferences("keep_awake",MODE_PRIVATE);
        if(checkedpreferences.getInt("awake",1)==1){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // If reading the extras throws, the exception is swallowed and every caller flag keeps its
        // false default.
        try{
            bundle = getIntent().getExtras();
            if(bundle!=null){
                // Each key is tested on its own, so several caller flags could be true at once.
                // The else-if chains below then let only the first matching caller act.
                if(bundle.containsKey("fromShoppingList")){
                    fromShoppingList = bundle.getBoolean("fromShoppingList");
                }
                if(bundle.containsKey("fromCuisineList")){
                    fromCuisineList = bundle.getBoolean("fromCuisineList");
                }
                if(bundle.containsKey("fromShoppingItem")){
                    fromShoppingItem = bundle.getBoolean("fromShoppingItem");
                }
                if(bundle.containsKey("fromCategoryList")){
                    fromCategoryList = bundle.getBoolean("fromCategoryList");
                }
                if(bundle.containsKey("fromCookbook")){
                    fromCookbook = bundle.getBoolean("fromCookbook");
                }

            }
        }catch (Exception e){

        }

        ((ImageButton)findViewById(R.id.btn_back)).setVisibility(View.GONE);
        // Tapping the header row is treated like the back key (see the linear_login case in
        // onClick).
        LinearLayout linear_login=(LinearLayout)findViewById(R.id.linear_login);
        ImageButton btn_close=(ImageButton)findViewById(R.id.btn_close);
        btn_close.setVisibility(View.VISIBLE);
        TextView txt_login=(TextView)findViewById(R.id.txt_login);
        txt_login.setText(getString(R.string.filters));

        linear_date=(LinearLayout)findViewById(R.id.linear_date);
        linear_date2=(LinearLayout)findViewById(R.id.linear_date2);

        image_arrow=(ImageView)findViewById(R.id.image_arrow);
        image_arrow2=(ImageView)findViewById(R.id.image_arrow2);

        btn_added2=(Button)findViewById(R.id.btn_added2);
        btn_save2=(Button)findViewById(R.id.btn_save2);
        btn_save=(Button)findViewById(R.id.btn_save);
        btn_date=(Button)findViewById(R.id.btn_date);
        btn_date2=(Button)findViewById(R.id.btn_date2);
        Button btn_apply=(Button)findViewById(R.id.btn_apply);
        btn_store_location=(Button)findViewById(R.id.btn_store_location);
        // Hidden by default; only the shopping-item branch below makes it visible again.
        btn_store_location.setVisibility(View.GONE);
        btn_save=(Button)findViewById(R.id.btn_save);
        btn_added=(Button)findViewById(R.id.btn_added);
        btn_name=(Button)findViewById(R.id.btn_name);
        btn_type=(Button)findViewById(R.id.btn_type);
        // This local variable shadows the field but looks up the same view id, so the listener set
        // on it and the visibility change made on the field affect one and the same view.
        LinearLayout linear_date=(LinearLayout)findViewById(R.id.linear_date);

        linear_login.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        btn_save2.setOnClickListener(this);
        btn_date.setOnClickListener(this);
        btn_apply.setOnClickListener(this);
        btn_close.setOnClickListener(this);
        linear_date.setOnClickListener(this);
        btn_name.setOnClickListener(this);
        btn_added.setOnClickListener(this);
        btn_store_location.setOnClickListener(this);
        btn_type.setOnClickListener(this);
        btn_added2.setOnClickListener(this);
        linear_date2.setOnClickListener(this);

        // The label shows the current stored direction: a false flag shows "A-Z" and a true flag
        // shows "Z-A". For example, order_flag1 == true gives "Z-A"; one tap on btn_save2 then
        // shows "A-Z" and stores false.
        if(fromShoppingList){
            if(!ConfigFIle.order_flag1){
                btn_save2.setText("A-Z");
            }else{
                btn_save2.setText("Z-A");
            }
            // The date arrow mirrors order_flag_date. False gives red1 text and an up arrow; true
            // gives black text and a down arrow tinted black.
            if(!ConfigFIle.order_flag_date){
                btn_date.setTextColor(getResources().getColor(R.color.red1));
                image_arrow.setImageResource(R.drawable.arrow_up);
            }else{
                btn_date.setTextColor(getResources().getColor(R.color.black));
                image_arrow.setImageResource(R.drawable.arrow_down);
                image_arrow.setColorFilter(ContextCompat.getColor(this,R.color.black));
            }
        }else  if(fromCookbook){
            if(!ConfigFIle.order_flag4){
                btn_save.setText("A-Z");
            }else{
                btn_save.setText("Z-A");
            }
        }else if(fromCuisineList){
            btn_save.setVisibility(View.VISIBLE);
            if(!ConfigFIle.order_flag2){
                btn_save.setText("A-Z");
            }else{
                btn_save.setText("Z-A");
            }
        }else if(fromCategoryList){
            if(!ConfigFIle.order_flag){
                btn_save.setText("A-Z");
            }else{
                btn_save.setText("Z-A");
            }
            btn_save.setVisibility(View.VISIBLE);
        }

        if(fromShoppingList){
            linear_date.setVisibility(View.VISIBLE);
            btn_save2.setVisibility(View.VISIBLE);
        }
        // The cookbook layout uses btn_save for the name direction and btn_type for type ordering,
        // and it shows the second date row. Unlike the first arrow, image_arrow2 is tinted red1 in
        // both states.
        if(fromCookbook){
            btn_save.setVisibility(View.VISIBLE);
            btn_type.setVisibility(View.VISIBLE);
            btn_name.setVisibility(View.GONE);
            if(!ConfigFIle.order_flag4){
                btn_save.setText("A-Z");
            }else{
                btn_save.setText("Z-A");
            }

            linear_date2.setVisibility(View.VISIBLE);
            btn_added2.setVisibility(View.GONE);
            if(!ConfigFIle.order_flag_date){
                btn_date2.setTextColor(getResources().getColor(R.color.red1));
                image_arrow2.setImageResource(R.drawable.arrow_up);
                image_arrow2.setColorFilter(ContextCompat.getColor(this,R.color.red1));
            }else{
                btn_date2.setTextColor(getResources().getColor(R.color.black));
                image_arrow2.setImageResource(R.drawable.arrow_down);
                image_arrow2.setColorFilter(ContextCompat.getColor(this,R.color.red1));
            }
        }
        // The shopping-item layout offers btn_added and btn_store_location as order-by choices,
        // with btn_name hidden and btn_save carrying the order_flag3 direction.
        if(fromShoppingItem){
            btn_save.setVisibility(View.VISIBLE);
            btn_name.setVisibility(View.GONE);
            if(!ConfigFIle.order_flag3){
                btn_save.setText("A-Z");
            }else{
                btn_save.setText("Z-A");
            }
            btn_added.setVisibility(View.VISIBLE);
            btn_store_location.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Active only for the shopping list. It clears order_flag_date and paints btn_save2
            // black and the other sort controls red1 to mark name sorting as current. If the text
            // is neither "A-Z" nor "Z-A", nothing flips.
            case R.id.btn_save2:
                if(fromShoppingList){
                    isAtoZSelected = true;
                    ConfigFIle.order_flag_date=false;
                    btn_save2.setTextColor(getResources().getColor(R.color.black));
                    btn_type.setTextColor(getResources().getColor(R.color.red1));
                    btn_date2.setTextColor(getResources().getColor(R.color.red1));
                    btn_date.setTextColor(getResources().getColor(R.color.red1));
                    if(btn_save2.getText().equals("Z-A")){
                        btn_save2.setText("A-Z");
                        ConfigFIle.order_flag1 = false;
                    }else if(btn_save2.getText().equals("A-Z")){
                        btn_save2.setText("Z-A");
                        ConfigFIle.order_flag1 = true;
                    }
                }
                break;
            // Selecting writes ConfigFIle.orderByAdded2 and clears its type, name and store flags,
            // but leaves ConfigFIle.orderByAdded unchanged. The chosen button gets the filled oval
            // with white text, and the others revert to the outlined oval with red text.
            case R.id.btn_added2:
                orderByAdded2 = true;
                ConfigFIle.orderByAdded2  = true;
                ConfigFIle.orderByType  = false;
                ConfigFIle.orderByName  = false;
                ConfigFIle.orderByStore  =  false;
                btn_added2.setTextColor(ContextCompat.getColor(this,R.color.white));
                btn_added2.setBackground(ContextCompat.getDrawable(this,R.drawable.button_oval_home));
                btn_name.setBackground(ContextCompat.getDrawable(this,R.drawable.button_oval_home1));
                btn_name.setTextColor(ContextCompat.getColor(this,R.color.red));
                btn_store_location.setBackground(ContextCompat.getDrawable(this,R.drawable.button_oval_home1));
                btn_store_location.setTextColor(ContextCompat.getColor(this,R.color.red));break;
            // The header acts as back, so the apply flags are not raised; any direction flags
            // already toggled in ConfigFIle stay as they are.
            case R.id.linear_login:
                onBackPressed();
                break;
            // Clears every other ConfigFIle order-by flag. The local orderByType later makes
            // btn_apply raise applyTypeFilter and order_flag6 for the cookbook.
            case R.id.btn_type:
                orderByType = true;
                ConfigFIle.orderByAdded  = false;
                ConfigFIle.orderByAdded2  = false;
                ConfigFIle.orderByName  = false;
                ConfigFIle.orderByStore  =  false;
                ConfigFIle.orderByType  =  true;
                btn_type.setTextColor(ContextCompat.getColor(this,R.color.black));
                btn_date2.setTextColor(ContextCompat.getColor(this,R.color.red));
                btn_save2.setTextColor(ContextCompat.getColor(this,R.color.red));
                btn_save.setTextColor(ContextCompat.getColor(this,R.color.red));
                btn_name.setBackground(ContextCompat.getDrawable(this,R.drawable.button_oval_home1));
                btn_name.setTextColor(ContextCompat.getColor(this,R.color.red));
                btn_store_location.setBackground(ContextCompat.getDrawable(this,R.drawable.button_oval_home1));
                btn_store_location.setTextColor(ContextCompat.getColor(this,R.color.red));
                break;
            // Close finishes without raising any apply flag. Direction toggles made earlier are
            // not undone, because they were written to ConfigFIle at the moment of the click.
            case R.id.btn_close:
                finish();
                break;
            // The row and btn_date both call dateSelector, so each tap on either one flips
            // order_flag_date once.
            case R.id.linear_date:
                dateselected = true;
                dateSelector();
                break;
            case R.id.linear_date2:
                dateselected =  true;
                dateSelector2();
                break;
            case R.id.btn_date:
                dateselected = true;
                dateSelector();
                break;
            // Only the first matching caller branch runs, in the order shopping list, cookbook,
            // shopping item, cuisine, category. Each branch flips a different ConfigFIle order
            // flag.
            case R.id.btn_save:
                if (fromShoppingList){
                    isAtoZSelected = true;
                    btn_save.setTextColor(getResources().getColor(R.color.black));
                    if(btn_save.getText().equals("Z-A")){
                        btn_save.setText("A-Z");
                        ConfigFIle.order_flag1 = false;
                    }else if(btn_save.getText().equals("A-Z")){
                        btn_save.setText("Z-A");
                        ConfigFIle.order_flag1 = true;
                    }
                }else if(fromCookbook){
                    isAtoZSelected = true;
                    // Choosing name order for the cookbook resets order_flag_date to false and
                    // recolours the date and type controls red1, so name appears as the active
                    // sort.
                    ConfigFIle.order_flag_date = false;
                    btn_save.setTextColor(getResources().getColor(R.color.black));
                    btn_date2.setTextColor(getResources().getColor(R.color.red1));
                    btn_date.setTextColor(getResources().getColor(R.color.red1));
                    btn_type.setTextColor(getResources().getColor(R.color.red1));
                    if(btn_save.getText().equals("Z-A")){
                        btn_save.setText("A-Z");
                        ConfigFIle.order_flag4 = false;
                    }else if(btn_save.getText().equals("A-Z")){
                        btn_save.setText("Z-A");
                        ConfigFIle.order_flag4 = true;
                    }
                }else if(fromShoppingItem){
                    isAtoZSelected = true;
                    btn_save.setTextColor(getResources().getColor(R.color.black));
                    if(btn_save.getText().equals("Z-A")){
                        btn_save.setText("A-Z");
                        ConfigFIle.order_flag3 = false;
                    }else if(btn_save.getText().equals("A-Z")){
                        btn_save.setText("Z-A");
                        ConfigFIle.order_flag3 = true;
                    }
                }else if(fromCuisineList){
                    isAtoZSelected = true;
                    btn_save.setTextColor(getResources().getColor(R.color.black));
                    if(btn_save.getText().equals("Z-A")){
                        btn_save.setText("A-Z");
                        ConfigFIle.order_flag2 = false;
                    }else if(btn_save.getText().equals("A-Z")){
                        btn_save.setText("Z-A");
                        ConfigFIle.order_flag2 = true;
                    }
                }else if(fromCategoryList){
                    isAtoZSelected = true;
                    btn_save.setTextColor(getResources().getColor(R.color.black));
                    if(btn_save.getText().equals("Z-A")){
                        btn_save.setText("A-Z");
                        ConfigFIle.order_flag= false;
                    }else if(btn_save.getText().equals("A-Z")){
                        btn_save.setText("Z-A");
                        ConfigFIle.order_flag = true;
                    }
                }
                break;
            // Clears the local added and name choices so that the store branch at apply time is
            // reached. btn_apply tests orderByAdded and orderByName before orderByStore.
            case R.id.btn_store_location:
                orderByStore = true;
                orderByAdded = false;
                orderByName = false;
                ConfigFIle.orderByAdded = false;
                ConfigFIle.orderByName = false;
                ConfigFIle.orderByStore = true;
                btn_store_location.setTextColor(ContextCompat.getColor(this,R.color.white));
                btn_store_location.setBackground(ContextCompat.getDrawable(this,R.drawable.button_oval_home));
                btn_name.setBackground(ContextCompat.getDrawable(this,R.drawable.button_oval_home1));
                btn_name.setTextColor(ContextCompat.getColor(this,R.color.red));
                btn_added.setBackground(ContextCompat.getDrawable(this,R.drawable.button_oval_home1));
                btn_added.setTextColor(ContextCompat.getColor(this,R.color.red));
                break;
            case R.id.btn_name:
                orderByName = true;
                orderByAdded = false;
                orderByStore = false;
                ConfigFIle.orderByAdded = false;
                ConfigFIle.orderByName = true;
                ConfigFIle.orderByStore = false;
                btn_name.setTextColor(ContextCompat.getColor(this,R.color.white));
                btn_name.setBackground(ContextCompat.getDrawable(this,R.drawable.button_oval_home));
                btn_added.setBackground(ContextCompat.getDrawable(this,R.drawable.button_oval_home1));
                btn_added.setTextColor(ContextCompat.getColor(this,R.color.red));
                btn_store_location.setBackground(ContextCompat.getDrawable(this,R.drawable.button_oval_home1));
                btn_store_location.setTextColor(ContextCompat.getColor(this,R.color.red));
                break;
            // This does not clear the local orderByName or orderByStore, but btn_apply tests
            // orderByAdded first, so "added" still wins after a later tap here.
            case R.id.btn_added:
                orderByAdded = true;
                ConfigFIle.orderByAdded = true;
                ConfigFIle.orderByName = false;
                ConfigFIle.orderByStore = false;
                btn_added.setTextColor(ContextCompat.getColor(this,R.color.white));
                btn_added.setBackground(ContextCompat.getDrawable(this,R.drawable.button_oval_home));
                btn_name.setBackground(ContextCompat.getDrawable(this,R.drawable.button_oval_home1));
                btn_name.setTextColor(ContextCompat.getColor(this,R.color.red));
                btn_store_location.setBackground(ContextCompat.getDrawable(this,R.drawable.button_oval_home1));
                btn_store_location.setTextColor(ContextCompat.getColor(this,R.color.red));
                break;
            // Raises caller-specific apply flags and then always finishes. Flags raised on an
            // earlier visit are never cleared here, except applyNameFilter for the cookbook.
            case R.id.btn_apply:


                // Priority is added, then name, then store, and otherwise the generic applyfilter.
                // For example, with orderByName and orderByStore both true, only applyNameFilter
                // is set.
                if(fromShoppingItem){
                    if(orderByAdded){
                        ConfigFIle.applyAddedFilter=  true;
                        orderByName = false;
                        orderByStore = false;
                    }else if(orderByName){
                        ConfigFIle.applyNameFilter=true;
                        orderByStore = false;
                        orderByAdded = false;
                    }else if(orderByStore){
                        ConfigFIle.applyStoreLocatioFilter=true;
                        orderByName = false;
                        orderByAdded = false;
                    }else {
                        ConfigFIle.applyfilter=true;
                        orderByName = false;
                        orderByAdded = false;
                    }
                }else if(fromCookbook){
                    // Several cookbook flags can be raised together: the date or generic flag,
                    // optionally the type flag, and the name flag.
                    if(dateselected){
                        ConfigFIle.applyDateFilter = true;
                    }else {
                        ConfigFIle.applyfilter=true;
                    }
                    if(orderByType){
                        ConfigFIle.applyTypeFilter=true;
                        ConfigFIle.order_flag6=true;
                    }
                    // This is the only branch that explicitly lowers applyNameFilter when the name
                    // direction was not touched during this visit.
                    if(isAtoZSelected){
                        ConfigFIle.applyNameFilter=true;
                        orderByStore = false;
                        orderByAdded = false;
                        orderByName = false;
                    }else{
                        ConfigFIle.applyNameFilter=false;
                    }
                }else if(fromShoppingList){
                    if(dateselected){
                        ConfigFIle.applyDateFilter = true;
                    }else {
                        ConfigFIle.applyfilter=true;
                    }

                }else if(fromCuisineList){
                    // If the direction was never toggled, no flag is raised for cuisine or
                    // category, and the screen simply closes.
                    if(isAtoZSelected){
                        ConfigFIle.applyCuisinefilter=true;
                    }
                }else if(fromCategoryList){
                    if(isAtoZSelected)
                    ConfigFIle.applyCategoryFilter=true;
                }


                // No setResult call is made, so the caller sees the outcome only through the
                // static ConfigFIle fields.
                finish();
                break;
        }
    }

    /**
     * Only delegates to the superclass; nothing held by this activity is released or reset here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Flips order_flag_date and redraws the first date row. False becomes true with a down arrow,
     * and true becomes false with an up arrow; the text is black and the tint red1 in both cases.
     */
    void dateSelector (){
        if(!ConfigFIle.order_flag_date){
            ConfigFIle.order_flag_date=true;
            btn_date.setTextColor(getResources().getColor(R.color.black));
            image_arrow.setImageResource(R.drawable.arrow_down);
            image_arrow.setColorFilter(ContextCompat.getColor(this,R.color.red1));
        }else{
            ConfigFIle.order_flag_date = false;
            btn_date.setTextColor(getResources().getColor(R.color.black));
            image_arrow.setImageResource(R.drawable.arrow_up);
            image_arrow.setColorFilter(ContextCompat.getColor(this,R.color.red1));
        }
    }
    /**
     * Flips the same order_flag_date as dateSelector, so both date rows share one direction. Only
     * the false-to-true path also turns btn_save and btn_type red1 to mark date as the active
     * sort.
     */
    void dateSelector2 (){
        if(!ConfigFIle.order_flag_date){
            ConfigFIle.order_flag_date=true;
            btn_date2.setTextColor(getResources().getColor(R.color.black));
            btn_save.setTextColor(getResources().getColor(R.color.red1));
            btn_type.setTextColor(getResources().getColor(R.color.red1));
            image_arrow2.setImageResource(R.drawable.arrow_down);
            image_arrow2.setColorFilter(ContextCompat.getColor(this,R.color.red1));
        }else{
            ConfigFIle.order_flag_date = false;
            btn_date2.setTextColor(getResources().getColor(R.color.black));
            image_arrow2.setImageResource(R.drawable.arrow_up);
            image_arrow2.setColorFilter(ContextCompat.getColor(this,R.color.red1));
        }
    }


}
