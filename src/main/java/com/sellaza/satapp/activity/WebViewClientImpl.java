/*
 * Keeps navigation inside the WebView by loading each clicked url itself and returning true, and
 * dismisses the activity's loading dialog when a page finishes.
 */
package com.sellaza.satapp.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 链接在本页内打开；加载完成后关闭等待框。
 */
class WebViewClientImpl extends WebViewClient {
	private WebDetailActivity activity;

	WebViewClientImpl(WebDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true tells the WebView the url has been handled here, so no other app is asked
		// to open it.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
	}
}
