/*
 * Turns each usable fix into a MyLocationData (accuracy radius, latitude, longitude) stored on
 * TaxMapActivity, then calls moveToCurrentLocation.
 */
package com.sellaza.satapp.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MyLocationData;

/**
 * TaxMapActivity's fixes: each one is kept as the user's location, and the map moves there when
 * the locate button asked for it.
 */
final class MapLocationListener implements BDLocationListener {

	private final TaxMapActivity activity;

	MapLocationListener(TaxMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// No map after onDestroy: a late fix is dropped.
		if (!LocationListener.isFix(location) || activity.mapView == null) {
			return;
		}
		// Replaced on every fix, so the stored data is always the latest usable one.
		activity.locationData = new MyLocationData.Builder().accuracy(location.getRadius())
				.latitude(location.getLatitude()).longitude(location.getLongitude()).build();
		activity.moveToCurrentLocation();
	}
}
