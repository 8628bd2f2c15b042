package com.torlaza.mcandroid;

import static com.torlaza.mcandroid.ShoppingListTest.api;
import static com.torlaza.mcandroid.ShoppingListTest.create;
import static com.torlaza.mcandroid.ShoppingListTest.offline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.raltaria.database.DBHelper;

/** J52: the recipe detail's "existing list" chooser adds the recipe's ingredients to a chosen list. */
public class AddListActivityTest extends ServerTestBase {

	@Test
	public void addIngredientsToChosenList() throws Exception {
		openRecipe();
		create("Weekend");
		int party = create("Party");
		AddListActivity chooser = chooser();
		waitFor(() -> rows(chooser).getAdapter() != null && rows(chooser).getAdapter().getCount() == 2);
		chooser.findViewById(R.id.btn_done).performClick();
		assertEquals("Please select shopping list.", ShadowToast.getTextOfLatestToast());

		rows(chooser).getAdapter().getView(1, null, rows(chooser)).performClick();
		chooser.findViewById(R.id.btn_done).performClick();
		waitFor(() -> items(party).length() == 2 && chooser.isFinishing());
		assertEquals("Item added successfully", ShadowToast.getTextOfLatestToast());
		assertEquals("2|cup|flour", line(items(party), 0));
		assertEquals("3||eggs", line(items(party), 1));
	}

	/** Offline the lists come from the device and the ingredients are kept there for later. */
	@Test
	public void offlineAddsToLocalList() throws Exception {
		openRecipe();
		DBHelper db = new DBHelper(app());
		db.insertCreateShopingListTable(EMAIL, "Camping", "2024-05-01T08:00:00", "2024-05-01T08:00:00", false, "c");
		offline();
		AddListActivity chooser = chooser();
		assertEquals(1, rows(chooser).getAdapter().getCount());
		rows(chooser).getAdapter().getView(0, null, rows(chooser)).performClick();
		chooser.findViewById(R.id.btn_done).performClick();
		assertEquals("Item added successfully", ShadowToast.getTextOfLatestToast());
		Cursor c = db.getCreatedShopingItemData(EMAIL);
		assertEquals(2, c.getCount());
		c.moveToFirst();
		assertEquals("2.0 cup flour", c.getString(2));
	}

	/** A recipe with two ingredients, opened in RecipeDetail as My Recipes opens it. */
	void openRecipe() throws Exception {
		signIn();
		int id = api("POST", "/api/recipe", "{\"Name\":\"Pancakes\"}").getJSONObject("Result").getInt("Id");
		api("PUT", "/api/recipe/" + id + "/ingredient", "[{\"Code\":\"I\",\"IngredientText\":\"flour\",\"DecimalAmount\":2,\"Unit\":\"cup\",\"LineNumber\":1},"
				+ "{\"Code\":\"I\",\"IngredientText\":\"eggs\",\"DecimalAmount\":3,\"Unit\":\"\",\"LineNumber\":2}]");
		Intent in = new Intent(app(), RecipeDetail.class);
		in.putExtra("id", id);
		in.putExtra("name", "Pancakes");
		in.putExtra("identifier", "recipe");
		start(in);
		waitFor(() -> RecipeDetail.ingredientList != null && RecipeDetail.ingredientList.size() == 2);
	}

	/** The chooser, started as the recipe detail's "existing list" choice starts it. */
	AddListActivity chooser() {
		Intent in = new Intent(app(), AddListActivity.class);
		in.putExtra("auth", prefs().getString("auth", ""));
		return start(in);
	}

	static ListView rows(AddListActivity a) {
		return (ListView) a.findViewById(R.id.listView_title);
	}

	static JSONArray items(int listId) throws Exception {
		return api("GET", "/api/shopping/" + listId + "/shoppingitem", null).getJSONObject("Result").getJSONArray("ShoppingItems");
	}

	static String line(JSONArray items, int i) throws Exception {
		return items.getJSONObject(i).getString("Amount") + "|" + items.getJSONObject(i).getString("Unit") + "|" + items.getJSONObject(i).getString("Item");
	}
}
