/*
 * Tests the item screen of one shopping list, MyShoppingListItem, against the stub server, reusing
 * ShoppingListTest helpers through the lists instance, whose main field seed fills after signing
 * in. Each test seeds a "Weekend" list over the API, opens it from the first row of the lists
 * screen, and reads the expandable list back as text through shown, comparing it with what the
 * server stores via items(). Some tests also write rows into the local DBHelper tables to check
 * that server actions update or delete the device copy. listId is the state that seed sets and
 * every API path then uses.
 */
package com.torlaza.mcandroid;

import static com.torlaza.mcandroid.ShoppingListTest.api;
import static com.torlaza.mcandroid.ShoppingListTest.create;
import static com.torlaza.mcandroid.ShoppingListTest.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import com.raltaria.database.DBHelper;

/** The items of one shopping list, opened from a row of the lists screen. */
public class ShoppingItemTest extends ServerTestBase {

	/**
	 * JUnit makes a new test instance per test, so each test gets its own helper holding its own
	 * signed-in main screen.
	 */
	final ShoppingListTest lists = new ShoppingListTest();
	/**
	 * Set by seed and used to build every list and item path.
	 */
	int listId;

	/** The items are shown sorted by name, with their ticks on their own rows and their cost as stored. */
	@Test
	public void openListShowsItems() throws Exception {
		// seed ticks the second item, eggs.
		seed("2 cup flour", "3 eggs", "1/2 tsp salt", "1500 g sugar");
		// The server returns items in creation order, so index 0 is flour, which gets the cost.
		api("PUT", "/api/shopping/" + listId + "/shoppingitem/" + items().getJSONObject(0).getInt("Id"), "{\"Cost\":3.49}");
		MyShoppingListItem f = open();
		assertEquals("WEEKEND", ((TextView) f.getView().findViewById(R.id.shopping_item)).getText().toString());
		// Rows sort by item name, not amount: eggs, flour, salt, sugar.
		assertEquals(List.of("3 eggs [x]", "2 cup flour", "1/2 tsp salt", "1500 g sugar"), shown(f));
		// rowSelections holds one entry per group in the same order, its selection mirroring that
		// row's checkbox.
		for (int i = 0; i < groups(f); i++)
			assertEquals(ticked(f, i), MyShoppingListItem.rowSelections.get(i).isSelected());
		// Group 0 is the blank first row and group 1 is eggs, so flour is group 2 and its cost
		// sits in child 0.
		View flour = expandable(f).getExpandableListAdapter().getChildView(2, 0, true, null, expandable(f));
		assertEquals("3.49", ((TextView) flour.findViewById(R.id.costTv)).getText().toString());
	}

	/** Typed text is added as amount, unit and item; empty text is refused. */
	@Test
	public void addItem() throws Exception {
		MyShoppingListItem f = openList();
		f.getView().findViewById(R.id.btn_create).performClick();
		Dialog add = dialog();
		// Add with an empty field puts a refusal dialog over the add dialog; confirming it leaves
		// the add dialog, held in add, still usable.
		click(add, "Add");
		assertTrue(dialogText().contains(app().getString(R.string.please_enter_shopping_item)));
		clickInDialog("OK");
		field(add).setText("2 cup flour");
		click(add, "Add");
		waitFor(() -> dialogText().contains(app().getString(R.string.ur_shopping_item_created)));
		assertEquals(List.of("2 cup flour"), shown(f));
		JSONObject item = items().getJSONObject(0);
		// The typed text "2 cup flour" is stored split into amount "2", unit "cup" and item
		// "flour".
		assertEquals("2|cup|flour", item.getString("Amount") + "|" + item.getString("Unit") + "|" + item.getString("Item"));

		// the list was deleted elsewhere meanwhile: the refusal is shown
		clickInDialog("OK");
		// The list is deleted on the server while this screen still shows it, so the next add is
		// refused.
		api("DELETE", "/api/shopping/" + listId, null);
		f.getView().findViewById(R.id.btn_create).performClick();
		field(dialog()).setText("milk");
		click(dialog(), "Add");
		waitFor(() -> dialogText().contains(app().getString(R.string.something_went_wrong)));
	}

	/** The edit popup sends every field and keeps the tick; an empty name is refused. */
	@Test
	public void editItem() throws Exception {
		MyShoppingListItem f = openList("2 cup flour", "3 eggs");
		// Group 2 is flour, behind the blank row and eggs, so the popup is filled with "flour" and
		// "2".
		groupView(f, 2).findViewById(R.id.btn_edit).performClick();
		Dialog d = dialog();
		assertEquals("flour", text(d, R.id.edit_edt_item));
		assertEquals("2", text(d, R.id.edt_amount));
		((EditText) d.findViewById(R.id.edit_edt_item)).setText("");
		d.findViewById(R.id.btnUpdate).performClick();
		assertTrue(dialogText().contains(app().getString(R.string.please_enter_Item)));
		clickInDialog("OK");

		// Group 1 is eggs, which seed ticked; its Have must survive the edit.
		groupView(f, 1).findViewById(R.id.btn_edit).performClick();
		d = dialog();
		int[] ids = { R.id.edit_edt_item, R.id.edt_amount, R.id.edt_unit, R.id.edt_cost, R.id.edt_store, R.id.edt_recipe, R.id.edt_coupon };
		String[] values = { "large eggs", "6", "pcs", "4.5", "Market", "Omelette", "SAVE1" };
		// ids[i] and values[i] are paired by index, filling all seven fields.
		for (int i = 0; i < ids.length; i++)
			((EditText) d.findViewById(ids[i])).setText(values[i]);
		d.findViewById(R.id.btnUpdate).performClick();
		waitFor(() -> dialogText().contains(app().getString(R.string.ur_shopping_item_updateded)));
		JSONObject eggs = items().getJSONObject(1);
		assertEquals("large eggs|6|pcs|4.5|Market|Omelette|SAVE1|true", eggs.getString("Item") + "|" + eggs.getString("Amount") + "|"
				+ eggs.getString("Unit") + "|" + eggs.getDouble("Cost") + "|" + eggs.getString("StoreLocation") + "|"
				+ eggs.getString("Recipe") + "|" + eggs.getString("Coupon") + "|" + eggs.getBoolean("Have"));
		clickInDialog("OK");
		// After confirming, the screen reloads, and waitForItems returns whatever fragment is in
		// the frame, which may be a new instance.
		MyShoppingListItem again = (MyShoppingListItem) waitForItems();
		// Sorted by name, "flour" comes before "large eggs", and the tick is kept.
		assertEquals(List.of("2 cup flour", "6 pcs large eggs [x]"), shown(again));

		// an amount ending in a dot is sent as a whole number; one the edit cannot read is answered with an error
		groupView(again, 1).findViewById(R.id.btn_edit).performClick();
		((EditText) dialog().findViewById(R.id.edt_amount)).setText("3.");
		// Group 1 is now flour; its amount "3." reaches the server as "3".
		dialog().findViewById(R.id.btnUpdate).performClick();
		waitFor(() -> dialogText().contains(app().getString(R.string.ur_shopping_item_updateded)));
		assertEquals("3", items().getJSONObject(0).getString("Amount"));
		clickInDialog("OK");
		again = (MyShoppingListItem) waitForItems();
		groupView(again, 1).findViewById(R.id.btn_edit).performClick();
		((EditText) dialog().findViewById(R.id.edt_amount)).setText(".");
		dialog().findViewById(R.id.btnUpdate).performClick();
		// An amount of "." is answered with an error and the stored amount stays "3".
		waitFor(() -> dialogText().contains(app().getString(R.string.something_went_wrong)));
		assertEquals("3", items().getJSONObject(0).getString("Amount"));
	}

	/** Ticking and unticking "have" is stored on the server for that item only. */
	@Test
	public void tickAndUntick() throws Exception {
		seed("2 cup flour", "3 eggs");
		int flourId = items().getJSONObject(0).getInt("Id");
		api("PUT", "/api/shopping/" + listId + "/shoppingitem/" + flourId, "{\"Cost\":2.5}");
		DBHelper db = new DBHelper(app());
		// A local list with the server's id is written so the tick can be checked against the
		// device copy too.
		db.insertOnlineShopingListTable(listId, EMAIL, "Weekend", "2999-01-01T00:00:00", "2999-01-01T00:00:00", false, "s");
		// localRow finds the device's own row id for the server list, which the local item rows
		// point to.
		int row = ShoppingListTest.localRow(db, listId);
		db.insertShopingItemFromServer(EMAIL, row, flourId, "flour", "2", "cup", "", "", "", "2.5", false, "s");
		MyShoppingListItem f = open();
		((CheckBox) groupView(f, 2).findViewById(R.id.titlecheckbox)).performClick();
		waitFor(() -> dialogText().contains(app().getString(R.string.ur_shopping_item_updateded)));
		assertEquals("flour|true", items().getJSONObject(0).getString("Item") + "|" + items().getJSONObject(0).getBoolean("Have"));
		Cursor local = db.getAllShopingItemData(EMAIL, row);
		local.moveToFirst();
		// Column 8 still holds "2.5" after the tick, so ticking keeps the stored cost.
		assertEquals("2.5", local.getString(8));
		clickInDialog("OK");
		f = (MyShoppingListItem) waitForItems();
		// Both rows are now ticked; eggs still sorts before flour.
		assertEquals(List.of("3 eggs [x]", "2 cup flour [x]"), shown(f));

		((CheckBox) groupView(f, 2).findViewById(R.id.titlecheckbox)).performClick();
		waitFor(() -> dialogText().contains(app().getString(R.string.ur_shopping_item_updateded)));
		// Unticking clears flour's Have, and the next check shows eggs' record untouched.
		assertFalse(items().getJSONObject(0).getBoolean("Have"));
		assertEquals("eggs", items().getJSONObject(1).getString("Item"));
	}

	/** Yes deletes the item on the server and its local copy. */
	@Test
	public void deleteItem() throws Exception {
		MyShoppingListItem f = openList("2 cup flour", "3 eggs");
		DBHelper db = new DBHelper(app());
		int flourId = items().getJSONObject(0).getInt("Id");
		db.insertOnlineShopingListTable(listId, EMAIL, "Weekend", "2999-01-01T00:00:00", "2999-01-01T00:00:00", false, "s");
		int row = ShoppingListTest.localRow(db, listId);
		db.insertShopingItemFromServer(EMAIL, row, flourId, "flour", "2", "cup", "", "", "", "", false, "s");
		db.insertShopingItemFromServer(EMAIL, row, 1, "eggs", "3", "", "", "", "", "", false, "s");

		groupView(f, 2).findViewById(R.id.btn_delete).performClick();
		clickInDialog("Yes");
		waitFor(() -> dialogText().contains(app().getString(R.string.shopping_list_item_deleted_successfully)));
		// The row disappears asynchronously after the dialog, hence a second wait.
		waitFor(() -> shown(f).equals(List.of("3 eggs [x]")));
		assertEquals(1, items().length());
		// Only the flour row is gone from the local copy, leaving the eggs row.
		assertEquals(1, db.getAllShopingItemData(EMAIL, row).getCount());
	}

	/** The order-by menu (name both ways, added) and the filter screen (store, Z-A). */
	@Test
	public void sortAndFilter() throws Exception {
		seed("2 cup flour", "3 eggs", "1 tsp salt");
		String[] stores = { "Market", "Bakery", "Corner" };
		for (int i = 0; i < 3; i++)
			api("PUT", "/api/shopping/" + listId + "/shoppingitem/" + items().getJSONObject(i).getInt("Id"), "{\"StoreLocation\":\"" + stores[i] + "\"}");
		MyShoppingListItem f = open();
		View menu = f.getView().findViewById(R.id.orderbyTv);
		menu.performClick();
		f.getView().findViewById(R.id.orderByAdded).performClick();
		// "Added" restores creation order.
		assertEquals(List.of("2 cup flour", "3 eggs [x]", "1 tsp salt"), shown(f));
		assertEquals("Added", ((TextView) menu).getText().toString());
		menu.performClick();
		f.getView().findViewById(R.id.orderByName).performClick();
		// The first name tap sorts ascending; tapping it again reverses to salt, flour, eggs.
		assertEquals(List.of("3 eggs [x]", "2 cup flour", "1 tsp salt"), shown(f));
		menu.performClick();
		f.getView().findViewById(R.id.orderByName).performClick();
		assertEquals(List.of("1 tsp salt", "2 cup flour", "3 eggs [x]"), shown(f));
		// After each resort rowSelections must still hold exactly one entry per group.
		assertEquals(groups(f), MyShoppingListItem.rowSelections.size());

		// The parent of btn_added holds the order-by choices, and texts reads its visible labels.
		View orderBy = (View) lists.filter(R.id.btn_added, R.id.btn_store_location).findViewById(R.id.btn_added).getParent();
		assertEquals("Added\nStore\n", texts(orderBy));
		// With those stores this is Market, Corner, Bakery order.
		assertEquals(List.of("2 cup flour", "1 tsp salt", "3 eggs [x]"), shown(f));
		assertEquals("Z-A", ((Button) lists.filter(R.id.btn_save).findViewById(R.id.btn_save)).getText().toString());
		assertEquals(List.of("1 tsp salt", "2 cup flour", "3 eggs [x]"), shown(f));
		assertEquals(groups(f), MyShoppingListItem.rowSelections.size());
	}

	/** Offline: add, filter, edit, delete and tick refuse with need_online_access; an item typed as the connection drops is kept on the device. */
	@Test
	public void offlineRefusals() throws Exception {
		MyShoppingListItem f = openList("3 eggs");
		String refusal = app().getString(R.string.need_online_access);
		f.getView().findViewById(R.id.btn_create).performClick();
		Dialog add = dialog();
		// The connection drops after the add dialog is already open, so the add itself is not
		// refused.
		online(false);
		field(add).setText("milk");
		click(add, "Add");
		clickInDialog("OK");
		// The item shows at once and is kept as a created row on the device, while the server
		// still holds only its one item.
		assertEquals(List.of("milk"), shown(f));
		assertEquals(1, new DBHelper(app()).getCreatedShopingItemData(EMAIL).getCount());
		assertEquals(1, items().length());
		View group = groupView(f, 0);
		// Each of these five controls must answer with need_online_access; OK closes the refusal
		// before the next control is tried.
		for (View v : new View[] { f.getView().findViewById(R.id.btn_create), f.getView().findViewById(R.id.btn_filter),
				group.findViewById(R.id.btn_edit), group.findViewById(R.id.btn_delete), group.findViewById(R.id.titlecheckbox) }) {
			v.performClick();
			assertTrue(dialogText().contains(refusal));
			clickInDialog("OK");
		}
		// The refused tick left the server's Have false.
		assertFalse(items().getJSONObject(0).getBoolean("Have"));

		// back online, the rows made on the device sort and filter like the others
		online(true);
		f.getView().findViewById(R.id.orderbyTv).performClick();
		f.getView().findViewById(R.id.orderByName).performClick();
		assertEquals(groups(f), MyShoppingListItem.rowSelections.size());
		lists.filter();
		assertEquals(groups(f), MyShoppingListItem.rowSelections.size());
	}

	// ---- helpers

	MyShoppingListItem openList(String... items) throws Exception {
		seed(items);
		return open();
	}

	/** Signs in and puts a list "Weekend" with these items on the stand-in; the second item is ticked. */
	void seed(String... items) throws Exception {
		// signIn signs in a paid account; the lists helpers work through lists.main.
		lists.main = signIn();
		// create returns the new list's server id, used in every later path.
		listId = create("Weekend");
		for (String item : items)
			api("POST", "/api/shopping/" + listId + "/shoppingitem?fromText=true", "{\"Item\":\"" + item + "\"}");
		// Ticking needs at least two items; index 1 is the second in creation order.
		if (items.length > 1)
			api("PUT", "/api/shopping/" + listId + "/shoppingitem/" + items().getJSONObject(1).getInt("Id"), "{\"Have\":true}");
	}

	/** Opens the list from the lists screen (carousel page 2). */
	MyShoppingListItem open() throws Exception {
		ShoppingListTest.row(lists.openLists(), 0).performClick();
		return (MyShoppingListItem) waitForItems();
	}

	/** Waits until the list screen in the frame has loaded its items. */
	android.support.v4.app.Fragment waitForItems() throws Exception {
		// The adapter is null until the items have loaded, so all three conditions are needed
		// before the fragment is usable.
		waitFor(() -> lists.current() instanceof MyShoppingListItem && lists.current().getView() != null
				&& expandable(lists.current()).getExpandableListAdapter() != null);
		return lists.current();
	}

	JSONArray items() throws Exception {
		// The items are nested under Result.ShoppingItems in the answer.
		return api("GET", "/api/shopping/" + listId + "/shoppingitem", null).getJSONObject("Result").getJSONArray("ShoppingItems");
	}

	static ExpandableListView expandable(android.support.v4.app.Fragment f) {
		return (ExpandableListView) f.getView().findViewById(R.id.listView_title);
	}

	static int groups(android.support.v4.app.Fragment f) {
		return expandable(f).getExpandableListAdapter().getGroupCount();
	}

	static View groupView(android.support.v4.app.Fragment f, int i) {
		return expandable(f).getExpandableListAdapter().getGroupView(i, false, null, expandable(f));
	}

	static boolean ticked(android.support.v4.app.Fragment f, int i) {
		return ((CheckBox) groupView(f, i).findViewById(R.id.titlecheckbox)).isChecked();
	}

	/** The item rows as shown, "[x]" marking a ticked one (the blank first row is left out). */
	static List<String> shown(android.support.v4.app.Fragment f) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < groups(f); i++) {
			// Whitespace runs are collapsed to single spaces so that a title spread over several
			// lines compares as one string; the blank row gives an empty string and is skipped.
			String t = ((TextView) groupView(f, i).findViewById(R.id.titleTv)).getText().toString().replaceAll("\\s+", " ").trim();
			if (!t.isEmpty())
				out.add(ticked(f, i) ? t + " [x]" : t);
		}
		return out;
	}

	static String text(Dialog d, int id) {
		return ((EditText) d.findViewById(id)).getText().toString();
	}

	static void click(Dialog d, String label) {
		List<View> found = new ArrayList<>();
		// findViewsWithText takes an ArrayList<View>, hence the cast through a wildcard list.
		d.getWindow().getDecorView().findViewsWithText((ArrayList<View>) (ArrayList<?>) found, label, View.FIND_VIEWS_WITH_TEXT);
		// Matches can include non-button views carrying the same text; only the first Button is
		// clicked.
		for (View v : found)
			if (v instanceof Button) {
				v.performClick();
				return;
			}
		throw new AssertionError("no button " + label);
	}
}
