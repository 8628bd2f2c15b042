package com.torlaza.mcandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** J02: logging in stores the session and the account, then opens the main screen. */
public class LoginActivityTest extends ServerTestBase {

	@Test
	public void loginOpensMainAndStoresAccount() throws Exception {
		MainFragmentActivity main = signIn();
		assertTrue(main != null);
		assertEquals(EMAIL, prefs().getString("user_email", ""));
		assertTrue(prefs().getString("auth", "").length() > 0);
		assertEquals(0, prefs().getInt("storedRecipes", -1));
	}
}
