/*
 * Edits the ordered instruction steps of an existing recipe, as one step of a multi-screen edit
 * flow. On creation it fills three static lists from RecipeDetail.instructionsList and keeps them
 * index-aligned: plain texts for upload, row maps for EditRecipe3Adapter, and instruction maps.
 * Steps can be added from the inline field or a dialog, and reordered by long-press drag. Save,
 * next and a confirmed back each record a savetag and, when steps exist and the device is online,
 * start SaveRecipeLongTask. That task uploads every line, rewrites the local database rows from
 * the server's reply and then navigates according to the savetag. SaveFinalTask instead fetches
 * the whole recipe and refills FragmentCreateRecipe5.detailList and the list.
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
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlaza.mcandroid.gif.GifView;
import com.torlaza.mcandroid.interfaces.PopupCallback;
import com.torlaza.mcandroid.other.EditRecipe3Adapter;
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
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentEditRecipe3 extends Fragment implements View.OnClickListener{

	/**
	 * Local database used after a successful upload to replace this recipe's stored instruction
	 * rows.
	 */
	DBHelper dbHelper;
	EditText textIn;
	RecyclerView listView;
	/**
	 * auth goes out as the Authorization header and user_email keys local rows; both come from
	 * preferences, with "" when absent.
	 */
	String auth, user_email;
	/**
	 * Instruction texts in display order; the upload numbers them from 1 in this order. The list
	 * is static, so it is shared by every instance and is cleared in onCreateView.
	 */
	public static ArrayList<String> arrayList = new ArrayList<String>();

	/**
	 * One map per shown row, with type INSTRUCTIONS and the step text under "subtitle"; each index
	 * matches the same index in arrayList.
	 */
	public static ArrayList arrayList2 = new ArrayList();
	/**
	 * Maps holding "ing_id" and "ins_text". onCreateView points this at RecipeDetail's list, so
	 * adds and swaps made here change that list too.
	 */
	public static ArrayList instructionsList = new ArrayList();
	SharedPreferences preferences;
	LinearLayout container;
	int index = 0;
	RelativeLayout header_more_icon_LinearLayout;
	SettingPopup settingPopup;
	ImageView addInstructions;




	ActionBar actionBar;
	ImageView header_save_icon;
	private RecyclerView.LayoutManager layoutManager;
	RecyclerView.Adapter adapter;

	/**
	 * Set to "save", "next" or "back" by the button that started the upload; SaveRecipeLongTask
	 * picks where to go next from it.
	 */
	String savetag;
	/**
	 * Only "edit" makes back ask whether to save first.
	 */
	String mode = "edit";
	String type, recipe_name;

	/**
	 * Server id of the recipe, used in both request URLs and to look up the local recipe id.
	 */
	int recipe_id;

	Context mContext;

	/**
	 * mContext may be null here; onCreateView then falls back to the hosting activity.
	 */
	public FragmentEditRecipe3(Context mContext, int recipe_id, String recipe_name, String mode){
		this.mContext = mContext;
		this.recipe_id = recipe_id;
		this.recipe_name = recipe_name;
		this.mode = mode;
	}

	/**
	 * Leaves mContext null, recipe_id 0 and mode "edit".
	 */
	public FragmentEditRecipe3() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_create_recipe3, container, false);
		// The instance survives configuration changes, so its fields are kept along with the
		// static lists.
		setRetainInstance(true);
		if (mContext == null) {
			mContext = getActivity();
		}
		dbHelper = new DBHelper(mContext);
		Button addtextbtn = (Button) rootView.findViewById(R.id.addtextbtn);
		textIn = (EditText) rootView.findViewById(R.id.addedittext);
		listView = (RecyclerView) rootView.findViewById(R.id.instuction_listview);
		listView.setHasFixedSize(true);
		layoutManager = new LinearLayoutManager(getContext());
		listView.setLayoutManager(layoutManager);

		preferences = mContext.getSharedPreferences(ConfigFIle.PREFSNAME, Context.MODE_PRIVATE);
		auth = preferences.getString("auth","");
		user_email = preferences.getString("user_email","");

		this.container = (LinearLayout) rootView.findViewById(R.id.addedittextLayout);
		settingPopup = new SettingPopup(getActivity());
		header_more_icon_LinearLayout = (RelativeLayout) getActivity().findViewById(R.id.header_more_icon_LinearLayout);
		// Clearing first keeps rows from an earlier instance from showing up next to the reloaded
		// ones.
		arrayList2.clear();
		arrayList.clear();

		final TextView txtLogin = (TextView) rootView.findViewById(R.id.txt_login);
		txtLogin.setText(getString(R.string.edit_recipe_3));
		txtLogin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				backpressed();
			}
		});
		Button submitbtn = (Button) rootView.findViewById(R.id.submitbtn);

		ImageButton btn_save5 = (ImageButton) rootView.findViewById(R.id.btn_save5);
		btn_save5.setVisibility(View.VISIBLE);
		// Only "ins_text" is read from each map. For example, source entries "Boil" and "Drain"
		// give arrayList ["Boil","Drain"] and two row maps in arrayList2.
		instructionsList = RecipeDetail.instructionsList;
		Log.d("instructionsList", instructionsList.toString());
		if(instructionsList.size()>0){
			arrayList.clear();
			Log.d("instructionsList", instructionsList.toString());
			for(int i = 0; i<instructionsList.size(); i++)
			{
				String text = (String) ((HashMap) instructionsList.get(i)).get("ins_text");
				HashMap<String, String> itemInfo2 = new HashMap<String, String>();
				itemInfo2.put("type","INSTRUCTIONS");
				itemInfo2.put("amount","");
				itemInfo2.put("unit","");
				itemInfo2.put("ingredient","");
				itemInfo2.put("preperation","");
				itemInfo2.put("subtitle",text);
				itemInfo2.put("text","");
				arrayList2.add(itemInfo2);
				arrayList.add(text);
			}
		}
		// The adapter is given arrayList2 itself, so later adds and swaps only need a notify call.
		adapter = new EditRecipe3Adapter(getActivity(), arrayList2, listView);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		btn_save5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				savetag = "save";
				// If the list is empty and the field has text, the text is added and the field is
				// cleared, so the next check cannot add it twice. For example, an empty list plus
				// "Stir" gives one entry, while a list of two plus "Stir" gives three; the field
				// is cleared either way.
				if(arrayList2.size()==0 && !textIn.getText().toString().equals("")){
					addTyped();
					textIn.setText("");
				}
				// With at least one step, any text still in the field is added too, then
				// everything is uploaded if online. An empty list skips the upload, closes the
				// activity and sets ConfigFIle.edit.
				if(arrayList2.size()>0){
					if(!textIn.getText().toString().equals("")){
						addTyped();
						textIn.setText("");
					}
					// When offline only an alert is shown, and the screen stays as it is.
					if(Utils.isInternetAvailable(mContext))
						new SaveRecipeLongTask().execute();
					else settingPopup.alertDialog(getResources().getString(R.string.need_online_access));
				}else{
					getActivity().finish();
					ConfigFIle.edit =true;
				}
			}
		});

		// Same flow as save, under savetag "next"; an empty list moves straight to step 4 without
		// uploading.
		submitbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				savetag = "next";
				// Same first check as the save button, so a lone typed step is not lost.
				if(arrayList2.size()==0 && !textIn.getText().toString().equals("")){
					addTyped();
					textIn.setText("");
				}
				if(arrayList2.size()>0){
					if(!textIn.getText().toString().equals("")){
						addTyped();
						textIn.setText("");
					}
					if(Utils.isInternetAvailable(mContext))
						new SaveRecipeLongTask().execute();
					else settingPopup.alertDialog(getResources().getString(R.string.need_online_access));
				}else{
					FragmentEditRecipe4 fragmentEditRecipe4 = new FragmentEditRecipe4(mContext, recipe_id, recipe_name, "edit");
					getActivity().getSupportFragmentManager().beginTransaction()
					.replace(R.id.frame_container, fragmentEditRecipe4).commit();
				}
			}
		});

		// The add icon is handled by this fragment's own onClick.
		addInstructions = (ImageView) rootView.findViewById(R.id.addInstructions);
		addInstructions.setOnClickListener(this);
		DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
		listView.addItemDecoration(divider);
		// Long-press drag reorders the instruction lists in step
		ItemTouchHelper touchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
			@Override
			public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder1) {
				int from = viewHolder.getAdapterPosition();
				int to = viewHolder1.getAdapterPosition();
				Collections.swap(arrayList, from, to);
				Collections.swap(arrayList2, from, to);
				Collections.swap(instructionsList, from, to);
				adapter.notifyItemMoved(from, to);
				return true;
			}

			// The swipe flags passed above are 0, so no swipe action is handled.
			@Override
			public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

			}

			// After a drop, every row is rebound so that what is shown matches the swapped lists.
			@Override
			public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
				super.clearView(recyclerView, viewHolder);
				adapter.notifyDataSetChanged();
			}

			@Override
			public boolean isLongPressDragEnabled() {
				return true;
			}

			// Nothing extra to do after a move; onMove already changed the data.
			@Override
			public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder viewHolder1, int toPos, int x, int y) {

			}
		});
		
		touchHelper.attachToRecyclerView(listView);

		return rootView;
	}

	/**
	 * Adds the text typed in the field as one more instruction, to the shown rows, the upload and
	 * the recipe's instruction list alike.
	 */
	void addTyped() {
		arrayList2.add(FragmentCreateRecipe3.instruction(textIn.getText().toString()));
		arrayList.add(textIn.getText().toString());
		HashMap<String, Object> itemInfo3 = new HashMap<String, Object>();
		// ing_id 1234 matches the value the dialog path uses; onCreateView only reads "ins_text"
		// back.
		itemInfo3.put("ing_id",1234);
		itemInfo3.put("ins_text",textIn.getText().toString());
		instructionsList.add(itemInfo3);
		adapter.notifyDataSetChanged();
	}

	/**
	 * In edit mode the user is asked first: yes runs the same add-and-upload flow as save under
	 * savetag "back", and no returns to step 2 without saving. Other modes return to step 2
	 * directly.
	 */
	public void backpressed() {
		savetag = "back";
		if(mode.equals("edit")){
			SettingPopup settingPopup = new SettingPopup(getContext());
			settingPopup.PopupMsgAllExit(getString(R.string.save_alert), R.drawable.alert_save, getString(R.string.yes), getString(R.string.no), new PopupCallback() {
				@Override
				public void popupButtonCallback() {
					// The popup is released before any upload or navigation starts.
					settingPopup.release();
					savetag = "back";
					if(arrayList2.size()==0 && !textIn.getText().toString().equals("")){
						addTyped();
						textIn.setText("");
					}
					if(arrayList2.size()>0){
						if(!textIn.getText().toString().equals("")){
							addTyped();
							textIn.setText("");
						}
						if(Utils.isInternetAvailable(mContext))
							new SaveRecipeLongTask().execute();
						else FragmentEditRecipe3.this.settingPopup.alertDialog(getResources().getString(R.string.need_online_access));
					}else{
						FragmentEditRecipe2 fragmentEditRecipe2 = new FragmentEditRecipe2(mContext, recipe_id, recipe_name, "edit");
						getActivity().getSupportFragmentManager().beginTransaction()
								.replace(R.id.frame_container, fragmentEditRecipe2).commit();
					}
				}
			}, new PopupCallback() {
				@Override
				public void popupButtonCallback() {
					// Leaving without saving keeps any local edits only in the static lists.
					FragmentEditRecipe2 fragmentEditRecipe2 = new FragmentEditRecipe2(mContext, recipe_id, recipe_name, "edit");
					getActivity().getSupportFragmentManager().beginTransaction()
							.replace(R.id.frame_container, fragmentEditRecipe2).commit();
				}
			});
		}else{
			FragmentEditRecipe2 fragmentEditRecipe2 = new FragmentEditRecipe2(mContext, recipe_id, recipe_name, "edit");
			getActivity().getSupportFragmentManager().beginTransaction()
					.replace(R.id.frame_container, fragmentEditRecipe2).commit();
		}
	}

	/**
	 * Fetches the whole recipe by GET and rebuilds FragmentCreateRecipe5.detailList in a fixed
	 * order: details, ingredients, instructions, images, categories, cookbooks, cuisine. It then
	 * refills the rows from the instructions.
	 */
	class SaveFinalTask extends AsyncTask<String, String, String>
	{
		private String Error = null;
		Dialog dialog;

		String msg,code,respStr;

		/**
		 * Stays -1 when the request throws, so neither the 401 branch nor any status test matches.
		 */
		int statusCode =-1;

		@Override
		protected void onPreExecute()
		{
			// The progress dialog cannot be dismissed by the user; it closes in onPostExecute.
			dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
			dialog.setContentView(R.layout.lay_progress);
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			GifView progressBar1 = (GifView) dialog.findViewById(R.id.progressBar1);
			progressBar1.setImageResource(R.drawable.homeslidebtnanimation);


			dialog.setCancelable(false);
			dialog.show();

		}

		@Override
		protected String doInBackground(String... urls) {
			HttpClient client = new DefaultHttpClient();
			client.getParams().setParameter("http.useragent", System.getProperty("http.agent"));

			String url = "https://api.recipe-service.example/api/recipe/"+recipe_id;

			HttpGet request = new HttpGet(url);


			request.setHeader("Authorization", auth);


			HttpResponse response = null;
			try {

				response = client.execute(request);
				statusCode = response.getStatusLine().getStatusCode();
				respStr = EntityUtils.toString(response.getEntity());
				System.out.println("OKAY!");
				Log.i("***************", respStr);
			} catch (Exception e) {
				// respStr stays null here, so parsing the result in onPostExecute fails and lands
				// in its catch.
				Error = e.getMessage();
				try{
					dialog.cancel();
				}catch(Exception e2){}

			}

			return respStr;
		}

		@Override
		protected void onPostExecute(String result) {

			dialog.cancel();
			try{
				// A 401 clears the stored auth and opens the login screen, and parsing is still
				// attempted afterwards.
				if(statusCode==401){
					preferences.edit().putString("auth", "").commit();
					Intent intent = new Intent(mContext, LoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}

				JSONObject jsonObj = new JSONObject(result);

				// Only ApiResultStatus 0 changes any list; any other status leaves everything as
				// it was.
				if (jsonObj.getInt("ApiResultStatus")==0) {

					arrayList2.clear();
					FragmentCreateRecipe5.detailList.clear();
					String resultString = jsonObj.getString("Result");


					JSONObject resultObject = new JSONObject(resultString);

					// Fourteen recipe fields in a fixed order; readers of detailList depend on
					// these positions.
					ArrayList itemInfo = new ArrayList();

					int Id = resultObject.getInt("Id");
					String Name = resultObject.getString("Name");
					String Description = resultObject.getString("Description");
					String Yield = resultObject.getString("Yield");
					String YieldUnit = resultObject.getString("YieldUnit");

					String Servings = resultObject.getString("Servings");
					String PrepTime = resultObject.getString("PrepTime");
					String TotalTime = resultObject.getString("TotalTime");
					String CookTime = resultObject.getString("CookTime");
					String Author = resultObject.getString("Author");

					String Source = resultObject.getString("Source");
					String Copyright = resultObject.getString("Copyright");
					String Notes = resultObject.getString("Notes");
					String ServingIdeas = resultObject.getString("ServingIdeas");

					itemInfo.add(Id);
					itemInfo.add(Name);
					itemInfo.add(Description);
					itemInfo.add(Yield);
					itemInfo.add(YieldUnit);
					itemInfo.add(Servings);
					itemInfo.add(PrepTime);
					itemInfo.add(TotalTime);
					itemInfo.add(CookTime);
					itemInfo.add(Author);
					itemInfo.add(Source);
					itemInfo.add(Copyright);
					itemInfo.add(Notes);
					itemInfo.add(ServingIdeas);
					FragmentCreateRecipe5.detailList.add(itemInfo);

					String Ingredients = resultObject.getString("Ingredients");
					JSONArray IngredientsArray = new JSONArray(Ingredients);

					ArrayList itemInfo2 = new ArrayList();
					for (int count = 0; count < IngredientsArray.length(); count++)
					{
						HashMap<String, Object> itemInfo3 = new HashMap<String, Object>();
						JSONObject jsonObj21 = IngredientsArray.getJSONObject(count);
						int ing_id = jsonObj21.getInt("Id");
						String ing_text = jsonObj21.getString("IngredientText");
						// getString returns "null" for a JSON null, so ingredients without text
						// are skipped.
						if(!ing_text.equals("null")) {
							String ing_code = jsonObj21.getString("Code");

							double ing_amount = jsonObj21.getDouble("DecimalAmount");

							String ing_frac_amount = "";
							// FractionAmount is read only when DecimalAmount is 0. For example,
							// 0.5 keeps "" here, while 0 with FractionAmount "1/2" stores "1/2".
							if (ing_amount == 0) {
								ing_frac_amount = jsonObj21.getString("FractionAmount");
							}
							String ing_Unit = jsonObj21.getString("Unit");


							itemInfo3.put("ing_id", ing_id);
							itemInfo3.put("ing_text", ing_text);
							itemInfo3.put("ing_code", ing_code + "");
							itemInfo3.put("ing_amount", ing_amount);
							itemInfo3.put("ing_frac_amount", ing_frac_amount);
							itemInfo3.put("ing_Unit", ing_Unit);
							itemInfo2.add(itemInfo3);
						}
					}
					FragmentCreateRecipe5.detailList.add(itemInfo2);


					String Instructions = resultObject.getString("Instructions");
					JSONArray inst = new JSONArray(Instructions);

					ArrayList itemInfo4 = new ArrayList();
					for (int count = 0; count < inst.length(); count++)
					{
						HashMap<String, Object> itemInfo5 = new HashMap<String, Object>();
						JSONObject jsonObj23 = inst.getJSONObject(count);
						int ins_id = jsonObj23.getInt("Id");
						String ins_text = jsonObj23.getString("Text");
						// Each step that has text goes into detailList and also becomes a shown
						// row and an upload text.
						if(!ins_text.equals("null")) {
							// Instructions use the key "ing_id" too, matching the map shape that
							// onCreateView and addTyped use.
							itemInfo5.put("ing_id", ins_id);
							itemInfo5.put("ins_text", ins_text + "");
							itemInfo4.add(itemInfo5);

							HashMap<String, String> itemInfo6 = new HashMap<String, String>();
							itemInfo6.put("type", "INSTRUCTIONS");
							itemInfo6.put("amount", "");
							itemInfo6.put("unit", "");
							itemInfo6.put("ingredient", "");
							itemInfo6.put("preperation", "");
							itemInfo6.put("subtitle", ins_text + "");
							itemInfo6.put("text", "");
							arrayList2.add(itemInfo6);
							arrayList.add(ins_text);
						}
					}
					FragmentCreateRecipe5.detailList.add(itemInfo4);

					String RecipeImages = resultObject.getString("RecipeImages");
					JSONArray RecipeImagesArray = new JSONArray(RecipeImages);

					ArrayList itemInfo5 = new ArrayList();
					for (int count = 0; count < RecipeImagesArray.length(); count++)
					{
						HashMap<String, String> itemInfo6 = new HashMap<String, String>();
						JSONObject jsonObj24 = RecipeImagesArray.getJSONObject(count);

						String AttachedImage = jsonObj24.getString("AttachedImage");
						JSONObject jsonObj25 = new JSONObject(AttachedImage);

						String ImageUrl = jsonObj25.getString("ImageUrl");
						String ThumbnailUrl = jsonObj25.getString("ThumbnailUrl");

						itemInfo6.put("ThumbnailUrl",ThumbnailUrl);

						itemInfo6.put("imageurl",ImageUrl);



						itemInfo5.add(itemInfo6);
					}
					FragmentCreateRecipe5.detailList.add(itemInfo5);

					String Categories = resultObject.getString("Categories");
					JSONArray Categoriesarr = new JSONArray(Categories);

					ArrayList itemInfo6 = new ArrayList();
					for (int count = 0; count < Categoriesarr.length(); count++)
					{
						HashMap<String, Object> itemInfo7 = new HashMap<String, Object>();
						JSONObject jsonObj22 = Categoriesarr.getJSONObject(count);
						int cat_id = jsonObj22.getInt("Id");
						String cat_name = jsonObj22.getString("Name");

						itemInfo7.put("cat_id",cat_id);
						// Category names are stored under "ins_text".
						itemInfo7.put("ins_text",cat_name+"");


						itemInfo6.add(itemInfo7);
					}
					FragmentCreateRecipe5.detailList.add(itemInfo6);

					String Cookbooks = resultObject.getString("Cookbooks");
					JSONArray Cookbooksarr = new JSONArray(Cookbooks);

					ArrayList itemInfo7 = new ArrayList();
					for (int count = 0; count < Cookbooksarr.length(); count++)
					{
						HashMap<String, Object> itemInfo8 = new HashMap<String, Object>();
						JSONObject jsonObj22 = Cookbooksarr.getJSONObject(count);
						int cook_id = jsonObj22.getInt("Id");
						String cook_name = jsonObj22.getString("Name");

						itemInfo8.put("cook_id",cook_id);
						itemInfo8.put("cook_name",cook_name+"");


						itemInfo7.add(itemInfo8);
					}
					FragmentCreateRecipe5.detailList.add(itemInfo7);

					String Cuisine = resultObject.getString("Cuisine");


					ArrayList itemInfo8 = new ArrayList();
					// A null cuisine still adds an empty list, so detailList always gets its
					// seventh entry.
					if(!Cuisine.equals("null")) {
						HashMap<String, Object> itemInfo9 = new HashMap<String, Object>();
						JSONObject Cuisineo = new JSONObject(Cuisine);
						int cuisine_id = Cuisineo.getInt("Id");
						String cuisine_name = Cuisineo.getString("Name");

						itemInfo9.put("cuisine_id", cuisine_id);
						itemInfo9.put("cuisine_name", cuisine_name + "");


						itemInfo8.add(itemInfo9);
					}
					FragmentCreateRecipe5.detailList.add(itemInfo8);


					// A new adapter is bound over the refilled arrayList2.
					adapter = new EditRecipe3Adapter(getActivity(), arrayList2, listView);
					listView.setAdapter(adapter);


				}
			}catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Sends the whole arrayList by PUT as numbered lines. On success it replaces the recipe's
	 * local instruction rows with the server's copy and then navigates by savetag.
	 */
	class SaveRecipeLongTask extends AsyncTask<String, String, String>
	{
		private String Error = null;
		Dialog dialog;

		String msg,code,respStr;


		/**
		 * Built when the task is created, from the recipe_id current at that moment.
		 */
		String url = "https://api.recipe-service.example/api/recipe/"+recipe_id+"/instruction";
		int statusCode =-1;

		@Override
		protected void onPreExecute()
		{
			dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
			dialog.setContentView(R.layout.lay_progress);
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			GifView progressBar1 = (GifView) dialog.findViewById(R.id.progressBar1);
			progressBar1.setImageResource(R.drawable.homeslidebtnanimation);


			dialog.setCancelable(false);
			dialog.show();

		}

		@Override
		protected String doInBackground(String... urls) {
			HttpClient client = new DefaultHttpClient();
			client.getParams().setParameter("http.useragent", System.getProperty("http.agent"));

			HttpPut httpput = new HttpPut(url);
			//Header

			httpput.setHeader("Authorization", auth);



			//Put Data
			httpput.setHeader("Content-Type", "application/json");

			try
			{
				// JSON array of the instruction lines to send with the request.
				JSONArray jsonobj1 = new JSONArray();

				Log.d("arrayList", arrayList.toString());
				for (int count2 = 0; count2 < arrayList.size(); count2++) {
					String asdf = Integer.toString(count2);


					JSONObject jsonobj = new JSONObject();

					jsonobj.put("LineNumber", (count2+1));
					jsonobj.put("Text", arrayList.get(count2));
					jsonobj1.put(jsonobj);
				}
				String posttxt =  jsonobj1.toString();

				// UTF-8 keeps non-ASCII step text intact in the body.
				StringEntity se = new StringEntity( posttxt,"UTF-8");

				httpput.setEntity(se);

				// Executing the request and getting the response
				HttpResponse response = client.execute(httpput);
				statusCode = response.getStatusLine().getStatusCode();

				respStr = EntityUtils.toString(response.getEntity());// get server response
				System.out.println("OKAY!");

				Log.i("***************",respStr);



			}
			catch (Exception e)
			{
				// respStr stays null, so the JSON parse in onPostExecute throws and is caught.
				Error = e.getMessage();
				try{
					dialog.cancel();
				}catch(Exception e2){}

			}

			return respStr;
		}

		@Override
		protected void onPostExecute(String result) {

			dialog.cancel();
			// A 401 clears the auth token and restarts at login, with the task stack cleared.
			if(statusCode==401){
				preferences.edit().putString("auth", "").commit();
				Intent intent = new Intent(mContext, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				getActivity().startActivity(intent);
			}
			try{
				JSONObject jsonObj = new JSONObject(result);

				if (jsonObj.getInt("ApiResultStatus")==0) {

					// Looks up the local recipe id for the server id; it stays 0 when no row
					// matches.
					Cursor c = dbHelper.getLocalRecipeIdFromServerId(user_email, recipe_id);
					int localId = 0;
					if (c.moveToFirst())
						localId = c.getInt(0);
					if (c != null && !c.isClosed()) {
						c.close();
					}
					// Old rows are deleted first so that the inserts below replace the lines
					// instead of adding to them.
					dbHelper.deleteRecipe3Instruction(user_email, localId);


					JSONArray resultarray = jsonObj.getJSONArray("Result");
					// Each returned line is stored with its server Id, the local recipe id, its
					// line number as a string and the flag "s".
					for (int i=0; i<resultarray.length(); i++){
						JSONObject resultobj = resultarray.getJSONObject(i);
						int rid = resultobj.getInt("Id");
						int lineno = resultobj.getInt("LineNumber");
						String itext = resultobj.getString("Text");


						dbHelper.insertInRecipe3TableWithServerId(rid, localId, user_email, itext,
								lineno+"", "s");
					}


					// "save" closes the activity with the edit flag set, "back" goes to step 2,
					// and anything else, meaning "next", goes to step 4.
					if(savetag.equals("save")){
						ConfigFIle.edit =true;
						getActivity().finish();
					}else if(savetag.equals("back"))
					{
						FragmentEditRecipe2 fragmentEditRecipe2 = new FragmentEditRecipe2(mContext, recipe_id, recipe_name, "edit");
						getActivity().getSupportFragmentManager().beginTransaction()
								.replace(R.id.frame_container, fragmentEditRecipe2).commit();
					} else {
						FragmentEditRecipe4 fragmentEditRecipe4 = new FragmentEditRecipe4(mContext, recipe_id, recipe_name, "edit");
						getActivity().getSupportFragmentManager().beginTransaction()
								.replace(R.id.frame_container, fragmentEditRecipe4).commit();
					}
				}
			} catch (Exception e) {
				// On any failure the fragment stays on this screen.
				e.printStackTrace();
			}

		}

	}


	/**
	 * Opens a dialog that adds one step to all three lists.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.addInstructions)
		{


			final Dialog dialog = new Dialog(getActivity());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.createrecipe2_subtitledialog);
			dialog.setCancelable(false);
			TextView headertv =(TextView)dialog.findViewById(R.id.headertv);

			headertv.setText("Instructions");
			Button btn_add= (Button)dialog.findViewById(R.id.btn_add);
			Button dialogButtonCancel = (Button) dialog.findViewById(R.id.dialogButtonCancel);

			final EditText edtingredientname = (EditText) dialog.findViewById(R.id.edtingredientname);

			btn_add.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {



					// Appending "" turns the text into a plain String.
					String instrunction_val = edtingredientname.getText().toString() + "";


					// Empty input shows an alert and leaves the dialog open so the user can type.
					if(instrunction_val.length()!=0)
					{
						HashMap<String, String> itemInfo2 = new HashMap<String, String>();
						HashMap<String, Object> itemInfo3 = new HashMap<String, Object>();

						itemInfo2.put("type","INSTRUCTIONS");
						itemInfo2.put("amount","");
						itemInfo2.put("unit","");
						itemInfo2.put("ingredient","");
						itemInfo2.put("preperation","");
						itemInfo2.put("subtitle",instrunction_val);
						itemInfo2.put("text","");
						arrayList2.add(itemInfo2);
						arrayList.add(instrunction_val);

						dialog.dismiss();

						// Same fixed ing_id 1234 as addTyped uses.
						itemInfo3.put("ing_id",1234);
						itemInfo3.put("ins_text",instrunction_val);
						instructionsList.add(itemInfo3);
					}else{
						settingPopup.alertDialog("Instruction is required!");
					}
					// A fresh adapter is bound on every tap, including when the input was empty.
					adapter = new EditRecipe3Adapter(getActivity(), FragmentEditRecipe3.arrayList2, listView);
					listView.setAdapter(adapter);

				}
			});
			dialogButtonCancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					dialog.dismiss();

				}
			});
			// The dialog can only be closed by add or cancel, because it is not cancelable.
			dialog.show();


		}
	}
}
