/*
 * Shows one recipe loaded from a web API and lets the user edit sections in another screen, scale
 * ingredient amounts and the yield, print, share a public link, add ingredients to shopping lists,
 * and delete the recipe. When online, onCreate starts SaveFinalTask, which parses the response
 * into seven lists stored in FragmentCreateRecipe5.detailList, and getDetail then binds those
 * lists to the views. Scaling runs through scaling(), which relies on scaleIngredient and
 * scaleYieldAmount sharing fields such as serv, scal, ing_amount_no, fracAmount and codeBlock. The
 * result is then saved by the chain SaveScaled, SaveRecipe and SaveFinalTask("without").
 * Shopping-list tasks send one LongTaskCreateShoppingItem request per ingredient held in mList2,
 * and onResume responds to flags in ConfigFIle that other screens set.
 */
package com.torlaza.mcandroid;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.pdf.PdfDocument;
import android.graphics.pdf.PdfDocument.PageInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;
import android.print.pdf.PrintedPdfDocument;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.torlaza.mcandroid.gif.GifView;
import com.torlaza.mcandroid.interfaces.CreateTaskCallback;
import com.torlaza.mcandroid.interfaces.PopupCallback;
import com.torlaza.mcandroid.other.DetailIngredientAdapter;
import com.torlaza.mcandroid.other.DetailListAdapter;
import com.torlaza.mcandroid.popup.SettingPopup;
import com.raltaria.database.DBHelper;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthError;
import org.brickred.socialauth.android.SocialAuthListener;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so the back button, the title and the three inline share rows all go
 * through the single onClick switch near the end of the class.
 */
public class RecipeDetail extends Activity implements OnClickListener {

	LinearLayout preplayout1, preplayout2, preplayout3, preplayout4,
			preplayout5, preplayout6, preplayout7, preplayout8;
	/**
	 * Integer part of the servings most recently requested in scaling(); a request of 2.5 stores 2
	 * here.
	 */
	public int amount = 1;
	/**
	 * Ingredient maps whose code is "I" or "R", rebuilt by SaveFinalTask on each load; the
	 * shopping-list tasks turn each entry into one shopping item.
	 */
	ArrayList mList2 = new ArrayList();
	Button btn2x, btn1by2, submitbtn;

	public boolean checkButton = false;
	public boolean submitButtonClicked = false;
	LinearLayout linearLayoutTop, LinearLayoutDelete, linearLayoutAddtolList,
			LinearLayoutscaleMenu, LinearLayoutscaleTo, LinearLayoutPrintMenu;
	ImageView backBtn, recipe_ImageView;
	TextView headerTv, descriptionTv, ingredient_amountunitTv, cuisineTv,
			yieldTv, servingTv, cookbookTv, preparation_noteTv,
			preparation_sourceIdeaTv, preparation_prepTimeTv,
			preparation_cookTimeTv, preparation_totalTimeTv,
			preparation_sourceTv, preparation_copyrightTv,
			preparation_authorTv, unitTv;
	ImageView hightlightEditImgView, ingredientsEditBtn, preparationTimeEditBtn,
			intructionsEditBtn, categoriesEditBtn, header_more_icon, save_icon;
	ListView ingredientListview, categoryListview, instrationListview;
	ProgressBar progressBar5;
	ScrollView scrollView_pic;
	ActionBar actionBar;
	DBHelper dbHelper;

	Dialog exdialog;

	Bundle bundle;
	/**
	 * recipe_id comes from the "id" intent extra, is put into every API URL, and is compared with
	 * ConfigFIle.recipeid in onResume.
	 */
	int recipe_id, cuisine_id_s, getCookbookId, cookbook_id;
	String recipe_name;
	LinearLayout footerlayout;
	RelativeLayout container, header_more_icon_LinearLayout;
	/**
	 * Raw yield amount and unit taken from indices 3 and 4 of the core info list by getDetail;
	 * scaling() works on copies of these.
	 */
	String yield_Amount, yield_Unit;

	Button btn_print, btn_shop_list, btn_scaling, btn_share, btn_delete;

	EditText servingEditText, scaletoEditText, edt_Item;
	/**
	 * preferences holds the auth token sent as the Authorization header and the user email;
	 * checkedpreferences holds the keep-awake setting.
	 */
	SharedPreferences preferences, checkedpreferences;

	SettingPopup settingPopup;

	/**
	 * wholeNumber carries the integer part of a scaled value between steps of scaleIngredient and
	 * scaleYieldAmount.
	 */
	int wholeNumber, cookbookTypeId, cookbookId;
	/**
	 * remByd1 is the reduced fractional remainder as a double; ing_amount_no is the decimal amount
	 * of the ingredient being scaled, which scaleIngredient reads and overwrites.
	 */
	double remByd1, ing_amount_no;
	/**
	 * cookbookText holds the name of the last cookbook parsed by SaveFinalTask, and SaveRecipe
	 * sends it; fractionForRemByD1 is the fraction text most recently produced by
	 * Utils.floatToFraction.
	 */
	String cookbookText = "", cname = "", fractionForRemByD1, identifier = "";
	/**
	 * Fraction text of the ingredient being scaled, such as "1 1/2"; scaleIngredient reads it and
	 * overwrites it, and an empty string means the amount is held in ing_amount_no instead.
	 */
	String fracAmount;

	/**
	 * Each of these lists is assigned from its own slot in FragmentCreateRecipe5.detailList by
	 * getDetail; allDataList holds the id and name maps of the user's shopping lists.
	 */
	ArrayList CookbooksList, CuisineList, CategoriesList, RecipeImagesList,
			allDataList = new ArrayList();

	boolean toplayout;
	/**
	 * Image path from the first recipe image; when online, getDetail prefixes it with the server
	 * host, and when offline it holds Base64 image data.
	 */
	String imgUrl;
	String auth;
	String user_email, cookName = "";
	/**
	 * Static so that other screens and adapters can read the ingredient maps of the recipe
	 * currently shown; scaling, printing and the shopping tasks all use it.
	 */
	public static ArrayList ingredientList;
	public static ArrayList instructionsList;
	/**
	 * Holds one summary map (title, servings, yield, image, cookbook, cuisine) that SaveFinalTask
	 * rebuilds on every load.
	 */
	public static ArrayList cachearrayList = new ArrayList();
	ArrayList firstList;
	/**
	 * Holds the off-screen print WebView while it loads, so that a reference exists until the
	 * page-finished callback has passed it to the print framework.
	 */
	private WebView mWebView;

	private ClipboardManager myClipboard;
	private ClipData myClip;

	LinearLayout linearLayoutForDetails, linearLayoutshare,
			LinearLayoutfacebook, LinearLayoutcopypaste, LinearLayoutPintrest;

	/**
	 * yield_Amount_For_Scaling is the working yield text that scaleYieldAmount rewrites and
	 * SaveRecipe sends as Yield.
	 */
	String yield_Amount_For_Scaling = "", ing_amount_no_String, scaleto = "";
	/**
	 * scal is the requested servings and serv is the servings before scaling; every scaled value
	 * is computed as value / serv * scal.
	 */
	double scal = 0, serv = 0, yield_Amount_double_For_Scaling = 0;

	private final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 1;

	/**
	 * Sent as DateAdded and LastModified in the SaveRecipe request body.
	 */
	String modifydate, storedRecipes = "";

	/**
	 * Text of the API's ReadOnly field; any value other than "false" or an empty string makes the
	 * scale and delete menu items show a permission alert instead of acting.
	 */
	String readonly = "";

	static String picOrTitle = "";

	SocialAuthAdapter adapter;

	/**
	 * Public recipe link filled by callShareLinkApi; it is null until that request succeeds, and
	 * every share action reads it.
	 */
	String sharedUrl;

	static boolean visitedFragmentDetailRecipe = false;

	/**
	 * Scaled copies of the ingredient maps, each tagged with type "INGREDIENT" and built by
	 * scaling(); SaveScaled and SaveRecipe build their request bodies from it.
	 */
	ArrayList newIngredientListOnSubmit = new ArrayList();

	String offLine = "";

	/**
	 * A scaled remainder whose fraction text appears in this list is shown as a fraction such as
	 * "1 1/2"; any other remainder is kept as a decimal.
	 */
	List<String> commonFractionArrayList = new ArrayList<>();
	/**
	 * Scaling progress flag: 0 means not handled yet, 1 means the decimal path produced the
	 * result, and 2 means fraction arithmetic fell back to a decimal.
	 */
	int codeBlock = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recipe_detail);

		// The keep-awake default is 1, so the screen stays on unless the stored value is something
		// else.
		checkedpreferences = getSharedPreferences("keep_awake", Context.MODE_PRIVATE);
		int flag2 = checkedpreferences.getInt("awake", 1);
		if (flag2 == 1)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// portrait_only is a boolean resource, so the orientation lock can differ between device
		// configurations.
		boolean prot = getResources().getBoolean(R.bool.portrait_only);
		if (prot)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Forcing English as the default locale makes DecimalFormat format and parse with a dot as
		// the decimal separator, which the round trips in the scaling and printing code depend on.
		Locale locale = new Locale("en");
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getApplicationContext().getResources().updateConfiguration(config,
				null);

		preferences = getSharedPreferences(ConfigFIle.PREFSNAME, MODE_PRIVATE);
		auth = preferences.getString("auth", "");
		user_email = preferences.getString("user_email", "");
		// Empties the static lists of the create and edit screens so that no data from a previous
		// edit session carries into this recipe.
		FragmentCreateRecipe4.arrayList.clear();
		FragmentEditRecipe2.arrayList.clear();
		dbHelper = new DBHelper(RecipeDetail.this);

		exdialog = new Dialog(this);
		// A missing or broken extras bundle is ignored, which leaves recipe_id at 0 and
		// recipe_name null.
		try {
			bundle = getIntent().getExtras();
			if (bundle != null) {
				recipe_id = bundle.getInt("id");
				recipe_name = bundle.getString("name");
				identifier = bundle.getString("identifier");
			}

		} catch (Exception e) {
		}

		FragmentEditRecipe4.arrayList.clear();
		FragmentCreateRecipe5.CategoriesList.clear();

		scrollView_pic = (ScrollView) findViewById(R.id.scrollView_pic);
		// Both scroll calls move the page to the top; the same pair is repeated after each data
		// load because filling the lists can shift the scroll position.
		scrollView_pic.smoothScrollTo(0, 0);
		scrollView_pic.fullScroll(ScrollView.FOCUS_UP);
		progressBar5 = (ProgressBar) findViewById(R.id.progressBar5);
		footerlayout = (LinearLayout) findViewById(R.id.footerlayout);
		hightlightEditImgView = (ImageView) findViewById(R.id.hightlightEditBtn);
		ingredientsEditBtn = (ImageView) findViewById(R.id.ingredientsEditBtn);
		intructionsEditBtn = (ImageView) findViewById(R.id.intructionsEditBtn);
		preparationTimeEditBtn = (ImageView) findViewById(R.id.preparationTimeEditBtn);
		settingPopup = new SettingPopup(RecipeDetail.this);

		// Opens EditRecipe on the ingredients section; like the other edit icons, it works only
		// online and otherwise shows the offline alert.
		ingredientsEditBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (Utils.isInternetAvailable(getApplicationContext())) {
					Intent intent = new Intent(RecipeDetail.this,
							EditRecipe.class);
					intent.putExtra("recipe_id", recipe_id);
					intent.putExtra("recipe_name", recipe_name);
					intent.putExtra("identifier", "ingredients");
					startActivity(intent);
				} else {

					settingPopup.alertDialog(getResources().getString(
							R.string.need_online_access));

				}

			}
		});

		// Same as the ingredients edit icon, but opens the preparation section.
		preparationTimeEditBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (Utils.isInternetAvailable(getApplicationContext())) {
					Intent intent = new Intent(RecipeDetail.this,
							EditRecipe.class);
					intent.putExtra("recipe_id", recipe_id);
					intent.putExtra("recipe_name", recipe_name);
					intent.putExtra("identifier", "preparation");
					startActivity(intent);
				} else {

					settingPopup.alertDialog(getResources().getString(
							R.string.need_online_access));

				}

			}
		});

		// Same pattern, opening the instructions section of EditRecipe.
		intructionsEditBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (Utils.isInternetAvailable(getApplicationContext())) {
					Intent intent = new Intent(RecipeDetail.this,
							EditRecipe.class);
					intent.putExtra("recipe_id", recipe_id);
					intent.putExtra("recipe_name", recipe_name);
					intent.putExtra("identifier", "instructions");
					startActivity(intent);
				} else {

					settingPopup.alertDialog(getResources().getString(
							R.string.need_online_access));

				}

			}
		});

		categoriesEditBtn = (ImageView) findViewById(R.id.categoriesEditBtn);

		container = (RelativeLayout) findViewById(R.id.container);

		instrationListview = (ListView) findViewById(R.id.intractionListview);
		instrationListview.setSelected(false);
		instrationListview.setFocusable(false);

		categoryListview = (ListView) findViewById(R.id.categoriesListview);
		categoryListview.setFocusable(false);

		ingredientListview = (ListView) findViewById(R.id.ingredientListview);
		ingredientListview.setSelected(false);
		ingredientListview.setFocusable(false);

		// Same pattern, opening the highlights section of EditRecipe.
		hightlightEditImgView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (Utils.isInternetAvailable(getApplicationContext())) {
					Intent intent = new Intent(RecipeDetail.this,
							EditRecipe.class);
					intent.putExtra("recipe_id", recipe_id);
					intent.putExtra("recipe_name", recipe_name);
					intent.putExtra("identifier", "highlights");
					startActivity(intent);
				} else {

					settingPopup.alertDialog(getResources().getString(
							R.string.need_online_access));

				}

			}
		});

		// Same pattern, opening the category section of EditRecipe.
		categoriesEditBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Utils.isInternetAvailable(getApplicationContext())) {
					Intent intent = new Intent(RecipeDetail.this,
							EditRecipe.class);
					intent.putExtra("recipe_id", recipe_id);
					intent.putExtra("recipe_name", recipe_name);
					intent.putExtra("identifier", "category");
					startActivity(intent);
				} else {

					settingPopup.alertDialog(getResources().getString(
							R.string.need_online_access));

				}

			}
		});

		backBtn = (ImageView) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(this);

		btn_print = (Button) findViewById(R.id.btn_print);
		btn_shop_list = (Button) findViewById(R.id.btn_shop_list);
		btn_scaling = (Button) findViewById(R.id.btn_scaling);
		btn_share = (Button) findViewById(R.id.btn_share);
		btn_delete = (Button) findViewById(R.id.btn_delete);

		// The initial load happens only when online: SaveFinalTask("with") fetches and displays
		// the recipe behind a progress dialog, and callShareLinkApi fills sharedUrl; offline,
		// onCreate shows no recipe data.
		if (Utils.isInternetAvailable(getApplicationContext())) {

			new SaveFinalTask("with").execute();
			new callShareLinkApi().execute();

		}

		// After the user confirms, renders the HTML from getHtmlContent in an off-screen WebView
		// and sends it to the print framework once loading finishes.
		btn_print.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Utils.isInternetAvailable(getApplicationContext())) {

					final SettingPopup popup = new SettingPopup(
							RecipeDetail.this);

					popup.PopupMsgAll(getString(R.string.print_alert),
							R.drawable.alert_print, getString(R.string.yes),
							getString(R.string.no),
							new PopupCallback() {

								@Override
								public void popupButtonCallback() {
									popup.release();
									final Dialog dialog = new Dialog(
											RecipeDetail.this,
											R.style.CustomDialogTheme);
									// The WebView is never attached to a layout; it exists only to
									// lay out the HTML for printing.
									WebView webView = new WebView(
											getApplicationContext());

									webView.setWebViewClient(new WebViewClient() {

										@SuppressWarnings("deprecation")
										@Override
										public void onPageStarted(WebView view,
												String url, Bitmap favicon) {
											super.onPageStarted(view, url,
													favicon);

											// Shows an animated progress dialog while the HTML
											// loads, without dimming the screen behind it.
											dialog.setContentView(R.layout.lay_progress);
											dialog.getWindow()
													.clearFlags(
															WindowManager.LayoutParams.FLAG_DIM_BEHIND);
											GifView progressGif = ((GifView) dialog
													.findViewById(R.id.progressBar1));
											progressGif
													.setImageResource(R.drawable.homeslidebtnanimation);

											dialog.setCancelable(true);
											dialog.show();

										}

										@Override
										public void onPageFinished(
												WebView view, String url) {

											// Printing starts only from onPageFinished, because
											// the WebView print adapter needs the content to be
											// fully loaded.
											createWebPrintJob(view);

											dialog.cancel();

											mWebView = null;

										}

										@Override
										public boolean shouldOverrideUrlLoading(
												WebView view, String url) {

											// Returning false lets the WebView follow any
											// navigation itself instead of handing it to another
											// app.
											return false;

										}

									});

									String htmlContent = getHtmlContent();

									// Uses a null base URL; the recipe image is still found
									// because imgUrl is an absolute address when online.
									webView.loadDataWithBaseURL(null,
											htmlContent, "text/HTML", "UTF-8",

											null);

									mWebView = webView;

								}
							});

				} else {
					settingPopup.alertDialog(getResources().getString(
							R.string.need_online_access));

				}

			}
		});

		// Opens the add-to-shopping screen through shoppingList(), which first checks that the
		// recipe has ingredients.
		btn_shop_list.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Utils.isInternetAvailable(getApplicationContext())) {
					shoppingList();
				} else {
					settingPopup.alertDialog(getResources().getString(
							R.string.need_online_access));
				}

			}
		});
		btn_share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (Utils.isInternetAvailable(getApplicationContext())) {
					showShare();
				} else {
					settingPopup.alertDialog(getResources().getString(
							R.string.need_online_access));

				}

			}
		});
		// Asks for confirmation, then deletes the recipe on the server; on success,
		// LongTaskCookBookDelete goes on to refresh the account counts and closes the screen.
		btn_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (Utils.isInternetAvailable(RecipeDetail.this)) {

					final SettingPopup popup = new SettingPopup(
							RecipeDetail.this);

					popup.PopupMsgAll(
							getString(R.string.delete_recipe),
							R.drawable.alert_delete_msg,
							getString(R.string.yes),
							getString(R.string.no),
							new PopupCallback() {

								@Override
								public void popupButtonCallback() {
									popup.release();
									new LongTaskCookBookDelete().execute();

								}
							});

				} else {
					settingPopup.alertDialog(getResources().getString(
							R.string.need_online_access));

				}

			}
		});

		// ScaleActivity receives the current servings text; onResume later applies whatever value
		// it finds in ConfigFIle.scaling for this recipe.
		btn_scaling.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (Utils.isInternetAvailable(getApplicationContext())) {

					if (ingredientList == null || ingredientList.size() == 0) {

						settingPopup
								.alertDialog("There are no ingredients to scale. Please add an ingredient first!");

					} else {
						Intent intent = new Intent(RecipeDetail.this,
								ScaleActivity.class);
						intent.putExtra("scaleto", servingTv.getText().toString());
						intent.putExtra("recipe_id", recipe_id);
						startActivity(intent);
					}

				} else {
					settingPopup.alertDialog(getResources().getString(
							R.string.need_online_access));
				}

			}
		});
		recipe_ImageView = (ImageView) findViewById(R.id.ImageView);

		descriptionTv = (TextView) findViewById(R.id.descriptionTv);
		servingTv = (TextView) findViewById(R.id.servingTv);
		yieldTv = (TextView) findViewById(R.id.yieldTv);
		cookbookTv = (TextView) findViewById(R.id.cookbookTv);
		cuisineTv = (TextView) findViewById(R.id.cuisineTv);
		headerTv = (TextView) findViewById(R.id.recite_HeaderTv);
		// Tapping the title does the same as the back button, because onClick handles both ids in
		// one case.
		headerTv.setOnClickListener(this);

		// Keeps the footer drawn above the scrolling content inside the container.
		container.bringChildToFront(footerlayout);

		LinearLayoutscaleTo = (LinearLayout) findViewById(R.id.scaleLinearLayout);

		servingEditText = (EditText) findViewById(R.id.servingEditText);
		scaletoEditText = (EditText) findViewById(R.id.scaletoEditText);
		btn2x = (Button) findViewById(R.id.btn2x);
		btn1by2 = (Button) findViewById(R.id.btn1by2);
		submitbtn = (Button) findViewById(R.id.submitbtn);

		preparation_noteTv = (TextView) findViewById(R.id.preparation_noteTv);
		preparation_sourceIdeaTv = (TextView) findViewById(R.id.preparation_sourceIdeaTv);
		preparation_prepTimeTv = (TextView) findViewById(R.id.preparation_prepTimeTv);
		preparation_cookTimeTv = (TextView) findViewById(R.id.preparation_cookTimeTv);
		preparation_totalTimeTv = (TextView) findViewById(R.id.preparation_totalTimeTv);
		preparation_sourceTv = (TextView) findViewById(R.id.preparation_sourceTv);
		preparation_copyrightTv = (TextView) findViewById(R.id.preparation_copyrightTv);
		preparation_authorTv = (TextView) findViewById(R.id.preparation_authorTv);

		preplayout1 = (LinearLayout) findViewById(R.id.prelinearLayout1);
		preplayout2 = (LinearLayout) findViewById(R.id.prelinearLayout2);
		preplayout3 = (LinearLayout) findViewById(R.id.prelinearLayout3);
		preplayout4 = (LinearLayout) findViewById(R.id.preplinearLayout4);
		preplayout5 = (LinearLayout) findViewById(R.id.preplinearLayout5);
		preplayout6 = (LinearLayout) findViewById(R.id.preplinearLayout6);
		preplayout7 = (LinearLayout) findViewById(R.id.preplinearLayout7);
		preplayout8 = (LinearLayout) findViewById(R.id.preplinearLayout8);

		header_more_icon = (ImageView) findViewById(R.id.header_more_icon);
		save_icon = (ImageView) findViewById(R.id.imageSave);

		linearLayoutTop = (LinearLayout) findViewById(R.id.linearLayoutTop);
		LinearLayoutDelete = (LinearLayout) findViewById(R.id.LinearLayoutEdit);
		linearLayoutAddtolList = (LinearLayout) findViewById(R.id.LinearLayoutAddtoShoping);
		LinearLayoutscaleMenu = (LinearLayout) findViewById(R.id.LinearLayoutDelete);
		LinearLayoutPrintMenu = (LinearLayout) findViewById(R.id.LinearLayoutPrint);
		header_more_icon_LinearLayout = (RelativeLayout) findViewById(R.id.header_more_icon_LinearLayout);
		// Toggles the top menu panel and its highlighted header background; toplayout mirrors
		// whether the panel is visible.
		header_more_icon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (linearLayoutTop.getVisibility() != View.VISIBLE) {
					header_more_icon_LinearLayout
							.setBackgroundResource(R.drawable.header_other_layout);
					linearLayoutTop.setVisibility(View.VISIBLE);
					toplayout = true;
				} else {
					header_more_icon_LinearLayout.setBackground(null);
					linearLayoutTop.setVisibility(View.GONE);
					toplayout = false;
				}
			}
		});
		headerTv.setText(recipe_name);

		linearLayoutshare = (LinearLayout) findViewById(R.id.linearLayoutshare);
		LinearLayoutfacebook = (LinearLayout) findViewById(R.id.LinearLayoutfacebook);
		LinearLayoutcopypaste = (LinearLayout) findViewById(R.id.LinearLayoutcopypaste);
		LinearLayoutPintrest = (LinearLayout) findViewById(R.id.LinearLayoutPintrest);
		LinearLayoutfacebook.setOnClickListener(this);
		LinearLayoutcopypaste.setOnClickListener(this);
		LinearLayoutPintrest.setOnClickListener(this);

		Button btn_share = (Button) findViewById(R.id.btn_share);

		myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

		// Hides every edit control and the delete menu for cookbook types 3 and 4.
		if ((cookbookTypeId == 3) || (cookbookTypeId == 4)) {

			ingredientsEditBtn.setVisibility(View.GONE);
			intructionsEditBtn.setVisibility(View.GONE);
			preparationTimeEditBtn.setVisibility(View.GONE);
			categoriesEditBtn.setVisibility(View.GONE);
			hightlightEditImgView.setVisibility(View.GONE);
			LinearLayoutDelete.setVisibility(View.GONE);

		}

		// The scale menu item shows a permission alert for read-only recipes and a no-ingredients
		// alert for an empty list; otherwise it closes the menu and opens the inline scale panel.
		LinearLayoutscaleMenu.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				try {
					if (!readonly.equalsIgnoreCase("false")
							&& !readonly.equalsIgnoreCase("")) {
						AlertDialog.Builder alert = new AlertDialog.Builder(
								RecipeDetail.this);
						alert.setTitle("Alert!");
						alert.setMessage(
								"You Don't have permission to scale this recipe")
								.setCancelable(false)
								.setPositiveButton("Cancel",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										});

						AlertDialog alertDialog = alert.create();
						alertDialog.show();
					} else {
						if (ingredientList != null
								&& ingredientList.size() == 0) {
							if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
								header_more_icon_LinearLayout
										.setBackground(null);
							} else {
								header_more_icon_LinearLayout
										.setBackgroundDrawable(null);
							}

							header_more_icon
									.setImageResource(R.drawable.header_more_icon);
							linearLayoutTop.setVisibility(View.GONE);

							android.app.AlertDialog.Builder alert_notdeleted = new android.app.AlertDialog.Builder(
									RecipeDetail.this);
							alert_notdeleted.setTitle("Alert!");
							alert_notdeleted
									.setMessage(
											"There are no ingredients to scale. Please add an ingredient first.")
									.setCancelable(false)
									.setPositiveButton("OK",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {

													dialog.dismiss();

												}
											});

							android.app.AlertDialog alertDialog1 = alert_notdeleted
									.create();
							alertDialog1.show();
						} else {

							if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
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

							// Index 5 of the core info list is Servings; a value of "null", "0" or
							// empty pre-fills the panel with 1.
							if (!firstList.get(5).toString().equals("null")
									&& !firstList.get(5).toString().equals("0")
									&& !firstList.get(5).toString()
											.equals("")) {
								servingEditText.setText(firstList.get(5)
										.toString());

							} else {
								servingEditText.setText("1");
							}
						}
					}
				} catch (Exception e) {
				}
			}

		});

		// TO Double current serving
		btn2x.setOnClickListener(new OnClickListener() {
			// Input that cannot be parsed leaves the scale field unchanged; for example, 4
			// servings becomes "8.0".
			public void onClick(View view) {
				try {
					double serv2X = Double.parseDouble(servingEditText.getText().toString());
					scaletoEditText.setText(Double.toString(serv2X * 2));
				} catch (NumberFormatException e) {
				}
			}
		});

		// TO 1/2 current serving
		btn1by2.setOnClickListener(new OnClickListener() {
			// Halving below one serving is refused; for example, 3 gives "1.5", while 1 would give
			// 0.5 and shows the alert instead.
			public void onClick(View view) {
				try {
					double serv1by2 = Double.parseDouble(servingEditText.getText().toString()) / 2;
					if (serv1by2 < 1) {
						settingPopup.alertDialog("You cannot scale below 1 serving.");
					} else {
						scaletoEditText.setText(Double.toString(serv1by2));
					}
				} catch (Exception e) {
				}
			}
		});

		// Hides the scale panel before scaling() reads the value typed into scaletoEditText.
		submitbtn.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				LinearLayoutscaleTo.setVisibility(View.GONE);
				scaling();
			}
		});

		// Offers a choice between adding to an existing shopping list or creating a new one.
		linearLayoutAddtolList.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {

				methodDialog();
			}
		});

		// This menu path prints through MyPrintDocumentAdapter, which draws its own PDF page,
		// unlike the footer print button, which prints the generated HTML.
		LinearLayoutPrintMenu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				AlertDialog.Builder alert = new AlertDialog.Builder(
						RecipeDetail.this);
				alert.setTitle("Alert!");
				alert.setMessage("Are you sure you want to print this recipe?")
						.setCancelable(false)
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {

										RecipeDetail.this.printRecipe();
										dialog.dismiss();
									}
								})
						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});

				AlertDialog alertDialog = alert.create();
				alertDialog.show();

			}
		});

		// Deleting from the menu requires a connection and a recipe that is not read-only, and
		// asks for confirmation; the connection is checked again when Yes is pressed, because time
		// may pass while the dialog is open.
		LinearLayoutDelete.setOnClickListener(new OnClickListener() {

			public void onClick(View view) {

				if (Utils.isInternetAvailable(getApplicationContext())) {
					try {
						if (!readonly.equalsIgnoreCase("false")
								&& !readonly.equalsIgnoreCase("")) {
							AlertDialog.Builder alert = new AlertDialog.Builder(
									RecipeDetail.this);
							alert.setTitle("Alert!");
							alert.setMessage(
									"You Don't have permission to edit this recipe")
									.setCancelable(false)
									.setPositiveButton("Cancel",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.dismiss();
												}
											});

							AlertDialog alertDialog = alert.create();
							alertDialog.show();
						} else {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									RecipeDetail.this);
							builder.setTitle("Are you sure?");
							builder.setMessage(
									"Click 'Yes' to Delete '" + recipe_name
											+ "'!")
									.setCancelable(false)
									.setPositiveButton(
											"Yes",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.dismiss();
													linearLayoutTop
															.setVisibility(View.GONE);
													if (Utils.isInternetAvailable(getApplicationContext())) {
														new LongTaskCookBookDelete()
																.execute();
													} else {
														Toast.makeText(
																getApplicationContext(),
																"Please connect internet.",
																Toast.LENGTH_LONG)
																.show();
													}

												}
											})
									.setNegativeButton(
											"No",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													// Choosing No only closes the top menu and clears
													// its header highlight.
													linearLayoutTop
															.setVisibility(View.GONE);

													if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
														header_more_icon_LinearLayout
																.setBackground(null);
													} else {
														header_more_icon_LinearLayout
																.setBackgroundDrawable(null);
													}

												}
											});
							AlertDialog dialog = builder.create();
							dialog.show();
						}
					} catch (Exception e) {
					}
				} else

				{
					// Offline deletion is refused with an explanatory alert.
					android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(
							RecipeDetail.this);
					alert.setTitle("Alert!");
					alert.setMessage(
							"You are currently offline. Recipes can only be deleted in online mode.")
							.setCancelable(false)
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});

					android.app.AlertDialog alertDialog = alert.create();
					alertDialog.show();

				}
			}
		});

	}

	/**
	 * Scales the yield and every ingredient from the servings currently shown to the number typed
	 * by the user, shows the results at once, and sends them to the server with SaveScaled. The
	 * original ingredientList is left untouched, and the scaled copies go into
	 * newIngredientListOnSubmit. Any exception stops the remaining steps and is only printed.
	 */
	void scaling() {
		scaleto = scaletoEditText.getText().toString();
		// The old servings text is copied before servingTv is overwritten below, so serv later
		// holds the previous servings; for example, showing 4 and typing 6 gives serv 4 and scal
		// 6.
		servingEditText.setText(servingTv.getText().toString());
		try {
			newIngredientListOnSubmit.clear();
			serv = Double.parseDouble(scaleto);
			Double numberAsDouble = new Double(serv);
			// Only the integer part is checked for zero; a request of 0.5 displays "1", while scal
			// still becomes 0.5.
			amount = numberAsDouble.intValue();
			if (amount == 0) {
				servingTv.setText("1");
			} else {

				// Strips a trailing ".0", so 6.0 is shown as "6" and 2.5 stays "2.5".
				if (Double.toString(numberAsDouble).endsWith(".0") == true) {
					servingTv
							.setText(Double.toString(numberAsDouble).substring(
									0,
									Double.toString(numberAsDouble).indexOf(
											'.')));
				} else {
					servingTv.setText(Double.toString(numberAsDouble));
				}

			}
			scaletoEditText.setText("");

			// scale from the previous servings to the requested ones
			String servings = servingEditText.getText().toString();
			serv = Double.parseDouble(servings);
			// Treats zero servings as 1 so that the value / serv divisions in both helpers never
			// divide by zero.
			if (serv == 0) {
				serv = 1;
			}
			scal = Double.parseDouble(scaleto);

			if (yield_Amount.equals("")) {
				yield_Amount_For_Scaling = "";
			} else {
				yield_Amount_For_Scaling = yield_Amount;
			}

			// The yield is scaled only when it has a non-empty unit and the amount and unit
			// together are not blank or "null".
			if (!(yield_Amount_For_Scaling + " " + yield_Unit).trim().equals(
					"null")
					&& !(yield_Amount_For_Scaling + " " + yield_Unit).trim()
							.equals("") && !yield_Unit.trim().equals("")) {
				// Only plain numbers are parsed here; yield text such as "1/2" or "1 1/2" goes to
				// the fraction path of scaleYieldAmount.
				if (!yield_Amount_For_Scaling.contains("/")) {
					yield_Amount_double_For_Scaling = Double
							.valueOf(yield_Amount_For_Scaling);
				}
				// codeBlock is reset before each helper call, because the helpers use it to decide
				// whether their fraction path still needs to run.
				codeBlock = 0;
				scaleYieldAmount();
			}

			// For each ingredient, the amount and fraction text are loaded into the shared fields,
			// rewritten in place by scaleIngredient, and copied into a new map tagged
			// "INGREDIENT".
			for (int i = 0; i < ingredientList.size(); i++) {
				codeBlock = 0;
				HashMap hashMap = (HashMap) ingredientList.get(i);
				// ing_amount is stored as a Double by SaveFinalTask, so this cast holds for maps
				// built there.
				ing_amount_no = (Double) hashMap.get("ing_amount");
				fracAmount = (String) hashMap.get("ing_frac_amount");
				String ing_Unit = (String) hashMap.get("ing_Unit");
				String ing_text = (String) hashMap.get("ing_text");
				String ing_code = (String) hashMap.get("ing_code");
				String prepration = (String) hashMap.get("preparation");

				ing_amount_no_String = "";
				scaleIngredient();

				HashMap hashMap2 = new HashMap();

				hashMap2.put("type", "INGREDIENT");
				hashMap2.put("ing_amount", ing_amount_no);
				hashMap2.put("ing_frac_amount", fracAmount);
				hashMap2.put("ing_Unit", ing_Unit);
				hashMap2.put("ing_text", ing_text);
				hashMap2.put("ing_code", ing_code);
				hashMap2.put("preparation", prepration);

				newIngredientListOnSubmit.add(hashMap2);
				System.out.println("Current Scaling == " + hashMap2.toString());

			}
			Log.d("currentScaling", ingredientList.toString());
			Log.d("newScaling", newIngredientListOnSubmit.toString());
			// The save runs in the background while the list below is updated right away from the
			// local results, without waiting for the server.
			new SaveScaled().execute();

			DetailIngredientAdapter adapter = new DetailIngredientAdapter(this,
					newIngredientListOnSubmit);
			ingredientListview.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			// The list sits inside a ScrollView, so its height must be set from its rows for all
			// scaled lines to show.
			RecipeDetail.setListViewHeightBasedOnChildren(ingredientListview);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows an explanation dialog and puts sharedUrl on the clipboard as plain text when OK is
	 * pressed.
	 */
	private void copyRecipeLink(final String sharedUrl) {

		android.app.AlertDialog.Builder builder1 = new android.app.AlertDialog.Builder(
				getApplicationContext());

		builder1.setTitle("Public Recipe Share");
		builder1.setMessage(
				"Copy of recipe url you can paste to your favorite social media site, personal website, blog, etc to share.")
				.setCancelable(false)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								myClip = ClipData.newPlainText("text",
										sharedUrl);
								myClipboard.setPrimaryClip(myClip);

								dialog.dismiss();
							}

						});
		android.app.AlertDialog alertDialog1 = builder1.create();
		alertDialog1.show();

	}

	/**
	 * Opens the Pinterest create-pin page with the encoded share link, this recipe's cover image
	 * address, and index 2 of the core info list, which SaveFinalTask fills with the description,
	 * as the pin text.
	 */
	private void shareRecipeLinkOnPinterest(String sharedUrl) {

		String coverImageUrl = "http://www.recipes.example//app/Recipe/GetRecipeImage?recipeId="
				+ recipe_id;
		String title = ((ArrayList) FragmentCreateRecipe5.detailList.get(0))
				.get(2).toString();
		final String PINTEREST_URL_FORMAT = "https://www.pinterest.com/pin/create/button/?url=%s&media=%s&description=%s";
		String url = String.format(PINTEREST_URL_FORMAT,
				FragmentDetailRecipe.urlEncode(sharedUrl),
				FragmentDetailRecipe.urlEncode(coverImageUrl),
				FragmentDetailRecipe.urlEncode(title));

		Intent pinterest = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// The intent is passed to FragmentDetailRecipe.filterByPackageName with the Pinterest
		// package name before it is launched.
		FragmentDetailRecipe.filterByPackageName(getApplicationContext(),
				pinterest, "com.pinterest");

		getApplicationContext().startActivity(pinterest);

	}

	/**
	 * First tries the Facebook app's share target with the link as plain text; if starting it
	 * throws, for example when the app is not installed, it opens the web sharer page in a browser
	 * instead.
	 */
	private void shareRecipeLinkOnFacebook(final String sharedUrl) {

		try {

			Intent shareIntent = new Intent();
			shareIntent.setClassName("com.facebook.katana",
					"com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias");
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, sharedUrl);
			startActivity(shareIntent);

		} catch (Exception e) {
			e.printStackTrace();
			Intent shareIntentFacebook = new Intent(Intent.ACTION_SEND);

			String ln = "https://www.facebook.com/sharer/sharer.php?u"
					+ "="
					+ sharedUrl;

			Intent facebook = new Intent(Intent.ACTION_VIEW, Uri.parse(ln));
			startActivity(facebook);

		}

	}

	/**
	 * Passes MyPrintDocumentAdapter to the system print service; the null attributes leave paper
	 * size and other options to the print dialog.
	 */
	private void printRecipe() {
		PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
		String jobName = Environment.getExternalStorageDirectory() + "Hello.pdf";
		printManager.print(jobName, new MyPrintDocumentAdapter(
				RecipeDetail.this), null);

	}

	/**
	 * Print adapter that draws one hand-made PDF page with the recipe image, the recipe name and a
	 * "Serving Size:" label; onLayout must run before onWrite, because onLayout creates the
	 * document and page size that onWrite uses.
	 */
	public class MyPrintDocumentAdapter extends PrintDocumentAdapter {
		Context context;
		private int pageHeight;
		private int pageWidth;
		public PdfDocument myPdfDocument;
		public int totalpages = 1;

		public MyPrintDocumentAdapter(Context context) {
			this.context = context;
		}

		@Override
		public void onLayout(PrintAttributes oldAttributes,
				PrintAttributes newAttributes,
				CancellationSignal cancellationSignal,
				LayoutResultCallback callback, Bundle metadata) {
			// A new document is created on every layout pass, because the print attributes may
			// have changed.
			myPdfDocument = new PrintedPdfDocument(context, newAttributes);

			// Converts the media size from mils to PostScript points (1000 mils = 1 inch = 72
			// points), so US Letter at 8500 x 11000 mils becomes 612 x 792 points.
			pageHeight = newAttributes.getMediaSize().getHeightMils() * 72 / 1000;
			pageWidth = newAttributes.getMediaSize().getWidthMils() * 72 / 1000;

			if (cancellationSignal.isCanceled()) {
				callback.onLayoutCancelled();
				return;
			}

			// totalpages is fixed at 1, so layout reports a single page, and true tells the
			// framework the layout has changed.
			if (totalpages > 0) {
				PrintDocumentInfo.Builder builder = new PrintDocumentInfo.Builder(
						"mc.pdf")
						.setContentType(
								PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
						.setPageCount(totalpages);

				PrintDocumentInfo info = builder.build();
				callback.onLayoutFinished(info, true);
			} else {
				callback.onLayoutFailed("Page count is zero.");
			}

		}

		@Override
		public void onWrite(final PageRange[] pageRanges,
				final ParcelFileDescriptor destination,
				final CancellationSignal cancellationSignal,
				final WriteResultCallback callback) {
			// Draws only the pages that fall inside the requested ranges; on cancellation, the
			// document is closed and released before returning.
			for (int i = 0; i < totalpages; i++) {
				if (pageInRange(pageRanges, i)) {
					PageInfo newPage = new PageInfo.Builder(pageWidth,
							pageHeight, i).create();

					PdfDocument.Page page = myPdfDocument.startPage(newPage);

					if (cancellationSignal.isCanceled()) {
						callback.onWriteCancelled();
						myPdfDocument.close();
						myPdfDocument = null;
						return;
					}
					drawPage(page, i);
					myPdfDocument.finishPage(page);
				}
			}

			// The finally block closes and releases the document whether the write succeeds or
			// fails.
			try {
				myPdfDocument.writeTo(new FileOutputStream(destination
						.getFileDescriptor()));
			} catch (IOException e) {
				callback.onWriteFailed(e.toString());
				return;
			} finally {
				myPdfDocument.close();
				myPdfDocument = null;
			}

			callback.onWriteFinished(pageRanges);

		}

		/**
		 * Page ranges are inclusive at both ends, so the range 0 to 0 includes page 0.
		 */
		private boolean pageInRange(PageRange[] pageRanges, int page) {
			for (int i = 0; i < pageRanges.length; i++) {
				if ((page >= pageRanges[i].getStart())
						&& (page <= pageRanges[i].getEnd()))
					return true;
			}
			return false;
		}

		/**
		 * Scales the bitmap from the image view's drawable, cast to BitmapDrawable, into the
		 * rectangle from 20,30 to 100,100, then draws text at x = 50 + 64 = 114 on baselines 42
		 * and 62.
		 */
		private void drawPage(PdfDocument.Page page, int pagenumber) {
			Canvas canvas = page.getCanvas();

			int leftMargin = 50;

			Paint paint = new Paint();
			canvas.drawBitmap(((BitmapDrawable) recipe_ImageView.getDrawable())
					.getBitmap(), null, new Rect(20, 30, 100, 100), paint);

			paint.setColor(Color.BLACK);
			paint.setTextSize(14);
			canvas.drawText(recipe_name, leftMargin + 64, 42, paint);

			paint.setColor(Color.BLACK);
			paint.setTextSize(14);
			canvas.drawText("Serving Size: ", leftMargin + 64, 62, paint);

		}

	}

	private void createPDF() {

		// create a new document
		PdfDocument document = new PdfDocument();

		Paint paint = new Paint();

		PageInfo pageInfo = new PageInfo.Builder(250, 400, 1).create();

		// start a page
		PdfDocument.Page page = document.startPage(pageInfo);

		page.getCanvas().drawText(recipe_name, 10, 10, paint);

		// finish the page
		document.finishPage(page);

		File f = new File(Environment.getExternalStorageDirectory(),
				"Hello.pdf");

		FileOutputStream out;
		try {
			out = new FileOutputStream(f);
			document.writeTo(out);

		} catch (IOException e) {
			e.printStackTrace();
		}

		// close the document
		document.close();

	}

	/**
	 * Builds the printable HTML: a highlights block with an optional image, one line per
	 * ingredient, the instructions, a more-info block read from the displayed text views, and the
	 * categories.
	 */
	public String getHtmlContent() {

		String htmlContent = "<html><head><title> My Test Document </title></head><body><div style='float:none;clear:both;margin-top: 40px;'><h4 style='color:red;margin-top: 40px;'>Highlights:</h4></div><div style='margin-bottom: 20px;clear:both;'>";

		// The image div is added only after getDetail has set imgUrl.
		if (imgUrl != null) {
			htmlContent = htmlContent
					+ "<div style='float: left;margin-right:20px;'><div style='width: 200px;height: 150px;background:url("
					+ imgUrl
					+ ");background-size:contain;background-position:center center;background-repeat:no-repeat;border: solid 3px #ccc;'></div></div>";
		}

		htmlContent = htmlContent
				+ "<div><strong>"
				+ recipe_name
				+ "</strong><br /><strong>Servings: </strong>"
				+ servingTv.getText().toString()
				+ "<br /><strong>Yield: </strong>"
				+ yieldTv.getText().toString()
				+ "<br /><strong>Cookbook: </strong>"
				+ cookbookTv.getText().toString()
				+ "<br /><strong>Cuisine: </strong>"
				+ cuisineTv.getText().toString()
				+ "</div></div><div style='float:none;clear:both;margin-top: 20px;padding-top: 20px;'><h4 style='color:red;margin-top: 20px;'>Ingredients:</h4></div>";

		for (int i = 0; i < ingredientList.size(); i++) {
			HashMap hashMap = (HashMap) ingredientList.get(i);
			// The two-decimal DecimalFormat round trip rounds the amount, so 0.3333 becomes "0.33"
			// and is parsed back as 0.33; a failure leaves the raw value.
			double ing_amount = (Double) hashMap.get("ing_amount");
			try {
				DecimalFormat df = new DecimalFormat("#,###,###,##0.00");
				ing_amount = df.parse(df.format(ing_amount)).doubleValue();
			} catch (Exception e) {
			}
			String ing_frac_amount = (String) hashMap.get("ing_frac_amount");
			String ing_Unit = (String) hashMap.get("ing_Unit");
			String ing_text = (String) hashMap.get("ing_text");
			String prepration = (String) hashMap.get("preparation");

			// The text "null" from the API counts as no preparation note.
			if (prepration.equals("null") || prepration.length() == 0) {
				prepration = "";
			}

			// Cases in order: unit with a decimal amount, decimal amount with no unit, no fraction
			// and no amount (text with an optional unit), fraction with a unit, and fraction with
			// no unit; for example, 2.0 cup flour with the note sifted prints "2 cup flour,
			// sifted".
			if (!ing_Unit.equals("null") && ing_amount != 0.0) {
				String amountStr = Double.toString(ing_amount);
				if (amountStr.endsWith(".0")) {
					// Drops a trailing ".0" so whole amounts print as integers, for example 2.0 as
					// "2".
					amountStr = amountStr.replace(".0", "");
				}
				if (!prepration.equals("")) {
					htmlContent = htmlContent + amountStr + " " + ing_Unit
							+ " " + ing_text + ", " + prepration;
				} else {
					htmlContent = htmlContent + amountStr + " " + ing_Unit
							+ " " + ing_text;
				}
			} else if (ing_Unit.equals("null") && ing_amount != 0.0) {
				String amountStr = Double.toString(ing_amount);
				if (amountStr.endsWith(".0")) {
					amountStr = amountStr.replace(".0", "");
				}
				if (!prepration.equals("")) {
					htmlContent = htmlContent + amountStr + " " + ing_text
							+ ", " + prepration;
				} else {
					htmlContent = htmlContent + amountStr + " " + ing_text;
				}
			} else if (ing_frac_amount.equals("null") && ing_amount == 0.0) {
				if (ing_Unit.equals("null") || ing_Unit.equals("")) {
					if (!prepration.equals("")) {
						htmlContent = htmlContent + ing_text + ", "
								+ prepration;
					} else {
						htmlContent = htmlContent + ing_text;
					}
				} else if (!prepration.equals("")) {
					htmlContent = htmlContent + ing_Unit + " " + ing_text
							+ ", " + prepration;
				} else {
					htmlContent = htmlContent + ing_Unit + " " + ing_text;
				}
			} else if (!ing_Unit.equals("null")
					&& !ing_frac_amount.equals("null")) {
				if (!prepration.equals("")) {
					htmlContent = htmlContent + ing_frac_amount + " "
							+ ing_Unit + " " + ing_text + ", " + prepration;
				} else {
					htmlContent = htmlContent + ing_frac_amount + " "
							+ ing_Unit + " " + ing_text;
				}
			} else if (ing_Unit.equals("null")
					&& !ing_frac_amount.equals("null")) {
				if (!prepration.equals("")) {
					htmlContent = htmlContent + ing_frac_amount + " "
							+ ing_text + ", " + prepration;
				} else {
					htmlContent = htmlContent + ing_frac_amount + " "
							+ ing_text;
				}
			}

			htmlContent = htmlContent + "<br /><br />";
		}

		htmlContent = htmlContent
				+ "<div style='float:none;clear:both;margin-top: 40px;'><h4 style='color:red;margin-top: 40px;'>Instructions:</h4></div>";

		// Newlines in instruction text become HTML line breaks, and an empty step prints N/A.
		for (int i = 0; i < instructionsList.size(); i++) {
			String ins_text = ((HashMap) instructionsList.get(i)).get(
					"ins_text").toString();
			if (!ins_text.equals("")) {
				htmlContent = htmlContent + ins_text.replace("\n", "<br>")
						+ "<br /><br />";
			} else {
				htmlContent = htmlContent + "N/A";
			}
		}

		// Reads the values from the displayed text views, so the printout matches what is on
		// screen, including any "00:00" times.
		htmlContent = htmlContent
				+ "<div style='float:none;clear:both;margin-top: 40px;'><h4 style='color:red;margin-top: 40px;'>More Info:</h4><strong>Prep Tme:</strong> "
				+ preparation_prepTimeTv.getText().toString()
				+ "<br /><strong>Cook Tme:</strong> "
				+ preparation_cookTimeTv.getText().toString()
				+ "<br /><strong>Total Tme:</strong> "
				+ preparation_totalTimeTv.getText().toString()
				+ "<br /><strong>Author:</strong> <br />"
				+ preparation_authorTv.getText().toString()
				+ "<br /><strong>Source:</strong> <br />"
				+ preparation_sourceTv.getText().toString()
				+ "<br /><strong>Copyright:</strong> <br />"
				+ preparation_copyrightTv.getText().toString()
				+ "<br /><strong>Serving Ideas:</strong> <br />"
				+ preparation_sourceIdeaTv.getText().toString()
				+ "<br /><strong>Notes:</strong> <br />"
				+ preparation_noteTv.getText().toString() + "<br /></div>";

		htmlContent = htmlContent
				+ "<div style='float:none;clear:both;margin-top: 40px;'><h4 style='color:red;margin-top: 40px;'>Categories:</h4></div>";

		// Category names are stored under the key "ins_text", the same key the instructions use,
		// which lets DetailListAdapter show both kinds of list.
		for (int i = 0; i < CategoriesList.size(); i++) {
			String category = ((HashMap) CategoriesList.get(i)).get(
					"ins_text").toString();
			if (!category.equals("")) {
				htmlContent = htmlContent + category + "<br /><br />";
			} else {
				htmlContent = htmlContent + "N/A";
			}
		}

		return htmlContent + "</body></html>";
	}

	/**
	 * Scales one ingredient in place through the fields ing_amount_no and fracAmount, using serv
	 * and scal. A nonzero decimal amount is scaled directly. A zero amount means the quantity is
	 * fraction text: a mixed number "1 1/2", a plain number, or a simple "3/4". Each result ends
	 * as either fraction text, when its remainder is a listed common fraction, or a decimal in
	 * ing_amount_no with fracAmount empty.
	 */
	private void scaleIngredient() {

		try {
			// Decimal path example: 1.0 with serv 4 and scal 2 gives 0.5, and the text before the
			// dot is "0", so the whole value is passed to Utils.floatToFraction.
			if (ing_amount_no != 0) {
				ing_amount_no = ((ing_amount_no / serv) * scal);

				wholeNumber = 0;
				if (String.valueOf(ing_amount_no)
						.substring(
								0,
								String.valueOf(ing_amount_no).indexOf('.'))
						.equals("0")) {
					fractionForRemByD1 = com.torlaza.mcandroid.other.Utils
							.floatToFraction(ing_amount_no, 1000);

				} else {
					// The integer part is taken from the text before the dot, so 2.25 gives
					// wholeNumber 2 and remainder 0.25.
					wholeNumber = Integer.parseInt(String
							.valueOf(ing_amount_no).substring(
									0,
									String.valueOf(ing_amount_no).indexOf(
											'.')));

					fractionForRemByD1 = com.torlaza.mcandroid.other.Utils
							.floatToFraction(ing_amount_no - wholeNumber, 1000);

				}

				// Both branches set codeBlock to 1, so the guard below returns; a listed fraction
				// replaces the decimal (ing_amount_no becomes 0), and any other result keeps the
				// scaled decimal with empty fraction text.
				if (commonFractionArrayList.contains(fractionForRemByD1)) {
					codeBlock = 1;
					ing_amount_no = 0;
					if (wholeNumber != 0)
						fracAmount = String.valueOf(wholeNumber) + " "
								+ fractionForRemByD1;
					else {
						fracAmount = fractionForRemByD1;

					}
				} else {
					codeBlock = 1;
					fracAmount = "";
				}

			}

			// Returns when the decimal path has already finished or when the line has no amount
			// ("null").
			if (fracAmount.equals("null") || codeBlock == 1)
				return;

			double decimal = 0.0;
			int remainer, rnum;
			// Mixed number example: "1 1/2" splits into "1" and "1/2" and gives 1.5; with serv 2
			// and scal 4, 1.5 * (4 / 2) = 3.0.
			if (fracAmount.contains(" ")) {

				String[] parts = fracAmount.split(" ");
				String numerator = parts[1];
				String[] nparts = numerator.split("/");
				Double rt1 = Double.parseDouble(nparts[0]);
				Double rt2 = Double.parseDouble(nparts[1]);
				// A zero denominator leaves both values unchanged.
				if (rt2 == 0) {
					return;
				}
				decimal = rt1 / rt2;
				rnum = Integer.parseInt(parts[0]);
				decimal = (rnum + decimal) * (scal / serv);

			} else if (!fracAmount.contains("/")) {
				decimal = Double.parseDouble(fracAmount);
				decimal = ((decimal / serv) * scal);

				wholeNumber = 0;
				if (String.valueOf(decimal)
						.substring(
								0,
								String.valueOf(decimal).indexOf('.'))
						.equals("0")) {
					fractionForRemByD1 = com.torlaza.mcandroid.other.Utils
							.floatToFraction(decimal, 1000);

				} else {
					wholeNumber = Integer.parseInt(String.valueOf(decimal)
							.substring(
									0,
									String.valueOf(decimal).indexOf('.')));

					fractionForRemByD1 = com.torlaza.mcandroid.other.Utils
							.floatToFraction(decimal - wholeNumber, 1000);

				}

				if (commonFractionArrayList.contains(fractionForRemByD1)) {
					ing_amount_no = 0;
					if (wholeNumber != 0)
						fracAmount = String.valueOf(wholeNumber) + " "
								+ fractionForRemByD1;
					else {
						fracAmount = fractionForRemByD1;

					}
				} else {

					ing_amount_no = decimal;
					fracAmount = "";

				}

				return;

			} else {
				String[] parts = fracAmount.split("/");
				Double rt1 = Double.parseDouble(parts[0]);
				Double rt2 = Double.parseDouble(parts[1]);
				if (rt2 == 0) {
					return;
				}
				decimal = ((rt1 / rt2) * scal) / serv;
			}

			// Rounds to six decimals before the conversion so that float noise does not lengthen
			// the fraction; for example, 1.5 becomes "15/10".
			DecimalFormat df = new DecimalFormat("#,###,###,##0.000000");
			decimal = df.parse(df.format(decimal)).doubleValue();
			fracAmount = new Rational(decimal).toString();

			String display = fracAmount;
			String[] nparts = display.split("/");
			// From "15/10", quotient = 1 and remainer = 5.
			Integer i1 = Integer.parseInt(nparts[0]);
			Integer i2 = Integer.parseInt(nparts[1]);

			int quotient = (int) ((double) i1 / (double) i2);

			remainer = (int) ((double) i1 % (double) i2);

			// A zero remainder means a whole result, for example "30/10" gives 3, stored as a
			// decimal with empty fraction text.
			if (remainer == 0.0) {

				fracAmount = String.valueOf(quotient);
				ing_amount_no = Double.parseDouble(fracAmount);
				fracAmount = "";

			} else {

				// Reduces the remainder by the gcd: gcd(5, 10) = 5 turns 5/10 into 1/2, so remByd1
				// = 0.5.
				BigInteger bigInt2 = BigInteger.valueOf(remainer);
				BigInteger gcd = bigInt2.gcd(BigInteger.valueOf(i2));
				i1 = gcd.intValue();
				i2 = i2 / i1;
				remainer = remainer / i1;
				remByd1 = (double) remainer / (double) i2;

				fractionForRemByD1 = com.torlaza.mcandroid.other.Utils
						.floatToFraction(remByd1, 1000);
				// Reaching this point means ing_amount_no was 0 on entry, so a listed fraction can
				// stay as text while the amount stays 0; an unlisted remainder is stored as a
				// decimal.
				if (quotient == 0) {

					if (commonFractionArrayList
							.contains(fractionForRemByD1)) {
						fracAmount = fractionForRemByD1;
						return;
					} else {
						codeBlock = 2;
						ing_amount_no = remByd1;
						fracAmount = "";

					}

				} else {
					if (commonFractionArrayList.contains(fractionForRemByD1)) {
						fracAmount = quotient + " " + fractionForRemByD1;
					} else {
						codeBlock = 2;
						// An unlisted remainder is added back to the quotient, so 1 + 0.5 gives
						// ing_amount_no 1.5.
						fracAmount = String.valueOf(quotient + remByd1);
						ing_amount_no = Double.parseDouble(fracAmount);
						fracAmount = "";

					}
				}

			}

		} catch (Exception e) {
		}

	}

	/**
	 * Closes the top menu and shows a dialog with two choices, an existing shopping list or a new
	 * one; both choices refuse a recipe without ingredients.
	 */
	private void methodDialog() {

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			header_more_icon_LinearLayout.setBackground(null);
		} else {
			header_more_icon_LinearLayout.setBackgroundDrawable(null);
		}

		header_more_icon.setImageResource(R.drawable.header_more_icon);
		linearLayoutTop.setVisibility(View.GONE);
		toplayout = false;

		final Dialog dialog = new Dialog(RecipeDetail.this);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Removes the dimming behind the dialog, as the progress dialogs do.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		dialog.setContentView(R.layout.coustom_layout_for_addlist);
		dialog.setCancelable(false);

		Button dialogButtonCancel = (Button) dialog
				.findViewById(R.id.dialogButtonCancel);

		TextView tv_existing_list = (TextView) dialog
				.findViewById(R.id.tv_existing_list);
		TextView tv_new_list = (TextView) dialog.findViewById(R.id.tv_new_list);

		tv_existing_list.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ingredientList == null || ingredientList.size() == 0) {

					Toast.makeText(getApplicationContext(),
							"Please add ingredient", Toast.LENGTH_SHORT).show();
					dialog.dismiss();

				} else {

					dialog.dismiss();
					// The existing-list screen receives the auth token; onResume reacts later if
					// ConfigFIle.existingSelected was set there.
					Intent intent = new Intent(getApplicationContext(),
							AddListActivity.class);
					intent.putExtra("auth", auth);
					startActivity(intent);
				}

			}
		});

		tv_new_list.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ingredientList == null || ingredientList.size() == 0) {
					Toast.makeText(getApplicationContext(),
							"Please add ingredient", Toast.LENGTH_SHORT).show();
					dialog.dismiss();
				} else {
					dialog.dismiss();
					methodDialog2();
				}
			}
		});

		dialogButtonCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

		dialog.show();

	}

	/**
	 * Asks for the name of a new shopping list; the checkbox row of the shared layout is hidden
	 * because it does not apply here.
	 */
	private void methodDialog2() {
		final Dialog dialog = new Dialog(RecipeDetail.this);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.coustom_layout);
		dialog.setCancelable(false);
		((TextView) dialog.findViewById(R.id.txt_title))
				.setText("NAME YOUR NEW SHOPPING LIST");
		Button dialogButtonAdd = (Button) dialog.findViewById(R.id.btn_add);
		Button dialogButtonCancel = (Button) dialog
				.findViewById(R.id.dialogButtonCancel);
		// Kept in a field rather than a local, because LongTaskCreateShopping reads the typed name
		// from it in the background.
		edt_Item = (EditText) dialog.findViewById(R.id.edt_Item);
		CheckBox chechBox = (CheckBox) dialog.findViewById(R.id.chechBox);
		LinearLayout chechBoxlinearLayout = (LinearLayout) dialog
				.findViewById(R.id.chechBoxlinearLayout);
		chechBoxlinearLayout.setVisibility(View.GONE);
		dialogButtonAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty name shows a prompt; a non-empty name without a connection shows the
				// offline popup and leaves the dialog open.
				if (edt_Item.getText().toString().length() > 0) {
					if (Utils.isInternetAvailable(RecipeDetail.this)) {
						new LongTaskCreateShopping().execute();
						dialog.dismiss();
					} else {
						final SettingPopup popup = new SettingPopup(
								RecipeDetail.this);

						popup.PopupMsgAll(getString(R.string.need_online_access),
								R.drawable.alert_message,
								getString(R.string.ok), "",
								new PopupCallback() {

									@Override
									public void popupButtonCallback() {

										popup.release();

									}
								});

					}

				} else {

					final SettingPopup popup = new SettingPopup(
							RecipeDetail.this);

					popup.PopupMsgAll(getString(R.string.please_enter_shopping_name),
							R.drawable.alert_message,
							getString(R.string.ok), "",
							new PopupCallback() {

								@Override
								public void popupButtonCallback() {

									popup.release();

								}
							});

				}
			}
		});

		dialogButtonCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();

	}

	/**
	 * Recipes that may not be edited get INVISIBLE edit icons, which keep their layout space,
	 * while the delete menu is removed entirely with GONE.
	 */
	private void hideEditImageAndDeleteMenu(boolean forShared) {
		if (forShared == true) {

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
	 * Binds detailList to the screen, in the slot order written by SaveFinalTask: core info,
	 * ingredients, instructions, images, categories, cookbooks and cuisine. It must run after
	 * detailList is filled, and any exception ends the binding silently.
	 */
	public void getDetail() {

		scrollView_pic.smoothScrollTo(0, 0);
		scrollView_pic.fullScroll(ScrollView.FOCUS_UP);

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
			CuisineList = (ArrayList) FragmentCreateRecipe5.detailList
					.get(6);

			// An empty description also removes the view's padding so it takes no space.
			if (!firstList.get(2).toString().equals("")) {
				descriptionTv.setText(firstList.get(2).toString());
			} else {
				descriptionTv.setPadding(0, 0, 0, 0);
			}

			// Servings of "null", "0", "0.0" or empty are shown as 1.
			if (!firstList.get(5).toString().equals("null")
					&& !firstList.get(5).toString().equals("0")
					&& !firstList.get(5).toString().equals("0.0")) {
				servingTv.setText(firstList.get(5).toString());

				if (firstList.get(5).toString().length() == 0) {
					servingTv.setText("1");
				}

			} else {
				servingTv.setText("1");
			}

			// Stores the raw yield for scaling(); for example, an empty amount and an empty unit
			// give an empty yield line.
			yield_Amount = firstList.get(3).toString();
			yield_Unit = firstList.get(4).toString();

			if ((yield_Amount + " " + yield_Unit).trim().equals("null")
					|| (yield_Amount + " " + yield_Unit).trim().equals("")) {
				yield_Amount = "";
				yieldTv.setText((yield_Amount + " " + yield_Unit).trim());

			} else {
				yieldTv.setText(yield_Amount + " " + yield_Unit);
			}

			// Each field of the core info list maps to its view; "null" becomes empty text (the
			// notes row is hidden), and "0:0" times are shown as "00:00".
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
					if (firstList.get(6).toString().equals("0:0")) {
						preparation_prepTimeTv.setText("00:00");
					} else {
						preparation_prepTimeTv
								.setText(firstList.get(6).toString());
					}
				} else {
					preparation_prepTimeTv.setText("");
				}
				if (!firstList.get(8).toString().equals("null")) {
					if (firstList.get(8).toString().equals("0:0")) {
						preparation_cookTimeTv.setText("00:00");
					} else {
						preparation_cookTimeTv
								.setText(firstList.get(8).toString());
					}
				} else {
					preparation_cookTimeTv.setText("");
				}
				if (!firstList.get(7).toString().equals("null")) {
					if (firstList.get(7).toString().equals("0:0")) {
						preparation_totalTimeTv.setText("00:00");
					} else {
						preparation_totalTimeTv
								.setText(firstList.get(7).toString());
					}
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

			// Shows the first cookbook and cuisine; the placeholder "Please Select" is blanked,
			// and an empty cuisine list throws into the catch after the cookbook name is already
			// set.
			try {
				HashMap hashMap = (HashMap) CookbooksList.get(0);
				cookName = (String) hashMap.get("cook_name");
				cookbookTv.setText(cookName);

				hashMap = (HashMap) CuisineList.get(0);
				String cuisin_name = (String) hashMap.get("cuisine_name");
				if (!cuisin_name.equalsIgnoreCase("Please Select"))
					cuisineTv.setText(cuisin_name);
				else
					cuisineTv.setText("");

			} catch (Exception e) {

			}

			// Only the ingredient list has its height fixed here; scaling() fixes it again after
			// replacing the adapter.
			DetailIngredientAdapter adapter = new DetailIngredientAdapter(this,
					ingredientList);
			ingredientListview.setAdapter(adapter);
			RecipeDetail.setListViewHeightBasedOnChildren(ingredientListview);

			DetailListAdapter adapter1 = new DetailListAdapter(
					getApplicationContext(), instructionsList);
			instrationListview.setAdapter(adapter1);

			DetailListAdapter adapter2 = new DetailListAdapter(
					getApplicationContext(), CategoriesList);
			categoryListview.setAdapter(adapter2);

			// Online, the image path is prefixed with the server host and loaded by Picasso, and
			// the spinner is hidden on success or error; offline, the stored value is decoded as
			// Base64 image data, and no image or any failure shows the empty-recipe placeholder.
			try {
				HashMap hashMap = (HashMap) RecipeImagesList.get(0);
				imgUrl = (String) hashMap.get("imageurl");
				Log.d("imgUrl", imgUrl.toString());

				if (Utils.isInternetAvailable(getApplicationContext())) {
					imgUrl = "http://recipes.example/" + imgUrl;
					Log.d("imageUrl", imgUrl);
					progressBar5.setVisibility(View.VISIBLE);

					Picasso.with(RecipeDetail.this).load(imgUrl)
							.into(recipe_ImageView, new Callback() {

								@Override
								public void onSuccess() {

									progressBar5.setVisibility(View.INVISIBLE);

								}

								@Override
								public void onError() {
									progressBar5.setVisibility(View.INVISIBLE);

								}

							});

				} else {
					if (!imgUrl.equals("")) {

						// Flag 0 is Base64.DEFAULT.
						byte[] imgData = Base64.decode(imgUrl, 0);
						Bitmap bmpNew = BitmapFactory.decodeByteArray(imgData,
								0, imgData.length);

						progressBar5.setVisibility(View.GONE);
						recipe_ImageView.setImageBitmap(bmpNew);
					} else {

						progressBar5.setVisibility(View.GONE);
						recipe_ImageView.setImageResource(R.drawable.emptyrecipe);
					}
				}

			} catch (Exception e) {
				progressBar5.setVisibility(View.GONE);
				recipe_ImageView.setImageResource(R.drawable.emptyrecipe);
			}

			scrollView_pic.smoothScrollTo(0, 0);
			scrollView_pic.fullScroll(ScrollView.FOCUS_UP);

		} catch (Exception e) {
		}

	}

	/**
	 * Scales the yield text using serv and scal, writes the result to yieldTv, and keeps it in
	 * yield_Amount_For_Scaling for SaveRecipe. Plain numbers take the decimal path and return;
	 * fraction text takes the same Rational and gcd path as scaleIngredient.
	 */
	private void scaleYieldAmount() {

		try {

			double decimal = 0.0;
			int remainer, rnum;
			if (!yield_Amount_For_Scaling.equals("")) {
				// A zero yield skips the decimal path and then returns at the no-slash guard
				// below, so it stays unchanged.
				if (!(yield_Amount_double_For_Scaling == 0)) {
					if (!yield_Amount_For_Scaling.contains("/")) {
						codeBlock = 1;
						// Example: yield 12 with serv 4 and scal 6 gives 18.0, rounded to five
						// decimals and shown as "18" with the unit.
						yield_Amount_double_For_Scaling = ((yield_Amount_double_For_Scaling / serv) * scal);

						wholeNumber = 0;
						DecimalFormat df = new DecimalFormat("#,###,###,##0.00000");
						yield_Amount_double_For_Scaling = df.parse(
								df.format(yield_Amount_double_For_Scaling)).doubleValue();
						if (String.valueOf(yield_Amount_double_For_Scaling)
								.substring(
										0,
										String.valueOf(
												yield_Amount_double_For_Scaling)
												.indexOf('.')).equals("0")) {
							fractionForRemByD1 = com.torlaza.mcandroid.other.Utils
									.floatToFraction(
											yield_Amount_double_For_Scaling,
											1000);

						} else {
							wholeNumber = Integer.parseInt(String
									.valueOf(yield_Amount_double_For_Scaling)
									.substring(
											0,
											String.valueOf(
													yield_Amount_double_For_Scaling)
													.indexOf('.')));

							fractionForRemByD1 = com.torlaza.mcandroid.other.Utils
									.floatToFraction(
											yield_Amount_double_For_Scaling
													- wholeNumber, 1000);

						}

						if (commonFractionArrayList.contains(fractionForRemByD1)) {
							if (wholeNumber != 0)
								yield_Amount_For_Scaling = wholeNumber + " "
										+ fractionForRemByD1;
							else {
								yield_Amount_For_Scaling = fractionForRemByD1;

							}
						} else {
							yield_Amount_For_Scaling = new Double(
									yield_Amount_double_For_Scaling).toString();
							// Drops a trailing ".0" so that whole yields show as integers.
							if (yield_Amount_For_Scaling.endsWith(".0") == true) {
								yield_Amount_For_Scaling = yield_Amount_For_Scaling
										.substring(
												0,
												yield_Amount_For_Scaling
														.indexOf(".0"));
							}

						}
						yieldTv.setText(yield_Amount_For_Scaling + " "
								+ yield_Unit);

						return;
					}

				}

			}

			// Only fraction text that the decimal path did not handle continues past these checks.
			if (yield_Amount_For_Scaling.equals("")
					|| yield_Amount_For_Scaling.equals("null")) {
				return;
			} else if (!yield_Amount_For_Scaling.contains("/")) {
				return;
			} else if (codeBlock == 1) {
				return;
			}

			// Mixed yield example: "1 1/2" with serv 2 and scal 3 gives 1.5 * 1.5 = 2.25, which
			// becomes "225/100", with quotient 2 and remainder 25.
			if (yield_Amount_For_Scaling.contains(" ")) {
				String[] parts = yield_Amount_For_Scaling.split(" ");
				String numerator = parts[1];
				String[] nparts = numerator.split("/");
				Double rt1 = Double.parseDouble(nparts[0]);
				Double rt2 = Double.parseDouble(nparts[1]);
				if (rt2 == 0) {
					return;
				}
				decimal = rt1 / rt2;
				rnum = Integer.parseInt(parts[0]);
				decimal = (rnum + decimal) * (scal / serv);

			} else {
				String[] parts = yield_Amount_For_Scaling.split("/");
				Double rt1 = Double.parseDouble(parts[0]);
				Double rt2 = Double.parseDouble(parts[1]);
				if (rt2 == 0) {
					return;
				}
				decimal = ((rt1 / rt2) * scal) / serv;
			}

			DecimalFormat df = new DecimalFormat("#,###,###,##0.000000");
			decimal = df.parse(df.format(decimal)).doubleValue();
			yield_Amount_For_Scaling = new Rational(decimal).toString();

			String display = yield_Amount_For_Scaling;
			String[] nparts = display.split("/");
			Integer i1 = Integer.parseInt(nparts[0]);
			Integer i2 = Integer.parseInt(nparts[1]);
			int quotient = (int) ((double) i1 / (double) i2);

			remainer = (int) ((double) i1 % (double) i2);

			if (remainer == 0.0) {

				yield_Amount_For_Scaling = String.valueOf(quotient);
				yieldTv.setText(yield_Amount_For_Scaling + " " + yield_Unit);

				return;

			} else {

				// gcd(25, 100) = 25 reduces the remainder to 1/4, so remByd1 = 0.25, which is
				// shown as fraction text if listed and as 2.25 otherwise.
				BigInteger bigInt2 = BigInteger.valueOf(remainer);
				BigInteger gcd = bigInt2.gcd(BigInteger.valueOf(i2));
				i1 = gcd.intValue();
				i2 = i2 / i1;
				remainer = remainer / i1;
				remByd1 = (double) remainer / (double) i2;

				fractionForRemByD1 = com.torlaza.mcandroid.other.Utils
						.floatToFraction(remByd1, 1000);
				if (quotient == 0) {

					if (commonFractionArrayList.contains(fractionForRemByD1)) {
						yield_Amount_For_Scaling = fractionForRemByD1;
					} else {
						codeBlock = 2;
						yield_Amount_For_Scaling = String.valueOf(remByd1);
					}

				} else {
					if (commonFractionArrayList.contains(fractionForRemByD1)) {
						yield_Amount_For_Scaling = quotient + " "
								+ fractionForRemByD1;
					} else {
						codeBlock = 2;
						yield_Amount_For_Scaling = String.valueOf(quotient
								+ remByd1);
					}
				}

				yieldTv.setText(yield_Amount_For_Scaling + " " + yield_Unit);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Gives a ListView placed inside a ScrollView a fixed height equal to the sum of its row
	 * heights, plus one divider per row and 20 pixels, so every row shows without the list
	 * scrolling on its own. The list width is 0 before its first layout, which then makes AT_MOST
	 * measure rows at zero width.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {

			return;
		}

		int desiredWidth = MeasureSpec.makeMeasureSpec(listView.getWidth(),
				MeasureSpec.AT_MOST);
		int totalHeight = 0;
		View view = null;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			view = listAdapter.getView(i, null, listView);
			if (view != null) {
				// Rows inflated without a parent have no layout params, so wrap-content params are
				// set before measuring.
				view.setLayoutParams(new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT));
				view.measure(desiredWidth, MeasureSpec.UNSPECIFIED);
				totalHeight += view.getMeasuredHeight();
			}
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount())) + 20;
		listView.setLayoutParams(params);
		listView.requestLayout();
	}

	/* check string is numeric */
	private static boolean isNumeric(String str) {
		// Returns true only if the whole string parses as a double; SaveFinalTask uses it to blank
		// Yield values that are not numbers.
		try {
			double d = Double.parseDouble(str);
		} catch (NumberFormatException nfe) {
			return false;
		}

		return true;
	}

	/**
	 * Turns a double into an unreduced numerator/denominator pair by counting the digits after the
	 * dot in its string form; for example, 0.25 has two digits and becomes "25/100".
	 */
	public class Rational {
		private int num;
		private int denom;

		public Rational(double d) {
			String s = String.valueOf(d);
			int digitsDec = s.length() - 1 - s.indexOf('.');
			int denom = 1;
			for (int i = 0; i < digitsDec; i++) {
				d *= 10;
				denom *= 10;
			}
			// Rounding after the multiplication absorbs binary error; for example, 0.29 * 100
			// evaluates to 28.999999999999996 and rounds to 29.
			int num = (int) Math.round(d);
			this.num = num;
			this.denom = denom;
		}

		public Rational(int num, int denom) {
			this.num = num;
			this.denom = denom;
		}

		public String toString() {
			return num + "/" + denom;
		}
	}

	/**
	 * Creates a print job from the WebView's own print adapter on Lollipop and later, with default
	 * attributes; on older versions, nothing happens.
	 */
	private void createWebPrintJob(WebView webView) {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

			PrintManager printManager = (PrintManager) this
					.getSystemService(Context.PRINT_SERVICE);

			PrintDocumentAdapter printAdapter = webView
					.createPrintDocumentAdapter("MyDocument");

			PrintJob printJob = printManager.print(" My Print Job",
					printAdapter, new PrintAttributes.Builder().build());

		}
	}

	// AsyncTask to create shopping list
	class LongTaskCreateShopping extends AsyncTask<String, String, String> {

		/**
		 * Creates a new named shopping list on the server and then adds every "I" and "R"
		 * ingredient from mList2 to it as a separate item request.
		 */
		Dialog dialog;
		String respStr;
		private String Error = null;
		String msg, code;
		int statusCode = -1;
		/**
		 * Set to true only for the item request of the last index, so that only that request shows
		 * the success popup.
		 */
		Boolean apicon = false;

		@Override
		protected void onPreExecute() {

			dialog = new Dialog(RecipeDetail.this, R.style.CustomDialogTheme);
			dialog.setContentView(R.layout.lay_progress);
			dialog.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			GifView progressGif = ((GifView) dialog
					.findViewById(R.id.progressBar1));
			progressGif
					.setImageResource(R.drawable.homeslidebtnanimation);
			dialog.setCancelable(false);
			dialog.show();

		}

		@Override
		protected String doInBackground(String... arg0) {

			// POSTs {"Name": typed name} with the auth header; any exception leaves respStr null,
			// which onPostExecute reports as an API error.
			HttpClient httpClient = new DefaultHttpClient();
			HttpParams params = httpClient.getParams();
			params.setParameter(CoreProtocolPNames.USER_AGENT,
					System.getProperty("http.agent"));

			String build_Url = "https://api.recipes.example/api/shopping";

			HttpPost postReq = new HttpPost(build_Url);
			postReq.setHeader("Authorization", auth);
			postReq.setHeader("content-type", "application/json");

			try {

				JSONObject jsonObject = new JSONObject();
				jsonObject.put("Name", edt_Item.getText().toString());

				String stringifiedData = jsonObject.toString();

				StringEntity input = new StringEntity(stringifiedData, "UTF-8");

				postReq.setEntity(input);

				HttpResponse response = httpClient.execute(postReq);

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

				if (result == null) {
					settingPopup.alertDialog(getString(R.string.api_error));
					return;
				}

				// A response that is not JSON, or that lacks ApiResultStatus, throws into the
				// catches and nothing further happens.
				JSONObject obj = new JSONObject(result);
				int apiResultStatus = obj.getInt("ApiResultStatus");

				if (apiResultStatus == 0) {

					String values = obj.getString("Result");
					JSONObject obj2 = new JSONObject(values);
					// The Id of the new list becomes the first argument of each item task.
					int shopId = obj2.getInt("Id");

					// mList2 holds only "I" and "R" entries, so the task for the last index is
					// always started, with apicon true.
					for (int i = 0; i < mList2.size(); i++) {

						HashMap hashMap = (HashMap) mList2.get(i);
						String ing_code = (String) hashMap.get("ing_code");

						if (ing_code.equals("I") || ing_code.equals("R")) {

							double ing_amount = (Double) hashMap
									.get("ing_amount");

							String fracnew;

							// A zero amount means the quantity is fraction text; for example,
							// "1/2" with unit cup gives "1/2 cup flour", while 2.0 gives "2.0 cup
							// flour".
							if (ing_amount == 0.0) {
								fracnew = (String) hashMap.get("ing_frac_amount");
							} else {
								fracnew = Double.toString(ing_amount);
							}

							String ing_Unit = (String) hashMap.get("ing_Unit");
							String ing_text = (String) hashMap.get("ing_text");

							if (fracnew.equals("null")) {
								fracnew = "";
							}

							if (ing_Unit.equals("null")) {
								ing_Unit = "";
							}

							String shopping_item = fracnew + " " + ing_Unit
									+ " " + ing_text;

							if (i == mList2.size() - 1) {
								apicon = true;
							} else {
								apicon = false;
							}
							LongTaskCreateShoppingItem longTaskCreateShoppingItem = new LongTaskCreateShoppingItem(
									apicon);
							// AsyncTask.execute runs tasks one at a time in start order on current
							// platform versions, so the last item, carrying the popup, finishes
							// last.
							longTaskCreateShoppingItem.execute(shopId + "",
									shopping_item);

						}

					}

				}

			} catch (JSONException e) {
				e.printStackTrace();

			} catch (Exception e2) {
			}

		}

	}

	// AsyncTask to create shopping list item
	class LongTaskCreateShoppingItem extends AsyncTask<String, String, String> {

		/**
		 * Adds one text line to a shopping list; the arguments are the list id and the item text,
		 * and the server parses the text because the URL sets fromText=true.
		 */
		Dialog dialog;
		String respStr;
		String shopingid, ingText;
		private String Error = null;
		String msg, code;
		int statusCode = -1;
		Boolean apicon = false;

		/**
		 * apiContinue true marks the final item of a batch, the one that shows the success popup.
		 */
		public LongTaskCreateShoppingItem(Boolean apiContinue) {
			apicon = apiContinue;

		}

		@Override
		protected void onPreExecute() {

			dialog = new Dialog(RecipeDetail.this, R.style.CustomDialogTheme);
			dialog.setContentView(R.layout.lay_progress);
			dialog.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			GifView progressGif = ((GifView) dialog
					.findViewById(R.id.progressBar1));
			progressGif
					.setImageResource(R.drawable.homeslidebtnanimation);
			dialog.setCancelable(false);
			dialog.show();

		}

		@Override
		protected String doInBackground(String... arg0) {

			shopingid = arg0[0];
			ingText = arg0[1];

			Log.d("ingText", ingText.toString());
			HttpClient httpClient = new DefaultHttpClient();
			HttpParams params = httpClient.getParams();
			params.setParameter(CoreProtocolPNames.USER_AGENT,
					System.getProperty("http.agent"));

			String build_Url2 = "https://api.recipes.example/api/shopping"
					+ "/" + shopingid + "/shoppingitem?fromText=true";

			HttpPost postReq = new HttpPost(build_Url2);
			postReq.setHeader("Authorization", auth);
			postReq.setHeader("content-type", "application/json");

			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("Item", ingText);

				String stringifiedData = jsonObject.toString();

				StringEntity input = new StringEntity(stringifiedData, "UTF-8");

				postReq.setEntity(input);

				HttpResponse response = httpClient.execute(postReq);

				statusCode = response.getStatusLine().getStatusCode();
				respStr = EntityUtils.toString(response.getEntity());

				System.out.println("OKAY2!");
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

			// A null or non-JSON result throws while parsing and is ignored, so a failed item
			// shows nothing.
			dialog.cancel();
			try {

				JSONObject obj = new JSONObject(result);
				int apiResultStatus = obj.getInt("ApiResultStatus");

				// Only a 200 response on the final item shows the popup; its OK button also closes
				// the existing-list dialog and clears ConfigFIle.existingSelected.
				if (statusCode == 200 && apicon == true) {

					final SettingPopup popup = new SettingPopup(
							RecipeDetail.this);

					popup.PopupMsgAll(
							getString(R.string.add_shopping_success),
							R.drawable.alert_message_created,
							getApplicationContext().getString(R.string.ok),
							"", new PopupCallback() {

								@Override
								public void popupButtonCallback() {

									exdialog.dismiss();
									ConfigFIle.existingSelected = false;
									dialog.dismiss();

									popup.release();
									apicon = false;

								}
							});
					apicon = false;

				}

			} catch (JSONException e) {
				e.printStackTrace();

			} catch (Exception e2) {
			}

		}

	}

	/**
	 * Fetches the user's shopping lists and shows them in exdialog so that one can be chosen; an
	 * empty result shows a no-lists popup, and a failed request shows the API error popup.
	 */
	class LongTaskShoppingList extends AsyncTask<String, String, String> {

		Dialog dialog;
		String respStr;
		String editShoppingStr = "";
		int index;
		private String Error = null;
		String msg, code;
		int statusCode = -1;
		boolean apiContinue = false;
		CreateTaskCallback createTaskCallback;
		String title = "";
		int image = 0;

		public LongTaskShoppingList(int editpos, String text) {
			editShoppingStr = text;
			index = editpos;
		}

		public LongTaskShoppingList() {
		}

		public LongTaskShoppingList(String title, CreateTaskCallback call) {
			createTaskCallback = call;
		}

		@Override
		protected void onPreExecute() {

			dialog = new Dialog(RecipeDetail.this, R.style.CustomDialogTheme);
			dialog.setContentView(R.layout.lay_progress);
			dialog.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			GifView progressGif = ((GifView) dialog
					.findViewById(R.id.progressBar1));
			progressGif
					.setImageResource(R.drawable.homeslidebtnanimation);
			// This progress dialog can be cancelled, unlike the dialogs of the create tasks.
			dialog.setCancelable(true);
			dialog.show();

		}

		@Override
		protected String doInBackground(String... arg0) {

			HttpClient httpClient = new DefaultHttpClient();
			HttpParams params = httpClient.getParams();
			params.setParameter(CoreProtocolPNames.USER_AGENT,
					System.getProperty("http.agent"));

			String build_item_Url = "https://api.recipes.example/api/shopping";

			Log.d("ShoppingListUrl", build_item_Url);
			HttpGet getReq = new HttpGet(build_item_Url);
			getReq.setHeader("Authorization", auth);

			try {
				HttpResponse response = httpClient.execute(getReq);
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

				if (result != null) {

					JSONObject jresult = new JSONObject(result);
					int status = jresult.getInt("ApiResultStatus");

					if (status == 0) {

						// Cleared before the rows are added, so repeated fetches do not duplicate
						// lists.
						allDataList.clear();
						JSONArray rowArray = jresult.getJSONArray("Result");
						Log.d("jsonArray", rowArray.toString());
						if (rowArray != null && rowArray.length() != 0
								&& !rowArray.toString().equals("")) {
							for (int i = 0; i < rowArray.length(); i++) {
								JSONObject jsonObject = rowArray
										.getJSONObject(i);

								HashMap hashMap = new HashMap();
								hashMap.put("id", jsonObject.getString("Id"));
								hashMap.put("name",
										jsonObject.getString("Name"));
								allDataList.add(hashMap);

							}

							// exdialog is replaced with a fresh dialog each time; the item tasks
							// later dismiss it through this field.
							exdialog = new Dialog(RecipeDetail.this);
							exdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							exdialog.setContentView(R.layout.existin_shopping_list);
							exdialog.setCancelable(false);

							ListView listView1 = (ListView) exdialog
									.findViewById(R.id.listView1);

							Button btnalot = (Button) exdialog
									.findViewById(R.id.btn_add);

							((TextView) exdialog.findViewById(R.id.txt_title))
									.setText(getString(R.string.existing_shopping_list));

							Button dialogButtonCancel = (Button) exdialog
									.findViewById(R.id.dialogButtonCancel);

							dialogButtonCancel
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											exdialog.dismiss();
										}
									});

							// The add button only closes the dialog; the actual choice happens by
							// tapping a row in ShoppingAdapter.
							btnalot.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {

											exdialog.dismiss();

										}
									});

							ShoppingAdapter sAdapter = new ShoppingAdapter(
									RecipeDetail.this, R.layout.shopping_row,
									allDataList);
							listView1.setAdapter(sAdapter);

							exdialog.show();
						} else {

							final SettingPopup popup = new SettingPopup(
									RecipeDetail.this);

							popup.PopupMsgAll(getString(R.string.no_shopping_list),
									R.drawable.alert_message,
									getString(R.string.ok), "",
									new PopupCallback() {

										@Override
										public void popupButtonCallback() {

											popup.release();

										}
									});

						}

					}

				} else {
					final SettingPopup popup = new SettingPopup(
							RecipeDetail.this.getApplicationContext());

					popup.PopupMsgAll(getString(R.string.api_error),
							R.drawable.alert_message, getString(R.string.ok),
							"", new PopupCallback() {

								@Override
								public void popupButtonCallback() {

									popup.release();
								}
							});

				}

			} catch (JSONException e1) {
				e1.printStackTrace();
			} catch (Exception e2) {
				e2.printStackTrace();
			}

		}

	}

	/**
	 * PUTs the core info (name, description, yield, servings, dates and one cookbook) after a
	 * scaled ingredient save. On success it shows a popup whose OK button reloads the recipe
	 * without the blocking dialog.
	 */
	class SaveRecipe extends AsyncTask<String, String, String> {

		Dialog dialog;
		String respStr;
		private String Error = null;
		String msg, code;
		/**
		 * The URL is built when the task object is created, using recipe_id at that moment.
		 */
		String url = "https://api.recipes.example/api/recipe/" + recipe_id
				+ "/coreinfo";
		int statusCode = -1;

		@Override
		protected void onPreExecute() {

			dialog = new Dialog(RecipeDetail.this, R.style.CustomDialogTheme);

			dialog.setContentView(R.layout.lay_progress);

			dialog.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);

			GifView progressGif = ((GifView) dialog
					.findViewById(R.id.progressBar1));
			progressGif
					.setImageResource(R.drawable.homeslidebtnanimation);
			dialog.setCancelable(false);

			dialog.show();

		}

		@Override
		protected String doInBackground(String... arg0) {

			HttpClient httpClient = new DefaultHttpClient();
			HttpParams params = httpClient.getParams();
			params.setParameter(CoreProtocolPNames.USER_AGENT,
					System.getProperty("http.agent"));

			HttpPut putReq = new HttpPut(url);

			Log.e("urlishere", url);

			putReq.setHeader("Authorization", auth);
			putReq.setHeader("Content-Type", "application/json");

			try {

				JSONObject jsonObject = new JSONObject();

				String ingrediantUnit = "";
				Log.d("newIngredientLis",
						newIngredientListOnSubmit.toString());
				// Leaves ingrediantUnit holding the unit of the last INGREDIENT entry whose amount
				// is not "0.0", for use as the fallback YieldUnit.
				for (int i = 0; i < newIngredientListOnSubmit.size(); i++) {
					String line_number = Integer.toString(i);
					HashMap hashMap = (HashMap) newIngredientListOnSubmit
							.get(i);

					String code = hashMap.get("type").toString();

					if (code.equals("INGREDIENT")
							&& !hashMap.get("ing_amount").toString()
									.equals("0.0")) {
						String ing_amount_str = hashMap.get("ing_amount")
								.toString();
						ingrediantUnit = hashMap.get("ing_Unit").toString();

					}
				}

				jsonObject.put("Name", headerTv.getText().toString());
				jsonObject.put("Description", descriptionTv.getText()
						.toString());

				// A blank or zero yield, or a missing unit, is sent as Yield "0" with that
				// fallback unit; otherwise the scaled yield text and its unit are sent.
				if (yield_Amount_For_Scaling.equals("")
						|| yield_Amount_For_Scaling.equals("null")
						|| yield_Amount_For_Scaling.equals("0")
						|| yield_Amount_For_Scaling.equals("0.0")
						|| yield_Unit.equals("null") || yield_Unit.equals("")) {
					jsonObject.put("Yield", "0");
					jsonObject.put("YieldUnit", ingrediantUnit);
				} else {
					jsonObject.put("Yield", yield_Amount_For_Scaling);
					jsonObject.put("YieldUnit", yield_Unit);
				}

				jsonObject.put("Servings", servingTv.getText().toString());
				jsonObject.put("DateAdded", modifydate);
				jsonObject.put("LastModified", modifydate);

				JSONObject recipeObj = new JSONObject();

				JSONObject recipeObj1 = new JSONObject();
				recipeObj1.put("Id", cookbook_id);
				recipeObj1.put("Name", cookbookText);
				JSONArray CookbooksListarray = new JSONArray();
				CookbooksListarray.put(recipeObj1);
				// The cookbook id and name are the ones SaveFinalTask stored from the last
				// cookbook in the response.
				jsonObject.put("Cookbooks", CookbooksListarray);

				String stringifiedData = jsonObject.toString();

				StringEntity input = new StringEntity(stringifiedData, "UTF-8");

				putReq.setEntity(input);

				HttpResponse response = httpClient.execute(putReq);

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
			// A 401 clears the stored token and restarts at the login screen in a new task, so the
			// back stack cannot return here.
			if (statusCode == 401) {
				preferences.edit().putString("auth", "").commit();
				Intent intent = new Intent(RecipeDetail.this,
						LoginActivity.class);
				intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK
						| intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				return;
			}

			try {

				JSONObject obj = new JSONObject(result);

				int apiResultStatus = obj.getInt("ApiResultStatus");
				Log.d("statusCode", " " + result.toString());

				if (apiResultStatus == 0) {

					String values = obj.getString("Result");
					JSONObject obj2 = new JSONObject(values);
					int shopId = obj2.getInt("Id");

					String shop_name = obj2.getString("Name");

					final SettingPopup popup = new SettingPopup(
							RecipeDetail.this);

					popup.PopupMsgAll(getString(R.string.scale_save),
							R.drawable.alert_message_created,
							getString(R.string.ok), "",
							new PopupCallback() {

								@Override
								public void popupButtonCallback() {

									popup.release();
									new SaveFinalTask("without").execute();

								}
							});

				}

			} catch (Exception e2) {
				e2.printStackTrace();
			}

		}

	}

	/**
	 * PUTs core info with a servings value passed as the first argument and the title, description
	 * and unit from the core info list; on success it records the servings change in the local
	 * database through dbHelper.
	 */
	class SaveRecipe1LongTask extends AsyncTask<String, String, String> {

		Dialog dialog;
		String respStr, title, desc, unit, yeild, cuisine = "", serving,
				modifydate, cookbook;
		int cookbookid, cuisineid = 0;
		private String Error = null;
		String msg, code;
		String url = "https://api.recipes.example/api/recipe/" + recipe_id
				+ "/coreinfo";
		int statusCode = -1;

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... arg0) {

			serving = arg0[0];
			if (firstList != null) {
				title = (String) firstList.get(1);
				desc = (String) firstList.get(2);
				yeild = yield_Amount_For_Scaling;
				unit = (String) firstList.get(4);
			}

			// Reads the first cookbook, so CookbooksList must hold at least one map with an
			// Integer "cook_id".
			HashMap hashMap = (HashMap) CookbooksList.get(0);
			cookbookid = (Integer) hashMap.get("cook_id");
			getCookbookId = cookbookId;
			cookbook = (String) hashMap.get("cook_name");
			cname = cookbook;

			if (CuisineList != null && CuisineList.size() > 0) {
				HashMap hashMap1 = (HashMap) CuisineList.get(0);
				cuisineid = (Integer) hashMap1.get("cuisine_id");
				cuisine = (String) hashMap1.get("cuisine_name");
			}

			HttpClient httpClient = new DefaultHttpClient();
			HttpParams params = httpClient.getParams();
			params.setParameter(CoreProtocolPNames.USER_AGENT,
					System.getProperty("http.agent"));

			HttpPut putReq = new HttpPut(url);

			putReq.setHeader("Authorization", auth);
			putReq.setHeader("Content-Type", "application/json");

			try {

				JSONObject jsonObject = new JSONObject();

				SimpleDateFormat s = new SimpleDateFormat(
						"yyyy-MM-dd'T'HH:mm:ss");
				// Timestamp in the form yyyy-MM-dd'T'HH:mm:ss, in the device's default time zone
				// and without a zone suffix.
				modifydate = s.format(new Date());

				jsonObject.put("Name", title);
				jsonObject.put("Description", desc);
				jsonObject.put("Yield", yeild);
				jsonObject.put("YieldUnit", unit);
				jsonObject.put("Servings", serving);
				jsonObject.put("LastModified", modifydate);

				JSONObject recipeObj = new JSONObject();
				// The Cuisine object is sent only when a cuisine name was found.
				if (!cuisine.equals("")) {
					recipeObj.put("Id", cuisineid);
					recipeObj.put("Name", cuisine);
					jsonObject.put("Cuisine", recipeObj);
				}

				JSONObject recipeObj1 = new JSONObject();
				recipeObj1.put("Id", cookbookid);

				recipeObj1.put("Name", cookbook);

				JSONArray CookbooksListarray = new JSONArray();
				CookbooksListarray.put(recipeObj1);

				jsonObject.put("Cookbooks", CookbooksListarray);

				String stringifiedData = jsonObject.toString();

				StringEntity input = new StringEntity(stringifiedData, "UTF-8");

				putReq.setEntity(input);

				HttpResponse response = httpClient.execute(putReq);
				statusCode = response.getStatusLine().getStatusCode();
				respStr = EntityUtils.toString(response.getEntity());

				System.out.println("OKAY!");
				Log.i("***************", respStr);

			} catch (Exception e) {
				Error = e.getMessage();

			}
			return respStr;
		}

		@Override
		protected void onPostExecute(String result) {

			scrollView_pic.smoothScrollTo(0, 0);
			scrollView_pic.fullScroll(ScrollView.FOCUS_UP);

			if (statusCode == 401) {
				preferences.edit().putString("auth", "").commit();
				Intent intent = new Intent(RecipeDetail.this,
						LoginActivity.class);
				intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK
						| intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
			}

			try {

				JSONObject obj = new JSONObject(result);
				int apiResultStatus = obj.getInt("ApiResultStatus");
				if (apiResultStatus == 0) {

					String values = obj.getString("Result");
					JSONObject obj1 = new JSONObject(values);

					int recipe_id = obj1.getInt("Id");

					String recipe_name = obj1.getString("Name");

					// Uses the activity's recipe_id, because the local recipe_id above shadows it.
					dbHelper.editRecipe1ServingFromServerId(
							RecipeDetail.this.recipe_id, serving, modifydate,
							user_email, "s");

				}

			} catch (Exception e2) {
				e2.printStackTrace();
			}

		}

	}

	/**
	 * PUTs a full ingredient list passed as the argument, mapping each map to an API line by its
	 * code: "I" and "R" carry an amount, "S" and "TEXT" carry text only, and TEXT is sent as code
	 * "T". Each line's LineNumber is its index as text.
	 */
	class SaveRecipe2LongTask extends AsyncTask<ArrayList, String, String> {

		ArrayList arrayList;

		Dialog dialog;
		String respStr;
		private String Error = null;
		String msg, code;
		String url = "https://api.recipes.example/api/recipe/" + recipe_id
				+ "/ingredient";
		int statusCode = -1;

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(ArrayList... arg) {

			arrayList = arg[0];

			HttpClient httpClient = new DefaultHttpClient();
			HttpParams params = httpClient.getParams();
			params.setParameter(CoreProtocolPNames.USER_AGENT,
					System.getProperty("http.agent"));

			HttpPut putReq = new HttpPut(url);
			putReq.setHeader("Authorization", auth);
			putReq.setHeader("Content-Type", "application/json");

			try {

				JSONArray jsonArray = new JSONArray();

				for (int i = 0; i < arrayList.size(); i++) {
					String line_number = Integer.toString(i);
					HashMap hashMap = (HashMap) arrayList.get(i);
					String code = hashMap.get("ing_code").toString();

					JSONObject jo = new JSONObject();

					if (code.equals("I")) {
						String ing_amount = hashMap.get("ing_amount")
								.toString();

						String ing_frac_amount = hashMap.get("ing_frac_amount")
								.toString();

						// Amount cases for "I": zero with fraction "null" sends 0.0, a nonzero
						// amount with empty or slash-free fraction text sends the decimal, and
						// zero with "a/b" text sends FractionAmount.
						if ((ing_amount.equals("0.0") || (ing_amount.length() == 0))
								&& (ing_frac_amount.equals("null"))) {
							jo.put("DecimalAmount", "0.0");
						}

						else if (!(ing_amount.equals("0.0") || (ing_amount
								.length() == 0)) && (ing_frac_amount.equals(""))) {
							jo.put("DecimalAmount", ing_amount);
						} else if (!ing_amount.equals("0.0")
								&& !ing_frac_amount.contains("/")) {
							jo.put("DecimalAmount", ing_amount);

						} else if (ing_amount.equals("0.0")
								&& ing_frac_amount.contains("/")) {
							jo.put("FractionAmount", ing_frac_amount);
						}

						String ing_Unit = hashMap.get("ing_Unit").toString();
						String ing_text = hashMap.get("ing_text").toString();
						String prepration = hashMap.get("preparation")
								.toString();

						jo.put("LineNumber", line_number);
						jo.put("Code", "I");
						jo.put("Unit", ing_Unit);
						jo.put("IngredientText", ing_text);
						jo.put("preparation", prepration);

					}
					if (code.equals("R")) {

						String ing_amount = hashMap.get("ing_amount")
								.toString();

						if (ing_amount.equals("null") && ing_amount.length() == 0) {
							ing_amount = hashMap.get("ing_frac_amount")
									.toString();
						}

						String ing_Unit = hashMap.get("ing_Unit").toString();
						String ing_text = hashMap.get("ing_text").toString();
						String prepration = hashMap.get("preparation")
								.toString();

						jo.put("LineNumber", line_number);
						jo.put("Code", "R");
						// Text containing a slash is sent as FractionAmount and anything else as
						// DecimalAmount, with empty text sent as "0".
						if (ing_amount.contains("/")) {
							jo.put("FractionAmount", ing_amount);
						} else {

							if (ing_amount.equals("")) {
								ing_amount = "0";
							}
							jo.put("DecimalAmount", ing_amount);
						}
						jo.put("Unit", ing_Unit);
						jo.put("IngredientText", ing_text);
						jo.put("preparation", prepration);
					}

					if (code.equals("S")) {
						String ing_text = hashMap.get("ing_text").toString();

						jo.put("LineNumber", line_number);
						jo.put("Code", "S");
						jo.put("IngredientText", ing_text);
					}
					if (code.equals("TEXT")) {
						String ing_text = hashMap.get("ing_text").toString();

						jo.put("LineNumber", line_number);
						jo.put("Code", "T");
						jo.put("IngredientText", ing_text);

					}

					// Every map adds one element to the array; a code matching none of the
					// branches adds an empty object.
					jsonArray.put(jo);

				}

				String stringifiedData = jsonArray.toString();

				StringEntity input = new StringEntity(stringifiedData, "UTF-8");

				putReq.setEntity(input);

				HttpResponse response = httpClient.execute(putReq);

				statusCode = response.getStatusLine().getStatusCode();
				respStr = EntityUtils.toString(response.getEntity());

				System.out.println("OKAY!");
				Log.i("***************", respStr);

			} catch (Exception e) {
				Error = e.getMessage();

			}
			return respStr;
		}

		@Override
		protected void onPostExecute(String result) {

			scrollView_pic.smoothScrollTo(0, 0);
			scrollView_pic.fullScroll(ScrollView.FOCUS_UP);

			if (statusCode == 401) {
				preferences.edit().putString("auth", "").commit();
				Intent intent = new Intent(RecipeDetail.this,
						LoginActivity.class);
				intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK
						| intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
			}

			try {

				JSONObject obj = new JSONObject(result);

				int apiResultStatus = obj.getInt("ApiResultStatus");
				if (apiResultStatus == 0) {

					String values = obj.getString("Result");

				}

			} catch (Exception e2) {
				e2.printStackTrace();
			}

		}

	}

	/**
	 * List adapter for the shopping-list chooser; each row shows a list name, and tapping it adds
	 * the recipe's ingredients to that list.
	 */
	class ShoppingAdapter extends ArrayAdapter {

		private LayoutInflater inflater;
		private int resource;
		ArrayList alldataList;

		public ShoppingAdapter(Context context, int textViewResourceId,
				ArrayList adminDataList) {
			super(context, textViewResourceId, adminDataList);

			alldataList = adminDataList;
			resource = textViewResourceId;
			// Uses the activity's inflater service, since the adapter is an inner class with
			// access to the outer activity.
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// inflate a new row only when no recycled view is available
			if (convertView == null) {
				convertView = inflater.inflate(resource, null);
			}

			TextView tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);

			// Every pass reads the entry at position, so the row always shows that entry's name
			// and a tap sends its id.
			for (int k = 0; k < alldataList.size(); k++) {

				Log.e("position", position + "");
				final HashMap item = (HashMap) alldataList.get(position);

				tv_name.setText(item.get("name").toString());
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (Utils.isInternetAvailable(RecipeDetail.this)) {

							Log.d("ingredientList", ingredientList.toString());
							// Offline taps do nothing; online, the row's list id is passed to
							// LongTaskExtingShopping.
							new LongTaskExtingShopping(Integer.parseInt(item
									.get("id").toString())).execute();
						}

					}
				});

			}

			return convertView;
		}
	}

	// Adds the recipe ingredients to an existing shopping list
	class LongTaskExtingShopping extends AsyncTask<String, String, String> {

		/**
		 * Adds the recipe's ingredients to the existing list with id shopid; no request runs in
		 * the background step, and onPostExecute starts the item tasks.
		 */
		Dialog dialog;
		String respStr;
		int shopid = 0;
		private String Error = null;
		String msg, code;
		int statusCode = -1;
		boolean apiContinue = false;

		public LongTaskExtingShopping(int id) {
			shopid = id;
		}

		@Override
		protected void onPreExecute() {

			dialog = new Dialog(RecipeDetail.this, R.style.CustomDialogTheme);
			dialog.setContentView(R.layout.lay_progress);
			dialog.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			GifView progressGif = ((GifView) dialog
					.findViewById(R.id.progressBar1));
			progressGif
					.setImageResource(R.drawable.homeslidebtnanimation);
			dialog.setCancelable(false);
			dialog.show();

		}

		@Override
		protected String doInBackground(String... arg0) {

			try {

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

				// Same loop as in LongTaskCreateShopping, but the target list is the chosen one
				// rather than a newly created one.
				int val = shopid;
				for (int i = 0; i < mList2.size(); i++) {

					HashMap hashMap = (HashMap) mList2.get(i);
					String ing_code = (String) hashMap.get("ing_code");

					if (ing_code.equals("I") || ing_code.equals("R")) {

						double ing_amount = (Double) hashMap.get("ing_amount");

						String fracnew;

						if (ing_amount == 0.0) {
							fracnew = (String) hashMap.get("ing_frac_amount");
						} else {
							fracnew = Double.toString(ing_amount);
						}

						String ing_Unit = (String) hashMap.get("ing_Unit");
						String ing_text = (String) hashMap.get("ing_text");

						if (fracnew.equals("null")) {
							fracnew = "";
						}

						if (ing_Unit.equals("null")) {
							ing_Unit = "";
						}

						String shopping_item = fracnew + " " + ing_Unit + " "
								+ ing_text;

						if (i == mList2.size() - 1) {
							apiContinue = true;
						} else {
							apiContinue = false;
						}
						LongTaskCreateShoppingItem longTaskCreateShoppingItem = new LongTaskCreateShoppingItem(
								apiContinue);
						longTaskCreateShoppingItem.execute(val + "",
								shopping_item);

					}

				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}

		}

	}

	/**
	 * With no ingredients, shows a popup whose OK button clears ConfigFIle.addshoppinglist;
	 * otherwise opens AddShoppingActivity with ingredientList as an extra.
	 */
	private void shoppingList() {

		if (ingredientList == null || ingredientList.size() == 0) {

			final SettingPopup popup = new SettingPopup(RecipeDetail.this);

			popup.PopupMsgAll(getString(R.string.no_ingredients),
					R.drawable.alert_message,
					getApplicationContext().getString(R.string.ok), "",
					new PopupCallback() {

						@Override
						public void popupButtonCallback() {

							ConfigFIle.addshoppinglist = false;

							popup.release();

						}
					});

		} else {

			Intent intent = new Intent(RecipeDetail.this,
					AddShoppingActivity.class);
			intent.putStringArrayListExtra("ingredientList", ingredientList);
			startActivity(intent);

		}

	}

	/**
	 * Share-result listener whose callbacks take no action.
	 */
	private final class MessageListener implements
			SocialAuthListener<Integer> {

		@Override
		public void onError(SocialAuthError arg0) {

		}

		@Override
		public void onExecute(String arg0, Integer arg1) {

		}
	}

	/**
	 * Fetches the public share link for this recipe and stores it in sharedUrl; a failed request
	 * leaves sharedUrl null, and the Pinterest button then passes the text "null" through
	 * String.valueOf.
	 */
	class callShareLinkApi extends AsyncTask<String, String, String> {

		Dialog dialog;
		String respStr;
		private String Error = null;
		String msg, code;
		int statusCode = -1;

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... arg0) {

			HttpClient httpClient = new DefaultHttpClient();
			HttpParams params = httpClient.getParams();
			params.setParameter(CoreProtocolPNames.USER_AGENT,
					System.getProperty("http.agent"));

			// The recipe id is sent as the id query parameter.
			String sharelinkurl = "https://api.recipes.example//api/recipe/public/url"
					+ "?" + "id" + "=" + recipe_id;

			Log.e("shareUrll", sharelinkurl);
			HttpGet getReq = new HttpGet(sharelinkurl);
			getReq.setHeader("Authorization", auth);

			try {
				HttpResponse response = httpClient.execute(getReq);
				statusCode = response.getStatusLine().getStatusCode();
				respStr = EntityUtils.toString(response.getEntity());

			} catch (Exception e) {
				Error = e.getMessage();

			}
			return respStr;
		}

		@Override
		protected void onPostExecute(String result) {

			scrollView_pic.smoothScrollTo(0, 0);
			scrollView_pic.fullScroll(ScrollView.FOCUS_UP);

			try {

				JSONObject obj = new JSONObject(result);
				Log.d("shareUrlT", result.toString());
				int apiResultStatus = obj.getInt("ApiResultStatus");

				if (apiResultStatus == 0) {

					// The link is the Result string itself, not a nested object.
					sharedUrl = obj.getString("Result");

					Log.d("sharedUrl", sharedUrl.toString());

				} else {

					Log.d("sharedUrl", "Nothing");

				}

			} catch (Exception e2) {
				e2.printStackTrace();
			}

		}

	}

	/**
	 * Loads the recipe from the API and rebuilds FragmentCreateRecipe5.detailList, mList2 and the
	 * summary in cachearrayList, then calls getDetail. The option "with" shows a blocking progress
	 * dialog, and any other value shows only the inline spinner.
	 */
	class SaveFinalTask extends AsyncTask<String, String, String> {

		String option = "";
		Dialog dialog;
		String respStr;
		private String Error = null;
		String msg, code;
		int statusCode = -1;

		public SaveFinalTask(String string) {
			option = string;
		}

		@Override
		protected void onPreExecute() {

			if (option.equals("with")) {
				dialog = new Dialog(RecipeDetail.this, R.style.CustomDialogTheme);

				dialog.setContentView(R.layout.lay_progress);

				dialog.getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_DIM_BEHIND);

				GifView progressGif = ((GifView) dialog
						.findViewById(R.id.progressBar1));
				progressGif
						.setImageResource(R.drawable.homeslidebtnanimation);

				dialog.setCancelable(true);

				dialog.show();
			}

			// The spinner stays visible until getDetail hides it as the image loads or fails.
			progressBar5.setVisibility(View.VISIBLE);
			scrollView_pic.smoothScrollTo(0, 0);
			scrollView_pic.fullScroll(ScrollView.FOCUS_UP);

		}

		@Override
		protected String doInBackground(String... arg0) {

			HttpClient httpClient = new DefaultHttpClient();
			HttpParams params = httpClient.getParams();
			params.setParameter(CoreProtocolPNames.USER_AGENT,
					System.getProperty("http.agent"));

			String urlRecipeInfo = "https://api.recipes.example/api/recipe/"
					+ recipe_id + "?MobileApp=" + true;

			Log.e("url", urlRecipeInfo);
			HttpGet getReq = new HttpGet(urlRecipeInfo);
			getReq.setHeader("Authorization", auth);

			try {
				HttpResponse response = httpClient.execute(getReq);
				statusCode = response.getStatusLine().getStatusCode();
				respStr = EntityUtils.toString(response.getEntity());
				System.out.println("OKAY!");
				Log.i("***************", respStr);

			} catch (Exception e) {
				Error = e.getMessage();

			}
			return respStr;
		}

		@Override
		protected void onPostExecute(String result) {
			if (option.equals("with")) {
				dialog.cancel();
			}

			scrollView_pic.smoothScrollTo(0, 0);
			scrollView_pic.fullScroll(ScrollView.FOCUS_UP);

			try {

				// A 401 clears the token and goes to login before any parsing.
				if (statusCode == 401) {
					preferences.edit().putString("auth", "").commit();
					Intent intent = new Intent(getApplicationContext(),
							LoginActivity.class);
					intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK
							| intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					return;
				}

				// cachearrayList is cleared before parsing, while detailList is cleared only after
				// ApiResultStatus is 0, so a failed response keeps the previous detailList.
				cachearrayList.clear();

				JSONObject obj = new JSONObject(result);
				Log.d("recipeItems", obj.toString());
				int apiResultStatus = obj.getInt("ApiResultStatus");

				if (apiResultStatus == 0) {

					FragmentCreateRecipe5.detailList.clear();
					String value = obj.getString("Result");
					JSONObject itemObj = new JSONObject(value);

					ArrayList arrayList = new ArrayList();

					int recipe_id = itemObj.getInt("Id");
					String recipe_name = itemObj.getString("Name");
					headerTv.setText(recipe_name);

					String description = itemObj.getString("Description");
					if (description.equalsIgnoreCase("null"))
						description = "";

					String Yield;
					// Non-numeric yields are blanked so that scaling() never parses them.
					if (isNumeric(itemObj.getString("Yield"))) {
						Yield = itemObj.getString("Yield");
					} else {
						Yield = "";
					}
					String YieldUnit = itemObj.getString("YieldUnit");

					if (YieldUnit.equalsIgnoreCase("null"))
						YieldUnit = "";

					String Servings = itemObj.getString("Servings");

					String PrepTime = itemObj.getString("PrepTime");
					String TotalTime = itemObj.getString("TotalTime");
					String CookTime = itemObj.getString("CookTime");
					String Author = itemObj.getString("Author");
					String Source = itemObj.getString("Source");
					String Copyright = itemObj.getString("Copyright");
					String Notes = itemObj.getString("Notes");
					String ServingIdeas = itemObj.getString("ServingIdeas");
					// Keeps the ReadOnly text for the menu permission checks.
					readonly = itemObj.getString("ReadOnly");

					HashMap hashMap = new HashMap();

					hashMap.put("title", recipe_name);
					hashMap.put("description", description);
					hashMap.put("servings", Servings);
					hashMap.put("yield", Yield);
					hashMap.put("yieldunit", YieldUnit);

					// The order of these adds defines the fixed indices that getDetail and other
					// readers use, from 0 (id) to 13 (serving ideas).
					arrayList.add(recipe_id);
					arrayList.add(recipe_name);
					arrayList.add(description);
					arrayList.add(Yield);
					arrayList.add(YieldUnit);
					arrayList.add(Servings);
					arrayList.add(PrepTime);
					arrayList.add(TotalTime);
					arrayList.add(CookTime);
					arrayList.add(Author);
					arrayList.add(Source);
					arrayList.add(Copyright);
					arrayList.add(Notes);
					arrayList.add(ServingIdeas);

					// Slot 0 of detailList is the core info list; the slots after it are added in
					// a fixed order that getDetail reads back by index.
					FragmentCreateRecipe5.detailList.add(arrayList);

					// Ingredients
					String ingredients = itemObj.getString("Ingredients");

					JSONArray ingrArray = new JSONArray(ingredients);
					ArrayList arrayIList = new ArrayList();
					mList2.clear();

					for (int i = 0; i < ingrArray.length(); i++) {
						HashMap hashMap1 = new HashMap();

						JSONObject jobject = ingrArray.getJSONObject(i);
						int ingId = jobject.getInt("Id");
						String ingtext = jobject.getString("IngredientText");

						// Ingredient lines whose text is "null" are skipped entirely.
						if (!ingtext.equals("null")) {

							String code = jobject.getString("Code");
							double amount = jobject
									.getDouble("DecimalAmount");

							String frac_amount = "";
							// FractionAmount is read only when the decimal amount is 0; otherwise
							// frac_amount stays empty, and that empty text marks a decimal amount
							// for the scaling and printing code.
							if (amount == 0) {
								frac_amount = jobject
										.getString("FractionAmount");

							}
							String unit = jobject.getString("Unit");
							String preparation = jobject
									.getString("Preparation");

							hashMap1.put("ing_id", ingId);
							hashMap1.put("ing_text", ingtext);
							hashMap1.put("ing_code", code);
							hashMap1.put("ing_amount", amount);
							hashMap1.put("ing_frac_amount", frac_amount);
							hashMap1.put("ing_Unit", unit);
							hashMap1.put("preparation", preparation);
							arrayIList.add(hashMap1);

							// "I" and "R" lines also go into mList2 as the same map objects, so
							// the shopping tasks can add them.
							if (code.equals("I")) {
								hashMap1.put("ing_id", ingId);
								hashMap1.put("ing_text", ingtext);
								hashMap1.put("ing_code", code);
								hashMap1.put("ing_amount", amount);
								hashMap1.put("ing_frac_amount", frac_amount);
								hashMap1.put("ing_Unit", unit);
								hashMap1.put("preparation", preparation);
								mList2.add(hashMap1);

							}

							if (code.equals("R")) {
								hashMap1.put("ing_id", ingId);
								hashMap1.put("ing_text", ingtext);
								hashMap1.put("ing_code", code);
								hashMap1.put("ing_amount", amount);
								hashMap1.put("ing_frac_amount", frac_amount);
								hashMap1.put("ing_Unit", unit);
								hashMap1.put("preparation", preparation);
								mList2.add(hashMap1);

							}

							Log.wtf("mList2", mList2.toString());

						}

					}

					// Slot 1: ingredient maps.
					FragmentCreateRecipe5.detailList.add(arrayIList);

					scrollView_pic.smoothScrollTo(0, 0);
					scrollView_pic.fullScroll(ScrollView.FOCUS_UP);

					// Instructions
					String instructions = itemObj.getString("Instructions");

					JSONArray insArray = new JSONArray(instructions);
					ArrayList arrayLiist = new ArrayList();

					for (int i = 0; i < insArray.length(); i++) {
						HashMap hashMap1 = new HashMap();

						JSONObject jobject = insArray.getJSONObject(i);
						int ingId = jobject.getInt("Id");
						String ins_text = jobject.getString("Text");

						if (!ins_text.equals("null")) {

							hashMap1.put("ing_id", ingId);
							hashMap1.put("ins_text", ins_text);
							arrayLiist.add(hashMap1);

						}

					}

					// Slot 2: instruction maps keyed by "ins_text".
					FragmentCreateRecipe5.detailList.add(arrayLiist);

					scrollView_pic.smoothScrollTo(0, 0);
					scrollView_pic.fullScroll(ScrollView.FOCUS_UP);

					// Recipe images
					String RecipeImages = itemObj
							.getString("RecipeImages");
					JSONArray imgArray = new JSONArray(RecipeImages);
					ArrayList arrayImgList = new ArrayList();

					for (int i = 0; i < imgArray.length(); i++) {
						HashMap hashMap1 = new HashMap();

						JSONObject jobject = imgArray.getJSONObject(i);

						String attachedImage = jobject
								.getString("AttachedImage");
						JSONObject attachedImageJson = new JSONObject(
								attachedImage);

						String imageUrl = attachedImageJson
								.getString("ImageUrl");

						hashMap1.put("ThumbnailUrl",
								attachedImageJson.getString("ThumbnailUrl"));
						hashMap1.put("imageurl", imageUrl);

						// The summary map is left with the URL of the last image, while getDetail
						// displays the first.
						hashMap.put("imageurl", imageUrl);

						arrayImgList.add(hashMap1);

					}

					// Slot 3: image maps with full and thumbnail URLs.
					FragmentCreateRecipe5.detailList.add(arrayImgList);

					scrollView_pic.smoothScrollTo(0, 0);
					scrollView_pic.fullScroll(ScrollView.FOCUS_UP);

					// Categories
					String Categories = itemObj.getString("Categories");

					JSONArray catArray = new JSONArray(Categories);
					ArrayList arrayCatList = new ArrayList();

					for (int i = 0; i < catArray.length(); i++) {
						HashMap hashMap1 = new HashMap();

						JSONObject jobject = catArray.getJSONObject(i);
						int cat_id = jobject.getInt("Id");
						String Name = jobject.getString("Name");

						hashMap1.put("cat_id", cat_id);
						hashMap1.put("ins_text", Name);
						arrayCatList.add(hashMap1);

					}

					// Slot 4: category maps, which reuse the key "ins_text".
					FragmentCreateRecipe5.detailList.add(arrayCatList);

					scrollView_pic.smoothScrollTo(0, 0);
					scrollView_pic.fullScroll(ScrollView.FOCUS_UP);

					// Cookbooks
					String Cookbooks = itemObj.getString("Cookbooks");

					JSONArray cookArray = new JSONArray(Cookbooks);
					ArrayList arrayCookList = new ArrayList();

					for (int i = 0; i < cookArray.length(); i++) {
						HashMap hashMap1 = new HashMap();

						JSONObject jobject = cookArray.getJSONObject(i);
						int cook_id = jobject.getInt("Id");
						// cookbook_id and cookbookText end up holding the last cookbook in the
						// array; SaveRecipe sends these values.
						cookbook_id = cook_id;
						String Name = jobject.getString("Name");
						cookbookText = Name;

						hashMap1.put("cook_id", cook_id);
						hashMap1.put("cook_name", Name);
						hashMap.put("cook_id", cook_id);
						hashMap.put("cook_name", Name);

						arrayCookList.add(hashMap1);

					}

					// Slot 5: cookbook maps.
					FragmentCreateRecipe5.detailList.add(arrayCookList);

					scrollView_pic.smoothScrollTo(0, 0);
					scrollView_pic.fullScroll(ScrollView.FOCUS_UP);

					// hide edit icons when the recipe may not be edited
					int permission = itemObj.getInt("Permission");
					// The type is taken from the first cookbook, so the response needs at least
					// one cookbook for the remaining steps, including getDetail, to run;
					// permission 0 or 1 and types 3 and 4 hide editing.
					int type = cookArray.getJSONObject(0).getInt("Type");

					if (permission == 0 || permission == 1 || type == 3
							|| type == 4) {
						hideEditImageAndDeleteMenu(true);
					} else {
						hideEditImageAndDeleteMenu(false);
					}

					// Cuisine
					String Cuisine = itemObj.getString("Cuisine");
					ArrayList arrCuisn = new ArrayList();
					// A "null" cuisine adds an empty list, so getDetail leaves the cuisine line
					// blank.
					if (!Cuisine.equals("null")) {
						HashMap hm = new HashMap();
						JSONObject cuisine = new JSONObject(Cuisine);

						cuisine_id_s = cuisine.getInt("Id");

						String name = cuisine.getString("Name");

						hm.put("cuisine_id", cuisine_id_s);
						hm.put("cuisine_name", name);

						hashMap.put("cuisine_id", cuisine_id_s);
						hashMap.put("cuisine_name", name);

						arrCuisn.add(hm);
					} else {
						hashMap.put("cuisine_id", 0);
						hashMap.put("cuisine_name", "");
					}

					// Slot 6, the last slot, holds the cuisine; getDetail is called only after all
					// seven slots have been added.
					FragmentCreateRecipe5.detailList.add(arrCuisn);

					cachearrayList.add(hashMap);

					getDetail();

					scrollView_pic.smoothScrollTo(0, 0);
					scrollView_pic.fullScroll(ScrollView.FOCUS_UP);

				}

			} catch (Exception e2) {
				e2.printStackTrace();
			}

		}

	}

	/**
	 * Runs after a successful delete: fetches the account, stores the AllowedRecipes and
	 * StoredRecipes counts in preferences, and shows a success popup whose OK button sets
	 * ConfigFIle.change and closes this screen.
	 */
	class AccountDetailTask extends AsyncTask<String, String, String> {

		Dialog dialog;
		String respStr;
		private String Error = null;
		String msg, code;
		int statusCode = -1;

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... arg0) {

			HttpClient httpClient = new DefaultHttpClient();
			HttpParams params = httpClient.getParams();
			params.setParameter(CoreProtocolPNames.USER_AGENT,
					System.getProperty("http.agent"));

			String build_Url = "https://api.recipes.example/api/account";

			HttpGet getReq = new HttpGet(build_Url);
			getReq.setHeader("Authorization", auth);

			try {
				HttpResponse response = httpClient.execute(getReq);
				statusCode = response.getStatusLine().getStatusCode();
				respStr = EntityUtils.toString(response.getEntity());

			} catch (Exception e) {
				Error = e.getMessage();

			}
			return respStr;
		}

		@Override
		protected void onPostExecute(String result) {

			try {
				if (statusCode == 401) {
					preferences.edit().putString("auth", "").commit();
					Intent intent = new Intent(getApplicationContext(),
							LoginActivity.class);
					intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK
							| intent.FLAG_ACTIVITY_CLEAR_TASK);
					// Starting from the application context requires FLAG_ACTIVITY_NEW_TASK, which
					// the flags set above include.
					getApplicationContext().startActivity(intent);
					return;
				}
				JSONObject jresult = new JSONObject(result);
				int status = jresult.getInt("ApiResultStatus");

				if (status == 0) {

					String value = jresult.getString("Result");
					Log.d("accountDetail", value.toString());
					JSONObject obj = new JSONObject(value);
					int AllowedRecipes = obj.getInt("AllowedRecipes");
					int StoredRecipes = obj.getInt("StoredRecipes");

					preferences.edit().putInt("allowedRecipes", AllowedRecipes)
							.commit();
					preferences.edit().putInt("storedRecipes", StoredRecipes)
							.commit();

					final SettingPopup popup = new SettingPopup(
							RecipeDetail.this);

					popup.PopupMsgAll(
							getString(R.string.recipe_deleted_successfully),
							R.drawable.alert_delete_msg,
							getApplicationContext().getString(R.string.ok), "",
							new PopupCallback() {

								@Override
								public void popupButtonCallback() {

									popup.release();

									ConfigFIle.change = true;

									finish();

								}
							});

				}

			} catch (JSONException e1) {
				e1.printStackTrace();
			} catch (Exception e2) {
				e2.printStackTrace();
			}

		}

	}

	/**
	 * DELETEs the recipe on the server; a 401 goes to login, a 200 continues with
	 * AccountDetailTask, and any other status only closes the progress dialog.
	 */
	class LongTaskCookBookDelete extends AsyncTask<String, String, String> {

		Dialog dialog;
		String respStr;
		private String Error = null;
		String msg, code;
		int statusCode = -1;

		@Override
		protected void onPreExecute() {

			dialog = new Dialog(RecipeDetail.this, R.style.CustomDialogTheme);

			dialog.setContentView(R.layout.lay_progress);

			dialog.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);

			GifView progressGif = ((GifView) dialog
					.findViewById(R.id.progressBar1));
			progressGif
					.setImageResource(R.drawable.homeslidebtnanimation);
			dialog.setCancelable(true);
			dialog.show();

		}

		@Override
		protected String doInBackground(String... arg0) {

			HttpClient httpClient = new DefaultHttpClient();
			HttpParams params = httpClient.getParams();
			params.setParameter(CoreProtocolPNames.USER_AGENT,
					System.getProperty("http.agent"));

			String build_Url = "https://api.recipes.example/api/recipe/"
					+ recipe_id;

			HttpDelete deleteReq = new HttpDelete(build_Url);

			deleteReq.setHeader("Authorization", auth);
			try {

				HttpResponse response = httpClient.execute(deleteReq);
				statusCode = response.getStatusLine().getStatusCode();
				respStr = EntityUtils.toString(response.getEntity());

				System.out.println("OKAY!");
				Log.i("***************", respStr);

			} catch (Exception e) {

				Error = e.getMessage();

			}
			return respStr;
		}

		@Override
		protected void onPostExecute(String result) {
			dialog.dismiss();
			if (statusCode == 401) {
				preferences.edit().putString("auth", "").commit();
				Intent intent = new Intent(getApplicationContext(),
						LoginActivity.class);
				intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK
						| intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
			}
			if (statusCode == 200) {

				new AccountDetailTask().execute();

			}

		}

	}

	@Override
	public void onClick(View v) {
		// The share rows hide the inline share panel before acting; the title and the back button
		// both close the screen and clear ConfigFIle.filter_previous.
		switch (v.getId()) {
		case R.id.LinearLayoutPintrest:

			linearLayoutshare.setVisibility(View.INVISIBLE);
			isShowShareList = false;
			shareRecipeLinkOnPinterest(sharedUrl);
			break;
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

		case R.id.recite_HeaderTv:
		case R.id.backBtn:

			finish();

			ConfigFIle.filter_previous = false;

			break;

		}
	}

	/**
	 * Tracks whether the inline share panel is open; it is reset to false whenever a share row is
	 * used.
	 */
	boolean isShowShareList = false;

	/**
	 * Shows a share dialog with Facebook (web sharer), Pinterest (create-pin page with the link,
	 * image and name) and a copy button. The dialog is not cancelable, so it closes only through
	 * its close button or one of the actions.
	 */
	@SuppressWarnings("deprecation")
	public void showShare() {

		final Dialog dialogShare = new Dialog(RecipeDetail.this);

		dialogShare.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogShare.setContentView(R.layout.share_row);

		ImageView dialogButtonFacebook = (ImageView) dialogShare
				.findViewById(R.id.btn_facebook);

		ImageView btn_pinit = (ImageView) dialogShare
				.findViewById(R.id.btn_pinit);

		ImageView btn_copy = (ImageView) dialogShare.findViewById(R.id.btn_copy);

		ImageView btn_close = (ImageView) dialogShare.findViewById(R.id.btnClose);

		btn_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialogShare.dismiss();

			}
		});

		dialogButtonFacebook.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Opens the web sharer page in a browser or another app that handles the link,
				// instead of calling the Facebook app directly.
				String ln = "https://www.facebook.com/sharer/sharer.php?u"
						+ "=" + sharedUrl;

				Intent facebook = new Intent(Intent.ACTION_VIEW,
						Uri.parse(ln));

				startActivity(facebook);

				dialogShare.dismiss();

			}
		});

		btn_copy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Copies the link and keeps the share dialog open until the confirmation popup's
				// OK button closes both.
				myClip = ClipData.newPlainText("text", sharedUrl);
				myClipboard.setPrimaryClip(myClip);

				final SettingPopup popup = new SettingPopup(RecipeDetail.this);

				popup.PopupMsgAll(
						getString(R.string.copy_paste),
						R.drawable.alert_copy,
						getApplicationContext().getString(R.string.ok), "",
						new PopupCallback() {

							@Override
							public void popupButtonCallback() {

								popup.release();

								dialogShare.dismiss();

							}
						});

			}
		});

		btn_pinit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String pinurl = "https://in.pinterest.com/pin/create/button/?url="
						+ FragmentDetailRecipe.urlEncode(String.valueOf(sharedUrl))
						+ "&media="
						+ FragmentDetailRecipe.urlEncode(String.valueOf(imgUrl))
						+ "&description="
						+ FragmentDetailRecipe.urlEncode(String.valueOf(recipe_name));
				Intent pinterest = new Intent(Intent.ACTION_VIEW,
						Uri.parse(pinurl));
				startActivity(pinterest);

				dialogShare.dismiss();

			}
		});

		dialogShare.setCancelable(false);

		dialogShare.show();
	}

	/**
	 * Reacts to one-shot flags in ConfigFIle set by other screens: a reload after an edit, the
	 * existing-list chooser, the new-list name dialog, and a scaling value. Each flag is cleared
	 * right after use so it fires only once. This also runs after onCreate, so a flag left set
	 * acts at once.
	 */
	@Override
	protected void onResume() {

		if (ConfigFIle.edit) {
			ConfigFIle.edit = false;
			new SaveFinalTask("with").execute();
		}
		if (ConfigFIle.existingSelected) {

			new LongTaskShoppingList().execute();
			ConfigFIle.existingSelected = false;
		}
		if (ConfigFIle.createShoppingSelected) {
			methodDialog2();
			ConfigFIle.createShoppingSelected = false;
		}

		// The recipe id check keeps a scaling value meant for another recipe from being applied
		// here.
		if (ConfigFIle.recipeid == recipe_id && !ConfigFIle.scaling.equals("")) {
			scaletoEditText.setText(ConfigFIle.scaling + "");
			scaling();
			ConfigFIle.scaling = "";
		}

		super.onResume();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	/**
	 * PUTs the scaled ingredient list built by scaling(); on a parseable response it always
	 * continues with SaveRecipe, which saves the yield and servings.
	 */
	class SaveScaled extends AsyncTask<String, String, String> {

		Dialog dialog;
		String respStr;
		private String Error = null;
		String msg, code;
		/**
		 * The URL is fixed when the task object is created, from recipe_id at that moment.
		 */
		String url = "https://api.recipes.example/api/recipe/" + recipe_id
				+ "/ingredient";
		int statusCode = -1;

		@Override
		protected void onPreExecute() {

			dialog = new Dialog(RecipeDetail.this, R.style.CustomDialogTheme);

			dialog.setContentView(R.layout.lay_progress);

			dialog.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);

			GifView progressGif = ((GifView) dialog
					.findViewById(R.id.progressBar1));
			progressGif
					.setImageResource(R.drawable.homeslidebtnanimation);

			dialog.setCancelable(true);

			dialog.show();

		}

		@Override
		protected String doInBackground(String... arg0) {

			HttpClient httpClient = new DefaultHttpClient();
			HttpParams params = httpClient.getParams();
			params.setParameter(CoreProtocolPNames.USER_AGENT,
					System.getProperty("http.agent"));

			HttpPut putReq = new HttpPut(url);
			putReq.setHeader("Authorization", auth);
			putReq.setHeader("Content-Type", "application/json");
			Log.d("scaleUrl", url);
			try {

				JSONArray jsonArray = new JSONArray();

				for (int i = 0; i < newIngredientListOnSubmit.size(); i++) {
					String line_number = Integer.toString(i);
					HashMap hashMap = (HashMap) newIngredientListOnSubmit
							.get(i);

					String code = hashMap.get("type").toString();
					JSONObject jo = new JSONObject();
					if (code.equals("INGREDIENT")) {

						// ing_amount holds a Double, so its text never contains a slash and each
						// line is sent through the DecimalAmount branch.
						String ing_amount = hashMap.get("ing_amount")
								.toString();

						String ing_Unit = hashMap.get("ing_Unit").toString();
						String ing_text = hashMap.get("ing_text").toString();
						String prepration = hashMap.get("preparation")
								.toString();

						jo.put("LineNumber", line_number);
						// Keeps each line's original ingredient code rather than the "INGREDIENT"
						// tag used locally.
						jo.put("Code", hashMap.get("ing_code"));
						if (ing_amount.contains("/")) {
							jo.put("FractionAmount", ing_amount);
						} else {
							if (ing_amount.equals("")) {
								ing_amount = "0";
							}
							jo.put("DecimalAmount", ing_amount);
						}
						jo.put("Unit", ing_Unit);
						jo.put("IngredientText", ing_text);
						jo.put("Preparation", prepration);

					}

					jsonArray.put(jo);

				}

				String stringifiedData = jsonArray.toString();

				Log.d("dato", stringifiedData.toString());

				StringEntity input = new StringEntity(stringifiedData, "UTF-8");
				putReq.setEntity(input);

				HttpResponse response = httpClient.execute(putReq);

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
				Intent intent = new Intent(RecipeDetail.this,
						LoginActivity.class);
				intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK
						| intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				return;
			}

			try {

				JSONObject obj = new JSONObject(result);

				Log.d("scaleArray", result.toString() + "");
				int apiResultStatus = obj.getInt("ApiResultStatus");

				// SaveRecipe runs whatever ApiResultStatus holds; parsing errors in the response,
				// however, skip it.
				new SaveRecipe().execute();

			} catch (Exception e2) {
				e2.printStackTrace();
			}

		}

	}

}
