/*
 * Ends the pull on BlacklistSearchActivity's list before checking the code, so a refused reply
 * never leaves the spinner running.
 */
package com.sellaza.satapp.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.sellaza.satapp.R;
import com.sellaza.satapp.util.ToastUtil;

import org.json.JSONObject;

/**
 * The blacklist search's reply: the pull ends, and a reply that is not a success shows the
 * server's message. The list keeps its rows (the request carries no keyword yet).
 */
class JsonResponseListener implements Response.Listener<JSONObject> {
	private final BlacklistSearchActivity activity;

	JsonResponseListener(BlacklistSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		activity.listView.onRefreshComplete();
		// A missing code reads as -1 and counts as a refusal. With no message, the toast falls
		// back to the fixed search-failed text.
		if (response.optInt("code", -1) != 0) {
			ToastUtil.show(activity, response.optString("message", "搜索失败"), R.drawable.toast_icon3,
					Toast.LENGTH_SHORT);
		}
	}
}
