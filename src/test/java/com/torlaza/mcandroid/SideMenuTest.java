/*
 * Drives the side menu under Robolectric by starting from the Home screen that
 * HomeScreenTest.home() returns. pick opens the drawer from the shown fragment's menu button, lets
 * the main looper run until the slide finishes, taps a row and starts the activity that row
 * launched. returnTo then checks that activity is finishing and resumes Home by hand. Each test
 * opens a new Home, and menuEntriesOpenTheirScreensAndBackReturns reuses one Home across every
 * entry, so each pick starts from Home's fragment.
 */
package com.torlaza.mcandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;

import java.time.Duration;

/** The side menu (with Refer/Share), Trending's footer, the notifications list. */
public class SideMenuTest extends ServerTestBase {

	/** Opens the side menu from Home's menu button and picks the entry at this position. */
	private static <T extends Activity> T pick(MainFragmentActivity main, int position) {
		shown(main).getView().findViewById(R.id.left_menu).performClick();
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
		// The drawer slides in over animation frames.
		for (int frame = 0; frame < 40 && !drawer.isDrawerOpen(GravityCompat.START); frame++) {
			// Each pass lets 50 ms of looper time run and then calls computeScroll so the drawer
			// moves a step. After 40 passes, about 2 seconds, the assertion below fails instead of
			// looping forever.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			drawer.computeScroll();
		}
		assertTrue(drawer.isDrawerOpen(GravityCompat.START));
		ListView list = (ListView) main.findViewById(R.id.list_slidermenu);
		// The row view comes from the adapter itself, and position serves as both the row position
		// and its id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
		return start(nextStarted());
	}

	/** The window in front finished: the system brings Home's window back. */
	private static void returnTo(MainFragmentActivity main, Activity closed) {
		assertTrue(closed.isFinishing());
		// main is resumed directly without being paused first, so only the resume path is run.
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
		assertTrue(shown(main) instanceof HomeFragment);
	}

	@Test
	public void menuEntriesOpenTheirScreensAndBackReturns() throws Exception {
		MainFragmentActivity main = HomeScreenTest.home();

		// Position 0 opens a second MainFragmentActivity showing FragmentSupport. Its back button
		// only swaps in HomeFragment inside that activity, and onBackPressed is what finishes it.
		MainFragmentActivity support = pick(main, 0);
		assertTrue(shown(support) instanceof FragmentSupport);
		support.findViewById(R.id.btn_back).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown(support) instanceof HomeFragment);
		support.onBackPressed();
		returnTo(main, support);

		MainFragmentActivity trending = pick(main, 1);
		assertTrue(shown(trending) instanceof FragmentTrending);
		// Trending's back button finishes its activity at once, with no Home fragment step as in
		// Support.
		trending.findViewById(R.id.btn_back).performClick();
		returnTo(main, trending);

		NotificationsActivity notifications = pick(main, 2);
		// main is not resumed after the notifications screen closes. The next pick still starts
		// from main's shown fragment.
		notifications.findViewById(R.id.notifbackbutton1).performClick();
		assertTrue(notifications.isFinishing());

		MainFragmentActivity account = pick(main, 3);
		assertTrue(shown(account) instanceof FragmentManageAccount);
		account.findViewById(R.id.btn_back).performClick();
		returnTo(main, account);
		for (int button : new int[] { R.id.btn_share, R.id.btn_refer }) {
			// The previous account activity finished, so the entry is picked again for each
			// button. Share and Refer must both lead to FragmentReffer.
			account = pick(main, 3);
			account.findViewById(button).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(shown(account) instanceof FragmentReffer);
			account.onBackPressed();
			returnTo(main, account);
		}
	}

	@Test
	public void referSharesTheApp() throws Exception {
		MainFragmentActivity account = pick(HomeScreenTest.home(), 3);
		account.findViewById(R.id.btn_refer).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View reffer = shown(account).getView();
		String line = account.getString(R.string.refer_text);
		assertTrue(texts(reffer).contains(line));
		// This taps the first Button that button finds depth-first in the refer fragment's view
		// tree.
		button(reffer).performClick();
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The shared text is the app name and the refer line, joined by a newline.
		assertEquals(account.getString(R.string.app_name) + "\n" + line, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void trendingFooterSlidesInAndOut() throws Exception {
		MainFragmentActivity trending = pick(HomeScreenTest.home(), 1);
		View footer = trending.findViewById(R.id.footerSearchlayout), upper = trending.findViewById(R.id.uperfooterlayout);
		trending.findViewById(R.id.filterbutton).performClick();
		assertEquals(View.VISIBLE, footer.getVisibility());
		assertEquals(View.GONE, upper.getVisibility());
		// A non-null animation shows that the footer slides in rather than simply appearing.
		assertTrue(footer.getAnimation() != null);
		trending.findViewById(R.id.portraithidebutton).performClick();
		// The footer hides at once, but the upper footer comes back only after 1200 ms of looper
		// time.
		assertEquals(View.GONE, footer.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
		assertEquals(View.VISIBLE, upper.getVisibility());
	}

	@Test
	public void notificationsListTheirOwnEntries() throws Exception {
		NotificationsActivity notifications = pick(HomeScreenTest.home(), 2);
		ExpandableListView list = (ExpandableListView) notifications.findViewById(R.id.list);
		// Both groups start collapsed, so only each group's heading and date lines appear.
		assertEquals("Text Heading\n03 MAY 14\nText Heading\n03 MAY 14\n", texts(list));
		// Expanding the second group adds its child text after that group's date line.
		list.expandGroup(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(texts(list).endsWith("03 MAY 14\nThis is dummy text This is dummy text This is dummy text "
				+ "This is dummy text This is dummy text This is dummy text This is dummy text\n"));
	}

	private static Button button(View v) {
		// Checks v itself before its children, so a Button nested in a Button is never reached;
		// this gives null when the tree has no Button.
		if (v instanceof Button)
			return (Button) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			Button b = button(((ViewGroup) v).getChildAt(i));
			if (b != null)
				return b;
		}
		return null;
	}
}
