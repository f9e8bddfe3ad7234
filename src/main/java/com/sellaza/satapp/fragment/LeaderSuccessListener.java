/*
 * Parses the leader reply with Gson. On code "0" with items, it refills leaders in place and tells
 * the adapter to redraw.
 */
package com.sellaza.satapp.fragment;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.sellaza.satapp.bean.LeadersBean;

import org.json.JSONObject;

/**
 * 领导专栏列表的返回：替换列表中的领导。
 */
class LeaderSuccessListener implements Response.Listener<JSONObject> {
	private LeaderFragment fragment;

	LeaderSuccessListener(LeaderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(JSONObject response) {
		fragment.progressDialog.dismiss();
		// Assigned for every reply, so leadersBean holds the latest reply even when its code is
		// not "0".
		fragment.leadersBean = new Gson().fromJson(response.toString(), LeadersBean.class);
		if ("0".equals(fragment.leadersBean.getCode()) && fragment.leadersBean.getItems() != null) {
			// Cleared and refilled rather than replaced, then the adapter is told the data
			// changed.
			fragment.leaders.clear();
			fragment.leaders.addAll(fragment.leadersBean.getItems());
			fragment.adapter.notifyDataSetChanged();
		}
	}
}
