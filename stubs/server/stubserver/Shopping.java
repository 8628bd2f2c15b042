// Stand-in for the app's REST server: the signed-in user's shopping lists and their items.
package stubserver;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.route;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import stubserver.StubServer.Req;
import stubserver.StubServer.Res;

final class Shopping {

	/** A leading amount: "2", "2.5", ".5", "1/2" or "1 1/2", then the rest of the text. */
	private static final Pattern AMOUNT = Pattern.compile("(\\d+(?:\\.\\d+)?(?: \\d+/\\d+)?|\\d+/\\d+|\\.\\d+)(?: (.*))?");
	private static final Set<String> UNITS = Set.of("cup", "cups", "c", "tbsp", "tablespoon", "tablespoons", "tsp",
			"teaspoon", "teaspoons", "oz", "ounce", "ounces", "lb", "lbs", "pound", "pounds", "g", "gram", "grams", "kg",
			"ml", "l", "liter", "liters", "pinch", "clove", "cloves", "can", "cans", "package", "packages", "slice",
			"slices", "piece", "pieces", "stick", "sticks", "quart", "quarts", "pint", "pints", "gallon", "gallons", "dash");

	private interface ListHandler {
		Res handle(Req r, Data.ShoppingList l) throws Exception;
	}

	static void routes() {
		route("GET", "/api/shopping", r -> {
			Data.User u = r.user();
			if (u == null)
				return Res.unauthorized();
			Comparator<Data.ShoppingList> byName = Comparator.comparing((Data.ShoppingList l) -> l.name, String.CASE_INSENSITIVE_ORDER);
			// lists changed in the same second keep the order in which they were created
			Comparator<Data.ShoppingList> byDate = Comparator.comparing((Data.ShoppingList l) -> l.updated).thenComparingInt(l -> l.id);
			Comparator<Data.ShoppingList> order = switch (r.query.getOrDefault("itemSort", "")) {
			case "0" -> byName;
			case "1" -> byName.reversed();
			case "2" -> byDate.reversed();
			case "3" -> byDate;
			default -> Comparator.comparingInt(l -> l.id);
			};
			List<Data.ShoppingList> lists = new ArrayList<>();
			for (Data.ShoppingList l : Data.shoppingLists.values())
				if (l.owner == u.id)
					lists.add(l);
			lists.sort(order.thenComparingInt(l -> l.id));
			List<Object> result = new ArrayList<>();
			for (Data.ShoppingList l : lists)
				result.add(json(l));
			return Res.ok(result);
		});
		route("POST", "/api/shopping", r -> {
			Data.User u = r.user();
			if (u == null)
				return Res.unauthorized();
			String name = text(body(r).get("Name")).trim();
			if (name.isEmpty())
				return Res.error(400, "Name is required");
			Data.ShoppingList l = new Data.ShoppingList();
			l.id = Data.nextShoppingListId++;
			l.owner = u.id;
			l.name = name;
			l.created = l.updated = StubServer.now();
			Data.shoppingLists.put(l.id, l);
			return Res.ok(json(l));
		});
		route("PUT", "/api/shopping", r -> {
			Data.User u = r.user();
			if (u == null)
				return Res.unauthorized();
			Map<String, Object> b = body(r);
			Data.ShoppingList l = Data.shoppingLists.get(number(b.get("Id")));
			if (l == null || l.owner != u.id)
				return Res.error(404, "No such shopping list");
			String name = text(b.get("Name")).trim();
			if (name.isEmpty())
				return Res.error(400, "Name is required");
			l.name = name;
			l.updated = StubServer.now();
			return Res.ok(json(l));
		});
		listRoute("DELETE", "/api/shopping/{id}", (r, l) -> {
			Data.shoppingLists.remove(l.id);
			return Res.ok(true);
		});
		listRoute("GET", "/api/shopping/{id}/shoppingitem", (r, l) -> {
			List<Object> items = new ArrayList<>();
			for (Data.ShoppingItem i : l.items)
				items.add(json(i));
			Map<String, Object> result = json(l);
			result.put("ShoppingItems", items);
			return Res.ok(result);
		});
		listRoute("POST", "/api/shopping/{id}/shoppingitem", (r, l) -> {
			Data.ShoppingItem i = new Data.ShoppingItem();
			set(i, body(r));
			if ("true".equalsIgnoreCase(r.query.get("fromText")))
				split(i, i.item);
			if (i.item.isEmpty())
				return Res.error(400, "Item is required");
			i.id = Data.nextShoppingItemId++;
			l.items.add(i);
			l.updated = StubServer.now();
			return Res.ok(json(i));
		});
		listRoute("PUT", "/api/shopping/{id}/shoppingitem/{itemId}", (r, l) -> {
			Data.ShoppingItem i = item(l, r.seg[4]);
			if (i == null)
				return Res.error(404, "No such shopping item");
			set(i, body(r));
			l.updated = StubServer.now();
			return Res.ok(json(i));
		});
		listRoute("DELETE", "/api/shopping/{id}/shoppingitem/{itemId}", (r, l) -> {
			Data.ShoppingItem i = item(l, r.seg[4]);
			if (i == null)
				return Res.error(404, "No such shopping item");
			l.items.remove(i);
			l.updated = StubServer.now();
			return Res.ok(true);
		});
	}

	/** A route under /api/shopping/{id}: the list must be the signed-in user's. */
	private static void listRoute(String method, String path, ListHandler h) {
		route(method, path, r -> {
			Data.User u = r.user();
			if (u == null)
				return Res.unauthorized();
			Data.ShoppingList l = Data.shoppingLists.get(number(r.seg[2]));
			return l == null || l.owner != u.id ? Res.error(404, "No such shopping list") : h.handle(r, l);
		});
	}

	private static Data.ShoppingItem item(Data.ShoppingList l, String id) {
		for (Data.ShoppingItem i : l.items)
			if (i.id == number(id))
				return i;
		return null;
	}

	/** Copies the fields the body has; the others keep their values. */
	private static void set(Data.ShoppingItem i, Map<String, Object> b) {
		i.item = text(b.getOrDefault("Item", i.item)).trim();
		i.amount = text(b.getOrDefault("Amount", i.amount)).trim();
		i.unit = text(b.getOrDefault("Unit", i.unit)).trim();
		i.store = text(b.getOrDefault("StoreLocation", i.store));
		i.recipe = text(b.getOrDefault("Recipe", i.recipe));
		i.coupon = text(b.getOrDefault("Coupon", i.coupon));
		if (b.get("Have") != null)
			i.have = Boolean.parseBoolean(b.get("Have").toString());
		String cost = text(b.get("Cost")).trim();
		if (!cost.isEmpty())
			i.cost = Double.parseDouble(cost);
	}

	/** Splits text such as "2 cup flour" or "1 1/2 tbsp sugar" into amount, unit and item name. */
	private static void split(Data.ShoppingItem i, String text) {
		String rest = text.trim().replaceAll("\\s+", " ");
		String amount = "", unit = "";
		Matcher m = AMOUNT.matcher(rest);
		if (m.matches()) {
			amount = m.group(1).contains(".") ? new BigDecimal(m.group(1)).stripTrailingZeros().toPlainString() : m.group(1);
			rest = m.group(2) == null ? "" : m.group(2);
		}
		int space = rest.indexOf(' ');
		if (space > 0 && UNITS.contains(rest.substring(0, space).replaceAll("\\.$", "").toLowerCase())) {
			unit = rest.substring(0, space);
			rest = rest.substring(space + 1);
		}
		if (rest.isEmpty()) {
			i.item = text.trim();
		} else {
			i.amount = amount;
			i.unit = unit;
			i.item = rest;
		}
	}

	private static Map<String, Object> json(Data.ShoppingList l) {
		return obj("Id", l.id, "Name", l.name, "DateCreated", StubServer.date(l.created), "LastUpdated", StubServer.date(l.updated));
	}

	private static Map<String, Object> json(Data.ShoppingItem i) {
		return obj("Id", i.id, "Item", i.item, "Amount", i.amount, "Unit", i.unit, "Have", i.have,
				"StoreLocation", i.store, "Cost", i.cost, "Recipe", i.recipe, "Coupon", i.coupon);
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> body(Req r) {
		return (Map<String, Object>) r.json();
	}

	/** A request value as text; JSON null and the app's "null" text are empty. */
	static String text(Object v) {
		return v == null || v.toString().equals("null") ? "" : v.toString();
	}

	/** An id sent as a number or as text, or -1. */
	static int number(Object v) {
		try {
			return Integer.parseInt(text(v).trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
