/*
 * Success callback that accepts a page only when response.succ is 1; it parses the whole answer
 * into ExportRebateDetailBean items and lets the handler merge them on its thread.
 */
package com.sellaza.satapp.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.sellaza.satapp.R;
import com.sellaza.satapp.bean.ExportRebateDetailBean;
import com.sellaza.satapp.util.JsonHelper;
import com.sellaza.satapp.util.ToastUtil;

import org.json.JSONObject;

/**
 * Reads one page of goods and rates ({"response":{"succ","err"}, ...}) into the screen's items and
 * hands it to the handler; a refusal shows the server's text.
 */
class ExportSuccessListener implements Response.Listener<JSONObject> {
	private final ExportRebateActivity activity;

	ExportSuccessListener(ExportRebateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject jsonObject) {
		JSONObject result = jsonObject.optJSONObject("response");
		if (result != null && result.optInt("succ") == 1) {
			// items must be replaced before message 1 is sent, because the handler reads the list
			// from the screen rather than from the message.
			activity.items = JsonHelper.toList(jsonObject.toString(), ExportRebateDetailBean[].class);
			activity.handler.sendEmptyMessage(1);
		} else {
			ToastUtil.show(activity, result == null ? "请检查网络" : result.optString("err"),
					R.drawable.toast_failure, Toast.LENGTH_SHORT);
			activity.handler.sendEmptyMessage(2);
		}
	}
}
