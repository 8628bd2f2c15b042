// Stand-in for the app's REST server: http on 127.0.0.1:80 and https on :443, routes kept in a small registry.
package stubserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

	/** Route groups; each registers its routes with {@link #route}. */
	private static final Runnable[] GROUPS = { Auth::routes, Account::routes, Shopping::routes, Categories::routes, Recipes::routes, Cookbooks::routes };

	interface Handler {
		Res handle(Req r) throws Exception;
	}

	private record Route(String method, String[] parts, Handler handler) {
		/** Number of literal segments matched, or -1; the most literal match wins. */
		int score(Req r) {
			if (!method.equals(r.method) || parts.length != r.seg.length)
				return -1;
			int n = 0;
			for (int i = 0; i < parts.length; i++) {
				if (parts[i].startsWith("{"))
					continue;
				if (!parts[i].equals(r.seg[i]))
					return -1;
				n++;
			}
			return n;
		}
	}

	private static final List<Route> routes = new ArrayList<>();
	private static boolean started;
	private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

	private StubServer() {
	}

	public static synchronized void start() {
		if (started)
			return;
		for (Runnable g : GROUPS)
			g.run();
		try {
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
			for (HttpServer s : new HttpServer[] { http, https }) {
				s.createContext("/", StubServer::serve);
				s.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
				s.start();
			}
		} catch (Exception e) {
			throw new IllegalStateException("stub server cannot start", e);
		}
		started = true;
	}

	public static void reset() {
		Data.reset();
	}

	/** Inserts an unpaid account, as registering does. */
	public static void addUser(String email, String password) {
		synchronized (Data.class) {
			if (Data.user(email) != null)
				throw new IllegalStateException("user exists: " + email);
			Data.addUser(email, password, "", "", "", null);
		}
	}

	/** The only way an account becomes paid: its subscription then ends at the end of that day (UTC). */
	public static void setPaidUntil(String email, LocalDate date) {
		synchronized (Data.class) {
			Data.User u = Objects.requireNonNull(Data.user(email), "no user " + email);
			u.endDate = date.atTime(23, 59, 59);
		}
	}

	/** Overrides the published version that /api/auth/app/version reports (default: the manifest's versionName). */
	public static void setLatestAppVersion(String version) {
		synchronized (Data.class) {
			Data.latestAppVersion = version;
		}
	}

	static void route(String method, String path, Handler handler) {
		routes.add(new Route(method, normalise(path).substring(1).split("/"), handler));
	}

	static LocalDateTime now() {
		return LocalDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.SECONDS);
	}

	static String date(LocalDateTime t) {
		return DATE.format(t);
	}

	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	/** Lower case, repeated slashes collapsed, /api/api/ read as /api/, no trailing slash. */
	static String normalise(String path) {
		String p = ("/" + path + "/").toLowerCase().replaceAll("/+", "/").replace("/api/api/", "/api/");
		return p.length() > 1 ? p.substring(0, p.length() - 1) : p;
	}

	/** UTF-8 only, as a JSON server reads it: bytes that are not valid UTF-8 become U+FFFD. */
	static String text(byte[] b) {
		return new String(b, StandardCharsets.UTF_8);
	}

	/** Form/query decoding: '+' is a space, %XX are bytes read as UTF-8. */
	static String decode(String s) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '+') {
				b.write(' ');
			} else if (c == '%' && i + 2 < s.length() && s.substring(i + 1, i + 3).matches("[0-9a-fA-F]{2}")) {
				b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
			} else {
				b.writeBytes(String.valueOf(c).getBytes(StandardCharsets.UTF_8));
			}
		}
		return text(b.toByteArray());
	}

	static Map<String, String> params(String s) {
		Map<String, String> m = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		if (s != null)
			for (String kv : s.split("&")) {
				int eq = kv.indexOf('=');
				if (!kv.isEmpty())
					m.put(decode(eq < 0 ? kv : kv.substring(0, eq)), eq < 0 ? "" : decode(kv.substring(eq + 1)));
			}
		return m;
	}

	private static SSLContext sslContext() throws Exception {
		String file = Objects.requireNonNull(System.getProperty("stub.keystore"), "system property stub.keystore");
		char[] pass = System.getProperty("stub.storepass", "").toCharArray();
		KeyStore ks = KeyStore.getInstance("JKS");
		try (InputStream in = new FileInputStream(file)) {
			ks.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext c = SSLContext.getInstance("TLS");
		c.init(kmf.getKeyManagers(), null, null);
		// The JDK's TLS tables are set up now, before Robolectric puts Conscrypt first among the
		// security providers (Conscrypt cannot take part in setting them up).
		c.createSSLEngine();
		return c;
	}

	private static void serve(HttpExchange ex) throws IOException {
		Res res;
		try {
			Req r = new Req(ex);
			Route best = null;
			for (Route rt : routes)
				if (rt.score(r) >= 0 && (best == null || rt.score(r) > best.score(r)))
					best = rt;
			synchronized (Data.class) {
				res = best == null ? Res.error(404, "No such resource") : best.handler().handle(r);
			}
		} catch (Exception e) {
			res = Res.error(500, String.valueOf(e));
		}
		ex.getResponseHeaders().set("Content-Type", res.type);
		ex.sendResponseHeaders(res.status, res.body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(res.body);
		}
	}

	static final class Req {
		final String method;
		/** Normalised path segments, without the leading empty one. */
		final String[] seg;
		/** Query parameters, names case-insensitive. */
		final Map<String, String> query;
		final Headers headers;
		final String body;

		Req(HttpExchange ex) throws IOException {
			method = ex.getRequestMethod().toUpperCase();
			// a target such as "//api/auth/Token" would parse as a URI with authority "api", so split the raw text
			String target = ex.getRequestURI().toString();
			int q = target.indexOf('?');
			seg = normalise(decode((q < 0 ? target : target.substring(0, q)).replace("+", "%2B"))).substring(1).split("/");
			query = params(q < 0 ? null : target.substring(q + 1));
			headers = ex.getRequestHeaders();
			try (InputStream in = ex.getRequestBody()) {
				body = text(in.readAllBytes());
			}
		}

		Map<String, String> form() {
			return params(body);
		}

		Object json() {
			return Json.parse(body);
		}

		/** The user whose token is the Authorization header, or null. */
		Data.User user() {
			String t = headers.getFirst("Authorization");
			return t == null ? null : Data.tokens.get(t.trim());
		}
	}

	static final class Res {
		final int status;
		final String type;
		final byte[] body;

		Res(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}

		static Res json(int status, int apiResultStatus, Object result) {
			String s = Json.write(obj("ApiResultStatus", apiResultStatus, "Result", result));
			return new Res(status, "application/json; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
		}

		static Res ok(Object result) {
			return json(200, 0, result);
		}

		static Res error(int status, String message) {
			return json(status, 1, obj("ErrorCode", status, "Message", message));
		}

		static Res unauthorized() {
			return error(401, "Authorization has been denied for this request.");
		}
	}
}
