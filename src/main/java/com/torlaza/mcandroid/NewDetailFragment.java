/*
 * Shows one recipe's detail screen and lets the user rescale its servings, add its ingredients to
 * a shopping list, share it, delete it or open an edit page. The recipe comes either from a server
 * GET (SaveFinalTask) or from local database rows (getOfflineData). Both fill the static
 * FragmentCreateRecipe5.detailList with seven lists in a fixed order, and getDetail copies those
 * lists into fields such as firstList and ingredientList and into the views. The submit handler of
 * the scale panel feeds each amount through scaleIngredient and the yield through
 * scaleYieldAmount. These helpers share scratch fields (fracAmount, ing_amount_no, codeBlock,
 * wholeNumber), so they must run one at a time with codeBlock reset to 0 before each call. The
 * save icon commits the scaled list, then persists it with two PUT tasks when online or through
 * DBHelper when offline; several of the network tasks clear the stored token and restart at
 * LoginActivity on a 401.
 */
package com.torlaza.mcandroid;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torlaza.mcandroid.gif.GifView;
import com.torlaza.mcandroid.interfaces.PopupCallback;
import com.torlaza.mcandroid.other.DetailIngredientAdapter;
import com.torlaza.mcandroid.other.DetailListAdapter;
import com.torlaza.mcandroid.popup.SettingPopup;
import com.raltaria.database.DBHelper;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthAdapter.Provider;
import org.brickred.socialauth.android.SocialAuthError;
import org.brickred.socialauth.android.SocialAuthListener;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint's ValidFragment check is silenced because this fragment receives its recipe through a
 * constructor with arguments. If the system rebuilds it with the no-argument constructor,
 * recipe_id stays 0, recipe_name stays null and commonFractionArrayList stays empty. onCreateView
 * restores only mContext, from getActivity(). setRetainInstance(true) keeps the same instance
 * across configuration changes, so that rebuild happens only when the instance itself is lost.
 */
@SuppressLint("ValidFragment")
public class NewDetailFragment extends Fragment {

	/**
	 * Set by the three-argument constructor or, when null, by onCreateView from the hosting
	 * activity. It backs the preferences, DBHelper, the adapters, the toasts and the connectivity
	 * checks.
	 */
	Context mContext;
	/**
	 * Used both as the server recipe id in request URLs and as the local id passed to DBHelper
	 * lookups and updates.
	 */
	int recipe_id;
	String recipe_name;
	ArrayList firstList, CuisineList, CookbooksList;
	/**
	 * Static, so every instance, and any class that reads NewDetailFragment.ingredientList, sees
	 * the same list. Each entry is a HashMap with ing_text, ing_code, ing_amount (a Double),
	 * ing_frac_amount (fraction text, "" or "null"), ing_Unit and preparation. An ing_amount of 0
	 * means the fraction text carries the quantity. getDetail replaces the list and the save icon
	 * refills it in place.
	 */
	public static ArrayList ingredientList;
	static boolean visitedFragmentDetailRecipe;
	/**
	 * instructionsList maps hold their text under ins_text. CategoriesList maps store their name
	 * under the same key, which lets getDetail show both through DetailListAdapter.
	 * RecipeImagesList maps hold imageurl and ThumbnailUrl.
	 */
	ArrayList instructionsList, RecipeImagesList, CategoriesList;
	LinearLayout linearLayoutForDetails, LinearLayoutscaleMenu,
			LinearLayoutscaleTo, LinearLayoutDelete, linearLayoutAddtolList,
			linearLayoutTop;
	RelativeLayout header_more_icon_LinearLayout;
	Button backButton;
	ListView instrationListview, categoryListview, ingredientListview;
	ActionBar actionBar;
	ImageView hightlightEditImgView, ingredientsEditBtn, intructionsEditBtn,
			preparationTimeEditBtn, categoriesEditBtn, recipe_ImageView,
			header_more_icon, save_icon;
	TextView descriptionTv, servingTv, yieldTv, cuisineTv, headerTv,
			ingredient_amountunitTv, preparation_sourceIdeaTv,
			preparation_prepTimeTv, preparation_totalTimeTv,
			preparation_cookTimeTv, preparation_sourceTv,
			preparation_copyrightTv, preparation_authorTv, unitTv,
			recipeTitleTv, cookbookTv, amountTv, preparation_noteTv;

	SharedPreferences preferences;
	String auth, user_email;
	/**
	 * Integer part of the last scale-to value, so 6.5 gives 6. The submit handler uses it to
	 * choose between showing the typed target and showing 1. getOfflineData multiplies decimal
	 * ingredient amounts by it when checkButton is true.
	 */
	public int amount = 1;
	int storedRecipes;
	int rowIdOfSelectedItem;
	/**
	 * Public; when true, getOfflineData scales each decimal ingredient amount by amount while it
	 * builds the list. The fragment itself only reads it.
	 */
	public boolean checkButton = false;

	EditText servingEditText, scaletoEditText;
	Button btn2x, btn1by2, submitbtn;
	SocialAuthAdapter adapter;
	/**
	 * True while the top menu panel linearLayoutTop is open. The header more-icon toggles it, and
	 * methodDialog resets it to false when it closes the panel.
	 */
	boolean toplayout;
	public boolean submitButtonClicked = false;
	/**
	 * yield_Amount_For_Scaling holds the yield text that is being scaled and, after
	 * scaleYieldAmount, its scaled form such as "1 1/2", "3/4" or a decimal; SaveRecipe1LongTask
	 * sends this value as Yield. scaleto keeps the raw scale-to input after the input box is
	 * cleared, so the save icon can still store it.
	 */
	String yield_Amount_For_Scaling = "", scaleto = "";
	/**
	 * scal is the target servings and serv the current servings; every scaled quantity is amount /
	 * serv * scal. serv is forced to 1 when it parses to 0. yield_Amount_double_For_Scaling is the
	 * numeric yield, and it is left unchanged when the yield text is a fraction.
	 */
	double scal = 0, serv = 0, yield_Amount_double_For_Scaling = 0;
	/**
	 * Editing permission as text. "" (nothing loaded yet) and "false" in any case allow scale,
	 * delete and the edit pages; any other value, such as "true", shows a permission alert.
	 * SaveFinalTask copies the server's ReadOnly field here, and getOfflineData sets "false".
	 * yield_Amount and yield_Unit are the displayed yield parts that getDetail sets.
	 */
	String yield_Amount, yield_Unit, readonly = "";
	/**
	 * Kept as a field because insertInoffline and LongTaskCreateShopping read the new list name
	 * from it after methodDialog2 has dismissed its dialog.
	 */
	EditText edt_Item;
	/**
	 * The save icon sets this to the same list object as newIngredientListOnSubmit, not to a copy,
	 * so the next submit's clear() also empties it.
	 */
	ArrayList scaleIngredientList;
	/**
	 * Scaled preview that the submit handler builds, one new map per ingredient. It is shown at
	 * once but is copied into ingredientList only when the save icon is tapped.
	 */
	ArrayList newIngredientListOnSubmit = new ArrayList();
	/**
	 * "OffLine" when the keep-offline checkbox was ticked, so that a list created on the server is
	 * also recorded in the local database.
	 */
	String offLine = "";
	LinearLayout preplayout1, preplayout2, preplayout3, preplayout4,
			preplayout5, preplayout6, preplayout7, preplayout8;

	/**
	 * Created in onCreateView. Every offline read and write of recipe, ingredient and
	 * shopping-list rows goes through it, keyed by user_email.
	 */
	DBHelper dbHelper;

	/**
	 * Besides storing the recipe, this constructor is the only place that fills
	 * commonFractionArrayList. A scaled remainder whose fraction text matches one of these eleven
	 * entries is shown as a fraction; any other remainder is shown as a decimal.
	 */
	public NewDetailFragment(Context mContext, int recipe_id,
			String recipe_name) {
		this.mContext = mContext;
		this.recipe_id = recipe_id;
		this.recipe_name = recipe_name;

		// Order does not matter; the list is only searched with contains().
		String[] commonFractionArray = { "1/16", "1/8", "1/6", "1/4", "1/3",
				"3/8", "1/2", "5/8", "2/3", "3/4", "7/8" };
		Collections.addAll(commonFractionArrayList, commonFractionArray);
	}

	/**
	 * Needed when the system recreates the fragment; the recipe fields and the fraction list then
	 * stay at their defaults.
	 */
	public NewDetailFragment() {
	}

	/**
	 * Gives a ListView a fixed height equal to the sum of its rows, so the list never has to
	 * scroll by itself. Each row is built fresh through the adapter's getView with no recycled
	 * view, so the cost grows with the row count. A null adapter leaves the height untouched.
	 */
	public static void setListViewHeightBasedOnChildren(ListView mListView) {
		ListAdapter mListAdapter = mListView.getAdapter();
		if (mListAdapter == null) {
			// when adapter is null
			return;
		}

		int mTotalHeight = 0;
		int deviceWidth = mListView.getWidth();
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(deviceWidth,
				View.MeasureSpec.AT_MOST);
		for (int i = 0; i < mListAdapter.getCount(); i++) {
			View listItem = mListAdapter.getView(i, null, mListView);
			if (listItem != null) {
				// rows get layout params before they are measured
				listItem.setLayoutParams(new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT));
				// A height spec of 0 is MeasureSpec.UNSPECIFIED with size 0, so each row reports
				// its natural height while its width is capped at the list's current width.
				listItem.measure(widthMeasureSpec, 0);
				mTotalHeight += listItem.getMeasuredHeight();
			}
		}

		ViewGroup.LayoutParams mParams = mListView.getLayoutParams();
		// One divider is counted per row rather than per gap, plus 20 pixels of slack. For
		// example, three 50-pixel rows with 2-pixel dividers give 150 + 6 + 20 = 176.
		mParams.height = (mTotalHeight + (mListView.getDividerHeight() * (mListAdapter
				.getCount()))) + 20;
		mListView.setLayoutParams(mParams);
		mListView.requestLayout();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.my_item, container, false);
		// Keeps this object, and with it the loaded lists and any pending scaled preview, across
		// activity configuration changes. The view is still rebuilt, so this method rebinds every
		// view and reloads the recipe each time it runs.
		setRetainInstance(true);
		// Null only after construction through the no-argument constructor.
		if (mContext == null) {
			mContext = getActivity();
		}

		// auth is the token that the API tasks below send as the Authorization header; user_email
		// selects this user's rows in every DBHelper call. Missing keys read as "" and 0.
		preferences = mContext.getSharedPreferences("mcandroid",
				Context.MODE_PRIVATE);
		auth = preferences.getString("auth", "");
		user_email = preferences.getString("user_email", "");
		storedRecipes = preferences.getInt("storedRecipes", 0);
		dbHelper = new DBHelper(mContext);

		// init
		hightlightEditImgView = (ImageView) view
				.findViewById(R.id.hightlightEditBtn);
		ingredientsEditBtn = (ImageView) view
				.findViewById(R.id.ingredientsEditBtn);
		intructionsEditBtn = (ImageView) view
				.findViewById(R.id.intructionsEditBtn);
		preparationTimeEditBtn = (ImageView) view
				.findViewById(R.id.preparationTimeEditBtn);
		categoriesEditBtn = (ImageView) view
				.findViewById(R.id.categoriesEditBtn);
		instrationListview = (ListView) view
				.findViewById(R.id.intractionListview);
		categoryListview = (ListView) view.findViewById(R.id.categoriesListview);
		ingredientListview = (ListView) view.findViewById(R.id.ingredientListview);
		backButton = (Button) view.findViewById(R.id.btn_back);
		recipe_ImageView = (ImageView) view.findViewById(R.id.ImageView);
		descriptionTv = (TextView) view.findViewById(R.id.descriptionTv);
		servingTv = (TextView) view.findViewById(R.id.servingTv);
		yieldTv = (TextView) view.findViewById(R.id.yieldTv);
		cookbookTv = (TextView) view.findViewById(R.id.cookbookTv);
		cuisineTv = (TextView) view.findViewById(R.id.cuisineTv);
		headerTv = (TextView) view.findViewById(R.id.recite_HeaderTv);
		LinearLayoutscaleTo = (LinearLayout) view
				.findViewById(R.id.scaleLinearLayout);
		servingEditText = (EditText) view.findViewById(R.id.servingEditText);
		scaletoEditText = (EditText) view.findViewById(R.id.scaletoEditText);
		btn2x = (Button) view.findViewById(R.id.btn2x);
		btn1by2 = (Button) view.findViewById(R.id.btn1by2);
		submitbtn = (Button) view.findViewById(R.id.submitbtn);

		preparation_noteTv = (TextView) view
				.findViewById(R.id.preparation_noteTv);
		preparation_sourceIdeaTv = (TextView) view
				.findViewById(R.id.preparation_sourceIdeaTv);
		preparation_prepTimeTv = (TextView) view
				.findViewById(R.id.preparation_prepTimeTv);
		preparation_cookTimeTv = (TextView) view
				.findViewById(R.id.preparation_cookTimeTv);
		preparation_totalTimeTv = (TextView) view
				.findViewById(R.id.preparation_totalTimeTv);
		preparation_sourceTv = (TextView) view
				.findViewById(R.id.preparation_sourceTv);
		preparation_copyrightTv = (TextView) view
				.findViewById(R.id.preparation_copyrightTv);
		preparation_authorTv = (TextView) view
				.findViewById(R.id.preparation_authorTv);

		preplayout1 = (LinearLayout) view.findViewById(R.id.prelinearLayout1);
		preplayout2 = (LinearLayout) view.findViewById(R.id.prelinearLayout2);
		preplayout3 = (LinearLayout) view.findViewById(R.id.prelinearLayout3);
		preplayout4 = (LinearLayout) view.findViewById(R.id.preplinearLayout4);
		preplayout5 = (LinearLayout) view.findViewById(R.id.preplinearLayout5);
		preplayout6 = (LinearLayout) view.findViewById(R.id.preplinearLayout6);
		preplayout7 = (LinearLayout) view.findViewById(R.id.preplinearLayout7);
		preplayout8 = (LinearLayout) view.findViewById(R.id.preplinearLayout8);

		// Actionbar
		actionBar = getActivity().getActionBar();
		// The action bar switches to a custom layout. The header icons looked up next belong to
		// the activity's views, not to this fragment's layout, which is why they are found through
		// getActivity().findViewById.
		actionBar.setCustomView(R.layout.custom_view_for_others);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);

		// Header
		header_more_icon = (ImageView) getActivity().findViewById(
				R.id.header_more_icon);
		save_icon = (ImageView) getActivity().findViewById(R.id.imageSave);

		// Top_layout
		linearLayoutTop = (LinearLayout) view
				.findViewById(R.id.linearLayoutTop);
		// The view with id LinearLayoutEdit is stored as LinearLayoutDelete and gets the delete
		// handler. The view with id LinearLayoutDelete is stored as LinearLayoutscaleMenu and
		// opens the scale panel. The handlers follow the field names, not the ids.
		LinearLayoutDelete = (LinearLayout) view
				.findViewById(R.id.LinearLayoutEdit);
		linearLayoutAddtolList = (LinearLayout) view
				.findViewById(R.id.LinearLayoutAddtoShoping);
		LinearLayoutscaleMenu = (LinearLayout) view
				.findViewById(R.id.LinearLayoutDelete);
		header_more_icon_LinearLayout = (RelativeLayout) getActivity()
				.findViewById(R.id.header_more_icon_LinearLayout);

		// set text
		headerTv.setText(recipe_name.toUpperCase());

		Button share_button = (Button) view.findViewById(R.id.btn_share);
		// Enable Social Sharing
		adapter = new SocialAuthAdapter(new ResponseListener());
		// Add providers
		adapter.addProvider(Provider.FACEBOOK, R.drawable.facebook);
		adapter.addProvider(Provider.TWITTER, R.drawable.twitter);
		adapter.addProvider(Provider.EMAIL, R.drawable.email);
		// enable() makes the share button open the provider chooser. After the user picks a
		// provider, ResponseListener.onComplete receives its name.
		adapter.enable(share_button);

		// click
		header_more_icon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens or closes the top menu panel and keeps toplayout in step with it. The open
				// state also gives the icon's container a highlight background, which closing
				// removes.
				if (toplayout == false) {
					header_more_icon_LinearLayout
							.setBackgroundResource(R.drawable.header_other_layout);
					header_more_icon
							.setImageResource(R.drawable.header_more_icon);
					linearLayoutTop.setVisibility(View.VISIBLE);
					toplayout = true;
				} else {
					// View.setBackground exists only from API 16, so older releases clear the
					// background through the deprecated setBackgroundDrawable. The same split
					// recurs wherever the highlight is removed.
					if (android.os.Build.VERSION.SDK_INT >= 16) {
						header_more_icon_LinearLayout.setBackground(null);
					} else {
						header_more_icon_LinearLayout
								.setBackgroundDrawable(null);
					}
					header_more_icon
							.setImageResource(R.drawable.header_more_icon);
					linearLayoutTop.setVisibility(View.GONE);
					toplayout = false;
				}

			}
		});

		// Online or OffLine Data
		boolean isConnectedInternet = Utils.isInternetAvailable(mContext);
		// Offline, the recipe is read from local rows and shown before this method returns.
		// Online, SaveFinalTask fetches it in the background and calls getDetail when the response
		// arrives; until then firstList and ingredientList are still null or hold an earlier
		// recipe.
		if (!isConnectedInternet) {
			getOfflineData();
		} else {
			new SaveFinalTask().execute();
		}

		// TO open Scaletool
		LinearLayoutscaleMenu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Scaling is allowed only when readonly is "false" in any case, or is still ""
					// because no response has arrived yet. Any exception in this handler, such as
					// firstList still being null, ends the handler silently.
					if (readonly.equalsIgnoreCase("false")
							|| readonly.equalsIgnoreCase("")) {
						// An empty ingredient list gets an alert instead of the panel. A null list
						// skips this test and goes on to open the panel.
						if (ingredientList != null
								&& ingredientList.size() == 0) {
							if (android.os.Build.VERSION.SDK_INT >= 16) {
								header_more_icon_LinearLayout
										.setBackground(null);
							} else {
								header_more_icon_LinearLayout
										.setBackgroundDrawable(null);
							}
							header_more_icon
									.setImageResource(R.drawable.header_more_icon);
							linearLayoutTop.setVisibility(View.GONE);
							AlertDialog.Builder builder = new AlertDialog.Builder(
									getActivity());
							builder.setTitle("Alert!");
							builder.setMessage(
									"There are no ingredients to scale. Please add an ingredient first.")
									.setCancelable(false)
									.setPositiveButton("OK",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int id) {
													dialog.dismiss();
												}
											});
							AlertDialog alert = builder.create();
							alert.show();
						} else {
							if (android.os.Build.VERSION.SDK_INT >= 16) {
								header_more_icon_LinearLayout
										.setBackground(null);
							} else {
								header_more_icon_LinearLayout
										.setBackgroundDrawable(null);
							}
							header_more_icon
									.setImageResource(R.drawable.header_more_icon);
							linearLayoutTop.setVisibility(View.GONE);
							LinearLayoutscaleTo.setVisibility(View.VISIBLE);
							// The servings box is pre-filled from position 5 of firstList, or with
							// 1 when that value is "null", "0" or empty. The 2x and 1/2 buttons
							// and the submit handler all read this box as the current servings.
							if (!firstList.get(5).toString().equals("null")
									&& !firstList.get(5).toString().equals("0")
									&& !firstList.get(5).toString().equals("")) {
								servingEditText.setText(firstList.get(5)
										.toString());
							} else {
								servingEditText.setText("1");
							}
						}
					} else {
						final AlertDialog.Builder builder = new AlertDialog.Builder(
								getActivity());
						builder.setTitle("Alert!");
						builder.setMessage(
								"You Don't have permission to scale this recipe")
								.setCancelable(false)
								.setPositiveButton("Cancel",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.dismiss();
											}
										});
						final AlertDialog alert = builder.create();
						alert.show();
					}
				} catch (Exception e) {
				}
			}
		});
		// TO open Add to list Dialog
		linearLayoutAddtolList.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				methodDialog();
			}
		});
		// TO open Delete Dailog
		LinearLayoutDelete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Deleting needs a connection because only the server copy is removed; nothing
				// here touches the local database.
				boolean isConnectedInternet = Utils
						.isInternetAvailable(getActivity());
				if (isConnectedInternet) {
					try {
						if (readonly.equalsIgnoreCase("false")
								|| readonly.equalsIgnoreCase("")) {
							final AlertDialog.Builder builder = new AlertDialog.Builder(
									getActivity());
							builder.setTitle("Are you sure?");
							builder.setMessage(
									"Click 'Yes' to Delete '" + recipe_name
											+ "'!")
									.setCancelable(false)
									.setPositiveButton(
											"Yes",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int id) {
													dialog.dismiss();
													linearLayoutTop
															.setVisibility(View.GONE);
													// Connectivity is checked again because it may have
													// changed while the confirmation dialog was open.
													boolean isConnectedInternet = Utils
															.isInternetAvailable(mContext);
													if (isConnectedInternet) {
														new LongTaskCookBookDelete()
																.execute();
													} else {
														Toast.makeText(
																mContext,
																"Please connect internet.",
																Toast.LENGTH_LONG)
																.show();
													}
												}
											})
									.setNegativeButton(
											"No",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int id) {
													dialog.cancel();
													linearLayoutTop
															.setVisibility(View.GONE);
													if (android.os.Build.VERSION.SDK_INT >= 16) {
														header_more_icon_LinearLayout
																.setBackground(null);
													} else {
														header_more_icon_LinearLayout
																.setBackgroundDrawable(null);
													}
												}
											});
							final AlertDialog alert = builder.create();
							alert.show();
						} else {
							final AlertDialog.Builder builder = new AlertDialog.Builder(
									getActivity());
							builder.setTitle("Alert!");
							builder.setMessage(
									"You Don't have permission to edit this recipe")
									.setCancelable(false)
									.setPositiveButton("Cancel",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int id) {
													dialog.dismiss();
												}
											});
							final AlertDialog alert = builder.create();
							alert.show();
						}
					} catch (Exception e) {
					}

				} else {
					final AlertDialog.Builder builder = new AlertDialog.Builder(
							getActivity());
					builder.setTitle("Alert!");
					builder.setMessage(
							"You are currently offline. Recipes can only be deleted in online mode.")
							.setCancelable(false)
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.dismiss();
										}
									});
					final AlertDialog alert = builder.create();
					alert.show();
				}
			}
		});

		// TO Double current serving
		btn2x.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				try {
					// Writes double the current servings into the scale-to box as Double.toString
					// text, so 4 becomes "8.0" and 2.5 becomes "5.0". Non-numeric text is ignored.
					String servingEditTextString = servingEditText.getText()
							.toString();
					double serv2X = Double.parseDouble(servingEditTextString);
					serv2X = serv2X * 2;
					servingEditTextString = Double.toString(serv2X);
					scaletoEditText.setText(servingEditTextString);
				} catch (NumberFormatException e) {
				}
			}
		});

		// TO 1/2 current serving
		btn1by2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				try {
					String servingEditTextString = servingEditText.getText()
							.toString();
					// Halves the current servings into the scale-to box, so 3 gives "1.5". A
					// result below 1, such as 1 giving 0.5, shows an alert and leaves the box as
					// it was.
					double serv1by2 = Double.parseDouble(servingEditTextString);
					serv1by2 = serv1by2 / 2;
					if (serv1by2 < 1) {
						final AlertDialog.Builder builder = new AlertDialog.Builder(
								getActivity());
						builder.setTitle("Alert!");
						builder.setMessage("You cannot scale below 1 serving.")
								.setCancelable(false)
								.setPositiveButton("Ok",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.dismiss();
											}
										});
						final AlertDialog alert = builder.create();
						alert.show();
					} else {
						servingEditTextString = Double.toString(serv1by2);
						scaletoEditText.setText(servingEditTextString);
					}
				} catch (Exception e) {
				}

			}
		});

		// TO click scaleButton
		submitbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Builds a scaled preview of every ingredient, and of the yield, from the current
				// servings in servingEditText and the target in scaleto. Nothing is stored until
				// the save icon is tapped.
				scaleto = scaletoEditText.getText().toString();
				if (scaleto.equals("")) {
					final AlertDialog.Builder builder = new AlertDialog.Builder(
							getActivity());
					builder.setTitle("Alert!");
					builder.setMessage("Please enter some value in \"Scale to\" box.")
							.setCancelable(false)
							.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.dismiss();
										}
									});
					final AlertDialog alert = builder.create();
					alert.show();
				} else {

					try {
						// Clearing first means a second submit replaces the preview instead of
						// appending a second copy of the ingredients.
						newIngredientListOnSubmit.clear();
						LinearLayoutscaleTo.setVisibility(View.GONE);
						// The save icon stays visible until it is tapped, which marks a preview
						// that has not yet been committed.
						save_icon.setVisibility(View.VISIBLE);
						// serv briefly holds the target here, only to format servingTv; it is
						// overwritten with the current servings further down.
						serv = Double.parseDouble(scaleto);
						Double valueDouble = new Double(serv);
						amount = valueDouble.intValue();
						// servingTv shows the target. amount is its integer part, so "6" or "6.0"
						// is shown as "6", "2.5" stays "2.5", and anything under 1, such as 0.5,
						// shows "1".
						if (amount != 0) {
							String temp = Double.toString(serv);
							if (temp.endsWith(".0")) {
								String temp3 = Double.toString(serv);
								int indexOf = temp3.indexOf('.');
								String substring = temp3.substring(0, indexOf);
								servingTv.setText(substring);
							} else {
								servingTv.setText(Double.toString(serv));
							}
						} else {
							servingTv.setText("1");
						}
						// The scale-to box is emptied, but scaleto keeps its text for scal below
						// and for the save icon.
						scaletoEditText.setText("");
						// serv becomes the current servings from the pre-filled box. Text with a
						// dot is parsed as a double and other text as an int, so "4" and "4.5"
						// both work while "abc" throws into the catch. A value of 0 becomes 1 so
						// that the divisions by serv stay finite.
						String temp = servingEditText.getText().toString();
						if (temp.contains(".")) {
							int indexOf = temp.indexOf('.');
							String substring = temp.substring(0, indexOf);
							String finalString = substring;
							serv = Double.parseDouble(temp);
							if (serv == 0) {
								serv = 1;
							}
						} else {
							serv = Integer.parseInt(servingEditText.getText()
									.toString());
							if (serv == 0) {
								serv = 1;
							}
						}
						// scal is the target; each quantity is scaled as amount / serv * scal. For
						// example, 1.5 at serv 4 and scal 6 becomes 2.25.
						scal = Double.parseDouble(scaleto);

						if (yield_Amount.equals("")) {
							yield_Amount_For_Scaling = "";
						} else {
							yield_Amount_For_Scaling = yield_Amount;
						}

						// Yield scaling is skipped when the amount and unit together are blank or
						// "null", or when the unit alone is blank. yield_Amount_For_Scaling then
						// keeps the unscaled amount, and the save icon still writes that value
						// back.
						if ((yield_Amount_For_Scaling + " " + yield_Unit)
								.trim().equals("null")
								|| (yield_Amount_For_Scaling + " " + yield_Unit)
										.trim().equals("")
								|| yield_Unit.trim().equals("")) {

						} else {
							// check yield amount is single value or fracAmt
							if (yield_Amount_For_Scaling.contains("/")) {

							} else {
								// Only a non-fraction yield is parsed into a number; fraction
								// yields keep their text and scaleYieldAmount handles them. Text
								// that does not parse, including an empty amount next to a unit,
								// throws here. The catch then ends the submit before any
								// ingredient is scaled, although the panel is already hidden and
								// servingTv has already changed.
								yield_Amount_double_For_Scaling = Double
										.valueOf(yield_Amount_For_Scaling);
							}
							// codeBlock must be 0 before every call into the scaling helpers. They
							// set it to 1 or 2 to mark a result that is already produced, so that
							// later branches return early.
							codeBlock = 0;
							scaleYieldAmount();
						}
						// Each ingredient is copied into the shared fields ing_amount_no and
						// fracAmount, scaled in place by scaleIngredient, and read back into a new
						// map, so ingredientList itself is not changed here. ing_id and line_no
						// are not carried into the new map.
						for (int i = 0; i < ingredientList.size(); i++) {
							codeBlock = 0;
							HashMap hmap = (HashMap) ingredientList.get(i);
							// The cast needs ing_amount to be a Double, which both loaders store.
							// A missing key would unbox null and throw into the catch.
							ing_amount_no = (Double) hmap.get("ing_amount");
							ing_amount_no_String = Double
									.toString(ing_amount_no);
							fracAmount = (String) hmap.get("ing_frac_amount");
							String ing_Unit = (String) hmap.get("ing_Unit");
							String ing_text = (String) hmap.get("ing_text");
							String ing_code = (String) hmap.get("ing_code");
							String preparation = (String) hmap
									.get("preparation");
							ing_amount_no_String = "";
							scaleIngredient();
							HashMap Newhmap = new HashMap();
							Newhmap.put("ing_amount", ing_amount_no);
							Newhmap.put("ing_frac_amount", fracAmount);
							Newhmap.put("ing_Unit", ing_Unit);
							Newhmap.put("ing_text", ing_text);
							Newhmap.put("ing_code", ing_code);
							Newhmap.put("preparation", preparation);
							newIngredientListOnSubmit.add(Newhmap);
							System.out.println("Current Scaling == "
									+ Newhmap.toString());
						}
						System.out.println("Current Scaling == "
								+ ingredientList.toString());
						System.out.println("Current Scaling == "
								+ newIngredientListOnSubmit.toString());
						// The preview replaces the list's adapter, and the list height is
						// recomputed because the scaled text can change row heights.
						DetailIngredientAdapter ingAdapter = new DetailIngredientAdapter(
								mContext, newIngredientListOnSubmit);
						ingredientListview.setAdapter(ingAdapter);
						setListViewHeightBasedOnChildren(ingredientListview);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

		// TO Done
		save_icon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Commits the preview. Position 5 of firstList gets the raw scale-to text and
				// position 3 the scaled yield. ingredientList is then cleared and refilled in
				// place, so every holder of the static list sees the scaled values.
				firstList.remove(5);
				firstList.add(5, scaleto);
				firstList.remove(3);
				firstList.add(3, yield_Amount_For_Scaling);
				yield_Amount = yield_Amount_For_Scaling;
				// Each scaled map is cloned into ingredientList, so ingredientList holds separate
				// map objects from newIngredientListOnSubmit. The HashMap<String, String> casts
				// are unchecked, and ing_amount stays a Double at run time.
				ingredientList.clear();
				for (int i = 0; i < newIngredientListOnSubmit.size(); i++) {
					HashMap<String, String> hashmap = (HashMap<String, String>) newIngredientListOnSubmit
							.get(i);
					HashMap<String, String> temp = (HashMap<String, String>) hashmap
							.clone();
					ingredientList.add(temp);

				}
				save_icon.setVisibility(View.GONE);
				// servingTv holds the formatted target that submit set, such as "6" for 6.0. The
				// offline and online saves store this text, not scaleto, as the servings.
				String servingEditTextString = servingTv.getText().toString();

				// Offline, the serving and yield are written at once with type "e". When scaleto
				// is set, the offline branch below writes them again with a type read back from
				// the local row.
				if (!Utils.isInternetAvailable(mContext)) {
					// offline mode
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyy-MM-dd'T'HH:mm:ss"); // ISO8601
					// The formatter is set to UTC, so stored times do not depend on the device's
					// time zone.
					TimeZone tz = TimeZone.getTimeZone("UTC");
					formatter.setTimeZone(tz);
					String reportDate = formatter.format(new Date());
					dbHelper.editRecipe1ServingFromLocalid(recipe_id,
							servingEditTextString, reportDate,
							yield_Amount_For_Scaling, user_email, "e");

				}
				// scaleto is non-empty after any submit that got past its empty check. Without a
				// scale-to value, only the steps above run.
				if (scaleto.length() > 0) {
					// From here on, scaleIngredientList is the same object as
					// newIngredientListOnSubmit.
					scaleIngredientList = newIngredientListOnSubmit;
					DetailIngredientAdapter detailIngredientAdapter = new DetailIngredientAdapter(
							mContext, scaleIngredientList);
					ingredientListview.setAdapter(detailIngredientAdapter);
					setListViewHeightBasedOnChildren(ingredientListview);

					// call webservice for submit
					boolean isConnectedInternet = Utils
							.isInternetAvailable(mContext);
					if (isConnectedInternet) {
						servingEditTextString = servingTv.getText().toString();

						// Sends two PUTs: the core info (servings, yield and name) and the whole
						// ingredient list. Started with execute(), they run one after another on
						// AsyncTask's serial executor on API 11 and later, each with its own
						// progress dialog.
						new SaveRecipe1LongTask()
								.execute(servingEditTextString);
						new SaveRecipe2LongTask()
								.execute(scaleIngredientList);
					} else {
						servingEditTextString = servingTv.getText().toString();
						SimpleDateFormat formatter = new SimpleDateFormat(
								"yyyy-MM-dd'T'HH:mm:ss"); // ISO8601
						formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
						String reportDate = formatter.format(new Date());

						// The local recipe row's type text is read back. "a" is kept, and anything
						// else, including a missing row, becomes "e".
						Cursor typeCursor = dbHelper
								.getcreatetypeRecipe1FromLocalid(user_email,
										recipe_id);
						String tempType = "e";
						if (typeCursor.moveToFirst()) {
							tempType = typeCursor.getString(0);
						}
						if (typeCursor != null && !typeCursor.isClosed()) {
							typeCursor.close();
						}
						String type = "e";
						if (tempType.equals("a")) {
							type = "a";
						} else {
							type = "e";
						}

						dbHelper.editRecipe1ServingFromLocalid(recipe_id,
								servingEditTextString, reportDate,
								yield_Amount_For_Scaling, user_email, type);

						// falls back to the recipe type when there are no ingredient rows
						String recipe2Type = type;
						Cursor recipe2TypeCursor = dbHelper
								.getIngredientDataFromlocalId(user_email,
										recipe_id);
						if (recipe2TypeCursor.moveToFirst()) {
							// Column 8 of the first ingredient row decides the type for every row
							// inserted below, by the same rule: "a" stays "a" and anything else
							// becomes "e".
							recipe2Type = recipe2TypeCursor.getString(8);
						}
						if (recipe2TypeCursor != null
								&& !recipe2TypeCursor.isClosed()) {
							recipe2TypeCursor.close();
						}
						if (recipe2Type.equals("a")) {

							recipe2Type = "a";
						} else {
							recipe2Type = "e";
						}

						// The ingredient rows are replaced wholesale. All rows for this recipe are
						// deleted and the scaled list is inserted with 1-based line numbers,
						// whereas SaveRecipe2LongTask numbers its lines from 0.
						dbHelper.deleteRecipe2Ingredient(user_email, recipe_id);

						for (int i = 0; i < scaleIngredientList.size(); i++) {
							int line = i + 1;
							String lineno = Integer.toString(line);
							HashMap hmap = (HashMap) scaleIngredientList.get(i);
							String codestr = hmap.get("ing_code").toString();
							// Codes are accepted in long or one-letter form and are always stored
							// in the long form. An entry whose code matches none of the four is
							// not inserted.
							if (codestr.equals("INGREDIENT") || codestr.equals("I")) {
								String value1str = hmap.get("ing_amount")
										.toString();
								// For an ingredient line whose decimal is "0.0", "0" or empty, the
								// fraction text is stored instead. So a scaled 0.0 with "1 1/2" is
								// saved as "1 1/2", while 2.25 is saved as "2.25".
								if (value1str.equals("0.0")
										|| (value1str.equals("0"))
										|| value1str.length() == 0) {
									value1str = hmap.get("ing_frac_amount")
											.toString();
								}
								String value2str = hmap.get("ing_Unit")
										.toString();
								String value3str = hmap.get("ing_text")
										.toString();
								String value4str = hmap.get("preparation")
										.toString();
								dbHelper.insertInRecipe2Table(recipe_id,
										user_email, value3str, value4str,
										value1str, value2str, lineno,
										"INGREDIENT", recipe2Type);
							}
							if (codestr.equals("RECIPE") || codestr.equals("R")) {
								String value1str = hmap.get("ing_amount")
										.toString();
								// A recipe line takes the fraction text only when its decimal is
								// "0.0" and the text contains a slash. Otherwise the decimal text
								// is stored, even when it is "0.0".
								if (value1str.equals("0.0") && hmap.get("ing_frac_amount").toString().contains("/")) {
									value1str = hmap.get("ing_frac_amount").toString();
								}
								String value2str = hmap.get("ing_Unit")
										.toString();
								String value3str = hmap.get("ing_text")
										.toString();
								String value4str = hmap.get("preparation")
										.toString();

								dbHelper.insertInRecipe2Table(recipe_id,
										user_email, value3str, value4str,
										value1str, value2str, lineno,
										"RECIPE", recipe2Type);
							}
							// Subtitle and text lines keep only their text; amount, unit and
							// preparation are stored empty.
							if (codestr.equals("SUBTITLE") || codestr.equals("S")) {
								String value3str = hmap.get("ing_text")
										.toString();
								dbHelper.insertInRecipe2Table(recipe_id,
										user_email, value3str, "", "", "",
										lineno, "SUBTITLE", recipe2Type);
							}
							if (codestr.equals("TEXT") || codestr.equals("T")) {
								String value3str = hmap.get("ing_text")
										.toString();
								dbHelper.insertInRecipe2Table(recipe_id,
										user_email, value3str, "", "", "",
										lineno, "TEXT", recipe2Type);
							}
						}
					}
				}
			}
		});

		// TO Back view
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});

		// TO Edit details
		hightlightEditImgView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				try {
					// Opens FragmentEditRecipe1 in "edit" mode by replacing the frame_container
					// content; the transaction is not added to the back stack. A readonly recipe
					// gets a permission alert instead. The four other edit buttons below follow
					// the same pattern, each with its own page.
					if (readonly.equalsIgnoreCase("false")
							|| readonly.equalsIgnoreCase("")) {
						FragmentEditRecipe1 fragmentEditRecipe1 = new FragmentEditRecipe1(
								mContext, recipe_id, recipe_name, "edit");
						FragmentManager fm = getActivity()
								.getSupportFragmentManager();
						FragmentTransaction ft = fm.beginTransaction();
						ft.replace(R.id.frame_container,
								fragmentEditRecipe1);
						ft.commit();
					} else {
						final AlertDialog.Builder builder = new AlertDialog.Builder(
								getActivity());
						builder.setTitle("Alert!");
						builder.setMessage(
								"You Don't have permission to edit this recipe")
								.setCancelable(false)
								.setPositiveButton("Cancel",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.dismiss();
											}
										});
						final AlertDialog alert = builder.create();
						alert.show();
					}
				} catch (Exception e) {
				}
			}
		});

		// TO Edit ingredients details
		ingredientsEditBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					if (readonly.equalsIgnoreCase("false")
							|| readonly.equalsIgnoreCase("")) {
						FragmentEditRecipe2 fragmentEditRecipe2 = new FragmentEditRecipe2(
								mContext, recipe_id, recipe_name, "edit");
						FragmentManager fm = getActivity()
								.getSupportFragmentManager();
						FragmentTransaction ft = fm.beginTransaction();
						ft.replace(R.id.frame_container,
								fragmentEditRecipe2);
						ft.commit();
					} else {
						final AlertDialog.Builder builder = new AlertDialog.Builder(
								getActivity());
						builder.setTitle("Alert!");
						builder.setMessage(
								"You Don't have permission to edit this recipe")
								.setCancelable(false)
								.setPositiveButton("Cancel",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.dismiss();
											}
										});
						final AlertDialog alert = builder.create();
						alert.show();
					}
				} catch (Exception e) {
				}
			}
		});

		// TO Edit intructions details
		intructionsEditBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					if (readonly.equalsIgnoreCase("false")
							|| readonly.equalsIgnoreCase("")) {
						FragmentEditRecipe3 fragmentEditRecipe3 = new FragmentEditRecipe3(
								mContext, recipe_id, recipe_name, "edit");
						FragmentManager fm = getActivity()
								.getSupportFragmentManager();
						FragmentTransaction ft = fm.beginTransaction();
						ft.replace(R.id.frame_container,
								fragmentEditRecipe3);
						ft.commit();
					} else {
						final AlertDialog.Builder builder = new AlertDialog.Builder(
								getActivity());
						builder.setTitle("Alert!");
						builder.setMessage(
								"You Don't have permission to edit this recipe")
								.setCancelable(false)
								.setPositiveButton("Cancel",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.dismiss();
											}
										});
						final AlertDialog alert = builder.create();
						alert.show();
					}
				} catch (Exception e) {
				}
			}
		});

		// TO Edit preparationTime details
		preparationTimeEditBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				try {
					if (readonly.equalsIgnoreCase("false")
							|| readonly.equalsIgnoreCase("")) {
						FragmentEditRecipe4 fragmentEditRecipe4 = new FragmentEditRecipe4(
								mContext, recipe_id, recipe_name, "edit");
						FragmentManager fm = getActivity()
								.getSupportFragmentManager();
						FragmentTransaction ft = fm.beginTransaction();
						ft.replace(R.id.frame_container,
								fragmentEditRecipe4);
						ft.commit();
					} else {
						final AlertDialog.Builder builder = new AlertDialog.Builder(
								getActivity());
						builder.setTitle("Alert!");
						builder.setMessage(
								"You Don't have permission to edit this recipe")
								.setCancelable(false)
								.setPositiveButton("Cancel",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.dismiss();
											}
										});
						final AlertDialog alert = builder.create();
						alert.show();
					}
				} catch (Exception e) {
				}
			}
		});

		// TO Edit categories details
		categoriesEditBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					if (readonly.equalsIgnoreCase("false")
							|| readonly.equalsIgnoreCase("")) {
						FragmentEditRecipe5 fragmentEditRecipe5 = new FragmentEditRecipe5(
								mContext, recipe_id, recipe_name, "edit");
						FragmentManager fm = getActivity()
								.getSupportFragmentManager();
						FragmentTransaction ft = fm.beginTransaction();
						ft.replace(R.id.frame_container,
								fragmentEditRecipe5);
						ft.commit();
					} else {
						final AlertDialog.Builder builder = new AlertDialog.Builder(
								getActivity());
						builder.setTitle("Alert!");
						builder.setMessage(
								"You Don't have permission to edit this recipe")
								.setCancelable(false)
								.setPositiveButton("Cancel",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.dismiss();
											}
										});
						final AlertDialog alert = builder.create();
						alert.show();
					}
				} catch (Exception e) {
				}
			}
		});

		return view;
	}

	/**
	 * Scratch input and output of scaleIngredient: the submit loop loads an ingredient's decimal
	 * amount here and reads the scaled result back from it.
	 */
	double ing_amount_no;
	String ing_amount_no_String;

	/**
	 * Scales one ingredient by scal / serv. The ingredient is held in ing_amount_no (decimal) and
	 * fracAmount (fraction text), and the result is written back into the same two fields. The
	 * result is either a common fraction or mixed number in fracAmount with ing_amount_no at 0, or
	 * a decimal in ing_amount_no with fracAmount "". It expects codeBlock 0 on entry, a non-zero
	 * serv and a filled commonFractionArrayList. Any exception leaves the fields as they are at
	 * that moment.
	 */
	private void scaleIngredient() {
		try {
			// A non-zero decimal takes this branch and always ends with codeBlock 1, so the
			// fraction branches below are skipped. A decimal of 0 means the fraction text carries
			// the amount.
			if (ing_amount_no != 0) {
				// decimal amount: scale it and look for a common fraction
				ing_amount_no = ((ing_amount_no / serv) * scal);
				wholeNumber = 0;
				// The integer part is read from the text before the dot of String.valueOf, and the
				// remainder is turned into fraction text by floatToFraction with limit 1000. For
				// example, 2.25 splits into wholeNumber 2 and remainder 0.25, and 0.75 into 0 and
				// 0.75.
				int indexOf = String.valueOf(ing_amount_no).indexOf('.');
				if (String.valueOf(ing_amount_no).substring(0, indexOf)
						.equals("0")) {
					fractionForRemByD1 = com.torlaza.mcandroid.other.Utils
							.floatToFraction(ing_amount_no, 1000);
				} else {
					wholeNumber = Integer.parseInt(String
							.valueOf(ing_amount_no).substring(0, indexOf));
					fractionForRemByD1 = com.torlaza.mcandroid.other.Utils
							.floatToFraction(ing_amount_no - wholeNumber, 1000);
				}

				// A remainder whose fraction text is in the common list is shown as a fraction.
				// For example, if floatToFraction gives "1/4" for the remainder of 2.25,
				// fracAmount becomes "2 1/4" and ing_amount_no 0. Otherwise the scaled decimal
				// stays in ing_amount_no and fracAmount is cleared.
				if (commonFractionArrayList.contains(fractionForRemByD1)) {
					codeBlock = 1;
					ing_amount_no = 0;
					if (wholeNumber != 0) {
						fracAmount = wholeNumber + " " + fractionForRemByD1;
					} else {
						fracAmount = fractionForRemByD1;
					}
				} else {
					codeBlock = 1;
					fracAmount = "";
				}
			}

			// convert fraction value to decimal else leave it as fraction
			if (fracAmount.equals("null") || (codeBlock == 1)) {
				// Reached when the decimal branch has already produced the result (codeBlock 1) or
				// the fraction text is "null"; both fields keep what they now hold.
				return;
			} else if (fracAmount.contains(" ")) {
				// mixed number such as "1 1/2"
				String[] spaceSeperatedArray = fracAmount.split(" ");
				String[] fractionAmountArray = spaceSeperatedArray[1]
						.split("/");
				double specialNumerator = Double
						.parseDouble(fractionAmountArray[0]);
				double specialDenominator = Double
						.parseDouble(fractionAmountArray[1]);
				if (specialDenominator == 0) {
					return;
				}
				// Mixed numbers are scaled as a whole. For example, "1 1/2" with serv 2 and scal 3
				// gives (1 + 0.5) * 1.5 = 2.25. A zero denominator returns just above, with the
				// text unchanged.
				double oneByTwo = specialNumerator / specialDenominator;
				int whole = Integer.parseInt(spaceSeperatedArray[0]);
				oneByTwo = (whole + oneByTwo) * (scal / serv);
				// Formatting to six places with US symbols and parsing back rounds the value to
				// six decimals, with '.' as the separator whatever the device locale. Rational
				// then turns the value into an unreduced fraction such as "225/100".
				DecimalFormat df = new DecimalFormat("#,###,###,##0.000000",
						DecimalFormatSymbols.getInstance(Locale.US));
				Double roundoffone = df.parse(df.format(oneByTwo)).doubleValue();
				Rational x = new Rational(roundoffone);
				fracAmount = x.toString();

				String[] rationalArray = fracAmount.split("/");
				double numerator = Integer.parseInt(rationalArray[0]);
				double denominator = Integer.parseInt(rationalArray[1]);
				// quotient is the whole number, remainder the fraction
				int quo = (int) (numerator / denominator);
				double reminder = numerator % denominator;
				// A zero remainder means a whole result: "30/10" from 3.0 gives ing_amount_no 3.0
				// and fracAmount "", and the method returns.
				if (reminder == 0) {
					fracAmount = new Integer(quo).toString();
					ing_amount_no = Double.parseDouble(fracAmount);
					fracAmount = "";
					return;
				}
				// The remainder is reduced by its gcd with the denominator before dividing. For
				// "225/100" that is gcd(25, 100) = 25, giving 1/4 = 0.25, which floatToFraction
				// turns into text for the common-list test.
				int reminderByGcd = new BigInteger("" + (int) reminder).gcd(
						new BigInteger("" + (int) denominator)).intValue();
				remByd1 = (reminder / reminderByGcd)
						/ (denominator / reminderByGcd);
				fractionForRemByD1 = com.torlaza.mcandroid.other.Utils
						.floatToFraction(remByd1, 1000);
				// With a whole part, a common remainder yields text like "2 1/4", while an
				// uncommon one becomes the decimal quo + remainder in ing_amount_no with codeBlock
				// 2. Without a whole part, the same choice is made for the bare remainder, giving
				// for example "3/4" or 0.7.
				if (quo != 0) {
					if (commonFractionArrayList.contains(fractionForRemByD1)) {
						fracAmount = quo + " " + fractionForRemByD1;
					} else {
						codeBlock = 2;
						fracAmount = new Double(quo + remByd1).toString();
						ing_amount_no = Double.parseDouble(fracAmount);
						fracAmount = "";
					}
				} else if (commonFractionArrayList.contains(fractionForRemByD1)) {
					fracAmount = fractionForRemByD1;
				} else {
					codeBlock = 2;
					fracAmount = Double.toString(remByd1);
					ing_amount_no = Double.parseDouble(fracAmount);
					fracAmount = "";
				}
			} else if (!fracAmount.contains("/")) {
				// check if decimal is whole or fractional
				double scaledAmount = Double.parseDouble(fracAmount) / serv
						* scal;
				// Fraction text without a slash is read as a plain number and scaled the same way
				// as a decimal; for example, "2" with serv 4 and scal 6 gives 3.0. An empty text
				// makes parseDouble above throw, and the catch leaves both fields unchanged.
				wholeNumber = 0;

				int indexOf = String.valueOf(scaledAmount).indexOf('.');
				if (String.valueOf(scaledAmount).substring(0, indexOf)
						.equals("0")) {
					fractionForRemByD1 = com.torlaza.mcandroid.other.Utils
							.floatToFraction(scaledAmount, 1000);
				} else {
					wholeNumber = Integer.parseInt(String.valueOf(
							scaledAmount).substring(0, indexOf));
					fractionForRemByD1 = com.torlaza.mcandroid.other.Utils
							.floatToFraction(scaledAmount - wholeNumber, 1000);
				}
				if (commonFractionArrayList.contains(fractionForRemByD1)) {
					ing_amount_no = 0;
					if (wholeNumber != 0) {
						fracAmount = wholeNumber + " " + fractionForRemByD1;
					} else {
						fracAmount = fractionForRemByD1;
					}
				} else {
					ing_amount_no = scaledAmount;
					fracAmount = "";
				}
			} else {

				// Plain fractions are scaled as numerator / denominator * scal / serv. For
				// example, "1/2" with serv 2 and scal 3 gives 0.75, which Rational turns into
				// "75/100", with quotient 0 and remainder 75.
				String[] fractionAmountArray = fracAmount.split("/");
				double fractionDenominatorAmounNo = Double
						.parseDouble(fractionAmountArray[0]);
				double fractionDenominatorNo = Double
						.parseDouble(fractionAmountArray[1]);
				if (fractionDenominatorNo == 0) {
					return;
				}
				fractionDenominatorAmounNo = (fractionDenominatorAmounNo / fractionDenominatorNo)
						* scal / serv;
				DecimalFormat df = new DecimalFormat("#,###,###,##0.000000",
						DecimalFormatSymbols.getInstance(Locale.US));
				Double roundoffone = df.parse(
						df.format(fractionDenominatorAmounNo)).doubleValue();
				Rational x = new Rational(roundoffone);
				fracAmount = x.toString();

				String[] spaceSeperatedArray = fracAmount.split("/");
				double numerator = Integer.parseInt(spaceSeperatedArray[0]);
				double denominator = Integer.parseInt(spaceSeperatedArray[1]);
				// quotient is the whole number, remainder the fraction
				int quo = (int) (numerator / denominator);
				double reminder = numerator % denominator;
				// The remainder is divided by the full denominator without gcd reduction, so
				// 75/100 gives 0.75 before floatToFraction turns it into text.
				remByd1 = reminder / denominator;

				fractionForRemByD1 = com.torlaza.mcandroid.other.Utils
						.floatToFraction(remByd1, 1000);
				// A non-zero remainder follows the same rules as the mixed branch: common fraction
				// text is kept, otherwise the decimal goes to ing_amount_no with codeBlock 2. A
				// zero remainder, for example "1/2" doubled to "10/10", sets ing_amount_no to the
				// whole quotient.
				if (reminder != 0) {
					new BigInteger("" + (int) reminder).gcd(
							new BigInteger("" + (int) denominator)).intValue();
					if (quo != 0) {
						if (commonFractionArrayList
								.contains(fractionForRemByD1)) {
							fracAmount = quo + " " + fractionForRemByD1;
						} else {
							codeBlock = 2;
							fracAmount = new Double(quo + remByd1).toString();
							ing_amount_no = Double.parseDouble(fracAmount);
							fracAmount = "";
						}
					} else {
						if (commonFractionArrayList
								.contains(fractionForRemByD1)) {
							fracAmount = fractionForRemByD1;
						} else {
							codeBlock = 2;
							fracAmount = Double.toString(remByd1);
							ing_amount_no = Double.parseDouble(fracAmount);
							fracAmount = "";
						}
					}
				} else {
					// no remainder, the amount becomes the quotient
					fracAmount = new Integer(quo).toString();
					ing_amount_no = Double.parseDouble(fracAmount);
					fracAmount = "";
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Turns a double into an unreduced fraction whose denominator is 10 raised to the number of
	 * digits after the dot in Double.toString. For example, 0.75 gives 75/100, 2.25 gives 225/100
	 * and 3.0 gives 30/10. Callers reduce or split the result themselves.
	 */
	public class Rational {

		private int num, denom;

		public Rational(double d) {
			String str = String.valueOf(d);

			// Digits are counted from the decimal text. The six-place rounding done by callers
			// keeps this count at 6 or less, so denom never exceeds 1,000,000 and num fits in an
			// int while the value stays below about 2147.
			int digitsDec = str.length() - 1 - str.indexOf('.');
			int denom = 1;
			for (int i = 0; i < digitsDec; i++) {
				d *= 10;
				denom *= 10;
			}

			// Math.round removes the small binary error that the repeated multiplication by 10 can
			// leave, so num is the digit string read as an integer.
			this.num = (int) Math.round(d);
			this.denom = denom;
		}

		public Rational(int num, int denom) {
			this.num = num;
			this.denom = denom;
		}

		@Override
		public String toString() {
			return num + "/" + denom;
		}

	}

	static String picOrTitle = "";

	/**
	 * Closes the top panel, resets toplayout and offers two ways to add the ingredients to a
	 * shopping list: an existing list through AddListActivity, or a new list named in
	 * methodDialog2. Both ways require at least one ingredient. The back key and outside touches
	 * cannot dismiss the dialog.
	 */
	private void methodDialog() {

		if (android.os.Build.VERSION.SDK_INT >= 16) {
			header_more_icon_LinearLayout.setBackground(null);
		} else {
			header_more_icon_LinearLayout.setBackgroundDrawable(null);
		}
		header_more_icon.setImageResource(R.drawable.header_more_icon);
		linearLayoutTop.setVisibility(View.GONE);
		toplayout = false;
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.coustom_layout_for_addlist);
		dialog.setCancelable(false);
		Button cancelButton = (Button) dialog
				.findViewById(R.id.dialogButtonCancel);
		// TextView button Click
		TextView tv_existing_list = (TextView) dialog
				.findViewById(R.id.tv_existing_list);

		TextView tv_new_list = (TextView) dialog.findViewById(R.id.tv_new_list);
		tv_existing_list.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (ingredientList == null || ingredientList.size() == 0) {
					Toast.makeText(mContext, "Please add ingredient",
							Toast.LENGTH_SHORT).show();
					dialog.dismiss();
				} else {

					dialog.dismiss();
					// Only the auth token goes into the intent; the recipe's ingredients are not
					// passed.
					Intent intent = new Intent(mContext,
							AddListActivity.class);
					intent.putExtra("auth", auth);
					startActivity(intent);
				}
			}
		});
		tv_new_list.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ingredientList == null || ingredientList.size() == 0) {
					Toast.makeText(mContext, "Please add ingredient",
							Toast.LENGTH_SHORT).show();
					dialog.dismiss();
				} else {
					dialog.dismiss();
					methodDialog2();
				}
			}
		});

		// cancel Button Click
		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();

	}

	/**
	 * Asks for a shopping-list name and creates the list. Online, LongTaskCreateShopping creates
	 * the list on the server and then posts every ingredient as an item. Offline,
	 * insertInoffline(0) creates the list and its items in the local database.
	 */
	private void methodDialog2() {

		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.coustom_layout);
		dialog.setCancelable(false);
		TextView txtName = (TextView) dialog.findViewById(R.id.txt_title);
		txtName.setText("NAME YOUR NEW SHOPPING LIST");

		Button addButton = (Button) dialog.findViewById(R.id.btn_add);
		Button cancelButton = (Button) dialog
				.findViewById(R.id.dialogButtonCancel);
		edt_Item = (EditText) dialog.findViewById(R.id.edt_Item);
		final CheckBox checkbox_offline = (CheckBox) dialog
				.findViewById(R.id.chechBox);

		LinearLayout chechBoxlinearLayout = (LinearLayout) dialog
				.findViewById(R.id.chechBoxlinearLayout);

		// Internet Available
		boolean isConnectedInternet = Utils.isInternetAvailable(mContext);
		// The keep-offline checkbox is shown only with a connection. INVISIBLE keeps its space in
		// the layout, unlike GONE.
		if (isConnectedInternet) {
			chechBoxlinearLayout.setVisibility(View.VISIBLE);
		} else {
			chechBoxlinearLayout.setVisibility(View.INVISIBLE);
		}

		// add Button Click
		addButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is dismissed before validation, so an empty name closes it and shows
				// a SettingPopup instead of letting the user retype.
				dialog.dismiss();

				if (edt_Item.getText().toString().length() > 0) {

					boolean isConnectedInternet = Utils
							.isInternetAvailable(mContext);
					// Connectivity is read again because it may differ from when the dialog
					// opened. The checkbox decides whether the server-created list is also
					// recorded locally.
					if (isConnectedInternet) {
						if (checkbox_offline.isChecked()) {
							offLine = "OffLine";
						} else {
							offLine = "";
						}

						new LongTaskCreateShopping().execute();

					} else {
						insertInoffline(0);
					}

				} else {
					final SettingPopup popup = new SettingPopup(getActivity());
					popup.PopupMsgAll(getString(R.string.please_enter_Item),
							R.drawable.alert_message, getString(R.string.ok),
							"", new PopupCallback() {

								@Override
								public void popupButtonCallback() {
									popup.release();
								}
							});
				}

			}
		});

		// cancel Button Click
		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();

	}

	/**
	 * With list_id 0, it creates a local list named from edt_Item with type "c" and adds each
	 * ingredient to it as a type "c" item. Any other id records a list that the server already
	 * created, with type "s" and no items. Both cases stamp the created and modified times with
	 * the same UTC time.
	 */
	protected void insertInoffline(int list_id) {

		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss"); // ISO8601
		TimeZone tz = TimeZone.getTimeZone("UTC");
		formatter.setTimeZone(tz);
		String reportDate = formatter.format(new Date());
		if (list_id == 0) {

			dbHelper.insertCreateShopingListTable(user_email, edt_Item
					.getText().toString().trim(), reportDate, reportDate,
					false, "c");
			// The new list's local id is looked up by name and the first row returned is taken, so
			// with duplicate names the items go to that row. If no row is found, the id stays 0.
			Cursor lastNameCursor = dbHelper
					.getShopingListLocalIdFromName(edt_Item.getText()
							.toString().trim());
			int ffffList_id = 0;
			if (lastNameCursor.moveToFirst()) {
				ffffList_id = lastNameCursor.getInt(0);

			}
			lastNameCursor.close();
			for (int i = 0; i < ingredientList.size(); i++) {
				HashMap hashmap = (HashMap) ingredientList
						.get(i);

				String amountstr = "";

				Double ing_amount_no = (Double) hashmap.get("ing_amount");
				// The fraction text is used when the decimal is 0. For example, ing_amount 0.0
				// with "1 1/2", unit "cup" and text "flour" gives "1 1/2 cup flour", while 2.0
				// gives "2.0 cup flour". An amount or unit that is "null" becomes empty.
				if (ing_amount_no==0)
				{
					amountstr = (String) hashmap.get("ing_frac_amount");
				}
				else
				{
					amountstr = Double.toString(ing_amount_no);
				}
				String unitstr = (String) hashmap.get("ing_Unit");
				String textstr = (String) hashmap.get("ing_text");
				if (amountstr.equals("null")) {
					amountstr = "";
				}
				if (unitstr.equals("null")) {
					unitstr = "";
				}
				String itemstr = amountstr + " " + unitstr + " " + textstr;

				dbHelper.insertCreateShopingItemTable(user_email,
						ffffList_id, itemstr, "", "", "", "", "", "",
						false, "c");
			}
			Toast.makeText(getActivity(),
					"Your shopping list and items added successfully",
					Toast.LENGTH_LONG).show();

		} else {

			dbHelper.insertOnlineShopingListTable(list_id, user_email,
					edt_Item.getText().toString().trim(), reportDate,
					reportDate, false, "s");
		}

	}

	/**
	 * Rebuilds the seven detail lists from local rows into the static
	 * FragmentCreateRecipe5.detailList, in the same list order that SaveFinalTask uses, and then
	 * calls getDetail. readonly is set to "false", so every edit action is offered offline.
	 */
	private void getOfflineData() {
		readonly = "false";
		FragmentCreateRecipe5.detailList.clear();
		ArrayList orginalFirstList = new ArrayList();
		String titleStr = "";
		String resultdescription = "";
		String yieldAmountStr = "";
		String yieldunitStr = "";
		String prepTimeStr = "";
		String cookTimeStr = "";
		String AuthorStr = "";
		String SourceStr = "";
		String CopyrightStr = "";
		String NotesStr = "";
		String ServingIdeasStr = "";
		int cuisineIdInt = 0;
		String cuisineNameStr = "";
		int cookbookIdInt = 0;
		String cookbookNameStr = "";
		String imageString = "";

		// The recipe row's columns are 2 title, 3 description, 4 yield amount, 5 yield unit, 6
		// prep time, 7 and 8 cookbook name and id, 9 and 10 cuisine name and id, and 13 the stored
		// image string. If there is no row, firstList gets nothing from this step.
		Cursor cur = dbHelper.getRecipeFromLocalId(user_email, recipe_id);
		if (cur.moveToFirst()) {
			titleStr = cur.getString(2);
			resultdescription = cur.getString(3);
			if (resultdescription.equals("null")) {
				resultdescription = "";
			}

			yieldAmountStr = cur.getString(4);
			// A whole yield stored as "2.0" is shown as "2".
			if (yieldAmountStr.endsWith(".0")) {
				int indexOf = yieldAmountStr.indexOf('.');
				yieldAmountStr = yieldAmountStr.substring(0, indexOf);
			}
			yieldunitStr = cur.getString(5);
			prepTimeStr = cur.getString(6);
			if (prepTimeStr.equals("null")) {
				prepTimeStr = "";
			}
			cookbookNameStr = cur.getString(7);
			cookbookIdInt = cur.getInt(8);
			cuisineNameStr = cur.getString(9);
			cuisineIdInt = cur.getInt(10);
			imageString = cur.getString(13);

			// The first six positions are filled as id, title, description, yield unit, prep time
			// and yield amount. So position 5, which getDetail and the scale panel read as
			// servings, holds the yield amount here, and positions 3 and 4 hold the yield unit and
			// the prep time.
			orginalFirstList.add(recipe_id);
			orginalFirstList.add(titleStr);
			orginalFirstList.add(resultdescription);
			orginalFirstList.add(yieldunitStr);
			orginalFirstList.add(prepTimeStr);
			orginalFirstList.add(yieldAmountStr);
		}
		cur.close();

		Cursor cur4 = dbHelper.getAllRecipe4Data(user_email, recipe_id);
		if (cur4.moveToFirst()) {
			titleStr = cur4.getString(2);
			AuthorStr = cur4.getString(3);
			CopyrightStr = cur4.getString(4);
			SourceStr = cur4.getString(5);
			prepTimeStr = cur4.getString(6);
			NotesStr = cur4.getString(7);
			ServingIdeasStr = cur4.getString(8);
			cookTimeStr = cur4.getString(9);
			orginalFirstList.add(CopyrightStr);
			orginalFirstList.add(prepTimeStr);
			orginalFirstList.add(SourceStr);
			orginalFirstList.add(cookTimeStr);
			orginalFirstList.add(NotesStr);
			orginalFirstList.add(ServingIdeasStr);
			orginalFirstList.add(titleStr);
			orginalFirstList.add(AuthorStr);
		} else {
			// Without a recipe4 row, all eight positions get the text "null", which getDetail
			// treats as absent and hides those rows.
			orginalFirstList.add("null");
			orginalFirstList.add("null");
			orginalFirstList.add("null");
			orginalFirstList.add("null");
			orginalFirstList.add("null");
			orginalFirstList.add("null");
			orginalFirstList.add("null");
			orginalFirstList.add("null");
		}
		cur4.close();
		FragmentCreateRecipe5.detailList.add(orginalFirstList);

		ArrayList orginalIngredientList = new ArrayList();
		int ing_idInt = 0;
		String ing_textStr = "";
		String preparationStr = "";
		String ing_codeStr = "";
		String line_noStr = "";
		Double decimalAmountInt = 0.0;
		String ing_amountStr = "";
		String fractionalAmountStr = "";
		String ing_UnitStr = "";

		Cursor cur6 = dbHelper.getIngredientDataFromlocalId(user_email,
				recipe_id);
		if (cur6.moveToFirst()) {
			do {
				ing_idInt = cur6.getInt(0);
				ing_textStr = cur6.getString(2);
				// Rows whose text is "null" are skipped. Inside the do-while, continue jumps to
				// the moveToNext() test, so the cursor still advances.
				if (ing_textStr.equals("null")) {
					continue;
				}
				preparationStr = cur6.getString(3);
				ing_amountStr = cur6.getString(4);
				// An empty amount counts as 0.0. Text with a slash, such as "1 1/2", goes to the
				// fraction key with decimal 0.0; anything else is parsed as a decimal, such as
				// "2.5". Non-numeric text throws out of this method, and the recipe is then not
				// shown.
				if (ing_amountStr.equals("")) {
					ing_amountStr = "0.0";
				}

				if (ing_amountStr.contains("/")) {
					decimalAmountInt = 0.0;
					fractionalAmountStr = ing_amountStr;

				} else {
					decimalAmountInt = Double.parseDouble(ing_amountStr);
					fractionalAmountStr = "";
				}
				ing_UnitStr = cur6.getString(5);
				line_noStr = cur6.getString(6);
				ing_codeStr = cur6.getString(7);

				HashMap Newhmap = new HashMap();
				// line_no is stored only in these offline maps; the online loader does not set it.
				if (checkButton == true) {
					decimalAmountInt = decimalAmountInt * (amount);
				}
				Newhmap.put("ing_id", ing_idInt);
				Newhmap.put("ing_text", ing_textStr);
				Newhmap.put("ing_code", ing_codeStr);
				Newhmap.put("ing_amount", decimalAmountInt);
				Newhmap.put("ing_frac_amount", fractionalAmountStr);
				Newhmap.put("ing_Unit", ing_UnitStr);
				Newhmap.put("line_no", line_noStr);
				Newhmap.put("preparation", preparationStr);
				orginalIngredientList.add(Newhmap);
			} while (cur6.moveToNext()); // move the cursor to next row.
		}
		cur6.close();
		FragmentCreateRecipe5.detailList.add(orginalIngredientList);

		ArrayList orginalInstructionList = new ArrayList();
		int recipe_idInt = 0;
		String ins_textStr = "";

		Cursor cur2 = dbHelper.getInstructionRecipe3FromLocalid(user_email,
				recipe_id);
		if (cur2.moveToFirst()) {
			do {
				recipe_idInt = cur2.getInt(0);
				ins_textStr = cur2.getString(2);
				if (ins_textStr.equals("null")) {
					continue;
				}
				HashMap Newhmap = new HashMap();
				Newhmap.put("ing_id", recipe_idInt);
				Newhmap.put("ins_text", ins_textStr);
				orginalInstructionList.add(Newhmap);
			} while (cur2.moveToNext()); // move the cursor to next row.
		}
		cur2.close();
		FragmentCreateRecipe5.detailList.add(orginalInstructionList);

		// One image entry is always created, with both keys holding the stored image string.
		// getDetail treats that string as Base64 image data when there is no connection.
		String ThumbnailUrl = "", imageurl = "";
		ThumbnailUrl = imageString;
		ArrayList orginalRecipeImagesList = new ArrayList();
		HashMap Newhmap = new HashMap();
		imageurl = ThumbnailUrl;
		Newhmap.put("ThumbnailUrl", ThumbnailUrl);
		Newhmap.put("imageurl", imageurl);
		orginalRecipeImagesList.add(Newhmap);
		FragmentCreateRecipe5.detailList.add(orginalRecipeImagesList);

		ArrayList orginalCategoriesList = new ArrayList();
		Cursor cu5 = dbHelper.getRecipe5CategoryDataFromLocalid(user_email,
				recipe_id);
		cu5.getCount();
		int cat_id = 0;
		String cat_text = "";
		// Categories store their name under ins_text, the key instructions use, so
		// DetailListAdapter can show both lists.
		if (cu5.moveToFirst()) {
			do {
				cat_id = cu5.getInt(0);
				cat_text = cu5.getString(2);
				HashMap hmap = new HashMap();
				hmap.put("cat_id", cat_id);
				hmap.put("ins_text", cat_text);
				orginalCategoriesList.add(hmap);
			} while (cu5.moveToNext()); // move the cursor to next row.
		}
		FragmentCreateRecipe5.detailList.add(orginalCategoriesList);

		ArrayList orginalCookbooksList = new ArrayList();
		int cook_id = 0;
		String cook_name = "";

		// The cookbook and cuisine lists each get exactly one map from the recipe row; with no
		// row, the map holds id 0 and an empty name.
		Newhmap = new HashMap();
		cook_id = cookbookIdInt;
		cook_name = cookbookNameStr;
		Newhmap.put("cook_id", cook_id);
		Newhmap.put("cook_name", cook_name);
		orginalCookbooksList.add(Newhmap);
		FragmentCreateRecipe5.detailList.add(orginalCookbooksList);

		ArrayList orginalCuisineList = new ArrayList();
		int cuisine_id = 0;
		String cuisine_name = "";
		Newhmap = new HashMap();
		cuisine_id = cuisineIdInt;
		cuisine_name = cuisineNameStr;
		Newhmap.put("cuisine_id", cuisine_id);
		Newhmap.put("cuisine_name", cuisine_name);
		orginalCuisineList.add(Newhmap);
		FragmentCreateRecipe5.detailList.add(orginalCuisineList);

		// The categories cursor stays open until after getDetail has run.
		getDetail();
		if (cu5 != null && !cu5.isClosed()) {
			cu5.close();
		}
	}

	public Bitmap getBitmapFromURL(String src) {
		try {
			URL url = new URL(src);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			Bitmap myBitmap = BitmapFactory.decodeStream(input);
			return myBitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Copies the seven detail lists into the fields (0 core fields, 1 ingredients, 2 instructions,
	 * 3 images, 4 categories, 5 cookbooks, 6 cuisine) and fills the views from them.
	 * ingredientList is assigned the list object itself, so the save icon's later in-place edits
	 * also change detailList's entry. Any exception outside the inner try blocks stops filling the
	 * remaining views, without a message.
	 */
	public void getDetail() {

		try {
			// lists built by the online or offline loader
			firstList = (ArrayList) FragmentCreateRecipe5.detailList.get(0);
			ingredientList = (ArrayList) FragmentCreateRecipe5.detailList
					.get(1);
			instructionsList = (ArrayList) FragmentCreateRecipe5.detailList
					.get(2);
			RecipeImagesList = (ArrayList) FragmentCreateRecipe5.detailList
					.get(3);
			CategoriesList = (ArrayList) FragmentCreateRecipe5.detailList
					.get(4);
			CookbooksList = (ArrayList) FragmentCreateRecipe5.detailList
					.get(5);
			CuisineList = (ArrayList) FragmentCreateRecipe5.detailList.get(6);

			// Description
			if (!firstList.get(2).toString().equals("")) {
				descriptionTv.setText(firstList.get(2).toString());
			} else {
				// An empty description keeps the view blank and removes its padding, so it takes
				// no extra space.
				descriptionTv.setPadding(0, 0, 0, 0);
			}
			// serving
			if (!firstList.get(5).toString().equals("null")
					&& !firstList.get(5).toString().equals("0")
					&& !firstList.get(5).toString().equals("0.0")) {
				// Position 5 is shown as servings unless it is "null", "0" or "0.0". An empty
				// value passes that test and then falls back to "1".
				servingTv.setText(firstList.get(5).toString());
				if (firstList.get(5).toString().length() == 0) {
					servingTv.setText("1");
				}
			} else {
				servingTv.setText("1");
			}
			// Qty and unit
			yield_Amount = firstList.get(3).toString();
			yield_Unit = firstList.get(4).toString();
			String yield = "";
			// The yield shows as "amount unit", for example "2 loaves". When both parts are blank
			// or trim to "null", yield_Amount is cleared to "", so the scale handlers skip it.
			if (!(yield_Amount + " " + yield_Unit).trim().equals("null")
					&& !(yield_Amount + " " + yield_Unit).trim().equals("")) {

				yield = (yield_Amount + " " + yield_Unit);
				yieldTv.setText(yield);
			} else if ((yield_Amount + " " + yield_Unit).trim().equals("")) {
				yield_Amount = "";

				yieldTv.setText((yield_Amount + " " + yield_Unit).trim());
			} else {
				yield_Amount = "";

				yieldTv.setText((yield_Amount + " " + yield_Unit).trim());
			}
			// PreparationTime:
			if (firstList.size() > 0) {

				// note
				if (!firstList.get(12).toString().equals("null")) {
					// Each preparation value equal to the text "null" blanks its view and hides
					// its row layout. This method never makes a hidden row visible again, even
					// when a later load has a value.
					preparation_noteTv.setText(firstList.get(12).toString());
				} else {
					preparation_noteTv.setText("");
					preplayout1.setVisibility(View.GONE);
				}
				// idea
				if (!firstList.get(13).toString().equals("null")) {
					preparation_sourceIdeaTv.setText(firstList.get(13)
							.toString());
				} else {
					preparation_sourceIdeaTv.setText("");
					preplayout2.setVisibility(View.GONE);
				}

				// prep
				if (!firstList.get(6).toString().equals("null")) {
					// A time of "0:0" is shown as "00:00"; any other text is shown as received.
					String orgialString = "00:00";
					String temporary = firstList.get(6).toString();
					if (temporary.equals("0:0")) {
						orgialString = "00:00";
					} else {
						orgialString = temporary;
					}
					preparation_prepTimeTv.setText(orgialString);
				} else {
					preparation_prepTimeTv.setText("");
					preplayout3.setVisibility(View.GONE);
				}
				// cook
				if (!firstList.get(8).toString().equals("null")) {
					String orgialString = "00:00";
					String temporary = firstList.get(8).toString();
					if (temporary.equals("0:0")) {
						orgialString = "00:00";
					} else {
						orgialString = temporary;
					}
					preparation_cookTimeTv.setText(orgialString);
				} else {

					preparation_cookTimeTv.setText("");
					preplayout4.setVisibility(View.GONE);
				}
				// total
				if (!firstList.get(7).toString().equals("null")) {
					String orgialString = "00:00";
					String temporary = firstList.get(7).toString();
					if (temporary.equals("0:0")) {
						orgialString = "00:00";
					} else {
						orgialString = temporary;
					}

					preparation_totalTimeTv.setText(orgialString);
				} else {
					preparation_totalTimeTv.setText("");
					preplayout5.setVisibility(View.GONE);
				}
				// source
				if (!firstList.get(10).toString().equals("null")) {
					preparation_sourceTv.setText(firstList.get(10).toString());
				} else {
					preparation_sourceTv.setText("");
					preplayout6.setVisibility(View.GONE);
				}
				// copy
				if (!firstList.get(11).toString().equals("null")) {
					preparation_copyrightTv.setText(firstList.get(11)
							.toString());
				} else {
					preparation_copyrightTv.setText("");
					preplayout7.setVisibility(View.GONE);
				}
				// author
				if (!firstList.get(9).toString().equals("null")) {

					preparation_authorTv.setText(firstList.get(9).toString());

				} else {
					preparation_authorTv.setText("");
					preplayout8.setVisibility(View.GONE);
				}
			}

			// Cookbook
			try {
				// Only the first cookbook and the first cuisine are shown. An empty cuisine list,
				// which the online loader builds for a recipe without cuisine, throws in get(0)
				// and leaves cuisineTv as it was. "Please Select", in any case, is shown as blank.
				HashMap hmap = (HashMap) CookbooksList.get(0);

				String cookbook_name = (String) hmap.get("cook_name");
				cookbookTv.setText(cookbook_name);

				// Cuisine
				HashMap hmapcuisine = (HashMap) CuisineList.get(0);

				String cuisine_name = (String) hmapcuisine.get("cuisine_name");
				if (!cuisine_name.equalsIgnoreCase("Please Select")) {
					cuisineTv.setText(cuisine_name);
				} else {
					cuisineTv.setText("");
				}
			} catch (Exception e) {
			}

			DetailIngredientAdapter detailIngredientAdapter = new DetailIngredientAdapter(
					mContext, ingredientList);
			ingredientListview.setAdapter(detailIngredientAdapter);

			DetailListAdapter detailListAdapter = new DetailListAdapter(
					mContext, instructionsList);
			instrationListview.setAdapter(detailListAdapter);

			// categories
			detailListAdapter = new DetailListAdapter(mContext, CategoriesList);
			categoryListview.setAdapter(detailListAdapter);

			try {
				// Only the first image entry is used. An empty list throws into the catch, which
				// hides the image view.
				HashMap hmap1 = (HashMap) RecipeImagesList.get(0);
				String imageString = (String) hmap1.get("imageurl");

				boolean isConnectedInternet = Utils
						.isInternetAvailable(mContext);
				// With a connection, the stored value is treated as a path under the API's base
				// address and downloaded by ImageDownloader. Without one, the value is decoded as
				// Base64, and an empty value hides the view.
				if (isConnectedInternet) {
					String api_link = "http://api.recipes.example/";
					imageString = api_link + imageString;
					String[] stringArray = new String[] { imageString };
					new ImageDownloader().execute(stringArray);
				} else if (!imageString.equals("")) {
					// offline the image is stored as Base64
					byte[] encodeByte = Base64
							.decode(imageString, Base64.DEFAULT);
					Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0,
							encodeByte.length);
					recipe_ImageView.setImageBitmap(bitmap);
				} else {
					recipe_ImageView.setVisibility(View.GONE);
				}

			} catch (Exception e) {

				recipe_ImageView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Scales yield_Amount_For_Scaling by scal / serv and shows the result with yield_Unit in
	 * yieldTv. A decimal yield is handled in the first block and then returns through codeBlock 1.
	 * A fraction or mixed-number yield goes through the same Rational steps that scaleIngredient
	 * uses, ending as a common fraction, a mixed number or a decimal string. It expects codeBlock
	 * 0, with the submit handler having already parsed yield_Amount_double_For_Scaling.
	 */
	private void scaleYieldAmount() {
		try {
			// Taken only for a non-empty yield with no slash and a non-zero parsed value, so a
			// yield of 0 is left unscaled.
			if (!(yield_Amount_For_Scaling.equals(""))
					&& !(yield_Amount_double_For_Scaling == 0)
					&& !(yield_Amount_For_Scaling.contains("/"))) {
				codeBlock = 1;
				yield_Amount_double_For_Scaling = (yield_Amount_double_For_Scaling / (serv))
						* scal;
				wholeNumber = 0;
				// Rounds to five decimals using the default locale's symbols for both format and
				// parse, so the round trip stays consistent on any one device.
				DecimalFormat df = new DecimalFormat("#,###,###,##0.00000");
				Double roundoffone = df.parse(
						df.format(yield_Amount_double_For_Scaling)).doubleValue();
				yield_Amount_double_For_Scaling = roundoffone;

				// The integer part and the remainder are split from the decimal text as in
				// scaleIngredient. For example, yield 4 with serv 4 and scal 6 becomes 6.0, with
				// whole part 6 and remainder 0; 1.5 becomes whole 1 and remainder 0.5.
				int indexOf = String.valueOf(yield_Amount_double_For_Scaling)
						.indexOf('.');

				if (String.valueOf(yield_Amount_double_For_Scaling)
						.substring(0, indexOf).equals("0")) {
					fractionForRemByD1 = com.torlaza.mcandroid.other.Utils
							.floatToFraction(yield_Amount_double_For_Scaling, 1000);
				} else {
					wholeNumber = Integer.parseInt(String.valueOf(
							yield_Amount_double_For_Scaling).substring(0, indexOf));
					fractionForRemByD1 = com.torlaza.mcandroid.other.Utils
							.floatToFraction(yield_Amount_double_For_Scaling
									- wholeNumber, 1000);
				}
				// A common remainder gives text like "1 1/2", or just the fraction when the value
				// is below 1. Otherwise the decimal text is used with a trailing ".0" removed, so
				// 6.0 is shown as "6".
				if (commonFractionArrayList.contains(fractionForRemByD1)) {
					if (wholeNumber != 0) {
						yield_Amount_For_Scaling = wholeNumber + " "
								+ fractionForRemByD1;
					} else {
						yield_Amount_For_Scaling = fractionForRemByD1;
					}
				} else {
					yield_Amount_For_Scaling = new Double(
							yield_Amount_double_For_Scaling).toString();
					if (yield_Amount_For_Scaling.endsWith(".0")) {
						int indexOf2 = yield_Amount_For_Scaling.indexOf(".0");
						yield_Amount_For_Scaling = yield_Amount_For_Scaling
								.substring(0, indexOf2);
					}
				}
				yieldTv.setText(yield_Amount_For_Scaling + " " + yield_Unit);
			}

			// Decimal yields are finished at this point, and a yield of "null" also stops here;
			// only text containing a slash continues.
			if (yield_Amount_For_Scaling.equals("null")
					|| !yield_Amount_For_Scaling.contains("/")
					|| (codeBlock == 1)) {
				return;
			}
			if (yield_Amount_for_ScalingContainsSpace()) {
				// mixed number such as "1 1/2"
				String[] spaceSeperatedArray = yield_Amount_For_Scaling
						.split(" ");
				String[] fractionAmountArray = spaceSeperatedArray[1]
						.split("/");
				double specialNumerator = Double
						.parseDouble(fractionAmountArray[0]);
				double specialDenominator = Double
						.parseDouble(fractionAmountArray[1]);
				if (specialDenominator == 0) {
					return;
				}
				double oneByTwo = specialNumerator / specialDenominator;
				int whole = Integer.parseInt(spaceSeperatedArray[0]);
				// For example, a mixed yield of "1 1/2" with serv 2 and scal 3 becomes 2.25 and
				// then the Rational text "225/100".
				oneByTwo = (whole + oneByTwo) * (scal / serv);
				DecimalFormat df = new DecimalFormat("#,###,###,##0.000000");
				Double roundoffone = df.parse(df.format(oneByTwo)).doubleValue();
				Rational x = new Rational(roundoffone);
				yield_Amount_For_Scaling = x.toString();
			} else {
				String[] fractionAmountArray = yield_Amount_For_Scaling
						.split("/");
				double fractionDenominatorAmounNo = Double
						.parseDouble(fractionAmountArray[0]);
				double fractionDenominatorNo = Double
						.parseDouble(fractionAmountArray[1]);
				if (fractionDenominatorNo == 0) {
					return;
				}
				// For example, a plain fraction yield of "1/2" with serv 2 and scal 4 becomes 1.0,
				// then the Rational text "10/10", and below that the whole result "1".
				fractionDenominatorAmounNo = (fractionDenominatorAmounNo / fractionDenominatorNo)
						* scal / serv;
				DecimalFormat df = new DecimalFormat("#,###,###,##0.000000");
				Double roundoffone = df.parse(
						df.format(fractionDenominatorAmounNo)).doubleValue();
				Rational x = new Rational(roundoffone);
				yield_Amount_For_Scaling = x.toString();
			}

			// Splits the Rational text into quotient and remainder; a zero remainder shows the
			// whole number and returns.
			String[] rationalArray = yield_Amount_For_Scaling.split("/");
			double numerator = Integer.parseInt(rationalArray[0]);
			double denominator = Integer.parseInt(rationalArray[1]);
			// quotient is the whole number, remainder the fraction
			int quo = (int) (numerator / denominator);
			double reminder = numerator % denominator;
			if (reminder == 0) {
				yield_Amount_For_Scaling = new Integer(quo).toString();
				yieldTv.setText(yield_Amount_For_Scaling + " " + yield_Unit);
				return;
			}
			// The reduced remainder is turned into fraction text; for example, 25/100 reduced by
			// 25 gives 1/4 = 0.25. For 225/100, a common fraction gives "2 1/4"; an uncommon one
			// gives decimal text such as "2.7".
			int reminderByGcd = new BigInteger("" + (int) reminder).gcd(
					new BigInteger("" + (int) denominator)).intValue();
			remByd1 = (reminder / reminderByGcd)
					/ (denominator / reminderByGcd);
			fractionForRemByD1 = com.torlaza.mcandroid.other.Utils
					.floatToFraction(remByd1, 1000);
			if (quo != 0) {
				if (commonFractionArrayList.contains(fractionForRemByD1)) {
					yield_Amount_For_Scaling = quo + " " + fractionForRemByD1;
				} else {
					codeBlock = 2;
					yield_Amount_For_Scaling = new Double(quo + remByd1)
							.toString();
				}
			} else if (commonFractionArrayList.contains(fractionForRemByD1)) {
				yield_Amount_For_Scaling = fractionForRemByD1;
			} else {
				codeBlock = 2;
				yield_Amount_For_Scaling = Double.toString(remByd1);
			}
			yieldTv.setText(yield_Amount_For_Scaling + " " + yield_Unit);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private boolean yield_Amount_for_ScalingContainsSpace() {
		return yield_Amount_For_Scaling.contains(" ");
	}

	/**
	 * Scratch state shared by scaleIngredient and scaleYieldAmount. wholeNumber and
	 * fractionForRemByD1 hold the split of the current value, remByd1 holds the remainder as a
	 * decimal, and fracAmount carries an ingredient's fraction text in and out. Each call
	 * overwrites these fields, so the helpers must run one at a time on the UI thread.
	 */
	String fracAmount;
	int wholeNumber;
	String fractionForRemByD1;
	double remByd1;

	/**
	 * 0 before a scaling call; 1 when a decimal was scaled and the fraction steps must be skipped;
	 * 2 when a fraction was turned into a decimal. Only the value 1 is tested.
	 */
	int codeBlock = 0;
	List<String> commonFractionArrayList = new ArrayList<String>();

	/**
	 * Creates a shopping list on the server, named from edt_Item, and then adds every ingredient
	 * of ingredientList to it through one LongTaskCreateShoppingItem per line. A non-cancelable
	 * progress dialog covers the screen until the response arrives. A failed request leaves
	 * respStr null, so the JSON parse in onPostExecute throws into its catch and nothing is shown.
	 */
	class LongTaskCreateShopping extends AsyncTask<String, String, String> {

		Dialog dialog;
		String respStr;
		String Error = null;
		int statusCode = -1;
		String code, msg;

		@Override
		protected void onPreExecute() {
			dialog = new Dialog(mContext, R.style.CustomDialogTheme);
			dialog.setContentView(R.layout.lay_progress);
			GifView custom_progress = (GifView) dialog
					.findViewById(R.id.progressBar1);
			custom_progress
					.setImageResource(R.drawable.homeslidebtnanimation);
			dialog.setCancelable(false);
			dialog.show();
		}

		protected String doInBackground(String... params) {
			DefaultHttpClient httpclient = new DefaultHttpClient();
			httpclient
					.getParams()
					.setParameter("http.useragent", System.getProperty("http.agent"));
			HttpPost httppost = new HttpPost(
					"https://api.recipes.example/api/shopping");
			httppost.setHeader("Authorization", auth);
			httppost.setHeader("content-type", "application/json");

			try {
				// The body is a JSON object containing only Name; the token and a JSON content
				// type are set as headers above.
				JSONObject json = new JSONObject();
				json.put("Name", edt_Item.getText().toString());
				String jsonString = json.toString();
				StringEntity postentity = new StringEntity(jsonString, "UTF-8");
				httppost.setEntity(postentity);
				// Execute HTTP Post Request
				HttpResponse response = httpclient.execute(httppost);
				statusCode = response.getStatusLine().getStatusCode();
				respStr = EntityUtils.toString(response.getEntity());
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

		@Override
		protected void onPostExecute(String result) {
			dialog.cancel();
			try {
				// An ApiResultStatus of 0 means success. Result is itself JSON text, and its Id is
				// the new list's server id.
				JSONObject jObj = new JSONObject(result);
				int status = jObj.getInt("ApiResultStatus");
				if (status == 0) {
					Toast.makeText(getActivity(),
							"Shopping List added successfully",
							Toast.LENGTH_SHORT).show();
					// Result
					String result2 = jObj.getString("Result");
					JSONObject jObj2 = new JSONObject(result2);
					int list_id = jObj2.getInt("Id");
					// When the checkbox was ticked, the list is also recorded locally under that
					// server id, without items.
					if (offLine.equals("OffLine")) {
						insertInoffline(list_id);
					}
					// Each item text is built the same way as in insertInoffline. The final
					// argument is "true" only for the last index, so only that item's task shows
					// the success toast and opens the shopping list.
					for (int i = 0; i < ingredientList.size(); i++) {
						HashMap hashmap = (HashMap) ingredientList.get(i);
						String amountstr = "";

						Double ing_amount_no = (Double) hashmap.get("ing_amount");
						if (ing_amount_no==0)
						{
							amountstr = (String) hashmap.get("ing_frac_amount");
						}
						else
						{
							amountstr = Double.toString(ing_amount_no);
						}

						String unitstr = (String) hashmap.get("ing_Unit");
						String textstr = (String) hashmap.get("ing_text");
						if (amountstr.equals("null")) {
							amountstr = "";
						}
						if (unitstr.equals("null")) {
							unitstr = "";
						}
						String itemstr = amountstr + " " + unitstr + " "
								+ textstr;
						new LongTaskCreateShoppingItem().execute(list_id + "",
								itemstr, String.valueOf(i == ingredientList.size() - 1));
					}
				}
			} catch (JSONException e1) {
				e1.printStackTrace();

			} catch (Exception e) {
			}
		}
	}

	/**
	 * Posts one ingredient line as a shopping item. params are the list id, the item text, and
	 * "true" or "false" marking the last item. Tasks started with execute() run one at a time on
	 * AsyncTask's serial executor on API 11 and later, so there the last-item task is also the
	 * last to finish.
	 */
	class LongTaskCreateShoppingItem extends AsyncTask<String, String, String> {

		Dialog dialog;
		String respStr;
		String Error = null;
		int statusCode = -1;
		String code, msg;

		@Override
		protected void onPreExecute() {
			dialog = new Dialog(mContext, R.style.CustomDialogTheme);
			dialog.setContentView(R.layout.lay_progress);
			GifView custom_progress = (GifView) dialog
					.findViewById(R.id.progressBar1);
			custom_progress
					.setImageResource(R.drawable.homeslidebtnanimation);
			dialog.setCancelable(false);
			dialog.show();
		}

		/**
		 * Written in doInBackground and read in onPostExecute; AsyncTask makes the background
		 * write visible to the UI-thread callback.
		 */
		boolean lastItem;

		protected String doInBackground(String... params) {
			String list_id = params[0];
			String itemstr = params[1];
			lastItem = Boolean.parseBoolean(params[2]);

			DefaultHttpClient httpclient = new DefaultHttpClient();
			httpclient
					.getParams()
					.setParameter("http.useragent", System.getProperty("http.agent"));
			// The list id from params goes into the request path.
			HttpPost httppost = new HttpPost("https://api.recipes.example/"
					+ "api/shopping/" + list_id + "/shoppingitem?fromText=true");
			httppost.setHeader("Authorization", auth);
			httppost.setHeader("content-type", "application/json");

			try {
				JSONObject json = new JSONObject();
				json.put("Item", itemstr);

				String jsonString = json.toString();
				StringEntity postentity = new StringEntity(jsonString, "UTF-8");
				httppost.setEntity(postentity);
				HttpResponse response = httpclient.execute(httppost);
				statusCode = response.getStatusLine().getStatusCode();
				respStr = EntityUtils.toString(response.getEntity());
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

		@Override
		protected void onPostExecute(String result) {
			dialog.cancel();
			try {
				JSONObject jObj = new JSONObject(result);
				int status = jObj.getInt("ApiResultStatus");
				// Only an HTTP 200 on the last item navigates: it shows a toast and replaces
				// frame_container with FragmentShopingList, without adding to the back stack.
				if (statusCode == 200 && lastItem) {
					Toast.makeText(getActivity(), "Item add successfully",
							Toast.LENGTH_SHORT).show();
					FragmentShopingList fragmentShopingList = new FragmentShopingList(
							mContext);
					FragmentManager fm = getActivity()
							.getSupportFragmentManager();
					FragmentTransaction ft = fm.beginTransaction();
					ft.replace(R.id.frame_container, fragmentShopingList);
					ft.commit();
				}

			} catch (JSONException e1) {
				e1.printStackTrace();

			} catch (Exception e) {
			}
		}
	}

	/**
	 * Handles the share chooser's result; the provider name in the bundle selects the action. The
	 * twitter provider posts a status text, facebook uploads the launcher icon bitmap with a
	 * message, and any other provider opens the system chooser for ACTION_SEND with a text extra
	 * and a fixed file URI as the stream. Error, cancel and back do nothing.
	 */
	private final class ResponseListener implements DialogListener {
		public void onComplete(Bundle values) {
			String providerName = values.getString("provider");
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_launcher);
			try {
				if (providerName.equalsIgnoreCase("twitter")) {
					adapter.updateStatus("Raltaria", new MessageListener(),
							true);
				} else if (providerName.equalsIgnoreCase("facebook")) {
					adapter.uploadImageAsync("Raltaria",
							mContext.getResources().getString(
									R.drawable.ic_launcher), bitmap, 1,
							new MessageListener());
				} else {
					Log.d("here", "reachable block");
					Intent emailIntent = new Intent(
							android.content.Intent.ACTION_SEND);

					emailIntent.setType("application/image");

					emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
							"Raltaria");
					emailIntent.putExtra(Intent.EXTRA_STREAM,
							Uri.parse("file:///mnt/sdcard/Myimage.png"));

					startActivity(Intent.createChooser(emailIntent,
							"Send mail..."));
				}
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onError(SocialAuthError socialAuthError) {
		}

		@Override
		public void onCancel() {
		}

		@Override
		public void onBack() {
		}
	}

	/**
	 * Receives the results of the status update and the image upload. Both callbacks are empty, so
	 * success and failure are not reported to the user.
	 */
	private final class MessageListener implements
			SocialAuthListener<Integer> {
		@Override
		public void onExecute(String providerName, Integer t) {

		}

		@Override
		public void onError(SocialAuthError e) {
		}
	}

	/**
	 * Refreshes the account's recipe counters after a delete. A 401 clears the stored token and
	 * restarts at LoginActivity in a cleared task; an ApiResultStatus of 0 stores AllowedRecipes
	 * and StoredRecipes in preferences. No dialog is shown.
	 */
	class AccountDetailTask extends AsyncTask<String, String, String> {

		Dialog dialog;
		String respStr;
		String Error = null;
		int statusCode = -1;
		String code, msg;

		@Override
		protected void onPreExecute() {
		}

		protected String doInBackground(String... params) {
			DefaultHttpClient httpclient = new DefaultHttpClient();
			httpclient
					.getParams()
					.setParameter("http.useragent", System.getProperty("http.agent"));
			HttpGet httpget = new HttpGet("https://api.recipes.example/api/account");
			httpget.setHeader("Authorization", auth);

			try {
				HttpResponse response = httpclient.execute(httpget);
				statusCode = response.getStatusLine().getStatusCode();
				respStr = EntityUtils.toString(response.getEntity());
			} catch (Exception e) {
				Error = e.getMessage();
				try {
					dialog.cancel();
				} catch (Exception e2) {
				}
			}

			return respStr;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				if (statusCode == 401) {
					preferences.edit().putString("auth", "").commit();
					Intent intent = new Intent(mContext, LoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					getActivity().startActivity(intent);
					return;
				}
				JSONObject jObj = new JSONObject(result);
				int status = jObj.getInt("ApiResultStatus");
				if (status == 0) {
					String result2 = jObj.getString("Result");
					JSONObject jObj3 = new JSONObject(result2);
					int allowedRecipes = jObj3.getInt("AllowedRecipes");
					int storedRecipes = jObj3.getInt("StoredRecipes");

					preferences.edit()
							.putInt("allowedRecipes", allowedRecipes).commit();
					preferences.edit()
							.putInt("storedRecipes", storedRecipes).commit();
				}
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends the recipe's core info with the new servings as a PUT. Name, description and unit come
	 * from firstList positions 1, 2 and 4, the yield from yield_Amount_For_Scaling, and the
	 * cookbook and cuisine from the first entries of their lists. params[0] is the servings text.
	 */
	class SaveRecipe1LongTask extends AsyncTask<String, String, String> {
		String respStr;
		int statusCode = -1;
		String code, msg;
		Dialog dialog;
		private String Error = null;
		String url;
		String cuisine = "";
		int cuisineid = 0;
		int cookbookid;
		String serving, desc, modifydate, unit, title, yeild, cookbook;

		/**
		 * The URL is fixed when the task is created, from the value recipe_id has at that moment.
		 */
		public SaveRecipe1LongTask() {
			url = "https://api.recipes.example/api/recipe/" + recipe_id
					+ "/coreinfo";
		}

		@Override
		protected void onPreExecute() {

			dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
			dialog.setContentView(R.layout.lay_progress);
			GifView custom_progress = (GifView) dialog
					.findViewById(R.id.progressBar1);
			custom_progress
					.setImageResource(R.drawable.homeslidebtnanimation);
			dialog.setCancelable(false);
			dialog.show();

		}

		protected String doInBackground(String... params) {

			serving = params[0];
			if (firstList != null) {
				title = (String) firstList.get(1);
				desc = (String) firstList.get(2);
				yeild = yield_Amount_For_Scaling;
				unit = (String) firstList.get(4);
			}

			if (CookbooksList.size() > 0) {
				HashMap hmap = (HashMap) CookbooksList.get(0);
				cookbookid = (Integer) hmap.get("cook_id");
				cookbook = (String) hmap.get("cook_name");
			}

			if (!(CuisineList != null) || CuisineList.size() <= 0) {

			} else {
				HashMap hmaphash = (HashMap) CuisineList.get(0);
				cuisineid = (Integer) hmaphash.get("cuisine_id");
				cuisine = (String) hmaphash.get("cuisine_name");
			}
			DefaultHttpClient httpclient = new DefaultHttpClient();
			httpclient
					.getParams()
					.setParameter("http.useragent", System.getProperty("http.agent"));

			HttpPut httpPut = new HttpPut(url);
			httpPut.setHeader("Authorization", auth);
			httpPut.setHeader("Content-Type", "application/json");
			try {

				JSONObject json = new JSONObject();

				// LastModified uses the device's default time zone, unlike the UTC timestamps of
				// the offline writes. The same text is stored locally when the request succeeds.
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy-MM-dd'T'HH:mm:ss"); // ISO8601
				modifydate = formatter.format(new Date());
				json.put("Name", title);
				json.put("Description", desc);
				json.put("Yield", yeild);
				json.put("YieldUnit", unit);
				json.put("Servings", serving);
				json.put("LastModified", modifydate);

				JSONObject json2 = new JSONObject();
				// The Cuisine object is added only when a cuisine name was found. A missing or
				// empty cuisine list leaves cuisine as "", and the key is left out.
				if (!cuisine.equals("")) {
					json2.put("Id", cuisineid);
					json2.put("Name", cuisine);
					json.put("Cuisine", json2);
				}

				// Cookbooks is always sent as a one-element array; with an empty cookbook list,
				// that element carries id 0.
				JSONObject json3 = new JSONObject();
				json3.put("Id", cookbookid);
				json3.put("Name", cookbook);
				JSONArray array3 = new JSONArray();
				array3.put(json3);
				json.put("Cookbooks", array3);

				String jsonString = json.toString();
				StringEntity postentity = new StringEntity(jsonString, "UTF-8");

				httpPut.setEntity(postentity);

				HttpResponse response = httpclient.execute(httpPut);
				statusCode = response.getStatusLine().getStatusCode();
				respStr = EntityUtils.toString(response.getEntity());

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

		@Override
		protected void onPostExecute(String result) {
			dialog.cancel();
			// A 401 clears the stored token and restarts at LoginActivity in a new, cleared task;
			// the remaining steps are skipped.
			if (statusCode == 401) {
				preferences.edit().putString("auth", "").commit();
				Intent intent = new Intent(mContext, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				getActivity().startActivity(intent);
				return;
			}
			try {
				JSONObject jObj = new JSONObject(result);
				int status = jObj.getInt("ApiResultStatus");
				if (status == 0) {

					// Result
					String result2 = jObj.getString("Result");
					JSONObject jObj2 = new JSONObject(result2);
					int id = jObj2.getInt("Id");
					String name = jObj2.getString("Name");

					// On an ApiResultStatus of 0, the local row found by server id gets the sent
					// servings and modified time with type "s". The update is skipped unless
					// Result parses as JSON with Id and Name.
					dbHelper.editRecipe1ServingFromServerId(recipe_id,
							serving, modifydate, user_email, "s");

				}
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}

	// recipe2/ingredient
	class SaveRecipe2LongTask extends AsyncTask<ArrayList, String, String> {
		String respStr;
		int statusCode = -1;
		String code, msg;
		Dialog dialog;
		private String Error = null;
		String url;
		ArrayList arrayList;

		public SaveRecipe2LongTask() {
			url = "https://api.recipes.example/api/recipe/" + recipe_id
					+ "/ingredient";
		}

		@Override
		protected void onPreExecute() {

			dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
			dialog.setContentView(R.layout.lay_progress);
			GifView custom_progress = (GifView) dialog
					.findViewById(R.id.progressBar1);
			custom_progress
					.setImageResource(R.drawable.homeslidebtnanimation);
			dialog.setCancelable(false);
			dialog.show();

		}

		protected String doInBackground(ArrayList... params) {
			arrayList = params[0];
			String lineno;
			DefaultHttpClient httpclient = new DefaultHttpClient();

			httpclient
					.getParams()
					.setParameter("http.useragent", System.getProperty("http.agent"));

			HttpPut httpPut = new HttpPut(url);

			httpPut.setHeader("Authorization", auth);
			httpPut.setHeader("Content-Type", "application/json");
			try {

				JSONArray array = new JSONArray();
				for (int i = 0; i < arrayList.size(); i++) {

					// LineNumber is the 0-based index, sent as text.
					int line = i;
					lineno = Integer.toString(line);

					HashMap hmap = (HashMap) arrayList.get(i);
					String codestr = hmap.get("ing_code").toString();
					JSONObject json = new JSONObject();

					// / IF CODE IS I
					if (codestr.equals("I")) {

						// Data for I
						String value1str = hmap.get("ing_amount").toString();
						String fracAmount = hmap.get("ing_frac_amount")
								.toString();
						if (((!value1str.equals("0.0")) && (value1str.length() != 0))
								|| (!fracAmount.equals("null"))) {
							if ((!value1str.equals("0.0"))
									&& (!(value1str.length() == 0))
									&& (fracAmount.equals(""))) {
								json.put("DecimalAmount", value1str);
							} else if ((!value1str.equals("0.0"))
									&& (!(fracAmount.contains("/")))) {
								json.put("DecimalAmount", value1str);
							} else if ((value1str.equals("0.0"))
									&& (fracAmount.contains("/"))) {
								json.put("FractionAmount", fracAmount);
							}
						} else {
							json.put("DecimalAmount", "0.0");
						}

						String value2str = hmap.get("ing_Unit").toString();
						String value3str = hmap.get("ing_text").toString();
						String value4str = hmap.get("preparation").toString();
						json.put("LineNumber", lineno);
						json.put("Code", "I");
						json.put("Unit", value2str);
						json.put("IngredientText", value3str);
						json.put("preparation", value4str);
					}

					// / IF CODE IS R
					if (codestr.equals("R")) {

						// Data for R
						String value1str = hmap.get("ing_amount").toString();
						// An R line falls back to the fraction text when its decimal is "null",
						// "0.0" or empty. Text with a slash goes as FractionAmount, an empty
						// result as DecimalAmount "0", and anything else as DecimalAmount.
						if ((value1str.equals("null")) || (value1str.equals("0.0"))
								|| (value1str.length() == 0)) {
							value1str = hmap.get("ing_frac_amount").toString();
						}
						String value2str = hmap.get("ing_Unit").toString();
						String value3str = hmap.get("ing_text").toString();
						String value4str = hmap.get("preparation").toString();
						json.put("LineNumber", lineno);
						json.put("Code", "R");
						if (value1str.contains("/")) {
							json.put("FractionAmount", value1str);
						} else {
							if (value1str.equals("")) {
								value1str = "0";
							}
							json.put("DecimalAmount", value1str);
						}
						json.put("Unit", value2str);
						json.put("IngredientText", value3str);
						json.put("preparation", value4str);

					}

					// / IF CODE IS S
					if (codestr.equals("S")) {

						// Data for S
						String value1str = hmap.get("ing_text").toString();
						// S lines send only their text and their line number.
						json.put("LineNumber", lineno);
						json.put("Code", "S");
						json.put("IngredientText", value1str);

					}

					// / IF CODE IS TEXT
					if (codestr.equals("TEXT") || codestr.equals("T")) {

						String value1str = hmap.get("ing_text").toString();
						json.put("LineNumber", lineno);
						json.put("Code", "T");
						json.put("IngredientText", value1str);

					}
					// Every entry adds an object, so an entry whose code matches none of the tests
					// adds an empty JSON object to the array.
					array.put(json);
				}
				String jsonString = array.toString();
				StringEntity postentity = new StringEntity(jsonString, "UTF-8");

				httpPut.setEntity(postentity);

				HttpResponse response = httpclient.execute(httpPut);
				statusCode = response.getStatusLine().getStatusCode();
				respStr = EntityUtils.toString(response.getEntity());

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

		@Override
		protected void onPostExecute(String result) {
			// Apart from the 401 handling, the response only has to parse; the local ingredient
			// rows are not updated here.
			dialog.cancel();
			if (statusCode == 401) {
				preferences.edit().putString("auth", "").commit();
				Intent intent = new Intent(mContext, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				getActivity().startActivity(intent);
				return;
			}
			try {
				JSONObject jObj = new JSONObject(result);
				int status = jObj.getInt("ApiResultStatus");
				if (status == 0) {

					// Result
					String result2 = jObj.getString("Result");

				}
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}

	/**
	 * Deletes this recipe on the server. A 401 clears the token and opens LoginActivity; a 200
	 * then refreshes the account counters through AccountDetailTask. The fragment stays on screen,
	 * and the local database is not touched.
	 */
	class LongTaskCookBookDelete extends AsyncTask<String, String, String> {

		Dialog dialog;
		String respStr;
		String Error = null;
		int statusCode = -1;
		String code, msg;

		@Override
		protected void onPreExecute() {
			dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
			dialog.setContentView(R.layout.lay_progress);
			GifView custom_progress = (GifView) dialog
					.findViewById(R.id.progressBar1);
			custom_progress
					.setImageResource(R.drawable.homeslidebtnanimation);
			dialog.setCancelable(false);
			dialog.show();
		}

		protected String doInBackground(String... params) {
			DefaultHttpClient httpclient = new DefaultHttpClient();
			httpclient
					.getParams()
					.setParameter("http.useragent", System.getProperty("http.agent"));
			HttpDelete httpdelete = new HttpDelete("https://api.recipes.example/"
					+ "api/recipe/" + recipe_id);
			httpdelete.setHeader("Authorization", auth);

			try {
				HttpResponse response = httpclient.execute(httpdelete);
				statusCode = response.getStatusLine().getStatusCode();
				respStr = EntityUtils.toString(response.getEntity());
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

		@Override
		protected void onPostExecute(String result) {
			dialog.cancel();
			if (statusCode == 401) {
				preferences.edit().putString("auth", "").commit();
				Intent intent = new Intent(mContext, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				getActivity().startActivity(intent);
			}
			if (statusCode == 200) {
				new AccountDetailTask().execute();
			}
		}
	}

	/**
	 * Fetches the full recipe by id. On an ApiResultStatus of 0, it rebuilds
	 * FragmentCreateRecipe5.detailList from the JSON in the order getDetail expects, then calls
	 * getDetail. The progress dialog is cancelled in finally, so it closes even when parsing
	 * throws, and also on the 401 path, whose return happens inside the try.
	 */
	class SaveFinalTask extends AsyncTask<String, String, String> {

		Dialog dialog;
		String respStr;
		String Error = null;
		int statusCode = -1;
		String code, msg;

		@Override
		protected void onPreExecute() {
			dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
			dialog.setContentView(R.layout.lay_progress);
			GifView custom_progress = (GifView) dialog
					.findViewById(R.id.progressBar1);
			custom_progress
					.setImageResource(R.drawable.homeslidebtnanimation);
			dialog.setCancelable(false);
			dialog.show();
		}

		protected String doInBackground(String... params) {
			DefaultHttpClient httpclient = new DefaultHttpClient();
			httpclient
					.getParams()
					.setParameter("http.useragent", System.getProperty("http.agent"));

			String url = "https://api.recipes.example/api/recipe/" + recipe_id;
			HttpGet httpget = new HttpGet(url);
			httpget.setHeader("Authorization", auth);

			try {
				HttpResponse response = httpclient.execute(httpget);
				statusCode = response.getStatusLine().getStatusCode();
				respStr = EntityUtils.toString(response.getEntity());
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

		@Override
		protected void onPostExecute(String result) {
			try {
				// mContext.startActivity works here because the intent carries
				// FLAG_ACTIVITY_NEW_TASK, which a non-activity context needs.
				if (statusCode == 401) {
					preferences.edit().putString("auth", "").commit();
					Intent intent = new Intent(mContext, LoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					mContext.startActivity(intent);
					return;
				}
				JSONObject jObj = new JSONObject(result);
				int status = jObj.getInt("ApiResultStatus");
				// detailList is cleared only on success, so any other status leaves the previous
				// lists and views untouched.
				if (status == 0) {
					FragmentCreateRecipe5.detailList.clear();
					// Result
					String result2 = jObj.getString("Result");
					JSONObject jObj2 = new JSONObject(result2);
					// These locals shadow the fields of the same names; the fields change only
					// when getDetail reads the rebuilt detailList.
					ArrayList firstList = new ArrayList();
					// Id
					int id = jObj2.getInt("Id");

					// Name
					String name = jObj2.getString("Name");

					// Description

					String description = jObj2.getString("Description");
					if (description.equalsIgnoreCase("null")) {
						description = "";
					}

					// Yield
					String yieldAmount = jObj2.getString("Yield");

					// YieldUnit
					String yieldUnit = jObj2.getString("YieldUnit");
					if (yieldUnit.equalsIgnoreCase("null")) {
						yieldUnit = "";
					}

					// Servings
					String servings = jObj2.getString("Servings");

					// PrepTime
					String prepTime = jObj2.getString("PrepTime");

					// TotalTime
					String totalTime = jObj2.getString("TotalTime");
					// CookTime
					String cookTime = jObj2.getString("CookTime");

					// Author
					String author = jObj2.getString("Author");

					// Source
					String source = jObj2.getString("Source");

					// Copyright
					String copyright = jObj2.getString("Copyright");

					// Notes
					String notes = jObj2.getString("Notes");

					// ServingIdeas
					String servingIdeas = jObj2.getString("ServingIdeas");

					// ReadOnly is read as text, so a JSON boolean arrives as "true" or "false",
					// which the permission checks then compare.
					String readOnly = jObj2.getString("ReadOnly");
					readonly = readOnly;

					// Positions 0 to 13 here define the layout described on the firstList field.
					firstList.add(id);
					firstList.add(name);
					firstList.add(description);
					firstList.add(yieldAmount);
					firstList.add(yieldUnit);
					firstList.add(servings);
					firstList.add(prepTime);
					firstList.add(totalTime);
					firstList.add(cookTime);
					firstList.add(author);
					firstList.add(source);
					firstList.add(copyright);
					firstList.add(notes);
					firstList.add(servingIdeas);

					FragmentCreateRecipe5.detailList.add(firstList);

					// Ingredients parsing
					String ingredients = jObj2.getString("Ingredients");
					JSONArray array = new JSONArray(ingredients);
					String ing_text = "";
					String code = "";
					Double decimalAmount = (double) 0;
					String preparation = "";
					String fractionalAmount = "";
					String ing_Unit = "";
					int ing_id = 0;
					ArrayList ingredientList = new ArrayList();
					for (int i = 0; i < array.length(); i++) {
						HashMap hmap = new HashMap();
						JSONObject jObj3 = array.getJSONObject(i);
						int Id = jObj3.getInt("Id");
						ing_id = Id;
						String ingredientText = jObj3
								.getString("IngredientText");
						ing_text = ingredientText;
						if (ingredientText.equals("null")) {
							continue;
						}

						String Code = jObj3.getString("Code");
						code = Code;
						// A DecimalAmount of 0 means the amount is in FractionAmount, which may
						// itself be the text "null"; a non-zero decimal clears the fraction text.
						// Entries whose text is "null" were skipped before this point.
						decimalAmount = jObj3.getDouble("DecimalAmount");
						if (decimalAmount == 0) {
							fractionalAmount = jObj3.getString("FractionAmount");
						} else {
							fractionalAmount = "";
						}

						String unit = jObj3.getString("Unit");
						ing_Unit = unit;
						String preparation21 = jObj3.getString("Preparation");
						preparation = preparation21;
						hmap.put("ing_id", ing_id);
						hmap.put("ing_text", ing_text);
						hmap.put("ing_code", code);
						hmap.put("ing_amount", decimalAmount);
						hmap.put("ing_frac_amount", fractionalAmount);
						hmap.put("ing_Unit", ing_Unit);
						hmap.put("preparation", preparation);
						ingredientList.add(hmap);
					}
					FragmentCreateRecipe5.detailList.add(ingredientList);

					String instructions = jObj2.getString("Instructions");
					JSONArray array2 = new JSONArray(instructions);
					String ins_text = "";
					ArrayList InstructionsList = new ArrayList();
					for (int i = 0; i < array2.length(); i++) {
						HashMap hmap = new HashMap();
						JSONObject jObj3 = array2.getJSONObject(i);
						int Id = jObj3.getInt("Id");
						ing_id = Id;
						String text = jObj3.getString("Text");
						ins_text = text;
						if (text.equals("null")) {
							continue;
						}

						hmap.put("ing_id", ing_id);
						hmap.put("ins_text", ins_text);
						InstructionsList.add(hmap);
					}
					FragmentCreateRecipe5.detailList.add(InstructionsList);

					// recipe
					String recipe = jObj2.getString("RecipeImages");
					JSONArray array3 = new JSONArray(recipe);
					ArrayList RecipeImagesList = new ArrayList();
					String ThumbnailUrl = "", imageurl = "";
					// Every image entry is kept, although getDetail uses only the first.
					// AttachedImage is nested JSON text.
					for (int i = 0; i < array3.length(); i++) {
						HashMap hmap = new HashMap();
						JSONObject jObj3 = array3.getJSONObject(i);
						String AttachedImage = jObj3
								.getString("AttachedImage");
						JSONObject jObj4 = new JSONObject(AttachedImage);
						imageurl = jObj4.getString("ImageUrl");
						ThumbnailUrl = jObj4.getString("ThumbnailUrl");

						hmap.put("ThumbnailUrl", ThumbnailUrl);
						hmap.put("imageurl", imageurl);
						RecipeImagesList.add(hmap);
					}
					FragmentCreateRecipe5.detailList.add(RecipeImagesList);

					// Categories
					String Categories = jObj2.getString("Categories");
					JSONArray array5 = new JSONArray(Categories);
					String cat_text = "";
					ArrayList CategoriesList = new ArrayList();
					int cat_id = 0;
					for (int i = 0; i < array5.length(); i++) {
						HashMap hmap = new HashMap();
						JSONObject jObj3 = array5.getJSONObject(i);
						int Id = jObj3.getInt("Id");
						cat_id = Id;
						String name2 = jObj3.getString("Name");
						cat_text = name2;

						hmap.put("cat_id", cat_id);
						hmap.put("ins_text", cat_text);
						CategoriesList.add(hmap);
					}
					FragmentCreateRecipe5.detailList.add(CategoriesList);
					// Cookbooks
					String Cookbooks = jObj2.getString("Cookbooks");
					JSONArray array6 = new JSONArray(Cookbooks);
					String cook_name = "";
					ArrayList CookbooksList = new ArrayList();
					int cook_id = 0;
					for (int i = 0; i < array6.length(); i++) {
						HashMap hmap = new HashMap();
						JSONObject jObj3 = array6.getJSONObject(i);
						int Id = jObj3.getInt("Id");
						cook_id = Id;
						String name2 = jObj3.getString("Name");
						cook_name = name2;

						hmap.put("cook_id", cook_id);
						hmap.put("cook_name", cook_name);
						CookbooksList.add(hmap);
					}

					FragmentCreateRecipe5.detailList.add(CookbooksList);
					// Cuisine
					String Cuisine = jObj2.getString("Cuisine");
					ArrayList CuisineList = new ArrayList();
					// A null cuisine leaves the list empty, and getDetail handles that by leaving
					// cuisineTv unchanged.
					if (!Cuisine.equals("null")) {
						HashMap hmap = new HashMap();
						JSONObject jObj3 = new JSONObject(Cuisine);
						int Id = jObj3.getInt("Id");
						int cuisine_id = Id;
						String name2 = jObj3.getString("Name");
						String cuisine_name = name2;
						hmap.put("cuisine_id", cuisine_id);
						hmap.put("cuisine_name", cuisine_name);
						CuisineList.add(hmap);
					}
					FragmentCreateRecipe5.detailList.add(CuisineList);
					// getDetail runs inside this try, so any exception thrown from it is also just
					// printed.
					getDetail();
				}
			} catch (Exception e) {

				e.printStackTrace();
			} finally {
				dialog.cancel();
			}
		}
	}

	/**
	 * Downloads the recipe image into recipe_ImageView behind a progress dialog. A null bitmap,
	 * whether from a non-200 status, an undecodable body or any exception, makes the image view
	 * INVISIBLE, which keeps its space.
	 */
	private class ImageDownloader extends AsyncTask<String, String, Bitmap> {
		Dialog dialog;

		@Override
		protected Bitmap doInBackground(String... params) {
			return downloadBitmap(params[0]);
		}

		// shows the progress dialog
		@Override
		protected void onPreExecute() {
			Log.i("Async-Example", "onPreExecute Called");
			dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
			dialog.setContentView(R.layout.lay_progress);
			GifView custom_progress = (GifView) dialog
					.findViewById(R.id.progressBar1);
			custom_progress
					.setImageResource(R.drawable.homeslidebtnanimation);
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			Log.i("Async-Example", "onPostExecute Called");
			if (result != null) {
				recipe_ImageView.setImageBitmap(result);
			} else {
				recipe_ImageView.setVisibility(View.INVISIBLE);
			}
			dialog.cancel();
		}

		/**
		 * A plain GET without the Authorization header.
		 */
		private Bitmap downloadBitmap(String url) {
			final DefaultHttpClient client = new DefaultHttpClient();
			final HttpGet getRequest = new HttpGet(url);

			try {
				HttpResponse response = client.execute(getRequest);
				final int statusCode = response.getStatusLine().getStatusCode();
				// Only an HTTP 200 response is decoded.
				if (statusCode != HttpStatus.SC_OK) {
					Log.w("ImageDownloader", "Error " + statusCode
							+ " while retrieving bitmap from " + url);
					return null;
				}

				final HttpEntity entity = response.getEntity();
				if (entity != null) {
					InputStream inputStream = null;
					try {
						inputStream = entity.getContent();
						final Bitmap bitmap = BitmapFactory
								.decodeStream(inputStream);
						return bitmap;
					} finally {
						if (inputStream != null) {
							inputStream.close();
						}
						entity.consumeContent();
					}
				}
			} catch (Exception e) {
				getRequest.abort();
				Log.e("ImageDownloader", "Something went wrong while"
						+ " retrieving bitmap from " + url + e.toString());
			}
			return null;
		}
	}
}
