package com.sellaza.satapp.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * JSON text to beans, with Gson (JSON names = bean field names). The service replies wrap their
 * payload: {"response": {"succ": 1, "err": ""}, "items": [...], ...}; toObject maps the whole reply,
 * toList reads the reply's payload array.
 */
public class JsonHelper {

	private static final Gson GSON = new Gson();

	public static Object toObject(String json, Class<?> type) {
		return GSON.fromJson(json, type);
	}

	/**
	 * The elements of a JSON array as the array type given, e.g. toList(json, Area[].class). For a
	 * JSON object the array is its first member whose value is an array; with none the list is empty.
	 */
	public static <T> List<T> toList(String json, Class<T[]> arrayType) {
		JsonElement root = JsonParser.parseString(json);
		JsonElement array = null;
		if (root.isJsonArray()) {
			array = root;
		} else if (root.isJsonObject()) {
			for (Map.Entry<String, JsonElement> member : root.getAsJsonObject().entrySet()) {
				if (member.getValue().isJsonArray()) {
					array = member.getValue();
					break;
				}
			}
		}
		if (array == null) {
			return new ArrayList<T>();
		}
		return new ArrayList<T>(Arrays.asList(GSON.fromJson(array, arrayType)));
	}
}
