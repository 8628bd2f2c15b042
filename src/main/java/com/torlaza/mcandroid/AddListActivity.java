/*
 * Lets the user pick one of their shopping lists and add the current recipe's ingredients to it.
 * On open it fetches the lists from the server when online, updating and pruning the local
 * database against them, or reads them from the local database when offline. Either way it fills
 * parallel lists and binds them to an AddListAdapter, whose click callback records the chosen
 * position in index and the local row id in rowIdOfSelectedItem. The Done button then writes the
 * ingredients locally, or, through LongTaskCreateShopping, starts one LongTaskCreateShoppingItem
 * per ingredient to post it to the server, which may also store it locally.
 */
package com.torlaza.mcandroid;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torlaza.mcandroid.gif.GifView;
import com.torlaza.mcandroid.other.AddListAdapter;
import com.torlaza.mcandroid.other.Data;
import com.raltaria.database.DBHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddListActivity extends Activity {

    //Declaration
    ListView listView_title;
    SharedPreferences preferences;
    /**
     * auth is sent as the Authorization header of every request and user_email scopes every local
     * database call; both default to "" when nothing was saved.
     */
    String auth, user_email;
    /**
     * allDataList, arrayListcbname, arrayListId and rowSelections are filled row by row in step, so one
     * position refers to the same list in all four.
     */
    ArrayList allDataList = new ArrayList();
    ArrayList<String> arrayListcbname = new ArrayList<String>();
    /**
     * Filled only by the online load, with each list's server time converted to local time and cut
     * at "T"; the offline load neither clears nor fills it.
     */
    ArrayList<String> arrayListDate = new ArrayList<String>();
    /**
     * Server id of each list as a string; it is used to post items and to look up the local row of
     * an online list.
     */
    ArrayList<String> arrayListId = new ArrayList<String>();
    /**
     * Position of the last clicked list in the parallel lists; it starts at 0 and keeps its old
     * value when a clicked name matches nothing.
     */
    int index;
    /**
     * Set true by the first click on any list and never reset here; the Done button does nothing
     * but show a toast until it is true.
     */
    boolean check = false;
    /**
     * Local row id of the chosen list. Both selection callbacks set it.
     */
    int rowIdOfSelectedItem;
    DBHelper dbHelper;
    public static ArrayList<Data> selectedlist = new ArrayList<Data>();
    /**
     * Static, so every instance of this screen shares one copy; each load clears it before
     * refilling it and hands it to the adapter.
     */
    public static ArrayList<Data> rowSelections = new ArrayList<Data>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.coustom_layout_for_selectlist);

        //initialized
        preferences = getSharedPreferences(ConfigFIle.PREFSNAME, MODE_PRIVATE);
        auth = preferences.getString("auth", "");
        user_email = preferences.getString("user_email", "");

        dbHelper  = new DBHelper(AddListActivity.this);

        listView_title = (ListView) findViewById(R.id.listView_title);
        TextView txtback = (TextView) findViewById(R.id.btn_back);
        Button btndone = (Button) findViewById(R.id.btn_done);

        // The data source is chosen once, at creation: online loads from the server and falls back
        // to the local lists on any failure, while offline reads the local database directly.
        if (Utils.isInternetAvailable(AddListActivity.this)) {

            new LongTaskCookBook().execute();
        } else {

            getofflineData();
        }

        //go back on this screen
        txtback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddListActivity.this.finish();
            }
        });

        //add the recipe ingredients to the selected shopping list
        btndone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (check) {
                    // Connectivity is checked again at tap time, so the save path can differ from
                    // the path that loaded the lists.
                    boolean online = Utils.isInternetAvailable(getApplicationContext());
                    if (online) {

                        // Online, items go to the server list at position index; see
                        // LongTaskCreateShopping.
                        new LongTaskCreateShopping().execute();
                    } else {

                        //add items to the shopping list offline
                        int shopingId = rowIdOfSelectedItem;
                        // The recipe detail's ingredients, as the online path reads them.
                        for (int i = 0; i < RecipeDetail.ingredientList.size(); i++) {
                            HashMap hashMap = (HashMap) RecipeDetail.ingredientList.get(i);
                            // Only ingredients whose ing_code is "I" or "R" are added; every other
                            // code is skipped.
                            if (!hashMap.get("ing_code").equals("I") && !hashMap.get("ing_code").equals("R")) continue;
                            // The cast needs ing_amount to be stored as a Double. An amount of 0
                            // means the fractional text ing_frac_amount is used instead of the
                            // number.
                            double amt = (double) hashMap.get("ing_amount");
                            String stramt = "";
                            if (amt == 0) {
                                stramt = (String) hashMap.get("ing_frac_amount");
                            } else {
                                stramt = Double.toString(amt);
                            }
                            String unit = (String) hashMap.get("ing_Unit");
                            String ing_text = (String) hashMap.get("ing_text");
                            // The literal text "null" is blanked but the spaces around it are
                            // kept; for example amount 2.0, unit "null" and text "eggs" give "2.0
                            // eggs" with two spaces.
                            if (stramt.equals("null")) {
                                stramt = "";
                            }
                            if (unit.equals("null")) {
                                unit = "";
                            }
                            String ingText = stramt + " " + unit + " " + ing_text;

                            // Stored with flag "c" and blank extra fields; items the server
                            // accepted are stored with "s" instead.
                            dbHelper.insertCreateShopingItemTable(user_email, shopingId, ingText, "", "", "", "", "", "", false, "c");
                        }

                        // Shown even when no ingredient passed the code filter and nothing was
                        // inserted.
                        Toast.makeText(AddListActivity.this, "Item added successfully", Toast.LENGTH_LONG).show();
                        AddListActivity.this.finish();
                    }

                } else {
                    Toast.makeText(AddListActivity.this, "Please select shopping list.", Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    /**
     * Get all shopping list data.
     */

    void getofflineData() {

        // Columns are read by position: 0 the local row id, 1 the server id, 2 the name, 3 the
        // stored UTC time string.
        Cursor cursor = dbHelper.getAllShopingListData(user_email);
        // Clearing first lets this run after a failed online load has already half-filled the
        // lists.
        allDataList.clear();
        arrayListcbname.clear();
        arrayListId.clear();
        rowSelections.clear();
        // With no local rows no adapter is set, so the list view keeps whatever it showed before.
        if (cursor.moveToFirst()) {
            do {
                HashMap hashMap = new HashMap();
                int rowId = cursor.getInt(0);
                hashMap.put("id", Integer.toString(cursor.getInt(1)));
                hashMap.put("name", cursor.getString(2));
                // The stored UTC time is shifted to local time and cut at "T", which keeps only
                // the date part, and that part is reformatted for display.
                hashMap.put("date", com.torlaza.mcandroid.other.Utils.convertDateFormat(com.torlaza.mcandroid.other.Utils.convertToLocalTimeFromUTC(cursor.getString(3)).split("T")[0]));
                hashMap.put("rowid", rowId);

                //for adapter
                arrayListcbname.add(cursor.getString(2));
                arrayListId.add(Integer.toString(cursor.getInt(1)));
                allDataList.add(hashMap);
                // One unselected entry per row keeps rowSelections aligned with the names.
                rowSelections.add(new Data("NOT SELECT", false, false));
            } while (cursor.moveToNext());

            //adapter
            AddListAdapter addCookListAdapter = new AddListAdapter(allDataList, arrayListcbname, arrayListDate, listView_title, AddListActivity.this, rowSelections, arrayListId);
            listView_title.setAdapter(addCookListAdapter);

            //selection callback
            addCookListAdapter.setCallbackListener(new AddListAdapter.CallbackListener() {
                @Override
                public void onItemClicked(String searchText) {
                    // The adapter reports the clicked list by name, so its position is found by a
                    // case-insensitive name match; the first match wins.
                    check = true;
                    for (int i = 0; i < arrayListcbname.size(); i++) {
                        if (searchText.equalsIgnoreCase(arrayListcbname.get(i))) {
                            index = i;
                            break;
                        }
                    }
                    // In this path every "rowid" is an Integer, so the cast holds. The online path
                    // stores the string "-1" there and uses its own lookup instead.
                    rowIdOfSelectedItem = (int) ((HashMap) allDataList.get(index)).get("rowid");
                }
            });
        }

        // The cursor is closed on both outcomes, whether rows were found or not.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

    }

    /**
     * Add the recipe ingredients to the selected shopping list.
     */
    class LongTaskCreateShopping extends AsyncTask<String, String, String> {
        String respStr;
        String code;
        String msg;
        int statusCode = -1;
        private String Error = null;
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            // This dialog cannot be dismissed by the user; onPostExecute cancels it before the
            // item tasks start.
            dialog = new Dialog(AddListActivity.this, R.style.CustomDialogTheme);
            dialog.setContentView(R.layout.lay_progress);
            GifView progressBar1 = (GifView) dialog.findViewById(R.id.progressBar1);
            progressBar1.setImageResource(R.drawable.homeslidebtnanimation);
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                System.out.println("OKAY!");
                Log.i("***************", respStr);


            } catch (Exception e) {
                Error = e.getMessage();
                try {
                    dialog.cancel();
                } catch (Exception es) {

                }
            }

            return respStr;
        }

        @Override
        protected void onPostExecute(String result) {
            dialog.cancel();
            try {
                // The server id of the chosen list. A non-numeric id throws and is caught below,
                // so no item is posted.
                int shopingId = Integer.parseInt(arrayListId.get(index));
                for (int i = 0; i < RecipeDetail.ingredientList.size(); i++) {
                    HashMap hashMap = (HashMap) RecipeDetail.ingredientList.get(i);
                    // Same filter and text building as the offline path, so both paths produce the
                    // same line for an ingredient.
                    if (!hashMap.get("ing_code").equals("I") && !hashMap.get("ing_code").equals("R")) continue;
                    double amt = (double) hashMap.get("ing_amount");
                    String stramt = "";
                    if (amt == 0) {
                        stramt = (String) hashMap.get("ing_frac_amount");
                    } else {
                        stramt = Double.toString(amt);
                    }
                    String unit = (String) hashMap.get("ing_Unit");
                    String ing_text = (String) hashMap.get("ing_text");
                    if (stramt.equals("null")) {
                        stramt = "";
                    }
                    if (unit.equals("null")) {
                        unit = "";
                    }
                    String ingText = stramt + " " + unit + " " + ing_text;

                    // Each qualifying ingredient starts its own task with the server id and the
                    // built text. The first task that gets status 200 closes the screen while the
                    // others still run.
                    new LongTaskCreateShoppingItem().execute(shopingId + "", ingText);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Get all shopping list data.
     */
    class LongTaskCookBook extends AsyncTask<String, String, String> {
        String respStr;
        String code;
        String msg;
        int statusCode = -1;
        private String Error = null;
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            dialog = new Dialog(AddListActivity.this, R.style.CustomDialogTheme);
            dialog.setContentView(R.layout.lay_progress);
            GifView progressBar1 = (GifView) dialog.findViewById(R.id.progressBar1);
            progressBar1.setImageResource(R.drawable.homeslidebtnanimation);
            // Unlike the posting tasks, this dialog can be dismissed by the user. That only hides
            // it; the request still completes and onPostExecute still runs.
            dialog.setCancelable(true);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            // Create HTTP Client
            HttpClient httpClient = new DefaultHttpClient();
            // The user agent is taken from the system property http.agent.
            httpClient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, System.getProperty("http.agent"));
            // Create new HTTP Get
            HttpGet httpPost = new HttpGet("https://api.shoplist.example/api/shopping");

            //set authorization header
            httpPost.setHeader("Authorization", auth);

            try {

                // Execute HTTP Get Request
                HttpResponse response = httpClient.execute(httpPost);
                // The HTTP status is recorded, but onPostExecute decides success from
                // ApiResultStatus in the body, not from this value.
                statusCode = response.getStatusLine().getStatusCode();
                respStr = EntityUtils.toString(response.getEntity());
                System.out.println("OKAY!");
                Log.i("***************", respStr);


            } catch (Exception e) {
                // After a failure respStr stays null, so parsing in onPostExecute throws and is
                // caught, and the locally stored lists are shown instead.
                Error = e.getMessage();
                try {
                    dialog.cancel();
                } catch (Exception es) {

                }
            }


            return respStr;

        }

        @Override
        protected void onPostExecute(String result) {
            dialog.cancel();

            try {

                JSONObject jObj = new JSONObject(result);
                // Only ApiResultStatus 0 counts as success; any other value, or a missing key,
                // shows the local lists instead.
                int ApiResultStatus = jObj.getInt("ApiResultStatus");

                if (ApiResultStatus == 0) {
                    // All five lists are cleared so the server rows can refill them in step.
                    allDataList.clear();
                    arrayListId.clear();
                    arrayListcbname.clear();
                    arrayListDate.clear();
                    rowSelections.clear();

                    //get all shopping list  data
                    ArrayList locallist = new ArrayList();
                    Cursor cursor1 = dbHelper.getAllShopingListData(user_email);
                    if (cursor1.moveToFirst()) {
                        do {
                            HashMap hashMap = new HashMap();
                            int rowId = cursor1.getInt(0);
                            hashMap.put("id", Integer.toString(cursor1.getInt(1)));
                            hashMap.put("name", cursor1.getString(2));
                            hashMap.put("date", cursor1.getString(3));
                            hashMap.put("rowid", rowId);
                            locallist.add(hashMap);
                        } while (cursor1.moveToNext());
                    }
                    if (cursor1 != null && !cursor1.isClosed()) {
                        cursor1.close();
                    }


                    JSONArray Result = jObj.getJSONArray("Result");
                    // An empty Result only adds a toast. The deletion loop below then removes
                    // every local list, because no server id matches.
                    if (Result.length() == 0) {
                        Toast.makeText(AddListActivity.this, "No Shopping List found.", Toast.LENGTH_LONG).show();
                    }
                    for (int i = 0; i < Result.length(); i++) {
                        JSONObject row = Result.getJSONObject(i);
                        arrayListId.add(row.getString("Id"));
                        arrayListcbname.add(row.getString("Name"));
                        rowSelections.add(new Data("NOT SELECT", false, false));

                        row.getString("DateCreated");
                        String serverDate = row.getString("LastUpdated");
                        // A non-numeric Id throws and sends the whole response to the local
                        // fallback.
                        int rec_id = Integer.parseInt(row.getString("Id"));

                        //update if server date is after local date
                        for (int j = 0; j < locallist.size(); j++) {
                            HashMap hashMap = (HashMap) locallist.get(j);
                            int localRecid = Integer.parseInt((String) hashMap.get("id"));
                            if (localRecid == rec_id) {
                                String localdate = (String) hashMap.get("date");
                                // Both times are read as UTC in the form yyyy-MM-dd'T'HH:mm:ss,
                                // and parse ignores any text after that. A string that does not
                                // match throws and falls back to local data, but updates already
                                // written stay.
                                SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                                sd.setTimeZone(TimeZone.getTimeZone("UTC"));
                                Date serverDatelast = sd.parse(serverDate);
                                Date localDate = sd.parse(localdate);
                                // Only a strictly later server time overwrites the local name and
                                // time, stored with flag "s"; equal times leave the row as it is.
                                if (serverDatelast.after(localDate)) {
                                    String curDate = serverDate;
                                    dbHelper.UpdateShopingListTableFromServer(user_email, row.getString("Id"), row.getString("Name"), curDate, "s");
                                }
                            }
                        }

                        //date change only for display
                        String newShowDate = com.torlaza.mcandroid.other.Utils.convertToLocalTimeFromUTC(serverDate).split("T")[0];
                        arrayListDate.add(newShowDate);

                        HashMap hashMap = new HashMap();
                        hashMap.put("id", row.getString("Id"));
                        hashMap.put("name", row.getString("Name"));
                        hashMap.put("date", com.torlaza.mcandroid.other.Utils.convertDateFormat(newShowDate));
                        // Here rowid holds the string "-1", not a local row id; the online
                        // callback looks up the local row by server id instead.
                        hashMap.put("rowid", "-1");
                        allDataList.add(hashMap);
                    }

                    //if any list deleted from server
                    for (int i = 0; i < locallist.size(); i++) {
                        HashMap hashMap = (HashMap) locallist.get(i);
                        int localRecid = Integer.parseInt((String) hashMap.get("id"));
                        // This local variable shadows the field of the same name, so setting it
                        // does not enable the Done button.
                        boolean check = false;
                        for (int j = 0; j < arrayListId.size(); j++) {
                            int recid = Integer.parseInt(arrayListId.get(j) + "");
                            if (localRecid == recid) {
                                check = true;
                            }
                        }
                        if (!check) {
                            dbHelper.deleteShopingList(user_email, localRecid);
                            int rowId = (int) hashMap.get("rowid");
                            dbHelper.deleteShopingItemUsingLocalId(user_email, rowId);
                        }
                    }

                    //adapter
                    AddListAdapter addCookListAdapter = new AddListAdapter(allDataList, arrayListcbname, arrayListDate, listView_title, AddListActivity.this, rowSelections, arrayListId);
                    listView_title.setAdapter(addCookListAdapter);

                    //add list callback
                    addCookListAdapter.setCallbackListener(new AddListAdapter.CallbackListener() {
                        @Override
                        public void onItemClicked(String searchText) {
                            check = true;
                            // There is no break, so with duplicate names the last match wins,
                            // unlike the offline path. rowIdOfSelectedItem is looked up locally.
                            for (int i = 0; i < arrayListcbname.size(); i++) {

                                if (searchText.equalsIgnoreCase(arrayListcbname.get(i))) {
                                    index = i;
                                }
                            }
                            // Reset to 0 first, so a list with no local row leaves 0; if several
                            // rows share the server id, the last one read wins.
                            rowIdOfSelectedItem = 0;
                            Cursor cursor = dbHelper.getShopingListLocalId(Integer.parseInt(arrayListId.get(index)));
                            if (cursor.moveToFirst()) {
                                do {
                                    rowIdOfSelectedItem = cursor.getInt(0);
                                } while (cursor.moveToNext());
                            }
                            cursor.close();

                        }
                    });

                } else {
                    // Any non-zero status shows the locally stored lists.
                    getofflineData();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Malformed or null JSON also falls back to the local lists.
                getofflineData();
            } catch (Exception e) {
                e.printStackTrace();
                // Other failures, such as a bad Id or time string, fall back the same way, after
                // clearing what was half-filled.
                getofflineData();
            }

        }
    }

    /**
     * Add one item to an existing shopping list.
     */
    class LongTaskCreateShoppingItem extends AsyncTask<String, String, String> {
        String respStr;
        String code;
        String msg;
        int statusCode = -1;
        private String Error = null;
        Dialog dialog;
        /**
         * The server list id and the item text are kept from doInBackground for use in
         * onPostExecute.
         */
        String shopingid, ingText;

        @Override
        protected void onPreExecute() {
            dialog = new Dialog(AddListActivity.this, R.style.CustomDialogTheme);
            dialog.setContentView(R.layout.lay_progress);
            GifView progressBar1 = (GifView) dialog.findViewById(R.id.progressBar1);
            progressBar1.setImageResource(R.drawable.homeslidebtnanimation);
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Expects params[0] to be the server list id and params[1] the item text.
            shopingid = params[0];
            ingText = params[1];

            // Create HTTP Client
            HttpClient httpClient = new DefaultHttpClient();
            httpClient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, System.getProperty("http.agent"));
            // Create new HTTP Post
            String params_url = "https://api.shoplist.example/api/shopping/" + shopingid + "/shoppingitem?fromText=true";
            HttpPost httpPost = new HttpPost(params_url);

            //set request headers
            httpPost.setHeader("Authorization", auth);
            httpPost.setHeader("content-type", "application/json");

            try {
                JSONObject finaljsonWebAllData = new JSONObject();

                finaljsonWebAllData.put("Item", ingText);

                String json = finaljsonWebAllData.toString();
                // build request body
                StringEntity se = new StringEntity(json, "UTF-8");
                // set httpPost Entity
                httpPost.setEntity(se);


                // Execute HTTP Post Request
                HttpResponse response = httpClient.execute(httpPost);
                statusCode = response.getStatusLine().getStatusCode();
                respStr = EntityUtils.toString(response.getEntity());
                System.out.println("OKAY!");
                Log.i("***************", respStr);


            } catch (Exception e) {
                Error = e.getMessage();
                try {
                    dialog.cancel();
                } catch (Exception es) {

                }
            }


            return respStr;


        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // Guarded because a failed request has already tried to cancel the dialog from the
                // background thread.
                dialog.cancel();
            } catch (Exception es) {

            }

            try {

                // The body must parse as JSON with an ApiResultStatus key before the status is
                // checked; otherwise nothing is stored and the screen stays open.
                JSONObject jObj = new JSONObject(result);
                int ApiResultStatus = jObj.getInt("ApiResultStatus");

                // Success is decided by HTTP status 200 alone; the ApiResultStatus value read
                // above is not used.
                if (statusCode == 200) {

                    Toast.makeText(AddListActivity.this, "Item added successfully", Toast.LENGTH_SHORT).show();
                    // Local row id of the server list. It stays 0 if no row matches, and the last
                    // row wins if several do.
                    int shopingId = 0;
                    try {
                        Cursor cursor1 = dbHelper.getShopingListLocalId(Integer.parseInt(shopingid));
                        if (cursor1.moveToFirst()) {
                            do {
                                shopingId = cursor1.getInt(0);
                            } while (cursor1.moveToNext());
                        }
                        cursor1.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The item is copied into the local table, with flag "s", only when
                    // checkOfflineShoppingList reports true for this server id.
                    if (dbHelper.checkOfflineShoppingList(shopingid)) {
                        dbHelper.insertCreateShopingItemTable(user_email, shopingId, ingText, "", "", "", "", "", "", false, "s");
                    }

                    AddListActivity.this.finish();
                }

            } catch (JSONException e) {
                // JSON errors and any other exception are swallowed, so the screen stays open with
                // no message.
                e.printStackTrace();
            } catch (Exception e) {

            }
        }
    }


}
