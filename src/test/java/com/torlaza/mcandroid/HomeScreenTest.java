/*
 * Exercises the home screen after sign-in: the three carousel pages, the account, settings and
 * logout entries, the offline refusals, the forced-update dialog and the connectivity icon. home
 * signs in and waits until HomeFragment shows with no dialog. openPage and click press a view and
 * then drain the main looper, so the resulting fragment change is applied before the test checks
 * it. Each test moves forward, returns with onBackPressed and waits for HomeFragment again before
 * its next step.
 */
package com.torlaza.mcandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.torlaza.mcandroid.carousel.ItemFragment;

import org.junit.Test;

import java.time.Duration;

import stubserver.StubServer;

/** Home's carousel and entries, forced update, online indicator. */
public class HomeScreenTest extends ServerTestBase {

	/** Signs in and waits until Home has finished loading. */
	static MainFragmentActivity home() throws Exception {
		MainFragmentActivity main = signIn();
		waitFor(() -> shown(main) instanceof HomeFragment && dialog() == null);
		return main;
	}

	/** Presses View on the carousel page at this position (0 cookbooks, 1 recipes, 2 shopping); returns its title. */
	private static String openPage(MainFragmentActivity main, int position) {
		// Pages are found among all attached fragments by their "position" argument; a page with
		// no view is skipped because its title and button can't be read or pressed.
		for (Fragment f : main.getSupportFragmentManager().getFragments())
			if (f instanceof ItemFragment && f.getView() != null && f.getArguments().getInt("position") == position) {
				String title = ((TextView) f.getView().findViewById(R.id.title)).getText().toString();
				f.getView().findViewById(R.id.btn_view).performClick();
				// Idling the main looper runs the work the click posted, such as the fragment
				// change, before the title is returned.
				shadowOf(Looper.getMainLooper()).idle();
				return title;
			}
		// Reached when no attached page with a view has this position, for example position 3.
		throw new AssertionError("no carousel page " + position);
	}

	private static void click(MainFragmentActivity main, int id) {
		main.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void carouselPagesOpenTheirLists() throws Exception {
		MainFragmentActivity main = home();
		Class<?>[] screens = { FragmentCookBooks.class, FragmentMyRecipes.class, FragmentShopingList.class };
		String[] titles = { "My Cookbooks", "My Recipes", "My Shopping Lists" };
		// Position i pairs with titles[i] and screens[i]; for i = 1, the page titled "My Recipes"
		// must lead to FragmentMyRecipes.
		for (int i = 0; i < 3; i++) {
			assertEquals(titles[i], openPage(main, i));
			// A final local lets the lambda capture the screen expected in this iteration.
			final Class<?> screen = screens[i];
			waitFor(() -> screen.isInstance(shown(main)) && dialog() == null);
			main.onBackPressed();
			waitFor(() -> shown(main) instanceof HomeFragment);
		}
	}

	@Test
	public void accountSettingsAndLogOut() throws Exception {
		MainFragmentActivity main = home();
		click(main, R.id.linearLayout_myaccount);
		waitFor(() -> shown(main) instanceof FragmentMyAccount && dialog() == null);
		main.onBackPressed();
		waitFor(() -> shown(main) instanceof HomeFragment);
		click(main, R.id.linearLayout_settings);
		// The assert comes straight after the click without a wait, so FragmentSetting must
		// already be shown once the looper has idled.
		assertTrue(shown(main) instanceof FragmentSetting);
		main.onBackPressed();
		waitFor(() -> shown(main) instanceof HomeFragment);

		click(main, R.id.linearLayout_logout);
		// Confirming with Yes must start LoginActivity, clear the stored "auth" value and finish
		// the main activity.
		clickInDialog("Yes");
		Intent login = nextStarted();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("", prefs().getString("auth", ""));
		assertTrue(main.isFinishing());
	}

	@Test
	public void offlineSectionsAreRefused() throws Exception {
		MainFragmentActivity main = home();
		online(false);
		// When offline, each of the three pages and Settings must answer with need_online_access,
		// and Home must stay shown.
		String refusal = main.getString(R.string.need_online_access);
		for (int page = 0; page < 3; page++) {
			openPage(main, page);
			assertTrue(dialogText().contains(refusal));
			clickInDialog("OK");
		}
		click(main, R.id.linearLayout_settings);
		assertTrue(dialogText().contains(refusal));
		assertTrue(shown(main) instanceof HomeFragment);
	}

	@Test
	public void newerVersionForcesUpdate() throws Exception {
		MainFragmentActivity main = home();
		String update = main.getString(R.string.new_version_available);
		assertFalse(dialogText().contains(update));

		// After the server's latest version is set to "2.6", a freshly started
		// MainFragmentActivity must show the update dialog, which the first one did not.
		StubServer.setLatestAppVersion("2.6");
		MainFragmentActivity again = start(new Intent(main, MainFragmentActivity.class));
		waitFor(() -> dialogText().contains(update));
		clickInDialog(main.getString(R.string.update));
		// Choosing update must open the store's market URI for this package and finish the
		// activity that showed the dialog.
		assertEquals("market://details?id=com.torlaza.mcandroid", nextStarted().getData().toString());
		assertTrue(again.isFinishing());
	}

	@Test
	public void indicatorFollowsConnectivity() throws Exception {
		MainFragmentActivity main = home();
		View indicator = main.findViewById(R.id.oflineimgeview);
		assertEquals(R.drawable.home_online_icon, shadowOf(indicator.getBackground()).getCreatedFromResId());
		online(false);
		// The main looper is advanced by five seconds of simulated time; the indicator is expected
		// to switch its drawable within that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(R.drawable.home_offline_icon, shadowOf(indicator.getBackground()).getCreatedFromResId());
		online(true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(R.drawable.home_online_icon, shadowOf(indicator.getBackground()).getCreatedFromResId());
	}
}
