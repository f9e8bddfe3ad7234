/*
 * Closes the dialog once progress reaches 100. NewsWebViewClient.onPageFinished also closes it, so
 * whichever comes first ends the wait.
 */
package com.sellaza.satapp.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 页面加载完毕时关闭等待框。
 */
class NewsWebChromeClient extends WebChromeClient {
	private NewsDetailsActivity activity;

	NewsWebChromeClient(NewsDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		if (newProgress == 100 && activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
	}
}
