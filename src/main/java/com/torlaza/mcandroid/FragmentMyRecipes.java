/*
 * Shows the signed-in user's recipes from a web API in a list or a grid that the user can switch
 * between, and lets the user open, delete and create recipes. onCreateView wires the header
 * buttons and starts the first load of 50 rows. onResume rebuilds both adapters over the shared
 * allDataList, applies any filter state it finds in the static ConfigFIle fields, and may reload.
 * LongTaskCookBooks fetches a window of rows, replaces the contents of allDataList and rebinds
 * both adapters; each adapter binds HashMap rows, opens details, runs LongTaskRecipeDelete, and
 * asks for a larger window on scroll. AccountDetailTask checks the recipe allowance and
 * subscription before it opens the editor, and every request sends the stored auth value as its
 * Authorization header.
 */
package com.torlaza.mcandroid;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torlaza.mcandroid.gif.GifView;
import com.torlaza.mcandroid.interfaces.CreateTaskCallback;
import com.torlaza.mcandroid.interfaces.PopupCallback;
import com.torlaza.mcandroid.other.Data;
import com.torlaza.mcandroid.popup.SettingPopup;
import com.raltaria.database.DBHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The header buttons all register this fragment as their listener, so their clicks are routed
 * through the single onClick switch below.
 */
public class FragmentMyRecipes extends android.support.v4.app.Fragment implements View.OnClickListener {


    Context context;
    CookBookAdapterGrid adapter;
    RelativeLayout uperFooterLayout, relativeLayout, relative_alert;
    LinearLayout LinearLayoutEdit, LinearLayoutDelete, linearLayoutTop, linearLayout_title;
    Button btn_title, btn_pic, btn_back, btnReset, hideButton, filterButton;
    ImageButton btn_view_toggle;
    GridView picgridView, gridView_title;

    String[] imagethumburl;

    CookBookAdapter listAdapter;
    ScrollView scrollView_pic;
    boolean order_flag;

    boolean order_flag_date, order_flag_type;
    public static boolean toplayout;
    static boolean visitedFragmentMyRecipes;


    ImageView offlineImageView, menu_pic_title_imgview, header_more_icon;
    TextView txt_login, menu_pic_title_Tv;
    RelativeLayout header_more_icon_LinearLayout;
    String imageURL = "", mTitle;
    ActionBar actionBar;
    Fragment fragment;
    /**
     * Static, so the list outlives any one fragment instance; LongTaskCookBooks clears it on every
     * successful load.
     */
    public static ArrayList<Data> rowSelections = new ArrayList<Data>();
    ListView listView_title;
    ImageView btn_edit, btn_delete;
    static String pic_or_title = "", pic_or_title_cookbook = "";

    /**
     * Holds the rows shared by both adapters: each one is a HashMap with the keys id, name,
     * thumbailImg, date and rowid. LongTaskCookBooks clears it and refills it in place, so
     * adapters built over this same list see the new rows.
     */
    ArrayList allDataList = new ArrayList();
    ArrayList<String> arrayListId = new ArrayList<>();
    ArrayList<String> arrayListcbname = new ArrayList<>();
    ArrayList<String> arrayListDate = new ArrayList<>();
    ArrayList<Integer> arrayListtype = new ArrayList<>();
    ArrayList<String> description = new ArrayList<>();
    public static ArrayList<String> readonly = new ArrayList<>();
    public static ArrayList<String> permissionArrayList = new ArrayList<>();
    /**
     * auth is read from preferences in onCreateView, and the three tasks send it as the
     * Authorization header; type starts at "2", and both the constructor and LongTaskRecipeDelete
     * replace it.
     */
    String auth, user_email, urlString, type = "2";
    public static ArrayList<String> listOfflineCookbookId = new ArrayList<>();
    /**
     * cookbookId takes ConfigFIle.cookbookId when the fragment is built and is replaced only by a
     * non-zero value in applycookFilter; it goes out as the cookbookId query parameter of every
     * load.
     */
    int cookbookId = ConfigFIle.cookbookId, sort, mCookbookId;
    String thumbNail;

    DBHelper dbHelper;
    SharedPreferences preferences;
    /**
     * toggleFlag true means the grid is shown and the list is hidden; false means the reverse.
     */
    Boolean order_added = false, toggleFlag = false, toggleFlag2 = false;
    CountDownTimer waitTimer;


    Boolean loading = false;
    /**
     * The status of the last delete request, copied out of LongTaskRecipeDelete's background work.
     */
    int statusCodeGlobal = -1;
    /**
     * The popup the filter methods use for their offline alerts; onCreateView sets it before any
     * filter method can run.
     */
    SettingPopup settingPopup;
    Animation animation;

    /**
     * currentPage is the take of the last load started and grows by 50 per scroll load. skipper
     * stays 0 in this class.
     */
    private int currentPage = 50, skipper = 0;
    ArrayList emailList = new ArrayList();

    /**
     * context may be replaced in onCreateView if it is null; toggleFlag picks the view shown
     * first, and type is kept to be passed on to deletes.
     */
    public FragmentMyRecipes(Context context, Boolean toggleFlag, String type) {
        this.context = context;
        this.toggleFlag = toggleFlag;
        this.type = type;
    }

    /**
     * The framework re-creates fragments through a public no-argument constructor; context is then
     * taken from the activity in onCreateView.
     */
    public FragmentMyRecipes() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewFrag = inflater.inflate(R.layout.fragment_recipes, container, false);
        /***** Retain the fragment*****/
        setRetainInstance(true);
        // Set when the no-argument constructor was used, since then no context was passed in.
        if (context == null) {
            context = getActivity();
        }

        dbHelper = new DBHelper(context);

        // onPostExecute of LongTaskCookBooks applies this same rule again after it has locked the
        // orientation for a load.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Replaces the activity's action bar title with a custom view; this assumes the host
        // activity has an action bar.
        actionBar = getActivity().getActionBar();
        actionBar.setCustomView(R.layout.custom_view_for_others);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);

        relative_alert = viewFrag.findViewById(R.id.relative_alert);
        txt_login = (TextView) viewFrag.findViewById(R.id.txt_login);
        ImageButton btn_back = (ImageButton) viewFrag.findViewById(R.id.btn_back);

        // The title is kept in mTitle so that the reset button can put it back and
        // AccountDetailTask can pass it to the editor as the cookbook name.
        txt_login.setText(mTitle = getString(R.string.my_recipes));
        LinearLayout linear_login = viewFrag.findViewById(R.id.linear_login);
        listView_title = (ListView) viewFrag.findViewById(R.id.listView_title);
        gridView_title = (GridView) viewFrag.findViewById(R.id.gridView_title);

        final ImageButton btn_add_create = (ImageButton) viewFrag.findViewById(R.id.btn_create);
        btn_add_create.setVisibility(View.VISIBLE);
        final ImageButton filter = viewFrag.findViewById(R.id.btn_filter);
        filter.setVisibility(View.VISIBLE);

        settingPopup = new SettingPopup(getContext());
        btn_view_toggle = viewFrag.findViewById(R.id.btn_view_toggle);
        btn_view_toggle.setVisibility(View.VISIBLE);
        btn_back.setOnClickListener(this);
        btn_add_create.setOnClickListener(this);
        linear_login.setOnClickListener(this);
        filter.setOnClickListener(this);
        btn_view_toggle.setOnClickListener(this);

        preferences = getContext().getSharedPreferences(ConfigFIle.PREFSNAME, Context.MODE_PRIVATE);
        auth = preferences.getString("auth", "");

        // the token itself is not logged
        Log.d("AuthorizationPam", auth.isEmpty() ? "no auth" : "auth set");

        // A local popup that shadows the settingPopup field; the offline alert below uses it, and
        // the filter methods use the field.
        user_email = preferences.getString("user_email", "");

        final SettingPopup settingPopup = new SettingPopup(getContext());

        btnReset = viewFrag.findViewById(R.id.btnReset);

        if (Utils.isInternetAvailable(getContext())) {

            // On a first creation the first 50 rows are loaded from skip 0. When there is saved
            // state, the retained allDataList is bound to new adapters as it stands, with no
            // request.
            if (savedInstanceState == null) {
                new LongTaskCookBooks(false, "", 0, 50, 0).execute();
            } else {
                // application opened after stop/pause
                listAdapter = new CookBookAdapter(getActivity(), R.layout.cookbook_list, allDataList);
                listView_title.setAdapter(listAdapter);

                adapter = new CookBookAdapterGrid(getActivity(), R.layout.cookbooks_gridview, allDataList);
                gridView_title.setAdapter(adapter);
            }
        } else {
            // With no connection nothing is loaded, and the views stay empty under this alert.
            settingPopup.alertDialog(getResources().getString(R.string.no_internet_connection));
        }


        // Sets up the global ImageLoader with memory and disk caching turned off; the grid adapter
        // loads its thumbnails with Picasso instead.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(false).imageScaleType(ImageScaleType.EXACTLY).build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity()).defaultDisplayImageOptions(defaultOptions).build();
        ImageLoader.getInstance().init(config);


        // The toggle button shows the icon of the other view: while the grid is visible it shows
        // the list icon, and the reverse.
        if (toggleFlag) {
            btn_view_toggle.setBackground(getActivity().getDrawable(R.drawable.listview));
            gridView_title.setVisibility(View.VISIBLE);
            listView_title.setVisibility(View.GONE);
            toggleFlag = true;
        } else {
            btn_view_toggle.setBackground(getActivity().getDrawable(R.drawable.gridview));
            gridView_title.setVisibility(View.GONE);
            listView_title.setVisibility(View.VISIBLE);
            toggleFlag = false;
        }

        // Reset clears the shared filter fields in ConfigFIle and the local search text and
        // category, then reloads the first 50 rows. cookbookId is not touched here.
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfigFIle.order_save = false;
                ConfigFIle.catId = 0;
                searchText = "";
                ConfigFIle.orderByName = false;
                ConfigFIle.order_flag_date = false;
                ConfigFIle.categoryName = "";
                cat_recipe_id = 0;
                ConfigFIle.sort = 0;
                new LongTaskCookBooks(false, "", 0, 50, 0).execute();

                btnReset.setVisibility(View.INVISIBLE);
                txt_login.setText(mTitle);
            }
        });
        return viewFrag;
    }


    @Override
    public void onClick(View v) {
        // btn_back and linear_login fall through to the same case: each goes back to
        // MainFragmentActivity and finishes the host activity.
        switch (v.getId()) {
            case R.id.btn_back:
            case R.id.linear_login:
                startActivity(new Intent(getActivity(), MainFragmentActivity.class));
                getActivity().finish();
                break;
            case R.id.btn_create:
                // The editor is opened only after AccountDetailTask has checked the recipe
                // allowance and the subscription on the server.
                new AccountDetailTask().execute();
                break;
            case R.id.btn_view_toggle:
                // Switches which of the two views is visible; both adapters stay bound to
                // allDataList, so no reload is needed.
                if (!toggleFlag) {
                    btn_view_toggle.setBackground(getActivity().getDrawable(R.drawable.listview));
                    gridView_title.setVisibility(View.VISIBLE);
                    listView_title.setVisibility(View.GONE);

                    toggleFlag = true;
                } else {
                    btn_view_toggle.setBackground(getActivity().getDrawable(R.drawable.gridview));
                    gridView_title.setVisibility(View.GONE);
                    listView_title.setVisibility(View.VISIBLE);
                    toggleFlag = false;
                }
                break;
            case R.id.btn_filter:
                if (Utils.isInternetAvailable(getContext())) {
                    // Filtering needs the network; on return, onResume applies whatever filter
                    // fields it finds in ConfigFIle.
                    startActivity(new Intent(getActivity(), RecipeFilterActivity.class));
                } else {
                    new SettingPopup(getContext()).alertDialog(getResources().getString(R.string.need_online_access));
                }
                break;
        }
    }

    /**
     * An empty searchText leaves filterText out of the request URL; cat_recipe_id is sent as
     * categoryId and starts at 0.
     */
    String currentState = "", searchText = "";
    int cat_recipe_id;

    /**
     * Acts only while ConfigFIle.searchEnable is set, and clears that flag afterwards even when
     * offline, so a search request is used at most once.
     */
    void applySearchFilter() {

        if (ConfigFIle.searchEnable == true) {

            searchText = ConfigFIle.searchText;

            if (Utils.isInternetAvailable(getContext())) {
                new LongTaskCookBooks(false, "", 0, 50, 0).execute();
            } else {
                settingPopup.alertDialog(getResources().getString(R.string.need_online_access));
            }

            ConfigFIle.searchEnable = false;
        }
    }

    /**
     * ConfigFIle.order_save chooses sort 0 when false and 1 when true, and both cases reload the
     * first 50 rows. The request URL reads ConfigFIle.sort, not this field.
     */
    void applyNameFilter() {

        if (!ConfigFIle.order_save) {
            sort = 0;

            if (Utils.isInternetAvailable(getContext())) {
                new LongTaskCookBooks(false, "", 0, 50, 0).execute();
            } else {
                settingPopup.alertDialog(getResources().getString(R.string.need_online_access));
            }
        } else {
            sort = 1;

            if (Utils.isInternetAvailable(getContext())) {
                new LongTaskCookBooks(false, "", 0, 50, 0).execute();
            } else {
                settingPopup.alertDialog(getResources().getString(R.string.need_online_access));
            }
        }
    }

    /**
     * A ConfigFIle.cookbookId of 0 changes nothing, so the cookbook chosen before stays in effect.
     */
    void applycookFilter() {
        if (ConfigFIle.cookbookId != 0) {
            cookbookId = ConfigFIle.cookbookId;

            if (Utils.isInternetAvailable(getContext())) {
                new LongTaskCookBooks(false, "", 0, 50, 0).execute();
            } else {
                settingPopup.alertDialog(getResources().getString(R.string.need_online_access));
            }
        }
    }

    /**
     * As with cookbooks, a ConfigFIle.catId of 0 leaves cat_recipe_id as it was and starts no
     * load.
     */
    void applycatFilter() {
        if (ConfigFIle.catId != 0) {
            cat_recipe_id = ConfigFIle.catId;

            if (Utils.isInternetAvailable(getContext())) {
                new LongTaskCookBooks(false, "", 0, 50, 0).execute();
            } else {
                settingPopup.alertDialog(getResources().getString(R.string.need_online_access));
            }
        }
    }

    /**
     * ConfigFIle.order_flag_date false picks sort 3 and true picks sort 2; the else-if covers the
     * whole remaining case, so one of the two loads always starts when online.
     */
    void applyDateFilter() {
        if (!ConfigFIle.order_flag_date) {
            sort = 3;
            if (Utils.isInternetAvailable(getContext())) {
                new LongTaskCookBooks(false, "", 0, 50, 0).execute();
            } else {
                settingPopup.alertDialog(getResources().getString(R.string.need_online_access));
            }
        } else if (ConfigFIle.order_flag_date) {
            sort = 2;

            if (Utils.isInternetAvailable(getContext())) {

                new LongTaskCookBooks(false, "", 0, 50, 0).execute();
            } else {
                settingPopup.alertDialog(getResources().getString(R.string.need_online_access));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        /******* To restore the scroll position of list view******/

        //save scroll position
        Parcelable state = listView_title.onSaveInstanceState();

        // New adapters are built over the same allDataList, with the list's scroll state saved
        // before and restored after, so returning to the screen keeps the position.
        listAdapter = new CookBookAdapter(getActivity(), R.layout.cookbook_list, allDataList);
        listView_title.setAdapter(listAdapter);

        //set the state to restore the correct position
        listView_title.onRestoreInstanceState(state);


        //save scroll position
        Parcelable state2 = gridView_title.onSaveInstanceState();


        adapter = new CookBookAdapterGrid(getActivity(), R.layout.cookbooks_gridview, allDataList);
        gridView_title.setAdapter(adapter);

        //set the state to restore the correct position
        gridView_title.onRestoreInstanceState(state2);

        // Refreshes both adapters so they match allDataList as it is now.
        listAdapter.notifyDataSetChanged();
        adapter.notifyDataSetChanged();

        // The reset button is hidden only when none of search, name order, cookbook, category or
        // date filter is active; for example, a ConfigFIle.catId of 3 alone makes it visible.
        if (searchText.equals("") && !ConfigFIle.searchEnable && !ConfigFIle.orderByName && ConfigFIle.cookbookId == 0 && ConfigFIle.catId == 0 && !ConfigFIle.applyDateFilter) {
            btnReset.setVisibility(View.GONE);
        } else {
            btnReset.setVisibility(View.VISIBLE);
        }

        // Each apply method called here may start its own load, so a single resume can send
        // several requests, and each of them replaces allDataList when it finishes.
        // ConfigFIle.orderByName is cleared before applyNameFilter, which decides by order_save
        // alone.
        if (ConfigFIle.filter_previous) {
            if (ConfigFIle.searchEnable || ConfigFIle.orderByName || ConfigFIle.cookbookId != 0 || ConfigFIle.catId != 0) {
                applySearchFilter();
                ConfigFIle.orderByName = false;
                applyNameFilter();
                applycookFilter();
                applycatFilter();
            } else if (ConfigFIle.searchEnable || ConfigFIle.cookbookId != 0 || ConfigFIle.catId != 0 || ConfigFIle.applyDateFilter) {
                applyDateFilter();
                applySearchFilter();
                ConfigFIle.orderByName = false;
                ConfigFIle.applyDateFilter = false;
                applycookFilter();
                applycatFilter();
            }
            ConfigFIle.filter_previous = false;
        }

        // Reloads with the current take instead of 50, so a list grown by scrolling keeps its
        // size; for example, after two scroll loads this asks for skip 0 and take 150.
        if (ConfigFIle.previous || ConfigFIle.change) {
            if (Utils.isInternetAvailable(getContext())) {
                new LongTaskCookBooks(false, "", 0, currentPage, skipper).execute();
            } else {
                settingPopup.alertDialog(getResources().getString(R.string.need_online_access));
            }
            ConfigFIle.previous = false;
            ConfigFIle.change = false;
        }
        // Applied again here because onCreateView is not called when the fragment only resumes.
        if (toggleFlag) {
            btn_view_toggle.setBackground(getActivity().getDrawable(R.drawable.listview));
            gridView_title.setVisibility(View.VISIBLE);
            listView_title.setVisibility(View.GONE);
            toggleFlag = true;
        } else {
            btn_view_toggle.setBackground(getActivity().getDrawable(R.drawable.gridview));
            gridView_title.setVisibility(View.GONE);
            listView_title.setVisibility(View.VISIBLE);
            toggleFlag = false;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Fetches the account record and decides between the limit alert, the renewal screen and the
     * recipe editor.
     */
    class AccountDetailTask extends AsyncTask<String, String, String> {
        String respStr;
        private String Error = null;
        Dialog dialog;
        String code, msg;
        int statusCode = -1;

        @Override
        protected void onPreExecute() {
            dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
            dialog.setContentView(R.layout.lay_progress);
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            GifView view = (GifView) dialog.findViewById(R.id.progressBar1);
            view.setImageResource(R.drawable.homeslidebtnanimation);
            dialog.setCancelable(true);
            dialog.show();
        }

        /**
         * On any exception respStr stays null and the dialog is cancelled here, and onPostExecute
         * cancels it a second time.
         */
        protected String doInBackground(String... strings) {
            HttpClient httpClient = new DefaultHttpClient();
            httpClient.getParams().setParameter("http.useragent", System.getProperty("http.agent"));

            HttpGet httpGet = new HttpGet("https://api.app-host.example/api/account");
            httpGet.setHeader("Authorization", auth);
            try {
                HttpResponse response = httpClient.execute(httpGet);
                statusCode = response.getStatusLine().getStatusCode();
                respStr = EntityUtils.toString(response.getEntity());
                System.out.println("OKAY!");
                Log.i("***************", respStr);

            } catch (Exception e) {
                Error = e.getMessage();
                try {
                    dialog.cancel();
                } catch (Exception e1) {
                }

            }
            return respStr;
        }

        protected void onPostExecute(String result) {
            dialog.cancel();

            try {

                // A 401 clears the stored auth and opens the login screen in a fresh task; parsing
                // still goes on after this, inside the try.
                if (statusCode == 401) {
                    preferences.edit().putString("auth", "").commit();
                    /*****
                     * Open login page
                     ******/
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    getActivity().startActivity(intent);
                }
                // A null result from a failed request throws here, and the catch below only prints
                // it, so the user sees no message.
                JSONObject ListName = new JSONObject(result);
                int ApiResultStatus = ListName.getInt("ApiResultStatus");
                // Only an ApiResultStatus of 0 goes on to the allowance check; any other value
                // does nothing.
                if (ApiResultStatus == 0) {

                    String Result = ListName.getString("Result");
                    JSONObject js1 = new JSONObject(Result);

                    int AllowedRecipes = js1.getInt("AllowedRecipes");
                    int StoredRecipes = js1.getInt("StoredRecipes");
                    // Stored recipes at or above the allowance show the limit alert instead of
                    // the editor.
                    if (StoredRecipes >= AllowedRecipes) {
                        settingPopup.alertDialog(getResources().getString(R.string.activity_limit));
                    } else {

                        // The subscription counts as expired when IsExpired is the string "true"
                        // or when the parsed end date is before the current time; a date that does
                        // not fit the pattern throws into the catch.
                        String subscription = js1.getString("IsExpired");
                        String subscriptionEndDate = js1.getString("SubscriptionEndDate");
                        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(subscriptionEndDate);


                        if (subscription.equals("true") || System.currentTimeMillis() > date.getTime()) {
                            getContext().startActivity(new Intent(getContext(), RenewActivity.class));
                            ConfigFIle.startWindowAnimations(getActivity());
                            ConfigFIle.flipActivityTrasaction(getActivity());
                            getActivity().finish();
                        } else {
                            // Opens the editor in create mode ("create1") with the current
                            // cookbookId and the screen title.
                            ConfigFIle.recipback = "recipe";
                            Intent intent = new Intent(getActivity(), EditRecipe.class);
                            intent.putExtra("identifier", "create1");
                            intent.putExtra("cookbookid", cookbookId);
                            intent.putExtra("cookbookname", mTitle);
                            startActivity(intent);
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds allDataList rows into list items, wiring each one for opening, deletion and loading
     * more rows on scroll.
     */
    public class CookBookAdapter extends ArrayAdapter {


        ArrayList allDataList;
        private LayoutInflater inflater;
        private int resource;

        public CookBookAdapter(Context context, int resource, ArrayList allDataList) {
            super(context, resource, allDataList);
            this.allDataList = allDataList;
            this.resource = resource;
            // The inflater comes from the fragment's activity, not from the context argument.
            inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            LinearLayout linearparent;

            // A recycled row view is reused as it is, so every field and listener below is set
            // again for the new position.
            convertView = (convertView == null) ? inflater.inflate(resource, null) : convertView;
            final TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            final TextView tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            ImageButton btn_delete = (ImageButton) convertView.findViewById(R.id.btn_delete);
            ImageButton btn_edit = (ImageButton) convertView.findViewById(R.id.btn_edit);
            ImageView type_image = (ImageView) convertView.findViewById(R.id.type_image);
            linearparent = convertView.findViewById(R.id.linear);
            // The type icon is hidden by default and shown only for rows whose type is 2.
            type_image.setVisibility(View.INVISIBLE);
            try {
                for (int i = 0; i < allDataList.size(); i++) {
                    Log.e("position", position + "");
                    final HashMap newData = (HashMap) allDataList.get(position);
                    tv_name.setText(newData.get("name").toString());
                    tv_date.setText(newData.get("date").toString());

                    // A click marks the row in red and white and opens RecipeDetail with the id
                    // parsed to an int, the name, and the identifier "recipe"; offline it shows an
                    // alert instead.
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Utils.isInternetAvailable(getContext())) {
                                ConfigFIle.recipback = "recipe";
                                linearparent.setBackgroundColor(getResources().getColor(R.color.red1));
                                btn_delete.setImageResource(R.drawable.btn_delete3);
                                tv_name.setTextColor(getResources().getColor(R.color.white));
                                tv_date.setTextColor(getResources().getColor(R.color.white));
                                Intent in = new Intent(getContext(), RecipeDetail.class);
                                in.putExtra("id", Integer.parseInt(newData.get("id").toString()));
                                in.putExtra("name", newData.get("name").toString());
                                in.putExtra("identifier", "recipe");
                                startActivity(in);
                            } else {
                                new SettingPopup(getActivity()).alertDialog(getResources().getString(R.string.need_online_access));
                            }
                        }
                    });


                    listView_title.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

                            linearparent.setBackgroundColor(getResources().getColor(R.color.red1));
                            tv_name.setTextColor(getResources().getColor(R.color.white));
                            tv_date.setTextColor(getResources().getColor(R.color.white));
                            btn_delete.setImageResource(R.drawable.btn_delete3);

                        }
                    });


                    // Edit is hidden first; the type checks further down can make both buttons
                    // visible again.
                    btn_edit.setVisibility(View.INVISIBLE);
                    // Deleting asks for confirmation first. On yes it builds the recipe URL from
                    // the row id, stores the id in the static index, and runs LongTaskRecipeDelete
                    // with the current type.
                    btn_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Utils.isInternetAvailable(getActivity())) {
                                final SettingPopup settingPopup1 = new SettingPopup(getContext());
                                settingPopup1.PopupMsgAll(getString(R.string.delete_recipe), R.drawable.alert_delete_msg, getString(R.string.yes),
                                        getString(R.string.no), new PopupCallback() {
                                            @Override
                                            public void popupButtonCallback() {
                                                settingPopup1.release();
                                                urlString = "https://api.app-host.example/api/recipe/" + newData.get("id").toString();
                                                index = Integer.parseInt(newData.get("id").toString());
                                                if (Utils.isInternetAvailable(getContext())) {
                                                    new LongTaskRecipeDelete(urlString, index, type).execute();
                                                } else {
                                                    new SettingPopup(getActivity()).alertDialog(getResources().getString(R.string.need_online_access));
                                                }
                                            }
                                        });
                            } else {
                                new SettingPopup(getActivity()).alertDialog(getResources().getString(R.string.need_online_access));
                            }
                        }
                    });
                    // The new take is the old one plus 50 while skip stays at skipper, so the
                    // whole list is fetched again with a larger window. For example, take goes
                    // from 50 to 100 with skip 0, and every row from 0 to 99 comes back. It is
                    // asked only while the last load filled its take: fewer rows mean the end of
                    // the data, or a load still running.
                    listView_title.setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                            if (position == getCount() - 1 && getCount() >= currentPage) {
                                currentPage = currentPage + 50;
                                new LongTaskCookBooks(false, "", 0, currentPage, skipper).execute();
                            }
                        }

                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        }
                    });
                    // type 0 shows the delete and edit buttons; type 2 also shows the type icon,
                    // and any other type hides that icon.
                    int groupPermission = (int) newData.get("groupPermission");
                    if (Integer.parseInt(newData.get("type").toString()) == 0) {
                        btn_delete.setVisibility(View.VISIBLE);
                        btn_edit.setVisibility(View.VISIBLE);
                    }
                    if (Integer.parseInt(newData.get("type").toString()) == 2) {
                        type_image.setVisibility(View.VISIBLE);
                        btn_delete.setVisibility(View.VISIBLE);
                        btn_edit.setVisibility(View.VISIBLE);
                    } else {
                        type_image.setVisibility(View.INVISIBLE);
                    }
                    // The string "null" in coverImage stands for no cover, and thumbNail is then
                    // set to empty.
                    if (!newData.get("coverImage").toString().equals("null"))
                    {
                        String webURLb = "http://api.app-host.example/" + newData.get("thumbailImg").toString();

                        thumbNail = newData.get("thumbailImg").toString();

                    }
                    else
                    {
                        thumbNail ="";

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }


    /**
     * Binds the same rows into grid cells: a thumbnail, name and date, plus delete, open and
     * scroll loading as in the list adapter.
     */
    public class CookBookAdapterGrid extends ArrayAdapter {

        ArrayList allDataList;
        private LayoutInflater inflater;
        private int resource;

        public CookBookAdapterGrid(Context context, int resource, ArrayList allDataList) {
            super(context, resource, allDataList);
            this.allDataList = allDataList;
            this.resource = resource;
            inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {


            // Recycled cells are rebound in full below, including the image, so they do not keep
            // the previous row's picture.
            convertView = (convertView == null) ? inflater.inflate(resource, null) : convertView;
            final TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            final TextView tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            final ImageView imageView = (ImageView) convertView.findViewById(R.id.cookBookImg);
            ImageView type_image = (ImageView) convertView.findViewById(R.id.typeimageview);
            final ImageButton deleteImgBtn = (ImageButton) convertView.findViewById(R.id.btn_delete);
            final ProgressBar progressBar2 = (ProgressBar) convertView.findViewById(R.id.progressBar2);
            final ImageButton editImgBtn = (ImageButton) convertView.findViewById(R.id.btn_edit);

            final LinearLayout linearparent = (LinearLayout) convertView.findViewById(R.id.linear);

            type_image.setVisibility(View.INVISIBLE);
            try {
                for (int i = 0; i < allDataList.size(); i++) {
                    Log.e("position", position + "");
                    final HashMap newData = (HashMap) allDataList.get(position);

                    tv_name.setText(newData.get("name").toString());
                    tv_date.setText(newData.get("date").toString());
                    // Same confirm-then-delete flow as the list rows, sending a DELETE for this
                    // row's id.
                    deleteImgBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Utils.isInternetAvailable(getActivity())) {
                                final SettingPopup settingPopup1 = new SettingPopup(getContext());
                                settingPopup1.PopupMsgAll(getString(R.string.delete_recipe), R.drawable.alert_delete_msg, getString(R.string.yes),
                                        getString(R.string.no), new PopupCallback() {
                                            @Override
                                            public void popupButtonCallback() {
                                                settingPopup1.release();
                                                urlString = "https://api.app-host.example/api/recipe/" + newData.get("id").toString();
                                                index = Integer.parseInt(newData.get("id").toString());
                                                if (Utils.isInternetAvailable(getContext())) {
                                                    new LongTaskRecipeDelete(urlString, index, type).execute();
                                                } else {
                                                    new SettingPopup(getActivity()).alertDialog(getResources().getString(R.string.need_online_access));
                                                }
                                            }
                                        });
                            } else {
                                new SettingPopup(getActivity()).alertDialog(getResources().getString(R.string.need_online_access));
                            }
                        }
                    });

                    // Uses the same rule as the list: only while the last load filled its take
                    // does scrolling widen it by 50 and reload from skip 0.
                    gridView_title.setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                            if (position == getCount() - 1 && getCount() >= currentPage) {
                                currentPage = currentPage + 50;
                                new LongTaskCookBooks(false, "", 0, currentPage, skipper).execute();
                            }
                        }

                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        }
                    });
                    // A click highlights the cell with the second box drawable and white text,
                    // then opens RecipeDetail with the same extras that the list rows send.
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Utils.isInternetAvailable(getContext())) {
                                ConfigFIle.recipback = "recipe";


                                linearparent.setBackground(getResources().getDrawable(R.drawable.cookbook_box_2));

                                tv_name.setTextColor(getResources().getColor(R.color.white));
                                tv_date.setTextColor(getResources().getColor(R.color.white));

                                deleteImgBtn.setBackground(getResources().getDrawable(R.drawable.btn_delete3));


                                Intent in = new Intent(getContext(), RecipeDetail.class);
                                in.putExtra("id", Integer.parseInt(newData.get("id").toString()));
                                in.putExtra("name", newData.get("name").toString());
                                in.putExtra("identifier", "recipe");
                                startActivity(in);

                            } else {
                                new SettingPopup(getActivity()).alertDialog(getResources().getString(R.string.need_online_access));
                            }
                        }
                    });


                    editImgBtn.setVisibility(View.INVISIBLE);
                    progressBar2.setVisibility(View.GONE);


                    // The thumbnail URL is the host joined with the stored path, and the path is
                    // also copied into the shared thumbNail field.
                    String webURLb = "http://app-host.example/" + newData.get("thumbailImg").toString();

                    thumbNail = newData.get("thumbailImg").toString();

                    // A thumbnail is loaded only when the path is neither the string "null" nor
                    // empty. The spinner stays visible until Picasso reports success, and on error
                    // it keeps spinning.
                    if (!thumbNail.equals("null") && thumbNail != null && !thumbNail.equals("")) {
                        progressBar2.setVisibility(View.VISIBLE);

                        Picasso.with(getContext()).load(webURLb)
                                .into(imageView, new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        progressBar2.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onError() {

                                    }
                                });

                    } else {
                        progressBar2.setVisibility(View.GONE);

                        // The placeholder is set so that a recycled cell does not keep the image
                        // of the row it showed before.
                        imageView.setImageResource(R.drawable.emptyrecipe);

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * The id of the recipe most recently chosen for deletion; it is -1 until a delete is
     * confirmed.
     */
    public static int index = -1;


    /**
     * Sends a DELETE for one recipe and then reloads the list or reports the server's answer.
     */
    class LongTaskRecipeDelete extends AsyncTask<String, String, String> {
        String respStr;
        private String Error = null;
        Dialog dialog;
        String code, msg;
        int statusCode = -1;
        String urlString = "";
        int indexes = 0;


        /**
         * Besides storing its own arguments, the constructor writes type into the enclosing
         * fragment's field.
         */
        LongTaskRecipeDelete(String urlString, int indexes, String type) {
            this.urlString = urlString;
            this.indexes = indexes;
            FragmentMyRecipes.this.type = type;

        }

        @Override
        protected void onPreExecute() {
            dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
            dialog.setContentView(R.layout.lay_progress);
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            GifView view = (GifView) dialog.findViewById(R.id.progressBar1);
            view.setImageResource(R.drawable.homeslidebtnanimation);
            dialog.setCancelable(true);
            dialog.show();
        }

        protected String doInBackground(String... strings) {
            HttpClient httpClient = new DefaultHttpClient();
            httpClient.getParams().setParameter("http.useragent", System.getProperty("http.agent"));

            String webURL = urlString;
            HttpDelete httpDelete = new HttpDelete(webURL);
            httpDelete.setHeader("Authorization", auth);
            try {
                HttpResponse response = httpClient.execute(httpDelete);
                statusCode = response.getStatusLine().getStatusCode();
                // Copies the status to the fragment so that it stays readable after the task has
                // finished.
                statusCodeGlobal = statusCode;
                respStr = EntityUtils.toString(response.getEntity());
                System.out.println("OKAY!");
                Log.i("***************", respStr);

            } catch (Exception e) {
                Error = e.getMessage();
                try {
                    dialog.cancel();
                } catch (Exception e1) {
                }

            }
            return respStr;
        }

        protected void onPostExecute(String result) {
            dialog.cancel();

            SettingPopup settingPopup = new SettingPopup(getContext());

            Log.d("statusCode", statusCode + "");

            // 401 clears auth and opens login; 404 and 500 both show the permission message; 200
            // reloads and confirms. Any other status, including the -1 left by an exception, shows
            // nothing.
            if (statusCode == 401) {
                preferences.edit().putString("auth", "").commit();
                /*****
                 * Open login page
                 ******/
                Intent intent = new Intent(getContext(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                getActivity().startActivity(intent);
            } else if (statusCode == 404) {
                settingPopup.alertDialog("You don’t have the permission to delete this cookbook!");
            } else if (statusCode == 500) {
                settingPopup.alertDialog("You don’t have the permission to delete this cookbook!");
            } else if (statusCode == 200) {
                // A successful delete refetches only the first 50 rows, so the next scroll load
                // asks for 100.
                new LongTaskCookBooks(false, "", 0, 50, 0).execute();
                settingPopup.deleteSuccessDialog(getResources().getString(R.string.recipe_deleted_successfully));
            }
        }
    }

    /**
     * Loads a window of recipes and replaces the contents of allDataList with it. Only the
     * five-argument constructor is used here, and it also records the requested take in
     * currentPage.
     */
    class LongTaskCookBooks extends AsyncTask<String, String, String> {
        String respStr;
        int statusCode = -1;
        String code, msg, editShoppingStr = "";
        private String Error = null;
        Dialog dialog;
        boolean apiContinue = false;
        String title = "";
        int image = 0,
                pagination = 0;
        int skip = 0;
        int index;

        CreateTaskCallback createTaskCallback;

        /**
         * Leaves pagination at 0, so a load started with this constructor would ask for take=0.
         */
        public LongTaskCookBooks(int index, String editShoppingStr) {
            this.editShoppingStr = editShoppingStr;
            this.index = index;
        }

        public LongTaskCookBooks(String noParamRequired, CreateTaskCallback createTaskCallback) {
            this.createTaskCallback = createTaskCallback;
        }

        public LongTaskCookBooks(boolean apiContinue, String title,
                                 int image, int pagination, int skip) {
            this.apiContinue = apiContinue;
            this.title = title;
            this.image = image;
            this.pagination = pagination;
            this.skip = skip;
            // Every load started this way resets currentPage; a reload of 50 after a delete, for
            // instance, sets it back to 50.
            currentPage = pagination;
        }

        @Override
        protected void onPreExecute() {

            /*
             * Stop device from rotating
             */
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);

            // The progress dialog is cancelable, and cancelling it does not stop the request.
            dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
            dialog.setContentView(R.layout.lay_progress);
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            GifView view = (GifView) dialog.findViewById(R.id.progressBar1);
            view.setImageResource(R.drawable.homeslidebtnanimation);
            dialog.setCancelable(true);
            dialog.show();
        }

        protected String doInBackground(String... strings) {

            HttpClient httpClient = new DefaultHttpClient();
            httpClient.getParams().setParameter("http.useragent", System.getProperty("http.agent"));


            String webURL;

            // The query carries skip, take, cookbookId, categoryId and ConfigFIle.sort, and adds a
            // URL-encoded filterText only when the search text is non-empty. With the defaults it
            // asks for skip=0, take=50, cookbookId=0 and categoryId=0.
            if (searchText.equals("")) {
                webURL = "https://api.app-host.example/api/recipe?skip=" + skip + "&take=" + pagination + "&cookbookId=" + cookbookId + "&categoryId=" + cat_recipe_id + "&itemSort=" + ConfigFIle.sort;
            } else {
                webURL = "https://api.app-host.example/api/recipe?skip=" + skip + "&take=" + pagination + "&cookbookId=" + cookbookId + "&categoryId=" + cat_recipe_id + "&filterText=" + URLEncoder.encode(searchText) + "&itemSort=" + ConfigFIle.sort;
            }

            Log.d("CookbooksUrl", webURL);

            HttpGet httppost = new HttpGet(webURL);
            httppost.setHeader("Authorization", auth);

            try {
                HttpResponse response = httpClient.execute(httppost);
                statusCode = response.getStatusLine().getStatusCode();
                respStr = EntityUtils.toString(response.getEntity());
                System.out.println("OKAY!");
                Log.i("***************", respStr);

            } catch (Exception e) {
                Error = e.getMessage();
                try {
                    dialog.cancel();
                } catch (Exception e1) {
                }

            }
            // null when the request threw; onPostExecute then shows the empty-state alert.
            return respStr;
        }

        protected void onPostExecute(String result) {
            // the user left the screen while the load ran
            if (!isAdded()) return;

            // Undoes the orientation lock from onPreExecute, using the same portrait_only rule as
            // onCreateView.
            if (getResources().getBoolean(R.bool.portrait_only)) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }

            dialog.cancel();

            if (result != null) {
                try {

                    JSONObject ListName = new JSONObject(result);

                    int ApiResultStatus = ListName.getInt("ApiResultStatus");

                    // A successful status clears every list before refilling it, so each load
                    // replaces the rows instead of appending them; this is why a scroll load asks
                    // again from skip 0 with a bigger take.
                    if (ApiResultStatus == 0) {

                        allDataList.clear();

                        arrayListId.clear();
                        arrayListcbname.clear();
                        arrayListDate.clear();

                        rowSelections.clear();
                        ArrayList<String> images = new ArrayList<>();

                        String Result = ListName.getString("Result");

                        // A Result that is JSON null arrives as the string "null" and falls to the
                        // empty-state branch below.
                        if (!(Result.toString() == null || Result.equals("null") || result.equals(""))) {

                            relative_alert.setVisibility(View.GONE);
                            // The view that was visible comes back according to toggleFlag,
                            // undoing any hiding done by an earlier empty result.
                            listView_title.setVisibility(toggleFlag ? View.GONE : View.VISIBLE);
                            gridView_title.setVisibility(toggleFlag ? View.VISIBLE : View.GONE);
                            JSONArray jsonArray = ListName.getJSONArray("Result");
                            Log.d("recipeResults", jsonArray.toString());
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonObject = jsonArray.getJSONObject(i);


                                arrayListId.add(jsonObject.getString("Id"));
                                arrayListcbname.add(jsonObject.getString("Name"));

                                // LastModified is converted to local time and cut at "T"; for a
                                // value shaped like yyyy-MM-ddTHH:mm:ss, only the date part before
                                // T is kept, and it is then reformatted for display.
                                String createdAt = jsonObject.getString("LastModified");
                                String thumbnailUrl = jsonObject.getString("ThumbnailUrl");

                                // The shared thumbNail field ends up holding the last row's
                                // ThumbnailUrl after the loop.
                                thumbNail = thumbnailUrl;

                                createdAt = com.torlaza.mcandroid.other.Utils.convertToLocalTimeFromUTC(createdAt);
                                String[] splittedDate = createdAt.split("T");
                                createdAt = splittedDate[0];

                                arrayListDate.add(createdAt);

                                // Each row map carries id, name, thumbailImg, date, and rowid set
                                // to "-1"; both adapters read their fields from these keys.
                                HashMap newData = new HashMap();
                                newData.put("id", jsonObject.getString("Id"));
                                newData.put("name", jsonObject.getString("Name"));

                                String webURLb = "http://app-host.example/" + thumbNail.toString();

                                newData.put("thumbailImg", thumbNail);
                                newData.put("date", com.torlaza.mcandroid.other.Utils.convertDateFormat(createdAt));
                                newData.put("rowid", "-1");

                                allDataList.add(newData);
                            }

                            // New adapters are bound with each view's scroll state saved and
                            // restored, so a larger window loaded by scrolling keeps the user's
                            // place.
                            Parcelable state = listView_title.onSaveInstanceState();

                            listAdapter = new CookBookAdapter(getActivity(), R.layout.cookbook_list, allDataList);
                            listView_title.setAdapter(listAdapter);
                            listView_title.onRestoreInstanceState(state);

                            //save scroll position
                            Parcelable state2 = gridView_title.onSaveInstanceState();


                            adapter = new CookBookAdapterGrid(getActivity(), R.layout.cookbooks_gridview, allDataList);
                            gridView_title.setAdapter(adapter);

                            //set the state to restore the correct position
                            gridView_title.onRestoreInstanceState(state2);


                            // Redraws every visible row from the new data.
                            listView_title.invalidateViews();

                            gridView_title.invalidateViews();

                        } else {
                            // The branch above shows the view toggleFlag picks again once rows
                            // arrive.
                            relative_alert.setVisibility(View.VISIBLE);
                            listView_title.setVisibility(View.GONE);
                            gridView_title.setVisibility(View.GONE);

                        }

                    } else {
                        // A non-zero ApiResultStatus shows the empty alert but leaves the previous
                        // rows and views as they were.
                        relative_alert.setVisibility(View.VISIBLE);


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A failed request shows the same alert, and the rows already shown stay in place.
                relative_alert.setVisibility(View.VISIBLE);

            }
        }
    }
}
