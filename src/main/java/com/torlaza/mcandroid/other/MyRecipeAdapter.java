/*
 * Binds recipe rows to the list_adapter layout and opens a FragmentDetailRecipe when a row is
 * tapped. Each row's name, date, type and id are read from the HashMap at that position in
 * allDataList, and its highlight from the Data at the same position in datas. A long press marks
 * only that row's Data as selected, redraws the list and passes the shown name to the registered
 * CallbackListener. The inner task fetches one recipe by recipe_id, which a prior tap sets. It
 * then refills FragmentCreateRecipe5.detailList with seven lists in a fixed order before showing
 * the detail fragment.
 */
package com.torlaza.mcandroid.other;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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

import com.torlaza.mcandroid.ConfigFIle;
import com.torlaza.mcandroid.FragmentCreateRecipe5;
import com.torlaza.mcandroid.FragmentDetailRecipe;
import com.torlaza.mcandroid.LoginActivity;
import com.torlaza.mcandroid.R;
import com.torlaza.mcandroid.gif.GifView;
import com.raltaria.database.DBHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class MyRecipeAdapter extends BaseAdapter {
	Context context;
	DBHelper dbHelper;
	/**
	 * Each element is a HashMap with "id", "name", "date" and "type" keys, indexed by list
	 * position.
	 */
	ArrayList allDataList;
	ArrayList<String> arrayListid, arrayList, arrayListDate;
	ArrayList<Integer> arraylistType;
	SharedPreferences preferences;
	LinearLayout linearLayout;
	View convertVW;
	Fragment fragment;
	String auth, user_email;
	/**
	 * rec_id, recipe_id and recipe_name are overwritten on every row tap; SaveFinalTask reads them
	 * later, so it always works on the most recently tapped row.
	 */
	int rec_id;
	String recipe_id, recipe_name;
	ListView listView_title;
	Activity activity;
	/**
	 * One Data per row holding its selection flag; getView reads it at the row position, so it
	 * must be at least as long as arrayList.
	 */
	ArrayList<Data> datas;
	/**
	 * Stays null until setCallbackListener is called; notifyItemLongPressed checks for that.
	 */
	CallbackListener callbackListener = null;
	  
	public interface CallbackListener{
	    public void onItemLongPressed(String name);
	}
	public MyRecipeAdapter() {

	}

	public MyRecipeAdapter(Context context, ArrayList allDataList,
			ArrayList<String> arrayListid, ArrayList<String> arrayList,
			ArrayList<Integer> arraylistType, ArrayList<String> arrayListDate,
			ListView listView_title, Activity activity, ArrayList<Data> datas) {
		this.context = context;
		this.allDataList = allDataList;
		this.arrayListid = arrayListid;
		this.arrayList = arrayList;
		this.listView_title = listView_title;
		this.arraylistType = arraylistType;
		this.arrayListDate = arrayListDate;
		this.activity = activity;
		this.datas = datas;
		dbHelper = new DBHelper(this.context);
		preferences = this.context.getSharedPreferences(ConfigFIle.PREFSNAME,
				Context.MODE_PRIVATE);
		// Missing keys fall back to empty strings; auth is sent unchanged as the Authorization
		// header by SaveFinalTask.
		auth = preferences.getString("auth", "");
		user_email = preferences.getString("user_email", "");

	}
	/**
	 * Stays 0 when the first constructor is used, and is passed unchanged into every
	 * FragmentDetailRecipe this adapter creates.
	 */
	int cookBookTypeId = 0;
	public MyRecipeAdapter(Context context, ArrayList allDataList,
			ArrayList<String> arrayListid, ArrayList<String> arrayList,
			ArrayList<Integer> arraylistType, ArrayList<String> arrayListDate,
			ListView listView_title, Activity activity, ArrayList<Data> datas , int cookBookTypeId) {
		this.context = context;
		this.allDataList = allDataList;
		this.arrayListid = arrayListid;
		this.arrayList = arrayList;
		this.listView_title = listView_title;
		this.arraylistType = arraylistType;
		this.arrayListDate = arrayListDate;
		this.activity = activity;
		this.datas = datas;
		dbHelper = new DBHelper(this.context);
		preferences = this.context.getSharedPreferences(ConfigFIle.PREFSNAME,
				Context.MODE_PRIVATE);
		auth = preferences.getString("auth", "");
		user_email = preferences.getString("user_email", "");
		this.cookBookTypeId = cookBookTypeId;

	}

	@Override
	public int getCount() {
		// The row count comes from arrayList, but getView indexes allDataList and datas by the
		// same position, so both need at least as many entries.
		return arrayList.size();
	}

	@Override
	public StateListItem getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(context.LAYOUT_INFLATER_SERVICE);
			// A view is inflated only when the list has none to recycle, so the rest of getView
			// must reset every field it sets.
			convertView = vi.inflate(R.layout.list_adapter, null);
			convertVW = convertView;
		}
		linearLayout = (LinearLayout) convertView
				.findViewById(R.id.linearLayout1);

		final TextView tv_name = (TextView) convertView
				.findViewById(R.id.tv_name);
		TextView tv_date = (TextView) convertView.findViewById(R.id.tv_date);
		ImageView type_image = (ImageView) convertView
				.findViewById(R.id.type_image);

		HashMap map = (HashMap) allDataList.get(position);
		tv_name.setText(map.get("name").toString());
		tv_date.setText(map.get("date").toString());
		// The cast fails with a NullPointerException if "type" is missing, or a ClassCastException
		// if it is not an Integer. A value of 2 shows the icon. Any other value hides it with
		// INVISIBLE, which keeps its space so names line up.
		if (((Integer) map.get("type")).intValue() == 2) {
			type_image.setVisibility(View.VISIBLE);
		} else {
			type_image.setVisibility(View.INVISIBLE);
		}

		AdapterView.OnItemClickListener listachechange = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				view.setSelected(true);
			}
		};
		// This listener is installed on the whole ListView each time a row is bound, replacing the
		// previous one.
		listView_title.setOnItemClickListener(listachechange);

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println();

				// Guards the lookup below against an empty allDataList.
				if (allDataList.size() > 0) {

					HashMap recipe_details = (HashMap) allDataList
							.get(position);
					recipe_id = recipe_details.get("id").toString();
					// parseInt throws NumberFormatException if the stored id is not a decimal
					// integer, for example "12a".
					rec_id = Integer.parseInt(recipe_id);
					recipe_name = recipe_details.get("name").toString();
					
					// Both branches build and show the same fragment, so connectivity does not
					// change what a tap opens.
					if(com.torlaza.mcandroid.Utils.isInternetAvailable(context))
					{
						// The cast requires context to be a FragmentActivity; any other Context
						// throws ClassCastException here.
						FragmentDetailRecipe mFragment = new FragmentDetailRecipe(
								context, rec_id, recipe_name ,cookBookTypeId);
						((FragmentActivity) context)
								.getSupportFragmentManager()
								.beginTransaction()
								.replace(R.id.frame_container, mFragment)
								.commit();
					}
					else
					{
						FragmentDetailRecipe mFragment = new FragmentDetailRecipe(
								context, rec_id, recipe_name ,cookBookTypeId);
						((FragmentActivity) context)
								.getSupportFragmentManager()
								.beginTransaction()
								.replace(R.id.frame_container, mFragment)
								.commit();
					}
				}

			}

		});
		convertView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// The name is taken from the row's TextView rather than from allDataList.
				String recipeName = tv_name.getText().toString();
				notifyItemLongPressed(recipeName);
				// Clearing every flag before setting this one keeps at most one row selected;
				// notifyDataSetChanged then rebinds visible rows so their backgrounds follow the
				// flags.
				for (int i = 0; i < datas.size(); i++) {
					datas.get(i).setSelected(false);
				}
				datas.get(position).setSelected(true);
				notifyDataSetChanged();
				v.setSelected(true);
				// Returning true consumes the long press, so the click listener does not also
				// fire.
				return true;
			}
		});

		// Both branches set the background because a recycled view still carries the previous
		// row's background.
		if (datas.get(position).isSelected()) {
			linearLayout.setBackgroundResource(R.drawable.selecthover);

		} else {
			// View.setBackground exists only from API 16; older releases use
			// setBackgroundDrawable.
			if (Build.VERSION.SDK_INT >= 16) {
				linearLayout.setBackground(null);
			} else {
				linearLayout.setBackgroundDrawable(null);
			}

		}

		return convertView;
	}

	class SaveFinalTask extends AsyncTask<String, String, String> {
		String respStr, code, msg;
		/**
		 * Stays -1 when execute throws, so the 401 branch cannot run after a network failure.
		 */
		int statusCode = -1;
		private String Error = null;
		Dialog dialog;

		/**
		 * Shows a non-cancelable progress dialog on the UI thread before the request starts.
		 */
		protected void onPreExecute() {
			dialog = new Dialog(context, R.style.CustomDialogTheme);
			dialog.setContentView(R.layout.lay_progress);
			GifView progressbar = (GifView) dialog
					.findViewById(R.id.progressBar1);
			progressbar.setImageResource(R.drawable.homeslidebtnanimation);
			dialog.setCancelable(false);
			dialog.show();
		}

		/**
		 * Returns null when the request throws. The JSONObject constructor in onPostExecute then
		 * throws, and the catch block only prints the trace.
		 */
		protected String doInBackground(String... params) {
			HttpClient client = new DefaultHttpClient();
			client.getParams().setParameter(CoreProtocolPNames.USER_AGENT,
					System.getProperty("http.agent"));

			// recipe_id is appended directly, so a row must have been tapped before the task runs.
			final String url = "https://staging.cookbook.example/api/recipe/" + recipe_id;
			HttpGet get = new HttpGet(url);

			get.setHeader("Authorization", auth);
			try {

				HttpResponse resp = client.execute(get);
				statusCode = resp.getStatusLine().getStatusCode();
				respStr = EntityUtils.toString(resp.getEntity());
				System.out.println("OKAY!");
				Log.i("***************", respStr);

			} catch (Exception e) {
				Error = e.getMessage();
				try {
					dialog.cancel();
				} catch (Exception e2) {

				}
			}

			return respStr;
		}

		protected void onPostExecute(String result) {
			dialog.cancel();
			try {
				// A 401 clears the stored auth and starts LoginActivity. The flags start it in a
				// fresh task and clear the existing one.
				if (statusCode == 401) {
					preferences.edit().putString("auth", "").commit();
					Intent intent = new Intent(context, LoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					context.startActivity(intent);
				}

				JSONObject jso = new JSONObject(result);
				// Only an ApiResultStatus of 0 touches detailList; any other value leaves it as it
				// was.
				if (jso.getInt("ApiResultStatus") == 0) {
					// detailList is static and shared; clearing it first means it holds only this
					// recipe. Its entries are, in order: core fields, ingredients, instructions,
					// images, categories, cookbooks and cuisine.
					FragmentCreateRecipe5.detailList.clear();
					String Result = jso.getString("Result");
					JSONObject js = new JSONObject(Result);
					// A positional list: index 0 is Id, 1 Name, 2 Description and so on, up to 13
					// ServingIdeas, matching the add calls below.
					ArrayList dataList = new ArrayList();

					int Id = js.getInt("Id");
					String Name = js.getString("Name");
					String Description = js.getString("Description");
					String Yield = js.getString("Yield");
					String YieldUnit = js.getString("YieldUnit");
					String Servings = js.getString("Servings");
					String PrepTime = js.getString("PrepTime");
					String TotalTime = js.getString("TotalTime");
					String CookTime = js.getString("CookTime");
					String Author = js.getString("Author");
					String Source = js.getString("Source");
					String Copyright = js.getString("Copyright");
					String Notes = js.getString("Notes");
					String ServingIdeas = js.getString("ServingIdeas");
					dataList.add(Id);
					dataList.add(Name);
					dataList.add(Description);
					dataList.add(Yield);
					dataList.add(YieldUnit);
					dataList.add(Servings);
					dataList.add(PrepTime);
					dataList.add(TotalTime);
					dataList.add(CookTime);
					dataList.add(Author);
					dataList.add(Source);
					dataList.add(Copyright);
					dataList.add(Notes);
					dataList.add(ServingIdeas);

					FragmentCreateRecipe5.detailList.add(dataList);

					// Reading the array with getString and reparsing it accepts both an embedded
					// JSON array and an array encoded as a string.
					String IngredientsStr = js.getString("Ingredients");
					JSONArray ingredientsArray = new JSONArray(IngredientsStr);

					ArrayList dataList_ing = new ArrayList();

					for (int i = 0; i < ingredientsArray.length(); i++) {
						HashMap map = new HashMap();
						JSONObject ing_obj = ingredientsArray.getJSONObject(i);
						int ingre_id = ing_obj.getInt("Id");
						String IngredientText = ing_obj
								.getString("IngredientText");
						String Code = ing_obj.getString("Code");
						double decimalAmount = ing_obj
								.getDouble("DecimalAmount");
						String Unit = ing_obj.getString("Unit");
						map.put("ing_id", ingre_id);
						map.put("ing_text", IngredientText);
						map.put("ing_code", Code);
						map.put("ing_amount", decimalAmount);
						map.put("ing_Unit", Unit);
						dataList_ing.add(map);
					}
					FragmentCreateRecipe5.detailList.add(dataList_ing);

					String InstructionsStr = js.getString("Instructions");
					JSONArray inststruArray = new JSONArray(InstructionsStr);

					ArrayList dataList_ins = new ArrayList();

					for (int i = 0; i < inststruArray.length(); i++) {
						HashMap map = new HashMap();
						JSONObject ins_obj = inststruArray.getJSONObject(i);

						int ins_id = ins_obj.getInt("Id");
						String ins_Text = ins_obj.getString("Text");

						// Instruction ids are stored under "ing_id" and their text under
						// "ins_text".
						map.put("ing_id", ins_id);
						map.put("ins_text", ins_Text);

						dataList_ins.add(map);
					}

					FragmentCreateRecipe5.detailList.add(dataList_ins);
					String RecipeImagesStr = js.getString("RecipeImages");
					JSONArray RecipeImagesArray = new JSONArray(
							RecipeImagesStr);
					ArrayList dataList_image = new ArrayList();

					for (int i = 0; i < RecipeImagesArray.length(); i++) {
						HashMap map = new HashMap();
						JSONObject getone = RecipeImagesArray.getJSONObject(i);
						String attachImg = getone.getString("AttachedImage");
						// AttachedImage is itself parsed as a JSON object holding ImageUrl and
						// ThumbnailUrl.
						JSONObject OneImg = new JSONObject(attachImg);
						String ImageUrl = OneImg.getString("ImageUrl");
						String ThumbnailUrl = OneImg.getString("ThumbnailUrl");
						map.put("ThumbnailUrl", ThumbnailUrl);
						map.put("imageurl", ImageUrl);
						dataList_image.add(map);
					}
					FragmentCreateRecipe5.detailList.add(dataList_image);
					String CategoriesStr = js.getString("Categories");
					JSONArray catearray = new JSONArray(CategoriesStr);
					ArrayList dataList_category = new ArrayList();

					for (int i = 0; i < catearray.length(); i++) {
						HashMap map = new HashMap();
						JSONObject categ_obj = catearray.getJSONObject(i);

						int cat_id = categ_obj.getInt("Id");
						String ins_Text = categ_obj.getString("Name");

						map.put("cat_id", cat_id);
						// Category names are stored under "ins_text".
						map.put("ins_text", ins_Text);

						dataList_category.add(map);
					}
					FragmentCreateRecipe5.detailList.add(dataList_category);

					String CookbooksStr = js.getString("Cookbooks");
					JSONArray cookbooksArray = new JSONArray(CookbooksStr);

					ArrayList dataList_cookbooks = new ArrayList();

					for (int i = 0; i < cookbooksArray.length(); i++) {
						HashMap map = new HashMap();
						JSONObject cookbooks_obj = cookbooksArray
								.getJSONObject(i);

						int cookbooks_id = cookbooks_obj.getInt("Id");
						String cookbooks_Text = cookbooks_obj.getString("Name");

						map.put("cook_id", cookbooks_id);
						map.put("cook_name", cookbooks_Text);

						dataList_cookbooks.add(map);
					}
					FragmentCreateRecipe5.detailList.add(dataList_cookbooks);

					String CuisineStr = js.getString("Cuisine");
					ArrayList dataList_cousin = new ArrayList();
					// org.json's getString turns a JSON null into the text "null". In that case
					// this list stays empty, but it is still added, so detailList always reaches
					// seven entries on success.
					if (!CuisineStr.equals("null")) {
						HashMap map = new HashMap();
						JSONObject cousin_obj = new JSONObject(CuisineStr);

						int cousin_id = cousin_obj.getInt("Id");
						String cousin_Text = cousin_obj.getString("Name");

						map.put("cuisine_id", cousin_id);
						map.put("cuisine_name", cousin_Text);

						dataList_cousin.add(map);
					}
					FragmentCreateRecipe5.detailList.add(dataList_cousin);
					// The detail fragment is shown only after detailList is fully rebuilt.
					FragmentDetailRecipe mFragment = new FragmentDetailRecipe(
							context, rec_id, recipe_name ,cookBookTypeId);
					((FragmentActivity) context).getSupportFragmentManager()
							.beginTransaction()
							.replace(R.id.frame_container, mFragment).commit();

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void setCallbackListener(CallbackListener listener) {
		this.callbackListener = listener;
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
