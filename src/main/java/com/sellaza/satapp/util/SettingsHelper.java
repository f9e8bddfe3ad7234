/*
 * Keeps one settings object bound to the current PreferenceHelper instance, rebuilding it whenever
 * that instance changes.
 */
package com.sellaza.satapp.util;

import android.content.Context;

/**
 * The user's display settings, kept with the other preferences.
 */
public class SettingsHelper {

	private static SettingsHelper instance;

	private final PreferenceHelper prefs;

	private SettingsHelper(PreferenceHelper prefs) {
		this.prefs = prefs;
	}

	public static synchronized SettingsHelper getInstance(Context context) {
		// Fetched on every call so the identity check below notices when PreferenceHelper was
		// rebuilt.
		PreferenceHelper prefs = PreferenceHelper.getInstance(context);
		if (instance == null || instance.prefs != prefs) {
			instance = new SettingsHelper(prefs);
		}
		return instance;
	}
}
