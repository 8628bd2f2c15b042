/*
 * Lists categories or cuisines, chosen by the iscategory flag, as rows with a name, a recipe
 * count, and edit and delete buttons. The data comes from a list of HashMaps, with a parallel list
 * of Data objects that holds each row's selection state. Confirming an edit or delete popup writes
 * the row's position into static fields on FragmentManageCategory or FragmentManageCuisines. An
 * edit also writes the new name and a UTC timestamp there. It then sets a ConfigFIle flag and
 * calls the EditCategoryCallback, whose methods take no arguments, so the row's data travels only
 * through those static fields. Tapping a category row opens its recipes, and a long press
 * highlights one row and reports its name.
 */
package com.torlaza.mcandroid.other;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlaza.mcandroid.ConfigFIle;
import com.torlaza.mcandroid.FragmentManageCategory;
import com.torlaza.mcandroid.FragmentManageCuisines;
import com.torlaza.mcandroid.FragmentMyRecipes;
import com.torlaza.mcandroid.R;
import com.torlaza.mcandroid.Utils;
import com.torlaza.mcandroid.interfaces.EditCategoryCallback;
import com.torlaza.mcandroid.interfaces.PopupCallback;
import com.torlaza.mcandroid.interfaces.SettingPopupCallback;
import com.torlaza.mcandroid.popup.SettingPopup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

public class ManageCategoryAdapter extends BaseAdapter {

    /**
     * Set through setOnEditCategoryClickListener. While it is null, confirmed edits and deletes
     * still set the static fields and flags, but nothing is notified.
     */
    EditCategoryCallback callback;
    View convertVW;
    RelativeLayout linearLayout;
    Fragment fragment;


    Context context;
    ArrayList<String> arrayListDate;
    ArrayList<Integer> arraylistType;
    /**
     * Each map is read with the keys "name", "Recipes" and "system", and category rows also need
     * "id". Its size is the row count.
     */
    ArrayList<HashMap> arrayList;
    ListView listView_title;
    Activity activity;
    /**
     * Indexed by the same position as arrayList, so it must have at least as many entries, or
     * binding a row throws.
     */
    ArrayList<Data> datas;
    /**
     * Picks the popup strings, the fragment whose static fields receive an edit or delete, and
     * whether tapping a row navigates at all.
     */
    boolean iscategory;

    String isChecked = "0";

    int mSelectedItem = 5;

    /**
     * Optional receiver of long-press events. While it is null, long presses only change the
     * highlight.
     */
    CallbackListener callbackListener = null;

    public ManageCategoryAdapter() {

    }

    public ManageCategoryAdapter(Context context, ArrayList<HashMap> arrayList, ListView listView_title, Activity activity, ArrayList<Data> datas, boolean iscategory) {
        this.context = context;
        this.arrayList = arrayList;
        this.listView_title = listView_title;
        this.activity = activity;
        this.datas = datas;
        this.iscategory = iscategory;
    }

    public void setOnEditCategoryClickListener(EditCategoryCallback callback) {
        this.callback = callback;


    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public StateListItem getItem(int position) {
        // Always returns null, so callers must read row data by position from the lists passed to
        // the constructor.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        // A view is inflated only when none is recycled. All listeners below are reattached on
        // every bind, so they capture the current position and map rather than those of the row
        // the view last showed.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.managecategoryrow, null);
            convertVW = convertView;
        }

        linearLayout = (RelativeLayout) convertView.findViewById(R.id.linearLayout1);
        final LinearLayout linear = (LinearLayout) convertView.findViewById(R.id.linear);
        final TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);         //  All Adapter Design Views
        final TextView tv_date = (TextView) convertView.findViewById(R.id.tv_date);
        final HashMap map = arrayList.get(position);

        // A map without "name" makes toString throw a NullPointerException while the row is bound.
        tv_name.setText(map.get("name").toString());

        // The "Recipes" value is shown in the view named tv_date.
        tv_date.setText(map.get("Recipes").toString());


        final ImageButton eb = (ImageButton) convertView.findViewById(R.id.btn_edit);
        eb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked again at click time, because the button visibility below
                // reflects the state only when the row was last bound.
                if (Utils.isInternetAvailable(activity)) {

                    final String Header = context.getString(R.string.edit_category);
                    String str;
                    if (iscategory) {
                        str = context.getString(R.string.edit_category);
                    } else {
                        str = context.getString(R.string.edit_cuisines);
                    }


                    if (activity != null) {
                        final SettingPopup popup = new SettingPopup(activity);
                        popup.popupMethodEdit(context.getString(R.string.update), str, map.get("name").toString(), false, new SettingPopupCallback() {
                            @Override
                            public void popupButtonCallback(EditText editText) {

                                // An empty name is not saved. A message popup is shown instead and
                                // the edit popup stays as it is.
                                if (editText.getText().toString().length() > 0) {
                                    popup.release();


                                    // The pattern has no zone suffix or milliseconds, so a moment
                                    // at 14:05:09 UTC gives text ending in "T14:05:09". Setting
                                    // UTC makes that text independent of the device's time zone.
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                                    if (iscategory) {
                                        FragmentManageCategory.index = position;
                                        FragmentManageCategory.adddate = sdf.format(new Date());

                                        FragmentManageCategory.cuisine_name = editText.getText().toString();
                                    } else {
                                        FragmentManageCuisines.index = position;

                                        FragmentManageCuisines.adddate = sdf.format(new Date());

                                        FragmentManageCuisines.cuisine_name = editText.getText().toString();
                                    }
                                    // This flag is set before editCategory is called, so the
                                    // callback's handler can tell that an edit, not a delete, is
                                    // pending.
                                    ConfigFIle.editRowButton = true;
                                    popup.release();
                                    if (callback != null) {
                                        callback.editCategory();
                                    }
                                } else {
                                    // The message popup is built from context here, whereas the
                                    // other popups use activity.
                                    final SettingPopup popup1 = new SettingPopup(context);
                                    popup1.PopupMsgAll(
                                            context.getString(R.string.please_enter_Item),
                                            R.drawable.alert_message,
                                            context.getString(R.string.ok),
                                            "",
                                            new PopupCallback() {
                                                @Override
                                                public void popupButtonCallback() {
                                                    popup1.release();
                                                }
                                            });
                                }
                            }
                        });
                    }
                } else {
                    // Offline, the click only shows a notice and nothing is written to the static
                    // fields.
                    SettingPopup popup = new SettingPopup(activity);
                    popup.alertDialog(activity.getResources().getString(R.string.need_online_access));

                }
            }
        });
        final ImageButton db = (ImageButton) convertView.findViewById(R.id.btn_delete);
        db.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (Utils.isInternetAvailable(activity)) {
                    final String Header = context.getString(R.string.delete_category);
                    String str;
                    if (iscategory) {
                        str = context.getString(R.string.delete_category);
                    } else {
                        str = context.getString(R.string.delete_cuisine);
                    }
                    if (activity != null) {
                        final SettingPopup popup = new SettingPopup(activity);
                        popup.PopupMsgAll(
                                str,
                                R.drawable.alert_delete_msg,
                                context.getString(R.string.yes),
                                context.getString(R.string.no),
                                new PopupCallback() {
                                    @Override
                                    public void popupButtonCallback() {
                                        popup.release();
                                        // Only the position is stored for a delete. The flag is
                                        // raised before deleteCategory is called.
                                        ConfigFIle.deleteRowButton = true;
                                        if (iscategory) {
                                            FragmentManageCategory.index = position;
                                        } else {
                                            FragmentManageCuisines.index = position;
                                        }
                                        if (callback != null) {
                                            callback.deleteCategory();
                                        }
                                    }
                                });
                    }
                } else {
                    SettingPopup popup = new SettingPopup(activity);
                    popup.alertDialog(activity.getResources().getString(R.string.need_online_access));

                }
            }


        });


        // System entries cannot be edited or deleted; offline, the buttons are hidden for all rows
        if (Utils.isInternetAvailable(context)) {
            // Boolean.parseBoolean returns true only for "true", ignoring case, so any other
            // value, such as "1", leaves the buttons visible.
            if (Boolean.parseBoolean(map.get("system").toString())) {
                eb.setVisibility(View.GONE);
                db.setVisibility(View.GONE);

            } else {
                eb.setVisibility(View.VISIBLE);
                db.setVisibility(View.VISIBLE);
            }
        } else {
            // INVISIBLE keeps the buttons' space in the layout, unlike the GONE used for system
            // rows, so offline rows keep their width.
            eb.setVisibility(View.INVISIBLE);
            db.setVisibility(View.INVISIBLE);
        }


        listView_title.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                fragment = new FragmentMyRecipes(context, true, "0");
                String category = tv_name.getText().toString();
                // A category row opens that category's recipes, handed over through ConfigFIle as
                // the recipe filter screen does.
                if (iscategory) {
                    // A non-numeric "id" throws a NumberFormatException here. The transaction
                    // below is added to the back stack, so Back returns to this list.
                    ConfigFIle.catId = Integer.parseInt(map.get("id").toString());
                    ConfigFIle.categoryName = category;
                    ConfigFIle.filter_previous = true;
                    ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                            .replace(R.id.frame_container, fragment).addToBackStack(null).commit();
                }
            }
        });


        convertView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                String sel = tv_name.getText().toString();
                notifyItemLongPressed(sel);

                // Clearing every entry before marking this one keeps at most one row selected.
                // notifyDataSetChanged then rebinds the rows, so the previously highlighted row
                // loses its background.
                for (int i = 0; i < datas.size(); i++) {
                    datas.get(i).setSelected(false);
                }
                datas.get(position).setSelected(true);

                notifyDataSetChanged();
                v.setSelected(true);
                return true;
            }


        });


        // The background is set on every bind, in both branches, because a recycled view still
        // carries the highlight of whatever row it showed before.
        if (datas.get(position).isSelected()) {
            linearLayout.setBackgroundResource(R.drawable.selecthover);

        } else {
            // setBackground exists only from API 16, so older devices clear the background through
            // setBackgroundDrawable.
            if (android.os.Build.VERSION.SDK_INT >= 16) {
                linearLayout.setBackground(null);
            } else {
                linearLayout.setBackgroundDrawable(null);
            }

        }


        return convertView;
    }


    /**
     * onItemLongPressed receives the long-pressed row's name text.
     */
    public interface CallbackListener {

        public void onItemLongPressed(String name);
    }

    public void setCallbackListener(CallbackListener listener) {
        callbackListener = listener;
    }

    /**
     * Does nothing when no listener has been registered.
     */
    private void notifyItemLongPressed(String name) {

        if (callbackListener != null) {
            callbackListener.onItemLongPressed(name);
        }
    }


}
