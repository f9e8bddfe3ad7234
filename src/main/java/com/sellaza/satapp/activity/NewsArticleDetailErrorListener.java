/*
 * Error side of the article-detail request: it only closes NewsDetailsActivity's loading dialog
 * when there is one, and shows no message.
 */
package com.sellaza.satapp.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 文章详情（ARTICLE_DETAIL）请求失败：关闭等待框，点赞数保持原样。
 */
class NewsArticleDetailErrorListener implements Response.ErrorListener {
	private NewsDetailsActivity activity;

	NewsArticleDetailErrorListener(NewsDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
	}
}
