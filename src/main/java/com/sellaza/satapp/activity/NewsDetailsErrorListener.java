/*
 * Read against NewsDetailsActivity.pendingAction. It always closes the dialog, and warns about the
 * network for every action except 3.
 */
package com.sellaza.satapp.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sellaza.satapp.R;
import com.sellaza.satapp.util.ToastUtil;

/**
 * 点赞、收藏请求失败。
 */
class NewsDetailsErrorListener implements Response.ErrorListener {
	private NewsDetailsActivity activity;

	NewsDetailsErrorListener(NewsDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		// Action 3 is the favorite-status query, so its failure stays silent.
		if (activity.pendingAction != 3) {
			ToastUtil.show(activity, "请检查网络", R.drawable.ic_error, Toast.LENGTH_SHORT);
		}
	}
}
