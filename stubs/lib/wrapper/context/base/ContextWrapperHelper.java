// Stand-in for the lib.wrapper context helper: gives an activity a base context whose configuration keeps the app's designed text size.
package lib.wrapper.context.base;

import android.content.Context;
import android.content.res.Configuration;

public final class ContextWrapperHelper {

	private ContextWrapperHelper() {
	}

	/**
	 * Returns a context like newBase whose configuration has a font scale of 1, so the app's
	 * layouts keep their sizes whatever text size the system is set to. A context that already
	 * has that scale is returned as it is.
	 */
	public static Context wrap(Context newBase) {
		Configuration current = newBase.getResources().getConfiguration();
		if (current.fontScale == 1.0f) {
			return newBase;
		}
		Configuration fixed = new Configuration(current);
		fixed.fontScale = 1.0f;
		return newBase.createConfigurationContext(fixed);
	}
}
