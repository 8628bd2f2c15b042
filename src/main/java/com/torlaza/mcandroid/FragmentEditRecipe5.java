/*
 * Lets the user change which categories a recipe belongs to. On view creation it takes the
 * recipe's current category names from the shared CategoriesList, fetches every category from the
 * server with CategoryTask, sorts them and shows them through MyAdapter. MyAdapter keeps checked
 * rows as positions in its SparseBooleanArray. Saving, from the button or a confirmed back,
 * rebuilds those checks by matching names, turns the checked rows into a JSON array of Id and
 * Name, and sends it with SaveRecipeLongTask. On success that task rewrites the local category
 * rows and either returns to FragmentEditRecipe4 or finishes the activity. Nothing is marked as
 * checked until CategoryTask has built the adapter.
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
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torlaza.mcandroid.gif.GifView;
import com.torlaza.mcandroid.interfaces.PopupCallback;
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
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentEditRecipe5 extends Fragment{

	LinearLayout container ;
	Button Savebutton, backButton;
	MyAdapter adapter;
	ListView listView;

	String auth;

	JSONArray jsonArray;

	ActionBar actionBar;
	Context mContext;
	SettingPopup settingPopup;

	/**
	 * Server categories, filled and sorted by CategoryTask; an index into this list is the same
	 * number as the adapter row position and the key in mCheckStates.
	 */
	public static ArrayList<HashMap<String, Object>> catogerylist = new ArrayList<HashMap<String,Object>>();
	/**
	 * One placeholder Data per server category, cleared and refilled together with catogerylist.
	 */
	public static ArrayList<Data> selectedlist = new ArrayList<Data>();

	/**
	 * HashMaps whose "ins_text" holds the name of a category attached to the recipe; rows are
	 * matched to catogerylist entries by name only, never by id.
	 */
	public static ArrayList CategoriesList;
	boolean startingTheActivity = true;
	
	String user_email; 
	SharedPreferences preferences;
	String type;
	DBHelper dbHelper;
	int recipe_id;
	String recipe_name;
	String savetag ;
	/**
	 * "edit" makes backpressed ask whether to save first; any other value goes straight back to
	 * step four.
	 */
	String mode = "edit";
	ImageView header_save_icon;

	/**
	 * setRetainInstance(true) in onCreateView keeps this instance across configuration changes, so
	 * the values stored here stay with it.
	 */
	public FragmentEditRecipe5(Context cotext, int id,String name,String from){
		this.mContext = cotext;
		recipe_id = id;
		recipe_name = name;
		mode = from;
	}

	/**
	 * Leaves recipe_id at 0, recipe_name null and mode "edit"; mContext is filled from the
	 * activity in onCreateView.
	 */
	public FragmentEditRecipe5() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_create_recipe5, container,false);
		setRetainInstance(true);
		// Falls back to the hosting activity when no context was passed in.
		if (mContext == null) {
			mContext = getActivity();
		}
		dbHelper = new DBHelper(mContext);
		settingPopup = new SettingPopup(mContext);


		preferences = mContext.getSharedPreferences(ConfigFIle.PREFSNAME,
				Context.MODE_PRIVATE);
		// Both tasks send this value unchanged as the Authorization header.
		auth = preferences.getString("auth", "");
		user_email = preferences.getString("user_email", "");


		TextView header = (TextView)rootView.findViewById(R.id.txt_login);
		header.setText(getString(R.string.edit_recipe_5));

		header_save_icon = (ImageButton)rootView.findViewById(R.id.btn_save5);

		Savebutton = (Button)rootView.findViewById(R.id.submitbtn);//save button


		// Tapping the header text behaves like the back action.
		header.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				backpressed();
			}
		});

		listView = (ListView) rootView.findViewById(R.id.listView1);

		// The cast needs element 4 of detailList to be a list of HashMaps with an "ins_text" key;
		// get returns the list itself, so additions and removals here are seen through detailList
		// too.
		CategoriesList = (ArrayList) FragmentCreateRecipe5.detailList.get(4);
		// When offline the list is never loaded and adapter stays null, so later saves treat every
		// row as unchecked.
		if(Utils.isInternetAvailable(mContext)){
			new CategoryTask().execute();
		}
		else{
			settingPopup.alertDialog(getResources().getString(R.string.need_online_access));
		}

		Savebutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// SaveRecipeLongTask reads this after success: "next" finishes the activity,
				// "back" returns to step four.
				savetag = "next" ;

				jsonArray = new JSONArray();

				// mark the categories already attached to the recipe as checked
				for (int i = 0; i < FragmentEditRecipe5.CategoriesList.size(); i++) {
					// Example: if CategoriesList holds "Soup" and catogerylist position 3 is
					// "Soup", mCheckStates gets 3 set to true; every catogerylist entry with a
					// matching name is marked.
					for (int j = 0; j < FragmentEditRecipe5.catogerylist.size(); j++) {
						String nameString = ((HashMap)FragmentEditRecipe5.CategoriesList.get(i)).get("ins_text").toString();
						String CatNameString = ((HashMap)FragmentEditRecipe5.catogerylist.get(j)).get("name").toString();
						
						if (adapter != null && nameString.equals(CatNameString)) {
							adapter.mCheckStates.put(j, true);
						}
					}
				}
				
				for (int i = 0; i < catogerylist.size(); i++) {
					// This relies on the adapter that CategoryTask created. Row indexes match
					// catogerylist positions. Without it (no load), no row counts as checked.
					if(adapter != null && adapter.mCheckStates.get(i)){
						try {
							JSONObject obj = new JSONObject();
							HashMap<String, Object> catergoryObject = catogerylist.get(i);
							// The id was stored with getInt, so the cast succeeds for loaded
							// entries; any failure only skips this row and logs it.
							int id = (Integer) catergoryObject.get("id");
							String name = catergoryObject.get("name").toString();
							obj.put("Id", id);
							obj.put("Name", name);	
							jsonArray.put(obj);
						} catch (Exception e) {
							Log.e("Error at load the list", e.getMessage());
						}	
					}
				}

				if(Utils.isInternetAvailable(mContext)){
					Cursor cat_cursor=dbHelper.getRecipe5CategoryDataFromLocalid(user_email,recipe_id);
					// A status of "a" found in the first stored row is carried over to every newly
					// inserted row; in all other cases, including no stored rows, the rows get
					// "e".
					String status_cat="e";
					if(cat_cursor.moveToFirst()){ 
						String status=cat_cursor.getString(4);
						if(status.equals("a")){status_cat="a";}
					}
					if(cat_cursor!=null&&!cat_cursor.isClosed())
					{
						cat_cursor.close();
					}
					
					// All local rows for this recipe are deleted first so unchecked categories
					// disappear; only the checked ones are inserted again below.
					dbHelper.deleteCategoryData(user_email,recipe_id);
					
					for (int i = 0; i < catogerylist.size(); i++) {
						if(adapter != null && adapter.mCheckStates.get(i)){
							try {
								HashMap<String, Object> catergoryObject = catogerylist.get(i);
								int id = (Integer) catergoryObject.get("id");
								String name = catergoryObject.get("name").toString();
								dbHelper.insertInRecipe5CategoryData(id, recipe_id,user_email,name,recipe_name,status_cat);
								
								System.out.println();
							} catch (Exception e) {
							}	
						}
					}
					// The request runs after the local write; on success SaveRecipeLongTask
					// rewrites the same rows again with status "e".
					new SaveRecipeLongTask().execute();
				}
				else{
					settingPopup.alertDialog(getResources().getString(R.string.need_online_access));

				}

			}
		});

		return rootView;
	}



	/**
	 * In "edit" mode a yes/no popup decides: yes rebuilds jsonArray exactly like the save button
	 * but with savetag "back" and without touching the local table first, and no opens step four
	 * without saving. Any other mode opens step four at once.
	 */
	public void backpressed() {

		if(mode.equals("edit")){
			
			final SettingPopup popup = new SettingPopup(getContext());
			popup.PopupMsgAllExit(getString(R.string.save_alert),
					R.drawable.alert_save,getString(R.string.yes),getString(R.string.no),new PopupCallback() {
						
						@Override
						public void popupButtonCallback() {
							// The popup is released before the save work starts.
							popup.release();
							
							savetag = "back";
							jsonArray = new JSONArray();
							
							for (int i = 0; i < FragmentEditRecipe5.CategoriesList.size(); i++) {
								for (int j = 0; j < FragmentEditRecipe5.catogerylist.size(); j++) {
									String nameString = ((HashMap)FragmentEditRecipe5.CategoriesList.get(i)).get("ins_text").toString();
									String CatNameString = ((HashMap)FragmentEditRecipe5.catogerylist.get(j)).get("name").toString();
									
									if (adapter != null && nameString.equals(CatNameString)) {
										adapter.mCheckStates.put(j, true);
									}
								}
							}
								
							for (int i = 0; i < catogerylist.size(); i++) {
								if(adapter != null && adapter.mCheckStates.get(i)){
									try {
										JSONObject obj = new JSONObject();
										HashMap<String, Object> catergoryObject = catogerylist.get(i);
										int id = (Integer) catergoryObject.get("id");
										String name = catergoryObject.get("name").toString();
										obj.put("Id", id);
										obj.put("Name", name);	
										jsonArray.put(obj);
									} catch (Exception e) {
										Log.e("Error at load the list", e.getMessage());
									}	
								}
							}
							if(Utils.isInternetAvailable(mContext))
								new SaveRecipeLongTask().execute();
							else
								settingPopup.alertDialog(getResources().getString(R.string.need_online_access));
							
							
						}
					} , new PopupCallback() {
						
						@Override
						public void popupButtonCallback() {
							// Returns to step four in edit mode without sending the current
							// checks.
							FragmentEditRecipe4 fragmentEditRecipe4 = new FragmentEditRecipe4(mContext,recipe_id,recipe_name,"edit");
							getActivity().getSupportFragmentManager().beginTransaction()
							.replace(R.id.frame_container, fragmentEditRecipe4).commit();
							
						}
					});
			
		}
		else{
			FragmentEditRecipe4 fragmentEditRecipe4 = new FragmentEditRecipe4(mContext,recipe_id,recipe_name,"edit");
			getActivity().getSupportFragmentManager().beginTransaction()
			.replace(R.id.frame_container, fragmentEditRecipe4).commit();
		}
	}

	/**
	 * Shows one checkbox row per catogerylist entry. mCheckStates is what the save code reads, but
	 * getView forces a row checked whenever its name is in CategoriesList, so clicks also add or
	 * remove names there to keep the two consistent.
	 */
	class MyAdapter extends BaseAdapter  implements CompoundButton.OnCheckedChangeListener{

		TextView tv,tv1;
		private LayoutInflater mInflater;
		CheckBox cb;



		// create a set of ids for holding the checked status of the items
		private SparseBooleanArray mCheckStates;
		public MyAdapter() {
			// The size is only an initial capacity; any position never set reads as false.
			mCheckStates = new SparseBooleanArray(catogerylist.size());
			mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public int getCount() {
			return catogerylist.size();
		}

		@Override
		public Object getItem(int position) { 
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) { 

			// Rows are recycled, so the tag, text, check state and listeners are set again on
			// every bind for the current position.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.create_recipe5_listrow, null);
			}
			tv = (TextView) convertView.findViewById(R.id.cat_titletv);
			cb = (CheckBox) convertView.findViewById(R.id.cat_checkbox);
			
			final HashMap<String, Object> catergoryObject = catogerylist.get(position);
			tv.setText(catergoryObject.get("name").toString());
			cb.setTag(position);
			cb.setChecked(mCheckStates.get(position, false));


			// A matching name overrides a false stored in mCheckStates; this is why unchecking
			// must also remove the name from CategoriesList.
			for (int i = 0; i < FragmentEditRecipe5.CategoriesList.size(); i++) {
				String nameString = ((HashMap)FragmentEditRecipe5.CategoriesList.get(i)).get("ins_text").toString();
				String CatNameString = catergoryObject.get("name").toString();
				
				if (nameString.equals(CatNameString)) {
					 cb.setChecked(true);
					 mCheckStates.put(position, true);
				}
			}
			
			

			cb.setOnCheckedChangeListener(this);
			
			cb.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// A CheckBox toggles itself before its click listener runs, so
					// CategoryisChecked already holds the new state set by the listener below.
					if (CategoryisChecked) {
						
						HashMap<String, Object> catSaveObj=new HashMap<String, Object>();
						catSaveObj.put("ins_text", catergoryObject.get("name").toString());
						// Recording the name keeps the row checked when getView binds it again.
						FragmentEditRecipe5.CategoriesList.add(catSaveObj);
						
						Log.d("CategoriesList",CategoriesList.toString());
						
						
						mCheckStates.put(position, true);
						
						
						Log.e("click", "agregado");
						
						
					} else {
						
						mCheckStates.put(position, false);
						
						Log.e("click", "eliminado");
						
						// Removes the entries with this row's name so getView no longer forces the
						// row checked.
						for (int i = 0; i < FragmentEditRecipe5.CategoriesList.size(); i++) {
							String nameString = ((HashMap)FragmentEditRecipe5.CategoriesList.get(i)).get("ins_text").toString();
							String CatNameString = catergoryObject.get("name").toString();
							
							if (nameString.equals(CatNameString)) {
								FragmentEditRecipe5.CategoriesList.remove(i);
							}
						}
						
						// Re-marks every row whose name is still in CategoriesList, then redraws
						// the list so all rows reflect the result.
						for (int i = 0; i < FragmentEditRecipe5.CategoriesList.size(); i++) {
							for (int j = 0; j < FragmentEditRecipe5.catogerylist.size(); j++) {
								String nameString = ((HashMap)FragmentEditRecipe5.CategoriesList.get(i)).get("ins_text").toString();
								String CatNameString = ((HashMap)FragmentEditRecipe5.catogerylist.get(j)).get("name").toString();
								
								if (nameString.equals(CatNameString)) {
									
									 mCheckStates.put(j, true);
								}
							}
						}
						notifyDataSetChanged();


					}
				}
			});

			// This listener replaces the one set just above and is the one left on the box; it
			// only records the latest state for the click handler.
			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					CategoryisChecked=isChecked;
				}
			});

			return convertView;
		}

		/**
		 * One field shared by all rows; it holds whatever state the most recently changed checkbox
		 * reported.
		 */
		boolean CategoryisChecked;
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		}
		/**
		 * Reads a row's stored state, treating unset positions as unchecked; toggle flips it
		 * through setChecked.
		 */
		public boolean isChecked(int position) {
			return mCheckStates.get(position, false);
		}

		public void setChecked(int position, boolean isChecked) {
			mCheckStates.put(position, isChecked);

		}
		public void toggle(int position) {
			setChecked(position, !isChecked(position));
		}
	}

	/**
	 * Loads all categories with a non-cancelable progress dialog and, when the server reports
	 * success, replaces catogerylist and selectedlist, sorts them and installs a new adapter.
	 */
	class CategoryTask extends AsyncTask<String, String, String> {
		String respStr;

		/**
		 * Stays -1 when the request throws, so the 401 branch is skipped.
		 */
		int statusCode = -1;
		Dialog dialog;
		private String Error=null;
		String msg,code;

		@Override
		protected void onPreExecute() {
			dialog = new Dialog(getActivity(),
                    R.style.CustomDialogTheme);
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialog.setContentView(R.layout.lay_progress);
            GifView gifView = (GifView) dialog.findViewById(R.id.progressBar1);
			gifView.setImageResource(R.drawable.homeslidebtnanimation);//set GIF file            
            dialog.setCancelable(false);
            dialog.show();    

		}

		@Override
		protected String doInBackground(String... params) {
			HttpClient httpclient = new DefaultHttpClient();
			httpclient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, System.getProperty("http.agent"));

			HttpGet httpGet = new HttpGet("https://api.recipebox.example/api/category");
			httpGet.setHeader("Authorization", auth);
			try {

				HttpResponse response = httpclient.execute(httpGet);

				statusCode = response.getStatusLine().getStatusCode();

				respStr = EntityUtils.toString(response.getEntity());
				System.out.println("OKAY!");
				Log.i("***************", respStr);
			} catch (Exception e) {
				Error=e.getMessage();
				try {dialog.cancel();} catch (Exception ex) {}
			}
			return respStr;
		}

		@Override
		protected void onPostExecute(String result) {
			dialog.cancel();
			try {

				// A 401 clears the saved auth and opens LoginActivity in a new, cleared task; the
				// response is still parsed afterwards.
				if (statusCode == 401) {
					preferences.edit().putString("auth", "").commit();

					Intent intent = new Intent(mContext, LoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					getActivity().startActivity(intent);
				}
				// When the request failed, result is null, parsing throws and the catch below
				// leaves the current list and adapter untouched.
				JSONObject json = new JSONObject(result);
				// Only an ApiResultStatus of 0 counts as success; any other value changes nothing.
				String ApiResultStatus = json.getInt("ApiResultStatus") == 0 ? "success"
						: "failed";

						if (ApiResultStatus.equals("success")){
							catogerylist.clear();
							selectedlist.clear();

							JSONArray Resuslt = json.getJSONArray("Result");

							for (int i = 0; i < Resuslt.length(); i++) {
								JSONObject object = Resuslt.getJSONObject(i);
								selectedlist.add(new Data("NOT SELECT", false, false));
								HashMap<String, Object> catergoryObject = new HashMap<String, Object>();

								catergoryObject.put("id", object.getInt("Id"));
								catergoryObject.put("name", object.getString("Name"));
								catergoryObject.put("system", object.getBoolean("System"));
								try {
									// A missing "Recipes" field or the literal text "null" is
									// stored as an empty string.
									String records= object.getString("Recipes");
									if (records.equals("null"))
										catergoryObject.put("Recipes", "");
									else
										catergoryObject.put("Recipes", records);
								} catch (Exception e) {
									catergoryObject.put("Recipes", "");
								}
								catergoryObject.put("mod_date", object.getString("LastModified"));

								catogerylist.add(catergoryObject);
							}

							// Sorting happens before the adapter is built, so check positions
							// refer to the sorted order.
							Collections.sort(catogerylist,new MyComparatorAscForCategory());
						
							// A new adapter starts with no stored checks; getView then checks rows
							// again from CategoriesList.
							adapter = new MyAdapter();
							listView.setAdapter(adapter);
						}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends the checked categories to the server with a PUT and a progress dialog. On success it
	 * replaces the local category rows and navigates according to savetag.
	 */
	class SaveRecipeLongTask extends AsyncTask<String, String, String> {
		String respStr;

		int statusCode = -1;
		/**
		 * Built when the task object is created, using the recipe_id of that moment.
		 */
		String url = "https://api.recipebox.example/api/recipe/"+recipe_id+"/category";
		Dialog dialog;
		private String Error=null;
		String msg,code;

		@Override
		protected void onPreExecute() {
			dialog = new Dialog(getActivity(),
                    R.style.CustomDialogTheme);
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialog.setContentView(R.layout.lay_progress);
            GifView gifView = (GifView) dialog.findViewById(R.id.progressBar1);
			gifView.setImageResource(R.drawable.homeslidebtnanimation);//set GIF file            
            dialog.setCancelable(false);
            dialog.show();     

		}

		@Override
		protected String doInBackground(String... params) {
			HttpClient httpclient = new DefaultHttpClient();
			httpclient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, System.getProperty("http.agent"));

			HttpPut httpGet = new HttpPut(url);
			httpGet.setHeader("Authorization", auth);
			httpGet.setHeader("Content-Type", "application/json");

			try {
				// jsonArray is built by the caller just before execute, for example
				// [{"Id":7,"Name":"Soup"}]; an empty array is sent when nothing is checked.
				String instruction = jsonArray.toString();	
				StringEntity stringEntity = new StringEntity(instruction, "UTF-8");
				httpGet.setEntity(stringEntity);                
				HttpResponse response = httpclient.execute(httpGet);
				statusCode = response.getStatusLine().getStatusCode();
				respStr = EntityUtils.toString(response.getEntity());
				System.out.println("OKAY!");
				Log.i("***************", respStr);
			} catch (Exception e) {
				Error=e.getMessage();
				try {dialog.cancel();} catch (Exception ex) {}
			}
			return respStr;
		}

		@Override
		protected void onPostExecute(String result) {
			dialog.cancel();
			// Same 401 handling as CategoryTask: the saved auth is cleared and the login screen is
			// opened.
			if (statusCode == 401) {
				preferences.edit().putString("auth", "").commit();

				Intent intent = new Intent(mContext, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				getActivity().startActivity(intent);
			}
			try {
				JSONObject json = new JSONObject(result);
				String ApiResultStatus = json.getInt("ApiResultStatus") == 0 ? "success" : "failed";
				if (ApiResultStatus.equals("success")){
					
					// On success every local row is rewritten with status "e", replacing any "a"
					// carried over by the save button.
					dbHelper.deleteCategoryData(user_email,recipe_id);
					for (int i = 0; i < catogerylist.size(); i++) {
						if(adapter != null && adapter.mCheckStates.get(i)){
							try {
								HashMap<String, Object> catergoryObject = catogerylist.get(i);
								int id = (Integer) catergoryObject.get("id");
								String name = catergoryObject.get("name").toString();
								dbHelper.insertInRecipe5CategoryData(id, recipe_id,user_email,name,recipe_name,"e");
								System.out.println();
							} catch (Exception e) {
							}	
						}
					}
					
					// "back" returns to step four; otherwise the shared CategoriesList is cleared,
					// ConfigFIle.edit is set and the activity is finished.
					if(savetag.equals("back")){
						FragmentEditRecipe4 fragmentEditRecipe4 = new FragmentEditRecipe4(mContext,recipe_id,recipe_name,"edit");
						getActivity().getSupportFragmentManager().beginTransaction()
						.replace(R.id.frame_container, fragmentEditRecipe4).commit();
					}
					else
					{
						CategoriesList.clear();
						ConfigFIle.edit = true;
						getActivity().finish();
					}
					
				}
			}

			catch (Exception e) {
				// Reached on a null or unparsable response or a failure while navigating; the user
				// sees a generic error alert.
				e.printStackTrace();
				settingPopup.alertDialog(getResources().getString(R.string.something_went_wrong));
			}
		}        
	}
}
