// Stand-in for Vitamio's LibsChecker: the player libraries count as installed unless system property vitamio.libs is "false".
package io.vov.vitamio;

import android.app.Activity;

public final class LibsChecker {

	private LibsChecker() {
	}

	public static boolean checkVitamioLibs(Activity context) {
		// Vitamio first starts its own setup screen for the libraries and then finishes; this stub
		// only finishes the activity.
		if (!Boolean.parseBoolean(System.getProperty("vitamio.libs", "true"))) {
			// without the libraries Vitamio closes the screen that needed them
			context.finish();
			return false;
		}
		return true;
	}
}
