// Stand-in for the app's REST server: the signed-in user's account and subscription.
package stubserver;

import static stubserver.StubServer.obj;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import stubserver.StubServer.Res;

final class Account {

	static void routes() {
		StubServer.route("GET", "/api/account", r -> {
			Data.User u = r.user();
			if (u == null)
				return Res.unauthorized();
			Data.Level l = Data.levels.get(u.levelId);
			return Res.ok(obj("Name", (u.firstName + " " + u.lastName).trim(), "Email", u.email,
					"SubscriptionLevel", l.name(), "SubscriptionLevelId", l.id(),
					"SubscriptionEndDate", StubServer.date(u.endDate),
					"IsExpired", !LocalDateTime.now(ZoneOffset.UTC).isBefore(u.endDate),
					"AllowedRecipes", l.allowedRecipes(), "StoredRecipes", u.recipes.size(),
					"UpsellMessage", l.upsellMessage(), "UpsellUrl", l.upsellUrl(), "MoreInfoUrl", l.moreInfoUrl()));
		});
	}
}
