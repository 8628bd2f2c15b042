// Stand-in for the app's REST server: the in-memory data all route groups share.
package stubserver;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Data {

	static final class User {
		int id;
		String email, password, firstName, lastName, companyName;
		Integer typeOfUser;
		int levelId;
		LocalDateTime endDate;
		final List<Map<String, Object>> recipes = new ArrayList<>();
		final List<Map<String, Object>> cookbooks = new ArrayList<>();
	}

	/** A category or cuisine; owner 0 marks a seeded system row. */
	static final class Tag {
		int id, owner;
		String name;
		LocalDateTime lastModified;
	}

	static final class ShoppingList {
		int id, owner;
		String name;
		LocalDateTime created, updated;
		final List<ShoppingItem> items = new ArrayList<>();
	}

	static final class ShoppingItem {
		int id;
		String item = "", amount = "", unit = "", store = "", recipe = "", coupon = "";
		boolean have;
		double cost;
	}

	record Level(int id, String name, int allowedRecipes, String upsellMessage, String upsellUrl, String moreInfoUrl) {
	}

	static final int FREE_LEVEL = 10;
	static final Map<Integer, String> userTypes = new LinkedHashMap<>();
	static final Map<Integer, Level> levels = new HashMap<>();
	static final Map<String, User> users = new HashMap<>();
	static final Map<String, User> tokens = new HashMap<>();
	static String latestAppVersion;
	static int nextUserId;
	static final Map<Integer, Tag> categories = new LinkedHashMap<>();
	static final Map<Integer, Tag> cuisines = new LinkedHashMap<>();
	static final Map<Integer, ShoppingList> shoppingLists = new LinkedHashMap<>();
	static int nextTagId, nextShoppingListId, nextShoppingItemId;
	/** Uploaded pictures by path ("images/recipes/12-1.jpg"), and pages a test put up by normalised path. */
	static final Map<String, byte[]> images = new HashMap<>();
	static final Map<String, String> pages = new HashMap<>();
	static int nextRecipeId, nextCookbookId, nextLineId, nextImageId;
	private static final SecureRandom random = new SecureRandom();

	static {
		reset();
	}

	static synchronized void reset() {
		userTypes.clear();
		String[] names = { "Home Cook/Enthusiast", "Professional Chef", "Culinary Student", "Culinary Faculty", "Food Blogger", "Restauranteur" };
		for (int i = 0; i < names.length; i++)
			userTypes.put(i + 1, names[i]);
		levels.clear();
		levels.put(FREE_LEVEL, new Level(FREE_LEVEL, "RaltaRia Free", 100, "Upgrade to get more storage", "products", "products"));
		users.clear();
		tokens.clear();
		latestAppVersion = null;
		nextUserId = 1;
		categories.clear();
		cuisines.clear();
		nextTagId = 1000;
		for (String n : new String[] { "Appetizers", "Beverages", "Breads", "Breakfast", "Desserts", "Main Dishes", "Salads", "Side Dishes", "Soups" })
			addTag(categories, 0, n);
		for (String n : new String[] { "Please Select", "American", "Chinese", "French", "Indian", "Italian", "Mexican", "Thai" })
			addTag(cuisines, 0, n);
		shoppingLists.clear();
		nextShoppingListId = 3000;
		nextShoppingItemId = 5000;
		images.clear();
		pages.clear();
		nextRecipeId = 1;
		nextCookbookId = 500;
		nextLineId = 10000;
		nextImageId = 1;
	}

	static User user(String email) {
		return email == null ? null : users.get(email.trim().toLowerCase());
	}

	/** Creates an unpaid account: free level, subscription ending at its registration time. */
	static User addUser(String email, String password, String firstName, String lastName, String companyName, Integer typeOfUser) {
		User u = new User();
		u.id = nextUserId++;
		u.email = email.trim();
		u.password = password;
		u.firstName = firstName;
		u.lastName = lastName;
		u.companyName = companyName;
		u.typeOfUser = typeOfUser;
		u.levelId = FREE_LEVEL;
		u.endDate = StubServer.now();
		users.put(u.email.toLowerCase(), u);
		Cookbooks.add(u, "My Cookbook");
		return u;
	}

	static Tag addTag(Map<Integer, Tag> table, int owner, String name) {
		Tag t = new Tag();
		t.id = nextTagId++;
		t.owner = owner;
		t.name = name;
		t.lastModified = StubServer.now();
		table.put(t.id, t);
		return t;
	}

	static String newToken(User u) {
		byte[] b = new byte[24];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b)
			sb.append(String.format("%02x", x));
		tokens.put(sb.toString(), u);
		return sb.toString();
	}
}
