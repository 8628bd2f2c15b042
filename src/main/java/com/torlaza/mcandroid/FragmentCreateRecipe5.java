/*
 * Runs the category step of recipe creation. It fetches the category list from the recipe web
 * service, shows each category as a checkbox row, and on Next either uploads the ticked categories
 * for the current recipe or, if none are ticked, starts RecipeDetail directly. CategoryTask fills
 * the static catogerylist, sorts it and builds MyAdapter, which keeps ticks by position in
 * mCheckStates and by name in the static CategoriesList. The Next handler turns ticked positions
 * into jsonArray, which SaveRecipeLongTask sends in a PUT. Each task sends the stored auth value
 * as Authorization and, on HTTP 401, blanks it and opens LoginActivity.
 */
package com.torlaza.mcandroid;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torlaza.mcandroid.gif.GifView;
import com.torlaza.mcandroid.other.Data;
import com.torlaza.mcandroid.popup.SettingPopup;
import com.raltaria.database.DBHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentCreateRecipe5 extends Fragment {


    LinearLayout container;
    Button Savebutton;
    Button backButton;
    MyAdapter adapter;
    ListView listView;
    Context mContext;
    ActionBar actionBar;
    ImageView header_save_icon;
    /**
     * Id of the recipe being edited. It goes into the save and fetch URLs and into the extras
     * handed to RecipeDetail, and it stays 0 when the no-argument constructor is used.
     */
    int recipe_id;
    String recipe_name;
    /**
     * Category rows from the last successful CategoryTask, each a HashMap with id (Integer), name,
     * system, Recipes and mod_date, sorted before the adapter is built. Being static, it is shared
     * by every instance and outlives this fragment; MyAdapter positions index into it.
     */
    public static ArrayList catogerylist = new ArrayList();
    DBHelper dbHelper;
    /**
     * Holds one placeholder Data entry per category, rebuilt together with catogerylist so both
     * lists have the same length.
     */
    public static ArrayList selectedlist = new ArrayList();
    SettingPopup settingPopup;
    SharedPreferences preferences;
    String user_email;
    /**
     * SaveFinalTask fills this with seven lists in a fixed order: scalar recipe fields,
     * ingredients, instructions, images, categories, cookbooks and cuisine.
     */
    public static ArrayList detailList = new ArrayList();
    /**
     * Token read from preferences, empty when none is stored, and sent unchanged as the
     * Authorization header of every request.
     */
    String auth;
    /**
     * Selected category names, each stored as a HashMap with the single key ins_text. Being
     * static, it carries ticks across rebinds and fragment instances. getView ticks every row
     * whose name matches an entry, and the list is cleared on both paths that hand off to
     * RecipeDetail.
     */
    public static ArrayList CategoriesList = new ArrayList();
    /**
     * Built by the Next handler on the UI thread and serialised by SaveRecipeLongTask in the
     * background. A new array is made on each tap, so entries from an earlier tap are not resent.
     */
    JSONArray jsonArray;
    String savetag;
    String type;

    /**
     * Used when the caller supplies the context and recipe. With the no-argument constructor
     * below, recipe_id stays 0, recipe_name stays null, and mContext is taken from the activity in
     * onCreateView.
     */
    public FragmentCreateRecipe5(Context context, int recipe_id, String recipe_name) {
        mContext = context;
        this.recipe_id = recipe_id;
        this.recipe_name = recipe_name;
    }

    /**
     * Android re-creates fragments through a public no-argument constructor, so this one must
     * exist; it sets nothing.
     */
    public FragmentCreateRecipe5() {
    }

    /**
     * Inflates the screen, reads credentials, starts the category download when online, and wires
     * the title and the Next button. The list has no adapter until CategoryTask succeeds.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_create_recipe5, container, false);
        // Keeps this fragment instance and its fields across configuration changes instead of
        // re-creating it.
        setRetainInstance(true);
        // mContext is null when the fragment was built with the no-argument constructor.
        if (mContext == null) {
            mContext = getActivity();
        }

        dbHelper = new DBHelper(mContext);
        // Private preferences file holding the auth token and user email; both read as empty
        // strings when absent.
        preferences = mContext.getSharedPreferences(ConfigFIle.PREFSNAME, mContext.MODE_PRIVATE);
        auth = preferences.getString("auth", "");
        user_email = preferences.getString("user_email", "");
        settingPopup = new SettingPopup(getContext());
        Button nextbtn = (Button) v.findViewById(R.id.submitbtn);
        TextView screen_name = (TextView) v.findViewById(R.id.txt_login);
        screen_name.setText(getString(R.string.create_recipe_5));
        listView = (ListView) v.findViewById(R.id.listView1);
        // Without a connection no task runs, so catogerylist is not refreshed, no adapter is set
        // and only the alert is shown.
        if (Utils.isInternetAvailable(mContext)) {
            (new CategoryTask()).execute();
        } else {
            settingPopup.alertDialog(getResources().getString(R.string.need_online_access));
        }
        // This runs before the asynchronous task finishes, so it logs whatever the static list
        // held from earlier use.
        Log.d("CategoriesList", CategoriesList.toString());
        // Tapping the screen title acts as back and returns to step four.
        screen_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backpressed();
            }
        });
        nextbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savetag = "next";
                jsonArray = new JSONArray();
                JSONObject jsonObj = null;

                for (int i = 0; i < catogerylist.size(); i++) {

                    // Positions in mCheckStates are indexes into catogerylist, so the Id and Name
                    // sent come from the same row the user ticked. Positions never bound read as
                    // false, and so does every row when no category load built the adapter.
                    if (adapter != null && adapter.mCheckStates.get(i)) {
                        // A row whose id is missing or not an Integer, or whose name is missing,
                        // throws here and is silently left out of the upload.
                        try {
                            jsonObj = new JSONObject();
                            HashMap item = (HashMap) catogerylist.get(i);
                            // CategoryTask stores id through getInt, so the boxed value matches
                            // this cast.
                            int id = (Integer) item.get("id");

                            String name = item.get("name").toString();
                            // Example: if row 2 is {id=7, name=Soup} and is ticked, the object
                            // {"Id":7,"Name":"Soup"} is added to jsonArray.
                            jsonObj.put("Id", id);
                            jsonObj.put("Name", name);
                            jsonArray.put(jsonObj);
                        } catch (Exception e) {
                        }
                    }
                }

                // With at least one ticked category, the selection is uploaded and navigation
                // waits for the server's answer. With none, no request is made and the detail
                // screen opens at once.
                if (jsonArray.length() > 0) {

                    if (Utils.isInternetAvailable(mContext)) {
                        new SaveRecipeLongTask().execute();
                    } else {
                        settingPopup.alertDialog(getResources().getString(R.string.need_online_access));
                    }
                } else {
                    // Clears the shared selection so the next recipe starts with no names
                    // pre-ticked, and sets the shared change flag just as the successful save path
                    // does.
                    CategoriesList.clear();
                    ConfigFIle.change = true;
                    Intent intent = new Intent(getActivity(), RecipeDetail.class);
                    intent.putExtra("id", recipe_id);
                    intent.putExtra("name", recipe_name);
                    intent.putExtra("identifier", "");
                    startActivity(intent);
                    // Closes the hosting activity once RecipeDetail has been started.
                    getActivity().finish();
                }


            }
        });
        return v;
    }

    /**
     * Swaps step four back into frame_container in edit mode for the same recipe. The transaction
     * is not added to the back stack, so Back cannot undo it.
     */
    public void backpressed() {
        FragmentCreateRecipe4 recipe4 = new FragmentCreateRecipe4(mContext, recipe_id, recipe_name, "edit");
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, recipe4).commit();
    }

    /**
     * Binds catogerylist rows to checkbox rows. Tick state is kept by position in mCheckStates and
     * by category name in the static CategoriesList, and getView reconciles the two each time a
     * row is bound.
     */
    class MyAdapter extends BaseAdapter implements CheckBox.OnCheckedChangeListener {
        /**
         * Positions never stored read as false; the constructor's size argument is only an initial
         * capacity.
         */
        private SparseBooleanArray mCheckStates;
        LayoutInflater mInflater;
        /**
         * tv and cb are overwritten on every getView call, so they refer to the most recently
         * bound row.
         */
        TextView tv, tv1;
        CheckBox cb;
        /**
         * Shared by all rows. It holds the value from the latest change event on any bound
         * checkbox, and the click handler reads it as the new state of the box just clicked.
         */
        boolean CategoryisChecked;

        MyAdapter() {
            mCheckStates = new SparseBooleanArray(catogerylist.size());
            mInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return catogerylist.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the row map; row data is read from
            // catogerylist directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so rows are told apart by position only.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // A recycled row keeps its checkbox and that checkbox's listeners from the previous
            // binding until they are replaced below.
            View vi = convertView;
            if (vi == null)
                vi = mInflater.inflate(R.layout.create_recipe5_listrow, null);
            tv = (TextView) vi.findViewById(R.id.cat_titletv);
            cb = (CheckBox) vi.findViewById(R.id.cat_checkbox);


            final HashMap item = (HashMap) catogerylist.get(position);
            tv.setText(item.get("name").toString());
            cb.setTag(position);
            // On a recycled row, this setChecked still fires the listener left from the earlier
            // binding, which updates CategoryisChecked.
            cb.setChecked(mCheckStates.get(position, false));
            // Any row whose name equals an ins_text in CategoriesList is forced ticked and
            // recorded, so names selected earlier reappear ticked. Example: CategoriesList
            // [{ins_text=Soup}] with row 3 named Soup sets mCheckStates[3] to true even if it was
            // false.
            if (CategoriesList.size() > 0) {
                for (int i = 0; i < CategoriesList.size(); i++) {

                    if (((HashMap) CategoriesList.get(i)).get("ins_text").toString().equals(item.get("name").toString())) {
                        cb.setChecked(true);
                        mCheckStates.put(position, true);
                    }
                }
            }
            // A CompoundButton keeps only one change listener, so the listener set further down
            // replaces this one.
            cb.setOnCheckedChangeListener(this);

            // CompoundButton.performClick toggles the box, which runs the change listener, before
            // it calls this click listener. CategoryisChecked therefore already holds the box's
            // new state here.
            cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // Ticking adds the row's name to CategoriesList and records the position. The
                    // box is already drawn ticked, so no refresh is needed.
                    if (CategoryisChecked) {
                        HashMap selected = new HashMap();
                        selected.put("ins_text", item.get("name").toString());
                        CategoriesList.add(selected);
                        Log.d("CategoriesList", CategoriesList.toString());
                        mCheckStates.put(position, true);
                        Log.e("click", "agregado");
                    } else {

                        // Unticking clears the position and then removes CategoriesList entries
                        // whose name matches this row.
                        mCheckStates.put(position, false);
                        Log.e("click", "eliminado");

                        for (int i = 0; i < CategoriesList.size(); i++) {
                            if (((HashMap) CategoriesList.get(i)).get("ins_text").toString().equals(((HashMap) catogerylist.get(position)).get("name").toString())) {
                                CategoriesList.remove(i);

                            }
                        }

                        // keep the remaining selected categories marked as checked
                        for (int i = 0; i < CategoriesList.size(); i++) {
                            for (int j = 0; j < catogerylist.size(); j++) {
                                if (((HashMap) CategoriesList.get(i)).get("ins_text").toString().equals(((HashMap) catogerylist.get(j)).get("name").toString())) {
                                    mCheckStates.put(j, true);
                                }
                            }
                        }
                        // Rebinds the visible rows so they redraw from mCheckStates and
                        // CategoriesList.
                        notifyDataSetChanged();
                    }

                }
            });
            // Copies every state change into the adapter-wide CategoryisChecked, including changes
            // made by setChecked while a row is being bound.
            cb.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    CategoryisChecked = b;
                }
            });

            return vi;
        }

        /**
         * Reads a position's tick, which defaults to false for positions never stored.
         */
        public boolean isChecked(int position) {
            return mCheckStates.get(position, false);
        }

        /**
         * Records a tick without touching CategoriesList or redrawing. A later getView can turn a
         * false back to true if CategoriesList still holds that name.
         */
        public void setChecked(int position, boolean isChecked) {
            mCheckStates.put(position, isChecked);

        }

        /**
         * Flips the stored tick; for example, a position never stored becomes true.
         */
        public void toggle(int position) {
            setChecked(position, !isChecked(position));
        }

        /**
         * Does nothing. The per-row listener set in getView is the one that records state.
         */
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

        }
    }

    /**
     * Downloads the category list and, on success, rebuilds catogerylist, selectedlist and the
     * adapter on the UI thread.
     */
    class CategoryTask extends AsyncTask<String, String, String> {
        String code;
        String msg;
        Dialog dialog;
        int statusCode = -1;
        String respStr;
        private String Error = null;

        @Override
        protected void onPreExecute() {
            // Shows a non-cancelable progress dialog with an animated GIF and no background dim;
            // onPostExecute cancels it.
            dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialog.setContentView(R.layout.lay_progress);
            GifView view = (GifView) dialog.findViewById(R.id.progressBar1);
            view.setImageResource(R.drawable.homeslidebtnanimation);
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpClient = new DefaultHttpClient();
            // Sends the platform's http.agent system property as the user agent.
            httpClient.getParams().setParameter("http.useragent", System.getProperty("http.agent"));

            String url = "https://api.recipeservice.example/api/category?MobileApp=true";

            HttpGet httpPost = new HttpGet(url);
            httpPost.setHeader("Authorization", auth);
            // On any failure respStr stays null and statusCode stays -1. onPostExecute's parse
            // then throws and is caught, leaving the list as it was.
            try {
                HttpResponse response = httpClient.execute(httpPost);
                statusCode = response.getStatusLine().getStatusCode();
                // The body is read whatever the status code, so error bodies also reach
                // onPostExecute.
                respStr = EntityUtils.toString(response.getEntity());
                System.out.println("OKAY!");
                Log.i("***************", respStr);
            } catch (Exception e) {
                Error = e.getMessage();
                try {
                    dialog.cancel();
                } catch (Exception ex) {
                }
            }
            return respStr;
        }

        @Override
        protected void onPostExecute(String unused) {
            dialog.cancel();
            try {
                // A 401 blanks the stored token and opens LoginActivity with NEW_TASK and
                // CLEAR_TASK, which clears the current task. The parse below still runs on the
                // same body.
                if (statusCode == 401) {

                    preferences.edit().putString("auth", "").commit();
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    getActivity().startActivity(intent);
                }
                JSONObject obj = new JSONObject(respStr);
                int apiResultStatus = obj.getInt("ApiResultStatus");
                // ApiResultStatus 0 marks success; any other value leaves catogerylist and the
                // adapter unchanged.
                if (apiResultStatus == 0) {
                    // Both lists are cleared only after a successful status, so a failed load
                    // keeps the previous rows.
                    catogerylist.clear();
                    selectedlist.clear();
                    JSONArray resultarray = obj.getJSONArray("Result");

                    for (int i = 0; i < resultarray.length(); i++) {
                        JSONObject jsonobject = resultarray.getJSONObject(i);
                        // Adding one placeholder per category keeps selectedlist the same length
                        // as catogerylist.
                        selectedlist.add(new Data("NOT SELECT", false, false));
                        HashMap item = new HashMap();
                        // Id, Name, System and LastModified are required. If any is missing, the
                        // exception ends the loop, catogerylist keeps only the rows added so far,
                        // and no adapter is built.
                        item.put("id", jsonobject.getInt("Id"));
                        item.put("name", jsonobject.getString("Name"));
                        item.put("system", jsonobject.getBoolean("System"));
                        // Recipes is optional. A JSON null reaches getString as the text null, and
                        // a missing key throws; both cases are stored as an empty string, so
                        // Recipes is always a String.
                        try {
                            String recipe = jsonobject.getString("Recipes");
                            if (recipe.equals("null")) {
                                recipe = "";
                                item.put("Recipes", recipe);
                            } else {
                                item.put("Recipes", recipe);
                            }

                        } catch (Exception e) {
                            String recipe = "";
                            item.put("Recipes", recipe);
                        }
                        item.put("mod_date", jsonobject.getString("LastModified"));
                        catogerylist.add(item);

                    }

                    // Sorting comes before the adapter exists because mCheckStates positions index
                    // the sorted list.
                    Collections.sort(catogerylist, new MyComparatorAscForCategory());
                    // A fresh adapter starts with no stored ticks; rows are ticked from
                    // CategoriesList as they are bound.
                    adapter = new MyAdapter();
                    listView.setAdapter(adapter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Fetches account limits and stores AllowedRecipes and StoredRecipes as ints in preferences
     * under allowedRecipes and storedRecipes.
     */
    class AccountDetailTask extends AsyncTask<String, String, String> {
        String code;
        String msg;
        Dialog dialog;
        int statusCode = -1;
        String respStr;
        private String Error = null;

        /**
         * No progress dialog is shown for this request.
         */
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpClient = new DefaultHttpClient();
            httpClient.getParams().setParameter("http.useragent", System.getProperty("http.agent"));

            String postReceiverUrl = "https://api.recipeservice.example/api/account";

            HttpGet httpPost = new HttpGet(postReceiverUrl);
            httpPost.setHeader("Authorization", auth);

            try {
                HttpResponse response = httpClient.execute(httpPost);
                statusCode = response.getStatusLine().getStatusCode();
                respStr = EntityUtils.toString(response.getEntity());

            } catch (Exception e) {
                Error = e.getMessage();
                try {
                    dialog.cancel();
                } catch (Exception ex) {
                }
            }
            return respStr;
        }

        @Override
        protected void onPostExecute(String unused) {
            try {
                if (statusCode == 401) {

                    preferences.edit().putString("auth", "").commit();
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    getActivity().startActivity(intent);
                }
                JSONObject obj = new JSONObject(respStr);
                int apiResultStatus = obj.getInt("ApiResultStatus");
                if (apiResultStatus == 0) {
                    // Result is read as JSON text and parsed again into an object, since getString
                    // returns a nested object's serialised form.
                    String reesult = obj.getString("Result");
                    JSONObject resultarray = new JSONObject(reesult);

                    int allowedrecipes = resultarray.getInt("AllowedRecipes");
                    int recipes = resultarray.getInt("StoredRecipes");

                    // Each value is committed separately and synchronously on the UI thread.
                    preferences.edit().putInt("allowedRecipes", allowedrecipes).commit();
                    preferences.edit().putInt("storedRecipes", recipes).commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

    }

    /**
     * Uploads jsonArray as the recipe's category list with an HTTP PUT and, on success, leaves for
     * RecipeDetail.
     */
    class SaveRecipeLongTask extends AsyncTask<String, String, String> {
        String code;
        String msg;
        Dialog dialog;
        int statusCode = -1;
        String respStr;
        private String Error = null;
        /**
         * This URL is built when the task object is created, so it uses the recipe_id current at
         * that moment.
         */
        String url = "https://api.recipeservice.example/api/recipe/" + recipe_id + "/category";

        @Override
        protected void onPreExecute() {
            dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
            dialog.setContentView(R.layout.lay_progress);
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            GifView view = (GifView) dialog.findViewById(R.id.progressBar1);
            view.setImageResource(R.drawable.homeslidebtnanimation);
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpClient = new DefaultHttpClient();
            httpClient.getParams().setParameter("http.useragent", System.getProperty("http.agent"));

            HttpPut httpPut = new HttpPut(url);
            httpPut.setHeader("Authorization", auth);
            httpPut.setHeader("Content-Type", "application/json"); //set your content type

            try {
                // The body is the ticked list, for example [{"Id":7,"Name":"Soup"}], encoded as
                // UTF-8.
                String readableMessage = jsonArray.toString();

                httpPut.setEntity(new StringEntity(readableMessage, "UTF-8")); //set json object as a message content

                HttpResponse response = null;

                response = httpClient.execute(httpPut);

                statusCode = response.getStatusLine().getStatusCode();
                respStr = EntityUtils.toString(response.getEntity());
                System.out.println("OKAY!");
                Log.i("***************", respStr);
            } catch (Exception e) {
                Error = e.getMessage();
                try {
                    dialog.cancel();
                } catch (Exception ex) {
                }
            }
            return respStr;
        }

        @Override
        protected void onPostExecute(String unused) {
            // Cancelled whatever the outcome. A non-zero ApiResultStatus or an unreadable body
            // leaves the user on this step with no message.
            dialog.cancel();
            // Here the 401 check sits outside the parse try, and the body is still parsed
            // afterwards.
            if (statusCode == 401) {

                preferences.edit().putString("auth", "").commit();
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                getActivity().startActivity(intent);
            }

            try {
                JSONObject main = new JSONObject(respStr);
                int resultstatus = main.getInt("ApiResultStatus");
                if (resultstatus == 0) {

                    // Clears the static lists held by FragmentCreateRecipe3 and the shared
                    // selection so a following recipe starts empty, then makes the same hand-off
                    // to RecipeDetail as the no-selection path.
                    FragmentCreateRecipe3.arrayList.clear();
                    FragmentCreateRecipe3.arrayList2.clear();
                    CategoriesList.clear();
                    ConfigFIle.change = true;
                    Intent intent = new Intent(getActivity(), RecipeDetail.class);
                    intent.putExtra("id", recipe_id);
                    intent.putExtra("name", recipe_name);
                    intent.putExtra("identifier", "");
                    startActivity(intent);
                    getActivity().finish();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Fetches the full recipe by id, flattens it into detailList and replaces this screen with
     * FragmentDetailRecipe.
     */
    class SaveFinalTask extends AsyncTask<String, String, String> {
        String code;
        String msg;
        Dialog dialog;
        int statusCode = -1;
        String respStr;
        private String Error = null;

        @Override
        protected void onPreExecute() {
            dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialog.setContentView(R.layout.lay_progress);
            GifView view = (GifView) dialog.findViewById(R.id.progressBar1);
            view.setImageResource(R.drawable.homeslidebtnanimation);
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpClient = new DefaultHttpClient();
            httpClient.getParams().setParameter("http.useragent", System.getProperty("http.agent"));

            String url = "https://api.recipeservice.example/api/recipe/" + recipe_id;

            HttpGet httpPost = new HttpGet(url);
            httpPost.setHeader("Authorization", auth);


            try {
                HttpResponse response = httpClient.execute(httpPost);
                statusCode = response.getStatusLine().getStatusCode();
                respStr = EntityUtils.toString(response.getEntity());
                System.out.println("OKAY!");
                Log.i("***************", respStr);
            } catch (Exception e) {
                Error = e.getMessage();
                try {
                    dialog.cancel();
                } catch (Exception ex) {
                }
            }
            return respStr;
        }

        @Override
        protected void onPostExecute(String unused) {
            dialog.cancel();
            try {
                if (statusCode == 401) {

                    preferences.edit().putString("auth", "").commit();
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    getActivity().startActivity(intent);
                }
                JSONObject main = new JSONObject(respStr);
                int resultstatus = main.getInt("ApiResultStatus");
                if (resultstatus == 0) {

                    // detailList is cleared only after a successful status, so a failed fetch
                    // keeps the previous contents.
                    detailList.clear();
                    String reesult = main.getString("Result");

                    JSONObject json = new JSONObject(reesult);
                    // aList is reused as the builder for each section and replaced by a new list
                    // before the next section.
                    ArrayList aList = null;
                    aList = new ArrayList();

                    // All fourteen fields must be present. getString turns a JSON null into the
                    // text null, so such a field is stored as that text rather than failing.
                    int id = json.getInt("Id");
                    String Name = json.getString("Name");
                    String description = json.getString("Description");
                    String yield = json.getString("Yield");
                    String yieldUnit = json.getString("YieldUnit");
                    String Servings = json.getString("Servings");
                    String preptime = json.getString("PrepTime");
                    String totaltime = json.getString("TotalTime");
                    String Cook = json.getString("CookTime");
                    String Author = json.getString("Author");
                    String Source = json.getString("Source");
                    String Copyright = json.getString("Copyright");
                    String Notes = json.getString("Notes");
                    String ServingIdeas = json.getString("ServingIdeas");

                    // Section 0 holds the scalars by position: index 0 is the id, 1 the name, 2
                    // the description, and so on up to 13 for serving ideas.
                    aList.add(id);
                    aList.add(Name);
                    aList.add(description);
                    aList.add(yield);
                    aList.add(yieldUnit);
                    aList.add(Servings);
                    aList.add(preptime);
                    aList.add(totaltime);
                    aList.add(Cook);
                    aList.add(Author);
                    aList.add(Source);
                    aList.add(Copyright);
                    aList.add(Notes);
                    aList.add(ServingIdeas);
                    detailList.add(aList);

                    //Ingredient

                    String ingredient = json.getString("Ingredients");
                    // Section 1 is parsed from the Ingredients text into one map per ingredient,
                    // with ing_id, ing_text, ing_code, ing_amount as a double, and ing_Unit.
                    JSONArray ingredientArray = new JSONArray(ingredient);
                    aList = new ArrayList();

                    for (int j = 0; j < ingredientArray.length(); j++) {
                        HashMap ingrdientItem = new HashMap();
                        JSONObject ingrdient = ingredientArray.getJSONObject(j);

                        int ing_id = ingrdient.getInt("Id");
                        String ing_text = ingrdient.getString("IngredientText");
                        String ing_code = ingrdient.getString("Code");
                        double ing_amount = ingrdient.getDouble("DecimalAmount");
                        String ing_Unit = ingrdient.getString("Unit");

                        ingrdientItem.put("ing_id", ing_id);
                        ingrdientItem.put("ing_text", ing_text);
                        ingrdientItem.put("ing_code", ing_code);
                        ingrdientItem.put("ing_amount", ing_amount);
                        ingrdientItem.put("ing_Unit", ing_Unit);
                        aList.add(ingrdientItem);


                    }
                    detailList.add(aList);
                    //instructions

                    String instructions = json.getString("Instructions");
                    // Section 2 holds the instructions, each with its id under ing_id and its text
                    // under ins_text.
                    JSONArray instArray = new JSONArray(instructions);
                    aList = new ArrayList();
                    for (int k = 0; k < instArray.length(); k++) {
                        HashMap instructionItem = new HashMap();
                        JSONObject instrction = instArray.getJSONObject(k);
                        int ins_id = instrction.getInt("Id");
                        String ins_text = instrction.getString("Text");

                        instructionItem.put("ing_id", ins_id);
                        instructionItem.put("ins_text", ins_text);

                        aList.add(instructionItem);
                    }
                    detailList.add(aList);

                    //images
                    String image = json.getString("RecipeImages");
                    // Section 3 holds one map per image, taking ImageUrl and ThumbnailUrl from
                    // each entry's nested AttachedImage object.
                    JSONArray imageArray = new JSONArray(image);
                    aList = new ArrayList();
                    for (int k = 0; k < imageArray.length(); k++) {
                        HashMap recipeimage = new HashMap();
                        JSONObject imagerecipe = imageArray.getJSONObject(k);
                        String image1 = imagerecipe.getString("AttachedImage");
                        JSONObject img = new JSONObject(image1);
                        String imageurl = img.getString("ImageUrl");
                        String ThumbnailUrl = img.getString("ThumbnailUrl");

                        recipeimage.put("ThumbnailUrl", ThumbnailUrl);
                        recipeimage.put("imageurl", imageurl);
                        aList.add(recipeimage);

                    }
                    detailList.add(aList);

                    //Category
                    String Category = json.getString("Categories");
                    // Section 4 stores categories as cat_id plus the name under ins_text. That is
                    // the same key CategoriesList uses, so this list has the shape getView matches
                    // names against.
                    JSONArray catArray = new JSONArray(Category);
                    aList = new ArrayList();
                    for (int l = 0; l < catArray.length(); l++) {
                        HashMap componentsItem = new HashMap();
                        JSONObject cat = catArray.getJSONObject(l);
                        int id_category = cat.getInt("Id");
                        String name = cat.getString("Name");


                        componentsItem.put("cat_id", id_category);
                        componentsItem.put("ins_text", name);
                        aList.add(componentsItem);

                    }
                    detailList.add(aList);

                    //Cookbook

                    String Cookbook = json.getString("Cookbooks");
                    // Section 5 holds the cookbooks as cook_id and cook_name.
                    JSONArray cokArray = new JSONArray(Cookbook);
                    aList = new ArrayList();

                    for (int l = 0; l < cokArray.length(); l++) {
                        HashMap cokItem = new HashMap();
                        JSONObject cok = cokArray.getJSONObject(l);
                        int idcookbook = cok.getInt("Id");
                        String namecook = cok.getString("Name");

                        cokItem.put("cook_id", idcookbook);
                        cokItem.put("cook_name", namecook);
                        aList.add(cokItem);

                    }
                    detailList.add(aList);

                    // Section 6 is a one-element list for the single Cuisine object. A Cuisine
                    // that is not an object, such as null, makes the JSONObject constructor throw,
                    // leaving detailList partly filled and skipping navigation.
                    String cuisine = json.getString("Cuisine");
                    aList = new ArrayList();
                    HashMap cuiItem = new HashMap();
                    JSONObject Cui = new JSONObject(cuisine);
                    int cuisineid = Cui.getInt("Id");
                    String Cuisinename = Cui.getString("Name");


                    cuiItem.put("cuisine_id", cuisineid);
                    cuiItem.put("cuisine_name", Cuisinename);
                    aList.add(cuiItem);

                    detailList.add(aList);


                    // Opens the detail fragment only after all seven sections have been added.
                    FragmentDetailRecipe recipe = new FragmentDetailRecipe(mContext, recipe_id, recipe_name, "", 0, false);
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, recipe).commit();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }
}
