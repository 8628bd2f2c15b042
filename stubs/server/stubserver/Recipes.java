// Stand-in for the app's REST server: recipes (list, detail, the create and edit steps, delete, public link, import from a web page), pictures and test pages.
package stubserver;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.route;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import stubserver.StubServer.Handler;
import stubserver.StubServer.Req;
import stubserver.StubServer.Res;

public final class Recipes {

	interface UserHandler {
		Res handle(Req r, Data.User u) throws Exception;
	}

	/** One edit step: changes the recipe and gives the Result to answer. */
	private interface Part {
		Object apply(Req r, Data.User u, Map<String, Object> recipe) throws Exception;
	}

	private static final Pattern URL = Pattern.compile("https?://\\S+");
	private static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern META = Pattern.compile("<meta\\s[^>]*name\\s*=\\s*[\"']description[\"'][^>]*>", Pattern.CASE_INSENSITIVE);
	private static final Pattern CONTENT = Pattern.compile("content\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)')", Pattern.CASE_INSENSITIVE);

	private Recipes() {
	}

	/** Serves html as text/html on GET at that path, on every host of the stand-in, until the next reset. */
	public static void putPage(String path, String html) {
		synchronized (Data.class) {
			Data.pages.put(StubServer.normalise(path), html);
		}
	}

	static void routes() {
		route("GET", "/api/recipe", auth((r, u) -> {
			int cookbookId = Shopping.number(r.query.getOrDefault("cookbookId", "0"));
			int categoryId = Shopping.number(r.query.getOrDefault("categoryId", "0"));
			String text = r.query.getOrDefault("filterText", "").trim().toLowerCase();
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, Object> recipe : visible(u))
				if ((cookbookId == 0 || has(recipe.get("Cookbooks"), cookbookId)) && (categoryId == 0 || has(recipe.get("Categories"), categoryId))
						&& recipe.get("Name").toString().toLowerCase().contains(text))
					list.add(view(u, recipe));
			sort(list, r.query.get("itemSort"));
			int skip = Math.min(Math.max(0, Shopping.number(r.query.getOrDefault("skip", "0"))), list.size());
			int take = r.query.containsKey("take") ? Math.max(0, Shopping.number(r.query.get("take"))) : list.size();
			List<Map<String, Object>> page = list.subList(skip, (int) Math.min(list.size(), (long) skip + take));
			// My Recipes shows its "no recipes" view for a null Result; an empty array leaves a blank list
			return Res.ok(page.isEmpty() ? null : page);
		}));
		route("GET", "/api/recipe/{id}", auth((r, u) -> {
			Map<String, Object> recipe = find(u, r.seg[2], false);
			return recipe == null ? notFound() : Res.ok(view(u, recipe));
		}));
		route("POST", "/api/recipe", auth((r, u) -> {
			Map<String, Object> recipe = add(u);
			coreinfo(u, recipe, Shopping.body(r));
			return Res.ok(view(u, recipe));
		}));
		part("coreinfo", (r, u, recipe) -> {
			coreinfo(u, recipe, Shopping.body(r));
			return view(u, recipe);
		});
		part("ingredient", (r, u, recipe) -> {
			List<Map<String, Object>> lines = new ArrayList<>();
			List<?> sent = (List<?>) r.json();
			for (int i = 0; i < sent.size(); i++) {
				Map<?, ?> l = (Map<?, ?>) sent.get(i);
				if (l.get("Code") == null && l.get("IngredientText") == null)
					continue;
				Object fraction = l.get("FractionAmount");
				lines.add(obj("Id", Data.nextLineId++, "LineNumber", l.get("LineNumber") == null ? i : Shopping.number(l.get("LineNumber")),
						"Code", l.get("Code") == null ? "I" : l.get("Code").toString(), "IngredientText", Shopping.text(l.get("IngredientText")),
						"DecimalAmount", fraction == null ? amount(l.get("DecimalAmount")) : 0.0, "FractionAmount", fraction == null ? null : fraction.toString(),
						"Unit", Shopping.text(l.get("Unit")), "Preparation", Shopping.text(l.get("Preparation"))));
			}
			lines.sort(Comparator.comparing(l -> (Integer) l.get("LineNumber")));
			recipe.put("Ingredients", lines);
			return lines;
		});
		part("instruction", (r, u, recipe) -> {
			List<Map<String, Object>> lines = new ArrayList<>();
			List<?> sent = (List<?>) r.json();
			for (int i = 0; i < sent.size(); i++) {
				Map<?, ?> l = (Map<?, ?>) sent.get(i);
				if (l.get("Text") != null)
					lines.add(obj("Id", Data.nextLineId++, "LineNumber", l.get("LineNumber") == null ? i + 1 : Shopping.number(l.get("LineNumber")),
							"Text", l.get("Text").toString()));
			}
			lines.sort(Comparator.comparing(l -> (Integer) l.get("LineNumber")));
			recipe.put("Instructions", lines);
			return lines;
		});
		part("moreinfo", (r, u, recipe) -> {
			// Name is left alone: a step sends the name it was opened with, which a highlights edit may have changed since
			copy(Shopping.body(r), recipe, "Notes", "ServingIdeas", "PrepTime", "CookTime", "TotalTime", "Source", "Copyright", "Author");
			return view(u, recipe);
		});
		part("category", (r, u, recipe) -> {
			List<Map<String, Object>> categories = new ArrayList<>();
			for (Object o : (List<?>) r.json())
				categories.add(obj("Id", Shopping.number(((Map<?, ?>) o).get("Id")), "Name", Shopping.text(((Map<?, ?>) o).get("Name"))));
			recipe.put("Categories", categories);
			return categories;
		});
		route("DELETE", "/api/recipe/{id}", auth((r, u) -> {
			Map<String, Object> recipe = find(u, r.seg[2], true);
			if (recipe == null)
				return notFound();
			delete(u, recipe);
			return Res.ok(true);
		}));
		route("GET", "/api/recipe/public/url", auth((r, u) -> {
			Map<String, Object> recipe = find(u, String.valueOf(r.query.get("id")).trim(), false);
			return recipe == null ? notFound() : Res.ok("http://www.recipes.example/public/recipe/" + recipe.get("Id"));
		}));
		route("GET", "/public/recipe/{id}", r -> {
			for (Data.User o : Data.users.values())
				for (Map<String, Object> recipe : o.recipes)
					if (String.valueOf(recipe.get("Id")).equals(r.seg[2]))
						return html(publicPage(recipe));
			return notFound();
		});
		route("POST", "/api/recipe/import", auth(Recipes::importPage));
		route("GET", "/images/{kind}/{file}", r -> {
			byte[] b = Data.images.get(String.join("/", r.seg));
			return b == null ? notFound() : new Res(200, "image/jpeg", b);
		});
		for (String p = "/{p}"; p.length() <= 32; p += "/{p}")
			route("GET", p, r -> {
				String page = Data.pages.get("/" + String.join("/", r.seg));
				return page == null ? notFound() : html(page);
			});
	}

	/** C11: a recipe named after the page's title, in the chosen cookbook. */
	private static Res importPage(Req r, Data.User u) throws Exception {
		int cookbookId = Shopping.number(r.query.get("cookbookId"));
		if (Cookbooks.own(u, cookbookId) == null)
			return notFound();
		if (!StubServer.now().isBefore(u.endDate))
			return Res.json(200, 3, "Subscription expired");
		if (u.recipes.size() >= Data.levels.get(u.levelId).allowedRecipes())
			return Res.json(200, 4, "Maximum allowed recipes reached");
		Matcher url = URL.matcher(Shopping.text(r.query.get("url")));
		String page = url.find() ? fetch(url.group()) : null;
		Matcher title = TITLE.matcher(page == null ? "" : page);
		String name = title.find() ? unescape(title.group(1)) : "";
		Map<String, Object> cookbook = Cookbooks.own(u, cookbookId);
		if (name.isEmpty() || cookbook == null)
			return Res.json(200, 5, "The page cannot be imported");
		Map<String, Object> recipe = add(u);
		recipe.put("Name", name);
		recipe.put("Source", url.group());
		Matcher meta = META.matcher(page);
		Matcher content = CONTENT.matcher(meta.find() ? meta.group() : "");
		if (content.find())
			recipe.put("Description", unescape(content.group(1) != null ? content.group(1) : content.group(2)));
		recipe.put("Cookbooks", new ArrayList<>(List.of(obj("Id", cookbook.get("Id"), "Name", cookbook.get("Name")))));
		return Res.ok(view(u, recipe));
	}

	/**
	 * The page's text, or null when it cannot be read. The page may be served by this stand-in, whose
	 * handlers need the lock this handler holds, so the lock is released while waiting.
	 */
	private static String fetch(String url) throws InterruptedException {
		CompletableFuture<HttpResponse<byte[]>> response;
		try {
			response = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NORMAL).connectTimeout(Duration.ofSeconds(10)).build()
					.sendAsync(HttpRequest.newBuilder(URI.create(url)).timeout(Duration.ofSeconds(20)).build(), HttpResponse.BodyHandlers.ofByteArray());
		} catch (IllegalArgumentException e) {
			return null;
		}
		while (!response.isDone())
			Data.class.wait(20);
		try {
			return response.get().statusCode() == 200 ? StubServer.text(response.get().body()) : null;
		} catch (ExecutionException e) {
			return null;
		}
	}

	private static String unescape(String s) {
		return s.replaceAll("\\s+", " ").trim().replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'")
				.replace("&amp;", "&");
	}

	private static String escape(Object s) {
		return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String publicPage(Map<String, Object> recipe) {
		StringBuilder sb = new StringBuilder("<html><head><title>" + escape(recipe.get("Name")) + "</title><meta name=\"description\" content=\""
				+ escape(recipe.get("Description")) + "\"></head><body><h1>" + escape(recipe.get("Name")) + "</h1><p>"
				+ escape(recipe.get("Description")) + "</p><ul>");
		for (Object l : (List<?>) recipe.get("Ingredients"))
			sb.append("<li>").append(escape(((Map<?, ?>) l).get("IngredientText"))).append("</li>");
		sb.append("</ul><ol>");
		for (Object l : (List<?>) recipe.get("Instructions"))
			sb.append("<li>").append(escape(((Map<?, ?>) l).get("Text"))).append("</li>");
		return sb.append("</ol></body></html>").toString();
	}

	static Handler auth(UserHandler h) {
		return r -> {
			Data.User u = r.user();
			return u == null ? Res.unauthorized() : h.handle(r, u);
		};
	}

	/** PUT /api/recipe/{id}/{name} on one of the user's own recipes; every step bumps LastModified. */
	private static void part(String name, Part p) {
		route("PUT", "/api/recipe/{id}/" + name, auth((r, u) -> {
			Map<String, Object> recipe = find(u, r.seg[2], true);
			if (recipe == null)
				return notFound();
			recipe.put("LastModified", StubServer.date(StubServer.now()));
			return Res.ok(p.apply(r, u, recipe));
		}));
	}

	static Res notFound() {
		return Res.error(404, "No such resource");
	}

	private static Res html(String page) {
		return new Res(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
	}

	private static Map<String, Object> add(Data.User u) {
		String now = StubServer.date(StubServer.now());
		Map<String, Object> recipe = obj("Id", Data.nextRecipeId++, "Name", "", "Description", "", "Yield", "", "YieldUnit", "", "Servings", "",
				"PrepTime", "", "CookTime", "", "TotalTime", "", "Author", "", "Source", "", "Copyright", "", "Notes", "", "ServingIdeas", "",
				"Ingredients", new ArrayList<>(), "Instructions", new ArrayList<>(), "RecipeImages", new ArrayList<>(),
				"Categories", new ArrayList<>(), "Cookbooks", new ArrayList<>(), "Cuisine", null, "DateAdded", now, "LastModified", now);
		u.recipes.add(recipe);
		return recipe;
	}

	/** Highlights: the fields sent, the cuisine, the user's own cookbooks named (else kept, else the default one) and the picture. */
	private static void coreinfo(Data.User u, Map<String, Object> recipe, Map<String, Object> b) {
		copy(b, recipe, "Name", "Description", "Yield", "YieldUnit", "Servings");
		if (b.get("Cuisine") instanceof Map<?, ?> c)
			recipe.put("Cuisine", obj("Id", Shopping.number(c.get("Id")), "Name", Shopping.text(c.get("Name"))));
		List<Object> books = new ArrayList<>();
		if (b.get("Cookbooks") instanceof List<?> sent)
			for (Object o : sent) {
				Map<String, Object> c = Cookbooks.own(u, Shopping.number(((Map<?, ?>) o).get("Id")));
				if (c != null)
					books.add(obj("Id", c.get("Id"), "Name", c.get("Name")));
			}
		if (books.isEmpty() && ((List<?>) recipe.get("Cookbooks")).isEmpty()) {
			Map<String, Object> c = Cookbooks.defaultCookbook(u);
			books.add(obj("Id", c.get("Id"), "Name", c.get("Name")));
		}
		if (!books.isEmpty())
			recipe.put("Cookbooks", books);
		if (b.get("RecipeImage") instanceof Map<?, ?> image) {
			String url = storeImage("recipes", recipe.get("Id"), image, imageUrl(recipe));
			recipe.put("RecipeImages", new ArrayList<>(List.of(obj("AttachedImage", obj("ImageUrl", url, "ThumbnailUrl", url)))));
		}
	}

	/** The recipe as C2 shows it to u: read-only unless u owns it. */
	private static Map<String, Object> view(Data.User u, Map<String, Object> recipe) {
		boolean own = u.recipes.stream().anyMatch(m -> m == recipe);
		Map<String, Object> v = new LinkedHashMap<>(recipe);
		List<Object> books = new ArrayList<>();
		for (Object o : (List<?>) recipe.get("Cookbooks")) {
			Map<String, Object> c = own ? Cookbooks.own(u, Shopping.number(((Map<?, ?>) o).get("Id"))) : null;
			books.add(obj("Id", ((Map<?, ?>) o).get("Id"), "Name", ((Map<?, ?>) o).get("Name"), "Type", c != null ? c.get("Type") : 3));
		}
		v.put("Cookbooks", books);
		v.put("ReadOnly", !own);
		v.put("Permission", own ? 2 : 0);
		v.put("ThumbnailUrl", imageUrl(recipe));
		return v;
	}

	/** The user's recipes, then other users' recipes filed in a cookbook shared with the user. */
	private static List<Map<String, Object>> visible(Data.User u) {
		List<Map<String, Object>> list = new ArrayList<>(u.recipes);
		for (Data.User o : Data.users.values())
			for (Map<String, Object> recipe : o == u ? List.<Map<String, Object>>of() : o.recipes)
				for (Object b : (List<?>) recipe.get("Cookbooks"))
					if (Cookbooks.sharedWith(u, Cookbooks.own(o, Shopping.number(((Map<?, ?>) b).get("Id"))))) {
						list.add(recipe);
						break;
					}
		return list;
	}

	private static Map<String, Object> find(Data.User u, String id, boolean own) {
		for (Map<String, Object> recipe : own ? u.recipes : visible(u))
			if (String.valueOf(recipe.get("Id")).equals(id))
				return recipe;
		return null;
	}

	static void delete(Data.User u, Map<String, Object> recipe) {
		Data.images.remove(imageUrl(recipe));
		u.recipes.removeIf(m -> m == recipe);
	}

	private static String imageUrl(Map<String, Object> recipe) {
		List<?> images = (List<?>) recipe.get("RecipeImages");
		return images.isEmpty() ? null : (String) ((Map<?, ?>) ((Map<?, ?>) images.get(0)).get("AttachedImage")).get("ImageUrl");
	}

	/** Stores a {Name, Contents (base64)} picture under a new path, so cached copies of the old one are not reused. */
	static String storeImage(String kind, Object id, Map<?, ?> image, String old) {
		String path = "images/" + kind + "/" + id + "-" + Data.nextImageId++ + ".jpg";
		Data.images.remove(old);
		Data.images.put(path, Base64.getMimeDecoder().decode(Shopping.text(image.get("Contents"))));
		return path;
	}

	static void copy(Map<String, Object> from, Map<String, Object> to, String... keys) {
		for (String k : keys)
			if (from.get(k) != null)
				to.put(k, from.get(k).toString());
	}

	/** A number, also one typed with a decimal comma ("1,5"); 0 for text that is none ("a pinch"). */
	private static double amount(Object v) {
		try {
			return v instanceof Number n ? n.doubleValue() : Double.parseDouble(Shopping.text(v).trim().replace(',', '.'));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Whether a list of {Id, ...} objects holds that id. */
	static boolean has(Object list, int id) {
		for (Object o : (List<?>) list)
			if (Shopping.number(((Map<?, ?>) o).get("Id")) == id)
				return true;
		return false;
	}

	/** itemSort 0 name A-Z, 1 Z-A, 2 last modified newest first, 3 oldest first; anything else keeps creation order. */
	static void sort(List<Map<String, Object>> list, String itemSort) {
		Comparator<Map<String, Object>> byId = Comparator.comparing(m -> (Integer) m.get("Id"));
		Comparator<Map<String, Object>> byName = Comparator.comparing((Map<String, Object> m) -> m.get("Name").toString(),
				String.CASE_INSENSITIVE_ORDER).thenComparing(byId);
		Comparator<Map<String, Object>> byDate = Comparator.comparing((Map<String, Object> m) -> m.get("LastModified").toString()).thenComparing(byId);
		switch (Shopping.text(itemSort).trim()) {
		case "0" -> list.sort(byName);
		case "1" -> list.sort(byName.reversed());
		case "2" -> list.sort(byDate.reversed());
		case "3" -> list.sort(byDate);
		default -> list.sort(byId);
		}
	}
}
