/*
 * Closes the loading dialog if there is one and passes the whole reply to showPraiseCount. No code
 * check happens here.
 */
package com.sellaza.satapp.activity;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * 文章详情（ARTICLE_DETAIL）返回：显示点赞数。
 */
class NewsArticleDetailListener implements Response.Listener<JSONObject> {
	private NewsDetailsActivity activity;

	NewsArticleDetailListener(NewsDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		activity.showPraiseCount(response);
	}
}
