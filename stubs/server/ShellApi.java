// Stand-in for the app's server: the app shell's endpoints (system settings, logout). See StubServer.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class ShellApi {
	private ShellApi() {
	}

	static void register(StubServer s) {
		// MainActivity.loadSystemSettings (device_type): the switches and texts the app keeps in its prefs:
		// zx (consultation "0" = open), onlineversion / version_update_url / version_desc (update check),
		// notice (HTML for the notice popup), the service flags bszn ... hmd ("1" = that service is off).
		s.on("/appi/get_system_seting", r -> {
			JsonObject settings = Data.object("settings.json");
			JsonObject reply = Json.obj("code", 0, "message", "ok");
			String device = r.param("device_type", "2");
			for (Map.Entry<String, JsonElement> e : settings.entrySet()) {
				if (!e.getKey().equals("devices")) {
					reply.add(e.getKey(), e.getValue());
				}
			}
			JsonObject perDevice = settings.has("devices") ? settings.getAsJsonObject("devices").getAsJsonObject(device) : null;
			if (perDevice != null) {
				for (Map.Entry<String, JsonElement> e : perDevice.entrySet()) {
					reply.add(e.getKey(), e.getValue());
				}
			}
			return reply;
		});
		// MainLeftFragment.logout (access_token, user_id): ends the token and the session.
		s.on("/appi/logout", r -> {
			if (Users.logout(r)) {
				return Json.obj("code", 0, "message", "退出成功");
			}
			return Json.obj("code", -1, "message", "用户未登录");
		});
	}
}
