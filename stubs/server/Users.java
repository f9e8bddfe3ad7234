// Stand-in for the app's server: users (data/users.json, kept in memory while the server runs), access tokens,
// session cookies and SMS codes (printed to the log instead of being sent). user_pass is stored as the app sends
// it: PasswordEncoder.encode = MD5 of the UTF-8 password, 32 lowercase hex digits (seed users: 13800138000 / 123456,
// 13900139000 / abc12345). See StubServer.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class Users {
	static final String SESSION_COOKIE = "JSESSIONID";

	private static final Map<String, String> tokens = new HashMap<String, String>();   // access_token -> user_id
	private static final Map<String, String> sessions = new HashMap<String, String>(); // session id -> user_id ("" = none)
	private static final Map<String, String> codes = new HashMap<String, String>();    // mobile + "/" + type -> code
	private static final SecureRandom random = new SecureRandom();

	private Users() {
	}

	public static JsonArray all() {
		return Data.list("users.json");
	}

	/** The user with this user_id, or null. */
	public static synchronized JsonObject find(String userId) {
		return findBy("user_id", userId);
	}

	/** The first user whose field (user_mobile, user_qq, user_wechat ...) equals value, or null. */
	public static synchronized JsonObject findBy(String field, String value) {
		return value == null || value.isEmpty() ? null : Data.find(all(), field, value);
	}

	/** Adds a user with these fields and a new user_id; returns it. */
	public static synchronized JsonObject create(JsonObject fields) {
		JsonObject u = fields.deepCopy();
		u.addProperty("user_id", Data.nextId(all(), "user_id"));
		all().add(u);
		StubServer.log("new user " + u);
		return u;
	}

	/** A new access_token for the user; the request's session is bound to the user too. */
	public static synchronized String issueToken(JsonObject user, Req r) {
		String token = UUID.randomUUID().toString().replace("-", "");
		String id = Json.str(user, "user_id");
		tokens.put(token, id);
		String sid = r.cookie(SESSION_COOKIE);
		if (sid != null && sessions.containsKey(sid)) {
			sessions.put(sid, id);
		}
		return token;
	}

	/** Ends the request's token and session; true when there was a signed-in user. */
	public static synchronized boolean logout(Req r) {
		boolean had = sessionUser(r) != null;
		String token = r.param("access_token");
		if (token != null) {
			tokens.remove(token);
		}
		String sid = r.cookie(SESSION_COOKIE);
		if (sid != null && sessions.containsKey(sid)) {
			sessions.put(sid, "");
		}
		return had;
	}

	static synchronized JsonObject sessionUser(Req r) {
		String token = r.param("access_token");
		String claimed = r.param("user_id", r.param("userId"));
		if (token != null && !token.isEmpty()) {
			String id = tokens.get(token);
			if (id == null || (claimed != null && !claimed.isEmpty() && !claimed.equals(id))) {
				return null;
			}
			return find(id);
		}
		String sid = r.cookie(SESSION_COOKIE);
		return sid == null ? null : find(sessions.get(sid));
	}

	/** Gives a request without a known session a new session cookie. */
	static synchronized void attachSession(Req r, Reply reply) {
		String sid = r.cookie(SESSION_COOKIE);
		if (sid == null || !sessions.containsKey(sid)) {
			sid = UUID.randomUUID().toString().replace("-", "");
			sessions.put(sid, "");
			reply.header("Set-Cookie", SESSION_COOKIE + "=" + sid + "; Path=/");
		}
	}

	/** Stores a new 6-digit code for (mobile, type) and "sends" it: prints it to the log. */
	public static synchronized String sendCode(String mobile, String type) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(mobile + "/" + type, code);
		StubServer.log("SMS to " + mobile + " (type " + type + "): verification code " + code);
		return code;
	}

	/** True when code is the last one sent to (mobile, type); a matched code is used up. */
	public static synchronized boolean checkCode(String mobile, String type, String code) {
		String key = mobile + "/" + type;
		if (code != null && code.equals(codes.get(key))) {
			codes.remove(key);
			return true;
		}
		return false;
	}
}
