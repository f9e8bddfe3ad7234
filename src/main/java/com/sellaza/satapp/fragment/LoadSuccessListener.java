/*
 * Parses the appointment reply with Gson. On code "0" with items, it refills removes and tells the
 * adapter to redraw.
 */
package com.sellaza.satapp.fragment;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.sellaza.satapp.bean.AppointRemovesBean;

import org.json.JSONObject;

/**
 * 人事任免列表的返回：替换列表中的条目。
 */
class LoadSuccessListener implements Response.Listener<JSONObject> {
	private AppointRemoveFragment fragment;

	LoadSuccessListener(AppointRemoveFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(JSONObject response) {
		fragment.progressDialog.dismiss();
		// Assigned for every reply, so removesBean holds the latest reply even when the code is
		// not "0".
		fragment.removesBean = new Gson().fromJson(response.toString(), AppointRemovesBean.class);
		if ("0".equals(fragment.removesBean.getCode()) && fragment.removesBean.getItems() != null) {
			// Refilled in place; ItemClickListener indexes this same list by the row position.
			fragment.removes.clear();
			fragment.removes.addAll(fragment.removesBean.getItems());
			fragment.adapter.notifyDataSetChanged();
		}
	}
}
