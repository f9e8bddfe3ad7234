/*
 * Turns a download outcome message into a toast on LawsAndRegulationsDetailsActivity; a what other
 * than 0 or 1 is ignored.
 */
package com.sellaza.satapp.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 附件下载的结果：0 已下载并打开，1 服务器未返回文件。
 */
class ResultHandler extends Handler {
	private LawsAndRegulationsDetailsActivity activity;

	ResultHandler(LawsAndRegulationsDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			activity.showToast("附件已下载");
		} else if (msg.what == 1) {
			activity.showToast("附件下载失败");
		}
	}
}
