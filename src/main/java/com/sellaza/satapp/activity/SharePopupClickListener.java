/*
 * Each of the popup's two buttons gets its own instance with a fixed action. A click closes the
 * popup and starts LoginActivity for action 0, or RegisterActivity for any other value.
 */
package com.sellaza.satapp.activity;

import android.content.Intent;
import android.view.View;

/**
 * 未登录收藏时弹窗里的按钮：0 去登录，1 去注册。
 */
class SharePopupClickListener implements View.OnClickListener {
	private LawsAndRegulationsDetailsActivity activity;
	private int action;

	SharePopupClickListener(LawsAndRegulationsDetailsActivity activity, int action) {
		this.activity = activity;
		this.action = action;
	}

	@Override
	public void onClick(View v) {
		// Dismissed before the next screen starts so the popup is gone when the user comes back.
		activity.popup.dismiss();
		activity.startActivity(new Intent(activity,
				action == 0 ? LoginActivity.class : RegisterActivity.class));
	}
}
