/*
 * Robolectric tests of the My Recipes fragment, opened by tapping carousel page 1, with data
 * seeded over StubServer's HTTP API. api sends a request with the signed-in user's stored "auth"
 * token and returns the answer's Result; recipe, row, picture and storedNames build on it to
 * create data and read it back. The tests cover list and grid browsing with paging, search, filter
 * and sort through RecipeFilterActivity, deleting, refusals while offline, and leaving while a
 * load is in flight. names and rowOf read the adapter or the laid-out rows, and backTo brings an
 * activity back to the front so that it reloads.
 */
package com.torlaza.mcandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torlaza.mcandroid.carousel.ItemFragment;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

/** My Recipes, opened from carousel page 1. */
public class MyRecipesTest extends ServerTestBase {

	/** Calls the stand-in as the signed-in user; returns the answer's Result. */
	static Object api(String method, String path, Object body) throws Exception {
		// The token comes from the app's preferences, so the call acts as the signed-in user only
		// after a sign-in has stored it; without one an empty token is sent.
		HttpURLConnection c = send(prefs().getString("auth", ""), method, path, body == null ? null : body.toString());
		// getInputStream throws for an HTTP error status, and opt gives null when the answer has
		// no Result.
		return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).opt("Result");
	}

	/** A recipe with these highlights (the name, then JSON key/value pairs); returns its id. */
	static int recipe(String name, Object... kv) throws Exception {
		// Every recipe gets "4" servings, which the detail and scaling tests start from.
		JSONObject b = new JSONObject().put("Name", name).put("Servings", "4");
		// kv alternates key and value: recipe("X", "Yield", "2") puts Yield = "2"; an odd length
		// throws on kv[i + 1], and a key that is not a String throws ClassCastException.
		for (int i = 0; i < kv.length; i += 2)
			b.put((String) kv[i], kv[i + 1]);
		// The answer's Result must be a JSONObject holding the new recipe's Id.
		return ((JSONObject) api("POST", "/api/recipe", b)).getInt("Id");
	}

	static JSONObject picture() throws Exception {
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// A blank 8×8 RGB image encoded as JPEG, so the grid and detail screen have a real picture
		// to decode.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
		// The picture travels as Base64 text in Contents, under a file name.
		return new JSONObject().put("Name", "p.jpg").put("Contents", Base64.getEncoder().encodeToString(jpeg.toByteArray()));
	}

	/** The {Id, Name} of the stand-in's row of that name under GET path. */
	static JSONObject row(String path, String name) throws Exception {
		// The first row whose Name matches exactly is used; if none matches, an AssertionError
		// names the path.
		JSONArray rows = (JSONArray) api("GET", path, null);
		for (int i = 0; i < rows.length(); i++)
			if (rows.getJSONObject(i).getString("Name").equals(name))
				return new JSONObject().put("Id", rows.getJSONObject(i).getInt("Id")).put("Name", name);
		throw new AssertionError("no " + name + " in " + path);
	}

	/** The names of the user's recipes on the stand-in. */
	static List<String> storedNames() throws Exception {
		// If Result is not a JSONArray, the instanceof test ends the loop at once and the list
		// comes back empty.
		Object rows = api("GET", "/api/recipe?itemSort=0", null);
		List<String> names = new ArrayList<>();
		for (int i = 0; rows instanceof JSONArray && i < ((JSONArray) rows).length(); i++)
			names.add(((JSONArray) rows).getJSONObject(i).getString("Name"));
		return names;
	}

	/** waitFor, letting the fake clock run too: the picture loader hands on its results after a delay. */
	static void waitWithClock(Callable<Boolean> condition) throws Exception {
		waitFor(() -> {
			// Each poll moves the paused main looper's clock on by 100 ms, so posts delayed by the
			// picture loader run; a plain idle would run only tasks already due.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return condition.call();
		});
	}

	static void tapPage1(MainFragmentActivity main) {
		for (Fragment f : main.getSupportFragmentManager().getFragments())
			if (f instanceof ItemFragment && f.getArguments().getInt("position") == 1 && f.getView() != null)
				f.getView().findViewById(R.id.btn_view).performClick();
	}

	/** Taps the button of carousel page 1 and waits for the first page of recipes. */
	static FragmentMyRecipes openMyRecipes(MainFragmentActivity main) throws Exception {
		tapPage1(main);
		// No dialog and FragmentMyRecipes in the frame together mean the first page has loaded and
		// its progress dialog has closed.
		waitFor(() -> dialog() == null && main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof FragmentMyRecipes);
		return (FragmentMyRecipes) main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
	}

	/** The names the list (or grid) holds, in order. */
	static List<String> names(AbsListView list) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			names.add(((java.util.Map<?, ?>) list.getAdapter().getItem(i)).get("name").toString());
		return names;
	}

	/** The row or cell the list (or grid) shows for that name. */
	static View rowOf(AbsListView list, String name) {
		// Pending layout runs first; only laid-out children are searched, so a row scrolled off
		// the screen ends in the AssertionError.
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < list.getChildCount(); i++)
			if (((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString().equals(name))
				return list.getChildAt(i);
		throw new AssertionError("no row " + name);
	}

	/** A row of one of the filter screen's lists, as the user taps it. */
	static void tapRow(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built afresh with getView(i, null, list), so rows off the screen can be
			// tapped too, and every row with that name is clicked.
			View row = list.getAdapter().getView(i, null, list);
			if (((TextView) row.findViewById(R.id.tv_name)).getText().toString().equals(name))
				row.performClick();
		}
	}

	/** The activity comes to the front again, as after the one it started finishes. */
	static void backTo(android.app.Activity a) {
		// Pause then resume is what the activity sees when the activity it started finishes; the
		// idle runs the work onResume posts.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the filter screen, lets the test choose, applies and returns to the list. */
	static void filter(MainFragmentActivity main, FragmentMyRecipes f, Consumer<RecipeFilterActivity> choose) throws Exception {
		f.getView().findViewById(R.id.btn_filter).performClick();
		// The filter button must have started RecipeFilterActivity, which is built from that
		// intent.
		RecipeFilterActivity filter = startNext(main);
		// The filter screen loads its lists first; choosing before its progress dialog closes
		// would find them empty.
		waitFor(() -> dialog() == null);
		choose.accept(filter);
		filter.findViewById(R.id.btn_apply).performClick();
		// Applying must finish the filter screen before the list is brought back.
		assertTrue(filter.isFinishing());
		backTo(main);
		// The list reloads on return; the closed dialog marks the new rows as ready.
		waitFor(() -> dialog() == null);
	}

	@Test
	public void browseListGridAndPaging() throws Exception {
		MainFragmentActivity main = signIn();
		// 51 recipes: "Recipe 00" with a picture and 50 more, so a page of 50 leaves exactly one
		// for the second page.
		recipe("Recipe 00", "RecipeImage", picture());
		for (int i = 1; i <= 50; i++)
			recipe(String.format("Recipe %02d", i));
		FragmentMyRecipes f = openMyRecipes(main);
		ListView list = f.getView().findViewById(R.id.listView_title);
		// The first page holds 50 rows, not all 51.
		assertEquals(50, list.getAdapter().getCount());
		assertEquals("My Recipes", ((TextView) f.getView().findViewById(R.id.txt_login)).getText().toString());
		assertTrue(((TextView) rowOf(list, "Recipe 00").findViewById(R.id.tv_date)).getText().length() > 0);

		// scrolled to the end, the list asks for 50 more
		for (int i = 0; i < 500 && list.getLastVisiblePosition() < 49; i++)
			list.scrollListBy(Math.max(1, list.getChildAt(0).getHeight() / 2));
		list.smoothScrollBy(10, 0);
		// The second page brings only the one remaining recipe, giving 51.
		waitFor(() -> dialog() == null && list.getAdapter().getCount() == 51);
		assertEquals("Recipe 50", names(list).get(50));
		// scrolled to the end of the data, nothing more is asked
		for (int i = 0; i < 500 && list.getLastVisiblePosition() < 50; i++)
			list.scrollListBy(Math.max(1, list.getChildAt(0).getHeight() / 2));
		list.smoothScrollBy(10, 0);
		// At the end of the data no request is sent, so no progress dialog opens.
		assertEquals(null, dialog());

		// the grid shows the same recipes with the picture from the stand-in
		f.getView().findViewById(R.id.btn_view_toggle).performClick();
		GridView grid = f.getView().findViewById(R.id.gridView_title);
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(View.GONE, list.getVisibility());
		View cell = rowOf(grid, "Recipe 00");
		// The spinner leaves only once the delayed picture result is handed on, hence
		// waitWithClock.
		waitWithClock(() -> cell.findViewById(R.id.progressBar2).getVisibility() == View.GONE);
		assertTrue(((ImageView) cell.findViewById(R.id.cookBookImg)).getDrawable() != null);
		for (int i = 0; i < 500 && grid.getLastVisiblePosition() < 50; i++)
			grid.scrollListBy(Math.max(1, grid.getChildAt(0).getHeight() / 2));
		grid.smoothScrollBy(10, 0);
		assertEquals(null, dialog());

		// the user leaves while the list loads; its answer comes to a screen that is gone
		synchronized (Class.forName("stubserver.Data")) {
			f.getView().findViewById(R.id.btn_back).performClick();
			MainFragmentActivity home = startNext(main);
			InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
			tapPage1(home);
			shadowOf(Looper.getMainLooper()).idle();
			shown(home).getView().findViewById(R.id.btn_back).performClick();
			InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(home);
		}
		// The lock is released here; the sleep gives the answer time to arrive and the idle
		// delivers it to the destroyed screens, where it must not throw.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void searchFilterSortAndReset() throws Exception {
		MainFragmentActivity main = signIn();
		// The cookbook reference needs only its Id.
		JSONObject book = new JSONObject().put("Id", ((JSONObject) api("POST", "/api/cookbook", new JSONObject().put("Name", "Bread Book"))).getInt("Id"));
		// Category references come from the server's own rows, as {Id, Name}.
		JSONArray breads = new JSONArray().put(row("/api/category", "Breads")), desserts = new JSONArray().put(row("/api/category", "Desserts"));
		// created in this order, so oldest first is Date, Corn, Apple, Banana
		api("PUT", "/api/recipe/" + recipe("Date cake") + "/category", desserts);
		api("PUT", "/api/recipe/" + recipe("Corn bread", "Cookbooks", new JSONArray().put(book)) + "/category", breads);
		api("PUT", "/api/recipe/" + recipe("Apple pie") + "/category", desserts);
		api("PUT", "/api/recipe/" + recipe("Banana bread", "Cookbooks", new JSONArray().put(book)) + "/category", breads);
		FragmentMyRecipes f = openMyRecipes(main);
		ListView list = f.getView().findViewById(R.id.listView_title);
		View reset = f.getView().findViewById(R.id.btnReset);
		// By default the list is in name order, and Reset stays hidden.
		assertEquals(Arrays.asList("Apple pie", "Banana bread", "Corn bread", "Date cake"), names(list));
		assertEquals(View.GONE, reset.getVisibility());

		filter(main, f, s -> ((TextView) s.findViewById(R.id.etSearch)).setText("bread"));
		assertEquals(Arrays.asList("Banana bread", "Corn bread"), names(list));
		// Once a filter is applied, Reset appears.
		assertEquals(View.VISIBLE, reset.getVisibility());
		filter(main, f, s -> s.findViewById(R.id.btn_save).performClick());
		// The search is kept and the order becomes creation order, oldest first, so Corn bread
		// comes before Banana bread.
		assertEquals(Arrays.asList("Corn bread", "Banana bread"), names(list));

		reset.performClick();
		waitFor(() -> dialog() == null);
		// Reset drops both search and sort and brings back name order and the title.
		assertEquals(Arrays.asList("Apple pie", "Banana bread", "Corn bread", "Date cake"), names(list));
		assertEquals("My Recipes", ((TextView) f.getView().findViewById(R.id.txt_login)).getText().toString());

		filter(main, f, s -> tapRow(s.findViewById(R.id.catList), "Desserts"));
		assertEquals(Arrays.asList("Apple pie", "Date cake"), names(list));
		// The first tap on linear_date2 gives oldest first, Date cake before Apple pie; the second
		// tap turns it back.
		filter(main, f, s -> s.findViewById(R.id.linear_date2).performClick());
		assertEquals(Arrays.asList("Date cake", "Apple pie"), names(list));
		filter(main, f, s -> s.findViewById(R.id.linear_date2).performClick());
		assertEquals(Arrays.asList("Apple pie", "Date cake"), names(list));

		// no match shows the empty view; Reset brings the list back
		filter(main, f, s -> ((TextView) s.findViewById(R.id.etSearch)).setText("okra"));
		// With no match, the alert view replaces the list.
		assertEquals(View.VISIBLE, f.getView().findViewById(R.id.relative_alert).getVisibility());
		assertEquals(View.GONE, list.getVisibility());
		reset.performClick();
		waitFor(() -> dialog() == null);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, f.getView().findViewById(R.id.relative_alert).getVisibility());
		// After Reset, only the cookbook filter applies: the two breads in Bread Book.
		filter(main, f, s -> tapRow(s.findViewById(R.id.cookbookList), "Bread Book"));
		assertEquals(Arrays.asList("Banana bread", "Corn bread"), names(list));
	}

	@Test
	public void deleteFromTheList() throws Exception {
		MainFragmentActivity main = signIn();
		recipe("Apple pie");
		recipe("Banana bread");
		FragmentMyRecipes f = openMyRecipes(main);
		ListView list = f.getView().findViewById(R.id.listView_title);
		rowOf(list, "Apple pie").findViewById(R.id.btn_delete).performClick();
		// The delete button asks for confirmation before anything is sent.
		assertTrue(dialogText().contains(app().getString(R.string.delete_recipe)));
		clickInDialog("Yes");
		waitFor(() -> dialogText().contains(app().getString(R.string.recipe_deleted_successfully)));
		clickInDialog("OK");
		// the list reloads meanwhile
		waitFor(() -> names(list).equals(Arrays.asList("Banana bread")));
		assertEquals(Arrays.asList("Banana bread"), storedNames());

		// deleted meanwhile elsewhere: the server refuses
		api("DELETE", "/api/recipe/" + row("/api/recipe", "Banana bread").getInt("Id"), null);
		rowOf(list, "Banana bread").findViewById(R.id.btn_delete).performClick();
		clickInDialog("Yes");
		waitFor(() -> dialogText().contains("permission to delete"));
	}

	@Test
	public void offlineTheListRefuses() throws Exception {
		MainFragmentActivity main = signIn();
		recipe("Apple pie");
		FragmentMyRecipes f = openMyRecipes(main);
		ListView list = f.getView().findViewById(R.id.listView_title);
		// The list has already loaded, so its rows remain on screen while every action must
		// refuse.
		online(false);
		String need = app().getString(R.string.need_online_access);
		f.getView().findViewById(R.id.btn_filter).performClick();
		assertTrue(dialogText().contains(need));
		clickInDialog("OK");
		rowOf(list, "Apple pie").performClick();
		assertTrue(dialogText().contains(need));
		clickInDialog("OK");
		rowOf(list, "Apple pie").findViewById(R.id.btn_delete).performClick();
		assertTrue(dialogText().contains(need));
		clickInDialog("OK");
		// None of the three refused actions may start an activity or delete on the server.
		assertEquals(null, nextStarted());
		assertEquals(Arrays.asList("Apple pie"), storedNames());

		// Back to Home, where tapping page 1 must refuse too.
		main.getSupportFragmentManager().popBackStackImmediate();
		tapPage1(main);
		assertTrue(dialogText().contains(need));
	}
}
