/*
 * Keeps allDataList as the single source of rows, filled either by LongTaskCookBooks from the
 * server or by getofflineData from the local table. bindCookbooks then splits it into the parallel
 * lists both adapters read. Edit and delete first resolve the selected row through selectedIndex,
 * then run a CookbookTask subclass. On success that task reloads the list with a fresh
 * LongTaskCookBooks. The statics toplayout and index are shared with LazyImageLoadAdapter, so the
 * bar state and the grid selection live outside any one instance. A filter only takes effect on
 * the next onResume, which turns the ConfigFIle flags into itemSort and sortByType before
 * refetching.
 */
package com.torlaza.mcandroid;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlaza.mcandroid.interfaces.PopupCallback;
import com.torlaza.mcandroid.interfaces.SettingPopupCallback;
import com.torlaza.mcandroid.other.Data;
import com.torlaza.mcandroid.other.LazyImageLoadAdapter;
import com.torlaza.mcandroid.other.MyCookBookAdapter;
import com.torlaza.mcandroid.popup.SettingPopup;
import com.raltaria.database.DBHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This fragment lists the user's cookbooks in a list or a picture grid. A long press opens the
 * edit/delete bar; the filter choices arrive through ConfigFIle statics.
 */
public class FragmentCookBooks extends Fragment implements View.OnClickListener {

    /**
     * LazyImageLoadAdapter sets these on a long press: the bar is open, and the pressed position.
     */
    public static boolean toplayout;
    /**
     * -1 means no row is chosen; bindCookbooks puts it back to -1 and selectedIndex overwrites it
     * in list mode.
     */
    public static int index = -1;
    /**
     * Local row ids of the cookbooks shown offline. Offline, the adapters open a cookbook only
     * when this is not empty.
     */
    public static ArrayList<String> listOfflineCookbookId = new ArrayList<>();

    /**
     * Stays null when the no-argument constructor is used, until onCreateView fills it from
     * getActivity.
     */
    Context context;
    /**
     * Boxed Boolean, so the ! in onClick unboxes it; a null passed to the constructor would fail
     * there and in showView.
     */
    Boolean toggleFlag = false;
    /**
     * auth goes out unchanged as the Authorization header of every CookbookTask; user_email keys
     * the local database reads and writes.
     */
    String type, auth, user_email;
    /**
     * itemSort sent with the list request, "" until a filter is applied. Type order is applied
     * here, because the server sorts by name or date only.
     */
    String itemSort = "";
    /**
     * Written in onResume and read only after the next server load, in
     * LongTaskCookBooks.onPostExecute.
     */
    boolean sortByType;

    ListView listView_title;
    GridView gridView_title;
    ImageButton btn_view_toggle;
    LinearLayout linearLayoutTop;
    RelativeLayout relative_alert, header_more_icon_LinearLayout;
    ActionBar actionBar;
    SharedPreferences preferences;
    DBHelper dbHelper;
    SettingPopup settingPopup;

    /**
     * Each map holds id, localid (offline only), name, description, type, date and image. The
     * other lists are rebuilt from it in the same order, because the adapters read them by
     * position.
     */
    ArrayList allDataList = new ArrayList();
    /**
     * Rebuilt by bindCookbooks from allDataList, so position i here, in arrayListcbname,
     * arrayListtype, arrayListDate and imagethumburl all describe the same map.
     */
    ArrayList<String> arrayListId = new ArrayList<>();
    ArrayList<String> arrayListcbname = new ArrayList<>();
    ArrayList<Integer> arrayListtype = new ArrayList<>();
    ArrayList<String> arrayListDate = new ArrayList<>();
    /**
     * One Data per row; the list adapter marks the long-pressed one and selectedIndex looks for
     * it.
     */
    ArrayList<Data> rowSelections = new ArrayList<>();
    /**
     * Starts empty and is reallocated to allDataList's size on each bind.
     */
    String[] imagethumburl = new String[0];

    /**
     * toggleFlag picks the grid when true. toggleFlag and type are handed on to
     * FragmentCreateCookbook, which returns them.
     */
    public FragmentCookBooks(Context context, Boolean toggleFlag, String type) {
        this.context = context;
        this.toggleFlag = toggleFlag;
        this.type = type;
    }

    /**
     * Leaves context, type and toggleFlag at their defaults, so the fragment opens in list mode
     * with a null type.
     */
    public FragmentCookBooks() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewFrag = inflater.inflate(R.layout.fragment_cookbooks, container, false);
        // Retaining the instance keeps allDataList and the filter fields across a configuration
        // change, which the savedInstanceState branch below relies on.
        setRetainInstance(true);
        if (context == null) {
            context = getActivity();
        }

        dbHelper = new DBHelper(context);
        settingPopup = new SettingPopup(getActivity());

        // The header icon and its layout belong to the custom action bar view, so they are looked
        // up on the activity rather than in viewFrag.
        actionBar = getActivity().getActionBar();
        actionBar.setCustomView(R.layout.custom_view_for_others);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        header_more_icon_LinearLayout = (RelativeLayout) getActivity().findViewById(R.id.header_more_icon_LinearLayout);
        getActivity().findViewById(R.id.header_more_icon).setOnClickListener(this);

        TextView txt_login = (TextView) viewFrag.findViewById(R.id.txt_login);
        txt_login.setText(getString(R.string.my_cookbooks));
        relative_alert = (RelativeLayout) viewFrag.findViewById(R.id.relative_alert);
        listView_title = (ListView) viewFrag.findViewById(R.id.listView_title);
        gridView_title = (GridView) viewFrag.findViewById(R.id.gridView_title);
        linearLayoutTop = (LinearLayout) viewFrag.findViewById(R.id.linearLayoutTop);
        btn_view_toggle = (ImageButton) viewFrag.findViewById(R.id.btn_view_toggle);
        btn_view_toggle.setOnClickListener(this);
        viewFrag.findViewById(R.id.btn_back).setOnClickListener(this);
        viewFrag.findViewById(R.id.linear_login).setOnClickListener(this);
        viewFrag.findViewById(R.id.btn_create).setOnClickListener(this);
        viewFrag.findViewById(R.id.btn_filter).setOnClickListener(this);
        viewFrag.findViewById(R.id.LinearLayoutEdit).setOnClickListener(this);
        viewFrag.findViewById(R.id.LinearLayoutDelete).setOnClickListener(this);

        // Missing keys read as empty strings, so with no login an empty token and email are used.
        preferences = context.getSharedPreferences(ConfigFIle.PREFSNAME, Context.MODE_PRIVATE);
        auth = preferences.getString("auth", "");
        user_email = preferences.getString("user_email", "");

        // Runs before any data arrives so the correct widget is visible, even for an empty list.
        showView();
        // A retained instance keeps allDataList, so a new view only needs the adapters again.
        if (savedInstanceState != null) {
            bindCookbooks();
        } else if (Utils.isInternetAvailable(context)) {
            // Each fresh view fetches online; offline it falls back to whatever the local table
            // holds.
            new LongTaskCookBooks().execute();
        } else {
            getofflineData();
        }
        return viewFrag;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
            case R.id.linear_login:
                // Back and the title both restart the main screen and close this activity instead
                // of popping a back stack.
                startActivity(new Intent(getActivity(), MainFragmentActivity.class));
                getActivity().finish();
                break;
            case R.id.btn_create:
                // Pushed under "createcookbook" on the back stack so Back returns here; the
                // current view mode and type go along.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.frame_container, new FragmentCreateCookbook(getActivity(), toggleFlag, type))
                        .addToBackStack("createcookbook").commit();
                break;
            case R.id.btn_view_toggle:
                // Both adapters are always bound, so switching only needs new visibilities and no
                // reload.
                toggleFlag = !toggleFlag;
                showView();
                break;
            case R.id.btn_filter:
                if (Utils.isInternetAvailable(context)) {
                    // The choices come back through ConfigFIle and are applied in onResume.
                    Intent i = new Intent(getActivity(), FilterActivity.class);
                    i.putExtra("fromCookbook", true);
                    startActivity(i);
                } else {
                    settingPopup.alertDialog(getResources().getString(R.string.need_online_access));
                }
                break;
            case R.id.header_more_icon:
                // The same icon opens the bar or, when it is open, closes it through
                // bindCookbooks, which also drops the selection.
                if (toplayout) {
                    bindCookbooks();
                } else {
                    showTopBar();
                }
                break;
            case R.id.LinearLayoutEdit:
                // Edit and delete only act on the row picked by a long press.
                editCookbook();
                break;
            case R.id.LinearLayoutDelete:
                deleteCookbook();
                break;
        }
    }

    /**
     * FilterActivity's cookbook choices are one-shot: a date choice wins over the A-Z toggle, and
     * the type order is applied on top of either.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Nothing happens on a normal resume; only a flag left by FilterActivity triggers a
        // refetch.
        if (ConfigFIle.applyfilter || ConfigFIle.applyDateFilter) {
            if (ConfigFIle.applyDateFilter) {
                // Date order maps true to "3" and false to "2", A-Z order maps true to "1" and
                // false to "0"; when neither is set, itemSort keeps its earlier value.
                itemSort = ConfigFIle.order_flag_date ? "3" : "2";
            } else if (ConfigFIle.applyNameFilter) {
                itemSort = ConfigFIle.order_flag4 ? "1" : "0";
            }
            sortByType = ConfigFIle.applyTypeFilter;
            // Every flag is cleared so the next resume does not fetch again for the same choice.
            ConfigFIle.applyfilter = false;
            ConfigFIle.applyDateFilter = false;
            ConfigFIle.applyNameFilter = false;
            ConfigFIle.applyTypeFilter = false;
            ConfigFIle.orderByType = false;
            ConfigFIle.order_flag6 = false;
            if (Utils.isInternetAvailable(context)) {
                new LongTaskCookBooks().execute();
            } else {
                // Offline, the new itemSort and sortByType are still kept and used by the next
                // successful load.
                settingPopup.alertDialog(getResources().getString(R.string.need_online_access));
            }
        }
    }

    void showView() {
        if (toggleFlag) {
            // The button shows the icon of the other mode, the one a tap switches to.
            btn_view_toggle.setBackground(getActivity().getDrawable(R.drawable.listview));
            gridView_title.setVisibility(View.VISIBLE);
            listView_title.setVisibility(View.GONE);
        } else {
            btn_view_toggle.setBackground(getActivity().getDrawable(R.drawable.gridview));
            gridView_title.setVisibility(View.GONE);
            listView_title.setVisibility(View.VISIBLE);
        }
    }

    void showTopBar() {
        linearLayoutTop.setVisibility(View.VISIBLE);
        header_more_icon_LinearLayout.setBackgroundResource(R.drawable.header_other_layout);
        // Read by onClick and by LazyImageLoadAdapter to know whether the bar is open.
        toplayout = true;
    }

    /**
     * Rebuilds both adapters from allDataList. This also closes the edit/delete bar and clears the
     * selection.
     */
    void bindCookbooks() {
        // Clearing first keeps the parallel lists the same length as allDataList after the loop.
        arrayListId.clear();
        arrayListcbname.clear();
        arrayListtype.clear();
        arrayListDate.clear();
        rowSelections.clear();
        imagethumburl = new String[allDataList.size()];
        for (int i = 0; i < allDataList.size(); i++) {
            // Both loaders put id, name, type, date and image into every map; type is the only
            // non-string value and is cast back to Integer.
            HashMap map = (HashMap) allDataList.get(i);
            arrayListId.add(map.get("id").toString());
            arrayListcbname.add(map.get("name").toString());
            arrayListtype.add((Integer) map.get("type"));
            arrayListDate.add(map.get("date").toString());
            imagethumburl[i] = map.get("image").toString();
            // Every row starts unselected, which is why a rebind drops any list selection.
            rowSelections.add(new Data("NOT SELECT", false, false));
        }

        MyCookBookAdapter listAdapter = new MyCookBookAdapter(getActivity(), allDataList, arrayListId, arrayListcbname,
                arrayListtype, arrayListDate, listView_title, getActivity(), rowSelections);
        // A long press in the list opens the bar through this callback, while the grid adapter is
        // handed the bar views to change itself.
        listAdapter.setCallbackListener(new MyCookBookAdapter.CallbackListener() {
            @Override
            public void onItemLongPressed(String name) {
                showTopBar();
            }
        });
        listView_title.setAdapter(listAdapter);
        gridView_title.setAdapter(new LazyImageLoadAdapter(getActivity(), allDataList, imagethumburl, arrayListId,
                arrayListcbname, linearLayoutTop, header_more_icon_LinearLayout));

        // The alert view replaces the list when there is nothing to show.
        relative_alert.setVisibility(allDataList.size() == 0 ? View.VISIBLE : View.GONE);
        // Closing the bar here keeps the views in line with toplayout and index, which are reset
        // just after.
        linearLayoutTop.setVisibility(View.GONE);
        header_more_icon_LinearLayout.setBackground(null);
        toplayout = false;
        index = -1;
    }

    /**
     * The grid adapter stores the long-pressed position in index; the list adapter marks the row
     * in rowSelections instead.
     */
    int selectedIndex() {
        // In grid mode the value the grid adapter stored is returned unchanged; in list mode the
        // last selected row wins, so with selections false, true, false the result is 1.
        if (!toggleFlag) {
            index = -1;
            for (int i = 0; i < rowSelections.size(); i++) {
                if (rowSelections.get(i).isSelected()) {
                    index = i;
                }
            }
        }
        return index;
    }

    /**
     * Types 3 and 4 are cookbooks other users share with this user; they are read-only here.
     */
    boolean isSharedIn(int position) {
        // The loaders always store type as Integer, so this cast succeeds for any row they built.
        int cookbookType = (Integer) ((HashMap) allDataList.get(position)).get("type");
        return cookbookType == 3 || cookbookType == 4;
    }

    void editCookbook() {
        int position = selectedIndex();
        // Checks run in order online, then selection, then ownership, so an offline user is told
        // to connect before being asked to select.
        if (!Utils.isInternetAvailable(context)) {
            settingPopup.alertDialog(getResources().getString(R.string.need_online_access));
        } else if (position == -1) {
            settingPopup.alertDialog(getString(R.string.select_cookbook_row));
        } else if (isSharedIn(position)) {
            settingPopup.alertDialog(getString(R.string.cookbook_edit_permission));
        } else {
            // The map is captured now because bindCookbooks below resets the selection before the
            // user answers the popup.
            final HashMap map = (HashMap) allDataList.get(position);
            final SettingPopup popup = new SettingPopup(getActivity());
            popup.popupMethodEdit(getString(R.string.update), getString(R.string.rename_your_cookbook),
                    map.get("name").toString(), false, new SettingPopupCallback() {
                        @Override
                        public void popupButtonCallback(EditText editText) {
                            // An empty name keeps the rename popup open.
                            if (editText.getText().toString().length() > 0) {
                                // The rename popup is closed before the request starts; the
                                // progress dialog takes over.
                                popup.release();
                                new LongTaskCookBookEdit(map, editText.getText().toString()).execute();
                            } else {
                                new SettingPopup(getActivity()).alertDialog(getString(R.string.please_enter_Item));
                            }
                        }
                    });
        }
        // Runs as soon as the popup is shown, not after the answer, so the bar closes and the
        // selection clears straight away; the captured map still points at the right row.
        bindCookbooks();
    }

    void deleteCookbook() {
        int position = selectedIndex();
        if (!Utils.isInternetAvailable(context)) {
            settingPopup.alertDialog(getResources().getString(R.string.need_online_access));
        } else if (position == -1) {
            settingPopup.alertDialog(getString(R.string.select_cookbook_row));
        } else if (isSharedIn(position)) {
            settingPopup.alertDialog(getString(R.string.cookbook_delete_permission));
        } else {
            // The id is read before bindCookbooks resets the selection, so the confirm callback
            // deletes the row that was chosen.
            final int cookbookId = Integer.parseInt(((HashMap) allDataList.get(position)).get("id").toString());
            final SettingPopup popup = new SettingPopup(getActivity());
            popup.PopupMsgAll(getString(R.string.delete_cookbook), R.drawable.alert_delete_msg, getString(R.string.yes),
                    getString(R.string.no), new PopupCallback() {
                        @Override
                        public void popupButtonCallback() {
                            popup.release();
                            new LongTaskCookBookDelete(cookbookId).execute();
                        }
                    });
        }
        // As in editCookbook, the bar closes right away whatever the user answers.
        bindCookbooks();
    }

    /**
     * Offline the list comes from the local cookbook table; images are not shown.
     */
    void getofflineData() {
        allDataList.clear();
        // Both lists are rebuilt together so listOfflineCookbookId stays in row order.
        listOfflineCookbookId.clear();
        // The columns used are 0 local row id, 1 server id, 2 name, 3 description, 4 UTC timestamp
        // and 7 type.
        Cursor c = dbHelper.getAllcookbook(user_email);
        if (c.moveToFirst()) {
            do {
                HashMap map = new HashMap();
                map.put("localid", Integer.toString(c.getInt(0)));
                map.put("id", Integer.toString(c.getInt(1)));
                map.put("name", c.getString(2));
                map.put("description", c.getString(3));
                // The stored UTC timestamp is moved to local time and cut at "T", so only the date
                // part is reformatted for display.
                String localDate = com.torlaza.mcandroid.other.Utils.convertToLocalTimeFromUTC(c.getString(4));
                map.put("date", com.torlaza.mcandroid.other.Utils.convertDateFormat(localDate.split("T")[0]));
                map.put("type", c.getInt(7));
                // An empty image makes the grid show its placeholder for every offline row.
                map.put("image", "");
                allDataList.add(map);
                listOfflineCookbookId.add(Integer.toString(c.getInt(0)));
            } while (c.moveToNext());
        }
        // The cursor is closed before binding, on both the empty and the filled path.
        c.close();
        bindCookbooks();
    }

    /**
     * Sends one request with the stored token behind the progress dialog; the answer's status and
     * text are kept for onPostExecute.
     */
    abstract class CookbookTask extends AsyncTask<String, String, String> {
        /**
         * Stays null and statusCode stays -1 when the request throws, which onPostExecute
         * subclasses read as failure.
         */
        String respStr;
        int statusCode = -1;
        Dialog dialog;

        /**
         * Each subclass builds its own method and body; a throw here is caught like any network
         * error.
         */
        abstract HttpRequestBase request() throws Exception;

        @Override
        protected void onPreExecute() {
            // Created on the UI thread; each onPostExecute cancels it first, on every path.
            dialog = Utils.showProgress(getActivity());
        }

        protected String doInBackground(String... strings) {
            // A new client per task, whose connection manager is shut down in finally even after
            // an exception.
            HttpClient httpClient = new DefaultHttpClient();
            httpClient.getParams().setParameter("http.useragent", System.getProperty("http.agent"));
            try {
                HttpRequestBase request = request();
                request.setHeader("Authorization", auth);
                HttpResponse response = httpClient.execute(request);
                statusCode = response.getStatusLine().getStatusCode();
                respStr = EntityUtils.toString(response.getEntity());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
            // Null when anything failed before the body was read, even if a status code was
            // already set.
            return respStr;
        }
    }

    class LongTaskCookBooks extends CookbookTask {

        HttpRequestBase request() {
            String webURL = "https://api.app-host.example/api/cookbook?MobileApp=true";
            // With itemSort "3" the query gains "&itemSort=3"; while it is empty the server uses
            // its default order.
            if (itemSort.length() != 0) {
                webURL = webURL + "&itemSort=" + itemSort;
            }
            return new HttpGet(webURL);
        }

        protected void onPostExecute(String result) {
            dialog.cancel();
            // 401 goes to login, a missing body shows api_error, and anything else is parsed.
            if (statusCode == 401) {
                Utils.openLogin(getActivity());
            } else if (result == null) {
                settingPopup.alertDialog(getString(R.string.api_error));
            } else {
                try {
                    JSONObject json = new JSONObject(result);
                    // A non-zero ApiResultStatus leaves allDataList as it was, but the rebind
                    // below still runs.
                    if (json.getInt("ApiResultStatus") == 0) {
                        JSONArray jsonArray = json.getJSONArray("Result");
                        // Clearing the offline ids tells the adapters the rows now come from the
                        // server.
                        allDataList.clear();
                        listOfflineCookbookId.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            HashMap map = new HashMap();
                            map.put("id", jsonObject.getString("Id"));
                            map.put("name", jsonObject.getString("Name"));
                            // A JSON null description becomes "" so the edit request later sends a
                            // string.
                            map.put("description", jsonObject.isNull("Description") ? "" : jsonObject.getString("Description"));
                            map.put("type", jsonObject.getInt("Type"));
                            String localDate = com.torlaza.mcandroid.other.Utils.convertToLocalTimeFromUTC(jsonObject.getString("LastModified"));
                            map.put("date", com.torlaza.mcandroid.other.Utils.convertDateFormat(localDate.split("T")[0]));
                            // LazyImageLoadAdapter strips "api." from the address; an empty one
                            // shows its placeholder.
                            String thumbnailUrl = jsonObject.getString("ThumbnailUrl");
                            // The literal text "null" and the empty string both mean no picture;
                            // any other path is prefixed with the API host's plain-HTTP base.
                            map.put("image", thumbnailUrl.equals("null") || thumbnailUrl.equals("") ? "" : "http://api.app-host.example/" + thumbnailUrl);
                            allDataList.add(map);
                        }
                        if (sortByType) {
                            // A stable sort, so the server's name or date order stays within each type.
                            Collections.sort(allDataList, new Comparator<HashMap>() {
                                @Override
                                public int compare(HashMap first, HashMap second) {
                                    // Ascending by type through subtraction: types 3 and 1 give 2,
                                    // so the type-1 row comes first.
                                    return (Integer) first.get("type") - (Integer) second.get("type");
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Also runs after a parse failure, so the bar closes and the view shows whatever
                // allDataList holds.
                bindCookbooks();
            }
        }
    }

    /**
     * Renames a cookbook with PUT /api/cookbook; description and type are sent back unchanged.
     */
    class LongTaskCookBookEdit extends CookbookTask {
        String name;
        HashMap map;

        /**
         * The map is the row as it was when edit was chosen; its description and type are sent
         * back.
         */
        LongTaskCookBookEdit(HashMap map, String name) {
            this.map = map;
            this.name = name;
        }

        HttpRequestBase request() throws Exception {
            HttpPut httpPut = new HttpPut("https://api.app-host.example/api/cookbook");
            httpPut.setHeader("content-type", "application/json");
            JSONObject object = new JSONObject();
            // The id is stored as a string in the row map and parsed back to a number for the
            // body.
            object.put("Id", Integer.parseInt(map.get("id").toString()));
            object.put("Name", name);
            object.put("Description", map.get("description"));
            object.put("Type", map.get("type"));
            httpPut.setEntity(new StringEntity(object.toString(), "UTF-8"));
            return httpPut;
        }

        protected void onPostExecute(String result) {
            dialog.cancel();
            if (statusCode == 401) {
                Utils.openLogin(getActivity());
                // Returns early so no parse is tried on a 401 body.
                return;
            }
            try {
                // A null result throws inside this try and ends in the api_error alert.
                if (new JSONObject(result).getInt("ApiResultStatus") == 0) {
                    // A local copy of this cookbook, if any, gets the new name too.
                    SimpleDateFormat gmtDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    gmtDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    dbHelper.editCookbookWithServerId(user_email, Integer.parseInt(map.get("id").toString()), name,
                            (String) map.get("description"), gmtDateFormat.format(new Date()), "s");
                    new SettingPopup(getActivity()).updateSuccessDialog(getString(R.string.cookbook_updated_successfully));
                    // Reloading refreshes the name and date from the server and rebinds both
                    // views.
                    new LongTaskCookBooks().execute();
                } else {
                    settingPopup.alertDialog(getString(R.string.api_error));
                }
            } catch (Exception e) {
                settingPopup.alertDialog(getString(R.string.api_error));
            }
        }
    }

    class LongTaskCookBookDelete extends CookbookTask {
        int cookbookId;

        LongTaskCookBookDelete(int cookbookId) {
            this.cookbookId = cookbookId;
        }

        HttpRequestBase request() {
            // The server id goes in the path; the request has no body.
            return new HttpDelete("https://api.app-host.example/api/cookbook/" + cookbookId);
        }

        protected void onPostExecute(String result) {
            dialog.cancel();
            // 404 and 500 mean the server refused this user the delete.
            if (statusCode == 401) {
                Utils.openLogin(getActivity());
            } else if (statusCode == 404 || statusCode == 500) {
                settingPopup.alertDialog(getString(R.string.cookbook_delete_permission));
            } else if (statusCode == 200) {
                // Only a 200 removes the local copy as well; then the list is reloaded.
                dbHelper.deleteCookbook(user_email, cookbookId);
                new SettingPopup(getActivity()).deleteSuccessDialog(getString(R.string.cookbook_deleted_successfully));
                new LongTaskCookBooks().execute();
            } else {
                settingPopup.alertDialog(getString(R.string.api_error));
            }
        }
    }
}
