/*
 * Error callback of the rebate list; message 2 lets the handler undo the page increment of a
 * failed pull-up and end the refresh on its own thread.
 */
package com.sellaza.satapp.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sellaza.satapp.R;
import com.sellaza.satapp.util.ToastUtil;

/** A failed rebate request: a network toast, and the pull ends. */
class ExportErrorListener implements Response.ErrorListener {
	private final ExportRebateActivity activity;

	ExportErrorListener(ExportRebateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		ToastUtil.show(activity, "请检查网络", R.drawable.toast_failure, Toast.LENGTH_SHORT);
		activity.handler.sendEmptyMessage(2);
	}
}
