/*
 * Error callback of the blacklist search that ends the refresh animation and shows a toast,
 * leaving pageNumber unchanged.
 */
package com.sellaza.satapp.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sellaza.satapp.R;
import com.sellaza.satapp.util.ToastUtil;

/** A failed blacklist search: the pull ends and a network toast shows. */
class ErrorResponseListener implements Response.ErrorListener {
	private final BlacklistSearchActivity activity;

	ErrorResponseListener(BlacklistSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Ending the refresh first lets the user pull again at once.
		activity.listView.onRefreshComplete();
		ToastUtil.show(activity, "请检查网络", R.drawable.toast_icon3, Toast.LENGTH_SHORT);
	}
}
