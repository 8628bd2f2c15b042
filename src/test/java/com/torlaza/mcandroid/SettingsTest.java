/*
 * Checks the settings fragment of MainFragmentActivity: it shows the version text, its checkbox
 * toggles FLAG_KEEP_SCREEN_ON on the window and stores the choice as int "awake" in the
 * "keep_awake" preferences, and a newly started main screen applies the stored choice before
 * settings is opened again. settings() reaches the fragment from the home screen by tapping the
 * settings entry.
 */
package com.torlaza.mcandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;

/** Settings keeps the screen awake as chosen, shows the version, opens the managers. */
public class SettingsTest extends ServerTestBase {

	private static MainFragmentActivity settings() throws Exception {
		MainFragmentActivity main = HomeScreenTest.home();
		main.findViewById(R.id.linearLayout_settings).performClick();
		// Idling the main looper commits the fragment transaction before shown reads the frame.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown(main) instanceof FragmentSetting);
		return main;
	}

	private static boolean keptAwake(MainFragmentActivity main) {
		// Only this one bit is tested, so other window flags do not affect the result.
		return (main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
	}

	@Test
	public void keepAwakeIsStoredAndApplied() throws Exception {
		MainFragmentActivity main = settings();
		assertEquals("Version No. 2.5", ((TextView) main.findViewById(R.id.tvVersion)).getText().toString());
		CheckBox awake = (CheckBox) main.findViewById(R.id.checkbox);
		// Preferences were cleared before the test, so a checked box shows that staying awake is
		// the default.
		assertTrue(awake.isChecked());
		assertTrue(keptAwake(main));

		awake.performClick();
		assertFalse(keptAwake(main));
		// The default passed to getInt is 1, so reading 0 proves the value was written rather than
		// missing.
		assertEquals(0, app().getSharedPreferences("keep_awake", Context.MODE_PRIVATE).getInt("awake", 1));

		main.findViewById(R.id.btn_back).performClick();
		assertTrue(main.isFinishing());
		// Back finishes this instance and starts a new main screen, which must apply the stored
		// choice on its own.
		MainFragmentActivity again = start(nextStarted());
		assertFalse(keptAwake(again));
		again.findViewById(R.id.linearLayout_settings).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		CheckBox stored = (CheckBox) again.findViewById(R.id.checkbox);
		assertFalse(stored.isChecked());
		stored.performClick();
		assertTrue(keptAwake(again));
		// Here the default is 0, so reading 1 again proves a write.
		assertEquals(1, app().getSharedPreferences("keep_awake", Context.MODE_PRIVATE).getInt("awake", 0));
	}
}
