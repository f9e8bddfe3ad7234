/*
 * Error callback shared by the like, favorite and favorite-status requests of the detail screen;
 * it only shows a failure toast and changes no state.
 */
package com.sellaza.satapp.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 点赞、收藏或收藏状态请求失败。
 */
class ArticleCountErrorListener implements Response.ErrorListener {
	private LawsAndRegulationsDetailsActivity activity;

	ArticleCountErrorListener(LawsAndRegulationsDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.showToast("请求失败");
	}
}
