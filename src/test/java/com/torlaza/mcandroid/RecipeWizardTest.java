/*
 * Robolectric tests that drive the recipe editor through its five-step create wizard and through
 * the section pencils of the recipe screen, against a stub server that the tests also call
 * directly over HTTP. Each test signs in, then either opens My Recipes and creates a recipe or
 * seeds one with HTTP calls and opens RecipeDetail on it. It clicks through EditRecipe's step
 * fragments, then replays the intent the editor starts, or pauses and resumes the recipe screen,
 * and compares the texts shown there or the server's JSON. The field main must be set by
 * openMyRecipes before create, and detail by openDetail before any helper that reads the recipe
 * screen. Clicks idle the main looper, and step waits until no progress dialog shows, so
 * assertions see the result of the server calls.
 */
package com.torlaza.mcandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.torlaza.mcandroid.carousel.ItemFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.time.LocalDate;
import java.util.Arrays;

import stubserver.StubServer;

/** Create a recipe in five steps from My Recipes, then edit each part from the recipe screen. */
public class RecipeWizardTest extends ServerTestBase {

	/**
	 * Activity returned by signIn; only openMyRecipes sets it, so create() and current(main) need
	 * that call first in the same test.
	 */
	private MainFragmentActivity main;
	/**
	 * Controller of the recipe screen, replaced by each openDetail; text, rows, list, edit and
	 * reloaded all read the activity it holds.
	 */
	private ActivityController<RecipeDetail> detail;

	// ---- creating ----------------------------------------------------------------------------

	@Test
	public void quotaAndExpiryCheckedThenStep1SavesHighlights() throws Exception {
		// The loop runs allowed + 1 times, so with an allowance of 5 the account holds 6 recipes,
		// one more than allowed.
		openMyRecipes();
		int allowed = prefs().getInt("allowedRecipes", 0);
		// one over the allowance, as after a plan change
		for (int i = 0; i <= allowed; i++)
			http("POST", "/api/recipe", "{\"Name\":\"Recipe " + i + "\"}");
		// Over the allowance, the create button shows the limit message with an OK button and
		// starts nothing.
		click(current(main), R.id.btn_create);
		settle();
		assertEquals(app().getString(R.string.activity_limit) + "\nOK\n", dialogText());
		assertEquals(null, nextStarted());

		// Removing the first and the last posted recipe leaves allowed - 1, so one more fits: with
		// 5 allowed, 6 - 2 = 4 and the new recipe makes 5, which the StoredRecipes check below
		// expects.
		http("DELETE", "/api/recipe/1", null);
		http("DELETE", "/api/recipe/" + (allowed + 1), null);
		FragmentCreateRecipe1 step1 = step(create(), FragmentCreateRecipe1.class);
		type(step1, R.id.recipe1_title, "Apple Pie");
		type(step1, R.id.recipe1_description, "Grandma's");
		type(step1, R.id.recipe1_servings, "6");
		type(step1, R.id.recipe1_yield, "8");
		type(step1, R.id.recipe1_yieldunit, "slices");
		click(step1, R.id.recipe1_cuisine);
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		// The cuisine picker is a list dialog, so Italian is chosen by its index among the
		// dialog's items.
		shadowOf(picker).clickOnItem(Arrays.asList(shadowOf(picker).getItems()).indexOf("Italian"));
		// Saving from step 1 starts the recipe screen; openDetail builds it from that same intent.
		click(step1, R.id.btn_save5);
		openDetail(awaitStarted());
		assertEquals("Apple Pie", text(R.id.recite_HeaderTv));
		assertEquals("Grandma's", text(R.id.descriptionTv));
		assertEquals("6", text(R.id.servingTv));
		assertEquals("8 slices", text(R.id.yieldTv));
		assertEquals("Italian", text(R.id.cuisineTv));
		// No cookbook was picked, so this checks the default the step saves.
		assertEquals("My Cookbook", text(R.id.cookbookTv));
		assertEquals(allowed, new JSONObject(http("GET", "/api/account", null)).getJSONObject("Result").getInt("StoredRecipes"));

		// Freeing one slot passes the quota check, so the expired paid-until date alone decides
		// that the renew screen opens.
		http("DELETE", "/api/recipe/2", null);
		StubServer.setPaidUntil(EMAIL, LocalDate.now().minusDays(1));
		click(current(main), R.id.btn_create);
		assertEquals(RenewActivity.class.getName(), awaitStarted().getComponent().getClassName());
	}

	@Test
	public void step2SavesIngredientLines() throws Exception {
		Fragment step2 = toStep2();
		// Ingredient and recipe lines fill four boxes (amount, unit, name, preparation), while
		// subtitle and text lines fill one.
		addLine(step2, R.id.ingredients, "2.50", "cup", "flour", "sifted");
		addLine(step2, R.id.recipes, "1", "", "Pie dough", "");
		addLine(step2, R.id.subtext, "Filling");
		addLine(step2, R.id.ingredients, "1/2", "tsp", "salt", "");
		addLine(step2, R.id.text, "Keep everything cold.");
		// Back shows step 1 again; its Next returns to the lines entered
		EditRecipe editor = (EditRecipe) step2.getActivity();
		// Back from step 2 shows step 1 as its edit fragment, filled from what was saved.
		editor.onBackPressed();
		FragmentEditRecipe1 step1 = step(editor, FragmentEditRecipe1.class);
		assertEquals("Apple Pie", field(step1, R.id.recipe1_title));
		// Next on that step 1 must return to step 2 with the lines still there, which the saved
		// rows below prove.
		click(step1, R.id.submitbtn);
		step2 = step(editor, FragmentCreateRecipe2.class);
		click(step2, R.id.btn_save5);
		openDetail(awaitStarted());
		// Rows keep the order of entry; the amount 2.50 shows as 2.5 and the preparation follows
		// the name after a comma.
		assertEquals("2.5 cup flour, sifted|1 Pie dough|Filling|1/2 tsp salt|Keep everything cold.", rows(R.id.ingredientListview));
	}

	@Test
	public void step3SavesInstructionsAsShown() throws Exception {
		EditRecipe editor = (EditRecipe) toStep2().getActivity();
		click(current(editor), R.id.submitbtn);
		FragmentCreateRecipe3 step3 = step(editor, FragmentCreateRecipe3.class);
		// The first instruction is added with a typo, then corrected through the row's edit
		// dialog; the second is deleted after confirming.
		addLine(step3, R.id.addInstructions, "Mx the dough.");
		addLine(step3, R.id.addInstructions, "Oops");
		editRow(step3, R.id.instuction_listview, 0, R.id.edtingredientname, "Mix the dough.");
		deleteRow(step3, 1);
		// addtextbtn adds another text box to addedittextLayout; the box removed below must not be
		// saved, so only three instructions remain.
		type(step3, R.id.addedittext, "Chill it.");
		click(step3, R.id.addtextbtn);
		type(step3, R.id.addedittext, "Wrong");
		click(step3, R.id.addtextbtn);
		((ViewGroup) step3.getView().findViewById(R.id.addedittextLayout)).getChildAt(1).findViewById(R.id.remove).performClick();
		type(step3, R.id.addedittext, "Bake it.");
		click(step3, R.id.submitbtn);
		// step 4's title goes back to step 3, which lists what was saved
		click(step(editor, FragmentCreateRecipe4.class), R.id.txt_login);
		step3 = step(editor, FragmentCreateRecipe3.class);
		// All three instructions saved by step 3's Next are listed again when returning.
		assertEquals(3, ((RecyclerView) step3.getView().findViewById(R.id.instuction_listview)).getAdapter().getItemCount());
		click(step3, R.id.btn_save5);
		openDetail(awaitStarted());
		assertEquals("Mix the dough.|Chill it.|Bake it.", rows(R.id.intractionListview));
	}

	@Test
	public void step4SavesTimesAndNotes() throws Exception {
		EditRecipe editor = (EditRecipe) toStep2().getActivity();
		click(current(editor), R.id.submitbtn);
		click(step(editor, FragmentCreateRecipe3.class), R.id.submitbtn);
		Fragment step4 = step(editor, FragmentCreateRecipe4.class);
		// Hours and minutes are shown with two digits each, so 1 and 5 read 01:05.
		pickTime(step4, R.id.preptimeTv, 0, 20);
		pickTime(step4, R.id.cooktimeTv, 1, 5);
		pickTime(step4, R.id.totaltimeTv, 1, 25);
		type(step4, R.id.edtNotes, "Best warm.");
		type(step4, R.id.edtSource, "Family book");
		type(step4, R.id.edtAuthor, "Grandma");
		click(step4, R.id.btn_save5);
		openDetail(awaitStarted());
		assertEquals("00:20", text(R.id.preparation_prepTimeTv));
		assertEquals("01:05", text(R.id.preparation_cookTimeTv));
		assertEquals("01:25", text(R.id.preparation_totalTimeTv));
		assertEquals("Best warm.", text(R.id.preparation_noteTv));
		assertEquals("Family book", text(R.id.preparation_sourceTv));
		assertEquals("Grandma", text(R.id.preparation_authorTv));
	}

	@Test
	public void eachNextSavesItsStepAndStep5SavesCategories() throws Exception {
		Fragment step2 = toStep2();
		EditRecipe editor = (EditRecipe) step2.getActivity();
		addLine(step2, R.id.ingredients, "3", "", "apples", "");
		// Each Next saves its own step, so the final save on step 5 must carry the ingredient,
		// instruction and notes as well.
		click(step2, R.id.submitbtn);
		Fragment step3 = step(editor, FragmentCreateRecipe3.class);
		type(step3, R.id.addedittext, "Bake.");
		click(step3, R.id.submitbtn);
		Fragment step4 = step(editor, FragmentCreateRecipe4.class);
		type(step4, R.id.edtNotes, "Serve cold.");
		click(step4, R.id.submitbtn);
		Fragment step5 = step(editor, FragmentCreateRecipe5.class);
		tick(step5, "Desserts");
		tick(step5, "Soups");
		tick(step5, "Breads");
		// tick clicks the box, so a second tick of Breads unchecks it and only Desserts and Soups
		// are saved.
		assertFalse(tick(step5, "Breads").isChecked());
		click(step5, R.id.submitbtn);
		openDetail(awaitStarted());
		assertEquals("3 apples", rows(R.id.ingredientListview));
		assertEquals("Bake.", rows(R.id.intractionListview));
		assertEquals("Serve cold.", text(R.id.preparation_noteTv));
		assertEquals("Desserts|Soups", rows(R.id.categoriesListview));
	}

	/** Backing out of the wizard after step 4's Next leaves nothing of that recipe in the next recipe's step 4. */
	@Test
	public void nextRecipeStartsWithEmptyStep4() throws Exception {
		EditRecipe editor = (EditRecipe) toStep2().getActivity();
		click(current(editor), R.id.submitbtn);
		click(step(editor, FragmentCreateRecipe3.class), R.id.submitbtn);
		type(step(editor, FragmentCreateRecipe4.class), R.id.edtNotes, "Serve cold.");
		click(current(editor), R.id.submitbtn);
		step(editor, FragmentCreateRecipe5.class);
		// Back is pressed until the editor finishes, idling the looper each time so each step's
		// back handling runs.
		while (!editor.isFinishing()) {
			editor.onBackPressed();
			shadowOf(Looper.getMainLooper()).idle();
		}
		// A second create starts a fresh editor from the same My Recipes screen.
		FragmentCreateRecipe1 step1 = step(create(), FragmentCreateRecipe1.class);
		type(step1, R.id.recipe1_title, "Pear tart");
		click(step1, R.id.submitbtn);
		EditRecipe next = (EditRecipe) step1.getActivity();
		click(step(next, FragmentCreateRecipe2.class), R.id.submitbtn);
		click(step(next, FragmentCreateRecipe3.class), R.id.submitbtn);
		// Step 4 of the new recipe must not show the notes typed for the recipe abandoned above.
		assertEquals("", field(step(next, FragmentCreateRecipe4.class), R.id.edtNotes));
	}

	// ---- editing from the recipe screen ------------------------------------------------------

	@Test
	public void editHighlightsAndBackAsksToSave() throws Exception {
		int id = seedRecipe();
		// The highlights pencil opens the editor on step 1, filled from the server.
		EditRecipe editor = edit(R.id.hightlightEditBtn);
		FragmentEditRecipe1 step1 = step(editor, FragmentEditRecipe1.class);
		assertEquals("Apple Pie", field(step1, R.id.recipe1_title));
		type(step1, R.id.recipe1_description, "Crisp and sweet");
		click(step1, R.id.btn_save5);
		// The editor finishes after saving, and resuming the recipe screen loads the new
		// description.
		reloaded(editor);
		assertEquals("Crisp and sweet", text(R.id.descriptionTv));

		editor = edit(R.id.hightlightEditBtn);
		type(step(editor, FragmentEditRecipe1.class), R.id.recipe1_title, "Plum Pie");
		// Back after a change asks whether to save; No closes the editor and the server keeps the
		// old name.
		editor.onBackPressed();
		clickInDialog("No");
		assertTrue(editor.isFinishing());
		assertEquals("Apple Pie", recipe(id).getString("Name"));

		editor = edit(R.id.hightlightEditBtn);
		type(step(editor, FragmentEditRecipe1.class), R.id.recipe1_title, "Plum Pie");
		editor.onBackPressed();
		// Yes saves before closing, so the reloaded header shows the new title.
		clickInDialog("Yes");
		reloaded(editor);
		assertEquals("Plum Pie", text(R.id.recite_HeaderTv));
	}

	@Test
	public void editIngredientsTakesAnyAmountText() throws Exception {
		int id = seedRecipe();
		// Back, No, Back, No leaves the recipe as the server has it
		EditRecipe editor = edit(R.id.ingredientsEditBtn);
		addLine(step(editor, FragmentEditRecipe2.class), R.id.ingredients, "2", "", "limes", "");
		editor.onBackPressed();
		clickInDialog("No");
		// After No, Back from step 2 of an edit goes to step 1, where another Back and No closes
		// the editor.
		step(editor, FragmentEditRecipe1.class);
		editor.onBackPressed();
		clickInDialog("No");
		reloaded(editor);
		assertEquals("2 cup flour", rows(R.id.ingredientListview));

		editor = edit(R.id.ingredientsEditBtn);
		Fragment step2 = step(editor, FragmentEditRecipe2.class);
		// The seeded recipe has one ingredient line.
		assertEquals(1, ((RecyclerView) step2.getView().findViewById(R.id.recipe2_listview)).getAdapter().getItemCount());
		// Amounts are free text: 1,5 is saved as 1.5, a recipe line with the amount a pinch shows
		// only its name, and an empty amount shows only the name.
		addLine(step2, R.id.ingredients, "1,5", "cup", "sugar", "");
		addLine(step2, R.id.recipes, "a pinch", "", "spice mix", "");
		addLine(step2, R.id.ingredients, "", "", "salt", "");
		// The first row's amount changes from 2 to 3 through its edit dialog.
		editRow(step2, R.id.recipe2_listview, 0, R.id.edtAmount, "3");
		// Next saves and opens step 3; Back there without saving returns to the lines kept so far
		click(step2, R.id.submitbtn);
		step(editor, FragmentEditRecipe3.class);
		editor.onBackPressed();
		clickInDialog("No");
		step2 = step(editor, FragmentEditRecipe2.class);
		// Back from step 3 with No returns to step 2 with the seeded line and the three added
		// ones.
		assertEquals(4, ((RecyclerView) step2.getView().findViewById(R.id.recipe2_listview)).getAdapter().getItemCount());
		click(step2, R.id.btn_save5);
		reloaded(editor);
		assertEquals("3 cup flour|1.5 cup sugar|spice mix|salt", rows(R.id.ingredientListview));
		JSONArray lines = recipe(id).getJSONArray("Ingredients");
		assertEquals(4, lines.length());
		// The third line came from the recipes button and is stored with code R, where the seeded
		// ingredient uses I.
		assertEquals("R", lines.getJSONObject(2).getString("Code"));

	}

	@Test
	public void editInstructionsMoreInfoAndCategories() throws Exception {
		int id = seedRecipe();
		EditRecipe editor = edit(R.id.intructionsEditBtn);
		Fragment step3 = step(editor, FragmentEditRecipe3.class);
		type(step3, R.id.addedittext, "Serve warm.");
		// two saves refused offline, then one online: the line is sent once
		online(false);
		for (int i = 0; i < 2; i++) {
			click(step3, R.id.btn_save5);
			clickInDialog("OK");
		}
		online(true);
		click(step3, R.id.btn_save5);
		reloaded(editor);
		assertEquals("Mix.|Serve warm.", rows(R.id.intractionListview));

		// Back from more info: Yes saves, then step 3 opens
		editor = edit(R.id.preparationTimeEditBtn);
		Fragment step4 = step(editor, FragmentEditRecipe4.class);
		assertEquals("Old notes", field(step4, R.id.edtNotes));
		type(step4, R.id.edtNotes, "New notes");
		// Back from more info with Yes saves and then shows step 3 instead of closing the editor.
		editor.onBackPressed();
		clickInDialog("Yes");
		step(editor, FragmentEditRecipe3.class);
		assertEquals("New notes", recipe(id).getString("Notes"));

		editor = edit(R.id.categoriesEditBtn);
		Fragment step5 = step(editor, FragmentEditRecipe5.class);
		tick(step5, "Soups");
		tick(step5, "Breads");
		// The second tick unchecks Breads, so Soups joins the seeded Desserts.
		assertFalse(tick(step5, "Breads").isChecked());
		click(step5, R.id.submitbtn);
		reloaded(editor);
		assertEquals("Desserts|Soups", rows(R.id.categoriesListview));

		// the connection drops as the categories open: Save answers need_online_access
		detail.get().findViewById(R.id.categoriesEditBtn).performClick();
		online(false);
		editor = start(awaitStarted());
		clickInDialog("OK");
		click(step(editor, FragmentEditRecipe5.class), R.id.submitbtn);
		assertEquals(app().getString(R.string.need_online_access) + "\nOK\n", dialogText());
	}

	// ---- mistakes the steps check ------------------------------------------------------------

	@Test
	public void emptyFieldsBadAmountAndOfflineAreRefused() throws Exception {
		openMyRecipes();
		FragmentCreateRecipe1 step1 = step(create(), FragmentCreateRecipe1.class);
		click(step1, R.id.submitbtn);
		// Next on an empty title is refused with a message dialog.
		assertEquals("Recipe title is required!\nOK\n", dialogText());
		clickInDialog("OK");
		type(step1, R.id.recipe1_title, "Apple Pie");
		click(step1, R.id.submitbtn);
		EditRecipe editor = (EditRecipe) step1.getActivity();
		Fragment step2 = step(editor, FragmentCreateRecipe2.class);
		// An empty name is refused first, and an amount of /2 is refused, while 1/2 is accepted in
		// step 2's test.
		assertRefused(step2, R.id.ingredients, "Ingredient’s name is required!", "", "", "", "");
		assertRefused(step2, R.id.ingredients, "Please fill right amount.", "/2", "cup", "flour", "");
		assertRefused(step2, R.id.subtext, "Subtitle is required!", "");
		assertRefused(step2, R.id.text, "Text is required!", "");
		addLine(step2, R.id.ingredients, "2", "cup", "flour", "");
		click(step2, R.id.submitbtn);
		Fragment step3 = step(editor, FragmentCreateRecipe3.class);
		assertRefused(step3, R.id.addInstructions, "Instruction is required!", "");

		// Offline, the final save is refused and nothing starts; the server keeps the ingredient
		// saved by step 2's Next but no instruction.
		online(false);
		type(step3, R.id.addedittext, "Bake.");
		click(step3, R.id.btn_save5);
		assertEquals(app().getString(R.string.need_online_access) + "\nOK\n", dialogText());
		assertEquals(null, nextStarted());
		// The first of up to ten recipes listed is the one this test created.
		JSONObject saved = new JSONObject(http("GET", "/api/recipe?take=10", null)).getJSONArray("Result").getJSONObject(0);
		assertEquals(0, recipe(saved.getInt("Id")).getJSONArray("Instructions").length());
		assertEquals(1, recipe(saved.getInt("Id")).getJSONArray("Ingredients").length());
	}

	// ---- helpers ------------------------------------------------------------------------------

	/** Signs in and opens My Recipes from the home carousel's second page. */
	private void openMyRecipes() throws Exception {
		// signIn returns the home activity; the carousel page is built later, so it is polled for
		// before its view is clicked.
		main = signIn();
		waitFor(() -> carouselPage() != null);
		carouselPage().getView().findViewById(R.id.btn_view).performClick();
		waitFor(() -> current(main) instanceof FragmentMyRecipes);
		settle();
	}

	/**
	 * Finds the carousel page whose position argument is 1 and whose view exists; returns null
	 * until it has been created.
	 */
	private ItemFragment carouselPage() {
		for (Fragment f : main.getSupportFragmentManager().getFragments())
			if (f instanceof ItemFragment && f.getArguments().getInt("position") == 1 && f.getView() != null)
				return (ItemFragment) f;
		return null;
	}

	/** My Recipes' create button; returns the editor it opens. */
	private EditRecipe create() throws Exception {
		// Asserts that the create button starts EditRecipe, then builds that activity from the
		// intent.
		click(current(main), R.id.btn_create);
		Intent next = awaitStarted();
		assertEquals(EditRecipe.class.getName(), next.getComponent().getClassName());
		return start(next);
	}

	/** From My Recipes through step 1 (title only) to step 2. */
	private Fragment toStep2() throws Exception {
		openMyRecipes();
		FragmentCreateRecipe1 step1 = step(create(), FragmentCreateRecipe1.class);
		type(step1, R.id.recipe1_title, "Apple Pie");
		click(step1, R.id.submitbtn);
		return step((EditRecipe) step1.getActivity(), FragmentCreateRecipe2.class);
	}

	/** A recipe made through the stand-in's routes, shown on the recipe screen as My Recipes opens it. */
	private int seedRecipe() throws Exception {
		// The token signIn stores is what http sends; the recipe is then built with the same
		// routes the editor uses.
		signIn();
		int id = new JSONObject(http("POST", "/api/recipe", "{\"Name\":\"Apple Pie\",\"Description\":\"Sweet\",\"Servings\":\"4\"}"))
				.getJSONObject("Result").getInt("Id");
		http("PUT", "/api/recipe/" + id + "/ingredient",
				"[{\"LineNumber\":\"0\",\"Code\":\"I\",\"DecimalAmount\":\"2\",\"Unit\":\"cup\",\"IngredientText\":\"flour\",\"Preparation\":\"\"}]");
		http("PUT", "/api/recipe/" + id + "/instruction", "[{\"LineNumber\":1,\"Text\":\"Mix.\"}]");
		http("PUT", "/api/recipe/" + id + "/moreinfo", "{\"Notes\":\"Old notes\"}");
		// Only a category named Desserts is attached, sent as a one-element array of the server's
		// own object; if none has that name, the recipe has no category.
		JSONArray categories = new JSONObject(http("GET", "/api/category", null)).getJSONArray("Result");
		for (int i = 0; i < categories.length(); i++)
			if (categories.getJSONObject(i).getString("Name").equals("Desserts"))
				http("PUT", "/api/recipe/" + id + "/category", new JSONArray().put(categories.getJSONObject(i)).toString());
		// The extras copy the intent My Recipes uses to open a recipe, so the screen loads the
		// seeded recipe.
		openDetail(new Intent(app(), RecipeDetail.class).putExtra("id", id).putExtra("name", "Apple Pie").putExtra("identifier", "recipe"));
		return id;
	}

	private void openDetail(Intent intent) throws Exception {
		// Fails early if the editor started some other activity.
		assertEquals(RecipeDetail.class.getName(), intent.getComponent().getClassName());
		// setup creates, starts and resumes the screen; a set ingredient adapter marks the first
		// load done before settle waits out any progress dialog.
		detail = Robolectric.buildActivity(RecipeDetail.class, intent).setup();
		waitFor(() -> list(R.id.ingredientListview).getAdapter() != null);
		settle();
	}

	/** A section's pencil on the recipe screen; returns the editor it opens. */
	private EditRecipe edit(int pencil) throws Exception {
		// Clicking a pencil starts the editor; the editor is built from the intent it sends.
		detail.get().findViewById(pencil).performClick();
		return start(awaitStarted());
	}

	/** The editor closes after saving; the recipe screen comes back and shows the recipe again. */
	private void reloaded(EditRecipe editor) throws Exception {
		// The adapter is captured before pause and resume, and waiting for a different adapter
		// object shows the screen was filled again with the saved recipe.
		waitFor(editor::isFinishing);
		Adapter before = list(R.id.ingredientListview).getAdapter();
		detail.pause().resume();
		waitFor(() -> list(R.id.ingredientListview).getAdapter() != before);
		settle();
	}

	private JSONObject recipe(int id) throws Exception {
		// Returns the Result object of the server's current copy of the recipe.
		return new JSONObject(http("GET", "/api/recipe/" + id, null)).getJSONObject("Result");
	}

	/** A call to the stand-in with the signed-in user's token. */
	private static String http(String method, String path, String body) throws Exception {
		// Uses the auth token in preferences, or an empty one if none is stored; any status other
		// than 200 fails the test.
		HttpURLConnection c = send(prefs().getString("auth", ""), method, path, body);
		assertEquals(200, c.getResponseCode());
		return text(c);
	}

	/** Runs the main looper until no progress dialog shows: the screen's server calls are done. */
	private static void settle() throws Exception {
		// Done when no dialog shows or the shown dialog has no progress bar, so message dialogs do
		// not block it.
		waitFor(() -> dialog() == null || dialog().findViewById(R.id.progressBar1) == null);
	}

	private static Intent awaitStarted() throws Exception {
		// A one-element array lets the lambda keep the intent it found.
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = nextStarted()) != null);
		return next[0];
	}

	private static Fragment current(FragmentActivity a) {
		// The step or screen fragment now shown in the activity's frame container.
		return a.getSupportFragmentManager().findFragmentById(R.id.frame_container);
	}

	/** The step the editor shows once its server calls are done. */
	@SuppressWarnings("unchecked")
	private static <T extends Fragment> T step(EditRecipe editor, Class<T> type) throws Exception {
		// Settles first, then requires this exact class, so a create step and its edit counterpart
		// are told apart.
		settle();
		assertEquals(type, current(editor).getClass());
		return (T) current(editor);
	}

	/**
	 * Idling the main looper runs the work the click posted, such as fragment changes and dialogs.
	 */
	private static void click(Fragment f, int id) {
		f.getView().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Only sets the text; the step reads it when a button is clicked.
	 */
	private static void type(Fragment f, int id, String text) {
		((EditText) f.getView().findViewById(id)).setText(text);
	}

	/**
	 * Reads what a step's field now holds.
	 */
	private static String field(Fragment f, int id) {
		return ((TextView) f.getView().findViewById(id)).getText().toString();
	}

	/** Opens a step's add dialog, fills it (one text, or amount, unit, name and preparation) and adds. */
	private static Dialog addLine(Fragment f, int button, String... fields) {
		// One value goes to the name box; otherwise values fill amount, unit, name and preparation
		// in that order. The dialog is returned so assertRefused can cancel it.
		click(f, button);
		Dialog d = dialog();
		int[] ids = fields.length == 1 ? new int[] { R.id.edtingredientname }
				: new int[] { R.id.edtAmount, R.id.edtUnit, R.id.edtingredientname, R.id.edtDescription };
		for (int i = 0; i < fields.length; i++)
			((EditText) d.findViewById(ids[i])).setText(fields[i]);
		d.findViewById(R.id.btn_add).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return d;
	}

	/**
	 * After the error is dismissed the entry dialog stays open, so it is closed with Cancel to
	 * leave the step as before.
	 */
	private static void assertRefused(Fragment f, int button, String message, String... fields) {
		Dialog entry = addLine(f, button, fields);
		assertEquals(message + "\nOK\n", dialogText());
		clickInDialog("OK");
		entry.findViewById(R.id.dialogButtonCancel).performClick();
	}

	/** Row of a step's list, bound as the list binds it. */
	private static RecyclerView.ViewHolder row(Fragment f, int list, int position) {
		// Builds and binds a holder of view type 0 outside the list's layout, so the row's buttons
		// act on the data at that position.
		RecyclerView view = (RecyclerView) f.getView().findViewById(list);
		RecyclerView.ViewHolder holder = view.getAdapter().createViewHolder(view, 0);
		view.getAdapter().bindViewHolder(holder, position);
		return holder;
	}

	/** A row's edit button, then the dialog's field of that id set to text. */
	private static void editRow(Fragment f, int list, int position, int field, String text) {
		// The row's edit button opens the same dialog used for adding; its add button stores the
		// change.
		row(f, list, position).itemView.findViewById(R.id.editbtn).performClick();
		((EditText) dialog().findViewById(field)).setText(text);
		dialog().findViewById(R.id.btn_add).performClick();
	}

	/**
	 * Only for step 3's instruction list; deleting asks first and is confirmed with Yes.
	 */
	private static void deleteRow(Fragment f, int position) {
		row(f, R.id.instuction_listview, position).itemView.findViewById(R.id.deletebtn).performClick();
		clickInDialog("Yes");
	}

	/** Step 4's time field: its picker dialog set to h:m, then Set. */
	private static void pickTime(Fragment f, int field, int h, int m) {
		// Clicking the field opens the time dialog; Set writes the chosen time back into the step.
		click(f, field);
		TimePicker picker = (TimePicker) dialog().findViewById(R.id.pickertime);
		picker.setHour(h);
		picker.setMinute(m);
		dialog().findViewById(R.id.setalarm).performClick();
	}

	/** Ticks the category of that name in step 5's list; returns the row's box. */
	private static CheckBox tick(Fragment f, String name) {
		// Each row view is made anew with getView, so it shows the adapter's current state rather
		// than a reused view.
		AdapterView<?> list = (AdapterView<?>) f.getView().findViewById(R.id.listView1);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (((TextView) row.findViewById(R.id.cat_titletv)).getText().toString().equals(name)) {
				// The box returned is the one just clicked, so its checked state is what the click
				// left.
				row.findViewById(R.id.cat_checkbox).performClick();
				return (CheckBox) row.findViewById(R.id.cat_checkbox);
			}
		}
		// Fails when no row carries that category name.
		throw new AssertionError("no category " + name);
	}

	/**
	 * A list view of the recipe screen, read through the current detail controller.
	 */
	private AdapterView<?> list(int id) {
		return (AdapterView<?>) detail.get().findViewById(id);
	}

	/** The rows a list of the recipe screen shows, joined by "|". */
	private String rows(int id) {
		AdapterView<?> list = list(id);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			sb.append(i > 0 ? "|" : "").append(texts(list.getAdapter().getView(i, null, list)).trim().replaceAll("\\s+", " "));
		return sb.toString();
	}

	private String text(int id) {
		// Trimmed so padding in the layout's text does not affect comparisons.
		return ((TextView) detail.get().findViewById(id)).getText().toString().trim();
	}
}
