// Stand-in for the app's REST server: the user's cookbooks with their cover pictures, and the ones other users share with them by e-mail.
package stubserver;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.route;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import stubserver.StubServer.Res;

final class Cookbooks {

	/** The Type a shared-in cookbook shows to its members: read-only for them. */
	private static final int SHARED_IN = 3;

	static void routes() {
		route("GET", "/api/cookbook", Recipes.auth((r, u) -> {
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, Object> c : u.cookbooks)
				list.add(view(u, u, c));
			for (Data.User o : Data.users.values())
				for (Map<String, Object> c : o == u ? List.<Map<String, Object>>of() : o.cookbooks)
					if (sharedWith(u, c))
						list.add(view(u, o, c));
			Recipes.sort(list, r.query.get("itemSort"));
			return Res.ok(list);
		}));
		route("POST", "/api/cookbook", Recipes.auth((r, u) -> {
			Map<String, Object> c = add(u, "");
			edit(u, c, Shopping.body(r));
			return Res.ok(view(u, u, c));
		}));
		route("PUT", "/api/cookbook", Recipes.auth((r, u) -> {
			Map<String, Object> b = Shopping.body(r);
			return put(u, b, b.get("Id"));
		}));
		route("DELETE", "/api/cookbook/{id}", Recipes.auth((r, u) -> {
			Map<String, Object> c = own(u, Shopping.number(r.seg[2]));
			if (c == null)
				return Recipes.notFound();
			u.cookbooks.remove(c);
			Data.images.remove(cover(c));
			// recipes filed only in this cookbook go with it, as the app's local copy does
			for (Map<String, Object> recipe : new ArrayList<>(u.recipes)) {
				List<?> books = (List<?>) recipe.get("Cookbooks");
				books.removeIf(b -> c.get("Id").equals(((Map<?, ?>) b).get("Id")));
				if (books.isEmpty())
					Recipes.delete(u, recipe);
			}
			return Res.ok(true);
		}));
	}

	static Map<String, Object> add(Data.User u, String name) {
		String now = StubServer.date(StubServer.now());
		Map<String, Object> c = obj("Id", Data.nextCookbookId++, "Name", name, "Description", "", "Type", 0,
				"GroupShare", obj("Permission", 0, "GroupMembers", new ArrayList<>()), "CoverImage", null, "DateCreated", now, "LastModified", now);
		u.cookbooks.add(c);
		return c;
	}

	/** Where recipes go when no cookbook is named: the user's first one, made anew if the user has none. */
	static Map<String, Object> defaultCookbook(Data.User u) {
		return u.cookbooks.isEmpty() ? add(u, "My Cookbook") : u.cookbooks.get(0);
	}

	static Map<String, Object> own(Data.User u, int id) {
		for (Map<String, Object> c : u.cookbooks)
			if ((Integer) c.get("Id") == id)
				return c;
		return null;
	}

	/** A group-shared (Type 2) cookbook that lists u's e-mail among its members. */
	static boolean sharedWith(Data.User u, Map<String, Object> c) {
		if (c == null || !c.get("Type").equals(2))
			return false;
		for (Object m : (List<?>) ((Map<?, ?>) c.get("GroupShare")).get("GroupMembers"))
			if (u.email.equalsIgnoreCase(Shopping.text(((Map<?, ?>) m).get("Email")).trim()))
				return true;
		return false;
	}

	private static Res put(Data.User u, Map<String, Object> b, Object id) {
		Map<String, Object> c = own(u, Shopping.number(id));
		if (c == null)
			return Recipes.notFound();
		edit(u, c, b);
		return Res.ok(view(u, u, c));
	}

	/** Sets the fields sent; the user's recipes show the new name. */
	@SuppressWarnings("unchecked")
	private static void edit(Data.User u, Map<String, Object> c, Map<String, Object> b) {
		Recipes.copy(b, c, "Name", "Description");
		if (b.get("Type") != null)
			c.put("Type", Shopping.number(b.get("Type")));
		if (b.get("GroupShare") instanceof Map<?, ?> share) {
			List<Object> members = new ArrayList<>();
			if (share.get("GroupMembers") instanceof List<?> sent)
				for (Object m : sent)
					members.add(obj("Email", Shopping.text(((Map<?, ?>) m).get("Email"))));
			c.put("GroupShare", obj("Permission", Shopping.number(share.get("Permission")), "GroupMembers", members));
		}
		if (b.get("CoverImage") instanceof Map<?, ?> image) {
			String url = Recipes.storeImage("cookbooks", c.get("Id"), image, cover(c));
			c.put("CoverImage", obj("ImageUrl", url, "ThumbnailUrl", url));
		}
		c.put("LastModified", StubServer.date(StubServer.now()));
		for (Map<String, Object> recipe : u.recipes)
			for (Object o : (List<?>) recipe.get("Cookbooks"))
				if (c.get("Id").equals(((Map<?, ?>) o).get("Id")))
					((Map<String, Object>) o).put("Name", c.get("Name"));
	}

	private static String cover(Map<String, Object> c) {
		return c.get("CoverImage") instanceof Map<?, ?> image ? (String) image.get("ThumbnailUrl") : null;
	}

	private static Map<String, Object> view(Data.User u, Data.User owner, Map<String, Object> c) {
		Map<String, Object> v = new LinkedHashMap<>(c);
		int count = 0;
		for (Map<String, Object> recipe : owner.recipes)
			if (Recipes.has(recipe.get("Cookbooks"), (Integer) c.get("Id")))
				count++;
		if (owner != u)
			v.put("Type", SHARED_IN);
		v.put("RecipeCount", count);
		v.put("ThumbnailUrl", cover(c));
		return v;
	}
}
