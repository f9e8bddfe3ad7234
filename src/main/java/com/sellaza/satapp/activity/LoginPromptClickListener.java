/*
 * One instance per button of the login prompt, with which fixed at construction. Both buttons
 * close the popup before acting.
 */
package com.sellaza.satapp.activity;

import android.content.Intent;
import android.view.View;

/**
 * 未登录收藏时弹出的提示框：0 取消，1 去登录。
 */
class LoginPromptClickListener implements View.OnClickListener {
	private NewsDetailsActivity activity;
	private int which;

	LoginPromptClickListener(NewsDetailsActivity activity, int which) {
		this.activity = activity;
		this.which = which;
	}

	@Override
	public void onClick(View v) {
		if (activity.popupWindow != null) {
			activity.popupWindow.dismiss();
		}
		// Any value other than 1 only closes the popup.
		if (which == 1) {
			activity.startActivity(new Intent(activity, LoginActivity.class));
		}
	}
}
