/*
 * Error callback of the article detail request; it only shows a failure toast and leaves the like
 * count and the flags untouched.
 */
package com.sellaza.satapp.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 法规详情请求失败：点赞数保持列表中带来的值。
 */
class ArticleDetailErrorListener implements Response.ErrorListener {
	private LawsAndRegulationsDetailsActivity activity;

	ArticleDetailErrorListener(LawsAndRegulationsDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.showToast("请求失败");
	}
}
