/*
 * Installed on the mask view. Any touch closes the avatar popup if it is showing, and returning
 * true consumes the touch so views under the mask get nothing.
 */
package com.sellaza.satapp.activity;

import android.view.MotionEvent;
import android.view.View;

/** A touch on the dim mask outside the avatar popup closes the popup. */
final class MaskTouchListener implements View.OnTouchListener {

	private final PersonInfoActivity activity;

	MaskTouchListener(PersonInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
			activity.popupWindow.dismiss();
		}
		return true;
	}
}
