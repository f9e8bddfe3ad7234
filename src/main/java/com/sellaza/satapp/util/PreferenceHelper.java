/*
 * Wraps one private SharedPreferences file behind a singleton tied to the application context;
 * getters read with defaults, putters write through apply().
 */
package com.sellaza.satapp.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and session values (user_id, access_token, isLogin, location_cityname, ...),
 * kept in one SharedPreferences file. A key that was never written reads as null (or the given default).
 */
public class PreferenceHelper {

	private static final String PREFS_NAME = "satapp_prefs";

	private static PreferenceHelper instance;

	private final Context appContext;

	private final SharedPreferences prefs;

	private PreferenceHelper(Context appContext) {
		this.appContext = appContext;
		this.prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized PreferenceHelper getInstance(Context context) {
		// Holds the application context rather than an Activity; the instance is rebuilt only when
		// a call brings a different context.
		Context appContext = context.getApplicationContext() != null ? context
				.getApplicationContext() : context;
		if (instance == null || instance.appContext != appContext) {
			instance = new PreferenceHelper(appContext);
		}
		return instance;
	}

	public String getString(String key) {
		// Gives "" for a missing key; the two-argument form lets callers choose null instead.
		return getString(key, "");
	}

	public String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	public void putString(String key, String value) {
		// apply() updates the in-memory values at once and writes the file in the background, so a
		// read right after sees the new value.
		prefs.edit().putString(key, value).apply();
	}

	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).apply();
	}
}
