/*
 * Called by the WebView for a download link. It shows the dialog on the calling thread, then runs
 * downloadFile on a new thread so the transfer stays off the UI thread.
 */
package com.sellaza.satapp.activity;

import android.webkit.DownloadListener;

/**
 * 文章中的附件链接：在后台线程下载并打开。
 */
class NewsDownloadListener implements DownloadListener {
	private NewsDetailsActivity activity;

	NewsDownloadListener(NewsDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(final String url, String userAgent, String contentDisposition,
			String mimetype, long contentLength) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.show();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				activity.downloadFile(url);
			}
		}).start();
	}
}
