/*
 * Once startNode is set, every later fix is ignored, so only the first usable fix counts. A failed
 * fix closes the progress dialog and shows a toast. A good fix fills startNode and routeTitle and
 * starts a transit search to endNode within the fix's city.
 */
package com.sellaza.satapp.activity;

import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.sellaza.satapp.util.LoadingDialog;

/**
 * RoutePlanActivity's fix when no position was saved: it becomes the start of the route, names
 * the route's title, and the first (transit) search runs from it.
 */
final class RouteLocationListener implements BDLocationListener {

	private final RoutePlanActivity activity;

	RouteLocationListener(RoutePlanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// The location client may keep calling back; dropping fixes once a start exists keeps a
		// later fix from starting the search again.
		if (activity.startNode != null) {
			return;
		}
		// After a failed fix startNode stays null, so a later good fix is still used.
		if (!LocationListener.isFix(location)) {
			activity.progressDialog.dismiss();
			LoadingDialog.showToast(activity, "定位不成功，请检查网络", Toast.LENGTH_SHORT);
			return;
		}
		activity.startNode = PlanNode.withLocation(new LatLng(location.getLatitude(),
				location.getLongitude()));
		// For example, an address "A" and a taxName "B" give the title "A-->B".
		activity.routeTitle = location.getAddrStr() + "-->" + activity.taxName;
		// Transit search needs a city, and it is taken from this fix; endNode must already have
		// been set by the activity.
		activity.routeSearch.transitSearch(new TransitRoutePlanOption()
				.from(activity.startNode).city(location.getCity()).to(activity.endNode));
	}
}
