/*
 * Shows the items of one shopping list, identified by ID, and keeps them in allDataList, a list of
 * HashMap rows. Each new ExpandableListAdapter is given that list together with the static
 * rowSelections tick states. LongTaskCookBookItem fetches the items with the stored auth header
 * and rebuilds every list and the adapter. The create, edit and delete tasks start it again after
 * a successful server reply and mirror the change into the DBHelper table. Sorts come from the
 * in-page order menu or from ConfigFIle flags applied in onResume, and each sort refills
 * rowSelections and builds a new adapter in the new row order.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torlaza.mcandroid.gif.GifView;
import com.torlaza.mcandroid.interfaces.PopupCallback;
import com.torlaza.mcandroid.interfaces.SettingPopupCallback1;
import com.torlaza.mcandroid.interfaces.ShoppingItemCallback;
import com.torlaza.mcandroid.interfaces.ShoppingItemDeleteCallback;
import com.torlaza.mcandroid.other.Data;
import com.torlaza.mcandroid.popup.SettingPopup;
import com.raltaria.database.DBHelper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ShoppingItemCallback and ShoppingItemDeleteCallback by forwarding to
 * editShoppingItems and deleteItems. Every adapter built in this class also gets fresh listener
 * objects that forward to the same two methods, so both routes end in the same tasks.
 */
public class MyShoppingListItem extends Fragment implements View.OnClickListener, ShoppingItemCallback, ShoppingItemDeleteCallback {
    /**
     * Assigned in onCreateView after the order-menu handlers are created. Every sort, load and
     * offline change sets a new adapter on it.
     */
    ExpandableListView listView_title;
    /**
     * ID is the list's id as decimal text. It is parsed with Integer.parseInt in several places
     * and placed in every request path, so any other text throws NumberFormatException. Name is
     * shown in both header labels and upper-cased once, so it must not be null.
     */
    String ID, Name;
    LinearLayout LinearLayoutEdit, LinearLayoutDelete;
    TextView txt_msg;
    ImageView img_alert_bg, img_alert, header_more_icon;
    RelativeLayout relative_alert;
    /**
     * One HashMap per row with keys "id", "name", "amount", "unit", "store", "Cost", "Recipe",
     * "Coupon" and "rowid". Rows from the server also have "have", and rows rebuilt from the local
     * table have "status". The positions here are the ones index, index2 and each adapter refer
     * to.
     */
    ArrayList allDataList = new ArrayList();
    /**
     * Filled in server order by the load task, or in table order by the offline create, and never
     * sorted, so after any sort their positions no longer follow allDataList.
     */
    ArrayList<String> arrayListId = new ArrayList();
    ArrayList<String> arrayListcbname = new ArrayList();
    ArrayList<String> arrayListAmount = new ArrayList();
    ArrayList<String> arrayListUnit = new ArrayList();
    EditText edt_Item, edt_Item2, edt_unit, edt_amout, edt_coupon, edt_store, edt_cost, edt_recipe;
    EditText amountEditText, unitEditText;
    /**
     * Static, so it is shared by every instance of this fragment and survives replacing one
     * instance with another. It holds one tick state per row of allDataList and is handed to each
     * new adapter, so it has to be refilled in the current row order before the adapter is built.
     */
    public static ArrayList<Data> rowSelections = new ArrayList<Data>();
    public static ArrayList<Data> checkedList = new ArrayList<Data>();
    Context context;
    String user_email, auth;
    boolean toplayout;
    LinearLayout linearLayoutTop;
    RelativeLayout header_more_icon_LinearLayout;
    DBHelper dbHelper;
    /**
     * shoppingListLocalId is the list's local row id, looked up just before an online create and
     * used when the created item is copied into the local table; it is -1 when the table has no
     * row for the list. loc_id starts as the parsed ID, and a load that returns items replaces it
     * with the local row id.
     */
    int shoppingListLocalId, loc_id;
    ActionBar actionBar;
    Fragment fragment;
    /**
     * Public and static, so code outside this class can set them as well. checkBox is the tick
     * value that the edit task sends as Have and that every local write stores. flagCheck is set
     * when a row is long-pressed. onCreateView resets both to false.
     */
    public static boolean flagCheck = false, checkBox= false ;
    /**
     * Position in allDataList of the row that the popup edit and the delete task act on. It is -1
     * until a long press or one of those task constructors sets it.
     */
    int index = -1;
    /**
     * Position in allDataList of the row whose tick changed last. The tick-change edit task reads
     * it in the background, and the offline write reads it directly.
     */
    int index2 = -1 ;
    boolean orderbyFlag=false,iscreated1 = false;
    /**
     * One direction toggle per sort key, each false at first, so the first sort is ascending.
     * order_flag_amount serves the "added" tap and orderByAdded(), order_flag the name tap and
     * orderByName(), and order_flag_unit the store tap and orderByStoreLocation().
     */
    boolean order_flag_amount,order_flag_unit,order_flag3, order_flag;
    SharedPreferences preferences;
    /**
     * atozFilter compares this by reference. That holds only while it is assigned nothing but the
     * literals "1" and "0".
     */
    String ftype = "1";

    /**
     * Left for the framework, which recreates fragments through a public no-argument constructor.
     * An instance made this way has no context, ID or Name, and onCreateView uses all three.
     */
    public MyShoppingListItem() {
    }


    /**
     * context serves the connectivity checks, DBHelper, dialogs and toasts. id and name are kept
     * as given.
     */
    public MyShoppingListItem(Context context, String id, String name) {
        this.context = context;
        this.ID = id;
        this.Name = name;
    }

    /**
     * Runs at most one pending sort per resume. The first ConfigFIle flag found set in the chain
     * is cleared and its sort runs, and any flag further down stays set until the next resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag before the sort matters because three of these sorts flip direction on
        // every call. A flag left set would re-sort, and flip again, on each later resume.
        if (ConfigFIle.applyAddedFilter) {
            ConfigFIle.applyAddedFilter = false;
            orderByAdded();
        } else if (ConfigFIle.applyNameFilter) {
            ConfigFIle.applyNameFilter = false;
            orderByName();
        } else if (ConfigFIle.applyfilter) {
            ConfigFIle.applyfilter = false;
            atozFilter();
        } else if (ConfigFIle.applyStoreLocatioFilter) {
            ConfigFIle.applyStoreLocatioFilter = false;
            orderByStoreLocation();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_shoping_item, container, false);
        // Retaining the instance keeps ID, Name, context and the row lists when the host activity
        // is recreated, so the constructor arguments are not lost.
        setRetainInstance(true);
        // These statics outlive the previous instance of this fragment, so they are cleared before
        // anything reads them.
        flagCheck = false;
        checkBox = false;
        index = -1;
        index2 = -1 ;
        // Both default to "" when absent. auth goes as-is into the Authorization header of every
        // request, and user_email scopes every DBHelper call.
        preferences = getActivity().getSharedPreferences(ConfigFIle.PREFSNAME, Context.MODE_PRIVATE);
        auth = preferences.getString("auth", "");
        user_email = preferences.getString("user_email", "");
        // Parsing here fails at once with NumberFormatException if ID is not an integer. The
        // parsed value also becomes the first value of loc_id.
        int shoppingLocalId = Integer.parseInt(ID);
        dbHelper = new DBHelper(context);
        dbHelper.getLocalRowId(user_email, shoppingLocalId);
        this.loc_id = shoppingLocalId;
        actionBar = getActivity().getActionBar();
        // The custom view is set before the lookups below because header_more_icon and
        // header_more_icon_LinearLayout are found through the activity, not in rootView.
        actionBar.setCustomView(R.layout.custom_view_for_others);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);

        header_more_icon = (ImageView) getActivity().findViewById(R.id.header_more_icon);
        linearLayoutTop = (LinearLayout) rootView.findViewById(R.id.linearLayoutTop);
        LinearLayoutEdit = (LinearLayout) rootView.findViewById(R.id.LinearLayoutEdit);
        LinearLayoutDelete = (LinearLayout) rootView.findViewById(R.id.LinearLayoutDelete);
        header_more_icon_LinearLayout = (RelativeLayout) getActivity().findViewById(R.id.header_more_icon_LinearLayout);

        TextView orderbyTv = (TextView)rootView.findViewById(R.id.orderbyTv);
        TextView orderByAdded = (TextView)rootView.findViewById(R.id.orderByAdded);
        TextView orderByName = (TextView)rootView.findViewById(R.id.orderByName);
        TextView orderBystore = (TextView)rootView.findViewById(R.id.orderByStore);

        LinearLayout orderbyLayout = (LinearLayout)rootView.findViewById(R.id.selectOrderByLayout);
        // The label toggles the order menu. orderbyFlag mirrors whether the menu is shown, so one
        // tap opens it and the next closes it.
        orderbyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!orderbyFlag){
                    orderbyLayout.setVisibility(View.VISIBLE);
                    orderbyFlag=true;
                }else {
                    orderbyLayout.setVisibility(View.GONE);
                    orderbyFlag=false;
                }
            }
        });

        orderByAdded.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderbyTv.setText(orderByAdded.getText());
                orderbyLayout.setVisibility(View.GONE);
                // The selection lists are cleared so that rowSelections is rebuilt one-to-one with the
                // re-sorted allDataList.
                rowSelections.clear();
                checkedList.clear();
                // The first tap sorts by the order items were added, oldest first, and the next
                // one newest first, alternating. orderByAdded shares this flag.
                if(!order_flag_amount) {
                    order_flag_amount = true;
                    Collections.sort(allDataList, new AmountComparatorAsc());
                } else {
                    order_flag_amount = false;
                    Collections.sort(allDataList, new AmountComparatorDsc());
                    // keep the empty header entry at the top
                    HashMap firstIndexMap = (HashMap) (allDataList.get(allDataList.size() - 1));
                    allDataList.remove(allDataList.size() - 1);
                    allDataList.add(0, firstIndexMap);
                }

                // An exception here is swallowed and the loop stops early, so rowSelections can
                // end up shorter than allDataList. The adapter is still built.
                try {
                    // Rows from the offline rebuild carry "status" instead of "have", where "1"
                    // means checked.
                    for (int i = 0; i < allDataList.size(); i++) {
                        HashMap myCart = (HashMap) allDataList.get(i);
                        System.out.println(myCart.get("have"));
                        // Worked case: the blank header has "have" set to "", which is not
                        // "false", so its entry is built ticked. A server row with "have" "true"
                        // also gets a ticked entry, and one with "false" gets an unticked entry.
                        if (myCart.containsKey("have") ? myCart.get("have").toString().equals("false") : !"1".equals(myCart.get("status")))
                            rowSelections.add(new Data("NOT SELECT", false, false));
                        else
                            rowSelections.add(new Data("NOT SELECT", true, false));

                    }
                } catch (Exception ex) {
                }

                // A new adapter is built because the row order changed. The three listeners set
                // next repeat the wiring of the load task, so edits, deletes, long presses and
                // tick changes keep working after a sort.
                final ExpandableListAdapter adapter = new ExpandableListAdapter(getActivity(), allDataList, listView_title, rowSelections);
                listView_title.setAdapter(adapter);
                adapter.setOnDeleteShoppingClickListener((i) -> {
                    deleteItems(i);
                });
                adapter.setOnEditCategoryClickListener(new ShoppingItemCallback() {
                    @Override
                    public void editShoppigItemCallBack(EditText edt_amout1, EditText edt_unit1, EditText edt_Item2, EditText edt_cost2, EditText edt_store1, EditText edt_recipe1, EditText edt_coupon1, int id) {
                        editShoppingItems(edt_amout1, edt_unit1, edt_Item2, edt_cost2, edt_store1, edt_recipe1, edt_coupon1, id);
                    }
                });
                adapter.setCallbackListener(new ExpandableListAdapter.CallbackListener() {
                    @Override
                    public void onItemLongPressed(String cname) {
                        // A long press shows linearLayoutTop, switches the header background and
                        // records the pressed row in index. With duplicate names, compared without
                        // case, the last matching row wins.
                        linearLayoutTop.setVisibility(View.VISIBLE);
                        header_more_icon_LinearLayout.setBackgroundResource(R.drawable.header_other_layout);
                        toplayout = true;

                        for (int j = 0; j < allDataList.size(); j++) {
                            if (cname.equalsIgnoreCase(((HashMap) allDataList.get(j)).get("name").toString())) {
                                index = j;
                            }
                        }
                    }
                    @Override
                    public void onItemCheckChanged(int j1) {
                        System.out.println();
                        // index2 has to be set before the task starts, because the no-argument
                        // LongTaskShoppingItemEdit reads the row at index2 in doInBackground.
                        index2 =j1 ;
                        if (Utils.isInternetAvailable(context))
                            new LongTaskShoppingItemEdit().execute();
                        else {
                            HashMap mc = (HashMap) allDataList.get(index2);
                            // rowid is a local row id only for rows rebuilt from the local table.
                            // Rows from the server load and the blank header carry -1.
                            int rowid = (int) mc.get("rowid");
                            dbHelper.editShopingItem(user_email, rowid, mc.get("name").toString(), mc.get("amount").toString(), mc.get("unit").toString(), mc.get("Recipe").toString(),
                                    mc.get("Coupon").toString(), mc.get("store").toString(), mc.get("Cost").toString(), "e", checkBox);
                        }
                    }
                });
            }

        });

        orderByName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderbyTv.setText(orderByName.getText());
                orderbyLayout.setVisibility(View.GONE);
                rowSelections.clear();
                checkedList.clear();
                // Same toggle pattern as the added order, on order_flag with MyComparator and
                // MyComparatorDisending. A descending sort again moves the last row to position 0.
                if(!order_flag) {
                    order_flag = true;
                    Collections.sort(allDataList, new MyComparator());
                } else {
                    order_flag = false;
                    Collections.sort(allDataList, new MyComparatorDisending());
                    HashMap firstIndexMap = (HashMap) (allDataList.get(allDataList.size() - 1));
                    allDataList.remove(allDataList.size() - 1);
                    allDataList.add(0, firstIndexMap);
                }
                try {
                    for (int i = 0; i < allDataList.size(); i++) {
                        HashMap myCart = (HashMap) allDataList.get(i);
                        System.out.println(myCart.get("have"));
                        if (myCart.containsKey("have") ? myCart.get("have").toString().equals("false") : !"1".equals(myCart.get("status")))
                            rowSelections.add(new Data("NOT SELECT", false, false));
                        else
                            rowSelections.add(new Data("NOT SELECT", true, false));

                    }

                } catch (Exception ex) {
                }
                final ExpandableListAdapter adapter = new ExpandableListAdapter(getActivity(),allDataList,listView_title, rowSelections);
                listView_title.setAdapter(adapter);
                adapter.setOnDeleteShoppingClickListener((i) -> {
                    deleteItems(i);
                });
                adapter.setOnEditCategoryClickListener(new ShoppingItemCallback() {
                    @Override
                    public void editShoppigItemCallBack(EditText edt_amout1, EditText edt_unit1, EditText edt_Item2, EditText edt_cost2, EditText edt_store1, EditText edt_recipe1, EditText edt_coupon1, int id) {
                        editShoppingItems(edt_amout1, edt_unit1, edt_Item2, edt_cost2, edt_store1, edt_recipe1, edt_coupon1, id);
                    }
                });

                adapter.setCallbackListener(new ExpandableListAdapter.CallbackListener() {
                    @Override
                    public void onItemLongPressed(String cname) {
                        linearLayoutTop.setVisibility(View.VISIBLE);
                        header_more_icon_LinearLayout.setBackgroundResource(R.drawable.header_other_layout);
                        toplayout = true;
                        for(int j=0; j<allDataList.size(); j++){
                            HashMap map = (HashMap) allDataList.get(j);
                            String name = map.get("name").toString();
                            Toast.makeText(context, ""+ name, Toast.LENGTH_SHORT).show();

                            if(cname.equalsIgnoreCase(map.get("name").toString())){
                                index = j;
                            }
                        }
                    }
                    @Override
                    public void onItemCheckChanged(int j1) {
                        System.out.println();
                        index2 =j1 ;
                        if (Utils.isInternetAvailable(context))
                            new LongTaskShoppingItemEdit().execute();
                        else {
                            HashMap mc = (HashMap) allDataList.get(index2);
                            int rowid = (int) mc.get("rowid");
                            dbHelper.editShopingItem(user_email, rowid, mc.get("name").toString(), mc.get("amount").toString(), mc.get("unit").toString(), mc.get("Recipe").toString(),
                                    mc.get("Coupon").toString(), mc.get("store").toString(), mc.get("Cost").toString(), "e", checkBox);
                        }
                    }
                });
            }
        });

        orderBystore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderbyTv.setText(orderBystore.getText());
                orderbyLayout.setVisibility(View.GONE);
                rowSelections.clear();
                checkedList.clear();
                // order_flag_unit is shared with orderByStoreLocation(), which always leaves it
                // true. So the first tap after a filter-driven store sort uses UnitComparatorDsc.
                if(!order_flag_unit) {
                    order_flag_unit = true;
                    Collections.sort(allDataList, new UnitComparatorAsc());
                } else {
                    order_flag_unit = false;
                    Collections.sort(allDataList, new UnitComparatorDsc());
                    HashMap firstIndexMap = (HashMap) (allDataList.get(allDataList.size() - 1));
                    allDataList.remove(allDataList.size() - 1);
                    allDataList.add(0, firstIndexMap);
                }
                // Same tick rule as the other menu taps. An exception ends the loop silently, and
                // the adapter below is built on whatever entries were added.
                try {
                for (int i = 0; i < allDataList.size(); i++) {
                    HashMap myCart = (HashMap) allDataList.get(i);
                    System.out.println(myCart.get("have"));
                    if (myCart.containsKey("have") ? myCart.get("have").toString().equals("false") : !"1".equals(myCart.get("status")))
                        rowSelections.add(new Data("NOT SELECT", false, false));
                    else
                        rowSelections.add(new Data("NOT SELECT", true, false));
                }
                } catch (Exception ex) { }

                final ExpandableListAdapter adapter = new ExpandableListAdapter(getActivity(),allDataList,listView_title, rowSelections);
                listView_title.setAdapter(adapter);
                adapter.setOnDeleteShoppingClickListener((i) -> {
                    deleteItems(i);
                });
                adapter.setOnEditCategoryClickListener(new ShoppingItemCallback() {
                    @Override
                    public void editShoppigItemCallBack(EditText edt_amout1, EditText edt_unit1, EditText edt_Item2, EditText edt_cost2, EditText edt_store1, EditText edt_recipe1, EditText edt_coupon1, int id) {
                        editShoppingItems(edt_amout1, edt_unit1, edt_Item2, edt_cost2, edt_store1, edt_recipe1, edt_coupon1, id);
                    }
                });

                adapter.setCallbackListener(new ExpandableListAdapter.CallbackListener() {
                    @Override
                    public void onItemLongPressed(String cname) {
                        linearLayoutTop.setVisibility(View.VISIBLE);
                        header_more_icon_LinearLayout.setBackgroundResource(R.drawable.header_other_layout);
                        toplayout = true;
                        for (int j = 0; j < allDataList.size(); j++) {
                            if (cname.equalsIgnoreCase(((HashMap) allDataList.get(j)).get("name").toString())) {
                                index = j;
                            }
                        }
                    }
                    @Override
                    public void onItemCheckChanged(int j1) {
                        System.out.println();
                        index2 =j1 ;
                        if (Utils.isInternetAvailable(context))
                            new LongTaskShoppingItemEdit().execute();
                        else {
                            HashMap mc = (HashMap) allDataList.get(index2);
                            int rowid = (int) mc.get("rowid");
                            dbHelper.editShopingItem(user_email, rowid, mc.get("name").toString(), mc.get("amount").toString(), mc.get("unit").toString(), mc.get("Recipe").toString(),
                                    mc.get("Coupon").toString(), mc.get("store").toString(), mc.get("Cost").toString(), "e", checkBox);
                        }
                    }
                });
            }
        });


        TextView txtShoppingItem = (TextView) rootView.findViewById(R.id.shopping_item);
        // First assigned here, after the order-menu handlers were created. Those handlers read the
        // field only when tapped, and by then it is set.
        listView_title = (ExpandableListView) rootView.findViewById(R.id.listView_title);
        txt_msg = (TextView) rootView.findViewById(R.id.txt_msg);
        img_alert_bg = (ImageView) rootView.findViewById(R.id.img_alert_bg);
        img_alert = (ImageView) rootView.findViewById(R.id.img_alert);
        relative_alert = (RelativeLayout) rootView.findViewById(R.id.relative_alert);
        ImageButton btnBack = (ImageButton) rootView.findViewById(R.id.btn_back);

        LinearLayout linear_login = (LinearLayout) rootView.findViewById(R.id.linear_login);
        TextView txtLogin = (TextView) rootView.findViewById(R.id.txt_login);
        txtLogin.setText(Name);

        ImageButton createBtn = (ImageButton) rootView.findViewById(R.id.btn_create);
        createBtn.setVisibility(View.VISIBLE);
        ImageButton filterBtn = (ImageButton) rootView.findViewById(R.id.btn_filter);
        filterBtn.setVisibility(View.VISIBLE);
        // The back button, the list label and its row all go back to the list overview. Create and
        // filter are handled in onClick.
        btnBack.setOnClickListener(this);
        createBtn.setOnClickListener(this);
        linear_login.setOnClickListener(this);
        filterBtn.setOnClickListener(this);
        txtLogin.setOnClickListener(this);
        // Throws if Name is null.
        txtShoppingItem.setText(Name.toUpperCase());

        // The first load runs only online. Offline, a message is shown and the rows stay as they
        // are, which is empty for a new instance.
        SettingPopup settingPopup=new SettingPopup(context);
        if (Utils.isInternetAvailable(context))
        new LongTaskCookBookItem(false, "").execute();
        else
            settingPopup.alertDialog(getResources().getString(R.string.need_online_access));
        return rootView;
    }

    /**
     * Replaces the content with the list overview without a back-stack entry, so back navigation
     * does not return here.
     */
    void backScreen() {
        FragmentShopingList fragment = new FragmentShopingList(context);
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                backScreen();
                break;
            case R.id.btn_create:
                // The empty-list alert is hidden while the add popup is open. popupCloseCallback
                // shows it again when there are no rows.
                relative_alert.setVisibility(View.GONE);
                txt_msg.setVisibility(View.GONE);
                img_alert.setVisibility(View.GONE);
                img_alert_bg.setVisibility(View.GONE);
                if (Utils.isInternetAvailable(context)) {
                    final SettingPopup popup = new SettingPopup(getActivity());
                    popup.popupMethodEdit1("Add", getString(R.string.add_items_shopping_list), "", true, new SettingPopupCallback1() {
                        @Override
                        public void popupCloseCallback(Dialog dialog) {
                            dialog.dismiss();
                            if (allDataList == null || allDataList.size() <= 0) {
                                relative_alert.setVisibility(View.VISIBLE);
                                txt_msg.setVisibility(View.VISIBLE);
                                img_alert.setVisibility(View.VISIBLE);
                                img_alert_bg.setVisibility(View.VISIBLE);
                            } else {
                                relative_alert.setVisibility(View.GONE);
                                txt_msg.setVisibility(View.GONE);
                                img_alert.setVisibility(View.GONE);
                                img_alert_bg.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void popupButtonCallback(EditText editText) {
                            String editTextStr = editText.getText().toString();
                            // An empty entry only shows a message. The add popup itself is not
                            // released in this branch, so the user can type again.
                            if (editTextStr.length() == 0) {
                                final SettingPopup popup = new SettingPopup(getActivity());
                                popup.PopupMsgAll(getString(R.string.please_enter_shopping_item), R.drawable.alert_message, context.getString(R.string.ok), "", new PopupCallback() {
                                    @Override
                                    public void popupButtonCallback() {
                                        popup.release();
                                    }
                                });
                            } else {
                                popup.release();
                                // Checked again because the connection can drop while the popup is
                                // open. The popup only opens when online, so the local branch
                                // below runs only in that case.
                                if (Utils.isInternetAvailable(context)) {

                                    // The list's local row id is looked up now so that
                                    // LongTaskCreateShoppingItem can attach its local copy to it.
                                    // shoppingListLocalId stays -1 when the table has no row for
                                    // this list.
                                    int shoppingLocalId = Integer.parseInt(ID);
                                    Cursor cCategory = dbHelper.getLocalRowId(user_email, shoppingLocalId);
                                    shoppingListLocalId = -1;
                                    if (cCategory.moveToFirst()) {
                                        shoppingListLocalId = cCategory.getInt(0);
                                    }

                                    new LongTaskCreateShoppingItem(true, editTextStr).execute();
                                }
                                else {
                                    String strShopTitle= editText.getText().toString();
                                    // The new item goes into the local table with loc_id, marker
                                    // "c", empty fields and the current checkBox. The lists are
                                    // then rebuilt from that table rather than from the server.
                                    dbHelper.insertCreateShopingItemTable(user_email, loc_id, strShopTitle, "", "", "","", "", "", checkBox,"c");
                                    allDataList.clear();
                                    arrayListId.clear();
                                    arrayListcbname.clear();
                                    arrayListUnit.clear();
                                    arrayListAmount.clear();
                                    rowSelections.clear();
                                    checkedList.clear();
                                    // Columns read below: 0 local row id, 1 item id, 2 name, 3
                                    // amount, 4 unit, 5 recipe, 6 coupon, 7 store, 8 cost, 9
                                    // status.
                                    Cursor cItem = dbHelper.getAllShopingItemData(user_email,loc_id);
                                    cItem.getCount();
                                    if (cItem.moveToFirst()) {
                                        do {
                                            String id = Integer.toString(cItem.getInt(1));
                                            arrayListId.add(id);
                                            arrayListcbname.add(cItem.getString(2));
                                            arrayListAmount.add(cItem.getString(3));
                                            arrayListUnit.add(cItem.getString(4));
                                            // No blank header is added in this rebuild, so
                                            // position 0 holds the first item, whereas after a
                                            // server load it holds the header.
                                            HashMap map = new HashMap();
                                            map.put("id", id);
                                            map.put("name", cItem.getString(2));
                                            map.put("amount", cItem.getString(3));
                                            map.put("unit", cItem.getString(4));
                                            map.put("Recipe", cItem.getString(5));
                                            map.put("Coupon", cItem.getString(6));
                                            map.put("store", cItem.getString(7));
                                            map.put("status", cItem.getString(9));
                                            String Costval = cItem.getString(8);
                                            // Only status "1" gives a ticked entry. checkedList
                                            // gets an unticked entry for every row.
                                            if (cItem.getString(9).equals("1"))
                                                rowSelections.add(new Data("NOT SELECT", true, false));
                                            else
                                                rowSelections.add(new Data("NOT SELECT", false, false));
                                            checkedList.add(new Data("NOT SELECT", false, false));
                                            // An empty cost column becomes 0. Any other text that
                                            // is not a number makes parseDouble throw out of this
                                            // callback.
                                            double cost = 0;
                                            if(Costval.length()>0)
                                                cost= Double.parseDouble(Costval);
                                            map.put("Cost", cost);
                                            map.put("rowid", cItem.getInt(0));
                                            allDataList.add(map);
                                        } while (cItem.moveToNext());

                                        final ExpandableListAdapter adapter = new ExpandableListAdapter(getActivity(), allDataList, listView_title, rowSelections);
                                        listView_title.setAdapter(adapter);
                                        adapter.setOnEditCategoryClickListener(new ShoppingItemCallback() {
                                            @Override
                                            public void editShoppigItemCallBack(EditText edt_amout1, EditText edt_unit1, EditText edt_Item2, EditText edt_cost2, EditText edt_store1, EditText edt_recipe1, EditText edt_coupon1, int id) {
                                                editShoppingItems(edt_amout1, edt_unit1, edt_Item2, edt_cost2, edt_store1, edt_recipe1, edt_coupon1, id);
                                            }
                                        });
                                        adapter.setOnDeleteShoppingClickListener((i) -> {
                                            deleteItems(i);
                                        });

                                        // pos is a flat position in the ExpandableListView, which
                                        // counts expanded child rows as well as groups.
                                        listView_title.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                                            @Override
                                            public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
                                                for (int k = 0; k < rowSelections.size(); k++)
                                                    rowSelections.get(k).setSelected2(false);
                                                if (pos == rowSelections.size())
                                                    pos = rowSelections.size() - 1;
                                                flagCheck = true;
                                                rowSelections.get(pos).setSelected2(true);
                                                String ids = ((HashMap) allDataList.get(pos)).get("name").toString();
                                                adapter.notifyItemLongPressed(ids);
                                                adapter.notifyDataSetChanged();
                                                // Runs after notifyItemLongPressed, so index ends as
                                                // the last position whose name matches the pressed
                                                // row's, ignoring case, whatever the callback set.
                                                // The pressed row matches itself, so index is always
                                                // assigned.
                                                for (int h = 0; h < allDataList.size(); h++) {
                                                    if (ids.equalsIgnoreCase(((HashMap) allDataList.get(h)).get("name").toString())) {
                                                        index = h + 0;
                                                    }
                                                }
                                                // Returning false leaves the long click unconsumed.
                                                return false;
                                            }
                                        });
                                        adapter.setCallbackListener(new ExpandableListAdapter.CallbackListener() {
                                            @Override
                                            public void onItemLongPressed(String cname) {
                                                linearLayoutTop.setVisibility(View.VISIBLE);
                                                header_more_icon_LinearLayout.setBackgroundResource(R.drawable.header_other_layout);
                                                toplayout = true;
                                                for (int j = 0; j < arrayListcbname.size(); j++) {
                                                    if (cname.equalsIgnoreCase(arrayListcbname.get(j))) {
                                                        index = j + 1;
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onItemCheckChanged(int j1) {
                                                System.out.println();
                                                index2 = j1;
                                                if (Utils.isInternetAvailable(context))
                                                    new LongTaskShoppingItemEdit().execute();
                                                else {
                                                    HashMap mc = (HashMap) allDataList.get(index2);
                                                    int rowid = (int) mc.get("rowid");
                                                    dbHelper.editShopingItem(user_email, rowid, mc.get("name").toString(), mc.get("amount").toString(), mc.get("unit").toString(), mc.get("Recipe").toString(),
                                                            mc.get("Coupon").toString(), mc.get("store").toString(), mc.get("Cost").toString(), "e", checkBox);
                                                }
                                            }
                                        });
                                    }
                                    if (cItem != null && !cItem.isClosed()) {
                                        cItem.close();
                                    }
                                    // iscreated1 holds the flag of the most recent
                                    // LongTaskCreateShoppingItem in this instance, or false if
                                    // none has run. So the message may say either created or
                                    // updated.
                                    String msg = iscreated1?getString(R.string.ur_shopping_item_created): getString(R.string.ur_shopping_item_updateded);
                                    final SettingPopup popup = new SettingPopup(getActivity());
                                    popup.PopupMsgAll(msg, R.drawable.alert_message_created, context.getString(R.string.ok), "", new PopupCallback() {
                                        @Override
                                        public void popupButtonCallback() {
                                            popup.release();
                                        }
                                    });
                                }
                            }
                        }
                            });
                } else {
                            SettingPopup settingsPopup = new SettingPopup(getActivity());
                            settingsPopup.alertDialog(getResources().getString(R.string.need_online_access));
                        }
                        break;
            case R.id.btn_filter:
                if (Utils.isInternetAvailable(context)) {
                            // The filter screen opens only when rows exist. When this fragment
                            // shows again, onResume applies whichever ConfigFIle sort flag is set.
                            if (allDataList.size() > 0) {
                                relative_alert.setVisibility(View.GONE);
                                txt_msg.setVisibility(View.GONE);
                                img_alert.setVisibility(View.GONE);
                                img_alert_bg.setVisibility(View.GONE);
                                Intent intent = new Intent(getActivity(), FilterActivity.class);
                                intent.putExtra("fromShoppingItem", true);
                                startActivity(intent);

                            } else {
                                relative_alert.setVisibility(View.VISIBLE);
                                txt_msg.setVisibility(View.VISIBLE);
                                img_alert.setVisibility(View.VISIBLE);
                                img_alert_bg.setVisibility(View.VISIBLE);
                            }
                        } else {
                            SettingPopup settingsPopup = new SettingPopup(getActivity());
                            settingsPopup.alertDialog(getResources().getString(R.string.need_online_access));
                        }
                        break;
            // The title row and its label both go back to the list overview, like the back button.
            case R.id.linear_login:
                backScreen();
                break;
            case R.id.txt_login:
                backScreen();
                break;
            default:
                break;
        }
    }

    /**
     * Interface entry point; forwards all fields and the position unchanged.
     */
    @Override
    public void editShoppigItemCallBack(EditText edt_amout, EditText edt_unit, EditText edt_Item, EditText edt_cost, EditText edt_store, EditText edt_recipe, EditText edt_coupon, int position) {
        editShoppingItems(edt_amout, edt_unit, edt_Item, edt_cost, edt_store, edt_recipe, edt_coupon, position);
    }

    /**
     * Reads all seven fields once and rejects an empty item name. Otherwise the values go to
     * LongTaskShoppingItemEdit, whose constructor writes id1 into index. id1 is therefore a
     * position in allDataList, and the server id is taken from that row.
     */
    void editShoppingItems(EditText edt_amout, EditText edt_unit, EditText edt_Item, EditText edt_cost, EditText edt_store, EditText edt_recipe, EditText edt_coupon, int id1) {
        final String Itemval = edt_Item.getText().toString();
        final String amtval = edt_amout.getText().toString();
        final String unitval = edt_unit.getText().toString();
        final String recipeval = edt_recipe.getText().toString();
        final String costval = edt_cost.getText().toString();
        final String couponval = edt_coupon.getText().toString();
        final String storeval = edt_store.getText().toString();
        if (Itemval.length() == 0) {
            final SettingPopup popup = new SettingPopup(getActivity());
            popup.PopupMsgAll(getString(R.string.please_enter_Item), R.drawable.alert_message, context.getString(R.string.ok), "", new PopupCallback() {
                @Override
                public void popupButtonCallback() {
                    popup.release();
                }
            });
        } else {
            try {

                // Only the name is checked here. The task rejects a cost that is not a number, or
                // an amount whose part after the dot is not an integer; either way it skips the
                // request and shows the error message.
                if (Utils.isInternetAvailable(this.getContext()))
                    new LongTaskShoppingItemEdit(Itemval, amtval, unitval, recipeval, costval, couponval, storeval, id1).execute();
                else {
                    SettingPopup settingsPopup = new SettingPopup(getActivity());
                    settingsPopup.alertDialog(getResources().getString(R.string.need_online_access));
                }
            } catch (Exception e) {
                // Any exception while starting the task ends with the updated message. Its OK
                // button replaces this fragment with a new instance that loads the list again.
                e.printStackTrace();
                final SettingPopup popup = new SettingPopup(getActivity());
                popup.PopupMsgAll(getString(R.string.ur_shopping_item_updateded), R.drawable.alert_message_updated, context.getString(R.string.ok), "", new PopupCallback() {
                    @Override
                    public void popupButtonCallback() {
                        popup.release();
                        fragment = new MyShoppingListItem(getContext(), ID, Name);
                        if (fragment != null) {
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
                        } else {
                            Log.e("MainActivity", "Error in creating fragment");
                        }
                    }
                });
            }

        }
    }

    /**
     * position is an allDataList position. The delete task copies it into index and reads that row
     * both for the request and after success.
     */
    void deleteItems(int position) {
        if (Utils.isInternetAvailable(this.getContext()))
            new LongTaskCookBookDelete(position).execute();
        else {
            SettingPopup settingsPopup = new SettingPopup(getActivity());
            settingsPopup.alertDialog(getResources().getString(R.string.need_online_access));
        }
    }

    /**
     * Interface entry point; forwards to deleteItems.
     */
    @Override
    public void deleteShoppingItemDelete(int id) {
        deleteItems(id);
    }

    /**
     * Sort requested through ConfigFIle.applyAddedFilter. It uses the same toggle and header move
     * as the "added" menu tap, but leaves checkedList untouched and reads the tick states by the
     * rules below.
     */
    void orderByAdded() {
        rowSelections.clear();
        if (!order_flag_amount) {
            order_flag_amount = true;
            Collections.sort(allDataList, new AmountComparatorAsc());
        } else {
            order_flag_amount = false;
            Collections.sort(allDataList, new AmountComparatorDsc());
            HashMap firstIndexMap = (HashMap) (allDataList.get(allDataList.size() - 1));
            allDataList.remove(allDataList.size() - 1);
            allDataList.add(0, firstIndexMap);
        }
        try {
            for (int i = 0; i < allDataList.size(); i++) {
                HashMap myCart = (HashMap) allDataList.get(i);
                System.out.println(myCart.get("have"));
                // A "have" value gives an unticked entry only when it is "false", so the blank
                // header's "" gives a ticked one.
                if (myCart.containsKey("have")) {
                    if (myCart.get("have").toString().equals("false"))
                        rowSelections.add(new Data("NOT SELECT", false, false));
                    else
                        rowSelections.add(new Data("NOT SELECT", true, false));
                } else if (myCart.containsKey("status")) {
                    // A "status" value gives an unticked entry when it is "false" or "", and a
                    // ticked one for any other text. A row with neither key adds no entry.
                    if (!myCart.get("status").toString().equals("")) {
                        if (myCart.get("status").toString().equals("false"))
                            rowSelections.add(new Data("NOT SELECT", false, false));
                        else
                            rowSelections.add(new Data("NOT SELECT", true, false));
                    } else {
                        rowSelections.add(new Data("NOT SELECT", false, false));
                    }
                }
            }
        } catch (Exception ex) {
        }

        // Rebuilt with the same adapter listeners as after a sort tap. The long-click handler is
        // not set here; it stays on listView_title from the load.
        final ExpandableListAdapter adapter = new ExpandableListAdapter(getActivity(), allDataList, listView_title, rowSelections);
        listView_title.setAdapter(adapter);
        adapter.setOnDeleteShoppingClickListener((i) -> {
            deleteItems(i);
        });
        adapter.setOnEditCategoryClickListener(new ShoppingItemCallback() {
            @Override
            public void editShoppigItemCallBack(EditText edt_amout1, EditText edt_unit1, EditText edt_Item2, EditText edt_cost2, EditText edt_store1, EditText edt_recipe1, EditText edt_coupon1, int id) {
                editShoppingItems(edt_amout1, edt_unit1, edt_Item2, edt_cost2, edt_store1, edt_recipe1, edt_coupon1, id);
            }
        });
        adapter.setCallbackListener(new ExpandableListAdapter.CallbackListener() {
            @Override
            public void onItemLongPressed(String cname) {
                linearLayoutTop.setVisibility(View.VISIBLE);
                header_more_icon_LinearLayout.setBackgroundResource(R.drawable.header_other_layout);
                toplayout = true;

                for (int j = 0; j < allDataList.size(); j++) {
                    if (cname.equalsIgnoreCase(((HashMap) allDataList.get(j)).get("name").toString())) {
                        index = j;
                    }
                }
            }
            @Override
            public void onItemCheckChanged(int j1) {
                System.out.println();
                index2 = j1;
                if (Utils.isInternetAvailable(context))
                    new LongTaskShoppingItemEdit().execute();
                else {
                    HashMap mc = (HashMap) allDataList.get(index2);
                    int rowid = (int) mc.get("rowid");
                    dbHelper.editShopingItem(user_email, rowid, mc.get("name").toString(), mc.get("amount").toString(), mc.get("unit").toString(), mc.get("Recipe").toString(),
                            mc.get("Coupon").toString(), mc.get("store").toString(), mc.get("Cost").toString(), "e", checkBox);
                }
            }
        });
    }

    /**
     * Sort requested through ConfigFIle.applyNameFilter, toggling order_flag like the name tap.
     * checkedList is left untouched.
     */
    void orderByName() {
        rowSelections.clear();
        if (!order_flag) {
            order_flag = true;
            Collections.sort(allDataList, new MyComparator());
        } else {
            order_flag = false;
            Collections.sort(allDataList, new MyComparatorDisending());
            HashMap firstIndexMap = (HashMap) (allDataList.get(allDataList.size() - 1));
            allDataList.remove(allDataList.size() - 1);
            allDataList.add(0, firstIndexMap);
        }

        try {
            for (int i = 0; i < allDataList.size(); i++) {
                HashMap myCart = (HashMap) allDataList.get(i);
                System.out.println(myCart.get("have"));
                // Here an empty "have", as on the blank header, gives an unticked entry; otherwise
                // only "false" is unticked. "status" follows the same rule.
                if (myCart.containsKey("have")) {
                    if (!myCart.get("have").toString().equals("")) {
                        if (myCart.get("have").toString().equals("false"))
                            rowSelections.add(new Data("NOT SELECT", false, false));
                        else
                            rowSelections.add(new Data("NOT SELECT", true, false));
                    } else {
                        rowSelections.add(new Data("NOT SELECT", false, false));
                    }
                } else if (myCart.containsKey("status")) {
                    if (!myCart.get("status").toString().equals("")) {
                        if (myCart.get("status").toString().equals("false"))
                            rowSelections.add(new Data("NOT SELECT", false, false));
                        else
                            rowSelections.add(new Data("NOT SELECT", true, false));
                    } else {
                        rowSelections.add(new Data("NOT SELECT", false, false));
                    }
                }
            }
        } catch (Exception ex) {
        }

        final ExpandableListAdapter adapter = new ExpandableListAdapter(getActivity(), allDataList, listView_title, rowSelections);
        listView_title.setAdapter(adapter);
        adapter.setOnDeleteShoppingClickListener((i) -> {
            deleteItems(i);
        });
        adapter.setOnEditCategoryClickListener(new ShoppingItemCallback() {
            @Override
            public void editShoppigItemCallBack(EditText edt_amout1, EditText edt_unit1, EditText edt_Item2, EditText edt_cost2, EditText edt_store1, EditText edt_recipe1, EditText edt_coupon1, int id) {
                editShoppingItems(edt_amout1, edt_unit1, edt_Item2, edt_cost2, edt_store1, edt_recipe1, edt_coupon1, id);
            }
        });

        adapter.setCallbackListener(new ExpandableListAdapter.CallbackListener() {
            @Override
            public void onItemLongPressed(String cname) {
                // Unlike the load task's handler, this one does not change the header background.
                linearLayoutTop.setVisibility(View.VISIBLE);
                toplayout = true;
                for (int j = 0; j < allDataList.size(); j++) {
                    HashMap map = (HashMap) allDataList.get(j);
                    String name = map.get("name").toString();
                    Toast.makeText(context, "" + name, Toast.LENGTH_SHORT).show();
                    if (cname.equalsIgnoreCase(map.get("name").toString())) {
                        index = j;
                    }
                }
            }
            @Override
            public void onItemCheckChanged(int j1) {
                System.out.println();
                index2 = j1;
                if (Utils.isInternetAvailable(context))
                    new LongTaskShoppingItemEdit().execute();
                else {
                    HashMap mc = (HashMap) allDataList.get(index2);
                    int rowid = (int) mc.get("rowid");
                    dbHelper.editShopingItem(user_email, rowid, mc.get("name").toString(), mc.get("amount").toString(), mc.get("unit").toString(), mc.get("Recipe").toString(),
                            mc.get("Coupon").toString(), mc.get("store").toString(), mc.get("Cost").toString(), "e", checkBox);
                }
            }
        });
    }

    /**
     * Sort requested through ConfigFIle.applyStoreLocatioFilter. It always sorts ascending with
     * UnitComparatorAsc and leaves order_flag_unit true, so the next store tap in the order menu
     * sorts descending.
     */
    void orderByStoreLocation() {
        rowSelections.clear();
        checkedList.clear();
        order_flag_unit = true;
        Collections.sort(allDataList, new UnitComparatorAsc());
        Log.d("resultArray", allDataList.toString());
        try {
            for (int i = 0; i < allDataList.size(); i++) {
                HashMap myCart = (HashMap) allDataList.get(i);
                System.out.println(myCart.get("have"));
                if (myCart.containsKey("have")) {
                    // An empty "have", as on the blank header, gives a ticked entry here, while an
                    // empty "status" gives an unticked one.
                    if (!myCart.get("have").toString().equals("")) {
                        if (myCart.get("have").toString().equals("false"))
                            rowSelections.add(new Data("NOT SELECT", false, false));
                        else
                            rowSelections.add(new Data("NOT SELECT", true, false));
                    } else {
                        rowSelections.add(new Data("NOT SELECT", true, false));
                    }
                } else if (myCart.containsKey("status")) {
                    if (!myCart.get("status").toString().equals("")) {
                        if (myCart.get("status").toString().equals("false"))
                            rowSelections.add(new Data("NOT SELECT", false, false));
                        else
                            rowSelections.add(new Data("NOT SELECT", true, false));

                    } else {
                        rowSelections.add(new Data("NOT SELECT", false, false));
                    }
                }
            }
        } catch (Exception ex) {
        }

        final ExpandableListAdapter adapter = new ExpandableListAdapter(getActivity(),allDataList,listView_title, rowSelections);
        listView_title.setAdapter(adapter);
        adapter.setOnDeleteShoppingClickListener((i) -> {
            deleteItems(i);
        });
        adapter.setOnEditCategoryClickListener(new ShoppingItemCallback() {
            @Override
            public void editShoppigItemCallBack(EditText edt_amout1, EditText edt_unit1, EditText edt_Item2, EditText edt_cost2, EditText edt_store1, EditText edt_recipe1, EditText edt_coupon1, int id) {
                editShoppingItems(edt_amout1, edt_unit1, edt_Item2, edt_cost2, edt_store1, edt_recipe1, edt_coupon1, id);
            }
        });

        adapter.setCallbackListener(new ExpandableListAdapter.CallbackListener() {
            @Override
            public void onItemLongPressed(String cname) {

                linearLayoutTop.setVisibility(View.VISIBLE);
                header_more_icon_LinearLayout.setBackgroundResource(R.drawable.header_other_layout);
                toplayout = true;
                for (int j = 0; j < allDataList.size(); j++) {
                    if (cname.equalsIgnoreCase(((HashMap) allDataList.get(j)).get("name").toString())) {
                        index = j;
                    }
                }
            }
            @Override
            public void onItemCheckChanged(int j1) {
                System.out.println();
                index2 = j1;
                if (Utils.isInternetAvailable(context))
                    new LongTaskShoppingItemEdit().execute();
                else {
                    HashMap mc = (HashMap) allDataList.get(index2);
                    int rowid = (int) mc.get("rowid");
                    dbHelper.editShopingItem(user_email, rowid, mc.get("name").toString(), mc.get("amount").toString(), mc.get("unit").toString(), mc.get("Recipe").toString(),
                            mc.get("Coupon").toString(), mc.get("store").toString(), mc.get("Cost").toString(), "e", checkBox);
                }

            }
        });
    }

    /**
     * Sort requested through ConfigFIle.applyfilter. ftype starts as "1", so in each instance the
     * first call sorts with MyComparatorOfflineDesc and the second with MyComparatorOfflineAsc. No
     * row is moved back to the top after either sort.
     */
    void atozFilter() {
        rowSelections.clear();
        // toggles between descending and ascending order on each call
        if (ftype == "1") {
            ftype = "0";
            Collections.sort(allDataList, new MyComparatorOfflineDesc());
        } else {
            ftype = "1";
            Collections.sort(allDataList, new MyComparatorOfflineAsc());
        }
        Log.d("filtered", allDataList.toString());
        Log.d("ftype", "" + ftype);
        try {
            for (int i = 0; i < allDataList.size(); i++) {
                HashMap myCart = (HashMap) allDataList.get(i);
                System.out.println(myCart.get("have"));
                // Tick rules match orderByName(): an empty value, as on the header, gives an
                // unticked entry, and otherwise only "false" does.
                if (myCart.containsKey("have")) {
                    if (!myCart.get("have").toString().equals("")) {
                        if (myCart.get("have").toString().equals("false"))
                            rowSelections.add(new Data("NOT SELECT", false, false));
                        else
                            rowSelections.add(new Data("NOT SELECT", true, false));
                    } else {
                        rowSelections.add(new Data("NOT SELECT", false, false));
                    }
                } else if (myCart.containsKey("status")) {
                    if (!myCart.get("status").toString().equals("")) {
                        if (myCart.get("status").toString().equals("false"))
                            rowSelections.add(new Data("NOT SELECT", false, false));
                        else
                            rowSelections.add(new Data("NOT SELECT", true, false));
                    } else {
                        rowSelections.add(new Data("NOT SELECT", false, false));
                    }
                }
            }
        } catch (Exception ex) {
        }

        final ExpandableListAdapter adapter = new ExpandableListAdapter(getActivity(), allDataList, listView_title, rowSelections);
        listView_title.setAdapter(adapter);
        adapter.setOnDeleteShoppingClickListener((i) -> {
            deleteItems(i);
        });
        adapter.setOnEditCategoryClickListener(new ShoppingItemCallback() {
            @Override
            public void editShoppigItemCallBack(EditText edt_amout1, EditText edt_unit1, EditText edt_Item2, EditText edt_cost2, EditText edt_store1, EditText edt_recipe1, EditText edt_coupon1, int id) {
                editShoppingItems(edt_amout1, edt_unit1, edt_Item2, edt_cost2, edt_store1, edt_recipe1, edt_coupon1, id);
            }
        });

        adapter.setCallbackListener(new ExpandableListAdapter.CallbackListener() {
            @Override
            public void onItemLongPressed(String cname) {

                linearLayoutTop.setVisibility(View.VISIBLE);
                toplayout = true;
                for (int j = 0; j < allDataList.size(); j++) {
                    HashMap map = (HashMap) allDataList.get(j);
                    String name = map.get("name").toString();
                    Toast.makeText(context, "" + name, Toast.LENGTH_SHORT).show();
                    if (cname.equalsIgnoreCase(map.get("name").toString())) {
                        index = j;
                    }
                }
            }
            @Override
            public void onItemCheckChanged(int j1) {
                System.out.println();
                index2 = j1;
                if (Utils.isInternetAvailable(context))
                    new LongTaskShoppingItemEdit().execute();
                else {
                    HashMap mc = (HashMap) allDataList.get(index2);
                    int rowid = (int) mc.get("rowid");
                    dbHelper.editShopingItem(user_email, rowid, mc.get("name").toString(), mc.get("amount").toString(), mc.get("unit").toString(), mc.get("Recipe").toString(),
                            mc.get("Coupon").toString(), mc.get("store").toString(), mc.get("Cost").toString(), "e", checkBox);
                }
            }
        });
    }

    // Updates a shopping item on the server, either from the edit popup or from the "have" checkbox
    class LongTaskShoppingItemEdit extends AsyncTask<String, String, String> {
        /**
         * Created in onPreExecute and cancelled in onPostExecute. doInBackground also cancels it
         * when the request throws.
         */
        Dialog dialog;
        private String Error = null;
        /**
         * Stays -1 when the request throws, so onPostExecute then never sees 200.
         */
        int statusCode = -1;
        /**
         * strItemCeck picks the mode. The popup constructor fills it with the typed name, the
         * no-argument constructor leaves it "", and doInBackground branches on its length. The
         * other strings come from the popup or, for a tick change, from the row.
         */
        String code, msg, respStr, strItemCeck = "", Id = "", strItem = "", strAmount = "", strUnit = "",
                strCost = "", strStore = "", strRecipe = "", strCoupon = "";
        double cost = 0.0;

        /**
         * Tick-change mode: every string stays "", so doInBackground copies the row at index2.
         */
        public LongTaskShoppingItemEdit() {
        }

        public LongTaskShoppingItemEdit(String itemName, String strAmount, String strUnit, String strRecipe, String strCost, String strCoupon, String strStore, int index) {
            strItemCeck = itemName;
            strItem = itemName;
            this.strAmount = strAmount;
            this.strUnit = strUnit;
            this.strCost = strCost;
            this.strRecipe = strRecipe;
            this.strStore = strStore;
            this.strCoupon = strCoupon;
            // The position goes into the fragment's index field, which doInBackground reads,
            // rather than into this task.
            MyShoppingListItem.this.index = index;
        }

        /**
         * Shows a non-cancelable progress dialog with an animated image until onPostExecute closes
         * it.
         */
        @Override
        protected void onPreExecute() {
            dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
            dialog.setContentView(R.layout.lay_progress);
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            GifView pGif = (GifView) dialog.findViewById(R.id.progressBar1);
            pGif.setImageResource(R.drawable.homeslidebtnanimation);
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                Log.e("TEST", "IN BACKGORUND CALL, strItemCeck: " + strItemCeck);
                HttpClient httpClient;
                HttpPut httpPut;
                if (strItemCeck.length() > 0) {
                    httpClient = new DefaultHttpClient();
                    // Popup path: the row at index only supplies the server id and the tick. Every
                    // other field is the typed text.
                    HashMap mc = (HashMap) allDataList.get(index);
                    String link = "https://api.recipebox.example/api/shopping/" + ID + "/shoppingitem/" + mc.get("id");
                    httpPut = new HttpPut(link);
                    httpPut.setHeader("Authorization", auth);
                    httpPut.setHeader("content-type", "application/json");
                    // Id is the row's server id. It goes into the body and is parsed as an int for
                    // the local update after success.
                    Id = mc.get("id").toString();
                    // the item keeps its own tick
                    checkBox = Boolean.parseBoolean(String.valueOf(mc.get("have")));
                    // drop a zero fractional part, e.g. "2.0" becomes "2"
                    if (strAmount.contains(".")) {
                        // The pattern splits on runs of dots, so "1..0" gives ["1", "0"] and is
                        // sent as "1". "1.5x" makes parseInt throw, so no request is sent and the
                        // error message follows.
                        String arrayStr[] = strAmount.split("[\\.]+");
                        // Only an all-zero fraction is dropped, so "2.00" becomes "2" while "2.50"
                        // and "2.05" are sent unchanged. "2." splits into one part only and is
                        // sent as "2".
                        if (arrayStr.length < 2 || Integer.parseInt(arrayStr[1]) == 0) {
                            strAmount = arrayStr[0];
                        }
                    }
                    // Empty cost text sends 0.0. Any other text must parse as a double, or the
                    // request is skipped the same way.
                    cost = 0.0;
                    if (strCost.length() > 0)
                        cost = Double.parseDouble(strCost);
                } else {
                    httpClient = new DefaultHttpClient();
                    // Tick-change path: the row at index2 supplies every field, so the server gets
                    // the row's current values with Have set to checkBox.
                    HashMap mc = (HashMap) allDataList.get(index2);
                    String link = "https://api.recipebox.example/api/shopping/" + ID + "/shoppingitem/" + mc.get("id");
                    httpPut = new HttpPut(link);
                    httpPut.setHeader("Authorization", auth);
                    httpPut.setHeader("content-type", "application/json");
                    Id = mc.get("id").toString();
                    // The tick is stored in the row before the request, so the in-memory row keeps
                    // it even when the request fails.
                    mc.put("have", checkBox);
                    strItem = mc.get("name").toString();
                    strAmount = mc.get("amount").toString();
                    strUnit = mc.get("unit").toString();
                    // Rows from the server load hold Cost as a Double. The blank header holds "",
                    // which makes parseDouble throw and skips the request.
                    cost = Double.parseDouble(mc.get("Cost").toString());
                    // the local copy keeps the item's cost too
                    strCost = mc.get("Cost").toString();
                    // For rows from the server load, "store" was already turned into "unknown"
                    // when the server sent "Unknown" or null, so that text goes back.
                    strStore = mc.get("store").toString();
                    strRecipe = mc.get("Recipe").toString();
                    // JSONObject.put stores the text "null" as a string, not as JSON null.
                    if (mc.get("Coupon").toString().equals(""))
                        strCoupon = "null";
                    else
                        strCoupon = mc.get("Coupon").toString();
                }
                // Both paths send the same nine fields.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("Id", Id);
                jsonObject.put("Amount", strAmount);
                jsonObject.put("Unit", strUnit);
                jsonObject.put("Item", strItem);
                // Have comes from the static checkBox: the box just touched, or the edited item's
                // own tick set above.
                jsonObject.put("Have", checkBox);
                jsonObject.put("StoreLocation", strStore);
                jsonObject.put("Recipe", strRecipe);
                jsonObject.put("Coupon", strCoupon);
                jsonObject.put("Cost", cost);
                // The body is encoded as UTF-8.
                StringEntity se = new StringEntity(jsonObject.toString(), "UTF-8");
                httpPut.setEntity(se);
                HttpResponse response = httpClient.execute(httpPut);

                // statusCode and respStr are handed to onPostExecute. On an exception they stay -1
                // and null.
                statusCode = response.getStatusLine().getStatusCode();

                respStr = EntityUtils.toString(response.getEntity());
                Log.e("RESPONSE OF THE SERVER", respStr);
                Log.e("RESPONSE OF THE SERVER", "" + statusCode);
                System.out.println("OKAY!");
                Log.i("***************", respStr);
            } catch (Exception e) {
                Error = e.getMessage();
                // Cancelling here runs off the main thread, so it is wrapped in its own try.
                // onPostExecute cancels the dialog again anyway.
                try {
                    dialog.cancel();
                } catch (Exception ee) {
                    Log.e("Error posting", ee.getMessage());
                }
            }
            return respStr;
        }

        /**
         * Success needs a JSON body with an integer ApiResultStatus and HTTP 200; the
         * ApiResultStatus value itself is not compared. A parseable reply with any other status
         * code closes the dialog and shows nothing.
         */
        @Override
        protected void onPostExecute(String unused) {
            dialog.cancel();
            try {
                // When the request failed, unused is null and this constructor throws. The
                // catches below then show the error message.
                JSONObject jsonObj = new JSONObject(unused);
                jsonObj.getInt("ApiResultStatus");
                if (statusCode == 200) {
                    // The local copy is found by server Id and marked "s". In the popup path
                    // strCost is the raw text, so an empty cost is stored empty here while 0.0
                    // went to the server.
                    dbHelper.editShopingItemWithServerId(user_email, Integer.parseInt(Id), strItem, strAmount, strUnit, strRecipe, strCoupon, strStore, strCost, "s", checkBox);
                    // This reload starts at once. The OK button below then replaces the fragment
                    // with a new instance, whose onCreateView starts another load.
                    new LongTaskCookBookItem(false, "").execute();
                    final SettingPopup popup = new SettingPopup(getActivity());
                    popup.PopupMsgAll(getString(R.string.ur_shopping_item_updateded), R.drawable.alert_message_updated, context.getString(R.string.ok), "", new PopupCallback() {
                        @Override
                        public void popupButtonCallback() {
                            popup.release();
                            fragment = new MyShoppingListItem(getContext(), ID, Name);
                            if (fragment != null) {
                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
                            } else {
                                Log.e("MainActivity", "Error in creating fragment");
                            }
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
                new SettingPopup(getActivity()).alertDialog(getString(R.string.something_went_wrong));
            } catch (Exception e) {
                e.printStackTrace();
                new SettingPopup(getActivity()).alertDialog(getString(R.string.something_went_wrong));
            }
        }
    }

    // Deletes a shopping item on the server and locally
    class LongTaskCookBookDelete extends AsyncTask<String, String, String> {
        Dialog dialog;
        private String Error = null;
        int statusCode = -1;
        String code, msg, respStr;

        /**
         * The position goes into the fragment's index, which both doInBackground and onPostExecute
         * read.
         */
        LongTaskCookBookDelete(int pos) {
            MyShoppingListItem.this.index = pos;
        }

        @Override
        protected void onPreExecute() {
            dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
            dialog.setContentView(R.layout.lay_progress);
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            GifView pGif = (GifView) dialog.findViewById(R.id.progressBar1);
            pGif.setImageResource(R.drawable.homeslidebtnanimation);
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpClient = new DefaultHttpClient();
            // Sends the platform's http.agent system property as the user agent.
            httpClient.getParams().setParameter("http.useragent", System.getProperty("http.agent"));
            HashMap mc = (HashMap) allDataList.get(index);
            String link = "https://api.recipebox.example/api/shopping/" + ID + "/shoppingitem/" + mc.get("id");
            // Only the Authorization header is set, and the DELETE carries no body.
            HttpDelete httpDelete = new HttpDelete(link);
            httpDelete.setHeader("Authorization", auth);
            try {
                HttpResponse response = httpClient.execute(httpDelete);
                statusCode = response.getStatusLine().getStatusCode();
                respStr = EntityUtils.toString(response.getEntity());
                System.out.println("OKAY!");
                Log.i("***************", respStr);
            } catch (Exception e) {
                Error = e.getMessage();
                try {
                    dialog.cancel();
                } catch (Exception ee) {
                }
            }
            return respStr;
        }

        /**
         * Only HTTP 200 changes anything: the local copy is deleted by the row's server id, the
         * list is reloaded and a success dialog shows. Any other result, a failed request
         * included, only closes the progress dialog, with no message.
         */
        @Override
        protected void onPostExecute(String unused) {
            dialog.cancel();
            if (statusCode == 200) {
                HashMap mc = (HashMap) allDataList.get(index);
                // The cast needs "id" to be a String, as it is for rows from the server load and
                // from the local rebuild.
                String getShopId = (String) mc.get("id");
                int parseId = Integer.parseInt(getShopId);
                dbHelper.deleteShopingItem(user_email, parseId);
                new LongTaskCookBookItem(false, "").execute();
                SettingPopup settingsPopup = new SettingPopup(getActivity());
                settingsPopup.deleteSuccessDialog(getResources().getString(R.string.shopping_list_item_deleted_successfully));
            }
        }
    }

    // Creates a shopping item on the server from free text
    class LongTaskCreateShoppingItem extends AsyncTask<String, String, String> {
        Dialog dialog;
        private String Error = null;
        int statusCode = -1;
        String code, msg, respStr, editTextStr = "";
        boolean iscreated = false;

        /**
         * Also copies created into the fragment's iscreated1, which the offline create branch
         * reads for its message.
         */
        public LongTaskCreateShoppingItem(boolean created, String editTextStr1) {
            editTextStr = editTextStr1;
            this.iscreated = created;
            iscreated1 = iscreated;
        }

        @Override
        protected void onPreExecute() {
            // The dialog uses the stored context, while the edit and delete tasks use
            // getActivity().
            dialog = new Dialog(context, R.style.CustomDialogTheme);
            dialog.setContentView(R.layout.lay_progress);
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            GifView pGif = (GifView) dialog.findViewById(R.id.progressBar1);
            pGif.setImageResource(R.drawable.homeslidebtnanimation);
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpClient = new DefaultHttpClient();
            httpClient.getParams().setParameter("http.useragent", System.getProperty("http.agent"));
            // fromText=true is a query parameter on the collection path. The body holds only the
            // typed text as Item and Have false.
            String link = "https://api.recipebox.example/api/shopping/" + ID + "/shoppingitem?fromText=true";
            HttpPost httpPost = new HttpPost(link);
            httpPost.setHeader("Authorization", auth);
            httpPost.setHeader("content-type", "application/json");
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("Item", editTextStr);
                jsonObject.put("Have", false);
                StringEntity se = new StringEntity(jsonObject.toString(), "UTF-8");
                httpPost.setEntity(se);
                HttpResponse response = httpClient.execute(httpPost);
                statusCode = response.getStatusLine().getStatusCode();
                respStr = EntityUtils.toString(response.getEntity());
                System.out.println("OKAY!");
                Log.i("***************", respStr);
            } catch (Exception e) {
                Error = e.getMessage();
                try {
                    dialog.cancel();
                } catch (Exception ee) {
                }
            }
            return respStr;
        }

        /**
         * The reply must parse as JSON with an integer ApiResultStatus and an integer Result.Id.
         * Only HTTP 200 then copies the item locally and reloads; a parseable reply with another
         * status code shows nothing.
         */
        @Override
        protected void onPostExecute(String unused) {
            dialog.cancel();
            try {
                JSONObject jsonObj = new JSONObject(unused);
                jsonObj.getInt("ApiResultStatus");
                JSONObject jsonobj = jsonObj.getJSONObject("Result");
                // Result.Id is read before the status check. A response without it throws, skips
                // both the local insert and the reload, and shows the error message.
                final int serverIds = jsonobj.getInt("Id");
                if (statusCode == 200) {
                    String msg = iscreated ? getString(R.string.ur_shopping_item_created) : getString(R.string.ur_shopping_item_updateded);

                    // The local copy is written only when checkOfflineShoppingList(ID) is true. It
                    // gets the server id, the shoppingListLocalId found before the request, the
                    // typed text, empty other fields, the current checkBox and marker "s".
                    if (dbHelper.checkOfflineShoppingList(ID)) {
                        dbHelper.insertShopingItemFromServer(user_email, shoppingListLocalId, serverIds, editTextStr, "", "","", "", "", "", checkBox, "s");
                    }
                    // apiContinue true makes the reload show msg once the list is rebuilt.
                    new LongTaskCookBookItem(true, msg).execute();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                new SettingPopup(getActivity()).alertDialog(getString(R.string.something_went_wrong));
            } catch (Exception e) {
                new SettingPopup(getActivity()).alertDialog(getString(R.string.something_went_wrong));
            }
        }
    }

    // Loads the shopping items of the list from the server and rebuilds the list view
    class LongTaskCookBookItem extends AsyncTask<String, String, String> {
        Dialog dialog;
        private String Error = null;
        int statusCode = -1;
        String code, msg, respStr;
        /**
         * apiContinue asks onPostExecute to show title in a popup after the rows are rebuilt; only
         * the create task passes true.
         */
        boolean apiContinue = false;
        String title = "";
        public LongTaskCookBookItem(boolean apiContinue,String title) {
            this.apiContinue = apiContinue;
            this.title= title;
        }

        @Override
        protected void onPreExecute() {
            dialog = new Dialog(context, R.style.CustomDialogTheme);
            dialog.setContentView(R.layout.lay_progress);
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            GifView pGif = (GifView) dialog.findViewById(R.id.progressBar1);
            pGif.setImageResource(R.drawable.homeslidebtnanimation);
            // Unlike the other tasks, the user can dismiss this dialog. That does not stop the
            // load, which still rebuilds the list.
            dialog.setCancelable(true);
            dialog.show();
        }
        @Override
        protected String doInBackground(String... params) {
            HttpClient httpClient = new DefaultHttpClient();
            httpClient.getParams().setParameter("http.useragent", System.getProperty("http.agent"));
            String link = "https://api.recipebox.example/api/shopping/" + ID + "/shoppingitem";
            HttpGet httpGet = new HttpGet(link);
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
                } catch (Exception ee) {
                }
            }
            return respStr;
        }

        @Override
        protected void onPostExecute(String unused) {
            // A failed request leaves unused null, so the JSONObject constructor throws and the
            // catch below only prints it. The old rows stay and no message appears.
            dialog.cancel();
            try {
                JSONObject jsonObj = new JSONObject(unused);
                int ApiResultStatus = jsonObj.getInt("ApiResultStatus");
                // Here ApiResultStatus 0 is the success test and the HTTP status is not read. Any
                // other value leaves every list as it was, but the alert visibility and the popup
                // below still run.
                if (ApiResultStatus == 0) {
                    // All row lists are cleared together so none keeps rows from an earlier load.
                    allDataList.clear();
                    arrayListId.clear();
                    arrayListcbname.clear();
                    arrayListUnit.clear();
                    arrayListAmount.clear();
                    rowSelections.clear();
                    checkedList.clear();
                    JSONObject jsonobj = jsonObj.getJSONObject("Result");
                    Log.d("resultArray", unused.toString());
                    // Result.ShoppingItems must be present as an array, or the load stops in the
                    // catch with the lists already emptied.
                    JSONArray shopItem = jsonobj.getJSONArray("ShoppingItems");
                    List<String> itemName = new ArrayList<>();
                    HashMap<String, List<String>> consult_list1 = new HashMap<String, List<String>>();

                // empty header entry shown above the items
                if(shopItem.length()>0){
                    // When the server returns at least one item, allDataList gets this blank entry
                    // at position 0, and rowSelections and checkedList each get a matching entry. That
                    // keeps a position in one list pointing at the same row in the others.
                    // arrayListId, arrayListcbname, arrayListAmount and arrayListUnit get no such
                    // entry, so lookups in them are offset by one.
                    HashMap subCart1 = new HashMap();
                    subCart1.put("id", "");
                    subCart1.put("name", "");
                    subCart1.put("have", "");
                    subCart1.put("amount", "");
                    subCart1.put("unit", "");
                    subCart1.put("store", "");
                    subCart1.put("Cost", "");
                    subCart1.put("Recipe", "");
                    subCart1.put("Coupon", "");
                    subCart1.put("rowid", -1);
                    rowSelections.add(new Data("NOT SELECT", false, false));
                    checkedList.add(new Data("NOT SELECT", false, false));
                    allDataList.add(subCart1);
                }

                    // Each item must carry Id, Item, Amount, Unit, Have, StoreLocation, Cost,
                    // Recipe and Coupon. A missing one throws and ends the load with only the
                    // earlier rows in the lists.
                    for (int i = 0; i < shopItem.length(); i++) {
                        ArrayList<String> amountunit = new ArrayList<String>();
                        JSONObject jobj = shopItem.getJSONObject(i);
                        arrayListId.add(jobj.getString("Id"));
                        arrayListcbname.add(jobj.getString("Item"));
                        arrayListAmount.add(jobj.getString("Amount"));
                        arrayListUnit.add(jobj.getString("Unit"));
                        // These entries are discarded after the sort below and rebuilt in sorted
                        // order.
                        String have = jobj.getString("Have");
                        if (have.equalsIgnoreCase("false"))
                            rowSelections.add(new Data("NOT SELECT", false, false));
                        else
                            rowSelections.add(new Data("NOT SELECT", true, false));
                        checkedList.add(new Data("NOT SELECT", false, false));
                        itemName.add(jobj.getString("Item"));
                        if (jobj.getString("Amount").contains(".")) {
                            DecimalFormat df = new DecimalFormat("#,###,###,##0.00", DecimalFormatSymbols.getInstance(Locale.US));
                            df.setGroupingUsed(false);
                            double value = Double.parseDouble(jobj.getString("Amount"));
                            double twoDecimal = new Double(df.format(value)).doubleValue();
                            amountunit.add(Double.toString(twoDecimal));
                        } else
                            amountunit.add(jobj.getString("Amount"));
                        amountunit.add(jobj.getString("Unit"));
                        amountunit.add(jobj.getString("StoreLocation"));
                        consult_list1.put(jobj.getString("Item"), amountunit);

                        HashMap map = new HashMap();
                        // Android's org.json getString returns a JSON null as the text "null", so
                        // a null store and "Unknown" both become "unknown".
                        String store = jobj.getString("StoreLocation");
                        if (store.equals("Unknown") || store.equals("null") || store == null)
                            store = "unknown";
                        map.put("id", jobj.getString("Id"));
                        map.put("name", jobj.getString("Item"));
                        // Have is kept as text; getString turns a JSON boolean into "true" or
                        // "false".
                        map.put("have", jobj.getString("Have"));
                        map.put("amount", jobj.getString("Amount"));
                        map.put("unit", jobj.getString("Unit"));
                        map.put("store", store);
                        map.put("Cost", jobj.getDouble("Cost"));
                        map.put("Recipe", jobj.getString("Recipe"));
                        map.put("Coupon", jobj.getString("Coupon"));
                        // Server rows get rowid -1 because they have no local row id here.
                        map.put("rowid", -1);
                        allDataList.add(map);
                        Integer.parseInt(jobj.getString("Id"));

                        // The same lookup runs for every item, since pId does not change. loc_id
                        // ends as the list's local row id when the table has one, and keeps its
                        // earlier value when it has none or when no items came back.
                        int pId = Integer.parseInt(ID);
                        Cursor cCategory = dbHelper.getLocalRowId(user_email, pId);
                        if (cCategory.moveToFirst()) {
                            loc_id = cCategory.getInt(0);
                        }
                        if (cCategory != null && !cCategory.isClosed()) {
                            cCategory.close();
                        }
                    }
                    // The list is sorted by name right after loading, before the adapter is built,
                    // and the tick states are rebuilt in the sorted row order.
                    Collections.sort(allDataList, new MyComparator());
                    rowSelections.clear();
                    for (Object row : allDataList)
                        rowSelections.add(new Data("NOT SELECT", "true".equals(((HashMap) row).get("have")), false));
                    // A new adapter over the sorted rows and the rebuilt rowSelections replaces
                    // any earlier one.
                    final ExpandableListAdapter adapter = new ExpandableListAdapter(getActivity(), allDataList, listView_title, rowSelections);
                    listView_title.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    adapter.setOnEditCategoryClickListener(new ShoppingItemCallback() {
                        @Override
                        public void editShoppigItemCallBack(EditText edt_amout1, EditText edt_unit1, EditText edt_Item2, EditText edt_cost2, EditText edt_store1, EditText edt_recipe1, EditText edt_coupon1, int id) {
                            editShoppingItems(edt_amout1, edt_unit1, edt_Item2, edt_cost2, edt_store1, edt_recipe1, edt_coupon1, id);
                        }
                    });

                    adapter.setOnDeleteShoppingClickListener((i) -> {
                        deleteItems(i);
                    });
                    listView_title.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                        @Override
                        public void onGroupExpand(int groupPosition) {
                        }
                    });
                    // Set on the list view, not the adapter, so it stays in place when a sort sets
                    // a new adapter.
                    listView_title.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                        @Override
                        public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
                            for (int k = 0; k < rowSelections.size(); k++)
                                rowSelections.get(k).setSelected2(false);
                            // A position equal to the size of rowSelections is moved back to the last
                            // entry so get() stays in range.
                            if (pos == rowSelections.size())
                                pos = rowSelections.size() - 1;
                            flagCheck = true;
                            rowSelections.get(pos).setSelected2(true);
                            String ids = ((HashMap) allDataList.get(pos)).get("name").toString();
                            adapter.notifyItemLongPressed(ids);
                            adapter.notifyDataSetChanged();
                            // Runs after notifyItemLongPressed, so index ends as the last position
                            // whose name matches the pressed row's, ignoring case. The pressed row
                            // matches itself, so index is always set.
                            for (int h = 0; h < allDataList.size(); h++) {
                                if (ids.equalsIgnoreCase(((HashMap) allDataList.get(h)).get("name").toString())) {
                                    index = h + 0;
                                }
                            }
                            // Returning false leaves the long click unconsumed.
                            return false;
                        }
                    });

                    adapter.setCallbackListener(new ExpandableListAdapter.CallbackListener() {
                        @Override
                        public void onItemLongPressed(String cname) {
                            linearLayoutTop.setVisibility(View.VISIBLE);
                            header_more_icon_LinearLayout.setBackgroundResource(R.drawable.header_other_layout);
                            toplayout = true;
                            for (int j = 0; j < arrayListcbname.size(); j++) {
                                if (cname.equalsIgnoreCase(arrayListcbname.get(j))) {
                                    index = j + 1;
                                }
                            }
                        }
                        @Override
                        public void onItemCheckChanged(int j1) {
                            // index2 is set first because the no-argument edit task reads the row
                            // at index2 in the background.
                            index2 = j1;
                            if (Utils.isInternetAvailable(context))
                                new LongTaskShoppingItemEdit().execute();
                            else {
                                // Offline, only the local table changes, marked "e". Entries
                                // loaded from the server have rowid -1 here, so their local copy
                                // is found by server id.
                                HashMap mc = (HashMap) allDataList.get(index2);
                                int serverId = Integer.parseInt(mc.get("id").toString());
                                dbHelper.editShopingItemWithServerId(user_email, serverId, mc.get("name").toString(), mc.get("amount").toString(), mc.get("unit").toString(), mc.get("Recipe").toString(),
                                        mc.get("Coupon").toString(), mc.get("store").toString(), mc.get("Cost").toString(), "e", checkBox);
                                // After the local write, a new adapter redraws the rows from
                                // allDataList and rowSelections.
                                final ExpandableListAdapter adapter = new ExpandableListAdapter(getActivity(), allDataList, listView_title, rowSelections);
                                listView_title.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });

                }
                // When the server returned items, the blank header makes allDataList non-empty, so
                // the alert hides; an empty result shows it. This also runs when ApiResultStatus
                // was not 0, using the rows kept from before.
                if(allDataList.size()>0) {
                    txt_msg.setVisibility(View.GONE);
                    img_alert_bg.setVisibility(View.GONE);
                    img_alert.setVisibility(View.GONE);
                    relative_alert.setVisibility(View.GONE);
                }else {
                    txt_msg.setVisibility(View.VISIBLE);
                    img_alert_bg.setVisibility(View.VISIBLE);
                    img_alert.setVisibility(View.VISIBLE);
                    relative_alert.setVisibility(View.VISIBLE);
                }
                // Shown only after the rebuild, so the created message appears over the refreshed
                // list.
                if(apiContinue) {
                    final SettingPopup popup = new SettingPopup(getActivity());
                    popup.PopupMsgAll(title, R.drawable.alert_message_created, context.getString(R.string.ok), "", new PopupCallback() {
                        @Override
                        public void popupButtonCallback() {
                            popup.release();
                        }
                    });
                }
            } catch (JSONException e) {
                // Errors are only printed; unlike the other tasks, this one shows no error
                // message.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
