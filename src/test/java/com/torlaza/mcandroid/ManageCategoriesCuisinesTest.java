/*
 * Tests the category and cuisine lists opened from Settings: adding, renaming, deleting and
 * sorting, plus refusals for system rows and offline use. Setup and checks go straight to the stub
 * server through http, which sends the stored auth token, so names and idOf read the server's
 * lists rather than the screen. Row views are rebuilt with the adapter's getView each time they
 * are needed, so each click acts on a view made from current data. The tests rely on the server's
 * starting lists: nine categories, among them Desserts, Soups and Appetizers, and eight cuisines,
 * among them American, Indian, Italian and Thai.
 */
package com.torlaza.mcandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Categories and cuisines managed from Settings (HomeFragment → FragmentSetting). */
public class ManageCategoriesCuisinesTest extends ServerTestBase {

	@Test
	public void categoriesAddRenameDeleteSortAndShowRecipes() throws Exception {
		MainFragmentActivity main = signIn();
		// The cake is linked to Desserts through the category endpoint; the soup gets no category,
		// so the Desserts row must count exactly one recipe.
		int desserts = idOf("category", "Desserts");
		int cake = newRecipe("Plum cake");
		newRecipe("Tomato soup");
		http("PUT", "/api/recipe/" + cake + "/category", "[{\"Id\":" + desserts + ",\"Name\":\"Desserts\"}]");
		openFromSettings(main, R.id.categorylayout);

		View dessertsRow = row(main, "Desserts");
		// In these rows tv_date holds the recipe count; the edit button on the Desserts row must
		// be GONE.
		assertEquals("1", ((TextView) dessertsRow.findViewById(R.id.tv_date)).getText().toString());
		assertEquals(View.GONE, dessertsRow.findViewById(R.id.btn_edit).getVisibility());

		// add through btn_create
		main.findViewById(R.id.btn_create).performClick();
		type("Holiday");
		clickInDialog("Add");
		waitFor(() -> dialogText().contains(app().getString(R.string.category_created_successfully)));
		assertTrue(names("category").contains("Holiday"));
		// The nine starting categories plus Holiday give ten rows.
		assertEquals(10, list(main).getAdapter().getCount());

		// rename through the row's edit button
		row(main, "Holiday").findViewById(R.id.btn_edit).performClick();
		type("Feasts");
		clickInDialog(app().getString(R.string.update));
		waitFor(() -> dialogText().contains(app().getString(R.string.category_upated_successfully)));
		assertTrue(names("category").contains("Feasts"));
		assertFalse(names("category").contains("Holiday"));

		// delete through long press and the top bar
		row(main, "Feasts").performLongClick();
		main.findViewById(R.id.LinearLayoutDelete).performClick();
		// The long press selects the row, and the top-bar delete names that row in its
		// confirmation.
		assertTrue(dialogText().contains("Click 'Yes' to Delete 'Feasts'!"));
		clickInDialog("Yes");
		waitFor(() -> dialogText().contains(app().getString(R.string.category_deleted_successfully)));
		assertFalse(names("category").contains("Feasts"));
		assertEquals(9, list(main).getAdapter().getCount());
		// the deleted row is no longer picked
		main.findViewById(R.id.LinearLayoutDelete).performClick();
		// Pressing delete again must report that no row is selected, which shows the selection was
		// cleared along with the row.
		assertTrue(dialogText().contains("A row must be selected."));
		clickInDialog("Cancel");

		// sort Z-A through the filter screen
		main.findViewById(R.id.btn_filter).performClick();
		Intent filter = nextStarted();
		assertTrue(filter.getBooleanExtra("fromCategoryList", false));
		// The filter screen is started by hand from the intent the button queued; main is paused
		// first and resumed after the filter finishes, and the list is expected to be re-sorted
		// once main resumes.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
		FilterActivity f = start(filter);
		// Saving and applying the filter's default choice must give a Z-A order: Soups first and
		// Appetizers at index 8, the last of the nine rows.
		f.findViewById(R.id.btn_save).performClick();
		f.findViewById(R.id.btn_apply).performClick();
		assertTrue(f.isFinishing());
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
		waitFor(() -> "Soups".equals(rowName(list(main), 0)));
		assertEquals("Appetizers", rowName(list(main), 8));

		// a tap on a category shows its recipes
		row(main, "Desserts").performClick();
		// Tapping the row replaces the list with a recipe grid; the wait holds until the grid
		// shows exactly one item, Plum cake, because the soup has no category.
		waitFor(() -> {
			GridView grid = main.findViewById(R.id.gridView_title);
			return grid != null && grid.getAdapter() != null && grid.getAdapter().getCount() == 1
					&& "Plum cake".equals(((Map<?, ?>) grid.getAdapter().getItem(0)).get("name"));
		});
		// The chosen category is also kept in static fields of ConfigFIle, which must hold the
		// tapped row's id and name.
		assertEquals(desserts, ConfigFIle.catId);
		assertEquals("Desserts", ConfigFIle.categoryName);
	}

	@Test
	public void cuisinesAddSortRenameDelete() throws Exception {
		MainFragmentActivity main = signIn();
		int thai = idOf("cuisine", "Thai"), indian = idOf("cuisine", "Indian");
		// Ten recipes go to Thai and two to Indian, so the two cuisines can be told apart when
		// sorted by count.
		for (int i = 0; i < 12; i++)
			http("POST", "/api/recipe", "{\"Name\":\"Curry " + i + "\",\"Cuisine\":{\"Id\":" + (i < 10 ? thai : indian) + "}}");
		openFromSettings(main, R.id.cuisineslayout);
		// There are eight cuisines before any is added.
		assertEquals(8, list(main).getAdapter().getCount());

		// add through btn_create and its own dialog: a name outside Latin-1 arrives unchanged
		main.findViewById(R.id.btn_create).performClick();
		assertTrue(dialogText().contains("Name Your New Cuisine"));
		type("Japanese 和食");
		// The cuisine dialog has its own btn_save instead of a labelled dialog button, so it is
		// pressed by id.
		dialog().findViewById(R.id.btn_save).performClick();
		waitFor(() -> dialogText().contains(app().getString(R.string.cuisine_created_successfully)));
		assertTrue(names("cuisine").contains("Japanese 和食"));

		// header sorts: name A-Z then Z-A, count as numbers ascending then descending
		main.findViewById(R.id.tv_name).performClick();
		assertEquals("American", rowName(list(main), 0));
		main.findViewById(R.id.tv_name).performClick();
		assertEquals("Thai", rowName(list(main), 0));
		// Counts compare as numbers: in ascending order, Indian with 2 is at index 7 and Thai with
		// 10 at index 8, the last of nine rows; compared as text, "10" would come before "2".
		main.findViewById(R.id.tv_count).performClick();
		assertEquals("Indian", rowName(list(main), 7));
		assertEquals("Thai", rowName(list(main), 8));
		assertEquals("10", ((TextView) row(main, "Thai").findViewById(R.id.tv_date)).getText().toString());
		main.findViewById(R.id.tv_count).performClick();
		assertEquals("Thai", rowName(list(main), 0));

		// rename through long press and the top bar: the pressed row, not the last one
		row(main, "Japanese 和食").performLongClick();
		main.findViewById(R.id.LinearLayoutEdit).performClick();
		EditText name = dialog().findViewById(R.id.edt_Item);
		assertEquals("Japanese 和食", name.getText().toString());
		name.setText("Japanese 和食 — Tokyo");
		dialog().findViewById(R.id.btn_save).performClick();
		waitFor(() -> dialogText().contains(app().getString(R.string.cuisine_upated_successfully)));
		assertTrue(names("cuisine").contains("Japanese 和食 — Tokyo"));
		// Thai must still be there, so the rename changed only the chosen cuisine.
		assertTrue(names("cuisine").contains("Thai"));

		// after a rotation, delete through the row's delete button
		MainFragmentActivity rotated = rotate(main);
		row(rotated, "Japanese 和食 — Tokyo").findViewById(R.id.btn_delete).performClick();
		assertTrue(dialogText().contains(app().getString(R.string.delete_cuisine)));
		clickInDialog(app().getString(R.string.yes));
		waitFor(() -> dialogText().contains(app().getString(R.string.cuisine_deleted_successfully)));
		assertFalse(names("cuisine").contains("Japanese 和食 — Tokyo"));
		// Once the renamed row is deleted, the eight starting cuisines remain.
		assertEquals(8, list(rotated).getAdapter().getCount());
		// the deleted row is no longer picked
		rotated.findViewById(R.id.LinearLayoutDelete).performClick();
		assertTrue(dialogText().contains("A row must be selected."));
	}

	@Test
	public void categoryMistakes() throws Exception {
		MainFragmentActivity main = signIn();
		openFromSettings(main, R.id.categorylayout);

		// Pressing Add with an empty name must show please_enter_Item.
		main.findViewById(R.id.btn_create).performClick();
		clickInDialog("Add");
		assertTrue(dialogText().contains(app().getString(R.string.please_enter_Item)));
		clickInDialog(app().getString(R.string.ok));

		// With no long-pressed row, the top-bar edit is refused.
		main.findViewById(R.id.LinearLayoutEdit).performClick();
		assertTrue(dialogText().contains("A row must be selected."));
		clickInDialog("Cancel");

		// system rows: top-bar edit answers api_error, top-bar delete a toast; nothing is sent
		row(main, "Desserts").performLongClick();
		main.findViewById(R.id.LinearLayoutEdit).performClick();
		dialog().findViewById(R.id.btn_save).performClick();
		assertTrue(dialogText().contains(app().getString(R.string.api_error)));
		clickInDialog(app().getString(R.string.ok));
		main.findViewById(R.id.LinearLayoutDelete).performClick();
		clickInDialog("Yes");
		assertEquals("Can't delete this category.", ShadowToast.getTextOfLatestToast());
		// The server must still list Desserts after both refusals.
		assertTrue(names("category").contains("Desserts"));

		// When offline, the top-bar delete is refused with an offline message. Going back and
		// pressing the categories entry then asks for online access.
		online(false);
		main.findViewById(R.id.LinearLayoutDelete).performClick();
		assertTrue(dialogText().contains("You are currently offline. Categories can only be deleted in online mode."));
		clickInDialog("OK");
		main.findViewById(R.id.btn_back).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		main.findViewById(R.id.categorylayout).performClick();
		assertTrue(dialogText().contains(app().getString(R.string.need_online_access)));
	}

	@Test
	public void cuisineMistakes() throws Exception {
		MainFragmentActivity main = signIn();
		openFromSettings(main, R.id.cuisineslayout);

		main.findViewById(R.id.btn_create).performClick();
		// Saving an empty cuisine name must show please_enter_cuisine_name.
		dialog().findViewById(R.id.btn_save).performClick();
		assertTrue(dialogText().contains(app().getString(R.string.please_enter_cuisine_name)));
		clickInDialog(app().getString(R.string.ok));

		main.findViewById(R.id.LinearLayoutDelete).performClick();
		assertTrue(dialogText().contains("A row must be selected."));
		clickInDialog("Cancel");

		// Italian is a system cuisine: editing and deleting it are refused with toasts, and it
		// stays on the server.
		row(main, "Italian").performLongClick();
		main.findViewById(R.id.LinearLayoutEdit).performClick();
		dialog().findViewById(R.id.btn_save).performClick();
		assertEquals("Sorry! You can't edit system cuisine.", ShadowToast.getTextOfLatestToast());
		main.findViewById(R.id.LinearLayoutDelete).performClick();
		clickInDialog("Yes");
		assertEquals("Can't delete this cuisine.", ShadowToast.getTextOfLatestToast());
		assertTrue(names("cuisine").contains("Italian"));

		// connection lost while the add dialog is open: the code answers api_error and sends nothing
		main.findViewById(R.id.btn_create).performClick();
		type("Fusion");
		online(false);
		dialog().findViewById(R.id.btn_save).performClick();
		assertTrue(dialogText().contains(app().getString(R.string.api_error)));
		assertFalse(names("cuisine").contains("Fusion"));
		clickInDialog(app().getString(R.string.ok));

		main.findViewById(R.id.LinearLayoutDelete).performClick();
		assertTrue(dialogText().contains("You are currently offline. Cuisines can only be deleted in online mode."));
		clickInDialog("OK");
		// The edit button on Italian's row is INVISIBLE, while on Desserts it was GONE; both tests
		// expect system rows to keep edit out of reach.
		assertEquals(View.INVISIBLE, row(main, "Italian").findViewById(R.id.btn_edit).getVisibility());
	}

	// --- helpers ---

	private static void openFromSettings(MainFragmentActivity main, int entry) throws Exception {
		// Idling after the Settings click makes sure FragmentSetting is attached before its entry
		// is looked up by id; the wait then holds until the list has at least one row.
		main.findViewById(R.id.linearLayout_settings).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		main.findViewById(entry).performClick();
		waitFor(() -> list(main) != null && list(main).getAdapter() != null && list(main).getAdapter().getCount() > 0);
	}

	private static ListView list(MainFragmentActivity main) {
		return main.findViewById(R.id.listView_title);
	}

	private static String rowName(ListView lv, int i) {
		// Passing null as convertView asks the adapter to build a new row for position i, so the
		// name comes from current data and not from a reused view.
		View v = lv.getAdapter().getView(i, null, lv);
		return ((TextView) v.findViewById(R.id.tv_name)).getText().toString();
	}

	/** The row the app's adapter builds for this name. */
	private static View row(MainFragmentActivity main, String name) {
		ListView lv = list(main);
		// Returns a freshly built view for the first row whose name matches; a click on it reaches
		// the listeners the adapter set on that view.
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (name.equals(rowName(lv, i)))
				return lv.getAdapter().getView(i, null, lv);
		throw new AssertionError("no row " + name);
	}

	/** Types into the text field of the dialog shown last. */
	private static void type(String text) {
		// The first EditText found in the dialog's view tree gets the text; if the dialog has
		// none, get(0) throws.
		List<EditText> found = new ArrayList<>();
		edits(dialog().getWindow().getDecorView(), found);
		found.get(0).setText(text);
	}

	/**
	 * Depth-first, visiting v before its children, so found holds the fields in layout order from
	 * the top.
	 */
	private static void edits(View v, List<EditText> found) {
		if (v instanceof EditText)
			found.add((EditText) v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				edits(((ViewGroup) v).getChildAt(i), found);
	}

	private static String http(String method, String path, String body) throws Exception {
		// The request carries the token that sign-in stored under "auth"; the whole response body
		// is read and decoded as UTF-8, so names beyond Latin-1 come back unchanged.
		return new String(send(prefs().getString("auth", ""), method, path, body).getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	private static int newRecipe(String name) throws Exception {
		// The server wraps the created recipe in "Result"; its "Id" is returned for linking. The
		// name is placed in the JSON as it is, so it must need no escaping.
		return new JSONObject(http("POST", "/api/recipe", "{\"Name\":\"" + name + "\"}")).getJSONObject("Result").getInt("Id");
	}

	/** Names the stand-in lists for the signed-in user (path "category" or "cuisine"). */
	private static List<String> names(String path) throws Exception {
		// GET /api/category or /api/cuisine answers with objects under "Result"; their Name values
		// are collected in the server's order.
		JSONArray a = new JSONObject(http("GET", "/api/" + path, null)).getJSONArray("Result");
		List<String> names = new ArrayList<>();
		for (int i = 0; i < a.length(); i++)
			names.add(a.getJSONObject(i).getString("Name"));
		return names;
	}

	/**
	 * Returns the Id of the first entry whose name matches exactly; if none matches, the test
	 * fails.
	 */
	private static int idOf(String path, String name) throws Exception {
		JSONArray a = new JSONObject(http("GET", "/api/" + path, null)).getJSONArray("Result");
		for (int i = 0; i < a.length(); i++)
			if (a.getJSONObject(i).getString("Name").equals(name))
				return a.getJSONObject(i).getInt("Id");
		throw new AssertionError("no " + path + " " + name);
	}
}
