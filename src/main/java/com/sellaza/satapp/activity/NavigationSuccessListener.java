/*
 * One listener serves two request kinds, told apart only by the activity's downloadInProgress
 * flag. For that reason, a page request and a count request must not be in flight at the same
 * time.
 */
package com.sellaza.satapp.activity;

import com.android.volley.Response;
import com.sellaza.satapp.bean.AppsBean;
import com.sellaza.satapp.util.JsonHelper;

import org.json.JSONObject;

/**
 * TaxNavigationActivity's answers. While a download is being recorded the answer is that
 * record ({"code":0,"downCount":"n"}): the app's row shows the new count. Otherwise it is a page
 * of apps ({"items":[AppBean...]}), added to the list.
 */
final class NavigationSuccessListener implements Response.Listener<JSONObject> {

	private final TaxNavigationActivity activity;

	NavigationSuccessListener(TaxNavigationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		if (activity.downloadInProgress) {
			// Cleared first so the next reply is read as a page. A count reply without downCount
			// changes nothing.
			activity.downloadInProgress = false;
			if (response.has("downCount")) {
				activity.items.get(activity.downloadingPosition)
						.setTaxNavigation_downCount(response.optString("downCount"));
				activity.adapter.notifyDataSetChanged();
			}
			return;
		}
		activity.loadingDialog.dismiss();
		activity.refreshList.onRefreshComplete();
		// onDataLoaded reads appsBean, so appsBean must be set before the call.
		activity.appsBean = (AppsBean) JsonHelper.toObject(response.toString(), AppsBean.class);
		activity.onDataLoaded();
	}
}
