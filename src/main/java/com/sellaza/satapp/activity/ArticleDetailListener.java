/*
 * Success callback of the article detail request; it passes the whole answer to onCountLoaded
 * without checking the code here.
 */
package com.sellaza.satapp.activity;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * 法规详情（ARTICLE_DETAIL）的返回：显示服务器上的点赞数。
 */
class ArticleDetailListener implements Response.Listener<JSONObject> {
	private LawsAndRegulationsDetailsActivity activity;

	ArticleDetailListener(LawsAndRegulationsDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		activity.onCountLoaded(response);
	}
}
