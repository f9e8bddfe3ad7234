/*
 * Replaces activity.points with the offices parsed from the response and calls refreshList to
 * redraw them. An empty result still replaces the old points and still refreshes, after the
 * no-data toast.
 */
package com.sellaza.satapp.activity;

import com.android.volley.Response;
import com.sellaza.satapp.bean.MapPointList.MapPoint;
import com.sellaza.satapp.util.JsonHelper;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The tax offices of PositionActivity's city ({"code":0,"list":[MapPoint...]}): they become the
 * screen's points and are listed by distance.
 */
final class TaxMapSuccessListener implements Response.Listener<JSONObject> {

	private final PositionActivity activity;

	TaxMapSuccessListener(PositionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		// The refresh ends first, so the list is usable whatever the parse yields.
		activity.pullListView.onRefreshComplete();
		// Wrapped in a new ArrayList so the screen holds a modifiable list of its own, whatever
		// list type toList returns.
		activity.points = new ArrayList<MapPoint>(JsonHelper.toList(response.toString(), MapPoint[].class));
		if (activity.points.isEmpty()) {
			activity.showToast("抱歉，没有找到数据");
		}
		activity.refreshList();
	}
}
