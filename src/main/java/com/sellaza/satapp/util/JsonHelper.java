/*
 * Converts JSON text to beans with one cached Gson per target class. Each Gson carries an
 * exclusion rule built for its class, so the cache is keyed by type; toObject and toList both go
 * through gsonFor.
 */
package com.sellaza.satapp.util;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sellaza.satapp.bean.BaseBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * JSON text to beans, with Gson (JSON names = bean field names). The service replies wrap their
 * payload: {"response": {"succ": 1, "err": ""}, "items": [...], ...}; toObject maps the whole reply,
 * toList reads the reply's payload array.
 */
public class JsonHelper {
	/**
	 * A concurrent map lets threads share the cache; if two miss at once, each builds a Gson and
	 * the later put replaces the earlier.
	 */
	private static final Map<Class<?>, Gson> GSONS = new ConcurrentHashMap<Class<?>, Gson>();

	public static Object toObject(String json, Class<?> type) {
		return gsonFor(type).fromJson(json, type);
	}

	private static Gson gsonFor(Class<?> type) {
		Gson gson = GSONS.get(type);
		if (gson == null) {
			gson = newGson(type);
			GSONS.put(type, gson);
		}
		return gson;
	}

	/** A bean that keeps its own "code" or "message" (InvoiceBean) is filled there, not in BaseBean's. */
	private static Gson newGson(final Class<?> type) {
		return new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
			@Override
			public boolean shouldSkipField(FieldAttributes field) {
				if (field.getDeclaringClass() != BaseBean.class) {
					return false;
				}
				// Walks from the target class up to BaseBean; a subclass that declares its own
				// "code" makes BaseBean's "code" skipped, so Gson never sees two fields for one
				// JSON name.
				for (Class<?> c = type; c != null && c != BaseBean.class; c = c.getSuperclass()) {
					try {
						c.getDeclaredField(field.getName());
						return true;
					} catch (NoSuchFieldException e) {
						// not shadowed at this level
					}
				}
				return false;
			}

			@Override
			public boolean shouldSkipClass(Class<?> clazz) {
				return false;
			}
		}).create();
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
		// E.g. {"response": {...}, "items": [...]} yields the items array, since "response" is an
		// object; no array member, or JSON null, gives an empty list.
		if (array == null) {
			return new ArrayList<T>();
		}
		// The element class's Gson applies the same skip rule to each element, and copying into an
		// ArrayList lets callers add or remove items.
		return new ArrayList<T>(Arrays.asList(gsonFor(arrayType.getComponentType()).fromJson(array, arrayType)));
	}
}
