/*
 * Download hook of the article web view; each link starts its own thread, so downloadFile runs off
 * the main thread and several downloads can run at once.
 */
package com.sellaza.satapp.activity;

import android.webkit.DownloadListener;

/**
 * 法规正文中的附件链接：在后台线程下载并打开。
 */
class ArticleDownloadListener implements DownloadListener {
	private LawsAndRegulationsDetailsActivity activity;

	ArticleDownloadListener(LawsAndRegulationsDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(final String url, String userAgent, String contentDisposition,
			String mimetype, long contentLength) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				activity.downloadFile(url);
			}
		}).start();
	}
}
