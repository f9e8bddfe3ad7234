/*
 * Handles the like, favorite and favorite-status answers by reading the screen's requestType when
 * the answer arrives, so at most one such request should be in flight at a time.
 */
package com.sellaza.satapp.activity;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * 点赞（requestType 0）、收藏（2）、查询收藏状态（3）的返回。
 */
class ArticleCountListener implements Response.Listener<JSONObject> {
	private LawsAndRegulationsDetailsActivity activity;

	ArticleCountListener(LawsAndRegulationsDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		// A missing code reads as -1, which counts as a failure in every branch.
		int code = response.optInt("code", -1);
		switch (activity.requestType) {
		case 0:
			// The like answer refreshes the shown count whatever its code; only code 0 marks the
			// article as liked.
			activity.onCountLoaded(response);
			if (code == 0) {
				activity.liked = true;
			}
			break;
		case 2:
			if (code == 0) {
				activity.collected = true;
				activity.showToast("收藏成功");
			} else {
				activity.showToast(response.optString("message"));
			}
			break;
		case 3:
			// The article counts as favorited only when the code is 0 and is_collect is the string
			// "1"; any other answer clears the flag.
			activity.collected = code == 0 && "1".equals(response.optString("is_collect"));
			break;
		}
	}
}
