// Stand-in for the lib.font context wrapper: the wrapped context shows text at the app's own size, not the system font scale.
package lib.font.context.wrapper;

import android.content.Context;

import lib.wrapper.context.base.ContextWrapperHelper;

public final class FontContextWrapper {

	private FontContextWrapper() {
	}

	public static Context wrap(Context newBase) {
		return ContextWrapperHelper.wrap(newBase);
	}
}
