// Stand-in for the app's server: the data files (stubs/server/data/*.json, read from the working directory) and
// the list operations replies are computed with (paging, keyword search, filters). See StubServer.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Data {
	private static final Map<String, JsonElement> cache = new HashMap<String, JsonElement>();

	private Data() {
	}

	public static File dir() {
		return new File(System.getProperty("stub.data", "stubs/server/data"));
	}

	public static File file(String rel) {
		return new File(dir(), rel);
	}

	private static synchronized JsonElement load(String name) {
		JsonElement e = cache.get(name);
		if (e == null) {
			try {
				String text = new String(Files.readAllBytes(file(name).toPath()), StandardCharsets.UTF_8);
				e = JsonParser.parseString(text);
			} catch (IOException ex) {
				throw new UncheckedIOException("data file " + file(name).getAbsolutePath(), ex);
			}
			cache.put(name, e);
		}
		return e;
	}

	/** The JSON array in data/<name>; the same (mutable) instance on every call. */
	public static JsonArray list(String name) {
		return load(name).getAsJsonArray();
	}

	/** The JSON object in data/<name>; the same (mutable) instance on every call. */
	public static JsonObject object(String name) {
		return load(name).getAsJsonObject();
	}

	/** Page `page` (1-based) of `size` items; an empty array past the end. */
	public static JsonArray page(JsonArray all, int page, int size) {
		JsonArray out = new JsonArray();
		int from = Math.max(0, (page - 1) * size);
		for (int i = from; i < all.size() && i < from + size; i++) {
			out.add(all.get(i));
		}
		return out;
	}

	/** Items where one of the fields contains the keyword (case-insensitive); all items for an empty keyword. */
	public static JsonArray search(JsonArray all, String keyword, String... fields) {
		if (keyword == null || keyword.trim().isEmpty()) {
			return all;
		}
		String k = keyword.trim().toLowerCase(Locale.ROOT);
		JsonArray out = new JsonArray();
		for (JsonElement e : all) {
			for (String f : fields) {
				if (Json.str(e.getAsJsonObject(), f).toLowerCase(Locale.ROOT).contains(k)) {
					out.add(e);
					break;
				}
			}
		}
		return out;
	}

	/** Items whose field equals value (as strings). */
	public static JsonArray filter(JsonArray all, String field, String value) {
		JsonArray out = new JsonArray();
		for (JsonElement e : all) {
			if (Json.str(e.getAsJsonObject(), field).equals(value)) {
				out.add(e);
			}
		}
		return out;
	}

	/** The first item whose field equals value, or null. */
	public static JsonObject find(JsonArray all, String field, String value) {
		for (JsonElement e : all) {
			if (Json.str(e.getAsJsonObject(), field).equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** The items ordered by the field's text, largest first; equal items keep their order. */
	public static JsonArray sortDesc(JsonArray all, String field) {
		List<JsonElement> items = new ArrayList<JsonElement>(all.asList());
		items.sort(Comparator.comparing((JsonElement e) -> Json.str(e.getAsJsonObject(), field)).reversed());
		JsonArray out = new JsonArray();
		items.forEach(out::add);
		return out;
	}

	/** One more than the largest numeric value of the field (1 for an empty list). */
	public static synchronized String nextId(JsonArray all, String field) {
		long max = 0;
		for (JsonElement e : all) {
			try {
				max = Math.max(max, Long.parseLong(Json.str(e.getAsJsonObject(), field)));
			} catch (NumberFormatException ignored) {
			}
		}
		return String.valueOf(max + 1);
	}
}
