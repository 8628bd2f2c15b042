// Stand-in for the app's REST server: login, user types, registration, forgotten and changed passwords, app version.
package stubserver;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.route;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import stubserver.StubServer.Res;

final class Auth {

	static void routes() {
		route("PUT", "/api/auth/token", r -> {
			Map<String, String> f = r.form();
			Data.User u = Data.user(f.get("Email"));
			if (u == null || !u.password.equals(f.get("Password")))
				return Res.error(401, "Invalid email or password");
			return Res.ok(Data.newToken(u));
		});
		route("GET", "/api/auth/user/type", r -> {
			// the types come in groups of three, in order
			List<Object> groups = new ArrayList<>();
			List<Object> values = null;
			for (Map.Entry<Integer, String> t : Data.userTypes.entrySet()) {
				if (values == null || values.size() == 3)
					groups.add(obj("Values", values = new ArrayList<>()));
				values.add(obj("Id", t.getKey(), "Name", t.getValue()));
			}
			return Res.ok(groups);
		});
		route("POST", "/api/auth", r -> {
			Map<String, String> f = r.form();
			String email = f.get("Email"), password = f.get("Password");
			if (email == null || email.isBlank() || password == null || password.isEmpty())
				return Res.error(400, "Email and password are required");
			if (Data.user(email) != null)
				return Res.error(409, "Email already registered");
			Integer type = null;
			try {
				type = Integer.valueOf(f.get("TypeOfUser"));
			} catch (NumberFormatException e) {
			}
			Data.User u = Data.addUser(email, password, f.getOrDefault("FirstName", ""), f.getOrDefault("LastName", ""),
					f.getOrDefault("CompanyName", ""), Data.userTypes.containsKey(type) ? type : null);
			return Res.ok(obj("Id", u.id, "Email", u.email));
		});
		route("GET", "/api/auth/user/forgotpassword", r -> Data.user(r.query.get("Email")) != null
				? Res.ok("1") : Res.json(404, 1, "-1"));
		route("PUT", "/api/account/user/changepassword", r -> {
			Data.User u = r.user();
			if (u == null)
				return Res.unauthorized();
			Map<String, String> f = r.form();
			String newPassword = f.get("NewPassword");
			if (!u.password.equals(f.get("OldPassword")) || newPassword == null || newPassword.isEmpty())
				return Res.json(400, 1, false);
			u.password = newPassword;
			return Res.ok(true);
		});
		route("GET", "/api/auth/app/version", r -> Res.ok("Android-"
				+ (Data.latestAppVersion != null ? Data.latestAppVersion : manifestVersion())));
	}

	/** versionName of the app's manifest (system property stub.manifest, default src/main/AndroidManifest.xml). */
	private static String manifestVersion() throws Exception {
		String xml = Files.readString(Path.of(System.getProperty("stub.manifest", "src/main/AndroidManifest.xml")));
		Matcher m = Pattern.compile("android:versionName\\s*=\\s*\"([^\"]*)\"").matcher(xml);
		if (!m.find())
			throw new IllegalStateException("no versionName in the manifest");
		return m.group(1);
	}
}
