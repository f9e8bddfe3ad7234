/*
 * Shared by page loads and the download-count record. It clears downloadInProgress so
 * NavigationSuccessListener reads the next reply as a page again, then closes the dialog and ends
 * the pull.
 */
package com.sellaza.satapp.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed TaxNavigationActivity request: the loading state ends and the user is told.
 */
final class NavigationErrorListener implements Response.ErrorListener {

	private final TaxNavigationActivity activity;

	NavigationErrorListener(TaxNavigationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.downloadInProgress = false;
		activity.loadingDialog.dismiss();
		activity.refreshList.onRefreshComplete();
		activity.showToast("请检查网络");
	}
}
