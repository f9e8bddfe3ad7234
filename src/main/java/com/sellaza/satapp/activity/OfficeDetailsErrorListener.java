/*
 * Error side of the firm list request. It shows the network toast itself and posts message 2, so
 * OfficeDetailsHandler can undo a pending page increment and end the pull.
 */
package com.sellaza.satapp.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sellaza.satapp.R;
import com.sellaza.satapp.util.ToastUtil;

/** A failed firm list request: a network toast, and the pull ends. */
class OfficeDetailsErrorListener implements Response.ErrorListener {
	private final OfficeDetailsActivity activity;

	OfficeDetailsErrorListener(OfficeDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		ToastUtil.show(activity, "请检查网络", R.drawable.toast_failure, Toast.LENGTH_SHORT);
		activity.handler.sendEmptyMessage(2);
	}
}
