/*
 * Main-thread receiver for attachment download results. Any message closes the dialog, what 0 or 1
 * picks the toast, and other values show nothing.
 */
package com.sellaza.satapp.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 附件下载结果：0 已下载并打开，1 下载失败。
 */
class NewsDetailsHandler extends Handler {
	private NewsDetailsActivity activity;

	NewsDetailsHandler(NewsDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		switch (msg.what) {
		case 0:
			activity.showToast("下载完成");
			break;
		case 1:
			activity.showToast("下载失败");
			break;
		}
	}
}
