/*
 * Shows one recipe loaded from the recipe web API, lets the user scale its servings, yield and
 * ingredient amounts, and offers print, share, delete, section-edit and add-to-shopping-list
 * actions. onCreateView binds the views and wires the buttons, then, when a connection exists,
 * starts SaveFinalTask, which rebuilds the static FragmentCreateRecipe5.detailList in seven fixed
 * slots and calls getDetail to render them. Scaling happens in the submit handler, which passes
 * each ingredient through scaleIngredient and the yield through scaleYieldAmount using shared
 * fields (serv, scal, fracAmount, ing_amount_no, codeBlock) as inputs and outputs, and keeps the
 * result as a preview until the save icon commits it. Committed changes go to the server through
 * SaveRecipe1LongTask and SaveRecipe2LongTask when online, or into the local DBHelper tables when
 * offline; the recipe load, save and delete tasks clear the stored token and open LoginActivity on
 * a 401 response.
 */
package com.torlaza.mcandroid;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.print.PrintHelper;
import android.support.v4.print.PrintHelper.OnPrintFinishCallback;
import android.util.Base64;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.torlaza.mcandroid.gif.GifView;
import com.torlaza.mcandroid.interfaces.PopupCallback;
import com.torlaza.mcandroid.other.DetailIngredientAdapter;
import com.torlaza.mcandroid.other.DetailListAdapter;
import com.torlaza.mcandroid.popup.SettingPopup;
import com.raltaria.database.DBHelper;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthError;
import org.brickred.socialauth.android.SocialAuthListener;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Recipe state for the whole screen lives in instance fields shared by the click handlers, the
 * AsyncTask inner classes and the two scaling helpers. The helpers return their results through
 * fields rather than return values, so their inputs must be set just before each call and their
 * outputs read just after it, in the order the submit handler uses.
 */
public class FragmentDetailRecipe extends Fragment implements OnClickListener,
		OnPrintFinishCallback {
	static boolean visitedFragmentDetailRecipe;
	ActionBar actionBar;
	ListView ingredientListview;
	/**
	 * Static, so the ingredient list of the recipe loaded last is shared by every instance of this
	 * fragment and outlives it. getDetail points it at the same list object held in detailList
	 * slot 1, so the save icon's clear-and-refill changes that slot as well.
	 */
	public static ArrayList ingredientList;
	ListView categoryListview;
	ListView instrationListview;
	/**
	 * Save icon from the action bar, looked up through the activity rather than this fragment's
	 * layout; pressing it commits the current scaling preview.
	 */
	ImageView save_icon;
	LinearLayout footerlayout;
	ImageView preparationTimeEditBtn;
	ImageView hightlightEditImgView;
	ImageView ingredientsEditBtn;
	ImageView intructionsEditBtn;
	ImageView categoriesEditBtn;
	RelativeLayout container;
	Button backButton;
	/**
	 * Current servings count; the submit handler divides every amount by this value, not by the
	 * stored Servings field, so editing the box changes the factor.
	 */
	EditText servingEditText;
	/**
	 * Target servings count; the half and double buttons write here, and submit reads it as the
	 * multiplier.
	 */
	EditText scaletoEditText;
	Button btn2x;
	Button btn1by2;
	Button submitbtn;
	TextView servingTv;
	TextView yieldTv;
	TextView cuisineTv;
	TextView cookbookTv;
	ImageView backBtn;
	TextView recipeTitleTv;
	TextView descriptionTv;
	ImageView recipe_ImageView;
	/**
	 * Lets the anonymous listeners refer to this fragment when removing it from the fragment
	 * manager.
	 */
	Fragment me = this;
	/**
	 * Whole-number part of the last submitted target, e.g. 2 for 2.5; it only decides whether the
	 * servings label shows the target or falls back to 1.
	 */
	public int amount = 1;
	TextView unitTv;
	TextView amountTv;
	TextView ingredient_amountunitTv;
	public boolean checkButton = false;
	public boolean submitButtonClicked = false;
	TextView headerTv;
	/**
	 * True while the overflow panel linearLayoutTop is open; header_more_icon flips it and
	 * methodDialog resets it to false when it closes the panel itself.
	 */
	boolean toplayout;
	LinearLayout linearLayoutTop;
	LinearLayout linearLayoutshare;
	ImageView header_more_icon;
	LinearLayout LinearLayoutDelete;
	LinearLayout linearLayoutAddtolList;
	LinearLayout LinearLayoutscaleMenu;
	LinearLayout LinearLayoutPrintMenu;
	RelativeLayout header_more_icon_LinearLayout;

	LinearLayout LinearLayoutcopypaste;
	LinearLayout LinearLayoutfacebook;
	LinearLayout LinearLayoutPintrest;

	/**
	 * Yield as loaded: numeric or fraction text, otherwise empty. It is replaced by the scaled
	 * value only when the save icon is pressed, so repeated previews all start from the loaded
	 * yield.
	 */
	String yield_Amount;
	/**
	 * Working copy of the yield that scaleYieldAmount rewrites into scaled text; this is the value
	 * the save icon stores in firstList slot 3, writes to the local row and sends to the server as
	 * Yield.
	 */
	String yield_Amount_For_Scaling = "";
	String yield_Unit;
	ArrayList firstList;
	ArrayList RecipeImagesList;
	ArrayList CategoriesList;
	ArrayList instructionsList;

	ArrayList CookbooksList, CuisineList;
	TextView preparation_noteTv;
	TextView preparation_sourceIdeaTv;
	TextView preparation_prepTimeTv;
	TextView preparation_cookTimeTv;
	TextView preparation_totalTimeTv;
	TextView preparation_sourceTv;
	TextView preparation_copyrightTv;
	TextView preparation_authorTv;
	EditText edt_Item;

	/**
	 * Server id of the recipe; every recipe API path built here includes it, and the local
	 * database calls use it as the recipe key.
	 */
	int recipe_id;
	int cookbookId;
	String cookbookTitle;
	Boolean recipeToggle;
	String recipe_name;
	/**
	 * Public share link stored by callShareLinkApi; it stays null until that call succeeds and is
	 * passed unchanged to the three share actions.
	 */
	String sharedUrl;
	/**
	 * Cookbook type given by the first constructor; 3 or 4 hides the edit icons and the delete
	 * entry when the view is built. The other constructors leave it at 0.
	 */
	int cookbookTypeId;
	LinearLayout preplayout1, preplayout2, preplayout3, preplayout4,
			preplayout5, preplayout6, preplayout7, preplayout8;
	SharedPreferences preferences;
	int storedRecipes;
	Context mContext;
	DBHelper dbHelper;
	/**
	 * auth is the stored token sent as the Authorization header. readonly holds the recipe's
	 * ReadOnly field as text; any value other than empty or "false" (any case) blocks scaling,
	 * editing and deleting, and it is empty until SaveFinalTask finishes. offLine becomes
	 * "OffLine" when the user ticks the local-copy box for a new shopping list.
	 */
	String auth, readonly = "", offLine = "";
	String user_email;
	/**
	 * Scaled ingredient maps from the last submit; the list view shows them as a preview, and the
	 * save icon copies them into ingredientList and sends or stores them.
	 */
	ArrayList newIngredientListOnSubmit = new ArrayList();
	ArrayList scaleIngredientList;
	/**
	 * Text of the last submitted target; it stays empty until a scale is submitted, and an empty
	 * value makes the save icon skip the ingredient save.
	 */
	String scaleto = "";
	SocialAuthAdapter adapter;

	/**
	 * Factor parts: each amount is multiplied by scal / serv, where serv is the current servings
	 * (0 becomes 1) and scal the target; 4 servings scaled to 6 gives 1.5.
	 */
	double scal = 0, serv = 0;

	/**
	 * Scale panel holding the servings and target boxes and the half, double and submit buttons;
	 * the scale menu shows it and submit hides it.
	 */
	LinearLayout LinearLayoutscaleTo;
	/**
	 * Scroll view whose content printRecipe captures, and which the image loader scrolls back to
	 * the top after showing the picture.
	 */
	ScrollView scrollView_pic;
	/**
	 * Fraction strings the scalers may show; a scaled remainder whose fraction text is not in this
	 * list is shown as a decimal instead. Only the two argument constructors fill it, so an
	 * instance made with the empty constructor shows scaled amounts as whole numbers or decimals.
	 */
	List<String> commonFractionArrayList = new ArrayList<String>();

	/**
	 * Numeric yield parsed by the submit handler when the yield text has no '/'; scaleYieldAmount
	 * multiplies it in place and rounds it to five decimals.
	 */
	double yield_Amount_double_For_Scaling = 0;

	/**
	 * Used when the cookbook type is known; besides storing the arguments it must fill the
	 * fraction list, since the scalers compare against it.
	 */
	public FragmentDetailRecipe(Context context, int recipe_id, String name,
			int typeId) {
		this.mContext = context;
		this.recipe_id = recipe_id;
		recipe_name = name;
		this.cookbookTypeId = typeId;
		Log.e("recipe_id", "" + this.recipe_id);

		// The eleven fractions the scalers may display, in ascending order; matching is by exact
		// string equality, so text such as "2/4" would not match "1/2".
		String subString[] = { "1/16", "1/8", "1/6", "1/4", "1/3", "3/8",
				"1/2", "5/8", "2/3", "3/4", "7/8" };
		Collections.addAll(commonFractionArrayList, subString);
		Log.e("REcipir-typeid", "" + this.cookbookTypeId);
	}

	/**
	 * Keeps the cookbook title, id and toggle; cookbookTypeId stays 0, so the type 3/4 hiding in
	 * onCreateView does not apply here, though SaveFinalTask can still hide the controls from the
	 * server's Permission and cookbook Type.
	 */
	public FragmentDetailRecipe(Context context, int recipe_id, String name,
			String cookbookTitle, int cookbookId, Boolean recipeToggle) {
		this.mContext = context;
		this.recipe_id = recipe_id;
		recipe_name = name;
		this.cookbookTitle = cookbookTitle;
		this.cookbookId = cookbookId;
		this.recipeToggle = recipeToggle;
		Log.e("recipe_id2222222", "" + this.recipe_id);
		Log.e("REcipir-typeid2333333", "" + cookbookTypeId);
		String subString[] = { "1/16", "1/8", "1/6", "1/4", "1/3", "3/8",
				"1/2", "5/8", "2/3", "3/4", "7/8" };

		Collections.addAll(commonFractionArrayList, subString);
	}

	/**
	 * Leaves mContext null, which onCreateView replaces with the activity, and recipe_id at 0; the
	 * fraction list stays empty.
	 */
	public FragmentDetailRecipe() {
	}

	/**
	 * Pins the intent to the first installed activity whose lower-cased package name starts with
	 * prefix, so prefix must be lower-case to match. When nothing matches, the intent is left
	 * unpinned and the system resolves it, for example to a browser.
	 */
	public static void filterByPackageName(Context ctx, Intent intent,
			String prefix) {
		List<ResolveInfo> matches = ctx.getPackageManager()
				.queryIntentActivities(intent, 0);
		for (ResolveInfo info : matches) {
			if (info.activityInfo.packageName.toLowerCase().startsWith(prefix)) {
				intent.setPackage(info.activityInfo.packageName);
				return;
			}
		}
	}

	/**
	 * Form-encodes s as UTF-8 for use as a URL query value (spaces become '+'); the empty-string
	 * result applies only if the platform reports UTF-8 as unsupported.
	 */
	public static String urlEncode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.wtf("", "UTF-8 should always be supported", e);
			return "";
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated without attaching, because the fragment manager attaches the returned view
		// itself.
		View view = inflater.inflate(R.layout.my_item, container, false);
		// Not retained, so after a configuration change the system rebuilds this fragment through
		// the empty constructor, without the recipe id or name.
		setRetainInstance(false);
		// Only the empty constructor leaves mContext null; the activity then supplies preferences,
		// the database helper and adapters.
		if (mContext == null) {
			mContext = getActivity();
		}
		// The token and email come from shared preferences written elsewhere; an empty token is
		// still sent as the Authorization header.
		preferences = mContext.getSharedPreferences(ConfigFIle.PREFSNAME,
				Context.MODE_PRIVATE);
		auth = preferences.getString("auth", "");
		user_email = preferences.getString("user_email", "");

		storedRecipes = preferences.getInt("storedRecipes", 0);

		dbHelper = new DBHelper(mContext);

		scrollView_pic = (ScrollView) view.findViewById(R.id.scrollView_pic);
		footerlayout = (LinearLayout) view.findViewById(R.id.footerlayout);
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

		ViewGroup containerGroup = (ViewGroup) view
				.findViewById(R.id.container);
		instrationListview = (ListView) view
				.findViewById(R.id.intractionListview);
		categoryListview = (ListView) view
				.findViewById(R.id.categoriesListview);
		ingredientListview = (ListView) view
				.findViewById(R.id.ingredientListview);
		backBtn = (ImageView) view.findViewById(R.id.backBtn);
		backButton = (Button) view.findViewById(R.id.btn_back);
		recipe_ImageView = (ImageView) view.findViewById(R.id.ImageView);
		descriptionTv = (TextView) view.findViewById(R.id.descriptionTv);
		servingTv = (TextView) view.findViewById(R.id.servingTv);
		yieldTv = (TextView) view.findViewById(R.id.yieldTv);
		cookbookTv = (TextView) view.findViewById(R.id.cookbookTv);
		cuisineTv = (TextView) view.findViewById(R.id.cuisineTv);
		headerTv = (TextView) view.findViewById(R.id.recite_HeaderTv);
		// Tapping the title or the back icon removes just this fragment; no back-stack entry is
		// added, so nothing is restored in its place by this code.
		final FragmentManager fragmentManagerCook = getActivity()
				.getSupportFragmentManager();
		headerTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				fragmentManagerCook.beginTransaction().remove(me).commit();
			}
		});
		backBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				fragmentManagerCook.beginTransaction().remove(me).commit();
			}
		});

		// Brings the footer in front of its siblings in the container so the scrolling content
		// does not cover it.
		containerGroup.bringChildToFront(footerlayout);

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

		// The action bar switches to a custom view first; header_more_icon, save_icon and
		// header_more_icon_LinearLayout are then looked up through the activity, not in this
		// fragment's layout, so these lookups must follow setCustomView.
		actionBar = getActivity().getActionBar();
		actionBar.setCustomView(R.layout.custom_view_for_others);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		header_more_icon = (ImageView) getActivity().findViewById(
				R.id.header_more_icon);
		save_icon = (ImageView) getActivity().findViewById(R.id.imageSave);
		linearLayoutTop = (LinearLayout) view
				.findViewById(R.id.linearLayoutTop);
		// Field names and view ids differ here: LinearLayoutDelete is bound to the view with id
		// LinearLayoutEdit and carries the delete action, while LinearLayoutscaleMenu below is
		// bound to id LinearLayoutDelete and opens the scale panel.
		LinearLayoutDelete = (LinearLayout) view
				.findViewById(R.id.LinearLayoutEdit);
		linearLayoutAddtolList = (LinearLayout) view
				.findViewById(R.id.LinearLayoutAddtoShoping);
		LinearLayoutscaleMenu = (LinearLayout) view
				.findViewById(R.id.LinearLayoutDelete);

		LinearLayoutPrintMenu = (LinearLayout) view
				.findViewById(R.id.LinearLayoutPrint);
		header_more_icon_LinearLayout = (RelativeLayout) getActivity()
				.findViewById(R.id.header_more_icon_LinearLayout);
		headerTv.setText(recipe_name);

		linearLayoutshare = (LinearLayout) view
				.findViewById(R.id.linearLayoutshare);
		final Button btn_share = (Button) view.findViewById(R.id.btn_share);

		LinearLayoutfacebook = (LinearLayout) view
				.findViewById(R.id.LinearLayoutfacebook);
		LinearLayoutcopypaste = (LinearLayout) view
				.findViewById(R.id.LinearLayoutcopypaste);
		LinearLayoutPintrest = (LinearLayout) view
				.findViewById(R.id.LinearLayoutPintrest);

		// All three share entries route to this fragment's onClick(View), which chooses the action
		// by view id.
		LinearLayoutfacebook.setOnClickListener(this);
		LinearLayoutcopypaste.setOnClickListener(this);
		LinearLayoutPintrest.setOnClickListener(this);

		// Clipboard service kept for copyRecipeLink, which writes the share link into it.
		myClipboard = (ClipboardManager) getActivity()
				.getSystemService(Context.CLIPBOARD_SERVICE);

		// Types 3 and 4 hide the five edit icons and the delete entry up front; SaveFinalTask
		// later hides or shows them again from the server's Permission and first cookbook Type,
		// overriding this choice.
		if (cookbookTypeId == 3 || cookbookTypeId == 4) {
			ingredientsEditBtn.setVisibility(View.GONE);
			intructionsEditBtn.setVisibility(View.GONE);
			preparationTimeEditBtn.setVisibility(View.GONE);
			categoriesEditBtn.setVisibility(View.GONE);
			hightlightEditImgView.setVisibility(View.GONE);
			LinearLayoutDelete.setVisibility(View.GONE);
		}
		// Toggles the overflow panel: opening sets a highlight background on the icon's container,
		// closing clears it, with setBackground used from API 16 and setBackgroundDrawable before
		// it; toplayout records which state is current.
		header_more_icon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!toplayout) {

					header_more_icon_LinearLayout
							.setBackgroundResource(R.drawable.header_other_layout);
					header_more_icon
							.setImageResource(R.drawable.header_more_icon);

					linearLayoutTop.setVisibility(View.VISIBLE);
					toplayout = true;
				} else {
					if (Build.VERSION.SDK_INT >= 16) {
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
		// The recipe and its share link load only with a connection; offline neither task runs, so
		// this fragment loads no recipe data and sharedUrl stays null.
		if (Utils.isInternetAvailable(mContext)) {
			new SaveFinalTask().execute();
			new callShareLinkApi().execute();
		}

		// Opens the scale panel unless the recipe is read-only or has no ingredients; the
		// read-only test runs first, so a read-only recipe gets the permission alert even when it
		// has no ingredients. Exceptions in the handler are swallowed.
		LinearLayoutscaleMenu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					if (!readonly.equalsIgnoreCase("false")
							&& !readonly.equalsIgnoreCase("")) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								getActivity());
						builder.setTitle("Alert!");
						builder.setMessage(
								"You Don't have permission to scale this recipe")
								.setCancelable(false)
								.setPositiveButton(
										"Cancel",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.dismiss();
											}
										});
						builder.create().show();

					} else if (ingredientList != null
							&& ingredientList.size() == 0) {

						// Reached for a non-null list with no rows; a null list goes on to the
						// panel branch. The overflow panel is closed before the alert appears.
						if (Build.VERSION.SDK_INT >= 16) {
							header_more_icon_LinearLayout.setBackground(null);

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
								.setPositiveButton(
										"OK",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.dismiss();
											}
										});
						builder.create().show();
					} else {

						if (Build.VERSION.SDK_INT >= 16) {
							header_more_icon_LinearLayout.setBackground(null);

						} else {
							header_more_icon_LinearLayout
									.setBackgroundDrawable(null);
						}
						header_more_icon
								.setImageResource(R.drawable.header_more_icon);
						linearLayoutTop.setVisibility(View.GONE);
						LinearLayoutscaleTo.setVisibility(View.VISIBLE);

						// Prefills current servings from firstList slot 5; "null", "0" or empty
						// text becomes 1, so the panel starts from a usable count. The stored
						// value itself is not changed here.
						if (firstList.get(5).toString().equals("null")
								|| firstList.get(5).toString().equals("0")
								|| firstList.get(5).toString().equals("")) {
							servingEditText.setText("1");

						} else {
							servingEditText.setText(firstList.get(5).toString());

						}
					}
				} catch (Exception e2) {
				}

			}
		});

		// Starts the add-to-shopping-list flow; methodDialog closes the overflow panel before
		// showing its own dialog.
		linearLayoutAddtolList.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				methodDialog();
			}
		});

		// Prints only after the user confirms; printRecipe captures the content as a bitmap and
		// onFinish shows the result alert.
		LinearLayoutPrintMenu.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						getActivity());
				builder.setTitle("Alert!");
				builder.setMessage("Are you sure you want to print this recipe?")
						.setCancelable(false)
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										printRecipe();
										dialog.dismiss();
									}

								})
						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										dialog.dismiss();
									}
								});
				builder.create().show();

			}
		});

		LinearLayoutDelete.setOnClickListener(new OnClickListener() {

			public void onClick(View view) {
				// Deletion needs the server, so it is refused offline before the permission check
				// is even made.
				if (!Utils.isInternetAvailable(getActivity())) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							getActivity());
					builder.setTitle("Alert!");
					builder.setMessage(
							"You are currently offline. Recipes can only be deleted in online mode.")
							.setCancelable(false)
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.dismiss();

										}
									});
					builder.create().show();
					return;
				}
				try {

					// Same read-only rule as the other edit actions: any ReadOnly text other than
					// empty or "false" blocks the delete.
					if (!readonly.equalsIgnoreCase("false")
							&& !readonly.equalsIgnoreCase("")) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								getActivity());
						builder.setTitle("Alert!");
						builder.setMessage(
								"You Don't have permission to edit this recipe")
								.setCancelable(false)
								.setPositiveButton(
										"Cancel",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.dismiss();
											}
										});
						builder.create().show();
						return;
					}

					// The confirmation names the recipe; the dialog cannot be dismissed except
					// through Yes or No.
					AlertDialog.Builder builder = new AlertDialog.Builder(
							getActivity());

					builder.setTitle("Are you sure?");
					builder.setMessage(
							"Click 'Yes' to Delete '" + recipe_name + "'!")
							.setCancelable(false)
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.dismiss();
											linearLayoutTop
													.setVisibility(View.GONE);
											// Connectivity is checked again on Yes, since it can
											// change while the dialog is open; offline at that
											// point only a toast appears.
											if (Utils
													.isInternetAvailable(mContext))
												new LongTaskCookBookDelete()
														.execute();
											else
												Toast.makeText(
														mContext,
														"Please connect internet.",
														Toast.LENGTH_LONG)
														.show();
										}
									})
							.setNegativeButton("No",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
											linearLayoutTop
													.setVisibility(View.GONE);
											if (Build.VERSION.SDK_INT >= 16) {
												header_more_icon_LinearLayout
														.setBackground(null);

											} else {
												header_more_icon_LinearLayout
														.setBackgroundDrawable(null);
											}

										}
									});
					builder.create().show();
				} catch (Exception e) {
				}

			}
		});

		// Doubles the current servings into the target box; Double.toString writes 4 as "8.0",
		// which the submit handler parses back. Non-numeric input throws and the tap does nothing.
		btn2x.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					double value = Double.parseDouble(servingEditText.getText()
							.toString());
					String serving = Double.toString(value * 2);
					scaletoEditText.setText(serving);
				} catch (Exception e) {
				}
			}
		});

		// Halves the current servings but refuses results below one: 3 gives "1.5" in the target
		// box, while 1 gives 0.5 and shows the alert instead.
		btn1by2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					double value = Double.parseDouble(servingEditText.getText()
							.toString());
					String serving = Double.toString(value / 2);
					if (value / 2 < 1) {

						AlertDialog.Builder builder = new AlertDialog.Builder(
								getActivity());
						builder.setTitle("Alert!");
						builder.setMessage("You cannot scale below 1 serving.")
								.setCancelable(false)
								.setPositiveButton(
										"Ok",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.dismiss();
											}
										});
						builder.create().show();
					} else {
						scaletoEditText.setText(serving);
					}

				} catch (Exception e) {
				}
			}
		});

		// Builds a scaled preview without touching the stored recipe: each amount is multiplied by
		// target / current servings, the yield and every ingredient row are rewritten into new
		// maps, and the preview stays on screen until the save icon commits it.
		submitbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				scaleto = scaletoEditText.getText().toString();
				// An empty target is rejected before any state changes, so the previous preview
				// and fields stay as they were.
				if (scaleto.equals("")) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							getActivity());
					builder.setTitle("Alert!");
					builder.setMessage(
							"Please enter some value in \"Scale to\" box.")
							.setCancelable(false)
							.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.dismiss();
										}
									});
					builder.create().show();
					return;
				}
				try {
					// The preview list is emptied first, so a new submit never appends to the rows
					// of an earlier one.
					newIngredientListOnSubmit.clear();
					LinearLayoutscaleTo.setVisibility(View.GONE);
					save_icon.setVisibility(View.GONE);

					// serv briefly holds the target only to format the servings label; it is
					// reassigned to the current servings below before any amount is scaled.
					serv = Double.parseDouble(scaleto);

					Double d = new Double(serv);
					amount = d.intValue();

					// Servings label rule: a whole target such as "6" (6.0) shows as "6", a
					// fractional one such as "2.5" shows as is, and a target below 1, whose
					// integer part is 0, shows "1".
					if (amount != 0) {

						if (Double.toString(d.doubleValue()).endsWith(".0")) {
							String serving = Double.toString(d.doubleValue())
									.substring(
											0,
											Double.toString(d.doubleValue())
													.indexOf('.'));

							servingTv.setText(serving);
						} else {
							servingTv.setText(Double.toString(d.doubleValue()));
						}
					} else {
						servingTv.setText("1");
					}
					// The target box is cleared, but scaleto keeps its text for the save step.
					scaletoEditText.setText("");

					// Current servings are taken from the panel box as typed, not from firstList
					// slot 5.
					String serv1 = servingEditText.getText().toString();
					String Serv;
					if (serv1.contains(".")) {
						Serv = serv1.substring(0, serv1.indexOf('.'));

					} else {
						Serv = serv1;
					}

					// Zero current servings is treated as 1 so the division stays finite; with
					// current 0 and target 3 every amount is tripled.
					serv = Double.parseDouble(serv1);
					if (serv == 0)
						serv = 1;
					scal = Double.parseDouble(scaleto);

					// The yield is copied into the working field so the loaded yield_Amount stays
					// unchanged until the save icon replaces it.
					if (yield_Amount.equals("")) {
						yield_Amount_For_Scaling = "";
					} else {
						yield_Amount_For_Scaling = yield_Amount;

					}

					// The yield is scaled only when amount and unit together are neither "null"
					// nor blank and the unit alone is not blank, so a yield with no unit keeps its
					// old text and label.
					if (!(yield_Amount_For_Scaling + " " + yield_Unit).trim()
							.equals("null")
							&& !(yield_Amount_For_Scaling + " " + yield_Unit)
									.trim().equals("")
							&& !yield_Unit.trim().equals("")) {

						// Fraction yields such as "1/2" or "2 1/2" are not parsed here;
						// scaleYieldAmount scales them from their text.
						if (!yield_Amount_For_Scaling.contains("/")) {
							yield_Amount_double_For_Scaling = Double
									.valueOf(yield_Amount_For_Scaling);
						}

						// codeBlock is reset before each helper call because both helpers read it
						// to decide whether the value was already handled by their decimal branch.
						codeBlock = 0;
						scaleYieldAmount();
					}

					// Each ingredient goes through the shared fields: ing_amount_no and fracAmount
					// are loaded from the map, scaleIngredient rewrites them, and they are read
					// back into a fresh map. The original maps are not changed, and the fresh map
					// carries no ing_id key.
					for (int i = 0; i < ingredientList.size(); i++) {
						codeBlock = 0;
						HashMap ingdetails = (HashMap) ingredientList.get(i);
						// ing_amount is the Double stored by SaveFinalTask: a non-zero value is a
						// decimal amount, and 0 means the amount lives in ing_frac_amount.
						double ing_amount_no = (Double) ingdetails
								.get("ing_amount");
						String ing_amount = Double.toString(ing_amount_no);
						fracAmount = (String) ingdetails.get("ing_frac_amount");

						String ing_Unit = (String) ingdetails.get("ing_Unit");
						String ing_text = (String) ingdetails.get("ing_text");
						String ing_code = (String) ingdetails.get("ing_code");
						String preparation = (String) ingdetails
								.get("preparation");

						// The outer field must be set here because scaleIngredient reads and
						// writes the field, not this local variable; the local is refreshed from
						// the field right after the call.
						FragmentDetailRecipe.this.ing_amount_no = ing_amount_no;
						ing_amount_no_String = "";

						scaleIngredient();

						ing_amount_no = FragmentDetailRecipe.this.ing_amount_no;

						// Unit, text, code and preparation are copied unchanged; only the amount
						// pair differs from the source row.
						HashMap ingDetailMap = new HashMap();
						ingDetailMap.put("ing_amount", ing_amount_no);
						ingDetailMap.put("ing_frac_amount", fracAmount);
						ingDetailMap.put("ing_Unit", ing_Unit);
						ingDetailMap.put("ing_text", ing_text);
						ingDetailMap.put("ing_code", ing_code);
						ingDetailMap.put("preparation", preparation);
						newIngredientListOnSubmit.add(ingDetailMap);
						System.out.println("Current Scaling == "
								+ ingDetailMap.toString());
					}
					System.out.println("Current Scaling == "
							+ ingredientList.toString());
					System.out.println("Current Scaling == "
							+ newIngredientListOnSubmit.toString());
					// The preview replaces the list's adapter, and
					// setListViewHeightBasedOnChildren resizes the list to show all preview rows.
					DetailIngredientAdapter detailAdepter = new DetailIngredientAdapter(
							mContext, newIngredientListOnSubmit);
					ingredientListview.setAdapter(detailAdepter);
					setListViewHeightBasedOnChildren(ingredientListview);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		});

		// Commits the preview: servings (slot 5) and yield (slot 3) in firstList are replaced,
		// ingredientList is refilled from the preview, and the change is written to the server
		// when online or to the local tables when offline.
		save_icon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Removing and re-adding at the same index keeps every other slot in place; slot 5
				// receives the target text and slot 3 the scaled yield text.
				firstList.remove(5);
				firstList.add(5, scaleto);
				firstList.remove(3);
				firstList.add(3, yield_Amount_For_Scaling);
				yield_Amount = yield_Amount_For_Scaling;

				// ingredientList is the same object as detailList slot 1, so this clear-and-refill
				// updates both; HashMap.clone makes shallow copies, so the stored rows are
				// separate map objects from the preview rows.
				ingredientList.clear();

				for (int i = 0; i < newIngredientListOnSubmit.size(); i++) {

					ingredientList.add(((HashMap) newIngredientListOnSubmit
							.get(i)).clone());
				}

				String scaleto = FragmentDetailRecipe.this.scaleto;

				save_icon.setVisibility(View.GONE);
				String serv = servingTv.getText().toString();
				// Offline, the new servings and yield go to the local recipe row first with create
				// type "e"; the offline branch further down writes the same values again with the
				// row's own create type.
				if (!Utils.isInternetAvailable(mContext)) {
					String date1 = "";
					SimpleDateFormat sdf1sa = new SimpleDateFormat(
							"yyyy-MM-dd'T'HH:mm:ss");
					sdf1sa.setTimeZone(TimeZone.getTimeZone("UTC"));

					date1 = sdf1sa.format(new Date());
					dbHelper.editRecipe1ServingFromLocalid(recipe_id, serv,
							date1, yield_Amount_For_Scaling, user_email, "e");

				}

				// Runs only when a scale was submitted; scaleIngredientList is the preview list
				// itself, not a copy, so the adapter and the save tasks share it.
				if (scaleto.length() > 0) {

					scaleIngredientList = newIngredientListOnSubmit;
					DetailIngredientAdapter detailAdepter = new DetailIngredientAdapter(
							mContext, scaleIngredientList);
					ingredientListview.setAdapter(detailAdepter);
					setListViewHeightBasedOnChildren(ingredientListview);

					// Online, core info and ingredients are sent by two separate PUT tasks, each
					// showing its own progress dialog.
					if (Utils.isInternetAvailable(mContext)) {

						String serv1 = servingTv.getText().toString();
						new SaveRecipe1LongTask().execute(serv1);
						new SaveRecipe2LongTask().execute(scaleIngredientList);
					} else {
						String date1 = "";
						String serv1 = servingTv.getText().toString();

						SimpleDateFormat sdf1sa = new SimpleDateFormat(
								"yyyy-MM-dd'T'HH:mm:ss");
						sdf1sa.setTimeZone(TimeZone.getTimeZone("UTC"));

						date1 = sdf1sa.format(new Date());

						// The recipe row's create type is read back: "a" is kept, anything else or
						// no row at all gives "e".
						String createtype = "e";
						String createtype1 = null;
						Cursor cu = dbHelper
								.getcreatetypeRecipe1FromLocalid(user_email,
										recipe_id);
						if (cu.moveToFirst()) {
							createtype = cu.getString(0);
						}
						if (cu != null && !cu.isClosed()) {
							cu.close();
						}
						if (createtype.equals("a")) {
							createtype1 = "a";
						} else {
							createtype1 = "e";
						}

						dbHelper.editRecipe1ServingFromLocalid(recipe_id, serv1,
								date1, yield_Amount_For_Scaling, user_email,
								createtype1);
						// Ingredient rows take their create type from column 8 of the first stored
						// ingredient row; with no rows, the recipe row's type read above is
						// reused, and "a" again stays "a".
						Cursor cursor1 = dbHelper
								.getIngredientDataFromlocalId(user_email,
										recipe_id);

						if (cursor1.moveToFirst()) {
							createtype = cursor1.getString(8);
						}

						if (cursor1 != null && !cursor1.isClosed())
							cursor1.close();

						if (!createtype.equals("a"))
							createtype1 = "e";
						else
							createtype1 = "a";

						// All ingredient rows of this recipe are deleted and re-inserted in list
						// order, with line numbers starting at 1.
						dbHelper.deleteRecipe2Ingredient(user_email, recipe_id);

						for (int i = 0; i < scaleIngredientList.size(); i++) {
							String line_no = Integer.toString(i + 1);
							HashMap hashMap = (HashMap) scaleIngredientList
									.get(i);
							String ing_code = hashMap.get("ing_code")
									.toString();

							// Long code names and their one-letter forms are both accepted and
							// stored under the long name. For ingredients a decimal of "0.0", "0"
							// or empty falls back to the fraction text, so 0.0 with "1 1/2" stores
							// "1 1/2".
							if (ing_code.equals("INGREDIENT") || ing_code.equals("I")) {
								String ing_amount = hashMap.get("ing_amount")
										.toString();
								if (ing_amount.equals("0.0")
										|| ing_amount.equals("0")
										|| ing_amount.length() == 0) {
									ing_amount = hashMap
											.get("ing_frac_amount").toString();
								}

								String ing_Unit = hashMap.get("ing_Unit")
										.toString();
								String ing_text = hashMap.get("ing_text")
										.toString();
								String preparration = hashMap.get(
										"preparation").toString();

								dbHelper.insertInRecipe2Table(recipe_id,
										user_email, ing_text, preparration,
										ing_amount, ing_Unit, line_no, "INGREDIENT",
										createtype1);
							}

							// Recipe lines use the fraction text only when the decimal is exactly
							// "0.0" and the fraction contains '/'; otherwise the decimal text,
							// including "0.0", is stored.
							if (ing_code.equals("RECIPE") || ing_code.equals("R")) {

								String ing_amount = hashMap.get("ing_amount")
										.toString();
								if (ing_amount.equals("0.0") && hashMap.get("ing_frac_amount").toString().contains("/")) {
									ing_amount = hashMap.get("ing_frac_amount").toString();
								}
								String ing_Unit = hashMap.get("ing_Unit")
										.toString();
								String ing_text = hashMap.get("ing_text")
										.toString();
								String preparration = hashMap.get(
										"preparation").toString();

								dbHelper.insertInRecipe2Table(recipe_id,
										user_email, ing_text, preparration,
										ing_amount, ing_Unit, line_no, "RECIPE",
										createtype1);
							}

							// Subtitle and text lines store only their text, with empty amount,
							// unit and preparation.
							if (ing_code.equals("SUBTITLE") || ing_code.equals("S")) {
								String ing_text = hashMap.get("ing_text")
										.toString();
								dbHelper.insertInRecipe2Table(recipe_id,
										user_email, ing_text, "", "", "",
										line_no, "SUBTITLE",
										createtype1);

							}
							if (ing_code.equals("TEXT") || ing_code.equals("T")) {
								String ing_text = hashMap.get("ing_text")
										.toString();
								dbHelper.insertInRecipe2Table(recipe_id,
										user_email, ing_text, "", "", "",
										line_no, "TEXT",
										createtype1);

							}
						}
					}
				}
			}
		});

		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		// Each section's edit icon uses the same read-only gate and replaces frame_container with
		// the matching edit fragment in "edit" mode: highlight opens FragmentEditRecipe1,
		// ingredients 2, instructions 3, preparation time 4 and categories 5. No back-stack entry
		// is added.
		hightlightEditImgView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				try {

					if (!readonly.equalsIgnoreCase("false")
							&& !readonly.equalsIgnoreCase("")) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								getActivity());
						builder.setTitle("Alert!");
						builder.setMessage(
								"You Don't have permission to edit this recipe")
								.setCancelable(false)
								.setPositiveButton(
										"Cancel",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.dismiss();
											}
										});
						builder.create().show();

					} else {
						Fragment fragment = new FragmentEditRecipe1(mContext,
								recipe_id, recipe_name, "edit");
						FragmentManager fm = getActivity()
								.getSupportFragmentManager();
						FragmentTransaction ft = fm.beginTransaction();
						ft.replace(R.id.frame_container, fragment).commit();

					}

				} catch (Exception e2) {
				}

			}
		});

		// Ingredient section: blocked for read-only recipes, otherwise replaces the container with
		// FragmentEditRecipe2 for this recipe.
		ingredientsEditBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				try {

					if (!readonly.equalsIgnoreCase("false")
							&& !readonly.equalsIgnoreCase("")) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								getActivity());
						builder.setTitle("Alert!");
						builder.setMessage(
								"You Don't have permission to edit this recipe")
								.setCancelable(false)
								.setPositiveButton(
										"Cancel",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.dismiss();
											}
										});
						builder.create().show();

					} else {

						Fragment fragment = new FragmentEditRecipe2(mContext,
								recipe_id, recipe_name, "edit");
						FragmentManager fm = getActivity()
								.getSupportFragmentManager();
						FragmentTransaction ft = fm.beginTransaction();
						ft.replace(R.id.frame_container, fragment).commit();

					}
				} catch (Exception e2) {
				}

			}
		});

		// Instruction section: blocked for read-only recipes, otherwise replaces the container
		// with FragmentEditRecipe3.
		intructionsEditBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				try {

					if (!readonly.equalsIgnoreCase("false")
							&& !readonly.equalsIgnoreCase("")) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								getActivity());
						builder.setTitle("Alert!");
						builder.setMessage(
								"You Don't have permission to edit this recipe")
								.setCancelable(false)
								.setPositiveButton(
										"Cancel",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.dismiss();
											}
										});
						builder.create().show();

					} else {
						Fragment fragment = new FragmentEditRecipe3(mContext,
								recipe_id, recipe_name, "edit");
						FragmentManager fm = getActivity()
								.getSupportFragmentManager();
						FragmentTransaction ft = fm.beginTransaction();
						ft.replace(R.id.frame_container, fragment).commit();

					}

				} catch (Exception e2) {
				}
			}
		});

		// Preparation-time section: blocked for read-only recipes, otherwise replaces the
		// container with FragmentEditRecipe4.
		preparationTimeEditBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					if (!readonly.equalsIgnoreCase("false")
							&& !readonly.equalsIgnoreCase("")) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								getActivity());
						builder.setTitle("Alert!");
						builder.setMessage(
								"You Don't have permission to edit this recipe")
								.setCancelable(false)
								.setPositiveButton(
										"Cancel",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.dismiss();
											}
										});
						builder.create().show();
					} else {
						Fragment fragment = new FragmentEditRecipe4(mContext,
								recipe_id, recipe_name, "edit");
						FragmentManager fm = getActivity()
								.getSupportFragmentManager();
						FragmentTransaction ft = fm.beginTransaction();
						ft.replace(R.id.frame_container, fragment).commit();

					}
				} catch (Exception e2) {
				}

			}
		});

		// Category section: blocked for read-only recipes, otherwise replaces the container with
		// FragmentEditRecipe5.
		categoriesEditBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					if (!readonly.equalsIgnoreCase("false")
							&& !readonly.equalsIgnoreCase("")) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								getActivity());
						builder.setTitle("Alert!");
						builder.setMessage(
								"You Don't have permission to edit this recipe")
								.setCancelable(false)
								.setPositiveButton(
										"Cancel",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.dismiss();
											}
										});
						builder.create().show();

					} else {
						Fragment fragment = new FragmentEditRecipe5(mContext,
								recipe_id, recipe_name, "edit");
						FragmentManager fm = getActivity()
								.getSupportFragmentManager();
						FragmentTransaction ft = fm.beginTransaction();
						ft.replace(R.id.frame_container, fragment).commit();

					}
				} catch (Exception e2) {
				}

			}
		});

		return view;
	}

	/**
	 * Handles the three share entries registered in onCreateView; each hides the share panel,
	 * clears isShowShareList and passes sharedUrl, which is still null if callShareLinkApi has not
	 * stored a link.
	 */
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.LinearLayoutfacebook:

			linearLayoutshare.setVisibility(View.INVISIBLE);
			isShowShareList = false;
			shareRecipeLinkOnFacebook(sharedUrl);
			break;

		case R.id.LinearLayoutcopypaste:

			linearLayoutshare.setVisibility(View.INVISIBLE);
			isShowShareList = false;

			copyRecipeLink(sharedUrl);
			break;

		case R.id.LinearLayoutPintrest:

			linearLayoutshare.setVisibility(View.INVISIBLE);
			isShowShareList = false;
			shareRecipeLinkOnPinterest(sharedUrl);
			break;
		}
	}

	/**
	 * The link reaches the clipboard only when the user presses OK; the dialog is not cancelable,
	 * so OK is the only way out.
	 */
	private void copyRecipeLink(final String sharedUrl) {

		android.app.AlertDialog.Builder builder1 = new android.app.AlertDialog.Builder(
				getActivity());
		builder1.setTitle("Public Recipe Share");
		builder1.setMessage("Copy of recipe url you can paste to your favorite social media site, personal website, blog, etc to share.");
		builder1.setCancelable(false);
		builder1.setPositiveButton("OK",
				new android.app.AlertDialog.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						myClip = ClipData.newPlainText("text", sharedUrl);
						myClipboard.setPrimaryClip(myClip);
						dialog.dismiss();
					}

				});
		android.app.AlertDialog alert11 = builder1.create();
		alert11.show();
	}

	/**
	 * Builds the Pinterest pin-creation request from the share link, the recipe image endpoint for
	 * recipe_id and the description, each URL-encoded, and opens it as a view intent.
	 */
	private void shareRecipeLinkOnPinterest(String sharedUrl) {
		String imageUrl = "http://www.recipes.example//app/Recipe/GetRecipeImage?recipeId="
				+ recipe_id;
		// The description is detailList slot 0, entry 2, so this needs SaveFinalTask to have
		// filled the shared list.
		String description = ((ArrayList) FragmentCreateRecipe5.detailList
				.get(0)).get(2).toString();

		String shareLink = String
				.format("https://www.pinterest.com/pin/create/button/?url=%s&media=%s&description=%s",
						urlEncode(sharedUrl), urlEncode(imageUrl),
						urlEncode(description));
		Intent pinterestIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(shareLink));
		// Sent to the Pinterest app when an installed one matches the prefix; otherwise the system
		// picks a handler such as a browser.
		filterByPackageName(getActivity(), pinterestIntent,
				"com.pinterest");
		getActivity().startActivity(pinterestIntent);
	}

	/**
	 * Tries the Facebook app's share activity by explicit class name with the link as plain text;
	 * if starting it throws, for example because that app is not installed, the web sharer page is
	 * opened with the link appended.
	 */
	private void shareRecipeLinkOnFacebook(String sharedUrl) {
		try {
			Intent facebookIntent = new Intent();
			facebookIntent
					.setClassName("com.facebook.katana",
							"com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias");
			facebookIntent.setAction(Intent.ACTION_SEND);
			facebookIntent.setType("text/plain");
			facebookIntent.putExtra(Intent.EXTRA_TEXT, sharedUrl);
			startActivity(facebookIntent);
		} catch (Exception e) {
			e.printStackTrace();

			Intent sentIntent = new Intent(Intent.ACTION_SEND);

			String sAux = "https://www.facebook.com/sharer/sharer.php?u="
					+ sharedUrl;
			Intent intentBrowser = new Intent(Intent.ACTION_VIEW,
					Uri.parse(sAux));
			startActivity(intentBrowser);
		}
	}

	/**
	 * Clipboard service set in onCreateView, and the last clip that copyRecipeLink placed in it.
	 */
	private ClipboardManager myClipboard;
	private ClipData myClip;

	/**
	 * Sizes the bitmap to the scroll view's first child, renders the scroll view into it and hands
	 * it to PrintHelper scaled to fit the page; this fragment receives onFinish when printing
	 * ends.
	 */
	private void printRecipe() {
		Bitmap bm = getBitmapFromView(scrollView_pic, scrollView_pic
				.getChildAt(0).getHeight(), scrollView_pic.getChildAt(0)
				.getWidth());

		PrintHelper photoPrinter = new PrintHelper(getActivity());
		photoPrinter.setScaleMode(PrintHelper.SCALE_MODE_FIT);
		photoPrinter.printBitmap("recipe.jpg - print", bm, this);
	}

	/**
	 * Takes height before width, while Bitmap.createBitmap takes width first. The background is
	 * painted first, or white when the view has none, so transparent areas come out white.
	 */
	private Bitmap getBitmapFromView(View view, int height, int width) {
		Bitmap returnedBitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(returnedBitmap);
		Drawable bgDrawable = view.getBackground();
		if (bgDrawable != null)
			bgDrawable.draw(canvas);
		else
			canvas.drawColor(Color.WHITE);
		view.draw(canvas);
		return returnedBitmap;
	}

	/**
	 * In/out value for scaleIngredient: the current row's fraction text ("1/2", "1 1/2", a plain
	 * number, "null" or empty), replaced by scaled fraction text or emptied when the result is
	 * kept as a decimal.
	 */
	String fracAmount;

	/**
	 * Scaling state shared by both helpers: 0 before a call, 1 when the decimal branch handled the
	 * value, 2 when a fraction result fell back to a decimal. A 1 makes the fraction branch return
	 * without change.
	 */
	int codeBlock = 0;

	/**
	 * Scratch results of the last split of a scaled value: wholeNumber its integer part, remByd1
	 * the remainder as a decimal, and fractionForRemByD1 that remainder as fraction text from
	 * Utils.floatToFraction.
	 */
	int wholeNumber;
	double remByd1;
	String fractionForRemByD1;

	/**
	 * In/out decimal amount for scaleIngredient; it is zeroed when the result is expressed through
	 * fracAmount and holds the decimal when it is not.
	 */
	double ing_amount_no;
	String ing_amount_no_String;

	// Scales the current ingredient amount by scal / serv and expresses the
	// result as a common fraction where possible.
	private void scaleIngredient() {

		// Two paths: a non-zero decimal amount is scaled directly, otherwise the amount comes from
		// the fraction text. Any exception is swallowed, leaving the fields as they were when it
		// was thrown.
		try {
			if (ing_amount_no != 0) {

				// With amount 1.0, current servings 4 and target 6 the scaled amount is 1.5.
				ing_amount_no = (ing_amount_no / serv) * scal;

				wholeNumber = 0;

				// The integer part is the text before '.' in String.valueOf; "0" means no whole
				// part and the whole value is converted as a fraction. For 1.5 the whole part is 1
				// and the remainder 0.5 is converted.
				if (String.valueOf(ing_amount_no).substring(0, String.valueOf(ing_amount_no).indexOf('.')).equals("0")) {

					fractionForRemByD1 = com.torlaza.mcandroid.other.Utils.floatToFraction(ing_amount_no, 1000);
				} else {
					wholeNumber = Integer.parseInt(String.valueOf(ing_amount_no).substring(0, String.valueOf(ing_amount_no).indexOf('.')));
					fractionForRemByD1 = com.torlaza.mcandroid.other.Utils.floatToFraction(ing_amount_no - wholeNumber, 1000);
				}

				// When the converted remainder is one of the listed fractions the amount becomes
				// text, e.g. "1 1/2" if 0.5 converts to "1/2", and ing_amount_no is zeroed so
				// readers use the text. Otherwise the decimal stays in ing_amount_no and
				// fracAmount is emptied.
				if (commonFractionArrayList.contains(fractionForRemByD1)) {
					codeBlock = 1;
					ing_amount_no = 0;
					if (wholeNumber != 0) {
						fracAmount = wholeNumber + " " + fractionForRemByD1;
					} else
						fracAmount = fractionForRemByD1;
				} else {
					codeBlock = 1;
					fracAmount = "";
				}
				
			} else {

				// "null" text has nothing to scale. An empty string reaches the plain-number
				// branch, where parsing throws, and the row keeps its values.
				if (fracAmount.equals("null") || codeBlock == 1) {
					return;
				} else {
					// Mixed number such as "1 1/2": whole and fraction are added (1.5) and
					// multiplied by scal / serv; a zero denominator returns with the text
					// unchanged.
					if (fracAmount.contains(" ")) {
						String[] d = fracAmount.split(" ");
						String[] e = d[1].split("/");
						double d11 = Double.parseDouble(e[0]);
						double d12 = Double.parseDouble(e[1]);
						double d13 = 0;
						if (d12 != 0) {
							d13 = d11 / d12;
						} else {
							return;
						}
						int wholeNumber1 = Integer.parseInt(d[0]);
						double ing_Value = ((double) wholeNumber1 + d13)
								* (scal / serv);

						// Rounding through a six-decimal format trims floating noise before
						// Rational writes the value as digits over a power of ten; 1.5 times 1.5
						// is 2.25, which becomes "225/100".
						DecimalFormat df = new DecimalFormat(
								"#,###,###,##0.000000");
						double dInDecimal = df.parse(df.format(ing_Value)).doubleValue();
						fracAmount = new Rational(dInDecimal).toString();

						// From 225/100 the whole part is 2 and the remainder 25.
						String shoping_arr[] = fracAmount.split("/");
						double numerator = Integer.parseInt(shoping_arr[0]);
						double denominator = Integer.parseInt(shoping_arr[1]);

						int wholePart = (int) (numerator / denominator);
						double rem = numerator % denominator;
						
						// A zero remainder means a whole result: for example "30/10" gives 3,
						// stored as the decimal 3.0 with empty fraction text.
						if (rem == 0) {
							fracAmount = new Integer(wholePart).toString();
							ing_amount_no = Double.parseDouble(fracAmount);
							fracAmount = "";
							return;
						} else {
							// The remainder is reduced by its gcd with the denominator: 25/100
							// over gcd 25 gives 1/4, so remByd1 is 0.25.
							int gcd = new BigInteger("" + (int) rem)
									.gcd(new BigInteger("" + (int) denominator))
									.intValue();
							remByd1 = (rem / gcd) / (denominator / gcd);
							fractionForRemByD1 = com.torlaza.mcandroid.other.Utils.floatToFraction(remByd1, 1000);

							// The remainder stays as fraction text when its converted form is
							// listed, giving "1/4" or "2 1/4"; otherwise codeBlock becomes 2 and
							// the total is stored as a decimal such as 2.3, with fracAmount
							// emptied.
							if (wholePart == 0) {
								if (commonFractionArrayList
										.contains(fractionForRemByD1)) {
									fracAmount = fractionForRemByD1;
									return;
								} else {
									codeBlock = 2;
									fracAmount = Double.toString(remByd1);
									ing_amount_no = Double.parseDouble(fracAmount);
									fracAmount = "";
									return;
								}

							} else {
								if (commonFractionArrayList
										.contains(fractionForRemByD1)) {

									fracAmount = wholePart + " " + fractionForRemByD1;
									return;
								} else {
									codeBlock = 2;
									fracAmount = Double.toString(wholePart
											+ remByd1);
									ing_amount_no = Double.parseDouble(fracAmount);
									fracAmount = "";
									return;
								}

							}
						}
					} else if (!fracAmount.contains("/")) {

						// A plain number in the fraction field, such as "2", is scaled like a
						// decimal amount and split the same way; "2" with factor 1.5 gives 3.0,
						// whole part 3 and remainder 0.0.
						double ing_Value = Double.parseDouble(fracAmount);

						ing_Value = (ing_Value / serv) * scal;

						wholeNumber = 0;
						if (String.valueOf(ing_Value).substring(0, String.valueOf(ing_Value).indexOf('.')).equals("0")) {

							fractionForRemByD1 = com.torlaza.mcandroid.other.Utils.floatToFraction(ing_Value, 1000);

						} else {
							wholeNumber = Integer.parseInt(String.valueOf(ing_Value).substring(0, String.valueOf(ing_Value).indexOf('.')));
							fractionForRemByD1 = com.torlaza.mcandroid.other.Utils.floatToFraction(ing_Value - wholeNumber, 1000);

						}

						if (commonFractionArrayList.contains(fractionForRemByD1)) {

							ing_amount_no = 0;
							if (wholeNumber != 0) {
								fracAmount = wholeNumber + " " + fractionForRemByD1;
							} else
								fracAmount = fractionForRemByD1;
						} else {

							ing_amount_no = ing_Value;
							fracAmount = "";
						}

					} else {
						// Simple fraction such as "3/4": it is turned into a decimal and scaled,
						// so with current 2 and target 4 it becomes 1.5, written "150/100".
						String[] d = fracAmount.split("/");
						double d1 = Double.parseDouble(d[0]);
						double d2 = Double.parseDouble(d[1]);
						double ing_Value = 0;
						if (d2 != 0) {
							ing_Value = d1 / d2 * scal / serv;
						} else {
							return;
						}

						DecimalFormat df = new DecimalFormat(
								"#,###,###,##0.000000");
						double dInDecimal = df.parse(df.format(ing_Value)).doubleValue();
						fracAmount = new Rational(dInDecimal).toString();

						String shoping_arr[] = fracAmount.split("/");
						double numerator = Integer.parseInt(shoping_arr[0]);
						double denominator = Integer.parseInt(shoping_arr[1]);

						int wholePart = (int) (numerator / denominator);
						double rem = numerator % denominator;
						// Here the remainder ratio is taken directly as rem / denominator, which
						// is the same value the reduced fraction gives: 50/100 is 0.5.
						remByd1 = rem / denominator;
						fractionForRemByD1 = com.torlaza.mcandroid.other.Utils.floatToFraction(remByd1, 1000);

						if (rem == 0) {
							fracAmount = new Integer(wholePart).toString();
							ing_amount_no = Double.parseDouble(fracAmount);
							fracAmount = "";
							return;
						} else {

							new BigInteger("" + (int) rem)
									.gcd(new BigInteger("" + (int) denominator))
									.intValue();

							if (wholePart == 0) {
								if (commonFractionArrayList
										.contains(fractionForRemByD1)) {
									fracAmount = fractionForRemByD1;
									return;
								} else {
									codeBlock = 2;
									fracAmount = Double.toString(remByd1);
									ing_amount_no = Double.parseDouble(fracAmount);
									fracAmount = "";
									return;
								}

							} else {
								if (commonFractionArrayList
										.contains(fractionForRemByD1)) {

									fracAmount = wholePart + " " + fractionForRemByD1;
									return;
								} else {
									codeBlock = 2;
									fracAmount = Double.toString(wholePart + remByd1);
									ing_amount_no = Double.parseDouble(fracAmount);
									fracAmount = "";
									return;
								}

							}
						}
					}
				}

			}
		} catch (Exception e) {
		}

	}

	/**
	 * Loads the recipe from the API with the stored token and rebuilds the static
	 * FragmentCreateRecipe5.detailList in seven slots: core fields, ingredients, instructions,
	 * images, categories, cookbooks and cuisine. getDetail reads them back by these indexes, so
	 * the order of the add calls must stay as it is.
	 */
	class SaveFinalTask extends AsyncTask<String, String, String> {
		Dialog dialog;
		private String Error = null;
		String msg, respStr;
		String code;
		int statusCode = -1;

		@Override
		protected void onPreExecute() {
			// Non-cancelable progress dialog for the load; onPostExecute cancels it in its finally
			// block.
			dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
			dialog.setContentView(R.layout.lay_progress);
			dialog.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			GifView mv = (GifView) dialog.findViewById(R.id.progressBar1);
			mv.setImageResource(R.drawable.homeslidebtnanimation);

			dialog.setCancelable(false);
			dialog.show();

		}

		@Override
		protected String doInBackground(String... params) {
			// Returns the response body, or null when the request throws; a null result makes the
			// JSON parse in onPostExecute throw, which is caught there.
			HttpClient httpclient = new DefaultHttpClient();
			httpclient.getParams().setParameter(CoreProtocolPNames.USER_AGENT,
					System.getProperty("http.agent"));

			String url1 = "https://api.recipes.example/api/recipe/" + recipe_id
					+ "?MobileApp=true";
			Log.e("url", url1);
			HttpGet httpPost = new HttpGet(url1);
			httpPost.setHeader("Authorization", auth);

			try {

				HttpResponse response = httpclient.execute(httpPost);

				statusCode = response.getStatusLine().getStatusCode();

				respStr = EntityUtils.toString((HttpEntity) response
						.getEntity());
				System.out.println("OKAY!");
				Log.i("***************", respStr);

			} catch (final Exception e) {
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

			try {
				// A 401 clears the stored token and restarts at LoginActivity in a new, cleared
				// task, skipping the rest of the parse.
				if (statusCode == 401) {
					preferences.edit().putString("auth", "").commit();
					Intent i = new Intent(mContext, LoginActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					mContext.startActivity(i);
					return;
				}

				JSONObject obj = new JSONObject(result);
				Log.d("recipeItems", obj.toString());

				// Only ApiResultStatus 0 counts as success; any other value leaves the shared list
				// and the views as they were.
				if (obj.getInt("ApiResultStatus") == 0) {

					// The shared list is cleared before rebuilding, so a JSON error part way
					// through leaves it partly filled and getDetail is not reached.
					FragmentCreateRecipe5.detailList.clear();

					String r = obj.getString("Result");

					JSONObject jsonObject = new JSONObject(r);

					// Slot-0 list; its add order defines the positions listed on the firstList
					// field.
					ArrayList firstlist = new ArrayList();

					/** Adding ID TO THE firstList **/
					final int recipeID = jsonObject.getInt("Id");
					firstlist.add(recipeID);

					/** Adding Recipe Name in the firstList **/
					String RecipeName = jsonObject.getString("Name");
					firstlist.add(RecipeName);

					/** Adding Description to the firstList **/
					String description = jsonObject.getString("Description");

					if (description.equalsIgnoreCase("null")) {
						description = "";
					}

					firstlist.add(description);

					/** Adding Yield to the firstList **/
					
					
					String yield;
					
					// Yield is kept only when it parses as a number or contains '/', e.g. "4" or
					// "2 1/2"; text such as "about 6" or a JSON null ("null") becomes empty, so
					// this code never stores "null" in slot 3.
					boolean valid = isNumeric(jsonObject.getString("Yield"));
					
					if(valid || jsonObject.getString("Yield").contains("/"))
						yield =jsonObject.getString("Yield");
					else
						yield ="";
							

					firstlist.add(yield);

					/** Adding YieldUnit to the firstList **/
					String yieldunit = jsonObject.getString("YieldUnit");

					// A JSON null unit is stored as empty text so labels and the yield test see no
					// unit.
					if (yieldunit.equalsIgnoreCase("null")) {
						yieldunit = "";
					}
					firstlist.add(yieldunit);

						
					/** Adding Servings to the firstList **/
					String servings = jsonObject.getString("Servings");
					firstlist.add(servings);

					/** Adding PrepTime to the firstList **/
					String preper_time = jsonObject.getString("PrepTime");
					firstlist.add(preper_time);

					/** Adding Total Time to the firstList **/
					String total_time = jsonObject.getString("TotalTime");
					firstlist.add(total_time);

					/** Adding Cooking Time to the firstList **/
					String cook_time = jsonObject.getString("CookTime");
					firstlist.add(cook_time);

					/** Author of the recipe **/
					String Author = jsonObject.getString("Author");
					firstlist.add(Author);

					/** Source of the recipe **/
					String Source = jsonObject.getString("Source");
					firstlist.add(Source);

					/** Copy right of the recipe **/
					String CopyRight = jsonObject.getString("Copyright");
					firstlist.add(CopyRight);

					/** Note Details of the recipe **/
					String Note = jsonObject.getString("Notes");
					firstlist.add(Note);

					/** SourceIdeas Details of the recipe **/
					String SourceIdeas = jsonObject.getString("ServingIdeas");
					firstlist.add(SourceIdeas);

					// ReadOnly is kept as text; see the readonly field for how it gates scaling
					// and editing.
					readonly = jsonObject.getString("ReadOnly");

					FragmentCreateRecipe5.detailList.add(firstlist);

					/** Add Ingreient List **/
					final String ingreientList = jsonObject
							.getString("Ingredients");
					JSONArray jsonArray = new JSONArray(ingreientList);
					ArrayList IngridentList = new ArrayList();

					// Ingredient rows whose text is "null" are dropped. FractionAmount is read
					// only when DecimalAmount is 0, so a row never carries both a non-zero decimal
					// and fraction text.
					for (int i = 0; i < jsonArray.length(); i++) {
						HashMap ingredientMap = new HashMap();
						JSONObject dicSingelobj = jsonArray.getJSONObject(i);

						int ingID = dicSingelobj.getInt("Id");

						String ingredientText = dicSingelobj
								.getString("IngredientText");

						if (!ingredientText.equals("null")) {
							String code = dicSingelobj.getString("Code");
							double DecimalAmount = dicSingelobj
									.getDouble("DecimalAmount");
							String FractionAmount = "";
							if (DecimalAmount == 0) {
								FractionAmount = dicSingelobj
										.getString("FractionAmount");
							}

							String Unit = dicSingelobj.getString("Unit");
							String preparation = dicSingelobj
									.getString("Preparation");

							// These keys are read by the scaling, saving and shopping-list code in
							// this class, so renaming one means changing all of those readers.
							ingredientMap.put("ing_id", ingID);
							ingredientMap.put("ing_text", ingredientText);
							ingredientMap.put("ing_code", code);
							ingredientMap.put("ing_amount", DecimalAmount);
							ingredientMap.put("ing_frac_amount", FractionAmount);
							ingredientMap.put("ing_Unit", Unit);
							ingredientMap.put("preparation", preparation);

							IngridentList.add(ingredientMap);
						}

					}

					FragmentCreateRecipe5.detailList.add(IngridentList);

					// Adding Instructions To the Detail List.
					final String instructionList = jsonObject
							.getString("Instructions");
					JSONArray instactionArray = new JSONArray(instructionList);
					ArrayList instractionList = new ArrayList();
					// Instruction text goes under ins_text, the same key the categories use below,
					// and both lists are shown through DetailListAdapter.
					for (int i = 0; i < instactionArray.length(); i++) {
						HashMap instractionMap = new HashMap();
						JSONObject dicSingelobj = instactionArray
								.getJSONObject(i);
						int Id = dicSingelobj.getInt("Id");
						String instractionText = dicSingelobj.getString("Text");

						if (!instractionText.equals("null")) {
							instractionMap.put("ing_id", Id);
							instractionMap.put("ins_text", instractionText);

							instractionList.add(instractionMap);
						}

					}
					FragmentCreateRecipe5.detailList.add(instractionList);

					// Adding Recipe Images to the detail List.
					final String recipeImage = jsonObject
							.getString("RecipeImages");
					Log.d("recipeImages", recipeImage.toString());

					JSONArray jsonArray_image = new JSONArray(recipeImage);
					ArrayList ImageList = new ArrayList();
					// AttachedImage arrives as a JSON string that is parsed a second time for
					// ImageUrl and ThumbnailUrl.
					for (int i = 0; i < jsonArray_image.length(); i++) {
						HashMap recipeImage1 = new HashMap();
						JSONObject dicSingelobj = jsonArray_image
								.getJSONObject(i);
						String attachedImage = dicSingelobj
								.getString("AttachedImage");

						JSONObject imageObj = new JSONObject(attachedImage);
						String imageurl = imageObj.getString("ImageUrl");
						recipeImage1.put("ThumbnailUrl",
								imageObj.getString("ThumbnailUrl"));
						recipeImage1.put("imageurl", imageurl);

						ImageList.add(recipeImage1);
					}
					FragmentCreateRecipe5.detailList.add(ImageList);

					// category set to the detail List
					final String pckg = jsonObject.getString("Categories");
					JSONArray jsonArray1 = new JSONArray(pckg);
					ArrayList cateList = new ArrayList();
					for (int i = 0; i < jsonArray1.length(); i++) {
						HashMap cateMap = new HashMap();
						JSONObject dicSingelobj = jsonArray1.getJSONObject(i);
						int Id = dicSingelobj.getInt("Id");
						String Name = dicSingelobj.getString("Name");
						cateMap.put("cat_id", Id);
						cateMap.put("ins_text", Name);

						cateList.add(cateMap);
					}
					FragmentCreateRecipe5.detailList.add(cateList);

					// Cookbooks details addd to the detail list
					final String category = jsonObject.getString("Cookbooks");
					JSONArray jsonArray_cook = new JSONArray(category);
					ArrayList cookList = new ArrayList();
					for (int i = 0; i < jsonArray_cook.length(); i++) {
						HashMap cookMap = new HashMap();
						JSONObject dicSingelobj = jsonArray_cook
								.getJSONObject(i);

						final int cook_id = dicSingelobj.getInt("Id");

						String cook_name = dicSingelobj.getString("Name");

						cookMap.put("cook_id", cook_id);
						cookMap.put("cook_name", cook_name);

						cookList.add(cookMap);
					}
					FragmentCreateRecipe5.detailList.add(cookList);
					// Checking recipe permission to show it editable or
					// non-editable
					int recipe = jsonObject.getInt("Permission");
					// Edit controls are hidden when Permission is 0 or 1 or the first cookbook's
					// Type is 3 or 4, and shown otherwise. This needs at least one cookbook: with
					// none, getJSONObject(0) throws and getDetail is not reached.
					JSONObject jsonObject1 = jsonArray_cook.getJSONObject(0);
					int type = jsonObject1.getInt("Type");
					if (recipe == 0 || recipe == 1 || type == 3 || type == 4) {
						hideEditImageAndDeleteMenu(true);
					} else {
						hideEditImageAndDeleteMenu(false);
					}
					// Add cuisine...
					final String cuisine = jsonObject.getString("Cuisine");
					ArrayList cuisineList = new ArrayList();

					// A JSON null cuisine leaves slot 6 as an empty list.
					if (!cuisine.equals("null")) {

						HashMap cuisineMap = new HashMap();
						JSONObject cuisineObject = new JSONObject(cuisine);
						int Id = cuisineObject.getInt("Id");
						String Name = cuisineObject.getString("Name");
						cuisineMap.put("cuisine_id", Id);
						cuisineMap.put("cuisine_name", Name);
						cuisineList.add(cuisineMap);
					}
					FragmentCreateRecipe5.detailList.add(cuisineList);

					// Rendering runs only after all seven slots are in place.
					getDetail();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs on success, on a non-zero status and after a parse error, but not after the
				// 401 return, which exits before the try.
				dialog.cancel();
			}
		}
	}

	/**
	 * true hides the five edit icons as INVISIBLE, keeping their space, and removes the delete
	 * entry as GONE; false makes all six visible.
	 */
	private void hideEditImageAndDeleteMenu(boolean status) {
		if (status) {
			hightlightEditImgView.setVisibility(View.INVISIBLE);
			ingredientsEditBtn.setVisibility(View.INVISIBLE);
			preparationTimeEditBtn.setVisibility(View.INVISIBLE);
			categoriesEditBtn.setVisibility(View.INVISIBLE);
			intructionsEditBtn.setVisibility(View.INVISIBLE);
			LinearLayoutDelete.setVisibility(View.GONE);
		} else {
			hightlightEditImgView.setVisibility(View.VISIBLE);
			ingredientsEditBtn.setVisibility(View.VISIBLE);
			preparationTimeEditBtn.setVisibility(View.VISIBLE);
			categoriesEditBtn.setVisibility(View.VISIBLE);
			intructionsEditBtn.setVisibility(View.VISIBLE);
			LinearLayoutDelete.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Renders detailList into the views using SaveFinalTask's slot order and firstList positions;
	 * any exception outside the inner blocks stops rendering without a message.
	 */
	public void getDetail() {

		try {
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

			// With no description its padding is removed so the empty text view adds no extra
			// space.
			if (!firstList.get(2).toString().equals("")) {
				descriptionTv.setText(firstList.get(2).toString());
			} else {
				descriptionTv.setPadding(0, 0, 0, 0);
			}
			// Servings "null", "0", "0.0" or empty are shown as 1.
			if (firstList.get(5).toString().equals("null")
					|| firstList.get(5).toString().equals("0")
					|| firstList.get(5).toString().equals("0.0")) {
				servingTv.setText("1");
			} else {
				servingTv.setText(firstList.get(5).toString());
				if (firstList.get(5).toString().length() == 0) {
					servingTv.setText("1");
				}
			}

			// These two fields feed the submit handler, so they are set before any scaling can
			// run.
			yield_Amount = firstList.get(3).toString();
			yield_Unit = firstList.get(4).toString();

			// When amount and unit together are blank or "null", yield_Amount is emptied so later
			// scaling sees empty text, and the label shows only the trimmed unit.
			if ((yield_Amount + " " + yield_Unit).trim().equals("null")
					|| (yield_Amount + " " + yield_Unit).trim().equals("")) {
				if ((yield_Amount + " " + yield_Unit).trim().equals("")) {
					yield_Amount = "";

					yieldTv.setText((yield_Amount + " " + yield_Unit).trim());
				} else {
					yield_Amount = "";
					yieldTv.setText((yield_Amount + " " + yield_Unit).trim());
				}

			} else {
				yieldTv.setText(yield_Amount + " " + yield_Unit);
			}

			// A "null" note also hides its row (preplayout1); the other preparation fields just
			// show empty text for "null".
			if (firstList.size() > 0) {

				if (!firstList.get(12).toString().equals("null")) {
					preparation_noteTv.setText(firstList.get(12).toString());
				} else {
					preparation_noteTv.setText("");
					preplayout1.setVisibility(View.GONE);
				}

				if (!firstList.get(13).toString().equals("null")) {
					preparation_sourceIdeaTv.setText(firstList.get(13)
							.toString());
				} else {
					preparation_sourceIdeaTv.setText("");
				}
				if (!firstList.get(6).toString().equals("null")) {
					String PrepTime = firstList.get(6).toString();
					String preTime = PrepTime;
					// A time of "0:0" is shown as "00:00"; other time text is shown as received.
					if (PrepTime.equals("0:0")) {
						preTime = "00:00";
					}
					preparation_prepTimeTv.setText(preTime);
				} else {
					preparation_prepTimeTv.setText("");
				}
				if (!firstList.get(8).toString().equals("null")) {
					String PrepTime = firstList.get(8).toString();
					String preTime = PrepTime;
					if (PrepTime.equals("0:0")) {
						preTime = "00:00";
					}
					preparation_cookTimeTv.setText(preTime);
				} else {
					preparation_cookTimeTv.setText("");
				}
				if (!firstList.get(7).toString().equals("null")) {
					String PrepTime = firstList.get(7).toString();
					String preTime = PrepTime;
					if (PrepTime.equals("0:0")) {
						preTime = "00:00";
					}
					preparation_totalTimeTv.setText(preTime);
				} else {
					preparation_totalTimeTv.setText("");
				}

				if (!firstList.get(10).toString().equals("null")) {
					preparation_sourceTv.setText(firstList.get(10).toString());
				} else {
					preparation_sourceTv.setText("");
				}

				if (!firstList.get(11).toString().equals("null")) {
					preparation_copyrightTv.setText(firstList.get(11)
							.toString());
				} else {
					preparation_copyrightTv.setText("");
				}
				if (!firstList.get(9).toString().equals("null")) {
					preparation_authorTv.setText(firstList.get(9).toString());
				} else {
					preparation_authorTv.setText("");
				}

			}

			// Cookbook and cuisine labels come from the first entries, and a "Please Select"
			// cuisine shows as empty. With an empty cuisine list get(0) throws after the cookbook
			// label is set, leaving the cuisine label unchanged.
			try {
				HashMap<String, String> nameHashMap = (HashMap<String, String>) CookbooksList
						.get(0);
				String CookbooksList1 = nameHashMap.get("cook_name");
				cookbookTv.setText(CookbooksList1);

				HashMap<String, String> nameHashMap2 = (HashMap<String, String>) CuisineList
						.get(0);
				String CuisineList1 = nameHashMap2.get("cuisine_name");
				if (!CuisineList1.equalsIgnoreCase("Please Select")) {

					cuisineTv.setText(CuisineList1);
				} else {
					cuisineTv.setText(""); 
				}

			} catch (Exception e) {
			}
			// These adapters are set without resizing the lists; only the scaling preview and save
			// paths call setListViewHeightBasedOnChildren.
			DetailIngredientAdapter detailAdepter = new DetailIngredientAdapter(
					mContext, ingredientList);
			ingredientListview.setAdapter(detailAdepter);

			DetailListAdapter detailAdepter1 = new DetailListAdapter(mContext,
					instructionsList);
			instrationListview.setAdapter(detailAdepter1);

			DetailListAdapter detailAdepter2 = new DetailListAdapter(mContext,
					CategoriesList);
			categoryListview.setAdapter(detailAdepter2);

			// Only the first image is used. Online its imageurl is a path appended to the API host
			// and downloaded; offline it is decoded as Base64 image data; empty text, no images or
			// a failed decode hides the view.
			try {
				HashMap<String, String> recItem = (HashMap<String, String>) RecipeImagesList
						.get(0);
				String Imageurl = recItem.get("imageurl");
				if (Utils.isInternetAvailable(mContext)) {
					String[] urlStr = new String[1];
					urlStr[0] = "http://api.recipes.example/" + Imageurl;
					new ImageDownloader().execute(urlStr);
				} else {
					if (!Imageurl.equals("")) {
						byte[] decodedString = Base64.decode(Imageurl,
								Base64.DEFAULT);
						Bitmap decodedByte = BitmapFactory.decodeByteArray(
								decodedString, 0, decodedString.length);
						recipe_ImageView.setImageBitmap(decodedByte);
					} else {
						recipe_ImageView.setVisibility(View.GONE);

					}
				}

			} catch (Exception e) {
				recipe_ImageView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Downloads one bitmap with a plain client and no Authorization header under a progress
	 * dialog, then shows it or hides the image view.
	 */
	private class ImageDownloader extends AsyncTask<String, String, Bitmap> {
		Dialog dialog;

		@Override
		protected Bitmap doInBackground(String... params) {

			return downloadBitmap(params[0]);
		}

		@Override
		protected void onPreExecute() {
			Log.i("Async-Example", "onPreExecute Called");
			dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
			dialog.setContentView(R.layout.lay_progress);
			dialog.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			GifView mv = (GifView) dialog.findViewById(R.id.progressBar1);
			mv.setImageResource(R.drawable.homeslidebtnanimation);

			dialog.setCancelable(false);
			dialog.show();

		}

		@Override
		protected void onPostExecute(Bitmap result) {
			Log.i("Async-Example", "onPostExecute Called");
			// A null bitmap hides the view as INVISIBLE, which keeps its space in the layout.
			if (result != null) {
				recipe_ImageView.setImageBitmap(result);
			} else {
				recipe_ImageView.setVisibility(View.INVISIBLE);
			}
			// Scrolls the content back to the top after the image changes size, then closes the
			// dialog.
			scrollView_pic.fullScroll(View.FOCUS_UP);
			dialog.cancel();
		}

		/**
		 * Returns null for any non-200 status or exception.
		 */
		private Bitmap downloadBitmap(String url) {
			// initilize the default HTTP client object
			final DefaultHttpClient client = new DefaultHttpClient();

			// forming a HttoGet request
			final HttpGet getRequest = new HttpGet(url);
			try {

				HttpResponse response = client.execute(getRequest);
				// check 200 OK for success
				final int statusCode = response.getStatusLine().getStatusCode();

				// Any status other than 200, including redirects the client does not follow,
				// counts as failure.
				if (statusCode != HttpStatus.SC_OK) {
					Log.w("ImageDownloader", "Error " + statusCode
							+ " while retrieving bitmap from " + url);
					return null;

				}
				final HttpEntity entity = response.getEntity();

				if (entity != null) {
					InputStream inputStream = null;
					try {
						// getting contents from the stream
						inputStream = entity.getContent();

						// decoding stream data back into image Bitmap that
						// android understands
						final Bitmap bitmap = BitmapFactory
								.decodeStream(inputStream);

						return bitmap;
					} finally {
						// The stream is closed and the entity consumed in finally, after a
						// successful decode as well as after an error.
						if (inputStream != null) {
							inputStream.close();
						}
						entity.consumeContent();
					}
				}
			} catch (Exception e) {
				// Aborting the request releases its connection before null is returned.
				getRequest.abort();
				Log.e("ImageDownloader", "Something went wrong while"
						+ " retrieving bitmap from " + url + e.toString());
			}

			return null;
		}
	}

	/**
	 * Writes a decimal as integer digits over a power of ten without reducing it; the scalers
	 * split the text at '/' and reduce the remainder themselves.
	 */
	public class Rational {
		private int num;
		private int denom;

		/**
		 * Counts the digits after '.' in String.valueOf and multiplies by 10 that many times, so
		 * 2.25, with two digits, gives 225/100.
		 */
		public Rational(double number) {
			String Value = String.valueOf(number);
			int dec = Value.length() - 1 - Value.indexOf('.');
			int d = 1;
			for (int i = 0; i < dec; i++) {
				number *= 10;
				d = d * 10;
			}

			// Math.round absorbs drift from the repeated multiplication, such as
			// 224.99999999999997 becoming 225.
			num = (int) Math.round(number);
			denom = d;
		}

		/**
		 * Stores the parts as given, without reduction.
		 */
		public Rational(int num, int denom) {
			this.num = num;
			this.denom = denom;
		}

		@Override
		public String toString() {
			return num + "/" + denom;
		}
	}

	/**
	 * Tracks whether the share panel is open; each share action resets it to false.
	 */
	boolean isShowShareList = false;

	/**
	 * Sends the recipe core info with the new servings by PUT to the coreinfo endpoint, then
	 * updates the local recipe row found by server id with the same servings, the timestamp and
	 * create type "s".
	 */
	class SaveRecipe1LongTask extends AsyncTask<String, String, String> {
		Dialog dialog;
		private String Error = null;
		String msg, respStr;
		String code;
		int statusCode = -1;
		/**
		 * The URL is fixed when the task object is created, from the recipe_id at that moment.
		 */
		String url = "https://api.recipes.example/api/recipe/" + recipe_id
				+ "/coreinfo";
		String title;

		String desc;

		String yeild;

		String unit;

		String serving;

		String cookbook;
		int cookbookid;

		String cuisine = "";
		int cuisineid = 0;
		String modifydate;

		@Override
		protected void onPreExecute() {
			dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
			dialog.setContentView(R.layout.lay_progress);
			dialog.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			GifView mv = (GifView) dialog.findViewById(R.id.progressBar1);
			mv.setImageResource(R.drawable.homeslidebtnanimation);
			dialog.setCancelable(false);
			dialog.show();

		}

		@Override
		protected String doInBackground(String... params) {

			// Name, description and unit come from firstList, while the yield is the scaled
			// working value, which the save icon has already copied into slot 3.
			serving = params[0];
			if (firstList != null) {
				title = (String) firstList.get(1);
				desc = (String) firstList.get(2);
				yeild = yield_Amount_For_Scaling;
				unit = (String) firstList.get(4);
			}
			// Only the first cookbook is sent, as a one-element Cookbooks array.
			if (CookbooksList.size() > 0) {
				HashMap nameHashMap = (HashMap) CookbooksList.get(0);
				cookbookid = (Integer) nameHashMap.get("cook_id");
				cookbook = (String) nameHashMap.get("cook_name");
			}

			// Cuisine defaults to empty text with id 0, and the Cuisine object is added below only
			// when a name is present.
			if (CuisineList != null && CuisineList.size() > 0) {
				HashMap nameHashMap1 = (HashMap) CuisineList.get(0);
				cuisineid = (Integer) nameHashMap1.get("cuisine_id");
				cuisine = (String) nameHashMap1.get("cuisine_name");
			}

			HttpClient httpclient = new DefaultHttpClient();
			httpclient.getParams().setParameter(CoreProtocolPNames.USER_AGENT,
					System.getProperty("http.agent"));

			HttpPut httpPost = new HttpPut(url);
			httpPost.setHeader("Authorization", auth);
			httpPost.setHeader("Content-Type", "application/json");
			try {

				JSONObject reciperequest = new JSONObject();
				// LastModified is formatted in the device's default time zone, since no zone is
				// set on this formatter; the same text is stored locally on success.
				SimpleDateFormat sdf3 = new SimpleDateFormat(
						"yyyy-MM-dd'T'HH:mm:ss");
				modifydate = sdf3.format(new Date());

				reciperequest.put("Name", title);
				reciperequest.put("Description", desc);
				reciperequest.put("Yield", yeild);
				reciperequest.put("YieldUnit", unit);
				reciperequest.put("Servings", serving);
				reciperequest.put("LastModified", modifydate);

				JSONObject cuisineobj = new JSONObject();
				// An empty cuisine name leaves the Cuisine key out of the request entirely.
				if (!cuisine.equals("")) {
					cuisineobj.put("Id", cuisineid);
					cuisineobj.put("Name", cuisine);
					reciperequest.put("Cuisine", cuisineobj);
				}

				// The cookbook entry is sent even when CookbooksList was empty, with id 0 and a
				// null name.
				JSONObject categoryobj = new JSONObject();
				categoryobj.put("Id", cookbookid);
				categoryobj.put("Name", cookbook);
				JSONArray categoryarray = new JSONArray();
				categoryarray.put(categoryobj);
				reciperequest.put("Cookbooks", categoryarray);

				String strobj = reciperequest.toString();
				httpPost.setEntity(new StringEntity(strobj, "UTF-8"));
				HttpResponse response = httpclient.execute(httpPost);
				statusCode = response.getStatusLine().getStatusCode();
				respStr = EntityUtils.toString((HttpEntity) response
						.getEntity());
				System.out.println("OKAY!");
				Log.i("***************", respStr);
			} catch (final Exception e) {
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
			// On 401 the token is cleared and login restarts; otherwise a success status updates
			// the local row.
			if (statusCode == 401) {
				preferences.edit().putString("auth", "").commit();
				Intent i = new Intent(mContext, LoginActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				getActivity().startActivity(i);
				return;
			}
			try {
				JSONObject obj = new JSONObject(result);
				// The returned Id and Name are parsed but the local update uses this fragment's
				// recipe_id.
				if (obj.getInt("ApiResultStatus") == 0) {
					String s = obj.getString("Result");
					JSONObject mJosnObject = new JSONObject(s);
					final int Recipe_id = mJosnObject.getInt("Id");
					String Recipe_name = mJosnObject.getString("Name");

					dbHelper.editRecipe1ServingFromServerId(recipe_id, serving,
							modifydate, user_email, "s");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Error is set only by a transport or request failure, not by a non-zero
			// ApiResultStatus, so only the former shows the retry toast.
			if (Error != null) {
				Toast.makeText(mContext,
						"Could not save servings. Please try again.",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Sends the whole ingredient list as a JSON array by PUT to the ingredient endpoint; line
	 * numbers here start at 0, while the offline table starts at 1.
	 */
	class SaveRecipe2LongTask extends AsyncTask<ArrayList, String, String> {
		Dialog dialog;
		private String Error = null;
		String msg, respStr;
		String code;
		int statusCode = -1;
		String url = "https://api.recipes.example/api/recipe/" + recipe_id
				+ "/ingredient";

		ArrayList arrayList;

		@Override
		protected void onPreExecute() {
			dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
			dialog.setContentView(R.layout.lay_progress);
			dialog.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			GifView mv = (GifView) dialog.findViewById(R.id.progressBar1);
			mv.setImageResource(R.drawable.homeslidebtnanimation);
			dialog.setCancelable(false);
			dialog.show();

		}

		@Override
		protected String doInBackground(ArrayList... params) {

			// The list passed in is the preview list shared with the adapter, read here on the
			// background thread.
			arrayList = params[0];

			HttpClient httpclient = new DefaultHttpClient();
			httpclient.getParams().setParameter(CoreProtocolPNames.USER_AGENT,
					System.getProperty("http.agent"));

			HttpPut httpPost = new HttpPut(url);
			httpPost.setHeader("Authorization", auth);
			httpPost.setHeader("Content-Type", "application/json");

			try {
				JSONArray reciperequest_arr = new JSONArray();
				String strobj1 = null;

				for (int i = 0; i < arrayList.size(); i++) {

					// Zero-based position in the list, sent as LineNumber.
					String num = Integer.toString(i);
					HashMap hashMap = (HashMap) arrayList.get(i);
					// Only the one-letter codes I, R and S, plus TEXT or T, build a row; any other
					// code, including the long names stored offline, adds an empty object to the
					// array.
					String ing_code = hashMap.get("ing_code").toString();

					JSONObject reciperequest = new JSONObject();

					if (ing_code.equals("I")) {
						String ing_amount = hashMap.get("ing_amount")
								.toString();
						String ing_frac_amount = hashMap.get("ing_frac_amount")
								.toString();

						// Amount choice for ingredients: a non-zero decimal with empty fraction
						// text, or with fraction text lacking '/', is sent as DecimalAmount; "0.0"
						// with a fraction such as "1 1/2" is sent as FractionAmount; no usable
						// amount sends DecimalAmount "0.0". "0.0" with empty fraction text matches
						// none of the inner cases, so no amount key is sent.
						if ((!ing_amount.equals("0.0") && ing_amount.length() != 0)
								|| !ing_frac_amount.equals("null")) {
							if (!ing_amount.equals("0.0")
									&& ing_amount.length() != 0
									&& ing_frac_amount.equals("")) {
								reciperequest.put("DecimalAmount", ing_amount);
							} else if (!ing_amount.equals("0.0")
									&& !ing_frac_amount.contains("/")) {
								reciperequest.put("DecimalAmount", ing_amount);
							} else if (ing_amount.equals("0.0")
									&& ing_frac_amount.contains("/")) {
								reciperequest.put("FractionAmount", ing_frac_amount);
							}
						} else {
							reciperequest.put("DecimalAmount", "0.0");
						}

						String ing_Unit = hashMap.get("ing_Unit").toString();
						String ing_text = hashMap.get("ing_text").toString();
						final String preparation = hashMap.get("preparation")
								.toString();

						reciperequest.put("LineNumber", num);
						reciperequest.put("Code", "I");
						reciperequest.put("Unit", ing_Unit);
						reciperequest.put("IngredientText", ing_text);
						reciperequest.put("preparation", preparation);
					}

					// Recipe lines swap in the fraction text when the decimal is "0.0" and the
					// fraction has '/', then send it as FractionAmount; otherwise the decimal is
					// sent, with empty text sent as "0".
					if (ing_code.equals("R")) {
						String ing_amount = hashMap.get("ing_amount")
								.toString();
						if (ing_amount.equals("0.0") && hashMap.get("ing_frac_amount").toString().contains("/")) {
							ing_amount = hashMap.get("ing_frac_amount").toString();
						}
						String ing_Unit = hashMap.get("ing_Unit").toString();
						String ing_text = hashMap.get("ing_text").toString();
						final String preparation = hashMap.get("preparation")
								.toString();

						reciperequest.put("LineNumber", num);
						reciperequest.put("Code", "R");

						if (ing_amount.contains("/")) {
							reciperequest.put("FractionAmount", ing_amount);
						} else {
							if (ing_amount.equals(""))
								ing_amount = "0";
							reciperequest.put("DecimalAmount", ing_amount);
						}
						reciperequest.put("Unit", ing_Unit);
						reciperequest.put("IngredientText", ing_text);
						reciperequest.put("preparation", preparation);
					}

					// Subtitle lines carry only their position, code and text.
					if (ing_code.equals("S")) {
						String ing_text = hashMap.get("ing_text").toString();
						reciperequest.put("LineNumber", num);
						reciperequest.put("Code", "S");
						reciperequest.put("IngredientText", ing_text);
					}

					// Text lines accept both the long and the one-letter code but are always sent
					// as "T".
					if (ing_code.equals("TEXT") || ing_code.equals("T")) {
						String ing_text = hashMap.get("ing_text").toString();
						reciperequest.put("LineNumber", num);
						reciperequest.put("Code", "T");
						reciperequest.put("IngredientText", ing_text);
					}
					// Each row is added to the array even when empty, so array position always
					// matches LineNumber.
					reciperequest_arr.put(reciperequest);

				}
				strobj1 = reciperequest_arr.toString();

				httpPost.setEntity(new StringEntity(strobj1, "UTF-8"));
				HttpResponse response = httpclient.execute(httpPost);
				statusCode = response.getStatusLine().getStatusCode();
				respStr = EntityUtils.toString((HttpEntity) response
						.getEntity());
				System.out.println("OKAY!");
				Log.i("***************", respStr);
			} catch (final Exception e) {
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
			// Besides the 401 handling, the result is only parsed; a failure here shows no
			// message.
			if (statusCode == 401) {
				preferences.edit().putString("auth", "").commit();
				Intent i = new Intent(mContext, LoginActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				getActivity().startActivity(i);
				return;
			}
			try {
				JSONObject obj = new JSONObject(result);
				if (obj.getInt("ApiResultStatus") == 0) {

					String s = obj.getString("Result");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fetches the recipe's public link and keeps it in sharedUrl when ApiResultStatus is 0; any
	 * failure leaves sharedUrl unchanged and only cancels the dialog.
	 */
	class callShareLinkApi extends AsyncTask<String, String, String> {
		Dialog dialog;
		private String Error = null;
		String msg, respStr;
		String code;
		int statusCode = -1;

		@Override
		protected void onPreExecute() {
			dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
			dialog.setContentView(R.layout.lay_progress);
			dialog.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			GifView mv = (GifView) dialog.findViewById(R.id.progressBar1);
			mv.setImageResource(R.drawable.homeslidebtnanimation);

			dialog.setCancelable(false);
			dialog.show();

		}

		@Override
		protected String doInBackground(String... params) {

			HttpClient httpclient = new DefaultHttpClient();
			httpclient.getParams().setParameter(CoreProtocolPNames.USER_AGENT,
					System.getProperty("http.agent"));

			// The recipe id is sent as a query parameter on this path rather than in the path
			// itself.
			String url1 = "https://api.recipes.example/api/recipe" + "/public/url"
					+ "?id=" + recipe_id;
			Log.e("url", url1);
			HttpGet httpPost = new HttpGet(url1);
			httpPost.setHeader("Authorization", auth);

			try {

				HttpResponse response = httpclient.execute(httpPost);

				statusCode = response.getStatusLine().getStatusCode();

				respStr = EntityUtils.toString((HttpEntity) response
						.getEntity());

			} catch (final Exception e) {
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
			try {
				JSONObject obj = new JSONObject(result);

				// The Result field is taken as the share link text without further checks.
				if (obj.getInt("ApiResultStatus") == 0) {
					sharedUrl = obj.getString("Result");
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				dialog.cancel();
			}
		}
	}

	/**
	 * Adds one free-text item to a server shopping list; params are the list id and the item text.
	 * LongTaskCreateShopping starts one per ingredient row, so each successful item shows its own
	 * toast and replaces the screen with FragmentShopingList again.
	 */
	class LongTaskCreateShoppingItem extends AsyncTask<String, String, String> {
		Dialog dialog;
		private String Error = null;
		String msg, respStr;
		String code;
		int statusCode = -1;

		@Override
		protected void onPreExecute() {
			dialog = new Dialog(mContext, R.style.CustomDialogTheme);
			dialog.setContentView(R.layout.lay_progress);
			dialog.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			GifView mv = (GifView) dialog.findViewById(R.id.progressBar1);
			mv.setImageResource(R.drawable.homeslidebtnanimation);
			dialog.setCancelable(false);
			dialog.show();

		}

		@Override
		protected String doInBackground(String... params) {
			String listId = params[0];
			String itemName = params[1];
			HttpClient httpclient = new DefaultHttpClient();
			httpclient.getParams().setParameter(CoreProtocolPNames.USER_AGENT,
					System.getProperty("http.agent"));

			// fromText=true marks the body as raw item text, which the server is left to
			// interpret.
			String url1 = "https://api.recipes.example/api/shopping" + "/" + listId
					+ "/shoppingitem" + "?fromText=true";
			HttpPost httpPost = new HttpPost(url1);
			httpPost.setHeader("Authorization", auth);
			httpPost.setHeader("content-type", "application/json");

			try {
				final JSONObject jsonobj = new JSONObject();
				jsonobj.put("Item", itemName);

				final String strobj = jsonobj.toString();

				httpPost.setEntity(new StringEntity(strobj, "UTF-8"));
				HttpResponse response = httpclient.execute(httpPost);

				statusCode = response.getStatusLine().getStatusCode();
				respStr = EntityUtils.toString((HttpEntity) response
						.getEntity());
				System.out.println("OKAY!");
				Log.i("***************", respStr);
			} catch (final Exception e) {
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
			try {

				JSONObject obj = new JSONObject(result);
				// The status value is read only as a check on the body: a missing or non-numeric
				// ApiResultStatus throws and skips the toast and navigation.
				obj.getInt("ApiResultStatus");

				// Success is judged by HTTP 200 here, not by ApiResultStatus.
				if (statusCode == 200) {

					Toast.makeText(getActivity(),
							"Item add successfully", Toast.LENGTH_SHORT).show();
					Fragment fragment = new FragmentShopingList(mContext);
					FragmentManager fm = getActivity()
							.getSupportFragmentManager();
					FragmentTransaction ft = fm.beginTransaction();
					ft.replace(R.id.frame_container, fragment).commit();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Creates a shopping list named from edt_Item, optionally records it locally with its new
	 * server id, then starts one item task for each row of ingredientList, whatever that row's
	 * code.
	 */
	class LongTaskCreateShopping extends AsyncTask<String, String, String> {
		Dialog dialog;
		private String Error = null;
		String msg, respStr;
		String code;
		int statusCode = -1;

		@Override
		protected void onPreExecute() {
			dialog = new Dialog(mContext, R.style.CustomDialogTheme);
			dialog.setContentView(R.layout.lay_progress);
			dialog.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			GifView mv = (GifView) dialog.findViewById(R.id.progressBar1);
			mv.setImageResource(R.drawable.homeslidebtnanimation);
			dialog.setCancelable(false);
			dialog.show();

		}

		@Override
		protected String doInBackground(String... params) {

			HttpClient httpclient = new DefaultHttpClient();
			httpclient.getParams().setParameter(CoreProtocolPNames.USER_AGENT,
					System.getProperty("http.agent"));

			String url1 = "https://api.recipes.example/api/shopping";
			HttpPost httpPost = new HttpPost(url1);
			httpPost.setHeader("Authorization", auth);
			httpPost.setHeader("content-type", "application/json");

			try {
				final JSONObject jsonobj = new JSONObject();
				// The name is read from the dialog's text field on the background thread, after
				// the dialog has been dismissed.
				jsonobj.put("Name", edt_Item.getText().toString());

				final String strobj = jsonobj.toString();

				httpPost.setEntity(new StringEntity(strobj, "UTF-8"));
				HttpResponse response = httpclient.execute(httpPost);

				statusCode = response.getStatusLine().getStatusCode();
				respStr = EntityUtils.toString((HttpEntity) response
						.getEntity());
				System.out.println("OKAY!");
				Log.i("***************", respStr);
			} catch (final Exception e) {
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
			try {

				JSONObject obj = new JSONObject(result);
				// The new list's server id comes from Result.Id and is passed to every item task.
				if (obj.getInt("ApiResultStatus") == 0) {
					Toast.makeText(getActivity(),
							"Shopping List added successfully", Toast.LENGTH_SHORT)
							.show();
					String r = obj.getString("Result");
					JSONObject a = new JSONObject(r);
					int listID = a.getInt("Id");
					// With the local-copy box ticked, only the list row is stored locally with its
					// server id; its items are not.
					if (offLine.equals("OffLine")) {
						insertInoffline(listID);
					}

					// Item text is "amount unit text": the decimal text, or the fraction text when
					// the decimal is 0, followed by unit and name, with "null" parts emptied; 2.0,
					// "cup", "flour" gives "2.0 cup flour".
					for (int i = 0; i < ingredientList.size(); i++) {
						HashMap ingdetails = (HashMap) ingredientList.get(i);
						double ing_amount_no = (Double) ingdetails
								.get("ing_amount");
						String ing_amount = "";
						if (ing_amount_no == 0) {
							ing_amount = (String) ingdetails
									.get("ing_frac_amount");
						} else {
							ing_amount = Double.toString(ing_amount_no);
						}

						String ing_Unit = (String) ingdetails.get("ing_Unit");
						String ing_text = (String) ingdetails.get("ing_text");
						if (ing_amount.equals("null")) {
							ing_amount = "";
						}

						if (ing_Unit.equals("null")) {
							ing_Unit = "";
						}

						String item = ing_amount + " " + ing_Unit + " "
								+ ing_text;

						// One task per row; several may be in flight at once, each with its own
						// progress dialog.
						new LongTaskCreateShoppingItem().execute(listID + "",
								item);
					}

				}

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Refreshes the account's allowed and stored recipe counts in preferences; it runs after a
	 * successful delete and shows no dialog.
	 */
	class AccountDetailTask extends AsyncTask<String, String, String> {
		Dialog dialog;
		private String Error = null;
		String msg, respStr;
		String code;
		int statusCode = -1;

		@Override
		protected String doInBackground(String... params) {

			HttpClient httpclient = new DefaultHttpClient();
			httpclient.getParams().setParameter(CoreProtocolPNames.USER_AGENT,
					System.getProperty("http.agent"));

			String accountUrl = "https://api.recipes.example/api/account";
			HttpGet httpPost = new HttpGet(accountUrl);
			httpPost.setHeader("Authorization", auth);

			try {

				HttpResponse response = httpclient.execute(httpPost);

				statusCode = response.getStatusLine().getStatusCode();

				respStr = EntityUtils.toString((HttpEntity) response
						.getEntity());

			} catch (final Exception e) {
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
			try {

				// A 401 clears the token and restarts at LoginActivity, as the other recipe tasks
				// do.
				if (statusCode == 401) {
					preferences.edit().putString("auth", "").commit();
					Intent i = new Intent(mContext, LoginActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					getActivity().startActivity(i);
					return;
				}

				JSONObject obj = new JSONObject(result);
				// Both counts are written only for ApiResultStatus 0; otherwise preferences keep
				// their old values.
				if (obj.getInt("ApiResultStatus") == 0) {
					String r = obj.getString("Result");
					JSONObject a = new JSONObject(r);
					int AllowedRecipes = a.getInt("AllowedRecipes");
					int StoredRecipes = a.getInt("StoredRecipes");

					preferences.edit().putInt("allowedRecipes", AllowedRecipes)
							.commit();
					preferences.edit().putInt("storedRecipes", StoredRecipes)
							.commit();

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
		}
	}

	/**
	 * Sets a list view's height to the sum of its row heights so it shows all rows at once; it
	 * returns without change when no adapter is set.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		// Rows are measured at most as wide as the list; before the list has been laid out its
		// width is 0.
		int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
				View.MeasureSpec.AT_MOST);
		int totalHeight = 0;
		View view = null;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			// Each row is built fresh, with no recycled view, and given wrap-content params so
			// measure() has layout params to work with.
			view = listAdapter.getView(i, null, listView);
			if (view != null) {
				view.setLayoutParams(new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT));

				view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
				totalHeight += view.getMeasuredHeight();
			}
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// The total adds one divider per row plus 20 pixels; three 50-pixel rows with 2-pixel
		// dividers give 150 + 6 + 20 = 176.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount())) + 20;

		listView.setLayoutParams(params);
		listView.requestLayout();
	}

	/**
	 * Deletes the recipe on the server; a 401 restarts login, and a 200 refreshes the account's
	 * recipe counts through AccountDetailTask.
	 */
	class LongTaskCookBookDelete extends AsyncTask<String, String, String> {
		Dialog dialog;
		private String Error = null;
		String msg, respStr;
		String code;
		int statusCode = -1;

		@Override
		protected void onPreExecute() {
			dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
			dialog.setContentView(R.layout.lay_progress);
			dialog.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			GifView mv = (GifView) dialog.findViewById(R.id.progressBar1);
			mv.setImageResource(R.drawable.homeslidebtnanimation);
			dialog.setCancelable(false);
			dialog.show();

		}

		@Override
		protected String doInBackground(String... params) {

			HttpClient httpclient = new DefaultHttpClient();
			httpclient.getParams().setParameter(CoreProtocolPNames.USER_AGENT,
					System.getProperty("http.agent"));

			// The recipe id forms the last path segment of the DELETE request.
			String url1 = "https://api.recipes.example/api/recipe" + "/" + recipe_id;
			HttpDelete httpPost = new HttpDelete(url1);
			httpPost.setHeader("Authorization", auth);
			try {

				HttpResponse response = httpclient.execute(httpPost);

				statusCode = response.getStatusLine().getStatusCode();

				respStr = EntityUtils.toString((HttpEntity) response
						.getEntity());
				System.out.println("OKAY!");
				Log.i("***************", respStr);

			} catch (final Exception e) {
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
			// On 401 the token is cleared and login started; the 200 check below still runs but
			// cannot match.
			if (statusCode == 401) {
				preferences.edit().putString("auth", "").commit();
				Intent i = new Intent(mContext, LoginActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				getActivity().startActivity(i);
			}
			// Only HTTP 200 triggers the count refresh.
			if (statusCode == 200) {

				new AccountDetailTask().execute();
			}
		}

	}

	/**
	 * Closes the overflow panel and offers two choices: add the ingredients to an existing list
	 * through AddListActivity, passing the token, or create a new list through methodDialog2. Both
	 * choices require at least one ingredient row.
	 */
	private void methodDialog() {

		// Resets the header the same way the overflow toggle does when closing, and clears
		// toplayout to match.
		if (Build.VERSION.SDK_INT >= 16) {
			header_more_icon_LinearLayout.setBackground(null);

		} else {
			header_more_icon_LinearLayout.setBackgroundDrawable(null);
		}
		header_more_icon.setImageResource(R.drawable.header_more_icon);
		linearLayoutTop.setVisibility(View.GONE);
		toplayout = false;
		// Dialog without a title that cannot be dismissed by tapping outside; its own buttons
		// close it.
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		dialog.setContentView(R.layout.coustom_layout_for_addlist);
		dialog.setCancelable(false);

		Button button1 = (Button) dialog.findViewById(R.id.dialogButtonCancel);
		TextView existing = (TextView) dialog
				.findViewById(R.id.tv_existing_list);
		TextView NEw = (TextView) dialog.findViewById(R.id.tv_new_list);

		existing.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null or empty ingredient list shows a toast and closes the dialog instead of
				// continuing.
				if (ingredientList == null || ingredientList.size() == 0) {
					Toast.makeText(mContext, "Please add ingredient",
							Toast.LENGTH_SHORT).show();
					dialog.dismiss();
				} else {
					dialog.dismiss();
					Intent i;
					// AddListActivity receives only the token; it gets no ingredient data through
					// this intent.
					i = new Intent(mContext, AddListActivity.class);
					i.putExtra("auth", auth);
					FragmentDetailRecipe.this.startActivity(i);
				}

			}
		});

		NEw.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same ingredient check as the existing-list choice before the name dialog opens.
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

		button1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

		dialog.show();
	}

	/**
	 * Asks for the new list's name; the local-copy checkbox row is visible only with a connection,
	 * and without one the list is created locally through insertInoffline(0).
	 */
	private void methodDialog2() {

		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.coustom_layout);
		dialog.setCancelable(false);
		TextView textView = (TextView) dialog.findViewById(R.id.txt_title);
		textView.setText("NAME YOUR NEW SHOPPING LIST");

		Button btnAdd = (Button) dialog.findViewById(R.id.btn_add);
		Button btnCancel = (Button) dialog.findViewById(R.id.dialogButtonCancel);

		// Kept in a field because LongTaskCreateShopping and insertInoffline read the name after
		// this dialog is dismissed.
		edt_Item = (EditText) dialog.findViewById(R.id.edt_Item);

		// optional check box
		final CheckBox checkbox_offline = (CheckBox) dialog
				.findViewById(R.id.chechBox);

		LinearLayout chechBoxlinearLayout = (LinearLayout) dialog
				.findViewById(R.id.chechBoxlinearLayout);

		// Offline the checkbox row is INVISIBLE, keeping its space, since the list is stored
		// locally anyway.
		if (Utils.isInternetAvailable(mContext)) {
			chechBoxlinearLayout.setVisibility(View.VISIBLE);
		} else {
			chechBoxlinearLayout.setVisibility(View.INVISIBLE);
		}

		btnAdd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

				// An empty name shows a popup and creates nothing.
				if (edt_Item.getText().toString().length() > 0) {
					// Connectivity is checked at tap time, so a connection lost while the dialog
					// was open leads to the local path.
					if (Utils.isInternetAvailable(mContext)) {
						if (checkbox_offline.isChecked()) {
							offLine = "OffLine";
						} else {
							offLine = "";
						}

						new LongTaskCreateShopping().execute();
					} else {
						// serverId 0 tells insertInoffline there is no server copy.
						insertInoffline(0);
					}
				} else {
					// The popup releases itself when its single button is pressed.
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
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

		dialog.show();
	}

	/**
	 * serverId 0 means no server copy: the list and one item per ingredient row are written
	 * locally with type "c", all stamped with the same UTC time. A non-zero serverId records only
	 * the list row with that id and type "s", and no items.
	 */
	protected void insertInoffline(int serverId) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		String formattedDate = sdf.format(new Date());
		// Creation and modification times get the same timestamp.
		if (serverId == 0) {
			dbHelper.insertCreateShopingListTable(user_email, edt_Item.getText()
					.toString().trim(), formattedDate, formattedDate, false,
					"c");

			int localId = 0;
			// The new list's local id is looked up by its trimmed name; if no row comes back,
			// items are written with local id 0.
			Cursor cursor = dbHelper.getShopingListLocalIdFromName(edt_Item
					.getText().toString().trim());
			if (cursor.moveToFirst()) {
				localId = cursor.getInt(0);

			}
			cursor.close();
			// Item text follows the same rule as the online path: decimal text, or fraction text
			// when the decimal is 0, then unit and name, with "null" parts emptied.
			for (int i = 0; i < ingredientList.size(); i++) {
				HashMap ingdetails = (HashMap) ingredientList.get(i);
				double ing_amount_no = (Double) ingdetails.get("ing_amount");
				String ing_amount = "";
				if (ing_amount_no == 0) {
					ing_amount = (String) ingdetails.get("ing_frac_amount");
				} else {
					ing_amount = Double.toString(ing_amount_no);
				}

				String ing_Unit = (String) ingdetails.get("ing_Unit");
				String ing_text = (String) ingdetails.get("ing_text");
				if (ing_amount.equals("null")) {
					ing_amount = "";
				}

				if (ing_Unit.equals("null")) {
					ing_Unit = "";
				}

				String item = ing_amount + " " + ing_Unit + " " + ing_text;

				dbHelper.insertCreateShopingItemTable(user_email, localId,
						item, "", "", "", "", "", "", false, "c");
			}
			Toast.makeText(getActivity(),
					"Your shopping list and items added successfully",
					Toast.LENGTH_LONG).show();
		} else {
			// provide server id
			dbHelper.insertOnlineShopingListTable(serverId, user_email,
					edt_Item.getText().toString().trim(), formattedDate,
					formattedDate, false, "s");
		}
	}

	/**
	 * PrintHelper callback when the print flow finishes; it shows a confirmation alert.
	 */
	@Override
	public void onFinish() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Alert!");
		builder.setMessage("Print Recipe successful").setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	private final class MessageListener implements SocialAuthListener<Integer> {
		@Override
		public void onExecute(String providerName, Integer t) {
		}

		@Override
		public void onError(SocialAuthError e) {
		}

	}

	private final class ResponseListener implements DialogListener {

		@Override
		public void onComplete(Bundle values) {

			String providerName = values.getString("provider");

			Bitmap icon = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_launcher);
			try {
				if (providerName.equalsIgnoreCase("twitter")) {
					adapter.updateStatus("Recipe App", new MessageListener(),
							true);
				} else if (providerName.equalsIgnoreCase("facebook")) {
					adapter.uploadImageAsync("Recipe App", mContext
							.getResources().getString(R.drawable.ic_launcher),
							icon, 1, new MessageListener());
				} else {
					Log.d("here", "reachable block");
					Intent intent = new Intent(android.content.Intent.ACTION_SEND);
					intent.setType("application/image");
					intent.putExtra(Intent.EXTRA_TEXT, "Recipe App");
					intent.putExtra(Intent.EXTRA_STREAM,
							Uri.parse("file:///mnt/sdcard/Myimage.png"));
					startActivity(Intent.createChooser(intent, "Send mail..."));
				}

			} catch (Resources.NotFoundException n) {
				n.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}

		@Override
		public void onBack() {
		}

		@Override
		public void onCancel() {
		}

		@Override
		public void onError(SocialAuthError arg0) {
		}

	}

	/**
	 * True when Double.parseDouble accepts the text, e.g. "4" or "2.5"; "2 1/2" and "null" give
	 * false.
	 */
	private static boolean isNumeric(String str) {
		try {
			@SuppressWarnings("unused")
			double d = Double.parseDouble(str);
		} catch (NumberFormatException nfe) {
			return false;
		}
		return true;
	}
	
	
	// Scales the yield amount by scal / serv and shows it, as a common
	// fraction where possible.
	private void scaleYieldAmount() {
		// Unlike scaleIngredient, this writes its result straight to yieldTv and keeps the text in
		// yield_Amount_For_Scaling for saving. A numeric yield takes the first branch and fraction
		// text the second; exceptions are printed and leave the label unchanged.
		try {

			// Numeric path: a non-empty, non-zero yield without '/'; a yield of 12 with current 4
			// and target 6 becomes 18.0.
			if (!yield_Amount_For_Scaling.equals("")
					&& yield_Amount_double_For_Scaling != 0
					&& !yield_Amount_For_Scaling.contains("/")) {

				// Marks the value as handled so the fraction branch would return if reached in the
				// same pass.
				codeBlock = 1;
				yield_Amount_double_For_Scaling = (yield_Amount_double_For_Scaling / serv)
						* scal;

				wholeNumber = 0;

				// Rounds to five decimals through a format round trip to trim floating noise
				// before splitting.
				DecimalFormat df = new DecimalFormat("#,###,###,##0.00000");
				double d_ing = df.parse(
						df.format(yield_Amount_double_For_Scaling)).doubleValue();

				yield_Amount_double_For_Scaling = d_ing;

				// Integer part is the text before '.', as in scaleIngredient; "0" sends the whole
				// value to the converter, otherwise only the remainder is converted.
				if (String
						.valueOf(yield_Amount_double_For_Scaling)
						.substring(
								0,
								String.valueOf(yield_Amount_double_For_Scaling)
										.indexOf('.')).equals("0")) {

					fractionForRemByD1 = com.torlaza.mcandroid.other.Utils
							.floatToFraction(
									yield_Amount_double_For_Scaling,
									1000);
				} else {
					wholeNumber = Integer
							.parseInt(String
									.valueOf(yield_Amount_double_For_Scaling)
									.substring(
											0,
											String.valueOf(
													yield_Amount_double_For_Scaling)
													.indexOf('.')));
					fractionForRemByD1 = com.torlaza.mcandroid.other.Utils
							.floatToFraction(
									yield_Amount_double_For_Scaling - wholeNumber,
									1000);
				}
				// A listed remainder fraction gives text such as "1 1/2" or "1/2"; otherwise the
				// decimal text is used.
				if (commonFractionArrayList.contains(fractionForRemByD1)) {
					if (wholeNumber != 0) {
						yield_Amount_For_Scaling = wholeNumber + " "
								+ fractionForRemByD1;
					} else
						yield_Amount_For_Scaling = fractionForRemByD1;
				} else {
					yield_Amount_For_Scaling = new Double(
							yield_Amount_double_For_Scaling).toString();
					// A trailing ".0" is cut at its first occurrence, so 18.0 shows as "18" while
					// 2.5 stays "2.5".
					if (yield_Amount_For_Scaling.endsWith(".0")) {
						yield_Amount_For_Scaling = yield_Amount_For_Scaling
								.substring(0, yield_Amount_For_Scaling
										.indexOf(".0"));
					}
				}

				yieldTv.setText(yield_Amount_For_Scaling + " " + yield_Unit);
			} else {
				// Nothing to do for "null" or text without '/'; an empty yield or a zero numeric
				// yield lands here and keeps its text and label.
				if (yield_Amount_For_Scaling.equals("null")
						|| !yield_Amount_For_Scaling.contains("/")) {
					return;
				} else if (codeBlock == 1) {
					// A value already handled by the numeric branch is left as is.
					return;
				} else {

					// Mixed-number yield: "2 1/2" with current 4 and target 6 becomes 3.75,
					// written 375/100; whole part 3, remainder 75 reduced by gcd 25 to 3/4, shown
					// as "3 3/4" when the converted remainder is listed, otherwise as 3.75.
					if (yield_Amount_For_Scaling.contains(" ")) {

						String[] d = yield_Amount_For_Scaling.split(" ");

						String[] e = d[1].split("/");
						double d11 = Double.parseDouble(e[0]);
						double d12 = Double.parseDouble(e[1]);
						double d13 = 0;
						if (d12 != 0) {
							d13 = d11 / d12;
						} else {
							return;
						}
						int wholeNumber1 = Integer.parseInt(d[0]);
						double ing_Value = ((double) wholeNumber1 + d13)
								* (scal / serv);

						DecimalFormat df = new DecimalFormat(
								"#,###,###,##0.000000");
						double dInDecimal = df.parse(df.format(ing_Value)).doubleValue();
						yield_Amount_For_Scaling = new Rational(dInDecimal)
								.toString();

						String shoping_arr[] = yield_Amount_For_Scaling
								.split("/");
						double numerator = Integer.parseInt(shoping_arr[0]);
						double denominator = Integer.parseInt(shoping_arr[1]);

						int wholePart = (int) (numerator / denominator);
						double rem = numerator % denominator;

						// A zero remainder shows the whole number alone, e.g. 300/100 shows "3".
						if (rem == 0) {
							yield_Amount_For_Scaling = new Integer(wholePart)
									.toString();
							yieldTv.setText(yield_Amount_For_Scaling + " "
									+ yield_Unit);
							return;
						} else {
							int gcd = new BigInteger("" + (int) rem)
									.gcd(new BigInteger("" + (int) denominator))
									.intValue();

							remByd1 = (rem / gcd) / (denominator / gcd);

							fractionForRemByD1 = com.torlaza.mcandroid.other.Utils
									.floatToFraction(remByd1, 1000);

							// Without a whole part the label shows the fraction alone or, if it is
							// not listed, the decimal such as "0.3", with codeBlock set to 2.
							if (wholePart == 0) {
								if (commonFractionArrayList
										.contains(fractionForRemByD1)) {
									yield_Amount_For_Scaling = fractionForRemByD1;

								} else {
									codeBlock = 2;
									yield_Amount_For_Scaling = new Double(
											remByd1).toString();

								}
								yieldTv.setText(yield_Amount_For_Scaling + " "
										+ yield_Unit);
								return;
							} else {
								if (commonFractionArrayList
										.contains(fractionForRemByD1)) {

									yield_Amount_For_Scaling = wholePart
											+ " " + fractionForRemByD1;

								} else {
									codeBlock = 2;
									yield_Amount_For_Scaling = new Double(
											wholePart + remByd1).toString();

								}
								yieldTv.setText(yield_Amount_For_Scaling + " "
										+ yield_Unit);
								return;
							}
						}
					} else {

						// Simple fraction yield: "1/2" with current 4 and target 6 becomes 0.75,
						// written 75/100; the remainder 75 reduced by gcd 25 gives 3/4, shown as
						// "3/4" when listed, otherwise as "0.75".
						String[] d = yield_Amount_For_Scaling.split("/");
						double d1 = Double.parseDouble(d[0]);
						double d2 = Double.parseDouble(d[1]);
						double ing_Value = 0;
						if (d2 != 0) {
							ing_Value = d1 / d2 * scal / serv;
						} else {
							return;
						}

						DecimalFormat df = new DecimalFormat(
								"#,###,###,##0.000000");
						double dInDecimal = df.parse(df.format(ing_Value)).doubleValue();
						yield_Amount_For_Scaling = new Rational(dInDecimal)
								.toString();

						String shoping_arr[] = yield_Amount_For_Scaling
								.split("/");
						double numerator = Integer.parseInt(shoping_arr[0]);
						double denominator = Integer.parseInt(shoping_arr[1]);

						int wholePart = (int) (numerator / denominator);
						double rem = numerator % denominator;

						if (rem == 0) {
							yield_Amount_For_Scaling = new Integer(wholePart)
									.toString();
							yieldTv.setText(yield_Amount_For_Scaling + " "
									+ yield_Unit);
							return;

						} else {

							// Reducing by the gcd before dividing gives the same remainder value
							// as rem / denominator, e.g. 75/100 and 3/4 are both 0.75.
							int gcd = new BigInteger("" + (int) rem)
									.gcd(new BigInteger("" + (int) denominator))
									.intValue();

							remByd1 = (rem / gcd) / (denominator / gcd);
							fractionForRemByD1 = com.torlaza.mcandroid.other.Utils
									.floatToFraction(remByd1, 1000);

							if (wholePart == 0) {
								if (commonFractionArrayList
										.contains(fractionForRemByD1)) {
									yield_Amount_For_Scaling = fractionForRemByD1;
								} else {
									codeBlock = 2;
									yield_Amount_For_Scaling = new Double(
											remByd1).toString();
								}
								yieldTv.setText(yield_Amount_For_Scaling + " "
										+ yield_Unit);
								return;
							} else {
								if (commonFractionArrayList
										.contains(fractionForRemByD1)) {

									yield_Amount_For_Scaling = wholePart
											+ " " + fractionForRemByD1;

								} else {
									codeBlock = 2;
									yield_Amount_For_Scaling = new Double(
											wholePart + remByd1).toString();

								}
								yieldTv.setText(yield_Amount_For_Scaling + " "
										+ yield_Unit);
								return;
							}
						}

					}

				}

			}
		} catch (Exception c) {
			c.printStackTrace();
		}

	}

}
