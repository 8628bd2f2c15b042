/*
 * Robolectric tests of the cookbook screens reached from carousel page 0, run against StubServer.
 * They cover browsing as a list and as a grid, creating a cookbook with a gallery cover, an
 * offline copy or group members, and the form's input checks. Further tests import a shared web
 * page through ShareCookbookActivity, reorder through FilterActivity and use the long-press edit
 * and delete bar. Each test seeds the server through the api helpers, drives the UI, then checks
 * both the screen and what the server or device database now holds.
 */
package com.torlaza.mcandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.raltaria.database.DBHelper;
import com.torlaza.mcandroid.carousel.ItemFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import stubserver.Recipes;
import stubserver.StubServer;

/** Cookbooks and their edit/delete bar, from carousel page 0 against the stand-in. */
public class CookbooksTest extends ServerTestBase {

	/** A call to the stand-in with the signed-in user's token; returns the parsed body. */
	static JSONObject api(String method, String path, String body) throws Exception {
		// The token is read from preferences on each call, so it follows whoever is signed in and
		// is empty when nobody is.
		return api(prefs().getString("auth", ""), method, path, body);
	}

	static JSONObject api(String token, String method, String path, String body) throws Exception {
		// The whole response body is parsed as one JSON object; an empty or array body would
		// throw.
		return new JSONObject(text(send(token, method, path, body)));
	}

	/** Another user's cookbook, group-shared with the signed-in user (Type 3 in that user's list); returns that user's token. */
	static String sharedIn(String name) throws Exception {
		// A second account creates a Type 2 cookbook whose GroupShare names EMAIL with Permission
		// 1. The signed-in user then lists it as Type 3, as sortAndFilterCookbooks checks.
		StubServer.addUser("ann@example.com", "secret34");
		// The token request carries an empty token and a form-encoded body; the new token comes
		// back in Result.
		String token = api("", "PUT", "/api/auth/Token?MobileApp=true", "Email=ann%40example.com&Password=secret34").getString("Result");
		api(token, "POST", "/api/cookbook", "{\"Name\":\"" + name + "\",\"Type\":2,\"GroupShare\":{\"Permission\":1,\"GroupMembers\":[{\"Email\":\"" + EMAIL + "\"}]}}");
		return token;
	}

	/** The system pauses the main screen while another activity is in front, and resumes it after. */
	static void backTo(Activity a) throws Exception {
		// Pause then resume mimics returning from FilterActivity; the resume is what lets the list
		// pick up the new order.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
		// Work posted by onResume only runs once the main looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Names of the cookbooks the stand-in holds for the user, in its own order. */
	static List<String> serverCookbooks() throws Exception {
		List<String> names = new ArrayList<>();
		// The response's Result is a JSON array of cookbook objects.
		JSONArray a = api("GET", "/api/cookbook", null).getJSONArray("Result");
		for (int i = 0; i < a.length(); i++)
			names.add(a.getJSONObject(i).getString("Name"));
		return names;
	}

	/** Taps the button of carousel page 0 and waits for the cookbook list. */
	static FragmentCookBooks openCookbooks(MainFragmentActivity main) throws Exception {
		// Each carousel page is an ItemFragment; only the page at position 0 that has a view can
		// be tapped, and pages without a view are skipped.
		for (Fragment f : main.getSupportFragmentManager().getFragments())
			if (f instanceof ItemFragment && f.getArguments().getInt("position") == 0 && f.getView() != null) {
				f.getView().findViewById(R.id.btn_view).performClick();
				break;
			}
		// The list is ready once it is the shown fragment, no progress dialog remains and its
		// adapter is set.
		waitFor(() -> shown(main) instanceof FragmentCookBooks && dialog() == null
				&& ((FragmentCookBooks) shown(main)).listView_title.getAdapter() != null);
		return (FragmentCookBooks) shown(main);
	}

	/** The row view the adapter makes for a position, as the list or grid shows it. */
	static View row(AdapterView<?> list, int position) {
		// A null convertView makes the adapter build a fresh row bound to that position, so clicks
		// on it act on that item.
		return list.getAdapter().getView(position, null, list);
	}

	/** Texts of all popups still showing; a refresh's progress dialog may have come after them. */
	static String popups() {
		StringBuilder sb = new StringBuilder();
		// Shown dialogs are counted whether or not they are closed, so only those still showing
		// contribute text.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing())
				sb.append(texts(d.getWindow().getDecorView()));
		return sb.toString();
	}

	/** The first text field in a view tree. */
	static EditText field(View v) {
		// Depth-first search that returns the first EditText; a tree with none yields null.
		if (v instanceof EditText)
			return (EditText) v;
		// The ViewGroup check in the loop condition means leaf views end the search at once.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			EditText e = field(((ViewGroup) v).getChildAt(i));
			if (e != null)
				return e;
		}
		return null;
	}

	/**
	 * A gallery with one picture: a JPEG file behind a content Uri whose DATA column names it, or,
	 * from a provider that gives no file path, only its content.
	 */
	static Uri galleryPicture(boolean withPath) throws Exception {
		// A real 40 by 30 JPEG, so the app has an actual picture to decode.
		File file = File.createTempFile("cover", ".jpg");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", file);
		// The provider answers every query with a single row, whatever the projection or
		// selection.
		ContentProvider gallery = new ContentProvider() {
			@Override public boolean onCreate() { return true; }
			@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
				// With a path the row's DATA column holds the file path; without, only
				// DISPLAY_NAME, so the app has to read the picture from the stream.
				MatrixCursor c = new MatrixCursor(new String[] { withPath ? MediaStore.Images.Media.DATA : MediaStore.Images.Media.DISPLAY_NAME });
				c.addRow(new Object[] { withPath ? file.getPath() : file.getName() });
				return c;
			}
			@Override public String getType(Uri u) { return "image/jpeg"; }
			@Override public Uri insert(Uri u, ContentValues v) { return null; }
			@Override public int delete(Uri u, String s, String[] a) { return 0; }
			@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
		};
		// Separate authorities let both variants be registered in the same test.
		String authority = withPath ? "test.gallery" : "test.cloud";
		ShadowContentResolver.registerProviderInternal(authority, gallery);
		Uri uri = Uri.parse("content://" + authority + "/images/1");
		// Each call registers a new stream, since a FileInputStream can only be read once.
		shadowOf(app().getContentResolver()).registerInputStream(uri, new FileInputStream(file));
		return uri;
	}

	static FragmentCreateCookbook openCreate(MainFragmentActivity main) throws Exception {
		openCookbooks(main).getView().findViewById(R.id.btn_create).performClick();
		// Idling commits the transaction to the create form before it is cast.
		shadowOf(Looper.getMainLooper()).idle();
		return (FragmentCreateCookbook) shown(main);
	}

	static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	/** The system starts the share target with a browser's ACTION_SEND; the user taps a cookbook. */
	static ShareCookbookActivity shareInto(String url, int row) throws Exception {
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url);
		// Resolving through the package manager checks that ShareCookbookActivity is declared to
		// receive plain-text shares.
		ActivityInfo target = app().getPackageManager().resolveActivity(send, 0).activityInfo;
		ShareCookbookActivity share = start(send.setClassName(target.packageName, target.name));
		// Waits until the share target has loaded the cookbook list and closed its progress
		// dialog.
		waitFor(() -> share.listView_title.getAdapter() != null && dialog() == null);
		// The row's position doubles as its id for the item click.
		share.listView_title.performItemClick(row(share.listView_title, row), row, row);
		// Waits for a popup with more than three characters of text, the import's result.
		waitFor(() -> dialog() != null && dialogText().length() > 3);
		return share;
	}

	@Test
	public void browseListAndGridThenOpenACookbook() throws Exception {
		MainFragmentActivity main = signIn();
		int soups = api("POST", "/api/cookbook", "{\"Name\":\"Soups\"}").getJSONObject("Result").getInt("Id");
		api("POST", "/api/recipe", "{\"Name\":\"Tomato soup\",\"Cookbooks\":[{\"Id\":" + soups + "}]}");
		// Bread is in no cookbook, so it must not show up when Soups is opened.
		api("POST", "/api/recipe", "{\"Name\":\"Bread\"}");

		FragmentCookBooks books = openCookbooks(main);
		// Two rows: the account's initial My Cookbook plus Soups.
		assertEquals(2, books.listView_title.getAdapter().getCount());
		// The row text's first line is the cookbook name.
		assertEquals("Soups", texts(row(books.listView_title, 1)).split("\n")[0]);
		assertEquals(View.VISIBLE, books.listView_title.getVisibility());

		main.findViewById(R.id.btn_view_toggle).performClick();
		// The toggle swaps which of the two views is visible; both keep their adapters.
		assertEquals(View.VISIBLE, books.gridView_title.getVisibility());
		assertEquals(View.GONE, books.listView_title.getVisibility());
		View soupsTile = row(books.gridView_title, 1);
		assertTrue(texts(soupsTile).contains("Soups"));
		soupsTile.performClick();
		waitFor(() -> shown(main) instanceof FragmentMyRecipes && dialog() == null
				&& ((FragmentMyRecipes) shown(main)).arrayListcbname.size() > 0);
		// Only the recipe linked to Soups is listed.
		assertEquals(List.of("Tomato soup"), ((FragmentMyRecipes) shown(main)).arrayListcbname);
	}

	@Test
	public void createWithGalleryCoverAndOfflineCopy() throws Exception {
		MainFragmentActivity main = signIn();
		FragmentCreateCookbook create = openCreate(main);
		View form = create.getView();
		type(form, R.id.edtTitle, "Cakes");
		type(form, R.id.edtDescription, "Sweet things");

		// With the permission granted, the picker opens without a system prompt.
		shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		form.findViewById(R.id.imageicon).performClick();
		// Item 1 of the cover chooser is the gallery, which starts ACTION_PICK for a result.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// a picture from a provider that gives no file path is shown too
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(galleryPicture(false)));
		// The image view shows exactly the fragment's imageBitmap, so a stream-only picture is
		// decoded too.
		assertTrue(((BitmapDrawable) ((ImageView) form.findViewById(R.id.imageicon)).getDrawable()).getBitmap() == create.imageBitmap);
		assertTrue(create.imageBitmap != null);
		// A second pick replaces the cover with a path-backed picture, the one submitted below.
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(galleryPicture(true)));

		form.findViewById(R.id.checkbox_offline).performClick();
		// Checking the offline box first shows the sync notice, which must be acknowledged.
		assertTrue(dialogText().contains(main.getString(R.string.sync_msg)));
		clickInDialog(main.getString(R.string.ok));
		form.findViewById(R.id.submitbtn).performClick();
		waitFor(() -> dialogText().contains(main.getString(R.string.create_cookbook_successfully)));

		// Index 1 because My Cookbook stays first in the server's order.
		JSONObject cakes = api("GET", "/api/cookbook", null).getJSONArray("Result").getJSONObject(1);
		assertEquals("Cakes", cakes.getString("Name"));
		assertEquals("Sweet things", cakes.getString("Description"));
		// Type 0 is a cookbook that is not group-shared; the sharing test below gets 2.
		assertEquals(0, cakes.getInt("Type"));
		HttpURLConnection cover = (HttpURLConnection) new URL("http://api.app-host.example/" + cakes.getString("ThumbnailUrl")).openConnection();
		// The uploaded cover is served at the ThumbnailUrl the server returned.
		assertEquals(200, cover.getResponseCode());

		Cursor local = new DBHelper(main).getAllcookbook(EMAIL);
		assertTrue(local.moveToFirst());
		// The device copy keeps the server's id, so the local row maps back to the server
		// cookbook.
		assertEquals(cakes.getInt("Id"), local.getInt(1));
		assertEquals("Cakes", local.getString(2));
		assertTrue(local.getString(5).length() > 0);
		local.close();

		// Closing the success popup returns to the list, which then reloads with the new cookbook.
		clickInDialog(main.getString(R.string.ok));
		waitFor(() -> shown(main) instanceof FragmentCookBooks && dialog() == null
				&& ((FragmentCookBooks) shown(main)).arrayListcbname.size() == 2);
		assertEquals(List.of("My Cookbook", "Cakes"), ((FragmentCookBooks) shown(main)).arrayListcbname);

		// offline, the list comes from that copy and its cookbook still opens
		online(false);
		shown(main).getView().findViewById(R.id.btn_create).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// From the create form, txt_login leads back to the cookbook list, which offline is built
		// from the device copy and so holds only Cakes.
		shown(main).getView().findViewById(R.id.txt_login).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		FragmentCookBooks offline = (FragmentCookBooks) shown(main);
		assertEquals(List.of("Cakes"), offline.arrayListcbname);
		row(offline.listView_title, 0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown(main) instanceof FragmentMyRecipes);
		// Opening a cookbook records its name in the static ConfigFIle.cookbookName.
		assertEquals("Cakes", ConfigFIle.cookbookName);
	}

	@Test
	public void shareWithMembersWhileCreating() throws Exception {
		MainFragmentActivity main = signIn();
		View form = openCreate(main).getView();
		type(form, R.id.edtTitle, "Family dinners");
		// kept offline, then not: sharing can be chosen again
		form.findViewById(R.id.checkbox_offline).performClick();
		clickInDialog(main.getString(R.string.ok));
		form.findViewById(R.id.checkbox_offline).performClick();
		form.findViewById(R.id.checkbox_group).performClick();
		// Checking group sharing enables checkbox_other.
		assertTrue(form.findViewById(R.id.checkbox_other).isEnabled());
		form.findViewById(R.id.checkbox_other).performClick();
		type(form, R.id.addedittext, "ann@example.com");
		form.findViewById(R.id.addtextbtn).performClick();
		type(form, R.id.addedittext, "bob@example.com");
		form.findViewById(R.id.addtextbtn).performClick();
		// Each add appends one row to addedittextLayout, so two addresses give two children.
		assertEquals(2, ((ViewGroup) form.findViewById(R.id.addedittextLayout)).getChildCount());
		form.findViewById(R.id.submitbtn).performClick();
		waitFor(() -> dialogText().contains(main.getString(R.string.create_cookbook_successfully)));

		JSONObject shared = api("GET", "/api/cookbook", null).getJSONArray("Result").getJSONObject(1);
		assertEquals(2, shared.getInt("Type"));
		JSONObject share = shared.getJSONObject("GroupShare");
		assertEquals(1, share.getInt("Permission"));
		// Members are sent in the order they were added.
		assertEquals("[{\"Email\":\"ann@example.com\"},{\"Email\":\"bob@example.com\"}]", share.getJSONArray("GroupMembers").toString());
		// No cover was picked, so CoverImage is JSON null.
		assertEquals(JSONObject.NULL, shared.get("CoverImage"));
	}

	@Test
	public void createRefusesBadInput() throws Exception {
		MainFragmentActivity main = signIn();
		View form = openCreate(main).getView();
		form.findViewById(R.id.submitbtn).performClick();
		// dialogText joins the popup's texts with newlines: the message, with its leading space,
		// then the OK label.
		assertEquals(" Cookbook title is required!\nOK\n", dialogText());
		clickInDialog("OK");
		type(form, R.id.edtTitle, "Long");
		// 256 characters is one over the 255-character limit.
		type(form, R.id.edtDescription, "x".repeat(256));
		form.findViewById(R.id.submitbtn).performClick();
		assertEquals(" Cookbook description can have a maximum of 255 characters!\nOK\n", dialogText());
		clickInDialog("OK");
		type(form, R.id.edtDescription, "");

		form.findViewById(R.id.checkbox_group).performClick();
		form.findViewById(R.id.checkbox_other).performClick();
		// Add with an empty address is refused before any format check.
		form.findViewById(R.id.addtextbtn).performClick();
		assertEquals("Email is required!\nOK\n", dialogText());
		clickInDialog("OK");
		type(form, R.id.addedittext, "ann at example");
		form.findViewById(R.id.addtextbtn).performClick();
		assertEquals("Incorrect email format. Please enter again!\nOK\n", dialogText());
		clickInDialog("OK");
		// Submit also checks the address still sitting in the field.
		form.findViewById(R.id.submitbtn).performClick();
		assertEquals("Incorrect email format. Please enter again!\nOK\n", dialogText());
		clickInDialog("OK");
		type(form, R.id.addedittext, "");
		form.findViewById(R.id.submitbtn).performClick();
		assertEquals("Email is required!\nOK\n", dialogText());
		clickInDialog("OK");

		type(form, R.id.addedittext, "ann@example.com");
		online(false);
		form.findViewById(R.id.submitbtn).performClick();
		// Offline the create request is never sent: the server still holds only My Cookbook.
		assertTrue(dialogText().contains(main.getString(R.string.no_internet_connection)));
		assertEquals(List.of("My Cookbook"), serverCookbooks());

		// an address added, then group sharing unchecked: the cookbook goes without it
		clickInDialog("OK");
		online(true);
		// Back online the address is added, then group sharing is unchecked before submitting.
		form.findViewById(R.id.addtextbtn).performClick();
		form.findViewById(R.id.checkbox_group).performClick();
		form.findViewById(R.id.submitbtn).performClick();
		waitFor(() -> dialogText().contains(main.getString(R.string.create_cookbook_successfully)));
		JSONObject made = api("GET", "/api/cookbook", null).getJSONArray("Result").getJSONObject(1);
		assertEquals(0, made.getInt("Type"));
		// The added address is dropped: Type 0 and an empty member list.
		assertEquals(0, made.getJSONObject("GroupShare").getJSONArray("GroupMembers").length());
	}

	@Test
	public void importAWebPageIntoACookbook() throws Exception {
		signIn();
		// putPage serves this HTML at the given path; the title's &amp; must be decoded.
		Recipes.putPage("/pages/soup.html", "<html><head><title>Pea &amp; mint soup</title>"
				+ "<meta name=\"description\" content=\"Green and quick\"></head><body></body></html>");
		ShareCookbookActivity share = shareInto("http://www.recipes.example/pages/soup.html", 0);
		assertTrue(dialogText().startsWith("Recipe is successfully imported to the cookbook you selected."));

		int id = api("GET", "/api/cookbook", null).getJSONArray("Result").getJSONObject(0).getInt("Id");
		JSONObject recipe = api("GET", "/api/recipe?cookbookId=" + id, null).getJSONArray("Result").getJSONObject(0);
		// The name comes from the page title with its entity decoded, and the description from the
		// description meta tag.
		assertEquals("Pea & mint soup", recipe.getString("Name"));
		assertEquals("Green and quick", recipe.getString("Description"));
		clickInDialog("OK");
		// Acknowledging the result finishes the share target.
		assertTrue(share.isFinishing());
	}

	@Test
	public void importRefusesUnreadablePageAndExpiredAccount() throws Exception {
		signIn();
		shareInto("http://www.recipes.example/pages/missing.html", 0);
		// A page the server cannot fetch gives the cannot-import message.
		assertEquals("This recipe cannot be imported. Please try again with a different website!\nOK\n", dialogText());
		clickInDialog("OK");

		Recipes.putPage("/pages/soup.html", "<html><head><title>Soup</title></head></html>");
		// A subscription that ended yesterday makes the account expired.
		StubServer.setPaidUntil(EMAIL, LocalDate.now().minusDays(1));
		shareInto("http://www.recipes.example/pages/soup.html", 0);
		assertTrue(dialogText().contains("account is expired. Please renew your subscription"));
		// A null Result means the expired account stored no recipe.
		assertTrue(api("GET", "/api/recipe", null).isNull("Result"));
	}

	@Test
	public void sortAndFilterCookbooks() throws Exception {
		MainFragmentActivity main = signIn();
		api("POST", "/api/cookbook", "{\"Name\":\"Apple\"}");
		sharedIn("Ann's bakes");
		api("POST", "/api/cookbook", "{\"Name\":\"Zucchini\"}");
		FragmentCookBooks books = openCookbooks(main);
		// Without a sort the list keeps the server's creation order, shared-in cookbooks included.
		assertEquals(List.of("My Cookbook", "Apple", "Ann's bakes", "Zucchini"), books.arrayListcbname);

		books.getView().findViewById(R.id.btn_filter).performClick();
		FilterActivity filter = start(nextStarted());
		filter.findViewById(R.id.btn_save).performClick();
		filter.findViewById(R.id.btn_apply).performClick();
		assertTrue(filter.isFinishing());
		backTo(main);
		waitFor(() -> dialog() == null && books.arrayListcbname.get(0).equals("Zucchini"));
		// The names now run in descending order; Ann's sorts before Apple because n comes before
		// p.
		assertEquals(List.of("Zucchini", "My Cookbook", "Apple", "Ann's bakes"), books.arrayListcbname);

		books.getView().findViewById(R.id.btn_filter).performClick();
		filter = start(nextStarted());
		filter.findViewById(R.id.btn_save).performClick();
		filter.findViewById(R.id.btn_type).performClick();
		filter.findViewById(R.id.btn_apply).performClick();
		backTo(main);
		waitFor(() -> dialog() == null && books.arrayListcbname.get(0).equals("Apple"));
		// Own cookbooks (Type 0) come first, in ascending name order, followed by the shared-in
		// Type 3 one.
		assertEquals(List.of("Apple", "My Cookbook", "Zucchini", "Ann's bakes"), books.arrayListcbname);
		assertEquals(List.of(0, 0, 0, 3), books.arrayListtype);

		books.getView().findViewById(R.id.btn_filter).performClick();
		filter = start(nextStarted());
		tap(filter.findViewById(R.id.btn_date2));
		filter.findViewById(R.id.btn_apply).performClick();
		backTo(main);
		waitFor(() -> dialog() == null && books.arrayListcbname.get(0).equals("My Cookbook"));
		// After btn_date2 the list is back in the server's creation order.
		assertEquals(List.of("My Cookbook", "Apple", "Ann's bakes", "Zucchini"), books.arrayListcbname);
	}

	@Test
	public void renameAndDeleteFromTheLongPressBar() throws Exception {
		MainFragmentActivity main = signIn();
		api("POST", "/api/cookbook", "{\"Name\":\"Soups\"}");
		FragmentCookBooks books = openCookbooks(main);
		row(books.listView_title, 1).performLongClick();
		// A long press selects the row and shows the edit and delete bar.
		assertEquals(View.VISIBLE, books.linearLayoutTop.getVisibility());
		books.getView().findViewById(R.id.LinearLayoutEdit).performClick();
		// The edit popup's text field is prefilled with the selected cookbook's name.
		assertEquals("Soups", field(dialog().getWindow().getDecorView()).getText().toString());
		field(dialog().getWindow().getDecorView()).setText("Broths");
		clickInDialog(main.getString(R.string.update));
		// popups is used because the list's refresh progress dialog may sit above the success
		// message.
		waitFor(() -> popups().contains(main.getString(R.string.cookbook_updated_successfully)));
		assertEquals(List.of("My Cookbook", "Broths"), serverCookbooks());
		waitFor(() -> dialog() == null && books.arrayListcbname.contains("Broths"));

		books.getView().findViewById(R.id.btn_view_toggle).performClick();
		// A long press in the grid selects a row just as in the list.
		row(books.gridView_title, 1).performLongClick();
		books.getView().findViewById(R.id.LinearLayoutDelete).performClick();
		assertTrue(dialogText().contains(main.getString(R.string.delete_cookbook)));
		clickInDialog(main.getString(R.string.yes));
		waitFor(() -> popups().contains(main.getString(R.string.cookbook_deleted_successfully)));
		assertEquals(List.of("My Cookbook"), serverCookbooks());
		// After the deletion the list reloads down to My Cookbook alone.
		waitFor(() -> dialog() == null && books.arrayListcbname.size() == 1);
	}

	@Test
	public void barRefusesSharedInAndUnselectedCookbooks() throws Exception {
		MainFragmentActivity main = signIn();
		sharedIn("Ann's bakes");
		FragmentCookBooks books = openCookbooks(main);
		main.findViewById(R.id.header_more_icon).performClick();
		// The more icon shows the bar with no row selected, so editing asks for a selection first.
		books.getView().findViewById(R.id.LinearLayoutEdit).performClick();
		assertTrue(dialogText().contains(main.getString(R.string.select_cookbook_row)));
		clickInDialog("OK");
		// Row 1 is the cookbook shared in by the other account; editing and deleting it are both
		// refused.
		row(books.listView_title, 1).performLongClick();
		books.getView().findViewById(R.id.LinearLayoutEdit).performClick();
		assertTrue(dialogText().contains(main.getString(R.string.cookbook_edit_permission)));
		clickInDialog("OK");
		row(books.listView_title, 1).performLongClick();
		books.getView().findViewById(R.id.LinearLayoutDelete).performClick();
		assertTrue(dialogText().contains(main.getString(R.string.cookbook_delete_permission)));
		clickInDialog("OK");
		// Neither refusal reached the server.
		assertEquals(List.of("My Cookbook", "Ann's bakes"), serverCookbooks());
	}

	@Test
	public void offlineTheListRefusesToEditAndOpen() throws Exception {
		MainFragmentActivity main = signIn();
		FragmentCookBooks books = openCookbooks(main);
		online(false);
		row(books.listView_title, 0).performLongClick();
		// Offline the bar refuses to delete and asks for online access.
		books.getView().findViewById(R.id.LinearLayoutDelete).performClick();
		assertTrue(dialogText().contains(main.getString(R.string.need_online_access)));
		clickInDialog("OK");

		row(books.listView_title, 0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Sorry now  you are offline so please try again", ShadowToast.getTextOfLatestToast());
		// Opening a cookbook offline shows a toast and ends back on the home screen.
		assertTrue(shown(main) instanceof HomeFragment);
		assertEquals(List.of("My Cookbook"), serverCookbooks());
	}
}
