/*
 * Script bridge for the regulation text: openImage passes the clicked src as the "image" extra to
 * ShowWebImageActivity.
 */
package com.sellaza.satapp.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

/**
 * 法规正文中点击图片时由页面脚本调用（window.imagelistner.openImage），打开大图页面。
 */
class JsImageBridge {
	private Context context;
	private LawsAndRegulationsDetailsActivity activity;

	JsImageBridge(Context context, LawsAndRegulationsDetailsActivity activity) {
		this.context = context;
		this.activity = activity;
	}

	/**
	 * The annotation makes this method callable from page script on API 17 and later.
	 */
	@JavascriptInterface
	public void openImage(String src) {
		Intent intent = new Intent(context, ShowWebImageActivity.class);
		intent.putExtra("image", src);
		activity.startActivity(intent);
	}
}
