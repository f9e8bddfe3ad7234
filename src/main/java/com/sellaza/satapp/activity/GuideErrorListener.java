/*
 * Error callback of the guide article list; it closes the dialog, ends the pull and shows a
 * server-error toast, leaving page as it was.
 */
package com.sellaza.satapp.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 办税指南文章列表请求失败。
 */
class GuideErrorListener implements Response.ErrorListener {
	private TaxGuideThirdActivity activity;

	GuideErrorListener(TaxGuideThirdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.loadingDialog.dismiss();
		activity.refreshList.onRefreshComplete();
		activity.showToast("服务器错误");
	}
}
