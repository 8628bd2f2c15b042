/*
 * Shows the user's recipe categories in a list and lets them add, rename and delete categories
 * through a REST API called with Apache HttpClient. CuisinesTask fetches the categories into
 * cuisineList, sorts them by name and binds a ManageCategoryAdapter. A long press on a row sets
 * the static index, and the edit and delete paths read index to find their row. AddLongTask,
 * EditLongTask and DeleteLongTask each send one request, then patch cuisineList, re-sort where
 * they need to, clear the selection and bind a fresh adapter. Each of the four network tasks
 * answers a 401 by clearing the stored token and opening LoginActivity. onResume runs a re-sort or
 * an add when flags in ConfigFIle ask for one.
 */
package com.torlaza.mcandroid;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torlaza.mcandroid.gif.GifView;
import com.torlaza.mcandroid.interfaces.EditCategoryCallback;
import com.torlaza.mcandroid.interfaces.PopupCallback;
import com.torlaza.mcandroid.interfaces.SettingPopupCallback;
import com.torlaza.mcandroid.other.Data;
import com.torlaza.mcandroid.other.ManageCategoryAdapter;
import com.torlaza.mcandroid.popup.SettingPopup;
import com.raltaria.database.DBHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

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
import org.json.JSONObject;

public class FragmentManageCategory extends Fragment implements EditCategoryCallback {
    /**
     * linearLayoutTop is the action bar strip holding the edit and delete buttons. It is shown by
     * a long press or by the header icon, and hidden again once an action is picked.
     */
    LinearLayout linearLayoutTop, LinearLayoutEdit, LinearLayoutDelete;
    ImageButton backbtn, addbtn, btn_filter;
    ImageView header_more_icon, namesortimgView, datesortImageView;
    TextView txt_login, headername, headercount;
    Dialog dialog1;
    SettingPopup settingPopup;
    /**
     * toplayout records whether linearLayoutTop is currently shown, so the header icon knows
     * whether to open or close it.
     */
    boolean order_flag1, toplayout, order_flag_count;
    RelativeLayout header_more_icon_LinearLayout;
    /**
     * Static, so every instance of this fragment and the adapter share one list. CuisinesTask adds
     * one Data per fetched category, and AddLongTask adds one per new category, which keeps its
     * length in step with cuisineList.
     */
    public static ArrayList<Data> selectedlist = new ArrayList<Data>();
    /**
     * Static because the UI thread sets them before AddLongTask or EditLongTask starts, and those
     * tasks read them on their background thread. cuisine_name is the name to send, and adddate is
     * the UTC timestamp sent with a new category.
     */
    public static String cuisine_name, adddate;
    ListView listView_title;
    ActionBar actionBar;
    /**
     * A request code for starting an activity for a result; nothing here reads it.
     */
    private static final int SECOND_ACTIVITY_REQUEST_CODE = 0;
    /**
     * auth and user_email are loaded from SharedPreferences in onCreateView. auth goes into every
     * request's Authorization header. lastmodifydate carries the selected row's mod_date into the
     * edit request.
     */
    String auth, user_email, lastmodifydate;
    /**
     * Each row map holds "id" (Integer), "name" (String), "system" (Boolean), "Recipes" (String,
     * with "" standing for none) and "mod_date" (String). The edit and delete code reads these
     * keys back by name.
     */
    ArrayList<HashMap> cuisineList = new ArrayList<HashMap>();
    /**
     * Passed unchanged to every ManageCategoryAdapter built here.
     */
    boolean iscategory = true;
    SharedPreferences preferences;
    /**
     * id is the category being renamed and deleteid the one being deleted. Both are set on the UI
     * thread just before their task starts and are read in doInBackground to build the URL.
     */
    int id, deleteid;
    Context mContext;
    /**
     * Position in cuisineList of the row the user long-pressed, or -1 when none is picked. It is
     * static, so it is shared with any other instance, and every re-sort or rebind resets it
     * through clearSelection.
     */
    public static int index = -1;
    /**
     * Local store that CuisinesTask writes system categories into; the offline branch of delete
     * also uses it.
     */
    DBHelper dbHelper;

    /**
     * Keeps the given context so the fields that need one can use it before the fragment is
     * attached.
     */
    public FragmentManageCategory(Context context) {
        mContext = context;
    }

    /**
     * Public no-argument constructor, which the framework needs in order to re-create the
     * fragment; mContext is then filled in by onAttach.
     */
    public FragmentManageCategory() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps a context passed to the constructor and only falls back to the attach context when
        // there was none.
        if (mContext == null) {
            mContext = context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ConfigFIle.applyCategoryFilter) {
            ConfigFIle.applyCategoryFilter = false;
            pressedApplyButton();
        } else if (ConfigFIle.addLongTask) {
            ConfigFIle.addLongTask = false;
            // Uses whatever cuisine_name and adddate hold at this moment, since AddLongTask reads
            // those static fields.
            new AddLongTask().execute();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.managecategories, container, false);
        // The instance survives configuration changes, so cuisineList keeps its rows and the
        // savedInstanceState branch below can rebind them without fetching again.
        setRetainInstance(true);
        // Shared progress dialog used by filterTask; showDialog fills it and release dismisses it.
        dialog1 = new Dialog(getActivity(), R.style.CustomDialogTheme);
        dbHelper = new DBHelper(mContext);
        listView_title = (ListView) v.findViewById(R.id.listView_title);
        // The custom header view must be set before the lookups below, because header_more_icon
        // and header_more_icon_LinearLayout belong to that view and are found through the
        // activity, not through v.
        actionBar = getActivity().getActionBar();
        actionBar.setCustomView(R.layout.custom_view_for_others);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        header_more_icon = (ImageView) getActivity().findViewById(R.id.header_more_icon);
        linearLayoutTop = (LinearLayout) v.findViewById(R.id.linearLayoutTop);
        LinearLayoutEdit = (LinearLayout) v.findViewById(R.id.LinearLayoutEdit);
        LinearLayoutDelete = (LinearLayout) v.findViewById(R.id.LinearLayoutDelete);
        header_more_icon_LinearLayout = (RelativeLayout) getActivity().findViewById(R.id.header_more_icon_LinearLayout);
        // One SettingPopup kept for the plain offline and API-error alerts; the popups that need a
        // callback build their own.
        settingPopup = new SettingPopup(getContext());
        backbtn = (ImageButton) v.findViewById(R.id.btn_back);
        addbtn = (ImageButton) v.findViewById(R.id.btn_create);
        // The add button is shown or hidden only once, when the view is created; its click handler
        // checks connectivity again anyway.
        if (Utils.isInternetAvailable(getActivity())) {
            addbtn.setVisibility(View.VISIBLE);
        } else {
            addbtn.setVisibility(View.GONE);
        }
        btn_filter = (ImageButton) v.findViewById(R.id.btn_filter);
        btn_filter.setVisibility(View.VISIBLE);
        txt_login = (TextView) v.findViewById(R.id.txt_login);
        txt_login.setText(getString(R.string.manage_categories1));
        LinearLayout linear_login = (LinearLayout) v.findViewById(R.id.linear_login);
        // The title text and the layout around it both go back to the settings screen.
        linear_login.setOnClickListener(onClickListener);
        txt_login.setOnClickListener(onClickListener);
        namesortimgView = (ImageView) v.findViewById(R.id.namesortimgview);
        headername = (TextView) v.findViewById(R.id.tv_name);
        headercount = (TextView) v.findViewById(R.id.tv_count);
        datesortImageView = (ImageView) v.findViewById(R.id.datesortimageview);

        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fagmentSetting();
            }
        });

        addbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Connectivity is checked when the button is pressed and again after the name is
                // entered, because the popup can stay open while the connection drops.
                if (Utils.isInternetAvailable(mContext)) {
                    final SettingPopup popup = new SettingPopup(getActivity());
                    popup.popupMethodEdit("Add", getString(R.string.name_your_new_category), "", false, new SettingPopupCallback() {
                        @Override
                        public void popupButtonCallback(EditText edittext) {
                            // An empty name shows the please_enter_Item popup and sends no
                            // request.
                            if (edittext.getText().toString().length() > 0) {
                                popup.release();
                                // The format has no zone suffix and no milliseconds, so the zone
                                // is forced to UTC to keep the value independent of the device's
                                // zone. A time of 14:05:09.750 UTC ends in "T14:05:09", with the
                                // fraction dropped.
                                SimpleDateFormat gmtDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                                gmtDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                                Date d = new Date();
                                adddate = gmtDateFormat.format(d);
                                // Set after adddate and before the task starts, because
                                // AddLongTask reads both static fields in its background step.
                                cuisine_name = edittext.getText().toString();
                                if (Utils.isInternetAvailable(mContext)) {
                                    new AddLongTask().execute();
                                } else {
                                    final SettingPopup popup = new SettingPopup(getActivity());
                                    popup.PopupMsgAll(getString(R.string.need_online_access), R.drawable.alert_message, getString(R.string.ok), "", new PopupCallback() {
                                        @Override
                                        public void popupButtonCallback() {
                                            popup.release();
                                        }
                                    });
                                }
                            } else {
                                final SettingPopup popup = new SettingPopup(getActivity());
                                popup.PopupMsgAll(getString(R.string.please_enter_Item), R.drawable.alert_message, getString(R.string.ok), "", new PopupCallback() {
                                    @Override
                                    public void popupButtonCallback() {
                                        popup.release();
                                    }
                                });
                            }
                        }
                    });
                } else {
                    settingPopup.alertDialog(getResources().getString(R.string.need_online_access));
                }

            }
        });


        btn_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isInternetAvailable(mContext)) {
                    Intent i = new Intent(getActivity(), FilterActivity.class);
                    // Tells FilterActivity it was opened from the category list. On return,
                    // onResume re-sorts if ConfigFIle.applyCategoryFilter was set.
                    i.putExtra("fromCategoryList", true);
                    startActivity(i);
                } else {
                    settingPopup.alertDialog(getResources().getString(R.string.need_online_access));
                }
            }
        });

        header_more_icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The first tap opens the action strip. The second closes it, clears the header
                // background and also starts a fresh fetch, which resets the selection.
                if (!toplayout) {
                    header_more_icon_LinearLayout.setBackgroundResource(R.drawable.header_other_layout);
                    header_more_icon.setImageResource(R.drawable.header_more_icon);
                    linearLayoutTop.setVisibility(View.VISIBLE);
                    toplayout = true;
                } else {
                    new CuisinesTask().execute();
                    // setBackground exists only from Jelly Bean on, so older releases fall back to
                    // setBackgroundDrawable to clear the background.
                    int sdk = android.os.Build.VERSION.SDK_INT;
                    if (sdk >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        header_more_icon_LinearLayout.setBackground(null);
                    } else {
                        header_more_icon_LinearLayout.setBackgroundDrawable(null);
                    }
                    header_more_icon.setImageResource(R.drawable.header_more_icon);
                    linearLayoutTop.setVisibility(View.GONE);
                    toplayout = false;
                }
            }
        });
        LinearLayoutEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // With an empty list nothing happens, and the strip stays open. Otherwise the
                // strip closes whether the edit dialog or the no-selection alert is shown.
                if (cuisineList.size() > 0) {
                    if (index != -1) {
                        methodDialog();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("Alert!");
                        String alrt = "A row must be selected. To select a row, touch and hold the row for 1-2 seconds.";
                        builder.setMessage(alrt).setCancelable(false)
                                .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                    linearLayoutTop.setVisibility(View.GONE);
                }
            }
        });
        LinearLayoutDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (Utils.isInternetAvailable(getActivity())) {

                    // index > -1 is checked before cuisineList.get(index), so a delete with
                    // nothing picked shows the no-selection alert instead of throwing.
                    if (cuisineList.size() > 0 && index > -1) {
                        // The name is read only for the confirmation text; the row is fetched
                        // again by index when Yes is pressed.
                        final String cuisine_name = String.valueOf(cuisineList.get(index).get("name"));
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                getActivity());
                        builder.setTitle("Are you sure?");

                        builder.setMessage("Click 'Yes' to Delete '" + cuisine_name + "'!")
                                .setCancelable(false)
                                .setPositiveButton("Yes",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                                linearLayoutTop.setVisibility(View.GONE);
                                                HashMap cuinameHashMap = cuisineList.get(index);
                                                // "id" is stored as an Integer but read through
                                                // toString and parseInt, so a row whose id could not
                                                // be parsed would throw here.
                                                deleteid = Integer.parseInt(cuinameHashMap.get("id").toString());
                                                // System categories are refused with a toast, and no
                                                // request is sent for them.
                                                boolean delecategory = (boolean) cuinameHashMap.get("system");
                                                if (!delecategory) {
                                                    if (Utils.isInternetAvailable(mContext)) {
                                                        new DeleteLongTask().execute();
                                                    } else {
                                                        // Reached only if the connection drops between the
                                                        // outer check and the Yes press. The row is removed
                                                        // from the local category table for this user, and
                                                        // no request is sent.
                                                        boolean c = dbHelper.deleteCategory(user_email, deleteid);
                                                        System.out.println(c);
                                                    }
                                                } else {
                                                    Toast.makeText(mContext, "Can't delete this category.", Toast.LENGTH_LONG).show();
                                                }

                                            }
                                        }
                                )
                                .setNegativeButton("No",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                                linearLayoutTop.setVisibility(View.GONE);
                                                // No clears the header background as well as closing
                                                // the strip, which puts the header back the way the
                                                // header-icon toggle leaves it when closed.
                                                int sdk = android.os.Build.VERSION.SDK_INT;
                                                if (sdk >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                                    header_more_icon_LinearLayout.setBackground(null);
                                                } else {
                                                    header_more_icon_LinearLayout.setBackgroundDrawable(null);
                                                }
                                            }
                                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("Alert!");
                        String alrt = "A row must be selected. To select a row, touch and hold the row for 1-2 seconds.";
                        builder.setMessage(alrt).setCancelable(false)
                                .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Alert!");
                    String alrt = "You are currently offline. Categories can only be deleted in online mode.";
                    builder.setMessage(alrt).setCancelable(false)
                            .setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }

            }
        });

        // auth and user_email must be loaded before any task runs; both default to "" when nothing
        // is stored.
        preferences = mContext.getSharedPreferences(ConfigFIle.PREFSNAME, Context.MODE_PRIVATE);
        auth = this.preferences.getString("auth", "");
        user_email = this.preferences.getString("user_email", "");
        if (Utils.isInternetAvailable(mContext)) {
            // A fresh creation fetches from the server. A re-creation after a configuration change
            // binds the retained cuisineList and selectedlist instead.
            if (savedInstanceState == null) {
                new CuisinesTask().execute();
            } else {
                ManageCategoryAdapter adapter = new ManageCategoryAdapter(
                        mContext, cuisineList, listView_title, getActivity(), selectedlist, iscategory);
                listView_title.setAdapter(adapter);
                // Row-level edit and delete buttons in the adapter run the same editRowTask and
                // deleteRowTask paths as this fragment's own callbacks.
                adapter.setOnEditCategoryClickListener(new EditCategoryCallback() {
                    @Override
                    public void editCategory() {
                        editRowTask();
                    }

                    @Override
                    public void deleteCategory() {
                        deleteRowTask();
                    }
                });
                adapter.setCallbackListener(new ManageCategoryAdapter.CallbackListener() {
                    @Override
                    public void onItemLongPressed(String str) {
                        linearLayoutTop.setVisibility(View.VISIBLE);
                        header_more_icon_LinearLayout.setBackgroundResource(R.drawable.header_other_layout);
                        toplayout = true;
                        // The loop runs to the end, so among names equal when case is ignored the
                        // last one wins: with rows "Soup" at 2 and "soup" at 5, a long press on
                        // either sets index to 5.
                        for (int i = 0; i < cuisineList.size(); i++) {
                            if (str.equalsIgnoreCase(cuisineList.get(i).get("name").toString())) {
                                index = i;
                            }
                        }
                    }
                });
            }
        } else {
            settingPopup.alertDialog(getResources().getString(R.string.need_online_access));
        }
        listView_title.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1,
                                    int position, long arg3) {
                arg1.setSelected(true);
            }
        });

        listView_title.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1,
                                    int position, long arg3) {
                Log.i("", "");
            }
        });

        return v;
    }

    /**
     * Edit dialog for the row at index; callers check index != -1 first. The text field starts
     * with the current name, and the cursor is placed after it.
     */
    private void methodDialog() {

        final Dialog dialog;
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.coustom_layout_for_edit);
        dialog.setCancelable(false);
        TextView text = (TextView) dialog.findViewById(R.id.txt_title);
        Button btn_ok = (Button) dialog.findViewById(R.id.btn_save);
        btn_ok.setText("Edit");
        Button btn_cancel = (Button) dialog.findViewById(R.id.dialogButtonCancel);
        final EditText edt_Item = (EditText) dialog.findViewById(R.id.edt_Item);
        edt_Item.setText(cuisineList.get(index).get("name").toString());
        edt_Item.setSelection(edt_Item.getText().length());
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field keeps the dialog open and shows the please_enter_Item popup.
                if (edt_Item.getText().toString().length() > 0) {
                    dialog.dismiss();
                    HashMap cuinameHashMap = cuisineList.get(index);
                    // All three values are fields that EditLongTask reads on its background
                    // thread, so they must be set before execute. The old mod_date is sent back
                    // unchanged as LastModified.
                    id = Integer.parseInt(cuinameHashMap.get("id").toString());
                    cuisine_name = edt_Item.getText().toString();
                    lastmodifydate = cuinameHashMap.get("mod_date").toString();
                    boolean delecategory = (boolean) cuinameHashMap.get("system");
                    // System categories are not renamed here; the api_error text is shown instead.
                    if (!delecategory) {
                        new EditLongTask().execute();
                    } else {
                        final SettingPopup popup = new SettingPopup(getActivity());
                        popup.PopupMsgAll(getString(R.string.api_error), R.drawable.alert_message, getString(R.string.ok), "", new PopupCallback() {
                            @Override
                            public void popupButtonCallback() {
                                popup.release();
                            }
                        });
                    }
                } else {
                    final SettingPopup popup = new SettingPopup(getActivity());
                    popup.PopupMsgAll(getString(R.string.please_enter_Item), R.drawable.alert_message, getString(R.string.ok), "", new PopupCallback() {
                        @Override
                        public void popupButtonCallback() {
                            popup.release();
                        }
                    });
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    void pressedApplyButton() {
        // The filter path only re-sorts the rows already loaded, in the order set by
        // ConfigFIle.order_flag, and fetches nothing.
        new filterTask().execute();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            fagmentSetting();
        }
    };

    /**
     * Replaces whatever is in frame_container with the settings fragment. No back-stack entry is
     * added, so back does not return here.
     */
    void fagmentSetting() {
        FragmentSetting fragment = new FragmentSetting(mContext);
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
    }


    /**
     * Called from the adapter's edit callback. index must already point at a row: with -1, the get
     * call throws. Unlike methodDialog, it sends the request without asking for a new name, so
     * cuisine_name keeps its last value.
     */
    private void editRowTask() {
        HashMap cuinameHashMap = cuisineList.get(index);
        id = Integer.parseInt(cuinameHashMap.get("id").toString());
        lastmodifydate = cuinameHashMap.get("mod_date").toString();
        boolean delecategory = (boolean) cuinameHashMap.get("system");
        // Non-system rows go to the server only when online. System rows get the
        // system_defined_category_edit message.
        if (!delecategory) {
            if (Utils.isInternetAvailable(mContext)) {
                new EditLongTask().execute();
            } else {
                settingPopup.alertDialog(getResources().getString(R.string.need_online_access));
            }
        } else {
            final SettingPopup popup = new SettingPopup(mContext);
            popup.PopupMsgAll(mContext.getString(R.string.system_defined_category_edit), R.drawable.alert_delete_msg, mContext.getString(R.string.ok), "", new PopupCallback() {
                @Override
                public void popupButtonCallback() {
                    popup.release();
                }
            });
        }

    }

    /**
     * Called from the adapter's delete callback with no confirmation step. index must point at a
     * row. System rows get the system_defined_category_delete message instead of a request.
     */
    private void deleteRowTask() {
        HashMap cuinameHashMap = cuisineList.get(index);
        deleteid = Integer.parseInt(cuinameHashMap.get("id").toString());
        boolean delecategory = (boolean) cuinameHashMap.get("system");
        if (!delecategory) {
            if (Utils.isInternetAvailable(mContext)) {
                new DeleteLongTask().execute();
            } else {
                settingPopup.alertDialog(getResources().getString(R.string.need_online_access));
            }
        } else {
            final SettingPopup popup = new SettingPopup(mContext);
            popup.PopupMsgAll(mContext.getString(R.string.system_defined_category_delete), R.drawable.alert_delete_msg, mContext.getString(R.string.ok), "", new PopupCallback() {
                @Override
                public void popupButtonCallback() {
                    popup.release();
                }
            });
        }
    }

    /**
     * After a delete, a reload or a re-sort no row is picked: index goes back to -1 and no row is
     * highlighted, so edit and delete ask for a long press again.
     */
    void clearSelection() {
        index = -1;
        for (Data d : selectedlist) {
            d.setSelected(false);
        }
    }

    @Override
    public void editCategory() {

        editRowTask();
    }

    @Override
    public void deleteCategory() {
        deleteRowTask();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the shared sort flag, so the next instance of this screen starts in ascending
        // name order.
        ConfigFIle.order_flag = false;
    }

    /**
     * Fills the shared dialog1 with the animated progress view and shows it undimmed and not
     * cancelable; only release closes it.
     */
    void showDialog() {
        dialog1.setContentView(R.layout.lay_progress);
        GifView gif = (GifView) dialog1.findViewById(R.id.progressBar1);
        dialog1.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        gif.setImageResource(R.drawable.homeslidebtnanimation);
        dialog1.setCancelable(false);
        dialog1.show();
    }


    /**
     * Shows the progress dialog, does no work in the background, and re-sorts cuisineList on the
     * UI thread in onPostExecute.
     */
    class filterTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected String doInBackground(String... params) {
            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Lists with zero or one row are left as they are, and the selection is not cleared
            // for them; the dialog is still released below.
            if (cuisineList.size() > 1) {
                // ConfigFIle.order_flag false sorts with MyComparatorAscForCategory, and true
                // sorts with MyComparatorDescForCategory.
                if (!ConfigFIle.order_flag) {
                    Collections.sort(cuisineList, new MyComparatorAscForCategory());
                    // Sorting moves rows, so the old index would point at a different category;
                    // the selection is cleared before rebinding.
                    clearSelection();
                    ManageCategoryAdapter adapter = new ManageCategoryAdapter(mContext, cuisineList, listView_title, getActivity(), selectedlist, iscategory);
                    listView_title.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    adapter.setOnEditCategoryClickListener(new EditCategoryCallback() {
                        @Override
                        public void editCategory() {
                            editRowTask();
                        }

                        @Override
                        public void deleteCategory() {
                            deleteRowTask();
                        }
                    });
                    adapter.setCallbackListener(new ManageCategoryAdapter.CallbackListener() {
                        @Override
                        public void onItemLongPressed(String str) {
                            linearLayoutTop.setVisibility(View.VISIBLE);
                            header_more_icon_LinearLayout.setBackgroundResource(R.drawable.header_other_layout);
                            toplayout = true;
                            for (int i = 0; i < cuisineList.size(); i++) {
                                if (str.equalsIgnoreCase(cuisineList.get(i).get("name").toString())) {
                                    index = i;
                                }
                            }
                        }
                    });

                } else {
                    Collections.sort(cuisineList, new MyComparatorDescForCategory());
                    clearSelection();
                    ManageCategoryAdapter adapter = new ManageCategoryAdapter(mContext, cuisineList, listView_title, getActivity(), selectedlist, iscategory);
                    listView_title.setAdapter(adapter);
                    adapter.setOnEditCategoryClickListener(new EditCategoryCallback() {
                        @Override
                        public void editCategory() {
                            editRowTask();
                        }

                        @Override
                        public void deleteCategory() {
                            deleteRowTask();
                        }
                    });
                    adapter.notifyDataSetChanged();
                    adapter.setCallbackListener(new ManageCategoryAdapter.CallbackListener() {
                        @Override
                        public void onItemLongPressed(String str) {
                            linearLayoutTop.setVisibility(View.VISIBLE);
                            header_more_icon_LinearLayout.setBackgroundResource(R.drawable.header_other_layout);
                            toplayout = true;
                            for (int i = 0; i < cuisineList.size(); i++) {
                                if (str.equalsIgnoreCase(cuisineList.get(i).get("name").toString())) {
                                    index = i;
                                }
                            }
                        }
                    });
                }
            }
            // Runs on every path, including when no sort happened, so the progress dialog never
            // stays on screen.
            release();
        }
    }

    /**
     * Fetches all of the user's categories with a GET and rebuilds cuisineList and selectedlist
     * from the reply. It also stores system categories in the local database.
     */
    class CuisinesTask extends AsyncTask<String, String, String> {
        /**
         * Stays -1 when the request throws, so the 401 check below cannot match a request that
         * never completed.
         */
        int statusCode = -1;
        private String Error = null;
        String respStr;
        String code, msg;
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            // The progress dialog is created per task and cancelled in onPostExecute, or earlier
            // if the request throws.
            dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
            dialog.setContentView(R.layout.lay_progress);
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            GifView gif = (GifView) dialog.findViewById(R.id.progressBar1);
            gif.setImageResource(R.drawable.homeslidebtnanimation);
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            HttpClient httpclient = new DefaultHttpClient();

            // Prepare a request object
            httpclient.getParams().setParameter("http.useragent", System.getProperty("http.agent"));
            HttpGet httpget = new HttpGet("https://api.kitchen-notes.example/api/category");
            // The stored token is sent as the header value exactly as saved, with nothing added to
            // it.
            httpget.setHeader("Authorization", auth);

            try {
                // Execute the request
                HttpResponse response = httpclient.execute(httpget);

                // Get hold of the response entity
                statusCode = response.getStatusLine().getStatusCode();
                // Reading the body as a string here means onPostExecute only parses text; respStr
                // stays null when the request fails.
                respStr = EntityUtils.toString(response.getEntity());
                System.out.println("OKAY!");
                Log.i("***************", respStr);
            } catch (Exception ex) {
                Error = ex.getMessage();
                try {
                    dialog.cancel();
                } catch (Exception e) {
                }
            }

            return respStr;
        }

        @Override
        protected void onPostExecute(String result) {

            dialog.cancel();

            try {
                // A 401 clears the saved token and starts LoginActivity as a new task, clearing
                // the existing one. Parsing still goes on afterwards.
                if (statusCode == 401) {
                    preferences.edit().putString("auth", "").commit();
                    Intent in = new Intent(mContext, LoginActivity.class);
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    getActivity().startActivity(in);
                }
                JSONObject jsonObject = null;
                // A null result, left by a failed request, makes this constructor throw, which
                // leads to the catch block that rebinds the rows already held.
                jsonObject = new JSONObject(result);
                // ApiResultStatus 0 is the only value treated as success. Any other value leaves
                // the current list and adapter untouched.
                if (jsonObject.getInt("ApiResultStatus") == 0) {
                    // Both lists are cleared together and refilled one entry per category, so
                    // their lengths match. Every Data entry starts identical and unselected, so
                    // the sort below does not need to move them.
                    cuisineList.clear();
                    selectedlist.clear();
                    JSONArray resultArray = jsonObject.getJSONArray("Result");
                    for (int j = 0; j < resultArray.length(); j++) {
                        JSONObject explrObject = resultArray.getJSONObject(j);
                        selectedlist.add(new Data("NOT SELECT", false, false));
                        HashMap<String, Object> datanum = new HashMap<String, Object>();
                        datanum.put("id", explrObject.getInt("Id"));
                        datanum.put("name", explrObject.getString("Name"));
                        datanum.put("system", explrObject.getBoolean("System"));
                        // System is kept as a Boolean in the row map and as 1 or 0 for the
                        // database call; since that call sits inside the System check, it always
                        // receives 1.
                        int system = 0;
                        if (explrObject.getBoolean("System"))
                            system = 1;
                        String recipes = "";
                        try {
                            recipes = explrObject.getString("Recipes");
                            // org.json returns the text "null" for a JSON null, so that text
                            // becomes "". A missing key throws and is also stored as "".
                            if (recipes.equals("null")) {
                                datanum.put("Recipes", "");
                                recipes = "";
                            } else {
                                datanum.put("Recipes", recipes);
                            }
                        } catch (Exception e) {
                            datanum.put("Recipes", "");
                        }
                        datanum.put("mod_date", explrObject.getString("LastModified"));
                        // Only system categories are written to the local table; user categories
                        // are kept in memory only.
                        if (explrObject.getBoolean("System")) {
                            dbHelper.insertInCategoryTable(user_email, explrObject.getInt("Id"), explrObject.getString("Name"),
                                    recipes, explrObject.getString("LastModified"), system);
                        }
                        cuisineList.add(datanum);
                    }

                    // Server order is replaced by ascending name order, and index is reset because
                    // positions have changed.
                    Collections.sort(cuisineList, new MyComparatorAscForCategory());
                    clearSelection();
                    ManageCategoryAdapter adapter = new ManageCategoryAdapter(mContext, cuisineList, listView_title, getActivity(), selectedlist, iscategory);
                    listView_title.setAdapter(adapter);
                    adapter.setOnEditCategoryClickListener(new EditCategoryCallback() {
                        @Override
                        public void editCategory() {
                            editRowTask();
                        }

                        @Override
                        public void deleteCategory() {
                            deleteRowTask();
                        }
                    });
                    adapter.setCallbackListener(new ManageCategoryAdapter.CallbackListener() {
                        @Override
                        public void onItemLongPressed(String str) {
                            linearLayoutTop.setVisibility(View.VISIBLE);
                            header_more_icon_LinearLayout.setBackgroundResource(R.drawable.header_other_layout);
                            toplayout = true;
                            for (int i = 0; i < cuisineList.size(); i++) {
                                if (str.equalsIgnoreCase(cuisineList.get(i).get("name").toString())) {
                                    index = i;
                                }
                            }
                        }
                    });
                }
            } catch (Exception e) {
                // On any failure, including no network reply, the rows already in cuisineList are
                // re-sorted and rebound, so the screen keeps showing the last list it had.
                e.printStackTrace();
                Collections.sort(cuisineList, new MyComparatorAscForCategory());
                clearSelection();
                ManageCategoryAdapter adapter = new ManageCategoryAdapter(mContext, cuisineList, listView_title, getActivity(), selectedlist, iscategory);
                listView_title.setAdapter(adapter);
                adapter.setOnEditCategoryClickListener(new EditCategoryCallback() {
                    @Override
                    public void editCategory() {
                        editRowTask();
                    }

                    @Override
                    public void deleteCategory() {
                        deleteRowTask();
                    }
                });
                adapter.setCallbackListener(new ManageCategoryAdapter.CallbackListener() {
                    @Override
                    public void onItemLongPressed(String str) {
                        linearLayoutTop.setVisibility(View.VISIBLE);
                        header_more_icon_LinearLayout.setBackgroundResource(R.drawable.header_other_layout);
                        toplayout = true;
                        for (int i = 0; i < cuisineList.size(); i++) {
                            if (str.equalsIgnoreCase(cuisineList.get(i).get("name").toString())) {
                                index = i;
                            }
                        }
                    }
                });
            }
        }
    }


    /**
     * Renames the category in id with a PUT and replaces its row with the server's copy.
     * Afterwards the list is re-sorted, so the renamed row can move.
     */
    class EditLongTask extends AsyncTask<String, String, String> {

        int statusCode = -1;
        private String Error = null;
        /**
         * A per-task field. Each AsyncTask instance can run only once, so the id is appended once
         * per rename.
         */
        String respStr, url = "https://api.kitchen-notes.example/api/category/";
        String code, msg;
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
            dialog.setContentView(R.layout.lay_progress);
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            GifView gif = (GifView) dialog.findViewById(R.id.progressBar1);
            gif.setImageResource(R.drawable.homeslidebtnanimation);
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            url = url + id;
            HttpClient httpclient = new DefaultHttpClient();

            // Prepare a request object
            httpclient.getParams().setParameter("http.useragent",
                    System.getProperty("http.agent"));
            HttpPut httpget = new HttpPut(url);
            httpget.setHeader("Authorization", auth);
            httpget.setHeader("Content-Type", "application/json");

            try {

                JSONObject jsonObj = new JSONObject();
                // The body carries Id, the new Name and the row's previous LastModified value.
                jsonObj.put("Id", id);
                jsonObj.put("Name", cuisine_name);
                jsonObj.put("LastModified", lastmodifydate);

                String payload = jsonObj.toString();

                httpget.setEntity(new StringEntity(payload, "UTF-8"));
                // Execute the request
                HttpResponse response = httpclient.execute(httpget);

                // Get hold of the response entity
                statusCode = response.getStatusLine().getStatusCode();
                respStr = EntityUtils.toString(response.getEntity());
                System.out.println("OKAY!");
                Log.i("***************", respStr);
            } catch (Exception ex) {
                Error = ex.getMessage();
                try {
                    dialog.cancel();
                } catch (Exception e) {
                }
            }

            return respStr;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.cancel();
            try {
                // Same 401 handling as CuisinesTask: the token is cleared, the login screen opens,
                // and parsing continues.
                if (statusCode == 401) {
                    preferences.edit().putString("auth", "").commit();
                    Intent in = new Intent(mContext, LoginActivity.class);
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    getActivity().startActivity(in);
                }
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getInt("ApiResultStatus") == 0) {
                    SettingPopup notesMenuPopup = new SettingPopup(getActivity());
                    notesMenuPopup.updateSuccessDialog(getResources().getString(R.string.category_upated_successfully));
                    // Result is read as a string and parsed again as an object, so the row is
                    // built from the server's reply, not from the name that was typed.
                    String obj = jsonObject.getString("Result");
                    JSONObject resultArray = new JSONObject(obj);
                    HashMap<String, Object> datanum = new HashMap<String, Object>();
                    datanum.put("id", resultArray.getInt("Id"));
                    datanum.put("name", resultArray.getString("Name"));
                    datanum.put("system", resultArray.getBoolean("System"));
                    try {
                        String recipes = resultArray.getString("Recipes");
                        if (recipes.equals("null")) {
                            datanum.put("Recipes", "");
                        } else {
                            datanum.put("Recipes", recipes);
                        }
                    } catch (Exception e) {
                        datanum.put("Recipes", "");
                    }

                    datanum.put("mod_date", resultArray.getString("LastModified"));
                    // index is still the row picked before the request. Removing and inserting at
                    // that spot swaps in the new map, and the sort that follows moves it to its
                    // place by name; with "Apple", "Bread", "Cake", renaming "Apple" to "Dough"
                    // ends with it last.
                    cuisineList.remove(index);
                    cuisineList.add(index, datanum);
                    Collections.sort(cuisineList, new MyComparatorAscForCategory());
                    clearSelection();
                    ManageCategoryAdapter adapter = new ManageCategoryAdapter(mContext, cuisineList, listView_title, getActivity(), selectedlist, iscategory);
                    listView_title.setAdapter(adapter);
                    adapter.setOnEditCategoryClickListener(new EditCategoryCallback() {
                        @Override
                        public void editCategory() {
                            editRowTask();
                        }

                        @Override
                        public void deleteCategory() {
                            deleteRowTask();
                        }
                    });
                    adapter.setCallbackListener(new ManageCategoryAdapter.CallbackListener() {
                        @Override
                        public void onItemLongPressed(String str) {
                            linearLayoutTop.setVisibility(View.VISIBLE);
                            header_more_icon_LinearLayout.setBackgroundResource(R.drawable.header_other_layout);
                            toplayout = true;
                            for (int i = 0; i < cuisineList.size(); i++) {
                                if (str.equalsIgnoreCase(cuisineList.get(i).get("name").toString())) {
                                    index = i;
                                }
                            }
                        }
                    });
                }
            } catch (Exception e) {
                // Any parse or lookup failure, including a null result after a network error,
                // shows the generic API error.
                settingPopup.alertDialog(mContext.getString(R.string.api_error));
            }
        }
    }


    /**
     * Deletes the category in deleteid with a DELETE. On HTTP 200 it drops the row at index and
     * rebinds the list.
     */
    class DeleteLongTask extends AsyncTask<String, String, String> {

        int statusCode = -1;
        private String Error = null;
        String respStr, url = "https://api.kitchen-notes.example/api/category/";
        String code, msg;
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
            dialog.setContentView(R.layout.lay_progress);
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            GifView gif = (GifView) dialog.findViewById(R.id.progressBar1);
            gif.setImageResource(R.drawable.homeslidebtnanimation);
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            // Built on this task's own field, so the id is appended once, just as in EditLongTask.
            url = url + deleteid;

            // Prepare a request object
            httpclient.getParams().setParameter("http.useragent",
                    System.getProperty("http.agent"));
            HttpDelete httpget = new HttpDelete(url);
            httpget.setHeader("Authorization", auth);

            try {
                // Execute the request
                HttpResponse response = httpclient.execute(httpget);

                // Get hold of the response entity
                statusCode = response.getStatusLine().getStatusCode();
                respStr = EntityUtils.toString(response.getEntity());
                System.out.println("OKAY!");
                Log.i("***************", respStr);
            } catch (Exception ex) {
                Error = ex.getMessage();
                try {
                    dialog.cancel();
                } catch (Exception e) {
                }
            }

            return respStr;
        }

        @Override
        protected void onPostExecute(String result) {
            dialog.cancel();

            // A 401 clears the token and opens the login screen before the status checks below
            // run.
            if (statusCode == 401) {
                preferences.edit().putString("auth", "").commit();
                Intent in = new Intent(mContext, LoginActivity.class);
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                getActivity().startActivity(in);
            }

            // Unlike the other tasks, success here is judged by HTTP 200, and the reply body is
            // not parsed.
            if (statusCode == 200) {
                SettingPopup notesMenuPopup = new SettingPopup(getActivity());
                notesMenuPopup.deleteSuccessDialog(getResources().getString(R.string.category_deleted_successfully));
                // index still names the row that was confirmed. The order of the remaining rows is
                // unchanged, so no sort is needed before clearSelection.
                cuisineList.remove(index);
                clearSelection();
                ManageCategoryAdapter adapter = new ManageCategoryAdapter(mContext, cuisineList, listView_title, getActivity(), selectedlist, iscategory);
                listView_title.setAdapter(adapter);
                adapter.setOnEditCategoryClickListener(new EditCategoryCallback() {
                    @Override
                    public void editCategory() {
                        editRowTask();
                    }

                    @Override
                    public void deleteCategory() {
                        deleteRowTask();
                    }
                });
                adapter.setCallbackListener(new ManageCategoryAdapter.CallbackListener() {
                    @Override
                    public void onItemLongPressed(String str) {
                        linearLayoutTop.setVisibility(View.VISIBLE);
                        header_more_icon_LinearLayout.setBackgroundResource(R.drawable.header_other_layout);
                        toplayout = true;
                        for (int i = 0; i < cuisineList.size(); i++) {
                            if (str.equalsIgnoreCase(cuisineList.get(i).get("name").toString())) {
                                index = i;
                            }
                        }
                    }
                });
            }
            // Error is set only when the request threw, so a reply other than 200 or 401 shows no
            // message.
            if (Error != null) {
                settingPopup.alertDialog(mContext.getString(R.string.api_error));
            }

        }
    }


    /**
     * Creates a category from cuisine_name and adddate with a POST, adds the server's copy to
     * cuisineList, and keeps selectedlist the same length.
     */
    public class AddLongTask extends AsyncTask<String, String, String> {


        int statusCode = -1;
        private String Error = null;
        String respStr, url = "https://api.kitchen-notes.example/api/category";
        String code, msg;
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            // getContext() is used here where the other tasks use getActivity(); it is the context
            // this fragment is attached to.
            dialog = new Dialog(getContext(), R.style.CustomDialogTheme);
            dialog.setContentView(R.layout.lay_progress);
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            GifView gif = (GifView) dialog.findViewById(R.id.progressBar1);
            gif.setImageResource(R.drawable.homeslidebtnanimation);
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();

            // Prepare a request object
            httpclient.getParams().setParameter("http.useragent",
                    System.getProperty("http.agent"));
            HttpPost httpget = new HttpPost(url);
            httpget.setHeader("Authorization", auth);
            httpget.setHeader("Content-Type", "application/json");

            try {

                JSONObject jsonObj = new JSONObject();
                // The body has no Id, since the server assigns one; LastModified is the UTC
                // timestamp taken when the name was entered.
                jsonObj.put("Name", cuisine_name);
                jsonObj.put("LastModified", adddate);

                String payload = jsonObj.toString();

                httpget.setEntity(new StringEntity(payload, "UTF-8"));
                // Execute the request
                HttpResponse response = httpclient.execute(httpget);

                // Get hold of the response entity
                statusCode = response.getStatusLine().getStatusCode();
                respStr = EntityUtils.toString(response.getEntity());
                System.out.println("OKAY!");
                Log.i("***************", respStr);
            } catch (Exception ex) {
                Error = ex.getMessage();
                try {
                    dialog.cancel();
                } catch (Exception e) {
                }
            }

            return respStr;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.cancel();
            try {
                // A 401 clears the saved token and opens LoginActivity as a new, cleared task, as
                // in the other tasks.
                if (statusCode == 401) {
                    preferences.edit().putString("auth", "").commit();
                    Intent in = new Intent(mContext, LoginActivity.class);
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    getActivity().startActivity(in);
                }
                JSONObject jsonObject = new JSONObject(result);

                if (jsonObject.getInt("ApiResultStatus") == 0) {
                    SettingPopup notesMenuPopup = new SettingPopup(getActivity());
                    notesMenuPopup.createSuccessDialog(getResources().getString(R.string.category_created_successfully));
                    // The new row is built from the server's Result object, so its id and
                    // LastModified come from the reply.
                    String obj = jsonObject.getString("Result");
                    JSONObject resultArray = new JSONObject(obj);
                    HashMap<String, Object> datanum = new HashMap<String, Object>();
                    datanum.put("id", resultArray.getInt("Id"));
                    datanum.put("name", resultArray.getString("Name"));
                    datanum.put("system", resultArray.getBoolean("System"));
                    try {
                        String recipes = resultArray.getString("Recipes");
                        if (recipes.equals("null")) {
                            datanum.put("Recipes", "");
                        } else {
                            datanum.put("Recipes", recipes);
                        }
                    } catch (Exception e) {
                        datanum.put("Recipes", "");
                    }

                    datanum.put("mod_date", resultArray.getString("LastModified"));
                    // The row is appended and the list re-sorted by name. index is cleared because
                    // the sort moves rows.
                    cuisineList.add(datanum);
                    Collections.sort(cuisineList, new MyComparatorAscForCategory());
                    clearSelection();
                    // One unselected Data is added for the new row, keeping selectedlist and
                    // cuisineList the same length for the adapter.
                    selectedlist.add(new Data("NOT SELECT", false, false));
                    ManageCategoryAdapter adapter = new ManageCategoryAdapter(mContext, cuisineList, listView_title, getActivity(), selectedlist, iscategory);
                    listView_title.setAdapter(adapter);
                    adapter.setOnEditCategoryClickListener(new EditCategoryCallback() {
                        @Override
                        public void editCategory() {
                            editRowTask();
                        }

                        @Override
                        public void deleteCategory() {
                            deleteRowTask();
                        }
                    });
                    adapter.setCallbackListener(new ManageCategoryAdapter.CallbackListener() {
                        @Override
                        public void onItemLongPressed(String str) {
                            linearLayoutTop.setVisibility(View.VISIBLE);
                            header_more_icon_LinearLayout.setBackgroundResource(R.drawable.header_other_layout);
                            toplayout = true;
                            for (int i = 0; i < cuisineList.size(); i++) {
                                if (str.equalsIgnoreCase(cuisineList.get(i).get("name").toString())) {
                                    index = i;
                                }
                            }
                        }
                    });
                }
            } catch (Exception e) {
                // Any failure, including a null result after a network error, shows the generic
                // API error, and the list is left as it was.
                settingPopup.alertDialog(mContext.getString(R.string.api_error));
            }
        }
    }


    /**
     * Closes the shared progress dialog that showDialog opened. filterTask calls it at the end of
     * every run.
     */
    public void release() {
        if (dialog1 != null) {
            dialog1.dismiss();
        }

    }
}
