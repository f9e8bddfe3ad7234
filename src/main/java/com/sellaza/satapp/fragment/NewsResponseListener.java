/*
 * Receives one page of the news list. The progress dialog is dismissed if one exists, the JSON is
 * stored as the fragment's newsPage, and handleNewsResponse then reads it from there.
 */
package com.sellaza.satapp.fragment;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.sellaza.satapp.bean.NewssBean;

import org.json.JSONObject;

/**
 * 资讯列表返回：解析出本页条目交给 handleNewsResponse。
 */
class NewsResponseListener implements Response.Listener<JSONObject> {
	private NewsFragment fragment;

	NewsResponseListener(NewsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(JSONObject response) {
		if (fragment.progressDialog != null) {
			fragment.progressDialog.dismiss();
		}
		// The JSONObject is turned back into text because Gson maps from a string into NewssBean.
		fragment.newsPage = new Gson().fromJson(response.toString(), NewssBean.class);
		fragment.handleNewsResponse();
	}
}
