package com.torlaza.mcandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import androidx.test.platform.app.InstrumentationRegistry;

import java.util.ArrayList;
import java.util.List;

import com.raltaria.database.DBHelper;
import com.torlaza.mcandroid.carousel.ItemFragment;

/** The shopping lists screen, opened from the home carousel's third page. */
public class ShoppingListTest extends ServerTestBase {

	MainFragmentActivity main;

	/** The server's lists are shown; a local copy is renamed as on the server, one gone from the server is dropped. */
	@Test
	public void browseReconcilesLocalCopies() throws Exception {
		main = signIn();
		int weekend = create("Weekend");
		create("Party");
		DBHelper db = new DBHelper(app());
		db.insertOnlineShopingListTable(weekend, EMAIL, "Old name", "2020-01-01T00:00:00", "2020-01-01T00:00:00", false, "s");
		db.insertOnlineShopingListTable(77, EMAIL, "Gone", "2020-01-01T00:00:00", "2020-01-01T00:00:00", false, "s");
		int goneRow = localRow(db, 77);
		db.insertShopingItemFromServer(EMAIL, goneRow, 9, "milk", "", "", "", "", "", "", false, "s");
		// made offline, not sent yet: it has no server id and keeps its items
		db.insertCreateShopingListTable(EMAIL, "Camping", "2020-01-01T00:00:00", "2020-01-01T00:00:00", false, "c");
		Cursor camping = db.getShopingListLocalIdFromName("Camping");
		camping.moveToFirst();
		db.insertCreateShopingItemTable(EMAIL, camping.getInt(0), "tent", "", "", "", "", "", "", false, "c");

		FragmentShopingList f = openLists();
		assertEquals(List.of("Weekend", "Party"), names(f));
		assertEquals(List.of("Weekend", "Camping"), localNames(db));
		assertEquals(0, db.getAllShopingItemData(EMAIL, goneRow).getCount());
		assertEquals(1, db.getAllShopingItemData(EMAIL, camping.getInt(0)).getCount());
	}

	/** A new list is created on the server and shown; an empty name is refused. */
	@Test
	public void createList() throws Exception {
		main = signIn();
		FragmentShopingList f = openLists();
		f.getView().findViewById(R.id.btn_create).performClick();
		Dialog d = dialog();
		d.findViewById(R.id.btn_add).performClick();
		assertTrue(dialogText().contains(app().getString(R.string.please_enter_shopping_name)));
		clickInDialog("OK");

		((EditText) d.findViewById(R.id.edt_Item)).setText("Groceries");
		d.findViewById(R.id.btn_add).performClick();
		waitFor(() -> dialogText().contains(app().getString(R.string.shopping_list_created_successfully)));
		assertEquals(List.of("Groceries"), names(f));
		assertEquals("Groceries", serverLists().getJSONObject(0).getString("Name"));
	}

	/** Renaming from the row's edit button; an empty name is refused. */
	@Test
	public void renameList() throws Exception {
		main = signIn();
		create("Weekend");
		FragmentShopingList f = openLists();
		row(f, 0).findViewById(R.id.btn_edit).performClick();
		EditText name = field(dialog());
		assertEquals("Weekend", name.getText().toString());
		name.setText("");
		clickInDialog("Update");
		assertTrue(dialogText().contains(app().getString(R.string.please_enter_shopping_name)));
		clickInDialog("OK");

		row(f, 0).findViewById(R.id.btn_edit).performClick();
		(field(dialog())).setText("Brunch");
		clickInDialog("Update");
		waitFor(() -> names(f).equals(List.of("Brunch")));
		assertTrue(dialogText().contains(app().getString(R.string.shopping_list_updated_successfully)));
		assertEquals("Brunch", serverLists().getJSONObject(0).getString("Name"));
	}

	/** Deleting after Yes removes the list on the server and its local copy with its items. */
	@Test
	public void deleteList() throws Exception {
		main = signIn();
		int weekend = create("Weekend");
		create("Party");
		DBHelper db = new DBHelper(app());
		db.insertOnlineShopingListTable(weekend, EMAIL, "Weekend", "2999-01-01T00:00:00", "2999-01-01T00:00:00", false, "s");
		int localRow = localRow(db, weekend);
		db.insertShopingItemFromServer(EMAIL, localRow, 9, "milk", "", "", "", "", "", "", false, "s");
		FragmentShopingList f = openLists();

		row(f, 0).findViewById(R.id.btn_delete).performClick();
		clickInDialog("Yes");
		waitFor(() -> dialogText().contains(app().getString(R.string.shopping_list_deleted_successfully)));
		assertEquals(List.of("Party"), names(f));
		assertEquals(1, serverLists().length());
		assertEquals(List.of(), localNames(db));
		assertEquals(0, db.getAllShopingItemData(EMAIL, localRow).getCount());
	}

	/** The name and date headers sort both ways. */
	@Test
	public void sortByHeaders() throws Exception {
		main = signIn();
		int[] ids = { create("Beta"), create("Alpha"), create("Gamma") };
		FragmentShopingList f = openLists();
		View nameHeader = f.getView().findViewById(R.id.tv_name_header);
		View dateHeader = f.getView().findViewById(R.id.tv_date_header);
		nameHeader.performClick();
		waitFor(() -> names(f).equals(List.of("Gamma", "Beta", "Alpha")));
		nameHeader.performClick();
		waitFor(() -> names(f).equals(List.of("Alpha", "Beta", "Gamma")));
		dateHeader.performClick();
		waitFor(() -> names(f).equals(List.of("Beta", "Alpha", "Gamma")));
		dateHeader.performClick();
		waitFor(() -> names(f).equals(List.of("Gamma", "Alpha", "Beta")));

		// sorted offline, each row keeps its own name and list when the connection is back
		online(false);
		nameHeader.performClick();
		assertEquals(List.of("Gamma", "Beta", "Alpha"), names(f));
		online(true);
		assertEquals(List.of("Gamma", "Beta", "Alpha"), names(f));
		row(f, 1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("BETA", ((TextView) current().getView().findViewById(R.id.shopping_item)).getText().toString());

		// the same for a date sort of the lists kept on the device, shown while offline
		DBHelper db = new DBHelper(app());
		for (int i = 0; i < 3; i++)
			db.insertOnlineShopingListTable(ids[i], EMAIL, new String[] { "Beta", "Alpha", "Gamma" }[i], "2020-01-0" + (3 - i) + "T00:00:00", "2020-01-0" + (3 - i) + "T00:00:00", false, "s");
		online(false);
		current().getView().findViewById(R.id.btn_back).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		FragmentShopingList kept = (FragmentShopingList) current();
		kept.getView().findViewById(R.id.tv_date_header).performClick();
		waitFor(() -> dialog() == null);
		List<String> sorted = names(kept);
		online(true);
		assertEquals(sorted, names(kept));
	}

	/** The filter screen's Z-A and date choices are applied when the list screen resumes. */
	@Test
	public void filterScreen() throws Exception {
		main = signIn();
		create("Alpha");
		create("Beta");
		FragmentShopingList f = openLists();
		assertTrue(filter(R.id.btn_save2).getIntent().getBooleanExtra("fromShoppingList", false));
		waitFor(() -> names(f).equals(List.of("Beta", "Alpha")));
		filter(R.id.linear_date);
		waitFor(() -> names(f).equals(List.of("Alpha", "Beta")));
		filter(R.id.linear_date);
		waitFor(() -> names(f).equals(List.of("Beta", "Alpha")));

		// the connection drops while the filter screen is open: the rows are sorted on the device
		f.getView().findViewById(R.id.btn_filter).performClick();
		FilterActivity screen = start(nextStarted());
		screen.findViewById(R.id.btn_save2).performClick();
		online(false);
		screen.findViewById(R.id.btn_apply).performClick();
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("Alpha", "Beta"), names(f));
		online(true);
		assertEquals(List.of("Alpha", "Beta"), names(f));
	}

	/** Offline, create, filter, rename, delete and opening a list refuse with need_online_access; a list typed as the connection drops is kept on the device. */
	@Test
	public void offlineRefusals() throws Exception {
		main = signIn();
		create("Weekend");
		String refusal = app().getString(R.string.need_online_access);
		online(false);
		tapShoppingPage();
		assertTrue(dialogText().contains(refusal));
		clickInDialog("OK");
		online(true);
		FragmentShopingList f = openLists();
		f.getView().findViewById(R.id.btn_create).performClick();
		Dialog create = dialog();
		online(false);
		((EditText) create.findViewById(R.id.edt_Item)).setText("Camping");
		create.findViewById(R.id.btn_add).performClick();
		waitFor(() -> dialogText().contains(app().getString(R.string.shopping_list_created_successfully)));
		clickInDialog("OK");
		assertEquals(List.of("Camping"), names(f));
		assertEquals(List.of("Camping"), localNames(new DBHelper(app())));
		assertEquals(1, serverLists().length());
		for (int id : new int[] { R.id.btn_create, R.id.btn_filter }) {
			f.getView().findViewById(id).performClick();
			assertTrue(dialogText().contains(refusal));
			clickInDialog("OK");
		}
		View row = row(f, 0);
		assertEquals(View.GONE, row.findViewById(R.id.btn_delete).getVisibility());
		row.findViewById(R.id.btn_edit).performClick();
		assertTrue(dialogText().contains(refusal));
		clickInDialog("OK");
		row.performClick();
		assertTrue(dialogText().contains(refusal));
		assertTrue(current() instanceof FragmentShopingList);
	}

	// ---- helpers

	/** Taps "View" on the carousel's shopping page and waits for the lists to load. */
	FragmentShopingList openLists() throws Exception {
		tapShoppingPage();
		waitFor(() -> current() instanceof FragmentShopingList && list(current()).getAdapter() != null);
		return (FragmentShopingList) current();
	}

	void tapShoppingPage() {
		for (android.support.v4.app.Fragment p : main.getSupportFragmentManager().getFragments())
			if (p instanceof ItemFragment && p.getView() != null && p.getArguments().getInt("position") == 2) {
				p.getView().findViewById(R.id.btn_view).performClick();
				return;
			}
		throw new AssertionError("no shopping page");
	}

	android.support.v4.app.Fragment current() {
		return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
	}

	static ListView list(android.support.v4.app.Fragment f) {
		return (ListView) f.getView().findViewById(R.id.listView_title);
	}

	static View row(android.support.v4.app.Fragment f, int i) {
		ListView lv = list(f);
		return lv.getAdapter().getView(i, null, lv);
	}

	static List<String> names(android.support.v4.app.Fragment f) {
		List<String> out = new ArrayList<>();
		ListAdapter a = list(f).getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++)
			out.add(((TextView) row(f, i).findViewById(R.id.tv_name)).getText().toString());
		return out;
	}

	/** Creates a list on the stand-in and returns its id. */
	static int create(String name) throws Exception {
		return api("POST", "/api/shopping", "{\"Name\":\"" + name + "\"}").getJSONObject("Result").getInt("Id");
	}

	static JSONArray serverLists() throws Exception {
		return api("GET", "/api/shopping", null).getJSONArray("Result");
	}

	static int localRow(DBHelper db, int serverId) {
		Cursor c = db.getLocalRowId(EMAIL, serverId);
		c.moveToFirst();
		return c.getInt(0);
	}

	static List<String> localNames(DBHelper db) {
		List<String> out = new ArrayList<>();
		Cursor c = db.getAllShopingListData(EMAIL);
		while (c.moveToNext())
			out.add(c.getString(2));
		return out;
	}

	/** Opens the filter screen from the screen shown, taps these views and Apply, and comes back to the screen. */
	FilterActivity filter(int... taps) {
		current().getView().findViewById(R.id.btn_filter).performClick();
		FilterActivity filter = start(nextStarted());
		for (int id : taps)
			filter.findViewById(id).performClick();
		filter.findViewById(R.id.btn_apply).performClick();
		assertTrue(filter.isFinishing());
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
		shadowOf(Looper.getMainLooper()).idle();
		return filter;
	}

	/** The text field of a popup. */
	static EditText field(Dialog d) {
		return (EditText) field(d.getWindow().getDecorView());
	}

	private static View field(View v) {
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (field(((ViewGroup) v).getChildAt(i)) != null)
				return field(((ViewGroup) v).getChildAt(i));
		return v instanceof EditText ? v : null;
	}

	/** Calls the stand-in as the signed-in user. */
	static JSONObject api(String method, String path, String body) throws Exception {
		return new JSONObject(text(send(prefs().getString("auth", ""), method, path, body)));
	}
}
