/*
 * Web view callbacks of the article detail screen; they reach the screen's loading dialog and its
 * image-handler method through the activity passed in.
 */
package com.sellaza.satapp.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 法规正文在本 WebView 内打开链接；加载完成后关闭等待框，并给图片加上点击事件。
 */
class ArticleWebViewClient extends WebViewClient {
	private LawsAndRegulationsDetailsActivity activity;

	ArticleWebViewClient(LawsAndRegulationsDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the link here and returning true keeps navigation inside this view instead of
		// handing the link to a browser.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		// This runs after every page load, so the image handlers are added again to each page the
		// view opens.
		activity.injectImageClickHandlers();
	}
}
