/*
 * Shows the signed-in user's shopping lists. They come from a REST service when the device is
 * online and from the local DBHelper tables when it is offline. A server refresh also reconciles
 * the local tables: it updates local rows whose server LastUpdated is later and deletes local rows
 * whose server id is gone. The adapter is handed allDataList together with parallel lists of
 * names, dates, ids and row selections, so every load clears and refills them together, and every
 * in-memory sort calls reorderParallelLists afterwards. Create, rename and delete each run as an
 * AsyncTask that shows a progress dialog, calls the service and then starts LongTaskShoppingList
 * to reload. Sort direction lives in static ConfigFIle flags and in the type field, which becomes
 * the itemSort query parameter.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlaza.mcandroid.gif.GifView;
import com.torlaza.mcandroid.interfaces.CreateTaskCallback;
import com.torlaza.mcandroid.interfaces.EditShoppingCallback;
import com.torlaza.mcandroid.interfaces.PopupCallback;
import com.torlaza.mcandroid.other.Data;
import com.torlaza.mcandroid.other.MyShopingListAdapter;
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
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener for the header buttons and EditShoppingCallback so that row edit and
 * delete actions from the adapter reach editShoppingList and deleteShoppingList.
 */
public class FragmentShopingList extends Fragment implements OnClickListener,EditShoppingCallback {
	
	/**
	 * Set by the one-argument constructor; onCreateView fills it from getActivity when the
	 * no-argument constructor was used.
	 */
	Context context;
	ListView listView_title;
	/**
	 * Read once from preferences under "auth" and sent unchanged as the Authorization header of
	 * every request.
	 */
	String auth;
	ActionBar actionBar;
	DBHelper dbHelper;
	RelativeLayout relative_alert;
	LinearLayout LinearLayoutEdit,LinearLayoutDelete;
	RelativeLayout header_more_icon_LinearLayout;
	ImageView header_more_icon;
	SharedPreferences preferences;
	EditText edt_Item,edt_Item2;
	ImageView img_alert,img_alert_bg;
	TextView txt_msg;
	/**
	 * Holds "OffLine" when the create dialog's checkbox was ticked; LongTaskCreateShopping then
	 * also stores the new list locally under its server id.
	 */
	String offLine="";
	boolean toplayout;
	/**
	 * Rows as HashMaps with keys id (server id as text), name, date and rowid. Local loads put the
	 * local row id as an Integer in rowid; server loads put the string "-1".
	 */
	ArrayList allDataList = new ArrayList();
	ImageView titleNameImgVw,offlineImageView;
	/**
	 * arrayListcbname, arrayListDate and arrayListId are positional: entry i describes the same
	 * row as allDataList.get(i), and every loader and sort keeps that alignment.
	 */
	ArrayList<String> arrayListcbname = new ArrayList<String>();
	ArrayList<String> arrayListDate = new ArrayList<String>();
	ArrayList<String> arrayListId = new ArrayList<String>();
	/**
	 * Static, so it is shared by every instance of this fragment; each load adds one "NOT SELECT"
	 * entry per row.
	 */
	public static ArrayList<Data> rowSelections = new ArrayList<Data>();
	MyShopingListAdapter adapter;
	String user_email;
	/**
	 * Row position of the pending edit or delete, written before the task starts.
	 * LongTaskCookBookDelete reads it in both doInBackground and onPostExecute, so the row must
	 * not move in between.
	 */
	int index = -1;
	CheckBox checkbox_offline;
	
	/**
	 * Empty means no itemSort parameter. The name header sets "0" or "1", and the date header sets
	 * "2" or "3"; the value persists for later refreshes such as those after create or delete.
	 */
	String type = "";
	/**
	 * Static list of local row ids (cursor column 0), filled only by the local loaders; a server
	 * refresh clears it and leaves it empty.
	 */
	public static ArrayList<String> arrayListOfflineId = new ArrayList<String>();

	/**
	 * The framework needs a public no-argument constructor to recreate the fragment; context is
	 * then taken from getActivity in onCreateView.
	 */
	public FragmentShopingList(){
	}

	public FragmentShopingList(Context context){
		this.context = context;
	}
	
	/**
	 * Builds the view, installs the custom action bar, wires the click listeners, reads the
	 * credentials from preferences and starts the first load. setRetainInstance(true) keeps this
	 * instance and its lists across configuration changes.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shopping_list, container, false);
		setRetainInstance(true);
		if (context == null) {
			context = getActivity();
		}
		dbHelper = new DBHelper(context);
		
		actionBar = this.getActivity().getActionBar();
		actionBar.setCustomView(R.layout.custom_view_for_others);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true); 
		
		// header_more_icon and its layout are looked up on the activity, not on the fragment's
		// view.
		header_more_icon = (ImageView)getActivity().findViewById(R.id.header_more_icon);
		LinearLayoutEdit = (LinearLayout)view.findViewById(R.id.LinearLayoutEdit);
		LinearLayoutDelete = (LinearLayout)view.findViewById(R.id.LinearLayoutDelete);
		header_more_icon_LinearLayout = (RelativeLayout)getActivity().findViewById(R.id.header_more_icon_LinearLayout);
		offlineImageView = (ImageView)view.findViewById(R.id.oflineimgeview);
		listView_title = (ListView)view.findViewById(R.id.listView_title);
		txt_msg = (TextView)view.findViewById(R.id.txt_msg);
		img_alert_bg = (ImageView)view.findViewById(R.id.img_alert_bg);
		img_alert = (ImageView)view.findViewById(R.id.img_alert);
		relative_alert = (RelativeLayout)view.findViewById(R.id.relative_alert);
			
		ImageButton img_back = (ImageButton)view.findViewById(R.id.btn_back);
		LinearLayout linear_login = (LinearLayout)view.findViewById(R.id.linear_login);
		TextView txt_login = (TextView) view.findViewById(R.id.txt_login);
		txt_login.setText(getString(R.string.my_shopping));
		
		ImageButton btn_create = (ImageButton)view.findViewById(R.id.btn_create);
		btn_create.setVisibility(View.VISIBLE);
		ImageButton btn_filter = (ImageButton)view.findViewById(R.id.btn_filter);
		btn_filter.setVisibility(View.VISIBLE);

		img_back.setOnClickListener(this);
		btn_create.setOnClickListener(this);
		linear_login.setOnClickListener(this);
		btn_filter.setOnClickListener(this);

		// auth and user_email default to empty strings when preferences hold no value; user_email
		// scopes every DBHelper query below.
		preferences = context.getSharedPreferences(ConfigFIle.PREFSNAME, Context.MODE_PRIVATE);
		auth = preferences.getString("auth", "");
		user_email = preferences.getString("user_email", "");

		final TextView tv_name_header = (TextView)view.findViewById(R.id.tv_name_header);
		titleNameImgVw = (ImageView)view.findViewById(R.id.arrow_name);
		final TextView txt_status_header = (TextView)view.findViewById(R.id.tv_date_header);
		final ImageView arrow_date = (ImageView)view.findViewById(R.id.arrow_date);
		
		// Name header: online it flips order_flag1 and refetches with type "0" (flag now false, up
		// arrow) or "1" (flag now true, down arrow); offline it sorts the loaded rows in memory.
		tv_name_header.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				
				if(Utils.isInternetAvailable(getActivity())){
					if(ConfigFIle.order_flag1){
						ConfigFIle.order_flag1 = false;
						type = "0";
						titleNameImgVw.setBackgroundResource(R.drawable.up_arrow);
						new LongTaskShoppingList(false, "",0).execute();
					} else {
						ConfigFIle.order_flag1 = true;
						type = "1";
						titleNameImgVw.setBackgroundResource(R.drawable.arrow_icon);
						new LongTaskShoppingList(false, "",0).execute();
					}
				} else {
					try {

						// Sorting is skipped for zero or one row. The copy made before sorting
						// lets reorderParallelLists find each row's old position.
						if(allDataList.size()>1){			
							ArrayList unsorted = new ArrayList(allDataList);
							if(ConfigFIle.order_flag1){
								ConfigFIle.order_flag1 = false;
								titleNameImgVw.setBackgroundResource(R.drawable.up_arrow);
								Collections.sort(allDataList, new MyComparatorOfflineAsc());
							} else {
								ConfigFIle.order_flag1 = true;
								titleNameImgVw.setBackgroundResource(R.drawable.arrow_icon);
								Collections.sort(allDataList, new MyComparatorOfflineDesc());
							}
							reorderParallelLists(unsorted);
						}
						
						// The adapter is rebuilt even when nothing was sorted, so the arrow state
						// and the list are redrawn together.
						adapter = new MyShopingListAdapter(allDataList, arrayListcbname, arrayListDate, listView_title,getActivity(),rowSelections,arrayListId);
						listView_title.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						
						adapter.setOnEditShoppingClickListener(new EditShoppingCallback() {
							
							@Override
							public void editShopping(int position, String data) {
								editShoppingList(position,data);
							}
							
							@Override
							public void deleteShopping(int position, String data) {
								deleteShoppingList(position,data);
							}
						});
						
					} catch (Exception e) {
					}
				}
			}
		});
		
		txt_status_header.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				// Each tap flips the date direction before applyDateFilter reads it, so taps
				// alternate between type "2" and "3" online, or between the descending and
				// ascending comparators offline.
				ConfigFIle.order_flag_date = !ConfigFIle.order_flag_date;
				applyDateFilter();
			}
		});
		
		// The first load comes from the server when online, and from the local database when
		// offline.
		if(Utils.isInternetAvailable(context)){
			new LongTaskShoppingList(false, "",0).execute();
		} else {
			getofflineData();
		}
		
		return view;
	}

	/**
	 * Dispatches by view id. The back button and the title row both restart MainFragmentActivity
	 * and finish the current activity.
	 */
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_back:
			startActivity(new Intent(getActivity(), MainFragmentActivity.class));
			getActivity().finish();
			break;
		case R.id.linear_login:
			startActivity(new Intent(getActivity(), MainFragmentActivity.class));
			getActivity().finish();
			break;
		case R.id.btn_create:
			// Creating needs the network, so offline the user only gets the need_online_access
			// alert. Online, the empty-state views are hidden before the dialog opens.
			if(Utils.isInternetAvailable(context)){
				relative_alert.setVisibility(View.GONE);
				txt_msg.setVisibility(View.GONE);
				img_alert.setVisibility(View.GONE);
				img_alert_bg.setVisibility(View.GONE);
				createShoppingList();
			} else {
				new SettingPopup(context).alertDialog(getResources().getString(R.string.need_online_access));
			}		
			break;
		// Builds a name dialog whose offline checkbox row is visible only while online. The dialog
		// stays open on an empty name, because dismiss runs only on the non-empty path.
		case R.id.btn_add:
			final Dialog dialog = new Dialog(getActivity());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.coustom_layout);	
			dialog.setCancelable(false); 
			TextView txt_title = (TextView)dialog.findViewById(R.id.txt_title);
			txt_title.setText("NAME YOUR NEW SHOPPING LIST");
			Button btn_add = (Button)dialog.findViewById(R.id.btn_add);
			Button btn_cancel = (Button)dialog.findViewById(R.id.dialogButtonCancel);
			edt_Item = (EditText)dialog.findViewById(R.id.edt_Item);
			checkbox_offline = (CheckBox)dialog.findViewById(R.id.chechBox);
			
			ConfigFIle.setCursorColor(edt_Item);

			LinearLayout chechBoxlinearLayout = (LinearLayout)dialog.findViewById(R.id.chechBoxlinearLayout);
			if(Utils.isInternetAvailable(context)){
				chechBoxlinearLayout.setVisibility(View.VISIBLE);
			}else{
				chechBoxlinearLayout.setVisibility(View.INVISIBLE);
			}
			// Ticking the box only shows an explanatory popup; the choice is read again when Add
			// is pressed.
			checkbox_offline.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(checkbox_offline.isChecked()){
						final SettingPopup popup = new SettingPopup(getActivity());
						popup.PopupMsgAll(getString(R.string.shopping_msg_make_offline),
								R.drawable.alert_message_updated,
								context.getString(R.string.ok),
								"",new PopupCallback() {
							
							@Override
							public void popupButtonCallback() {
								popup.release();
							}
						});
					}
				}
			});
			
			btn_add.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(edt_Item.getText().toString().length() > 0){
						dialog.dismiss();
						// Without a network the checkbox is ignored and the list is created in the
						// local tables only, with server id 0.
						if(Utils.isInternetAvailable(context)){
							if(checkbox_offline.isChecked()){
								offLine = "OffLine";
							} else{
								offLine = "";
							}
							new LongTaskCreateShopping().execute();
						} else {
							new OfflineCreateShopping().execute();
						}
					}  else {
						final SettingPopup popup = new SettingPopup(getActivity());
						popup.PopupMsgAll(getString(R.string.please_enter_shopping_name), R.drawable.alert_message, getString(R.string.ok), "", new PopupCallback() {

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
					dialog.dismiss();
				}
			});
			dialog.show();
			break;
		case R.id.btn_filter:
			if(Utils.isInternetAvailable(context)){
				// The filter screen opens only when rows are loaded; with no rows the empty-state
				// views are shown instead.
				if(allDataList.size() > 0){
					relative_alert.setVisibility(View.GONE);
					txt_msg.setVisibility(View.GONE);
					img_alert.setVisibility(View.GONE);
					img_alert_bg.setVisibility(View.GONE);
					Intent i = new Intent(getActivity(),FilterActivity.class);
					i.putExtra("fromShoppingList", true);
					startActivity(i);
				}else{
					relative_alert.setVisibility(View.VISIBLE);
					txt_msg.setVisibility(View.VISIBLE);
					img_alert.setVisibility(View.VISIBLE);
					img_alert_bg.setVisibility(View.VISIBLE);
				}
			}else{
				new SettingPopup(context).alertDialog(getResources().getString(R.string.need_online_access));
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Same name dialog as the btn_add case, but the offline checkbox row is GONE. The online path
	 * hands LongTaskCreateShopping a callback that shows the created popup and, once it is
	 * dismissed, sets the empty-state views from allDataList.
	 */
	void createShoppingList(){
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.coustom_layout);	
		dialog.setCancelable(false); 
		TextView txt_title = (TextView)dialog.findViewById(R.id.txt_title);
		txt_title.setText(getString(R.string.name_your_new_shopping_list));
		Button btn_add = (Button)dialog.findViewById(R.id.btn_add);
		Button btn_cancel = (Button)dialog.findViewById(R.id.dialogButtonCancel);
		edt_Item = (EditText)dialog.findViewById(R.id.edt_Item);
		ConfigFIle.setCursorColor(edt_Item);
		checkbox_offline = (CheckBox)dialog.findViewById(R.id.chechBox);
		LinearLayout chechBoxlinearLayout = (LinearLayout)dialog.findViewById(R.id.chechBoxlinearLayout);
		chechBoxlinearLayout.setVisibility(View.GONE);
		checkbox_offline.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(checkbox_offline.isChecked()){
					final SettingPopup popup = new SettingPopup(getActivity());
					popup.PopupMsgAll(getString(R.string.shopping_msg_make_offline),
							R.drawable.alert_message,
							context.getString(R.string.ok),
							"",new PopupCallback() {
						
						@Override
						public void popupButtonCallback() {
							popup.release();
						}
					});
				}
			}
		});
		btn_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(edt_Item.getText().toString().length() > 0){
					dialog.dismiss();
					if(Utils.isInternetAvailable(context)){
						if(checkbox_offline.isChecked()){
							offLine = "OffLine";
						} else{
							offLine = "";
						}
						// offLine decides whether LongTaskCreateShopping copies the new list into
						// the local tables after the server accepts it.
						new LongTaskCreateShopping(new CreateTaskCallback() {
							
							@Override
							public void createTask() {
								final SettingPopup popup = new SettingPopup(getActivity());
								popup.PopupMsgAll(getString(R.string.shopping_list_created_successfully),
										R.drawable.alert_message_created,
										context.getString(R.string.ok),
										"",new PopupCallback() {
									
									@Override
									public void popupButtonCallback() {
										popup.release();
										if(allDataList != null && allDataList.size() > 0){
											relative_alert.setVisibility(View.GONE);
											txt_msg.setVisibility(View.GONE);
											img_alert.setVisibility(View.GONE);
											img_alert_bg.setVisibility(View.GONE);
										}else{
											relative_alert.setVisibility(View.VISIBLE);
											txt_msg.setVisibility(View.VISIBLE);
											img_alert.setVisibility(View.VISIBLE);
											img_alert_bg.setVisibility(View.VISIBLE);
										}
									}
								});
							}
						}).execute();
					} else {
						new OfflineCreateShopping().execute();
					}
				}  else {
					final SettingPopup popup = new SettingPopup(getActivity());
					popup.PopupMsgAll(getString(R.string.please_enter_shopping_name), R.drawable.alert_message, getString(R.string.ok), "", new PopupCallback() {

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
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * rowId 0 inserts a locally created list; any other value inserts a copy of a server list
	 * under that id. Both timestamps get the current UTC time in "yyyy-MM-dd'T'HH:mm:ss" form.
	 * Then every local row is reloaded into the parallel lists and a new adapter.
	 */
	protected void insertInoffline(int rowId) {
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss");
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		String dateString = sdf.format(new Date());

		// 0 means a list created locally only; otherwise the server id of the new list
		if (rowId == 0) {
			// Passes the markers "c" and "s", which distinguish locally created rows from server
			// copies in the table.
			dbHelper.insertCreateShopingListTable(user_email,edt_Item.getText().toString(), dateString, dateString, false,"c");
		} else {
			dbHelper.insertOnlineShopingListTable(rowId,user_email,edt_Item.getText().toString(), dateString, dateString, false,"s");
		}
		
		// Cursor columns as used here: 0 local row id, 1 server id, 2 name, 3 last-update
		// timestamp.
		Cursor c = dbHelper.getAllShopingListData(user_email);
		allDataList.clear();
		arrayListId.clear();
		arrayListDate.clear();
		arrayListOfflineId.clear();
		arrayListcbname.clear();
		rowSelections.clear();
		// If the table is empty, the lists stay cleared and the adapter set earlier is left on the
		// list view.
		if (c.moveToFirst()) {
			do {
				HashMap<String, Object> map = new HashMap<String, Object>();
				int rowId1 = c.getInt(0);
				map.put("id", Integer.toString(c.getInt(1)));
				map.put("name", c.getString(2));
				String getDate = c.getString(3);
				// The converted timestamp is cut at its first "T", and only the date part before
				// it is passed to convertDateFormat for display.
				String localDate = com.torlaza.mcandroid.other.Utils.convertToLocalTimeFromUTC(getDate);
				String editdate = localDate.split("T")[0];
				map.put("date", com.torlaza.mcandroid.other.Utils.convertDateFormat(editdate));
				map.put("rowid", rowId1);
				
				arrayListcbname.add(c.getString(2));
				arrayListDate.add(com.torlaza.mcandroid.other.Utils.convertDateFormat(editdate));
				allDataList.add(map);
				arrayListId.add(Integer.toString(c.getInt(0)));
				arrayListOfflineId.add(Integer.toString(c.getInt(0)));
				// rowSelections gets one entry per row, in row order, to stay index-aligned with the
				// other lists.
				rowSelections.add(new Data("NOT SELECT", false, false));
				
			} while (c.moveToNext());
			adapter = new MyShopingListAdapter(allDataList, arrayListcbname,arrayListDate, listView_title, getActivity(), rowSelections,arrayListId);
			listView_title.setAdapter(adapter);
			
			adapter.setOnEditShoppingClickListener(this);
		}
		// The cursor is closed whether or not it had rows.
		if (c != null && !c.isClosed()) {
			c.close();
		}
	}

	/**
	 * One-shot flags set outside this fragment re-run the name sort or the date sort on return,
	 * and are cleared first so they fire only once. The connectivity icon is refreshed on every
	 * resume.
	 */
	public void onResume() {
		super.onResume();
		
		if (ConfigFIle.applyfilter) {
			ConfigFIle.applyfilter = false;
			pressedApplyButton();
		} else if (ConfigFIle.applyDateFilter) {
			ConfigFIle.applyDateFilter = false;
			applyDateFilter();
		}
		
		if(Utils.isInternetAvailable(context)){
			offlineImageView.setBackgroundResource(R.drawable.online_icon);
		}else{
			offlineImageView.setBackgroundResource(R.drawable.offline_icon);
		}
	}

	// get data from shoppinglist table
	void getofflineData() {
		// Rebuilds all parallel lists from the local table for the offline view, with one
		// unselected Data entry per row.
		Cursor c = null;
		c = dbHelper.getAllShopingListData(user_email);
		allDataList.clear();
		arrayListcbname.clear();
		arrayListDate.clear();
		arrayListOfflineId.clear();
		arrayListId.clear();
		rowSelections.clear();
		if (c.moveToFirst()) {
			do {
				HashMap<String, Object> map = new HashMap<String, Object>();
				int rowId = c.getInt(0);
				map.put("id", Integer.toString(c.getInt(1)));
				map.put("name", c.getString(2));
				String getDate = c.getString(3);
				String localDate = com.torlaza.mcandroid.other.Utils.convertToLocalTimeFromUTC(getDate);
				String editdate = localDate.split("T")[0];
				map.put("date", com.torlaza.mcandroid.other.Utils.convertDateFormat(editdate));
				// Keeps the full converted timestamp next to the date-only display value. Only
				// this loader stores dateForOffline.
				map.put("dateForOffline", localDate);
				map.put("rowid", rowId);

				arrayListcbname.add(c.getString(2));
				arrayListId.add(Integer.toString(c.getInt(0)));
				
				arrayListOfflineId.add(Integer.toString(c.getInt(0)));
				
				allDataList.add(map);
				rowSelections.add(new Data("NOT SELECT", false, false));
				arrayListDate.add(com.torlaza.mcandroid.other.Utils.convertDateFormat(editdate));
			} while (c.moveToNext());
			adapter = new MyShopingListAdapter(allDataList, arrayListcbname,arrayListDate, listView_title, getActivity(), rowSelections,arrayListId);
			listView_title.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			adapter.setOnEditShoppingClickListener(this);
		}
		if (c != null && !c.isClosed()) {
			c.close();

			// The empty-state views are switched here, inside the close check, so this runs only
			// when the cursor was still open.
			if (allDataList.size() > 0) {
				txt_msg.setVisibility(View.GONE);
				img_alert_bg.setVisibility(View.GONE);
				img_alert.setVisibility(View.GONE);
				relative_alert.setVisibility(View.GONE);
			} else {
				txt_msg.setVisibility(View.VISIBLE);
				img_alert_bg.setVisibility(View.VISIBLE);
				img_alert.setVisibility(View.VISIBLE);
				relative_alert.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Applies the current order_flag1 without flipping it: true gives type "1" or the descending
	 * comparator, false gives type "0" or the ascending one. This matches the arrow the name
	 * header left behind.
	 */
	void pressedApplyButton() {
		
		if(Utils.isInternetAvailable(getActivity())){
			if (ConfigFIle.order_flag1) {
				type = "1";
				titleNameImgVw.setBackgroundResource(R.drawable.arrow_icon);
				new LongTaskShoppingList(false, "",0).execute();
			} else {
				type = "0";
				titleNameImgVw.setBackgroundResource(R.drawable.up_arrow);
				new LongTaskShoppingList(false, "",0).execute();
			}
		} else {
			try {

				if(allDataList.size()>1){			
					ArrayList unsorted = new ArrayList(allDataList);
					if(ConfigFIle.order_flag1){
						titleNameImgVw.setBackgroundResource(R.drawable.arrow_icon);
						Collections.sort(allDataList, new MyComparatorOfflineDesc());
					} else {
						titleNameImgVw.setBackgroundResource(R.drawable.up_arrow);
						Collections.sort(allDataList, new MyComparatorOfflineAsc());
					}
					reorderParallelLists(unsorted);
				}
				
				adapter = new MyShopingListAdapter(allDataList, arrayListcbname, arrayListDate, listView_title,getActivity(),rowSelections,arrayListId);
				listView_title.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				
				adapter.setOnEditShoppingClickListener(this);
				
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Online, false requests type "2" and true requests type "3". Offline, OfflineShoppingList
	 * sorts the loaded rows in memory.
	 */
	void applyDateFilter() {
		
		if (Utils.isInternetAvailable(getActivity())) {
			if (!ConfigFIle.order_flag_date) {
				type = "2";
				new LongTaskShoppingList(false, "",0).execute();
			} else {
				type = "3";
				new LongTaskShoppingList(false, "",0).execute();
			}
		} else {
			new OfflineShoppingList().execute();
		}
	}

	// Sorting reorders allDataList only: the lists that the adapter reads beside it follow its
	// rows here, so each row keeps its own name, date, id and selection.
	void reorderParallelLists(ArrayList unsorted) {
		// Snapshots are needed because set() overwrites in place. Example: unsorted [A, B, C]
		// sorted to [C, A, B]: i=0 finds C at from=2, so position 0 takes the old name, date, id
		// and selection at 2; i=1 takes those at 0; i=2 takes those at 1. All five lists must have
		// the same length.
		ArrayList<String> names = new ArrayList<String>(arrayListcbname), dates = new ArrayList<String>(arrayListDate), ids = new ArrayList<String>(arrayListId);
		ArrayList<Data> selections = new ArrayList<Data>(rowSelections);
		for (int i = 0; i < allDataList.size(); i++) {
			int from = unsorted.indexOf(allDataList.get(i));
			arrayListcbname.set(i, names.get(from));
			arrayListDate.set(i, dates.get(from));
			arrayListId.set(i, ids.get(from));
			rowSelections.set(i, selections.get(from));
		}
	}

	/**
	 * Adapter callback; position indexes allDataList, and data is the text the adapter passes
	 * along.
	 */
	@Override
	public void editShopping(int position, String data) {
		editShoppingList(position,data);
	}
	
	@Override
	public void deleteShopping(int position, String data) {
		deleteShoppingList(position,data);
	}
	
	/**
	 * Delete needs a non-empty data string and a network. index is stored first because
	 * LongTaskCookBookDelete reads the row from it rather than from a parameter.
	 */
	void deleteShoppingList(int position, String data){
		index = position;
		if (data.length() > 0) {
			if (Utils.isInternetAvailable(context)) {
				new LongTaskCookBookDelete().execute();
			} else {
				new SettingPopup(getActivity()).alertDialog(getResources().getString(R.string.need_online_access));
			}
		} else {
			final SettingPopup popup = new SettingPopup(getActivity());
			popup.PopupMsgAll(getString(R.string.please_enter_shopping_name), R.drawable.alert_message,context.getString(R.string.ok), "", new PopupCallback() {

				@Override
				public void popupButtonCallback() {
					popup.release();
				}
			});
		}
	}
	
	/**
	 * data is the new name. An empty name shows the enter-name popup, and offline shows the
	 * need_online_access alert; only online with text does LongTaskShoppingItemEdit start.
	 */
	void editShoppingList(int position, String data){
		index = position;
		if (data.length() > 0) {
			if (Utils.isInternetAvailable(context)) {
				new LongTaskShoppingItemEdit(index,data).execute();
			} else {
				new SettingPopup(getActivity()).alertDialog(getResources().getString(R.string.need_online_access));
			}
		} else {
			final SettingPopup popup = new SettingPopup(getActivity());
			popup.PopupMsgAll(getString(R.string.please_enter_shopping_name), R.drawable.alert_message,context.getString(R.string.ok), "", new PopupCallback() {

				@Override
				public void popupButtonCallback() {
					popup.release();
				}
			});
		}
	}
	
	/**
	 * Sends a DELETE for the server id of allDataList[index]. On HTTP 200 it removes the list's
	 * local items and the local list row, then reloads from the server with the deleted message.
	 */
	class LongTaskCookBookDelete extends AsyncTask<String, String, String> {

		String respStr;
		/**
		 * Stays -1 when the request throws, so onPostExecute then only closes the dialog.
		 */
		int statusCode = -1;
		private String Error = null;
		Dialog dialog;
		String code;
		String msg;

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
		protected String doInBackground(String... arg0) {

			HttpClient client = new DefaultHttpClient();
			// Uses the platform's http.agent system property as the User-Agent.
			client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, System.getProperty("http.agent"));
			
			String url = "https://api.recipebox.example/api/shopping/"+((HashMap) allDataList.get(index)).get("id");
			HttpDelete httpdelete;
			httpdelete = new HttpDelete(url);
			httpdelete.setHeader("Authorization", auth);
			try {
				HttpResponse response = client.execute(httpdelete);
				statusCode = response.getStatusLine().getStatusCode();
				respStr = EntityUtils.toString(response.getEntity());
				System.out.println("OKAY!");
				Log.i("***************", respStr);
			} catch (Exception e) {
				// On failure the message is kept in Error and respStr stays null; the dialog
				// cancel here is wrapped so that any exception it throws is ignored.
				this.Error = e.getMessage();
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

			// Only status 200 changes anything; other codes close the dialog without a message.
			if (statusCode == 200) {
				int pk_shopilist_id = Integer.parseInt((((HashMap) allDataList.get(index)).get("id").toString()));
				Cursor c;
				try {

					// The loop keeps column 0 of the last matching row, and rowId stays 0 when no
					// local copy exists.
					c = dbHelper.getShopingListLocalId (pk_shopilist_id);
					int rowId = 0;
					if (c.moveToFirst()) {
						do {
							rowId = c.getInt(0);
						} while (c.moveToNext());
					}
					c.close();

					// Items are removed by local row id before the list row is removed by server
					// id; any exception here is logged and the reload still runs.
					dbHelper.deleteShopingItemUsingLocalId(user_email, rowId);
					dbHelper.deleteShopingList(user_email, pk_shopilist_id);

				} catch (Exception e) {
					e.printStackTrace();
				}
				String title = getResources().getString(R.string.shopping_list_deleted_successfully);
				
				new LongTaskShoppingList(true,title,R.drawable.alert_delete_msg).execute();
			}
		}
	}
	
	/**
	 * GETs all shopping lists, adding itemSort when type is set. It replaces every parallel list
	 * with the server rows and reconciles the local tables against them. apiContinue, title and
	 * image choose the popup shown after the reload; createTaskCallback runs instead when
	 * apiContinue is false.
	 */
	class LongTaskShoppingList extends AsyncTask<String, String, String> {

		String respStr;
		int statusCode = -1;
		private String Error = null;
		Dialog dialog;
		String code;
		String msg;
		CreateTaskCallback createTaskCallback;
		/**
		 * This index is separate from the fragment's field and is set only by the (int, String)
		 * constructor.
		 */
		int index;
		String editShoppingStr = "";
		boolean apiContinue = false;
		String title = "";
		int image = 0;
		public LongTaskShoppingList(String createItemSt,CreateTaskCallback createTaskCallback){
			this.createTaskCallback = createTaskCallback;
		}

		public LongTaskShoppingList(int index,String createItemSt){
			this.editShoppingStr = createItemSt;
			this.index = index;
		}
		
		public LongTaskShoppingList(boolean apiContinue,String title,int image){
			this.apiContinue = apiContinue;
			this.title = title;
			this.image = image;
		}
		
		@Override
		protected void onPreExecute() {

			dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
			dialog.setContentView(R.layout.lay_progress);
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			GifView gif = (GifView) dialog.findViewById(R.id.progressBar1);
			gif.setImageResource(R.drawable.homeslidebtnanimation);
			// Unlike the other progress dialogs this one can be cancelled, which closes only the
			// dialog and not the task.
			dialog.setCancelable(true);
			dialog.show();
		}

		@Override
		protected String doInBackground(String... arg0) {
			HttpClient client = new DefaultHttpClient();
			client.getParams().setParameter(CoreProtocolPNames.USER_AGENT,System.getProperty("http.agent"));
			
			String ShoppingListUrl;
			// Example: type "2" yields "?itemSort=2", and an empty type omits the parameter.
			if (type.length() != 0) {
				ShoppingListUrl = "https://api.recipebox.example/api/shopping?itemSort=" + type;
			} else {
				ShoppingListUrl = "https://api.recipebox.example/api/shopping";
			}
			Log.d("ShoppingListUrl", ShoppingListUrl);
			HttpGet httpget;
			httpget = new HttpGet(ShoppingListUrl);
			httpget.setHeader("Authorization", auth);
			try {
				HttpResponse response = client.execute(httpget);
				statusCode = response.getStatusLine().getStatusCode();
				respStr = EntityUtils.toString(response.getEntity());
				System.out.println("OKAY!");
				Log.i("***************", respStr);
			} catch (Exception e) {
				this.Error = e.getMessage();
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
			// result is null when the request threw; then an api_error popup replaces the refresh.
			if (result != null) {
				try {
					JSONObject json = new JSONObject(result);
					int resultapi = json.getInt("ApiResultStatus");
					// ApiResultStatus 0 is the only value that refreshes; any other status leaves
					// the lists and the adapter as they were.
					if (resultapi == 0) {
						allDataList.clear();
						arrayListId.clear();
						arrayListcbname.clear();
						arrayListDate.clear();
						rowSelections.clear();
						arrayListOfflineId.clear();

						ArrayList<HashMap<String, Object>> alllocalData = new ArrayList<HashMap<String, Object>>();
						
						Cursor localCursor;
						// Local rows are snapshotted before reconciling. Their date is kept as the
						// raw stored UTC string so that it parses with the same pattern as the
						// server's LastUpdated.
						localCursor = dbHelper.getAllShopingListData(user_email);
						if (localCursor.moveToFirst()) {
							do {
								HashMap<String, Object> dateMap = new HashMap<String, Object>();
								int localRowId = localCursor.getInt(0);
								dateMap.put("id",Integer.toString(localCursor.getInt(1)));
								dateMap.put("name",localCursor.getString(2));
								String lastUpdateDate = localCursor.getString(3);
								dateMap.put("date", lastUpdateDate);
								dateMap.put("rowid", localRowId);
								
								alllocalData.add(dateMap);
								
							} while (localCursor.moveToNext());
						}
						
						if (localCursor != null && !localCursor.isClosed()) {
							localCursor.close();
						}
						
						JSONArray a = json.getJSONArray("Result");
						// An empty result shows only relative_alert, not the text and image alert
						// views.
						if (a.length() == 0) {
							relative_alert.setVisibility(View.VISIBLE);
						}
	
						for (int i = 0; i < a.length(); i++) {
							JSONObject au = a.getJSONObject(i);
							arrayListId.add(au.getString("Id"));
							arrayListcbname.add(au.getString("Name"));
							rowSelections.add(new Data("NOT SELECT", false, false));
	
							String date = au.getString("DateCreated");
							String date1 = au.getString("LastUpdated");
							
							// A non-numeric Id throws, and the catch below stops the refresh
							// partway with the lists partly rebuilt.
							int serverRowId = Integer.parseInt(au.getString("Id"));
							
							// update local copies that are older than the server version
							for(int j =0; j<alllocalData.size();j++){
								
								HashMap<String, Object> localHashMap = alllocalData.get(j);
								int localServerId = Integer.parseInt((String) localHashMap.get("id"));
								
								if(localServerId == serverRowId){
									
									// Both strings are parsed with the same UTC pattern; parse
									// reads only the leading part, so a server value carrying
									// trailing fractional digits still parses. Example: local
									// T10:00:00 against server T10:00:05 updates the row, while an
									// equal or earlier server time leaves it alone.
									SimpleDateFormat sdf1 = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss");
									sdf1.setTimeZone(TimeZone.getTimeZone("UTC"));
									Date localDate = sdf1.parse((String) localHashMap.get("date"));
									Date serverDate = sdf1.parse(date1);
									
									if(serverDate.after(localDate)){
										
										dbHelper.UpdateShopingListTableFromServer(user_email,au.getString("Id"), au.getString("Name"), date1,"s");
									}
									
								}
							}
	
							String ds = com.torlaza.mcandroid.other.Utils.convertToLocalTimeFromUTC(date1);
							String editdate = ds.split("T")[0];
	
							// arrayListDate receives the date part unchanged, while the map's date
							// entry passes through convertDateFormat.
							arrayListDate.add(editdate);
	
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("id", au.getString("Id"));
							map.put("name", au.getString("Name"));
							map.put("date", com.torlaza.mcandroid.other.Utils.convertDateFormat(editdate));
							// Server rows carry rowid as the string "-1" rather than a local id.
							map.put("rowid", "-1");
	
							allDataList.add(map);
	
						}
						
						// remove local lists that no longer exist on the server; a list created
						// offline has no server id (read as 0) yet and stays
						for(int i=0;i<alllocalData.size();i++){
							HashMap<String, Object> localhashMap = alllocalData.get(i);
							int pk_shopilist_id = Integer.parseInt((String) localhashMap.get("id"));
							
							boolean issave1 = false;
							
							// Linear scan of the freshly filled server ids for each local row.
							for(int j=0;j<arrayListId.size();j++){
								
								int outpk_shopilist_id = Integer.parseInt(arrayListId.get(j));
								
								if (pk_shopilist_id == outpk_shopilist_id) {
										
									issave1=true;
								}	
							}
							
							if(!issave1 && pk_shopilist_id != 0){
								
								dbHelper.deleteShopingList(user_email, pk_shopilist_id);
								
								// The cast holds because the local snapshot stored rowid as an
								// Integer.
								int rowId = (Integer) localhashMap.get("rowid");
								dbHelper.deleteShopingItemUsingLocalId(user_email, rowId);
							}
						}
				
						adapter = new MyShopingListAdapter(allDataList,arrayListcbname, arrayListDate, listView_title,getActivity(), rowSelections,arrayListId);
						listView_title.setAdapter(adapter);
						adapter.setOnEditShoppingClickListener(new EditShoppingCallback() {
							
							@Override
							public void editShopping(int position, String data) {
								editShoppingList(position,data);	
							}
							
							@Override
							public void deleteShopping(int position, String data) {
								deleteShoppingList(position,data);
							}
						});
	
						// With no lists the name order resets to false and the arrow to its
						// default icon.
						if(allDataList.size() == 0){
							ConfigFIle.order_flag1 = false;
							titleNameImgVw.setBackgroundResource(R.drawable.arrow_icon);
						}
	
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else{
				
				final SettingPopup popup = new SettingPopup(getActivity());
				popup.PopupMsgAll(getString(R.string.api_error), R.drawable.alert_message,context.getString(R.string.ok), "", new PopupCallback() {
					
					@Override
					public void popupButtonCallback() {
						popup.release();
						
					}
				});
			}
			
			// This runs after either outcome above, so a failed refresh can be followed by the
			// created or deleted popup.
			if(apiContinue){
				
				final SettingPopup popup = new SettingPopup(getActivity());
				popup.PopupMsgAll(title, image, context.getString(R.string.ok), "", new PopupCallback() {
					
					@Override
					public void popupButtonCallback() {
						popup.release();
					}
				});
				
			}else{
				if(createTaskCallback != null){
					
					createTaskCallback.createTask();
					
				}
			}
		}
	}
	
	/**
	 * PUTs the new name for the row at index, with DateCreated and LastUpdated both set to the
	 * current UTC time. On success it renames the matching local row, reloads the list and shows
	 * the updated dialog.
	 */
	class LongTaskShoppingItemEdit extends AsyncTask<String, String, String> {

		String respStr;
		int statusCode = -1;
		private String Error = null;
		Dialog dialog;
		String code;
		String msg;
		String editshoppingText = "";
		int index;

		public LongTaskShoppingItemEdit(String editshopping) {
			this.editshoppingText = editshopping;
		}
		
		LongTaskShoppingItemEdit(int index,String editshopping){
			this.editshoppingText = editshopping;
			this.index = index;
		}
		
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

		protected String doInBackground(String... params) {
			String url = "https://api.recipebox.example/api/shopping";
			HttpClient client = new DefaultHttpClient();
			client.getParams().setParameter(CoreProtocolPNames.USER_AGENT,System.getProperty("http.agent"));
			HttpPut httpput = new HttpPut(url);
			httpput.setHeader("Authorization", auth);
			httpput.setHeader("content-type", "application/json");

			try {

				// Unlike the local tables this uses milliseconds and a trailing Z, for example a
				// time of T08:15:30.250Z.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
				sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
				String currentDateandTime = sdf.format(new Date());

				JSONObject json = null;
				json = new JSONObject();
				json.put("Name", editshoppingText);
				// The id is read from allDataList when the background step runs, so index must
				// still point at the same row then.
				json.put("Id", ((HashMap) allDataList.get(index)).get("id"));

				json.put("DateCreated", currentDateandTime);
				json.put("LastUpdated", currentDateandTime);

				String response = json.toString();
				httpput.setEntity(new StringEntity(response, "UTF-8"));
				HttpResponse response1 = client.execute(httpput);

				statusCode = response1.getStatusLine().getStatusCode();
				respStr = EntityUtils.toString(response1.getEntity());
				System.out.println("OKAY!");
				Log.i("***************", respStr);

			} catch (Exception e) {
				this.Error = e.getMessage();
				try {
					dialog.cancel();
				} catch (Exception e1) {
				}
			}
			return respStr;
		}

		protected void onPostExecute(String res) {
			
			dialog.cancel();
			// respStr is null after any request exception, which leads to the api_error alert.
			if (res == null) {
				new SettingPopup(getActivity()).alertDialog(getString(R.string.api_error));
				return;
			}
			
			try{
				JSONObject object = new JSONObject(res);
				int resultstatus = object.getInt("ApiResultStatus");
				
				if(resultstatus == 0){
					// Result is fetched as text and parsed again before its Id is read.
					String resultstring = object.getString("Result");
					JSONObject jsonObject = new JSONObject(resultstring);
					
					int dataObjectId = jsonObject.getInt("Id");
					
					Cursor c = dbHelper.getLocalRowId(user_email, dataObjectId);
					
					// With no local copy of this server id, only the server name changes.
					if (c.moveToFirst()) {
						int localRowId = c.getInt(0);
						dbHelper.updateShopingListName(user_email, localRowId, editshoppingText,"s");
					}

					if(c != null && !c.isClosed()){
						c.close();
					}
					// The (index, text) constructor leaves apiContinue false and no callback, so
					// this reload shows no popup of its own; the success dialog below is the only
					// message.
					new LongTaskShoppingList(index,editshoppingText).execute();
					
					new SettingPopup(getActivity()).updateSuccessDialog(getResources().getString(R.string.shopping_list_updated_successfully));
					
				}
			} catch(JSONException e){
				e.printStackTrace();
			} catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * POSTs the name typed in edt_Item. On ApiResultStatus 0 it stores a local copy under the
	 * returned Id when offLine is "OffLine", clears the field and reloads with the created
	 * message.
	 */
	class LongTaskCreateShopping extends AsyncTask<String, String, String> {

		String respStr;
		int statusCode = -1;
		private String Error = null;
		Dialog dialog;
		String code;
		String msg;
		CreateTaskCallback createTaskCallback;
		public LongTaskCreateShopping(){}
		public LongTaskCreateShopping(CreateTaskCallback createTaskCallback){
			this.createTaskCallback = createTaskCallback;
		}
		protected void onPreExecute() {
			dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
			dialog.setContentView(R.layout.lay_progress);
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			GifView gif = (GifView) dialog.findViewById(R.id.progressBar1);
			gif.setImageResource(R.drawable.homeslidebtnanimation);
			dialog.setCancelable(false);
			dialog.show();
		}

		protected String doInBackground(String... params) {
			String url = "https://api.recipebox.example/api/shopping";
			HttpClient client = new DefaultHttpClient();
			client.getParams().setParameter(CoreProtocolPNames.USER_AGENT,System.getProperty("http.agent"));
			HttpPost httppost = new HttpPost(url);
			httppost.setHeader("Authorization", auth);
			httppost.setHeader("content-type", "application/json");

			try {

				JSONObject json = null;
				json = new JSONObject();

				// The name is read from the shared edt_Item field during the background step, so
				// the dialog's EditText must still be the one assigned there.
				json.put("Name", edt_Item.getText().toString());

				String response = json.toString();
				StringEntity entity = new StringEntity(response, "UTF-8");
				httppost.setEntity(entity);
				HttpResponse response1 = client.execute(httppost);
				statusCode = response1.getStatusLine().getStatusCode();
				
				respStr = EntityUtils.toString(response1.getEntity());
				System.out.println("OKAY!");
				

				 Log.i("***************", respStr);

			} catch (Exception e) {
				this.Error = e.getMessage();
				try {
					dialog.cancel();
				} catch (Exception e1) {
				}
			}
			return respStr;
		}

		protected void onPostExecute(String res) {
			dialog.cancel();
			if (res == null) {
				new SettingPopup(getActivity()).alertDialog(getString(R.string.api_error));
				return;
			}
			try{
				JSONObject object = new JSONObject(res);
				int resultstatus = object.getInt("ApiResultStatus");
				
				if(resultstatus == 0){
					String resultstring = object.getString("Result");
					JSONObject jsonObject = new JSONObject(resultstring);
					int rowId = jsonObject.getInt("Id");
					
					// Only the exact string "OffLine" triggers the local copy; an empty offLine
					// creates the list on the server alone.
					if (offLine.equals("OffLine")) {
						insertInoffline(rowId);
					}
					
					// The field is cleared after insertInoffline has read the name, since that
					// method reads edt_Item again.
					edt_Item.setText("");
					
					String title = getResources().getString(R.string.shopping_list_created_successfully);
					
					new LongTaskShoppingList(true,title,R.drawable.alert_message_created).execute();
				}
				
			} catch(JSONException e){
				e.printStackTrace();
			} catch(Exception e){
				
			}
		}

	}
	/**
	 * Creates a list with no network. The background step does nothing, and onPostExecute inserts
	 * the row on the UI thread with server id 0, which the reconcile step in LongTaskShoppingList
	 * never deletes.
	 */
	class OfflineCreateShopping extends AsyncTask<String, String, String> {

		Dialog dialog;
		

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
			dialog.setContentView(R.layout.lay_progress);
			dialog.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			GifView gif = (GifView) dialog.findViewById(R.id.progressBar1);
			gif.setImageResource(R.drawable.homeslidebtnanimation);
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Reloads the parallel lists from the local table before the empty-state check below
			// reads allDataList.
			insertInoffline(0);
			SettingPopup popup = new SettingPopup(getActivity());
			popup.createSuccessDialog(getResources().getString(R.string.shopping_list_created_successfully));
			
			dialog.cancel();
			
			if (allDataList != null && allDataList.size() > 0) {
				relative_alert.setVisibility(View.GONE);
				txt_msg.setVisibility(View.GONE);
				img_alert.setVisibility(View.GONE);
				img_alert_bg.setVisibility(View.GONE);
			} else {
				relative_alert.setVisibility(View.VISIBLE);
				txt_msg.setVisibility(View.VISIBLE);
				img_alert.setVisibility(View.VISIBLE);
				img_alert_bg.setVisibility(View.VISIBLE);
			}
		}

	}
	
	/**
	 * Offline date sort of the rows already loaded. order_flag_date true uses the ascending date
	 * comparator and false the descending one, the reverse of how the online branch maps the flag
	 * to types "2" and "3".
	 */
	class OfflineShoppingList extends AsyncTask<String, String, String> {

		Dialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
			dialog.setContentView(R.layout.lay_progress);
			dialog.getWindow().clearFlags( WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			GifView gif = (GifView) dialog.findViewById(R.id.progressBar1);
			gif.setImageResource(R.drawable.homeslidebtnanimation);
			dialog.setCancelable(true);
			dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			try {
				if(allDataList.size()>1){			
					ArrayList unsorted = new ArrayList(allDataList);
					if(ConfigFIle.order_flag_date){
						
						Collections.sort(allDataList, new MyComparatorOfflineDateAsc());
					} else {
						
						Collections.sort(allDataList, new MyComparatorOfflineDateDesc());
					}
					reorderParallelLists(unsorted);
				}
				// The adapter is rebuilt after sorting so it is handed the reordered lists.
				adapter = new MyShopingListAdapter(allDataList,arrayListcbname, arrayListDate, listView_title,getActivity(), rowSelections,arrayListId);
				listView_title.setAdapter(adapter);
				adapter.notifyDataSetChanged();

				adapter.setOnEditShoppingClickListener(new EditShoppingCallback() {
					
					@Override
					public void editShopping(int position, String data) {
						editShoppingList(position,data);	
					}
					
					@Override
					public void deleteShopping(int position, String data) {
						deleteShoppingList(position,data);
					}
				});
			} catch (Exception e) {
			}

			// Dismissed after the try block, so the dialog also closes when sorting throws.
			dialog.dismiss();

		}

	}

	/**
	 * Resets both static sort flags so the next instance of this screen starts with false for
	 * each, matching its initial arrows.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		ConfigFIle.order_flag_date = false;
		ConfigFIle.order_flag1 = false;
	}
}
