/*
 * Lists cookbooks from a list of HashMaps, showing each one's name, its date and a marker image
 * for one type. Tapping a row stores that cookbook's id and name in ConfigFIle static fields and
 * replaces frame_container with FragmentMyRecipes. When offline with no cached cookbook ids, it
 * shows a toast and HomeFragment instead. A long press marks one entry of the Data list as
 * selected, redraws the list and reports the row's name to an optional listener. Failures during
 * binding and navigation are caught and printed, not thrown.
 */
package com.torlaza.mcandroid.other;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torlaza.mcandroid.FragmentCookBooks;
import com.torlaza.mcandroid.FragmentMyRecipes;
import com.torlaza.mcandroid.HomeFragment;
import com.torlaza.mcandroid.R;
import com.torlaza.mcandroid.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class MyCookBookAdapter extends BaseAdapter {
    View convertVW;

    LinearLayout linearLayout;
    Fragment fragment;
    String auth;

    /**
     * Kept as a field across taps. If parsing fails, the value from an earlier tap is what gets
     * stored in ConfigFIle.
     */
    int rec_id;

    CallbackListener callbackListener = null;

    Context context;
    /**
     * Each element is cast to a HashMap read with the keys "name", "date", "type", "id" and
     * "localid".
     */
    ArrayList allDataList;
    /**
     * Only its size is used, as the row count, so it must line up with allDataList.
     */
    ArrayList<String> arrayList;
    ArrayList<String> arrayListid;
    ListView listView_title;
    ArrayList<Integer> arraylistType;
    ArrayList<String> arrayListDate;
    FragmentActivity activity;
    ArrayList<Data> datas;

    String recipe_id;
    String recipe_name;


    public MyCookBookAdapter() {

    }

    public MyCookBookAdapter(Context context, ArrayList allDataList, ArrayList<String> arrayListid, ArrayList<String> arrayList, ArrayList<Integer> arraylistType, ArrayList<String> arrayListDate, ListView listView_title, FragmentActivity activity, ArrayList<Data> datas) {
        this.context = context;
        this.allDataList = allDataList;
        this.arrayList = arrayList;
        this.arrayListid = arrayListid;
        this.listView_title = listView_title;
        this.arraylistType = arraylistType;
        this.arrayListDate = arrayListDate;
        this.activity = activity;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // The count comes from arrayList, not allDataList. If allDataList is shorter, the lookup
        // in getView throws inside its try block and the row's views keep whatever they showed
        // before.
        return arrayList.size();
    }

    @Override
    public StateListItem getItem(int position) {
        // Always returns null, so row data is reached by position in allDataList.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.list_adapter2, null);
            convertVW = convertView;
        }

        linearLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout1);

        final TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);         //  All Adapter Design Views

        final TextView tv_date = (TextView) convertView.findViewById(R.id.tv_date);

        final ImageView tv_type = (ImageView) convertView.findViewById(R.id.type_image);

        try {
            // Every pass reads the same position, so the views end up showing that row's values.
            // The loop only repeats the work.
            for (int i = 0; i < allDataList.size(); i++) {
                Log.e("position", "" + position);
                final HashMap map = (HashMap) allDataList.get(position);

                tv_name.setText(map.get("name").toString());

                tv_date.setText(map.get("date").toString());

                // A "type" that is not an Integer throws a ClassCastException, which is caught
                // below. For any type other than 2, the image is hidden but keeps its space.
                if ((Integer) map.get("type") == 2) {
                    tv_type.setVisibility(View.VISIBLE);
                } else {
                    tv_type.setVisibility(View.INVISIBLE);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // This ListView listener is replaced on every bind. It only marks the tapped item view as
        // selected.
        listView_title.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View easonView, int position, long id) {
                easonView.setSelected(true);
            }


        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                System.out.println();


                try {
                    for (int i = 0; i < allDataList.size(); i++) {
                        final HashMap map = (HashMap) allDataList.get(position);
                        try {
                            // Online uses the server "id" and offline uses "localid". A missing or
                            // non-numeric value is swallowed, leaving recipe_id or rec_id
                            // unchanged.
                            if (Utils.isInternetAvailable(context)) {
                                recipe_id = map.get("id").toString();
                            } else {
                                recipe_id = map.get("localid").toString();
                            }
                            rec_id = Integer.parseInt(recipe_id);
                        } catch (Exception e) {

                        }
                        recipe_name = map.get("name").toString();

                    }
                    // These are set before FragmentMyRecipes is created, so the new fragment can
                    // find the chosen cookbook here.
                    com.torlaza.mcandroid.ConfigFIle.cookbookId = rec_id;
                    com.torlaza.mcandroid.ConfigFIle.cookbookName = recipe_name;


                    if (Utils.isInternetAvailable(activity)) {


                        fragment = new FragmentMyRecipes(context, false, "0");


                    } else {

                        // Offline, the recipes screen opens only if FragmentCookBooks has cached
                        // at least one offline cookbook id.
                        if (FragmentCookBooks.listOfflineCookbookId.size() > 0) {

                            fragment = new FragmentMyRecipes(context, false, "0");

                        } else {
                            Toast.makeText(activity, "Sorry now  you are offline so please try again", Toast.LENGTH_LONG).show();
                            fragment = new HomeFragment(activity);
                        }


                    }


                    if (fragment != null) {
                        // The replace adds no back stack entry.
                        FragmentManager fragmentManager = activity.getSupportFragmentManager();
                        fragmentManager.beginTransaction()
                                .replace(R.id.frame_container, fragment).commit();


                    } else {
                        // error in creating fragment
                        Log.e("MainActivity", "Error in creating fragment");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

        convertView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                String sel = tv_name.getText().toString();
                notifyItemLongPressed(sel);


                for (int i = 0; i < datas.size(); i++) {
                    datas.get(i).setSelected(false);
                }
                // The guard stops an empty selection list from throwing. A non-empty list shorter
                // than the rows would still throw at get(position).
                if (datas.size() > 0) {
                    datas.get(position).setSelected(true);
                }

                notifyDataSetChanged();
                v.setSelected(true);
                return true;
            }


        });
        try {
            // The highlight is refreshed only when selection data exists. The loop repeats the
            // same check for every map in allDataList.
            if (datas.size() > 0) {

                Log.e("size", "" + allDataList.size());
                for (int i = 0; i < allDataList.size(); i++) {

                    if (datas.get(position).isSelected()) {
                        linearLayout.setBackgroundResource(R.drawable.selecthover);
                    } else {
                        if (android.os.Build.VERSION.SDK_INT >= 16) {
                            linearLayout.setBackground(null);
                        } else {
                            linearLayout.setBackgroundDrawable(null);
                        }
                    }
                }


            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }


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
