package com.torlaza.mcandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.raltaria.database.DBHelper;

import com.torlaza.mcandroid.carousel.ItemFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

import java.awt.image.BufferedImage;
import java.io.File;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Cookbooks (J17-J20, J51, the edit/delete bar), from carousel page 0 against the stand-in. */
public class CookbooksTest extends ServerTestBase {

	/** A call to the stand-in with the signed-in user's token; returns the parsed body. */
	static JSONObject api(String method, String path, String json) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.app-host.example" + path).openConnection();
		c.setRequestMethod(method);
		c.setRequestProperty("Authorization", prefs().getString("auth", ""));
		if (json != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json");
			try (OutputStream os = c.getOutputStream()) {
				os.write(json.getBytes(StandardCharsets.UTF_8));
			}
		}
		try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** Names of the cookbooks the stand-in holds for the user, in its own order. */
	static List<String> serverCookbooks() throws Exception {
		List<String> names = new ArrayList<>();
		org.json.JSONArray a = api("GET", "/api/cookbook", null).getJSONArray("Result");
		for (int i = 0; i < a.length(); i++)
			names.add(a.getJSONObject(i).getString("Name"));
		return names;
	}

	static Fragment shown(MainFragmentActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
	}

	/** Taps the button of carousel page 0 and waits for the cookbook list. */
	static FragmentCookBooks openCookbooks(MainFragmentActivity main) throws Exception {
		for (Fragment f : main.getSupportFragmentManager().getFragments())
			if (f instanceof ItemFragment && f.getArguments().getInt("position") == 0 && f.getView() != null) {
				f.getView().findViewById(R.id.btn_view).performClick();
				break;
			}
		waitFor(() -> shown(main) instanceof FragmentCookBooks && dialog() == null
				&& ((FragmentCookBooks) shown(main)).listView_title.getAdapter() != null);
		return (FragmentCookBooks) shown(main);
	}

	/** The row view the adapter makes for a position, as the list or grid shows it. */
	static View row(AdapterView<?> list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void browseListAndGridThenOpenACookbook() throws Exception {
		MainFragmentActivity main = signIn();
		int soups = api("POST", "/api/cookbook", "{\"Name\":\"Soups\",\"Description\":\"\",\"Type\":0}").getJSONObject("Result").getInt("Id");
		api("POST", "/api/recipe", "{\"Name\":\"Tomato soup\",\"Cookbooks\":[{\"Id\":" + soups + "}]}");
		api("POST", "/api/recipe", "{\"Name\":\"Bread\"}");

		FragmentCookBooks books = openCookbooks(main);
		assertEquals(2, books.listView_title.getAdapter().getCount());
		assertEquals("Soups", texts(row(books.listView_title, 1)).split("\n")[0]);
		assertEquals(View.VISIBLE, books.listView_title.getVisibility());

		main.findViewById(R.id.btn_view_toggle).performClick();
		assertEquals(View.VISIBLE, books.gridView_title.getVisibility());
		assertEquals(View.GONE, books.listView_title.getVisibility());
		View soupsTile = row(books.gridView_title, 1);
		assertTrue(texts(soupsTile).contains("Soups"));
		soupsTile.performClick();
		waitFor(() -> shown(main) instanceof FragmentMyRecipes && dialog() == null
				&& ((FragmentMyRecipes) shown(main)).arrayListcbname.size() > 0);
		assertEquals(List.of("Tomato soup"), ((FragmentMyRecipes) shown(main)).arrayListcbname);
	}

	/** A gallery with one picture: a JPEG file behind a content Uri whose DATA column names it. */
	static Uri galleryPicture() throws Exception {
		File file = File.createTempFile("cover", ".jpg");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", file);
		ContentProvider gallery = new ContentProvider() {
			@Override public boolean onCreate() { return true; }
			@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
				MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
				c.addRow(new Object[] { file.getPath() });
				return c;
			}
			@Override public String getType(Uri u) { return "image/jpeg"; }
			@Override public Uri insert(Uri u, ContentValues v) { return null; }
			@Override public int delete(Uri u, String s, String[] a) { return 0; }
			@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
		};
		ShadowContentResolver.registerProviderInternal("test.gallery", gallery);
		return Uri.parse("content://test.gallery/images/1");
	}

	static FragmentCreateCookbook openCreate(MainFragmentActivity main) throws Exception {
		openCookbooks(main).getView().findViewById(R.id.btn_create).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return (FragmentCreateCookbook) shown(main);
	}

	static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	@Test
	public void createWithGalleryCoverAndOfflineCopy() throws Exception {
		MainFragmentActivity main = signIn();
		FragmentCreateCookbook create = openCreate(main);
		View form = create.getView();
		type(form, R.id.edtTitle, "Cakes");
		type(form, R.id.edtDescription, "Sweet things");

		shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		form.findViewById(R.id.imageicon).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(galleryPicture()));

		form.findViewById(R.id.checkbox_offline).performClick();
		assertTrue(dialogText().contains(main.getString(R.string.sync_msg)));
		clickInDialog(main.getString(R.string.ok));
		form.findViewById(R.id.submitbtn).performClick();
		waitFor(() -> dialogText().contains(main.getString(R.string.create_cookbook_successfully)));

		JSONObject cakes = api("GET", "/api/cookbook", null).getJSONArray("Result").getJSONObject(1);
		assertEquals("Cakes", cakes.getString("Name"));
		assertEquals("Sweet things", cakes.getString("Description"));
		assertEquals(0, cakes.getInt("Type"));
		HttpURLConnection cover = (HttpURLConnection) new URL("http://api.app-host.example/" + cakes.getString("ThumbnailUrl")).openConnection();
		assertEquals(200, cover.getResponseCode());

		Cursor local = new DBHelper(main).getAllcookbook(EMAIL);
		assertTrue(local.moveToFirst());
		assertEquals(cakes.getInt("Id"), local.getInt(1));
		assertEquals("Cakes", local.getString(2));
		assertTrue(local.getString(5).length() > 0);
		local.close();

		clickInDialog(main.getString(R.string.ok));
		waitFor(() -> shown(main) instanceof FragmentCookBooks && dialog() == null
				&& ((FragmentCookBooks) shown(main)).arrayListcbname.size() == 2);
		assertEquals(List.of("My Cookbook", "Cakes"), ((FragmentCookBooks) shown(main)).arrayListcbname);
	}

	@Test
	public void shareWithMembersWhileCreating() throws Exception {
		MainFragmentActivity main = signIn();
		View form = openCreate(main).getView();
		type(form, R.id.edtTitle, "Family dinners");
		form.findViewById(R.id.checkbox_group).performClick();
		form.findViewById(R.id.checkbox_other).performClick();
		type(form, R.id.addedittext, "ann@example.com");
		form.findViewById(R.id.addtextbtn).performClick();
		type(form, R.id.addedittext, "bob@example.com");
		form.findViewById(R.id.addtextbtn).performClick();
		assertEquals(2, ((ViewGroup) form.findViewById(R.id.addedittextLayout)).getChildCount());
		form.findViewById(R.id.submitbtn).performClick();
		waitFor(() -> dialogText().contains(main.getString(R.string.create_cookbook_successfully)));

		JSONObject shared = api("GET", "/api/cookbook", null).getJSONArray("Result").getJSONObject(1);
		assertEquals(2, shared.getInt("Type"));
		JSONObject share = shared.getJSONObject("GroupShare");
		assertEquals(1, share.getInt("Permission"));
		assertEquals("[{\"Email\":\"ann@example.com\"},{\"Email\":\"bob@example.com\"}]", share.getJSONArray("GroupMembers").toString());
		assertEquals(JSONObject.NULL, shared.get("CoverImage"));
	}

	@Test
	public void createRefusesBadInput() throws Exception {
		MainFragmentActivity main = signIn();
		View form = openCreate(main).getView();
		form.findViewById(R.id.submitbtn).performClick();
		assertEquals(" Cookbook title is required!\nOK\n", dialogText());
		clickInDialog("OK");
		type(form, R.id.edtTitle, "Long");
		type(form, R.id.edtDescription, "x".repeat(256));
		form.findViewById(R.id.submitbtn).performClick();
		assertEquals(" Cookbook description can have a maximum of 255 characters!\nOK\n", dialogText());
		clickInDialog("OK");
		type(form, R.id.edtDescription, "");

		form.findViewById(R.id.checkbox_group).performClick();
		form.findViewById(R.id.checkbox_other).performClick();
		form.findViewById(R.id.addtextbtn).performClick();
		assertEquals("Email is required!\nOK\n", dialogText());
		clickInDialog("OK");
		type(form, R.id.addedittext, "ann at example");
		form.findViewById(R.id.addtextbtn).performClick();
		assertEquals("Incorrect email format. Please enter again!\nOK\n", dialogText());
		clickInDialog("OK");
		form.findViewById(R.id.submitbtn).performClick();
		assertEquals("Incorrect email format. Please enter again!\nOK\n", dialogText());
		clickInDialog("OK");
		type(form, R.id.addedittext, "");
		form.findViewById(R.id.submitbtn).performClick();
		assertEquals("Email is required!\nOK\n", dialogText());
		clickInDialog("OK");
		assertEquals(List.of("My Cookbook"), serverCookbooks());
	}
}
