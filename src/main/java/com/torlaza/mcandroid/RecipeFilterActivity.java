/*
 * Filter screen for a recipe list: it shows a search box, cookbook and category drop-down lists
 * loaded from a web API, and name and date sort toggles. onCreate binds the views, restores the
 * button states from static ConfigFIle fields and, when online, starts two AsyncTasks. Each task
 * fetches JSON, builds HashMap rows with "id" and "name", and installs an adapter. A row click in
 * that adapter writes the chosen name and id into ConfigFIle. onClick and dateSelector write the
 * sort fields into ConfigFIle as soon as they are tapped, while the search text and the
 * orderByName and date flags are copied only when Apply is pressed.
 */
package com.torlaza.mcandroid;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlaza.mcandroid.gif.GifView;
import com.torlaza.mcandroid.interfaces.CreateTaskCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One activity-level click listener serves the close, apply, title, date, sort and background
 * views, while the two arrow images get their own anonymous listeners.
 */
public class RecipeFilterActivity extends Activity implements View.OnClickListener{

    EditText etSearch;
    RelativeLayout linearLayout;
    LinearLayout linear_date2;
    Button btn_apply,btn_date2,btn_save;
    TextView cookbookName, categoyName,cookbookTitle,catTitle;
    ListView cookbookList,catList;
    ImageView cookbookArrow,catArrow,image_arrow2;

    /**
     * Cookbook rows live in allDataList, shown through listAdapter, and category rows in
     * allDataList2, through listAdapter2; each task clears and refills its own list in place.
     */
    CookBookAdapter listAdapter;
    /**
     * Set true when the name sort button is pressed and cleared by the first branch of
     * dateSelector; it reaches ConfigFIle.orderByName only on Apply.
     */
    Boolean orderByName = false;
    ArrayList allDataList = new ArrayList<>();
    CategoryAdapter listAdapter2;
    ArrayList allDataList2 = new ArrayList<>();

    /**
     * A true toggle means the list is hidden, so the next tap opens it; the cookbook and category
     * toggles follow the same convention.
     */
    Boolean categoryToggle = true ;
    SharedPreferences preferences;
    String auth;
    /**
     * dateselected is set by either date view and makes Apply set ConfigFIle.applyDateFilter;
     * pressing the name sort resets it to false.
     */
    Boolean cookbookToggle = true, orderByDate = false,categorySelect = false,cookbookSelect = false, dateselected = false;
    SharedPreferences checkedpreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipe_filter);
        checkedpreferences = getSharedPreferences("keep_awake", Context.MODE_PRIVATE);
        // The default of 1 keeps the screen on unless a different value has been stored under
        // "awake".
        if (checkedpreferences.getInt("awake", 1) == 1) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        //sets the language
        Locale locale = new Locale("en");
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getApplicationContext().getResources().updateConfiguration(config, null);

        etSearch = findViewById(R.id.etSearch);
        btn_apply = findViewById(R.id.btn_apply);
        btn_date2 = findViewById(R.id.btn_date2);
        image_arrow2 = findViewById(R.id.image_arrow2);
        btn_save = findViewById(R.id.btn_save);
        ImageButton btnBack = findViewById(R.id.btn_back);
        // This screen is dismissed with the close button, so the back button stays hidden.
        btnBack.setVisibility(View.GONE);
        linear_date2 = findViewById(R.id.linear_date2);

        ImageButton btnClose = findViewById(R.id.btn_close);
        linear_date2.setVisibility(View.VISIBLE);
        btn_save.setVisibility(View.VISIBLE);
        btn_date2.setVisibility(View.VISIBLE);
        btnClose.setVisibility(View.VISIBLE);

        linearLayout = (RelativeLayout)findViewById(R.id.linearLayout);
        cookbookName = findViewById(R.id.cookbookName);
        // The labels start from the names stored in ConfigFIle, so reopening the screen shows the
        // previous choice.
        cookbookName.setText(ConfigFIle.cookbookName);
        categoyName = findViewById(R.id.categoyName);
        categoyName.setText(ConfigFIle.categoryName);

        cookbookArrow = findViewById(R.id.cookbookArrow);
        catArrow = findViewById(R.id.catArrow);
        cookbookTitle = findViewById(R.id.cookbookTitle);
        catTitle = findViewById(R.id.catTitle);
        TextView txt_login = findViewById(R.id.txt_login);
        txt_login.setText(getString(R.string.filters));


        cookbookList = findViewById(R.id.cookbookList);
        catList = findViewById(R.id.catList);

        btnClose.setOnClickListener(this);
        btn_apply.setOnClickListener(this);
        cookbookTitle.setOnClickListener(this);
        btn_date2.setOnClickListener(this);
        linearLayout.setOnClickListener(this);
        catTitle.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        linear_date2.setOnClickListener(this);

        preferences = getSharedPreferences(ConfigFIle.PREFSNAME, Context.MODE_PRIVATE);
        // If no token is stored, auth is the empty string; both tasks send it as the Authorization
        // header.
        auth = preferences.getString("auth","");

        // order_save false shows "A-Z" (the next press switches to "Z-A"), and true shows "Z-A" in
        // black.
        if (!ConfigFIle.order_save){
            btn_save.setText("A-Z");}
        else {
            btn_save.setText("Z-A");
            btn_save.setTextColor(getResources().getColor(R.color.black));
        }

        // Same toggle as the catTitle case in onClick; the cookbook list is always hidden first so
        // at most one list is open.
        catArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(RecipeFilterActivity.this);

                cookbookList.setVisibility(View.GONE);
                categorySelect = true;

                if(categoryToggle)
                {
                    catList.setVisibility(View.VISIBLE);
                    catArrow.setBackground(getResources().getDrawable(R.drawable.up));
                    categoryToggle = false;
                }
                else {
                    catList.setVisibility(View.GONE);
                    catArrow.setBackground(getResources().getDrawable(R.drawable.down));
                    categoryToggle = true;
                }
            }
        });

        // Same toggle as the cookbookTitle case in onClick, hiding the category list first.
        cookbookArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(RecipeFilterActivity.this);

                catList.setVisibility(View.GONE);
                cookbookSelect = true;

                if(cookbookToggle)
                {
                    cookbookList.setVisibility(View.VISIBLE);
                    cookbookArrow.setBackground(getResources().getDrawable(R.drawable.up));
                    cookbookToggle = false;
                }
                else {
                    cookbookList.setVisibility(View.GONE);
                    cookbookArrow.setBackground(getResources().getDrawable(R.drawable.down));
                    cookbookToggle = true;
                }
            }
        });

        // Both loads run only when a connection is available; offline, the lists get no adapter
        // and stay empty. By default, AsyncTask.execute runs the two tasks one after another on a
        // shared background thread.
        if (Utils.isInternetAvailable(this)) {
            new LongTaskCookBooks(false,"",0).execute();
            new LongTaskCategories(false,"",0).execute();
        }
        
        // order_flag_date false gives red text and an up arrow; true gives black text and a down
        // arrow. The arrow is tinted red in both cases.
        if (!ConfigFIle.order_flag_date) {
            btn_date2.setTextColor(getResources().getColor(R.color.red1));
            image_arrow2.setImageResource(R.drawable.arrow_up);
            image_arrow2.setColorFilter(ContextCompat.getColor(this, R.color.red1));
        } else {
            btn_date2.setTextColor(getResources().getColor(R.color.black));
            image_arrow2.setImageResource(R.drawable.arrow_down);
            image_arrow2.setColorFilter(ContextCompat.getColor(this, R.color.red1));
        }
    }

    /**
     * Static, so any activity can use it. It asks InputMethodManager to close the keyboard for the
     * window of the focused view, or of a fresh View when nothing has focus.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped view; ids with no case fall through without effect.
        switch (v.getId())
        {
            case R.id.btn_apply:
                hideKeyboard(this);
                // Only flags that are turned on are written, so an empty search or an untouched
                // sort leaves the earlier ConfigFIle.searchEnable, searchText and orderByName
                // values as they were.
                if(!etSearch.getText().toString().equals(""))
                {
                    ConfigFIle.searchEnable=true;
                    ConfigFIle.searchText=etSearch.getText().toString();
                }
                if(orderByName){
                    ConfigFIle.orderByName=true;
                }
                if (dateselected){
                    ConfigFIle.applyDateFilter = true;
                }
                // filter_previous is set on every Apply, whatever was chosen.
                ConfigFIle.filter_previous = true;

                finish();
                break;
            case R.id.btn_save:
                hideKeyboard(this);
                btn_save.setTextColor(getResources().getColor(R.color.black));
                // The label holds the current direction. For example, "A-Z" becomes "Z-A" with
                // order_save true and sort 1, and "Z-A" becomes "A-Z" with order_save false and
                // sort 0. Both branches clear order_flag_date.
                if (btn_save.getText().equals("Z-A")){
                    btn_save.setText("A-Z");
                    ConfigFIle.order_save = false;
                    ConfigFIle.order_flag_date = false;
                    ConfigFIle.sort=0;
                    btn_date2.setTextColor(getResources().getColor(R.color.black));

                }
                else {
                    btn_save.setText("Z-A");
                    ConfigFIle.order_save = true;
                    ConfigFIle.order_flag_date = false;
                    ConfigFIle.sort=1;
                    btn_date2.setTextColor(getResources().getColor(R.color.black));

                }
                // Runs after either branch and replaces the black date color set inside it,
                // returning the date control to its red, up-arrow "off" look.
                btn_date2.setTextColor(getResources().getColor(R.color.red1));
                image_arrow2.setImageResource(R.drawable.arrow_up);
                image_arrow2.setColorFilter(ContextCompat.getColor(this, R.color.red1));
                dateselected = false;
                // The date filter is cleared in ConfigFIle right away, not on Apply, so a name
                // sort always cancels an earlier date choice.
                ConfigFIle.applyDateFilter = false;
                orderByName=true;
                break;
            // Close skips the search, orderByName and date flags that Apply would copy, but sort
            // values already written by the name or date buttons stay in ConfigFIle.
            case R.id.btn_close:
                hideKeyboard(this);
                finish();
                break;
            // Hides the cookbook list, then flips the category list and its arrow drawable
            // according to categoryToggle.
            case R.id.catTitle:
                cookbookList.setVisibility(View.GONE);

                hideKeyboard(this);
                if(categoryToggle)
                {
                    catList.setVisibility(View.VISIBLE);
                    catArrow.setBackground(getResources().getDrawable(R.drawable.up));
                    categoryToggle = false;
                }
                else {
                    catList.setVisibility(View.GONE);
                    catArrow.setBackground(getResources().getDrawable(R.drawable.down));
                    categoryToggle = true;
                }
                categorySelect = true;
                break;
            // Mirror of the category case: hides the category list and flips the cookbook list.
            case R.id.cookbookTitle:
                hideKeyboard(this);
                catList.setVisibility(View.GONE);
                if(cookbookToggle)
                {
                    cookbookList.setVisibility(View.VISIBLE);
                    cookbookArrow.setBackground(getResources().getDrawable(R.drawable.up));
                    cookbookToggle = false;
                }
                else {
                    cookbookList.setVisibility(View.GONE);
                    cookbookArrow.setBackground(getResources().getDrawable(R.drawable.down));
                    cookbookToggle = true;
                }
                cookbookSelect = true;
                break;
            // The row and the button both route to dateSelector and mark the date as selected so
            // Apply sets ConfigFIle.applyDateFilter.
            case R.id.linear_date2:
                dateSelector();
                hideKeyboard(this);
                dateselected = true;

                break;
            case R.id.btn_date2:
                hideKeyboard(this);
                dateselected = true;
                dateSelector();
                break;
            case R.id.linearLayout:
                hideKeyboard(this);
                break;
        }
    }
    /**
     * Flips ConfigFIle.order_flag_date. Turning it on sets sort 3, clears the name sort in both
     * places, resets the name label to red "A-Z" and shows a black down arrow. Turning it off sets
     * sort 2 and shows an up arrow, leaving the name sort fields unchanged.
     */
    void  dateSelector(){
        if (!ConfigFIle.order_flag_date) {
            ConfigFIle.order_flag_date = true;
            ConfigFIle.order_flag4 = false;
            orderByName = false;
            ConfigFIle.sort=3;
            ConfigFIle.orderByName = false;
            ConfigFIle.order_save = false;
            btn_date2.setTextColor(getResources().getColor(R.color.black));
            btn_save.setTextColor(getResources().getColor(R.color.red1));
            btn_save.setText("A-Z");
            image_arrow2.setImageResource(R.drawable.arrow_down);
            image_arrow2.setColorFilter(ContextCompat.getColor(this, R.color.red1));

        } else {
            ConfigFIle.order_flag_date = false;
            ConfigFIle.order_flag4 = false;
            ConfigFIle.sort=2;
            btn_date2.setTextColor(getResources().getColor(R.color.black));
            image_arrow2.setImageResource(R.drawable.arrow_up);
            image_arrow2.setColorFilter(ContextCompat.getColor(this, R.color.red1));
        }
    }


    /**
     * Adapter over the HashMap rows of the cookbook list: each row shows its "name", and a tap
     * stores that name and the parsed "id" in ConfigFIle and collapses the list.
     */
    public class CookBookAdapter extends ArrayAdapter {

        ArrayList allDataList;
        private int resource;
        private LayoutInflater inflater;


        public CookBookAdapter(Context context, int resource, ArrayList allDataList) {

            super(context, resource, allDataList);
            this.allDataList = allDataList;
            this.resource = resource;

            // getSystemService here is the enclosing activity's method, so the inflater comes from
            // the activity rather than from the context passed in.
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        public View getView(final int position, View convertView, ViewGroup parent) {

            // A recycled row is reused as is; the text and click listener are replaced on every
            // bind so they match the current position.
            if (convertView == null ) {

                convertView = inflater.inflate(resource, null);
            }
            TextView tv_name =  convertView.findViewById(R.id.tv_name);

            try {

                // Every iteration reads the same position, so the row ends up just as it would
                // after a single pass; an empty list skips the loop and leaves a recycled row's
                // old text.
                for(int i=0;i<allDataList.size();i++)
                {
                    Log.e("position",""+position);
                    // A missing "name" throws inside the try and is only printed, so the row keeps
                    // whatever text it had before.
                    final HashMap map = (HashMap) allDataList.get(position);
                    tv_name.setText(map.get("name").toString());

                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cookbookList.setVisibility(View.GONE);
                            cookbookName.setText(map.get("name").toString());
                            cookbookToggle = true;
                            // The name is stored before the id is parsed, so a non-numeric id
                            // throws NumberFormatException at click time, after
                            // ConfigFIle.cookbookName has already changed.
                            ConfigFIle.cookbookName = map.get("name").toString();
                            ConfigFIle.cookbookId = Integer.parseInt(map.get("id").toString());



                        }
                    });

                }

            } catch (Exception e) {
                e.printStackTrace();

            }

            return convertView;
        }
    }

    /**
     * Same pattern as CookBookAdapter for categories, writing ConfigFIle.catId and categoryName on
     * tap.
     */
    public class CategoryAdapter extends ArrayAdapter {

        ArrayList allDataList2;
        private int resource;
        private LayoutInflater inflater;


        public CategoryAdapter(Context context, int resource, ArrayList allDataList2) {

            super(context, resource, allDataList2);
            this.allDataList2 = allDataList2;
            this.resource = resource;

            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null ) {

                convertView = inflater.inflate(resource, null);
            }
            TextView tv_name =  convertView.findViewById(R.id.tv_name);

            try {

                for(int i=0;i<allDataList2.size();i++)
                {
                    Log.e("position",""+position);
                    final HashMap map = (HashMap) allDataList2.get(position);
                    tv_name.setText(map.get("name").toString());

                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            catList.setVisibility(View.GONE);
                            categoyName.setText(map.get("name").toString());
                            // Here the id is parsed first, so a non-numeric id throws before the
                            // category name is written to ConfigFIle.
                            ConfigFIle.catId = Integer.parseInt(map.get("id").toString());
                            ConfigFIle.categoryName = map.get("name").toString();
                            categoryToggle = true;


                        }
                    });

                }

            } catch (Exception e) {
                e.printStackTrace();

            }

            return convertView;
        }
    }

    /**
     * Loads the category list: a progress dialog shows while a GET with the auth header runs in
     * the background, then the JSON result is turned into rows, sorted and bound to catList.
     */
    class LongTaskCategories extends AsyncTask<String, String, String> {

        Dialog dialog;
        int statusCode = -1;
        String respStr,editShoppingStr ="", code, msg;
        int index;
        private String Error = null;
        boolean apiContinue = false;
        String title = "";
        int image = 0;
        CreateTaskCallback createTaskCallback;

        /**
         * The constructors only store their arguments; onCreate uses the (false, "", 0) form.
         */
        public LongTaskCategories(boolean apiContinue, String title, int image) {
            this.apiContinue = apiContinue;
            this.title = title;
            this.image = image;
        }

        public LongTaskCategories(String from, CreateTaskCallback createTaskCallback) {

            this.createTaskCallback = createTaskCallback;
        }

        public LongTaskCategories(int index, String s) {
            this.editShoppingStr = s;
            this.index = index;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the request starts; the cancelable dialog shows an
            // animated GIF without dimming the screen behind it.
            dialog = new Dialog(RecipeFilterActivity.this, R.style.CustomDialogTheme);

            dialog.setContentView(R.layout.lay_progress);

            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            GifView progressBar = (GifView) dialog.findViewById(R.id.progressBar1);
            progressBar.setImageResource(R.drawable.homeslidebtnanimation);
            dialog.setCancelable(true);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {


            HttpClient httpclient = new DefaultHttpClient();
            // Uses the legacy Apache client and takes the user agent from the system property
            // http.agent.
            httpclient.getParams().setParameter("http.useragent", System.getProperty("http.agent"));
            String CookbooksUrl = "https://api.recipebox.example/api/category";
            Log.d("CookbooksUrl", CookbooksUrl);
            HttpGet httpGet = new HttpGet(CookbooksUrl);
            httpGet.setHeader("Authorization", auth);

            try {
                // statusCode is recorded, but the body is returned for parsing whatever the status
                // is.
                HttpResponse response = httpclient.execute(httpGet);
                statusCode = response.getStatusLine().getStatusCode();
                respStr = EntityUtils.toString(response.getEntity());
                System.out.println("OKAY!");
                Log.i("***************", respStr);

            } catch (Exception e) {
                // On a network error, respStr stays null, so onPostExecute skips parsing; the
                // dialog is cancelled here and again in onPostExecute.
                Error = e.getMessage();
                try {
                    dialog.cancel();
                } catch (Exception e2) {
                }
            }
            return respStr;
        }

        @Override
        protected void onPostExecute(String result) {
            dialog.cancel();
            String aboutviewResponse = result;
            if (aboutviewResponse != null) {

                try {
                    // Expects an object such as
                    // {"ApiResultStatus":0,"Result":[{"Id":7,"Name":"Soups"}]}. Any other status
                    // leaves the current list and adapter untouched.
                    JSONObject jsonObject = new JSONObject(aboutviewResponse);
                    int apicode = jsonObject.getInt("ApiResultStatus");
                    if (apicode == 0) {

                        allDataList2.clear();
                        ArrayList allDatanames = new ArrayList();
                        JSONArray resultArr = jsonObject.getJSONArray("Result");
                        JSONObject resultObj1 = null;
                        Log.d("CookbookResults", resultArr.toString());
                        try {
                            for (int i = 0; i < resultArr.length(); i++) {

                                resultObj1 = resultArr.getJSONObject(i);
                                HashMap map = new HashMap();
                                // getString turns a numeric Id into text, so 7 becomes "7", which
                                // the adapter later reads back with Integer.parseInt.
                                map.put("id", resultObj1.getString("Id"));
                                map.put("name", resultObj1.getString("Name"));
                                // If a Result element lacks Id or Name, the exception stops the
                                // loop and is caught below, so no adapter is installed and the
                                // rows added so far remain in allDataList2.
                                allDataList2.add(map);

                            }

                            // Sorted after every row has been added and before the adapter is
                            // built, so the list appears in the comparator's order.
                            Collections.sort(allDataList2, new MyComparatorAscForCategory());

                            // A new adapter is built for each load; the application context is
                            // passed to ArrayAdapter, while inflation uses the activity.
                            listAdapter2 = new CategoryAdapter(getApplicationContext(), R.layout.filter_row, allDataList2);
                            catList.setAdapter(listAdapter2);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


        }
    }

    /**
     * Loads the cookbook list the same way as LongTaskCategories, requesting itemSort=0 and
     * sorting nothing on the client, so rows appear in the order the server returns them.
     */
    class LongTaskCookBooks extends AsyncTask<String, String, String> {

        Dialog dialog;
        int statusCode = -1;
        String respStr,editShoppingStr ="", code, msg;
        int index;
        private String Error = null;
        boolean apiContinue = false;
        String title = "";
        int image = 0;
        CreateTaskCallback createTaskCallback;

        public LongTaskCookBooks(boolean apiContinue, String title, int image) {
            this.apiContinue = apiContinue;
            this.title = title;
            this.image = image;
        }

        public LongTaskCookBooks(String from, CreateTaskCallback createTaskCallback) {

            this.createTaskCallback = createTaskCallback;
        }

        public LongTaskCookBooks(int index, String s) {
            this.editShoppingStr = s;
            this.index = index;
        }

        @Override
        protected void onPreExecute() {
            dialog = new Dialog(RecipeFilterActivity.this, R.style.CustomDialogTheme);

            dialog.setContentView(R.layout.lay_progress);

            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            GifView progressBar = (GifView) dialog.findViewById(R.id.progressBar1);
            progressBar.setImageResource(R.drawable.homeslidebtnanimation);
            dialog.setCancelable(true);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {


            HttpClient httpclient = new DefaultHttpClient();
            httpclient.getParams().setParameter("http.useragent", System.getProperty("http.agent"));
            // The query fixes itemSort at 0; the activity's own sort choices are not sent with
            // this request.
            String CookbooksUrl = "https://api.recipebox.example/api/cookbook?mobileapp=true&itemSort="+0;
            Log.d("CookbooksUrl", CookbooksUrl);
            HttpGet httpGet = new HttpGet(CookbooksUrl);
            httpGet.setHeader("Authorization", auth);

            try {
                HttpResponse response = httpclient.execute(httpGet);
                statusCode = response.getStatusLine().getStatusCode();
                respStr = EntityUtils.toString(response.getEntity());
                System.out.println("OKAY!");
                Log.i("***************", respStr);

            } catch (Exception e) {
                // A failure leaves respStr null and skips parsing, so the cookbook list keeps no
                // adapter.
                Error = e.getMessage();
                try {
                    dialog.cancel();
                } catch (Exception e2) {
                }
            }
            return respStr;
        }

        @Override
        protected void onPostExecute(String result) {
            dialog.cancel();
            String aboutviewResponse = result;
            if (aboutviewResponse != null) {

                try {
                    JSONObject jsonObject = new JSONObject(aboutviewResponse);
                    int apicode = jsonObject.getInt("ApiResultStatus");
                    // Any status other than 0 leaves allDataList and the current adapter
                    // unchanged.
                    if (apicode == 0) {

                        allDataList.clear();
                        ArrayList allDatanames = new ArrayList();
                        JSONArray resultArr = jsonObject.getJSONArray("Result");
                        JSONObject resultObj1 = null;
                        Log.d("CookbookResults", resultArr.toString());
                        try {
                            for (int i = 0; i < resultArr.length(); i++) {

                                resultObj1 = resultArr.getJSONObject(i);
                                HashMap map = new HashMap();
                                map.put("id", resultObj1.getString("Id"));
                                map.put("name", resultObj1.getString("Name"));
                                allDataList.add(map);

                            }
                            // Bound as soon as the rows are built, with no sort step, unlike the
                            // category task.
                            listAdapter = new CookBookAdapter(getApplicationContext(), R.layout.filter_row, allDataList);
                            cookbookList.setAdapter(listAdapter);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
