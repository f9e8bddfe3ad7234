/*
 * Handles a guide page reply against the activity's page counter: page 1 replaces allNews and
 * later pages extend it. The adapter is built on the first usable reply and only notified after
 * that.
 */
package com.sellaza.satapp.activity;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.sellaza.satapp.adapter.ArticleAdapter;
import com.sellaza.satapp.bean.NewssBean;

import org.json.JSONObject;

/**
 * 办税指南文章列表的返回：第 1 页替换列表，之后的页追加；空页表示已加载全部。
 */
class GuideSuccessListener implements Response.Listener<JSONObject> {
	private TaxGuideThirdActivity activity;

	GuideSuccessListener(TaxGuideThirdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		// The dialog and the pull end first, so a refused reply still leaves the screen usable. A
		// missing code reads as -1 and counts as refused.
		activity.loadingDialog.dismiss();
		activity.refreshList.onRefreshComplete();
		if (response.optInt("code", -1) != 0) {
			activity.showToast(response.optString("message"));
			return;
		}
		activity.pendingNews = new Gson().fromJson(response.toString(), NewssBean.class).getItems();
		if (activity.page == 1) {
			activity.allNews.clear();
		} else if (activity.pendingNews.isEmpty()) {
			// Undoes the pull-up's increment. For example, an empty page 3 puts page back to 2, so
			// the next pull-up asks for 3 again.
			activity.page--;
			activity.showToast("已加载全部");
		}
		activity.allNews.addAll(activity.pendingNews);
		if (activity.adapter == null) {
			activity.adapter = new ArticleAdapter(activity, activity.allNews);
			activity.listView.setAdapter(activity.adapter);
		} else {
			activity.adapter.notifyDataSetChanged();
		}
	}
}
