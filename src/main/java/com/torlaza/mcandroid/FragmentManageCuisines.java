/*
 * Shows the user's cuisines in a list and lets them add, rename and delete entries through a
 * remote API. CuisinesTask fetches the list with the stored auth token into cuisineList, alongside
 * a parallel selectedlist of Data entries. Every rebuild makes a new ManageCategoryAdapter with
 * the same edit, delete and long-press callbacks. A long press records the row in the static
 * index, which the edit and delete paths read. AddLongTask, EditLongTask and DeleteLongTask read
 * their inputs from fields that must be set before execute, and they rebuild the list on the UI
 * thread, resetting index through clearSelection.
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
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

/**
 * Implements EditCategoryCallback so the fragment itself can be handed to the adapter, as the
 * restore branch of onCreateView does; both callbacks forward to editRowTask and deleteRowTask.
 * Several fields are static, so index, cuisine_name, the two dates, toplayout and selectedlist are
 * shared by every instance of the class and outlive any single one.
 */
public class FragmentManageCuisines extends Fragment implements EditCategoryCallback {
    /**
     * auth is sent unchanged as the Authorization header of every request. Both values are read
     * from SharedPreferences in onCreateView.
     */
    String auth, user_email;
    /**
     * Used only by CuisinesTask, to store cuisines flagged as system in the local cuisine table.
     */
    DBHelper dbHelper;
    ImageView namesortimgView, datesortImageView;
    /**
     * Each flag records the direction of the last tap on its header. False means the next tap
     * sorts ascending and shows the up arrow; true means it sorts descending. Both start false, so
     * the first tap on either header always sorts ascending.
     */
    boolean order_flag2, order_flag_count;
    TextView headername, headercount;
    /**
     * Holds one Data entry per fetched cuisine and is handed to every adapter together with
     * cuisineList. CuisinesTask clears and refills both lists, and AddLongTask appends to both, so
     * the two grow in step. Because it is static, all instances share it.
     */
    public static ArrayList<Data> selectedlist = new ArrayList<>();
    ListView listView_title;
    /**
     * Progress dialog owned by the fragment and reused by filterTask through showDialog and
     * release. The network tasks instead create their own dialog on each run.
     */
    Dialog dialog1;
    SharedPreferences preferences;
    ImageButton btn_filter;

    /**
     * Passed unchanged to every ManageCategoryAdapter this class creates.
     */
    boolean iscategory = false;
    ImageButton backbtn, addbtn;
    TextView txt_login;
    ImageView header_more_icon;
    RelativeLayout header_more_icon_LinearLayout;
    LinearLayout linearLayoutTop, LinearLayoutEdit, LinearLayoutDelete;
    ActionBar actionBar;
    /**
     * Position in cuisineList of the row last chosen by a long press, or -1 when no row is chosen.
     * The edit and delete buttons check index > -1 before reading cuisineList.get(index). Because
     * it is static, all instances share it.
     */
    public static int index = -1;
    EditText edt_Item2;
    /**
     * Server ids of the cuisine being renamed (id) and deleted (deleteid). EditLongTask and
     * DeleteLongTask append them to the endpoint path when they run.
     */
    int id, deleteid;
    /**
     * Request inputs passed from the UI thread to the tasks. cuisine_name is the name to send,
     * lastmodifydate is the row's last-modified value for an edit, and adddate is the UTC creation
     * time for an add.
     */
    public static String cuisine_name, lastmodifydate, adddate;
    /**
     * True while the edit/delete bar (linearLayoutTop) is showing. header_more_icon uses it to
     * choose between opening the bar and closing it with a reload.
     */
    public static boolean toplayout;
    SettingPopup popup;
    Context mContext;
    /**
     * Each map holds one cuisine under the keys id (Integer), name, system (Boolean), Recipes and
     * mod_date. The sorts, the name lookups and the edit and delete paths all read these keys.
     */
    ArrayList<HashMap> cuisineList = new ArrayList<>();

    /**
     * Keeps the given context for later use. When the framework recreates a fragment it calls the
     * empty constructor instead, and onAttach then fills mContext.
     */
    public FragmentManageCuisines(Context mContext) {
        this.mContext = mContext;
    }

    public FragmentManageCuisines() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only fills a missing context, so a context passed to the constructor is kept.
        if (mContext == null) {
            mContext = context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared before the filter runs, so each setting takes effect once. A later
        // resume without a new setting does not sort again.
        boolean val = ConfigFIle.applyCuisinefilter;

        if (val) {
            ConfigFIle.applyCuisinefilter = false;
            filterApplyButton();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.managecuisines, container, false);
        // Retaining the instance keeps cuisineList and the other fields across a configuration
        // change. The restore branch near the end of this method depends on that.
        setRetainInstance(true);

        dbHelper = new DBHelper(mContext);

        // Created here, but only filled and shown by showDialog when filterTask starts.
        dialog1 = new Dialog(getActivity(), R.style.CustomDialogTheme);

        listView_title = (ListView) view.findViewById(R.id.listView_title);

        // Replaces the action bar with a custom view. header_more_icon and its container are
        // looked up through the activity rather than in this fragment's view.
        actionBar = getActivity().getActionBar();
        actionBar.setCustomView(R.layout.custom_view_for_others);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);

        header_more_icon = (ImageView) getActivity().findViewById(R.id.header_more_icon);
        linearLayoutTop = (LinearLayout) view.findViewById(R.id.linearLayoutTop);
        LinearLayoutEdit = (LinearLayout) view.findViewById(R.id.LinearLayoutEdit);
        LinearLayoutDelete = (LinearLayout) view.findViewById(R.id.LinearLayoutDelete);

        header_more_icon_LinearLayout = (RelativeLayout) getActivity().findViewById(R.id.header_more_icon_LinearLayout);

        backbtn = (ImageButton) view.findViewById(R.id.btn_back);
        addbtn = (ImageButton) view.findViewById(R.id.btn_create);

        // Visibility is decided once per view creation. When offline, the add button stays hidden
        // until the view is built again.
        if (Utils.isInternetAvailable(getActivity())) {
            addbtn.setVisibility(View.VISIBLE);
        } else {
            addbtn.setVisibility(View.GONE);
        }

        LinearLayout linear_login = (LinearLayout) view
                .findViewById(R.id.linear_login);
        txt_login = (TextView) view.findViewById(R.id.txt_login);
        txt_login.setText(getString(R.string.manage_cuisines1));
        // Both the row and its label open the settings screen through fagmentSetting.
        linear_login.setOnClickListener(onClickListener);
        txt_login.setOnClickListener(onClickListener);

        btn_filter = (ImageButton) view.findViewById(R.id.btn_filter);
        btn_filter.setVisibility(View.VISIBLE);
        btn_filter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the filter screen with fromCuisineList set. A later onResume applies a
                // filter only if ConfigFIle.applyCuisinefilter is true by then.
                if (Utils.isInternetAvailable(mContext)) {
                    Intent i = new Intent(getActivity(), FilterActivity.class);
                    i.putExtra("fromCuisineList", true);
                    startActivity(i);
                } else {
                    SettingPopup popup = new SettingPopup(getContext());
                    popup.alertDialog(getResources().getString(R.string.need_online_access));
                }
            }
        });


        namesortimgView = (ImageView) view.findViewById(R.id.namesortimgview);

        headername = (TextView) view.findViewById(R.id.tv_name);
        headercount = (TextView) view.findViewById(R.id.tv_count);


        datesortImageView = (ImageView) view.findViewById(R.id.datesortimageview);


        headername.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Sorting fewer than two rows changes nothing, so taps on a list of zero or one
                // cuisines are ignored and the arrow keeps its icon.
                if (cuisineList.size() > 1) {
                    // The first tap (flag false) sorts by name ascending and sets the flag. The
                    // next tap takes the else branch and sorts descending, so taps alternate
                    // between the two directions.
                    if (!order_flag2) {
                        order_flag2 = true;
                        namesortimgView.setBackgroundResource(R.drawable.up_arrow);

                        Collections.sort(cuisineList, new MyComparatorAscForCategory());
                        // The rows have just moved, so an index kept from before would point at a
                        // different cuisine. Clearing it forces a fresh long press before the next
                        // edit or delete.
                        clearSelection();

                        // A new adapter is built on every rebuild, so its edit, delete and
                        // long-press callbacks are attached again each time, as every rebuild in
                        // this class does.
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
                            public void onItemLongPressed(String message) {
                                // A long press shows the edit/delete bar and finds the row by
                                // name, ignoring case. The loop does not stop at the first match,
                                // so with duplicate names the last one wins. For names Italian,
                                // Thai, thai and the message THAI, index ends as 2.
                                linearLayoutTop.setVisibility(View.VISIBLE);
                                header_more_icon_LinearLayout.setBackgroundResource(R.drawable.header_other_layout);
                                toplayout = true;
                                for (int i = 0; i < cuisineList.size(); i++) {
                                    if (message.equalsIgnoreCase(cuisineList.get(i).get("name").toString()))
                                        index = i;
                                }


                            }
                        });


                    } else {
                        // Second tap: sorts descending by name and sets the arrow back to the
                        // default icon.
                        order_flag2 = false;
                        namesortimgView.setBackgroundResource(R.drawable.arrow_icon);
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
                        adapter.setCallbackListener(new ManageCategoryAdapter.CallbackListener() {
                            @Override
                            public void onItemLongPressed(String message) {
                                linearLayoutTop.setVisibility(View.VISIBLE);
                                header_more_icon_LinearLayout.setBackgroundResource(R.drawable.header_other_layout);
                                toplayout = true;
                                for (int i = 0; i < cuisineList.size(); i++) {
                                    if (message.equalsIgnoreCase(cuisineList.get(i).get("name").toString()))
                                        index = i;
                                }

                            }
                        });
                    }
                }

            }
        });

        headercount.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Uses the same toggle as the name header, but with CountComparatorAsc and
                // CountComparatorDsc and the datesortImageView arrow. order_flag_count is separate
                // from order_flag2, so each header tracks its own direction.
                if (cuisineList.size() > 1) {
                    if (!order_flag_count) {
                        order_flag_count = true;
                        datesortImageView.setBackgroundResource(R.drawable.up_arrow);

                        Collections.sort(cuisineList, new CountComparatorAsc());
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
                            public void onItemLongPressed(String message) {
                                linearLayoutTop.setVisibility(View.VISIBLE);
                                header_more_icon_LinearLayout.setBackgroundResource(R.drawable.header_other_layout);
                                toplayout = true;
                                for (int i = 0; i < cuisineList.size(); i++) {
                                    if (message.equalsIgnoreCase(cuisineList.get(i).get("name").toString()))
                                        index = i;
                                }

                            }
                        });
                    } else {
                        order_flag_count = false;
                        datesortImageView.setBackgroundResource(R.drawable.arrow_icon);
                        Collections.sort(cuisineList, new CountComparatorDsc());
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
                            public void onItemLongPressed(String message) {
                                linearLayoutTop.setVisibility(View.VISIBLE);
                                header_more_icon_LinearLayout.setBackgroundResource(R.drawable.header_other_layout);
                                toplayout = true;
                                for (int i = 0; i < cuisineList.size(); i++) {
                                    if (message.equalsIgnoreCase(cuisineList.get(i).get("name").toString()))
                                        index = i;
                                }

                            }
                        });
                    }
                }


            }
        });


        backbtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Leaves this screen by replacing the fragment in frame_container with a new
                // FragmentSetting. No back-stack entry is added, so this transaction cannot be
                // popped back.
                FragmentSetting fragmentSetting = new FragmentSetting(mContext);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragmentSetting).commit();


            }
        });

        addbtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Connectivity is checked on each tap as well as at view creation, because it may
                // have changed since the button was shown.
                if (Utils.isInternetAvailable(mContext)) {
                    final Dialog d = new Dialog(getActivity());
                    d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    d.setContentView(R.layout.coustom_layout_for_edit);
                    // This dialog can be cancelled, unlike the one in methodDialog. The shared
                    // edt_Item2 field now points at this dialog's text box.
                    d.setCancelable(true);

                    TextView txt_title = (TextView) d.findViewById(R.id.txt_title);
                    txt_title.setText("Name Your New Cuisine");

                    Button btn_Add = (Button) d.findViewById(R.id.btn_save);
                    btn_Add.setText("Add");

                    Button btn_cancel = (Button) d.findViewById(R.id.dialogButtonCancel);
                    edt_Item2 = (EditText) d.findViewById(R.id.edt_Item);
                    edt_Item2.setHint("");
                    btn_Add.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Empty text keeps the dialog open and shows a prompt. Any non-empty
                            // text is accepted, including text made only of spaces.
                            if (edt_Item2.getText().toString().length() > 0) {
                                d.dismiss();

                                // Records the creation time in UTC: year-month-day, a literal T,
                                // then hours:minutes:seconds, with no zone suffix. AddLongTask
                                // sends it as LastModified and reads it from the static field, so
                                // it is set before the task starts.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                                adddate = sdf.format(new Date());
                                cuisine_name = edt_Item2.getText().toString();
                                // Connectivity is tested again just before the request, because
                                // the dialog may have stayed open while the network dropped.
                                if (Utils.isInternetAvailable(mContext)) {
                                    new AddLongTask().execute();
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
                                popup.PopupMsgAll(getString(R.string.please_enter_cuisine_name), R.drawable.alert_message, getString(R.string.ok), "", new PopupCallback() {
                                    @Override
                                    public void popupButtonCallback() {
                                        popup.release();
                                    }
                                });
                            }
                        }
                    });

                    btn_cancel.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            d.dismiss();
                        }
                    });

                    d.show();
                } else {
                    SettingPopup popup = new SettingPopup(getContext());
                    popup.alertDialog(getResources().getString(R.string.need_online_access));
                }
            }
        });

        header_more_icon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The first tap opens the bar. The second reloads the list from the server and
                // hides the bar; a successful reload also resets index through clearSelection.
                if (!toplayout) {
                    header_more_icon_LinearLayout.setBackgroundResource(R.drawable.header_other_layout);
                    header_more_icon.setImageResource(R.drawable.header_more_icon);
                    linearLayoutTop.setVisibility(View.VISIBLE);
                    toplayout = true;
                } else {
                    new CuisinesTask().execute();
                    // setBackground exists from API 16 (Jelly Bean); older releases only provide
                    // setBackgroundDrawable.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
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

        LinearLayoutEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks must pass before methodDialog reads cuisineList.get(index). With an
                // empty list or an index of -1, that read would fail, so the user is told to
                // long-press a row instead.
                if (cuisineList.size() > 0 && index > -1) {

                    methodDialog();
                    linearLayoutTop.setVisibility(View.GONE);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Alert!");
                    builder.setMessage("A row must be selected. To select a row, touch and hold the row for 1-2 seconds.")
                            .setCancelable(false)
                            .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        });

        LinearLayoutDelete.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View v) {
                // Deleting needs the network, then a selected row, then a confirmation. Each
                // missing step shows its own alert.
                if (Utils.isInternetAvailable(getActivity())) {
                    if (cuisineList.size() > 0 && index > -1) {
                        HashMap hash = cuisineList.get(index);
                        String cuisin_name = String.valueOf(hash.get("name"));
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("Are you sure?");
                        builder.setMessage("Click 'Yes' to Delete '" + cuisin_name + "'!")

                                .setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                        linearLayoutTop.setVisibility(View.GONE);

                                        // The row at index is read again when Yes is tapped, and
                                        // its id is saved in deleteid for DeleteLongTask. System
                                        // cuisines are refused here with a toast, before any
                                        // request is sent.
                                        HashMap hash = cuisineList.get(index);
                                        deleteid = Integer.parseInt(hash.get("id").toString());

                                        boolean system_check = (boolean) hash.get("system");
                                        if (system_check == false) {
                                            new DeleteLongTask().execute();
                                        } else {
                                            Toast.makeText(mContext, "Can't delete this cuisine.", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                })
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    // Declining hides the bar and clears the header background.
                                    // index keeps its value, so the same row stays selected.
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        linearLayoutTop.setVisibility(View.GONE);
                                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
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
                        builder.setMessage("A row must be selected. To select a row, touch and hold the row for 1-2 seconds.")
                                .setCancelable(false)
                                .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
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
                    builder.setMessage("You are currently offline. Cuisines can only be deleted in online mode.")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        });

        // Read after the click handlers are set but before any task starts, so auth is available
        // to every request made from this screen.
        preferences = mContext.getSharedPreferences(ConfigFIle.PREFSNAME, Context.MODE_PRIVATE);
        auth = preferences.getString("auth", "");
        user_email = preferences.getString("user_email", "");

        // popup1 is only used when offline, to say that online access is needed; nothing is
        // fetched in that case.
        SettingPopup popup1 = new SettingPopup(mContext);
        if (Utils.isInternetAvailable(mContext)) {
            // With a retained instance, cuisineList survives recreation. In that case only a new
            // adapter with its callbacks is attached, and the list is not fetched again.
            if (savedInstanceState == null) {
                new CuisinesTask().execute();
            } else {
                // Here the fragment itself is passed as the edit/delete listener. The other
                // rebuilds pass an anonymous callback that makes the same two calls.
                ManageCategoryAdapter adapter = new ManageCategoryAdapter(mContext, cuisineList, listView_title, getActivity(), selectedlist, iscategory);
                listView_title.setAdapter(adapter);
                adapter.setOnEditCategoryClickListener(this);
                adapter.setCallbackListener(new ManageCategoryAdapter.CallbackListener() {
                    @Override
                    public void onItemLongPressed(String message) {
                        linearLayoutTop.setVisibility(View.VISIBLE);
                        header_more_icon_LinearLayout.setBackgroundResource(R.drawable.header_other_layout);
                        toplayout = true;
                        for (int i = 0; i < cuisineList.size(); i++) {
                            if (message.equalsIgnoreCase(cuisineList.get(i).get("name").toString()))
                                index = i;
                        }
                    }
                });
            }

        } else {
            popup1.alertDialog(getResources().getString(R.string.need_online_access));
        }

        listView_title.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                view.setSelected(true);
            }
        });

        listView_title.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.i("", "");
            }
        });

        return view;
    }

    /**
     * Opens the rename dialog prefilled with the selected row's name, with the cursor at the end.
     * It cannot be cancelled, so only Edit or Cancel close it. Edit checks connectivity and a
     * non-empty name, copies the row's id and mod_date and the new name into the fields
     * EditLongTask reads, then starts the task unless the row is a system cuisine. The caller must
     * make sure index points at a row.
     */
    private void methodDialog() {
        final Dialog d = new Dialog(getActivity());
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.coustom_layout_for_edit);
        d.setCancelable(false);

        TextView txt_title = (TextView) d.findViewById(R.id.txt_title);
        txt_title.setText("Name Your New Cuisines");

        Button btn_save = (Button) d.findViewById(R.id.btn_save);
        btn_save.setText("Edit");
        Button btn_cancel = (Button) d.findViewById(R.id.dialogButtonCancel);
        edt_Item2 = (EditText) d.findViewById(R.id.edt_Item);
        HashMap hash = cuisineList.get(index);
        edt_Item2.setText(hash.get("name").toString());
        edt_Item2.setSelection(edt_Item2.getText().length());
        btn_save.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Utils.isInternetAvailable(mContext)) {
                    if (edt_Item2.getText().toString().length() > 0) {
                        d.dismiss();
                        // The row is read again at save time, using the current value of index.
                        HashMap hash = cuisineList.get(index);
                        id = Integer.parseInt(hash.get("id").toString());
                        cuisine_name = edt_Item2.getText().toString();
                        // The last-modified value stored from the last fetch or edit is sent back
                        // together with the new name.
                        lastmodifydate = hash.get("mod_date").toString();

                        // The system flag is only checked after the dialog has closed, so renaming
                        // a system cuisine ends with a toast and sends no request.
                        boolean system_check = (boolean) hash.get("system");
                        if (system_check == false) {
                            new EditLongTask().execute();
                        } else {
                            Toast.makeText(mContext, "Sorry! You can't edit system cuisine.", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        final SettingPopup popup = new SettingPopup(getActivity());
                        popup.PopupMsgAll(getString(R.string.please_enter_cuisine_name), R.drawable.alert_message, getString(R.string.ok), "", new PopupCallback() {
                            @Override
                            public void popupButtonCallback() {
                                popup.release();
                            }
                        });
                    }

                } else {
                    SettingPopup popup = new SettingPopup(getActivity());
                    popup.alertDialog(getResources().getString(R.string.need_online_access));
                }
            }
        });

        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });

        d.show();
    }

    /**
     * Runs filterTask, which shows the shared progress dialog and sorts by name in the direction
     * held in ConfigFIle.order_flag2.
     */
    void filterApplyButton() {
        new filterTask().execute();
    }


    void fagmentSetting() {
        FragmentSetting fragmentSetting = new FragmentSetting(mContext);
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragmentSetting).commit();
    }

    /**
     * Shared by the login row and its label; both go to the settings screen.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(final View searchBtnView) {
            fagmentSetting();
        }
    };

    /**
     * Fetches the whole cuisine list with GET and rebuilds cuisineList and selectedlist from it.
     * Its fields hold the HTTP status, the body text and any exception message. The progress
     * dialog blocks the screen from onPreExecute until onPostExecute.
     */
    class CuisinesTask extends AsyncTask<String, String, String> {
        String respStr, msg, code;
        private String Error = null;
        /**
         * Stays -1 when the request throws, so none of the status checks in onPostExecute match.
         */
        int statusCode = -1;
        Dialog dialog;

        @Override
        protected void onPreExecute() {

            dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
            dialog.setContentView(R.layout.lay_progress);
            // The dialog is shown without dimming the screen behind it, and setCancelable(false)
            // stops the back key from closing it while the request runs.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            GifView loading = dialog.findViewById(R.id.progressBar1);
            loading.setImageResource(R.drawable.homeslidebtnanimation);
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {
            HttpClient httpclient = new DefaultHttpClient();
            // Uses the platform's http.agent system property as the User-Agent.
            httpclient.getParams().setParameter("http.useragent", System.getProperty("http.agent"));
            HttpGet httpget = new HttpGet(
                    "https://api.kitchenapp.example/api/cuisine");
            httpget.setHeader("Authorization", auth);


            try {
                HttpResponse response = httpclient.execute(httpget);
                statusCode = response.getStatusLine().getStatusCode();

                respStr = EntityUtils.toString(response.getEntity());

                System.out.println("OKAY!");
                Log.i("***************", respStr);
            } catch (Exception e) {
                // On any failure respStr stays null and is returned as is. The error message is
                // kept and the dialog is closed, and any exception from closing it is ignored.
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
                // A 401 wipes the stored token and starts LoginActivity on a cleared task. Parsing
                // still continues below, and if it fails the catch only prints the trace.
                if (statusCode == 401) {
                    preferences.edit().putString("auth", "").commit();
                    Intent i = new Intent(mContext, LoginActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(i);
                }
                // A null or non-JSON body makes this throw, and the catch below handles it, so
                // cuisineList keeps its old rows. Only an ApiResultStatus of 0 replaces them.
                JSONObject jsonObj = new JSONObject(result);
                int code = jsonObj.getInt("ApiResultStatus");
                if (code == 0) {
                    // Both lists are emptied together and then refilled with one entry per item,
                    // so after the loop they have the same length.
                    cuisineList.clear();
                    selectedlist.clear();
                    JSONArray recipeArr = jsonObj.getJSONArray("Result");
                    Log.d("cuisineArray", recipeArr.toString());
                    for (int i = 0; i < recipeArr.length(); i++) {
                        JSONObject album = recipeArr.getJSONObject(i);

                        selectedlist.add(new Data("NOT SELECT", false, false));
                        HashMap hash = new HashMap();
                        hash.put("id", album.getInt("Id"));
                        hash.put("name", album.getString("Name"));
                        // System is stored in two forms: as a Boolean under system for the edit
                        // and delete checks, and as 1 or 0 in mSystem for the database.
                        hash.put("system", album.getBoolean("System"));
                        // stored in the database as 1 / 0
                        int mSystem;
                        if (album.getBoolean("System") == true) {
                            mSystem = 1;
                        } else {
                            mSystem = 0;
                        }
                        String Recipes;
                        try {
                            Recipes = album.getString("Recipes");
                            // getString returns a JSON null as the text null, which is stored as
                            // empty. A missing key throws and is also stored as empty.
                            if (Recipes.equals("null")) {
                                hash.put("Recipes", "");
                                Recipes = "";
                            } else {
                                hash.put("Recipes", Recipes);
                            }
                        } catch (Exception e) {
                            Recipes = "";
                            hash.put("Recipes", "");
                        }
                        hash.put("mod_date", album.getString("LastModified"));

                        // Only system cuisines are written to the local table; user cuisines are
                        // not written here.
                        if (album.getBoolean("System") == true) {
                            dbHelper.insertInCuisineTable(user_email, album.getInt("Id"), album.getString("Name"), Recipes, album.getString("LastModified"), mSystem);
                        }

                        cuisineList.add(hash);
                    }

                    // After a load, rows are ordered by MyComparatorAscForCusines, and the
                    // selection is reset because positions may have changed.
                    Collections.sort(cuisineList, new MyComparatorAscForCusines());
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
                        public void onItemLongPressed(String message) {
                            linearLayoutTop.setVisibility(View.VISIBLE);
                            header_more_icon_LinearLayout.setBackgroundResource(R.drawable.header_other_layout);
                            toplayout = true;

                            for (int i = 0; i < cuisineList.size(); i++) {
                                if (message.equalsIgnoreCase(cuisineList.get(i).get("name").toString()))
                                    index = i;
                            }
                        }
                    });
                }

            } catch (Exception e) {
                // Any failure while parsing or rebuilding is only printed, and the screen keeps
                // the previous list.
                e.printStackTrace();
            }

        }
    }

    /**
     * Edit path used by the adapter callbacks. It takes id and mod_date from the selected row and
     * starts EditLongTask, which also sends the current cuisine_name, so that field must already
     * hold the name to use. It reads cuisineList.get(index) directly, so the caller must have a
     * valid selection.
     */
    void editRowTask() {

        HashMap hash = cuisineList.get(index);
        id = Integer.parseInt(hash.get("id").toString());
        lastmodifydate = hash.get("mod_date").toString();
        boolean system_check = (boolean) hash.get("system");
        if (system_check == false) {
            if (Utils.isInternetAvailable(mContext)) {
                new EditLongTask().execute();
            } else {
                SettingPopup popup = new SettingPopup(getContext());
                popup.alertDialog(getResources().getString(R.string.need_online_access));
            }
        } else {
            // System cuisines get a message instead of a request. The popup is kept in a field so
            // that its callback can release it.
            popup = new SettingPopup(mContext);
            popup.PopupMsgAll(mContext.getString(R.string.system_defined_cuisine_edit), R.drawable.alert_delete_msg, mContext.getString(R.string.ok), "", new PopupCallback() {
                @Override
                public void popupButtonCallback() {
                    popup.release();
                }
            });
        }
    }


    /**
     * Sends a PUT to the cuisine endpoint with the id appended and a JSON body of Id, Name and
     * LastModified. If the server reports success, it replaces the selected row with the server's
     * copy.
     */
    class EditLongTask extends AsyncTask<String, String, String> {
        String respStr, msg, code;
        private String Error = null;
        int statusCode = -1;
        Dialog dialog;

        String url = "https://api.kitchenapp.example/api/cuisine/";

        @Override
        protected void onPreExecute() {

            dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
            dialog.setContentView(R.layout.lay_progress);
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            GifView loading = dialog.findViewById(R.id.progressBar1);
            loading.setImageResource(R.drawable.homeslidebtnanimation);
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Appends the id when the task runs, so id must be set before execute; for an id of 42
            // the path ends in /42. url is a per-task field, and each run uses a new task object.
            url = url + id;
            HttpClient httpclient = new DefaultHttpClient();
            httpclient.getParams().setParameter("http.useragent", System.getProperty("http.agent"));
            HttpPut httpput = new HttpPut(url);
            httpput.setHeader("Authorization", auth);
            httpput.setHeader("Content-Type", "application/json");

            try {
                JSONObject postjson = new JSONObject();
                postjson.put("Id", id);
                postjson.put("Name", cuisine_name);
                postjson.put("LastModified", lastmodifydate);
                String toSend = postjson.toString();
                // The body is encoded as UTF-8 to match the JSON Content-Type header set above.
                httpput.setEntity(new StringEntity(toSend, "UTF-8"));
                HttpResponse response = httpclient.execute(httpput);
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

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.cancel();
            try {
                // Same 401 handling as CuisinesTask: the token is cleared and the login screen is
                // opened before parsing is attempted.
                if (statusCode == 401) {
                    preferences.edit().putString("auth", "").commit();
                    Intent i = new Intent(mContext, LoginActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(i);
                }
                JSONObject jsonObject = new JSONObject(result);
                int resultcode = jsonObject.getInt("ApiResultStatus");
                if (resultcode == 0) {

                    new SettingPopup(getActivity()).updateSuccessDialog(getResources().getString(R.string.cuisine_upated_successfully));

                    // Result is read as text and then parsed again. getString on a nested object
                    // returns its JSON text, so this works whether the server sends Result as an
                    // object or as a JSON string.
                    String editresultString = jsonObject.getString("Result");
                    JSONObject editresultObject = new JSONObject(editresultString);

                    HashMap hash = new HashMap();
                    Log.d("editResult", editresultObject.toString());
                    hash.put("id", editresultObject.getInt("Id"));
                    hash.put("name", editresultObject.getString("Name"));
                    hash.put("system", editresultObject.getBoolean("System"));
                    String Recipes;
                    try {
                        Recipes = editresultObject.getString("Recipes");
                        if (Recipes.equals("null")) {
                            hash.put("Recipes", "");
                        } else {
                            hash.put("Recipes", Recipes);
                        }
                    } catch (Exception e) {
                        hash.put("Recipes", "");
                    }
                    hash.put("mod_date", editresultObject.getString("LastModified"));
                    // Replaces the row in place at index, then sorts again because the new name
                    // may belong at another position. index is cleared only after the sort.
                    cuisineList.remove(index);
                    cuisineList.add(index, hash);

                    Collections.sort(cuisineList, new MyComparatorAscForCusines());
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
                        public void onItemLongPressed(String message) {
                            linearLayoutTop.setVisibility(View.VISIBLE);
                            header_more_icon_LinearLayout.setBackgroundResource(R.drawable.header_other_layout);
                            toplayout = true;
                            for (int i = 0; i < cuisineList.size(); i++) {
                                if (message.equalsIgnoreCase(cuisineList.get(i).get("name").toString()))
                                    index = i;
                            }


                        }
                    });
                }


            } catch (Exception e) {
                // Any parse failure, including a null body after a network error, shows the
                // generic API error.
                new SettingPopup(getActivity()).alertDialog(mContext.getString(R.string.api_error));
            }
        }
    }


    /**
     * Delete path used by the adapter callbacks. Unlike the bar's Delete button, it asks for no
     * confirmation. It stores the selected row's id in deleteid and starts DeleteLongTask when
     * online, or explains that system cuisines cannot be deleted.
     */
    private void deleteRowTask() {
        HashMap hash = cuisineList.get(index);
        deleteid = Integer.parseInt(hash.get("id").toString());
        boolean system_check = (boolean) hash.get("system");
        final SettingPopup popup = new SettingPopup(mContext);
        if (system_check == false) {
            if (Utils.isInternetAvailable(mContext)) {
                new DeleteLongTask().execute();
            } else {
                SettingPopup popup1 = new SettingPopup(getContext());
                popup1.alertDialog(getResources().getString(R.string.need_online_access));
            }
        } else {
            popup.PopupMsgAll(mContext.getString(R.string.system_defined_cuisine_delete), R.drawable.alert_delete_msg, mContext.getString(R.string.ok), "", new PopupCallback() {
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

    /**
     * Sorts on the UI thread while the shared dialog is shown; doInBackground does no work and
     * returns null. When ConfigFIle.order_flag2 is false the list is sorted ascending by name, and
     * when true, descending.
     */
    class filterTask extends AsyncTask<String, String, String> {


        public void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        protected String doInBackground(String... arg0) {

            return null;
        }

        /**
         * With fewer than two rows nothing is sorted, and the final release still closes the
         * dialog that onPreExecute opened. When a sort runs, release is reached twice, and
         * dismissing the same dialog a second time has no further effect.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (cuisineList.size() > 1) {
                // The direction comes from ConfigFIle.order_flag2, not from this fragment's own
                // order_flag2. This class never flips it here and only sets it back to false in
                // onDestroy.
                if (!ConfigFIle.order_flag2) {
                    namesortimgView.setBackgroundResource(R.drawable.up_arrow);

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
                        public void onItemLongPressed(String message) {
                            linearLayoutTop.setVisibility(View.VISIBLE);
                            header_more_icon_LinearLayout.setBackgroundResource(R.drawable.header_other_layout);
                            toplayout = true;
                            for (int i = 0; i < cuisineList.size(); i++) {
                                if (message.equalsIgnoreCase(cuisineList.get(i).get("name").toString()))
                                    index = i;
                            }

                        }
                    });

                    release();
                } else {
                    namesortimgView.setBackgroundResource(R.drawable.arrow_icon);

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
                    adapter.setCallbackListener(new ManageCategoryAdapter.CallbackListener() {
                        @Override
                        public void onItemLongPressed(String message) {
                            linearLayoutTop.setVisibility(View.VISIBLE);
                            header_more_icon_LinearLayout.setBackgroundResource(R.drawable.header_other_layout);
                            toplayout = true;
                            for (int i = 0; i < cuisineList.size(); i++) {
                                if (message.equalsIgnoreCase(cuisineList.get(i).get("name").toString()))
                                    index = i;
                            }

                        }
                    });
                    release();
                }
            }
            release();

        }
    }

    /**
     * Callbacks used when the fragment itself is the adapter's listener, as in the restore branch
     * of onCreateView.
     */
    @Override
    public void editCategory() {
        editRowTask();
    }

    @Override
    public void deleteCategory() {
        deleteRowTask();
    }

    void counterTimer() {
        CountDownTimer counter = new CountDownTimer(24 * 60 * 60 * 1000, 5 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mContext != null && cuisineList.size() > 0 && listView_title != null && selectedlist.size() > 0) {
                    ManageCategoryAdapter adapter = new ManageCategoryAdapter(mContext, cuisineList, listView_title, getActivity(), selectedlist, iscategory);
                    listView_title.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinish() {

            }
        };
        counter.start();
    }

    /**
     * Sends a DELETE for deleteid and, on HTTP 200, removes the row at index from cuisineList.
     * Success is judged by the HTTP status alone; ApiResultStatus is not read and the body is not
     * parsed.
     */
    class DeleteLongTask extends AsyncTask<String, String, String> {

        String respStr, msg, code;
        private String Error = null;
        int statusCode = -1;
        Dialog dialog;

        String url = "https://api.kitchenapp.example/api/cuisine/";

        @Override
        protected void onPreExecute() {
            dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
            dialog.setContentView(R.layout.lay_progress);
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            GifView loading = dialog.findViewById(R.id.progressBar1);
            loading.setImageResource(R.drawable.homeslidebtnanimation);
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // For a deleteid of 7, the request path ends in /7.
            url = url + deleteid;
            HttpClient httpclient = new DefaultHttpClient();
            httpclient.getParams().setParameter("http.useragent", System.getProperty("http.agent"));
            HttpDelete httpdel = new HttpDelete(url);
            httpdel.setHeader("Authorization", auth);
            try {
                HttpResponse response = httpclient.execute(httpdel);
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

        @Override
        protected void onPostExecute(String result) {
            dialog.cancel();
            if (statusCode == 401) {
                preferences.edit().putString("auth", "").commit();
                Intent i = new Intent(mContext, LoginActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(i);
            }

            if (statusCode == 200) {
                new SettingPopup(getActivity()).deleteSuccessDialog(getResources().getString(R.string.cuisine_deleted_successfully));
                // The row is removed before clearSelection runs, because the removal needs index;
                // afterwards index is -1.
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
                    public void onItemLongPressed(String message) {
                        linearLayoutTop.setVisibility(View.VISIBLE);
                        header_more_icon_LinearLayout.setBackgroundResource(R.drawable.header_other_layout);
                        toplayout = true;
                        for (int i = 0; i < cuisineList.size(); i++) {
                            if (message.equalsIgnoreCase(cuisineList.get(i).get("name").toString()))
                                index = i;
                        }

                    }
                });
            }
            // Error is only set when the request threw. A non-200 answer without an exception
            // shows nothing here.
            if (Error != null) {
                new SettingPopup(getActivity()).alertDialog(mContext.getString(R.string.api_error));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the filter's sort direction, so a later filterTask starts with ascending order
        // again.
        ConfigFIle.order_flag2 = false;
    }

    /**
     * Fills and shows the fragment's shared dialog1, which release later dismisses. filterTask
     * calls these as a pair.
     */
    void showDialog() {
        dialog1.setContentView(R.layout.lay_progress);
        dialog1.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        GifView loading = dialog1.findViewById(R.id.progressBar1);
        loading.setImageResource(R.drawable.homeslidebtnanimation);
        dialog1.setCancelable(false);
        dialog1.show();
    }

    public void release() {
        // dialog1 is set in onCreateView, so it is null only before the first view has been built.
        if (dialog1 != null) {
            dialog1.dismiss();
        }
    }

    /**
     * Creates a cuisine by POSTing Name and LastModified (adddate). It then appends the server's
     * copy to cuisineList and a new Data entry to selectedlist, so both lists keep the same
     * length.
     */
    class AddLongTask extends AsyncTask<String, String, String> {

        String respStr, msg, code;
        private String Error = null;
        int statusCode = -1;
        Dialog dialog;

        String url = "https://api.kitchenapp.example/api/cuisine/";

        @Override
        protected void onPreExecute() {
            dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
            dialog.setContentView(R.layout.lay_progress);
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            GifView loading = dialog.findViewById(R.id.progressBar1);
            loading.setImageResource(R.drawable.homeslidebtnanimation);
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            httpclient.getParams().setParameter("http.useragent", System.getProperty("http.agent"));
            HttpPost httppost = new HttpPost(url);
            httppost.setHeader("Authorization", auth);
            httppost.setHeader("Content-Type", "application/json");
            try {
                JSONObject postjson = new JSONObject();
                postjson.put("Name", cuisine_name);
                // cuisine_name and adddate are the static fields that the Add dialog sets just
                // before execute.
                postjson.put("LastModified", adddate);
                String toSend = postjson.toString();
                httppost.setEntity(new StringEntity(toSend, "UTF-8"));
                HttpResponse response = httpclient.execute(httppost);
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

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.cancel();
            try {
                // Same 401 handling as the other tasks; the parse below still runs afterwards.
                if (statusCode == 401) {
                    preferences.edit().putString("auth", "").commit();
                    Intent i = new Intent(mContext, LoginActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(i);
                }
                JSONObject jsonObject = new JSONObject(result);
                int resultcode = jsonObject.getInt("ApiResultStatus");
                if (resultcode == 0) {

                    // The success popup is shown before Result is parsed, so a malformed Result
                    // shows the success popup and then the API error as well.
                    new SettingPopup(getActivity()).createSuccessDialog(getResources().getString(R.string.cuisine_created_successfully));

                    String addresultString = jsonObject.getString("Result");
                    JSONObject addresultObject = new JSONObject(addresultString);

                    HashMap hash = new HashMap();
                    hash.put("id", addresultObject.getInt("Id"));
                    hash.put("name", addresultObject.getString("Name"));
                    hash.put("system", addresultObject.getBoolean("System"));
                    String Recipes;
                    try {
                        Recipes = addresultObject.getString("Recipes");
                        if (Recipes.equals("null")) {
                            hash.put("Recipes", "");
                        } else {
                            hash.put("Recipes", Recipes);
                        }
                    } catch (Exception e) {
                        hash.put("Recipes", "");
                    }
                    hash.put("mod_date", addresultObject.getString("LastModified"));
                    cuisineList.add(hash);
                    selectedlist.add(new Data("NOT SELECT", false, false));

                    // The new row is placed by the same comparator a fresh load uses, so it
                    // appears where a reload would put it.
                    Collections.sort(cuisineList, new MyComparatorAscForCusines());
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
                        public void onItemLongPressed(String message) {
                            linearLayoutTop.setVisibility(View.VISIBLE);
                            header_more_icon_LinearLayout.setBackgroundResource(R.drawable.header_other_layout);
                            toplayout = true;
                            for (int i = 0; i < cuisineList.size(); i++) {
                                if (message.equalsIgnoreCase(cuisineList.get(i).get("name").toString()))
                                    index = i;
                            }
                        }
                    });
                }

            } catch (Exception e) {
                // A null body after a network error, or any parse failure, ends here with the
                // generic API error.
                new SettingPopup(getActivity()).alertDialog(mContext.getString(R.string.api_error));
            }
        }

    }
}
