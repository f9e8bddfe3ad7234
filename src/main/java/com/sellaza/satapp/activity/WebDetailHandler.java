/*
 * Any message, whatever its what, dismisses the activity's loading dialog if there is one.
 */
package com.sellaza.satapp.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 页面加载结束时关闭等待框。
 */
class WebDetailHandler extends Handler {
	private WebDetailActivity activity;

	WebDetailHandler(WebDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
	}
}
