// Stand-in for the app's server: JSON helpers on Gson. See StubServer.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class Json {
	public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

	private Json() {
	}

	/** Json.obj("code", 0, "items", list) -> {"code":0,"items":[...]}. */
	public static JsonObject obj(Object... keyValues) {
		JsonObject o = new JsonObject();
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			o.add(String.valueOf(keyValues[i]), GSON.toJsonTree(keyValues[i + 1]));
		}
		return o;
	}

	public static JsonArray arr(Object... values) {
		JsonArray a = new JsonArray();
		for (Object v : values) {
			a.add(GSON.toJsonTree(v));
		}
		return a;
	}

	/** The key's value as a string ("" when missing or null). */
	public static String str(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	/** The key's value as a number (0 when it is not one). */
	public static int intOr0(JsonObject o, String key) {
		try {
			return Integer.parseInt(str(o, key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
