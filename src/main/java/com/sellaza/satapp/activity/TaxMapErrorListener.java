/*
 * On any failed office request, ends the pull-to-refresh state and shows a toast; the points
 * already loaded stay as they were.
 */
package com.sellaza.satapp.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed office list request in PositionActivity: the pull-down ends and the user is told.
 */
final class TaxMapErrorListener implements Response.ErrorListener {

	private final PositionActivity activity;

	TaxMapErrorListener(PositionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Without this the pull-down list would stay in its refreshing state.
		activity.pullListView.onRefreshComplete();
		activity.showToast("请检查网络");
	}
}
