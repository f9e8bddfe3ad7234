/*
 * Keeps link navigation inside the fragment's WebView and closes the waiting dialog when each page
 * finishes.
 */
package com.sellaza.satapp.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 主要职责页面在本 WebView 内打开链接，加载完成后关闭等待框。
 */
class DutyWebViewClient extends WebViewClient {
	private MainDutyFragment fragment;

	DutyWebViewClient(MainDutyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the link here and returning true keeps it from being handed to another app.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		fragment.progressDialog.dismiss();
	}
}
