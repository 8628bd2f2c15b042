/*
 * Robolectric tests of the RecipeDetail screen, using MyRecipesTest's helpers to seed and read
 * data on StubServer. bananaBread creates a recipe with every section filled, open starts
 * RecipeDetail with the extras a My Recipes row sends, and loaded waits until the recipe and its
 * public link are in. The tests read the screen's fields directly and compare them with the
 * server's copy through stored, storedIngredients and shoppingItems. They cover viewing, scaling
 * through ScaleActivity and the top menu's panel, printing with the PrintRecorder shadow, sharing
 * the public link, adding to shopping lists, deleting, and refusals while offline.
 */
package com.torlaza.mcandroid;

import static com.torlaza.mcandroid.MyRecipesTest.api;
import static com.torlaza.mcandroid.MyRecipesTest.backTo;
import static com.torlaza.mcandroid.MyRecipesTest.openMyRecipes;
import static com.torlaza.mcandroid.MyRecipesTest.recipe;
import static com.torlaza.mcandroid.MyRecipesTest.row;
import static com.torlaza.mcandroid.MyRecipesTest.rowOf;
import static com.torlaza.mcandroid.MyRecipesTest.storedNames;
import static com.torlaza.mcandroid.MyRecipesTest.waitWithClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A recipe's detail screen. */
public class RecipeDetailTest extends ServerTestBase {

	/** Banana bread with every part filled in; returns its id. */
	static int bananaBread() throws Exception {
		// The cuisine is a reference to the server's "Italian" row, and the picture comes from
		// MyRecipesTest.picture.
		int id = recipe("Banana bread", "Description", "Moist and sweet", "Yield", "2", "YieldUnit", "loaves",
				"Cuisine", row("/api/cuisine", "Italian"), "RecipeImage", MyRecipesTest.picture());
		// The JSON uses unquoted keys and single quotes, which org.json's parser accepts. Code 'S'
		// marks a section heading with no amount; the 'I' lines carry either DecimalAmount or
		// FractionAmount, and only flour has a Preparation.
		api("PUT", "/api/recipe/" + id + "/ingredient", new JSONArray("[{LineNumber:0,Code:'S',IngredientText:'Dough'},"
				+ "{LineNumber:1,Code:'I',IngredientText:'flour',DecimalAmount:2,Unit:'cup',Preparation:'sifted'},"
				+ "{LineNumber:2,Code:'I',IngredientText:'bananas',DecimalAmount:3},"
				+ "{LineNumber:3,Code:'I',IngredientText:'salt',FractionAmount:'1/2',Unit:'tsp'}]"));
		api("PUT", "/api/recipe/" + id + "/instruction", new JSONArray("[{LineNumber:1,Text:'Mix.'},{LineNumber:2,Text:'Bake.'}]"));
		// Times are sent as "h:mm" strings and shown as sent.
		api("PUT", "/api/recipe/" + id + "/moreinfo", new JSONObject("{PrepTime:'0:15',CookTime:'1:00',TotalTime:'1:15',"
				+ "Notes:'Keeps well',ServingIdeas:'With butter',Source:'Grandma',Author:'Ann',Copyright:'2020'}"));
		api("PUT", "/api/recipe/" + id + "/category", new JSONArray().put(row("/api/category", "Breads")));
		return id;
	}

	/** Opens the recipe as a row of My Recipes does, and waits for it and its public link. */
	static RecipeDetail open(int id, String name) throws Exception {
		// id, name and identifier "recipe" are the extras this screen is started with from a row
		// of My Recipes.
		Intent in = new Intent(app(), RecipeDetail.class).putExtra("id", id).putExtra("name", name).putExtra("identifier", "recipe");
		return loaded(Robolectric.buildActivity(RecipeDetail.class, in).setup().get());
	}

	static RecipeDetail loaded(RecipeDetail d) throws Exception {
		// sharedUrl is filled once the public link arrives; together with no dialog it marks the
		// screen as loaded.
		waitFor(() -> dialog() == null && d.sharedUrl != null);
		return d;
	}

	/** The texts of a list's rows. */
	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			rows.add(texts(list.getAdapter().getView(i, null, list)).trim().replaceAll("\\s+", " "));
		return rows;
	}

	static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/** The stand-in's copy of a recipe. */
	static JSONObject stored(int id) throws Exception {
		return (JSONObject) api("GET", "/api/recipe/" + id, null);
	}

	@Test
	public void viewARecipe() throws Exception {
		MainFragmentActivity main = signIn();
		bananaBread();
		ListView list = openMyRecipes(main).getView().findViewById(R.id.listView_title);
		rowOf(list, "Banana bread").performClick();
		// The row click must have started RecipeDetail, which is built from that intent.
		RecipeDetail d = loaded(start(nextStarted()));
		assertEquals("Banana bread", text(d.headerTv));
		assertEquals("Moist and sweet", text(d.descriptionTv));
		assertEquals("4", text(d.servingTv));
		// Yield and YieldUnit are shown joined: 2 and "loaves" give "2 loaves".
		assertEquals("2 loaves", text(d.yieldTv));
		// A recipe created without any Cookbooks shows "My Cookbook".
		assertEquals("My Cookbook", text(d.cookbookTv));
		assertEquals("Italian", text(d.cuisineTv));
		// Each ingredient shows amount, unit, text, then ", preparation" when present; the
		// fraction "1/2" stays as text and the section line shows its name alone.
		assertEquals(Arrays.asList("Dough", "2 cup flour, sifted", "3 bananas", "1/2 tsp salt"), rows(d.ingredientListview));
		assertEquals(4, d.ingredientListview.getChildCount()); // every line is laid out on the screen
		assertEquals(Arrays.asList("Mix.", "Bake."), rows(d.instrationListview));
		assertEquals(Arrays.asList("Breads"), rows(d.categoryListview));
		assertEquals("0:15 1:00 1:15", text(d.preparation_prepTimeTv) + " " + text(d.preparation_cookTimeTv) + " " + text(d.preparation_totalTimeTv));
		assertEquals("Keeps well|With butter|Grandma|Ann|2020", String.join("|", text(d.preparation_noteTv), text(d.preparation_sourceIdeaTv),
				text(d.preparation_sourceTv), text(d.preparation_authorTv), text(d.preparation_copyrightTv)));
		assertEquals(View.VISIBLE, d.ingredientsEditBtn.getVisibility());
		waitWithClock(() -> d.progressBar5.getVisibility() != View.VISIBLE);
		assertTrue(((ImageView) d.findViewById(R.id.ImageView)).getDrawable() != null);
	}

	/** Scales the open recipe through ScaleActivity to what the test types (or the button gives). */
	static void scale(RecipeDetail d, int button, String typed) throws Exception {
		d.btn_scaling.performClick();
		ScaleActivity s = start(nextStarted());
		// A button id of 0 means no button is tapped; a null typed value leaves the field as it
		// is.
		if (button != 0)
			s.findViewById(button).performClick();
		if (typed != null)
			((EditText) s.findViewById(R.id.etScaling)).setText(typed);
		s.findViewById(R.id.btn_apply).performClick();
		assertTrue(s.isFinishing());
		backTo(d);
		// The save message appears only after the detail screen is back in front.
		waitFor(() -> dialogText().contains(app().getString(R.string.scale_save)));
		clickInDialog("OK");
		// the recipe reloads with the new servings
		waitFor(() -> d.firstList.get(5).toString().equals(text(d.servingTv)));
	}

	/** The stand-in's ingredient lines of a recipe, as "amount unit text". */
	static List<String> storedIngredients(int id) throws Exception {
		JSONArray lines = stored(id).getJSONArray("Ingredients");
		List<String> list = new ArrayList<>();
		for (int i = 0; i < lines.length(); i++) {
			JSONObject l = lines.getJSONObject(i);
			// With no FractionAmount the decimal shows as a double, so 2 becomes "2.0"; the
			// section line comes out as "S 0.0 Dough" once the empty unit's spaces collapse.
			list.add((l.getString("Code") + " " + (l.isNull("FractionAmount") ? l.getDouble("DecimalAmount") : l.getString("FractionAmount"))
					+ " " + l.getString("Unit") + " " + l.getString("IngredientText")).replaceAll("\\s+", " "));
		}
		return list;
	}

	@Test
	public void scaleARecipe() throws Exception {
		signIn();
		int id = bananaBread();
		RecipeDetail d = open(id, "Banana bread");
		d.btn_scaling.performClick();
		ScaleActivity s = start(nextStarted());
		// ScaleActivity opens with the current 4 servings as its target.
		assertEquals("4", ((EditText) s.findViewById(R.id.etScaleTo)).getText().toString());
		s.findViewById(R.id.btn_close).performClick();
		backTo(d);

		// 2x doubles everything: servings 4 to 8, Yield 2 to 4, flour 2 to 4.0, bananas 3 to 6.0,
		// and salt 1/2 to 1.0, now stored as a decimal.
		scale(d, R.id.btn_2x, null);
		assertEquals("8", text(d.servingTv));
		assertEquals("8", stored(id).getString("Servings"));
		assertEquals("4", stored(id).getString("Yield"));
		assertEquals(Arrays.asList("S 0.0 Dough", "I 4.0 cup flour", "I 6.0 bananas", "I 1.0 tsp salt"), storedIngredients(id));

		// btn_12x halves: back to 4 servings, with salt 0.5.
		scale(d, R.id.btn_12x, null);
		assertEquals("4", stored(id).getString("Servings"));
		assertEquals(Arrays.asList("S 0.0 Dough", "I 2.0 cup flour", "I 3.0 bananas", "I 0.5 tsp salt"), storedIngredients(id));
		// Typing 2.5 scales by 2.5 / 4 = 0.625, so flour 2 becomes 1.25.
		scale(d, 0, "2.5");
		assertEquals("2.5", stored(id).getString("Servings"));
		assertEquals("I 1.25 cup flour", storedIngredients(id).get(1));
		// scaling from 2.5 servings again
		scale(d, 0, "5");
		assertEquals("5", text(d.servingTv));
		assertEquals(Arrays.asList("S 0.0 Dough", "I 2.5 cup flour", "I 3.75 bananas", "I 0.625 tsp salt"), storedIngredients(id));
		assertEquals("2.5 cup flour, sifted", rows(d.ingredientListview).get(1));

		// the top menu's scale panel: 2x, then ½
		panelScale(d, R.id.btn2x);
		assertEquals("10", text(d.servingTv));
		assertEquals("10", stored(id).getString("Servings"));
		panelScale(d, R.id.btn1by2);
		assertEquals("5", stored(id).getString("Servings"));
		assertEquals("I 2.5 cup flour", storedIngredients(id).get(1));
	}

	/** More → Scale recipe, this button of the panel, then Scale. */
	static void panelScale(RecipeDetail d, int button) throws Exception {
		// LinearLayoutDelete is the menu entry that opens the scale panel.
		AddListActivityTest.menu(d, R.id.LinearLayoutDelete);
		d.findViewById(button).performClick();
		// Nothing is sent until submitbtn is tapped; the button only sets the panel's target.
		d.submitbtn.performClick();
		waitFor(() -> dialogText().contains(app().getString(R.string.scale_save)));
		clickInDialog("OK");
		waitFor(() -> d.firstList.get(5).toString().equals(text(d.servingTv)));
	}

	@Test
	public void scaleMistakes() throws Exception {
		signIn();
		RecipeDetail d = open(bananaBread(), "Banana bread");
		d.btn_scaling.performClick();
		ScaleActivity s = start(nextStarted());
		// An empty target is refused.
		s.findViewById(R.id.btn_apply).performClick();
		assertTrue(dialogText().contains("Please enter scale to!"));
		clickInDialog("OK");
		((EditText) s.findViewById(R.id.etScaling)).setText("0.5");
		s.findViewById(R.id.btn_apply).performClick();
		// 0.5 servings is refused, and ScaleActivity stays open.
		assertTrue(dialogText().contains("You cannot scale below 1 serving."));
		assertTrue(!s.isFinishing());
		clickInDialog("OK");
		((EditText) s.findViewById(R.id.etScaling)).setText(".");
		s.findViewById(R.id.btn_apply).performClick();
		assertTrue(dialogText().contains("Please enter scale to!"));
		// the top menu's panel with its servings field emptied: 2x leaves the target as it was
		AddListActivityTest.menu(d, R.id.LinearLayoutDelete);
		((EditText) d.findViewById(R.id.servingEditText)).setText("");
		String target = text(d.findViewById(R.id.scaletoEditText));
		d.findViewById(R.id.btn2x).performClick();
		assertEquals(target, text(d.findViewById(R.id.scaletoEditText)));

		// A recipe with no ingredients refuses to scale and starts nothing.
		RecipeDetail empty = open(recipe("Water"), "Water");
		empty.btn_scaling.performClick();
		assertTrue(dialogText().contains("There are no ingredients to scale."));
		assertEquals(null, nextStarted());
	}

	@Test
	@Config(shadows = PrintRecorder.class)
	public void printARecipe() throws Exception {
		signIn();
		RecipeDetail d = open(bananaBread(), "Banana bread");
		d.btn_print.performClick();
		assertTrue(dialogText().contains(app().getString(R.string.print_alert)));
		clickInDialog("Yes");
		// mWebView is private, so it is read by reflection.
		WebView page = ReflectionHelpers.getField(d, "mWebView");
		// The printed page is the HTML passed to loadDataWithBaseURL, and each listed part must
		// appear in it.
		String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
		for (String part : new String[] { "<strong>Banana bread</strong>", "Servings: </strong>4", "Yield: </strong>2 loaves",
				"Cookbook: </strong>My Cookbook", "Cuisine: </strong>Italian", "2 cup flour, sifted", "1/2 tsp salt", "Mix.<br />", "Bake.",
				"Serving Ideas:</strong> <br />With butter", "Notes:</strong> <br />Keeps well", "Breads<br />" })
			assertTrue(part + " in " + html, html.contains(part));
		// Robolectric's WebView renders nothing: the test reports the page loaded, as the WebView would
		android.webkit.WebViewClient client = shadowOf(page).getWebViewClient();
		// Calling the client as a WebView would is what sends the page to PrintManager.
		client.onPageStarted(page, null, null);
		client.onPageFinished(page, null);
		// The job name starts with a space.
		assertEquals(" My Print Job", PrintRecorder.jobName);
		assertEquals(null, dialog());
	}

	/** Robolectric has no print service: this stand-in of PrintManager notes the job asked for. */
	@Implements(PrintManager.class)
	public static class PrintRecorder {
		/**
		 * Holds the name of the latest print job asked for; it is static, so it outlives each
		 * test's activity.
		 */
		static String jobName;

		@Implementation
		protected PrintJob print(String name, PrintDocumentAdapter adapter, PrintAttributes attributes) {
			// Returns no PrintJob, since the test needs only the name.
			jobName = name;
			return null;
		}
	}

	@Test
	public void shareTheLink() throws Exception {
		signIn();
		int id = recipe("Figs & Honey Tart", "RecipeImage", MyRecipesTest.picture());
		RecipeDetail d = open(id, "Figs & Honey Tart");
		// The public link is built from the recipe id.
		String url = "http://www.recipes.example/public/recipe/" + id;
		assertEquals(url, d.sharedUrl);
		d.btn_share.performClick();
		dialog().findViewById(R.id.btn_facebook).performClick();
		// The first share button opens a sharer address with the link appended as it is.
		assertEquals("https://www.facebook.com/sharer/sharer.php?u=" + url, nextStarted().getDataString());
		d.btn_share.performClick();
		dialog().findViewById(R.id.btn_pinit).performClick();
		android.net.Uri pin = nextStarted().getData();
		assertTrue(pin.toString().startsWith("https://in.pinterest.com/pin/create/button/?url="));
		// getQueryParameter decodes the query, so the "&" in the name must come back intact in
		// description.
		assertEquals(url, pin.getQueryParameter("url"));
		assertTrue(pin.getQueryParameter("media").startsWith("http://recipes.example/images/"));
		assertEquals("Figs & Honey Tart", pin.getQueryParameter("description"));
		d.btn_share.performClick();
		dialog().findViewById(R.id.btn_copy).performClick();
		assertTrue(dialogText().contains(app().getString(R.string.copy_paste)));
		clickInDialog("OK");
		ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
		// The copy button puts the link on the clipboard as the first item.
		assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		// the link is the stand-in's public page of the recipe
		String page = new String(new java.net.URL(url).openStream().readAllBytes(), "UTF-8");
		// StubServer's public page escapes "&" as "&amp;" in the heading.
		assertTrue(page.contains("<h1>Figs &amp; Honey Tart</h1>"));
	}

	/** Taps "add to a shopping list", then this button of AddShoppingActivity, and returns to the recipe. */
	static void addToShopping(RecipeDetail d, int button) throws Exception {
		d.btn_shop_list.performClick();
		AddShoppingActivity a = start(nextStarted());
		a.findViewById(button).performClick();
		// The button must finish AddShoppingActivity before the detail screen returns to the
		// front.
		assertTrue(a.isFinishing());
		backTo(d);
	}

	/** The items of the stand-in's shopping list of that name, as "amount unit item". */
	static List<String> shoppingItems(String list) throws Exception {
		// The list's id is found by name first, then its items are read.
		JSONArray items = ((JSONObject) api("GET", "/api/shopping/" + row("/api/shopping", list).getInt("Id") + "/shoppingitem", null))
				.getJSONArray("ShoppingItems");
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < items.length(); i++)
			texts.add((items.getJSONObject(i).getString("Amount") + " " + items.getJSONObject(i).getString("Unit") + " "
					+ items.getJSONObject(i).getString("Item")).replaceAll("\\s+", " "));
		return texts;
	}

	@Test
	public void addToANewAndToAnExistingShoppingList() throws Exception {
		signIn();
		// "Pantry" exists before the screen opens, so an existing list is there to choose from.
		api("POST", "/api/shopping", new JSONObject().put("Name", "Pantry"));
		RecipeDetail d = open(bananaBread(), "Banana bread");
		// The "Dough" section heading is not added; only the three ingredient lines are, with the
		// fraction kept.
		List<String> items = Arrays.asList("2 cup flour", "3 bananas", "1/2 tsp salt");

		addToShopping(d, R.id.btn_new_shopping);
		assertTrue(dialogText().contains("NAME YOUR NEW SHOPPING LIST"));
		((EditText) dialog().findViewById(R.id.edt_Item)).setText("Weekend");
		dialog().findViewById(R.id.btn_add).performClick();
		waitFor(() -> dialogText().contains(app().getString(R.string.add_shopping_success)));
		clickInDialog("OK");
		assertEquals(items, shoppingItems("Weekend"));

		// after a reload (as an edit step's save asks for), each ingredient is still added once
		ConfigFIle.edit = true;
		backTo(d);
		waitFor(() -> dialog() == null);
		addToShopping(d, R.id.btn_existing);
		waitFor(() -> dialogText().contains(app().getString(R.string.existing_shopping_list)));
		ListView lists = dialog().findViewById(R.id.listView1);
		// The lists come in name order, so row 0 is Pantry.
		assertEquals(Arrays.asList("Pantry", "Weekend"), rows(lists));
		lists.getAdapter().getView(0, null, lists).performClick();
		waitFor(() -> dialogText().contains(app().getString(R.string.add_shopping_success)));
		clickInDialog("OK");
		// Pantry gets each ingredient once, despite the reload.
		assertEquals(items, shoppingItems("Pantry"));
		assertEquals(null, dialog());

		// once more from the same screen
		addToShopping(d, R.id.btn_existing);
		waitFor(() -> dialogText().contains(app().getString(R.string.existing_shopping_list)));
		lists = dialog().findViewById(R.id.listView1);
		lists.getAdapter().getView(0, null, lists).performClick();
		waitFor(() -> dialogText().contains(app().getString(R.string.add_shopping_success)));
		clickInDialog("OK");
		// Adding again appends rather than merging: 3 + 3 = 6 items.
		assertEquals(6, shoppingItems("Pantry").size());
	}

	@Test
	public void shoppingListMistakes() throws Exception {
		signIn();
		RecipeDetail d = open(bananaBread(), "Banana bread");
		addToShopping(d, R.id.btn_existing);
		// With no lists yet, choosing an existing one is refused.
		waitFor(() -> dialogText().contains(app().getString(R.string.no_shopping_list)));
		clickInDialog("OK");
		addToShopping(d, R.id.btn_new_shopping);
		dialog().findViewById(R.id.btn_add).performClick();
		// An empty name is refused, and no list is created.
		assertTrue(dialogText().contains(app().getString(R.string.please_enter_shopping_name)));
		clickInDialog("OK");
		assertEquals(0, ((JSONArray) api("GET", "/api/shopping", null)).length());

		// A recipe with no ingredients refuses before AddShoppingActivity starts.
		RecipeDetail empty = open(recipe("Water"), "Water");
		empty.btn_shop_list.performClick();
		assertTrue(dialogText().contains(app().getString(R.string.no_ingredients)));
		assertEquals(null, nextStarted());
	}

	@Test
	public void deleteFromTheDetailScreen() throws Exception {
		MainFragmentActivity main = signIn();
		bananaBread();
		recipe("Apple pie");
		ListView list = openMyRecipes(main).getView().findViewById(R.id.listView_title);
		rowOf(list, "Banana bread").performClick();
		RecipeDetail d = loaded(start(nextStarted()));
		d.btn_delete.performClick();
		assertTrue(dialogText().contains(app().getString(R.string.delete_recipe)));
		clickInDialog("Yes");
		waitFor(() -> dialogText().contains(app().getString(R.string.recipe_deleted_successfully)));
		clickInDialog("OK");
		// After a successful delete, the screen finishes itself.
		assertTrue(d.isFinishing());
		assertEquals(Arrays.asList("Apple pie"), storedNames());
		// The stored recipe count drops from 2 to 1.
		assertEquals(1, prefs().getInt("storedRecipes", -1));
		// back on the list, it reloads
		backTo(main);
		waitFor(() -> dialog() == null);
		assertEquals(Arrays.asList("Apple pie"), MyRecipesTest.names(list));
	}

	@Test
	public void theServerRefusesToDeleteASharedRecipe() throws Exception {
		signIn();
		String ann = CookbooksTest.sharedIn("Ann's bakes");
		// The recipe is created through CookbooksTest.api with the value sharedIn returned as
		// caller, inside the "Ann's bakes" cookbook, so the signed-in user's delete of it is
		// refused.
		int id = CookbooksTest.api(ann, "POST", "/api/recipe", "{\"Name\":\"Figs\",\"Cookbooks\":[" + row("/api/cookbook", "Ann's bakes") + "]}")
				.getJSONObject("Result").getInt("Id");
		RecipeDetail d = open(id, "Figs");
		d.btn_delete.performClick();
		clickInDialog("Yes");
		// Only the progress dialog shows and then closes; the screen stays open and the recipe
		// stays on the server.
		waitFor(() -> dialog() == null); // the progress dialog closes
		assertFalse(d.isFinishing());
		assertEquals("Figs", stored(id).getString("Name"));
	}

	@Test
	public void offlineTheButtonsRefuse() throws Exception {
		signIn();
		int id = bananaBread();
		RecipeDetail d = open(id, "Banana bread");
		online(false);
		// Each of the five buttons must show the online-access message and do nothing else.
		for (View button : new View[] { d.btn_print, d.btn_shop_list, d.btn_scaling, d.btn_share, d.btn_delete }) {
			button.performClick();
			assertTrue(dialogText().contains(app().getString(R.string.need_online_access)));
			clickInDialog("OK");
		}
		assertEquals(null, nextStarted());
		// No activity may have started, and the recipe must still be stored.
		assertEquals("Banana bread", stored(id).getString("Name"));
	}
}
