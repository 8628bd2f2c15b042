/*
 * Robolectric tests for adding a recipe's ingredients to an existing shopping list. openRecipe
 * creates a server recipe of a subtitle, two ingredients and a text line and opens it in
 * RecipeDetail. chooser walks the detail's top menu to AddListActivity, and rows, items and line
 * read the chooser's list and the server's stored items. The cases cover online lists, a
 * device-only list while offline, and a list picked offline but sent once back online. A last test
 * drives the same menu's scale and print entries.
 */
package com.torlaza.mcandroid;

import static com.torlaza.mcandroid.ShoppingListTest.api;
import static com.torlaza.mcandroid.ShoppingListTest.create;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import com.raltaria.database.DBHelper;

/** The recipe detail's top menu "existing list" chooser adds the recipe's ingredients to a chosen list. */
public class AddListActivityTest extends ServerTestBase {

	@Test
	public void addIngredientsToChosenList() throws Exception {
		RecipeDetail d = openRecipe();
		create("Weekend");
		int party = create("Party");
		AddListActivity chooser = chooser(d);
		// The chooser fills its list asynchronously, so the test waits until both created lists
		// are rows.
		waitFor(() -> rows(chooser).getAdapter() != null && rows(chooser).getAdapter().getCount() == 2);
		chooser.findViewById(R.id.btn_done).performClick();
		// Done with no row selected only shows this toast and leaves the chooser open.
		assertEquals("Please select shopping list.", ShadowToast.getTextOfLatestToast());

		// Row 1 is Party, the second list created; clicking a freshly made row view selects it.
		rows(chooser).getAdapter().getView(1, null, rows(chooser)).performClick();
		chooser.findViewById(R.id.btn_done).performClick();
		waitFor(() -> items(party).length() == 2 && chooser.isFinishing());
		assertEquals("Item added successfully", ShadowToast.getTextOfLatestToast());
		assertEquals("2|cup|flour", line(items(party), 0));
		// eggs was stored with an empty Unit, hence the two bars in a row.
		assertEquals("3||eggs", line(items(party), 1));
	}

	/** Offline the lists come from the device and the ingredients are kept there for later. */
	@Test
	public void offlineAddsToLocalList() throws Exception {
		RecipeDetail d = openRecipe();
		DBHelper db = new DBHelper(app());
		// A list kept only on the device, so it can appear in the chooser while offline.
		db.insertCreateShopingListTable(EMAIL, "Camping", "2024-05-01T08:00:00", "2024-05-01T08:00:00", false, "c");
		online(false);
		AddListActivity chooser = chooser(d);
		// Offline the rows come from the device, so the one local list is the only row.
		assertEquals(1, rows(chooser).getAdapter().getCount());
		rows(chooser).getAdapter().getView(0, null, rows(chooser)).performClick();
		chooser.findViewById(R.id.btn_done).performClick();
		assertEquals("Item added successfully", ShadowToast.getTextOfLatestToast());
		Cursor c = db.getCreatedShopingItemData(EMAIL);
		assertEquals(2, c.getCount());
		c.moveToFirst();
		// Offline each ingredient is stored as one string of amount, unit and text, with the
		// amount as a double: 2 becomes 2.0.
		assertEquals("2.0 cup flour", c.getString(2));
	}

	/** Lists read from the device while offline; done once back online posts to the chosen list's server id. */
	@Test
	public void offlineChoiceSentOnline() throws Exception {
		RecipeDetail d = openRecipe();
		create("Weekend");
		int party = create("Party");
		// The device copy of Party carries Party's server id; that id is what lets a row picked
		// offline post to the server list.
		new DBHelper(app()).insertOnlineShopingListTable(party, EMAIL, "Party", "2024-05-01T08:00:00", "2024-05-01T08:00:00", false, "s");
		online(false);
		AddListActivity chooser = chooser(d);
		rows(chooser).getAdapter().getView(0, null, rows(chooser)).performClick();
		// Connectivity returns before done is tapped, so the add goes to the server, not the
		// device.
		online(true);
		chooser.findViewById(R.id.btn_done).performClick();
		waitFor(() -> items(party).length() == 2 && chooser.isFinishing());
	}

	/** The top menu's own scale panel and print item (the bottom buttons go through ScaleActivity and a WebView). */
	@Test
	@Config(shadows = RecipeDetailTest.PrintRecorder.class)
	public void topMenuScalesAndPrints() throws Exception {
		signIn();
		int id = RecipeDetailTest.bananaBread();
		RecipeDetail d = RecipeDetailTest.open(id, "Banana bread");
		menu(d, R.id.LinearLayoutDelete); // "Scale recipe"
		// The scale panel opens with the recipe's current servings.
		assertEquals("4", ((EditText) d.findViewById(R.id.servingEditText)).getText().toString());
		((EditText) d.findViewById(R.id.scaletoEditText)).setText("8");
		d.findViewById(R.id.submitbtn).performClick();
		waitFor(() -> dialogText().contains(app().getString(R.string.scale_save)));
		clickInDialog("OK");
		assertEquals("8", RecipeDetailTest.stored(id).getString("Servings"));
		// Scaling 4 to 8 servings is a factor of 8 / 4 = 2, so every ingredient amount is doubled
		// before it is stored.
		assertEquals("I 4.0 cup flour", RecipeDetailTest.storedIngredients(id).get(1));

		menu(d, R.id.LinearLayoutPrint);
		assertTrue(dialogText().contains("Are you sure you want to print this recipe?"));
		clickInDialog("Yes");
		// PrintRecorder captures the print job started after the Yes answer.
		assertTrue(RecipeDetailTest.PrintRecorder.jobName.endsWith("Hello.pdf"));
	}

	/** A recipe with two ingredients between a subtitle and a text line, opened in RecipeDetail as My Recipes opens it. */
	RecipeDetail openRecipe() throws Exception {
		signIn();
		// The new recipe's id comes back under Result.Id and addresses its ingredient list below.
		int id = api("POST", "/api/recipe", "{\"Name\":\"Pancakes\"}").getJSONObject("Result").getInt("Id");
		api("PUT", "/api/recipe/" + id + "/ingredient", "[{\"Code\":\"S\",\"IngredientText\":\"For the batter\",\"LineNumber\":0},"
				+ "{\"Code\":\"I\",\"IngredientText\":\"flour\",\"DecimalAmount\":2,\"Unit\":\"cup\",\"LineNumber\":1},"
				+ "{\"Code\":\"I\",\"IngredientText\":\"eggs\",\"DecimalAmount\":3,\"Unit\":\"\",\"LineNumber\":2},"
				+ "{\"Code\":\"T\",\"IngredientText\":\"Serve warm\",\"LineNumber\":3}]");
		Intent in = new Intent(app(), RecipeDetail.class);
		in.putExtra("id", id);
		in.putExtra("name", "Pancakes");
		in.putExtra("identifier", "recipe");
		RecipeDetail d = start(in);
		// ingredientList is static and filled asynchronously; four entries (S, I, I, T) mean the
		// detail has finished loading.
		waitFor(() -> RecipeDetail.ingredientList != null && RecipeDetail.ingredientList.size() == 4);
		return d;
	}

	/** The chooser, reached through the detail's top menu: more → Add to shopping list → existing list. */
	AddListActivity chooser(RecipeDetail d) {
		menu(d, R.id.LinearLayoutAddtoShoping);
		// Tapping the menu item hides the top menu again.
		assertEquals(View.GONE, d.findViewById(R.id.linearLayoutTop).getVisibility());
		dialog().findViewById(R.id.tv_existing_list).performClick();
		// Picking the existing-list option closes the add-to-list dialog before the chooser
		// starts.
		assertEquals(null, dialog());
		// The chooser is built from the intent the detail started, not launched directly.
		return start(nextStarted());
	}

	/** Opens the detail's top menu and taps this item. */
	static void menu(RecipeDetail d, int item) {
		d.findViewById(R.id.header_more_icon).performClick();
		// The item can only be tapped once the more icon has opened the menu.
		assertEquals(View.VISIBLE, d.findViewById(R.id.linearLayoutTop).getVisibility());
		d.findViewById(item).performClick();
	}

	static ListView rows(AddListActivity a) {
		return (ListView) a.findViewById(R.id.listView_title);
	}

	static JSONArray items(int listId) throws Exception {
		// Reads the list's items back from the server, so the assertions see what was actually
		// stored.
		return api("GET", "/api/shopping/" + listId + "/shoppingitem", null).getJSONObject("Result").getJSONArray("ShoppingItems");
	}

	static String line(JSONArray items, int i) throws Exception {
		return items.getJSONObject(i).getString("Amount") + "|" + items.getJSONObject(i).getString("Unit") + "|" + items.getJSONObject(i).getString("Item");
	}
}
