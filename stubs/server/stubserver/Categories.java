// Stand-in for the app's REST server: categories and cuisines, the seeded system rows plus the user's own.
package stubserver;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.route;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import stubserver.StubServer.Res;

final class Categories {

	static void routes() {
		routes("category", Data.categories, "Categories");
		routes("cuisine", Data.cuisines, "Cuisine");
	}

	/** key is the recipe field (server_api C2) that refers to this table: a list of rows or one row. */
	private static void routes(String path, Map<Integer, Data.Tag> table, String key) {
		route("GET", "/api/" + path, r -> {
			Data.User u = r.user();
			if (u == null)
				return Res.unauthorized();
			List<Data.Tag> rows = new ArrayList<>();
			for (Data.Tag t : table.values())
				if (t.owner == 0 || t.owner == u.id)
					rows.add(t);
			rows.sort(Comparator.comparing((Data.Tag t) -> t.name, String.CASE_INSENSITIVE_ORDER));
			List<Object> result = new ArrayList<>();
			for (Data.Tag t : rows)
				result.add(json(t, u, key));
			return Res.ok(result);
		});
		route("POST", "/api/" + path, r -> {
			Data.User u = r.user();
			if (u == null)
				return Res.unauthorized();
			String name = Shopping.text(Shopping.body(r).get("Name")).trim();
			Res refused = badName(table, u, null, name);
			if (refused != null)
				return refused;
			return Res.ok(json(Data.addTag(table, u.id, name), u, key));
		});
		route("PUT", "/api/" + path + "/{id}", r -> {
			Data.User u = r.user();
			if (u == null)
				return Res.unauthorized();
			Data.Tag t = table.get(Shopping.number(r.seg[2]));
			String name = Shopping.text(Shopping.body(r).get("Name")).trim();
			Res refused = notOwn(t, u);
			if (refused == null)
				refused = badName(table, u, t, name);
			if (refused != null)
				return refused;
			t.name = name;
			t.lastModified = StubServer.now();
			for (Map<String, Object> recipe : u.recipes)
				for (Map<String, Object> ref : refs(recipe, key))
					if (Shopping.number(ref.get("Id")) == t.id)
						ref.put("Name", name);
			return Res.ok(json(t, u, key));
		});
		route("DELETE", "/api/" + path + "/{id}", r -> {
			Data.User u = r.user();
			if (u == null)
				return Res.unauthorized();
			Data.Tag t = table.get(Shopping.number(r.seg[2]));
			Res refused = notOwn(t, u);
			if (refused != null)
				return refused;
			table.remove(t.id);
			for (Map<String, Object> recipe : u.recipes) {
				List<Map<String, Object>> refs = refs(recipe, key);
				if (refs.removeIf(ref -> Shopping.number(ref.get("Id")) == t.id))
					recipe.put(key, recipe.get(key) instanceof List ? refs : null);
			}
			return Res.ok(true);
		});
	}

	/** 404 for a row that is missing or another user's, 403 for a system row, else null. */
	private static Res notOwn(Data.Tag t, Data.User u) {
		if (t == null || t.owner != 0 && t.owner != u.id)
			return Res.error(404, "No such row");
		return t.owner == 0 ? Res.error(403, "System rows cannot be changed") : null;
	}

	/** Refuses an empty name or one that another row visible to the user already has. */
	private static Res badName(Map<Integer, Data.Tag> table, Data.User u, Data.Tag self, String name) {
		if (name.isEmpty())
			return Res.error(400, "Name is required");
		for (Data.Tag t : table.values())
			if (t != self && (t.owner == 0 || t.owner == u.id) && t.name.equalsIgnoreCase(name))
				return Res.error(409, "Name already exists");
		return null;
	}

	/** The {Id, Name} objects a recipe's field holds: the elements of a list, or the single object. */
	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> refs(Map<String, Object> recipe, String key) {
		Object v = recipe.get(key);
		List<Map<String, Object>> refs = new ArrayList<>();
		for (Object o : v instanceof List ? (List<?>) v : Collections.singletonList(v))
			if (o instanceof Map)
				refs.add((Map<String, Object>) o);
		return refs;
	}

	private static Map<String, Object> json(Data.Tag t, Data.User u, String key) {
		int recipes = 0;
		for (Map<String, Object> recipe : u.recipes)
			for (Map<String, Object> ref : refs(recipe, key))
				if (Shopping.number(ref.get("Id")) == t.id) {
					recipes++;
					break;
				}
		return obj("Id", t.id, "Name", t.name, "System", t.owner == 0, "Recipes", recipes,
				"LastModified", StubServer.date(t.lastModified));
	}
}
