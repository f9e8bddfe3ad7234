/*
 * Sets a title bar view's background from a drawable resource.
 */
package com.sellaza.satapp.util;

import android.app.Activity;
import android.view.View;

/**
 * Gives a screen's title bar its background drawable.
 */
public class TitleBarHelper {

	public static void setup(Activity activity, int viewId, int drawableId,
			PreferenceHelper prefs, String pageKey) {
		View titleBar = activity.findViewById(viewId);
		// A layout without that view id is left unchanged.
		if (titleBar != null) {
			titleBar.setBackgroundResource(drawableId);
		}
	}
}
