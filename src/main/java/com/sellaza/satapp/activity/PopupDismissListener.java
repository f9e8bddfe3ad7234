/*
 * Runs on every dismiss, whether from a row, the mask or the system. GONE hides maskView so it
 * stops taking touches.
 */
package com.sellaza.satapp.activity;

import android.view.View;
import android.widget.PopupWindow;

/** The avatar popup closed: the dim mask behind it goes too. */
final class PopupDismissListener implements PopupWindow.OnDismissListener {

	private final PersonInfoActivity activity;

	PopupDismissListener(PersonInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.maskView.setVisibility(View.GONE);
	}
}
