/*
 * Writes each non-null fix into the shared preferences, storing latitude and longitude as decimal
 * strings and overwriting the previous fix, so readers see only the latest one.
 */
package com.sellaza.satapp;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.sellaza.satapp.util.PreferenceHelper;

/**
 * Stores each location fix where the screens read it: latitude, longitude, address,
 * location_cityname and location_citycode.
 */
class AppLocationListener implements BDLocationListener {
	private final EtaxApplication app;

	AppLocationListener(EtaxApplication app) {
		this.app = app;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// A null fix is skipped, so the values stored earlier stay.
		if (location == null) {
			return;
		}
		PreferenceHelper prefs = PreferenceHelper.getInstance(app);
		prefs.putString("latitude", String.valueOf(location.getLatitude()));
		prefs.putString("longitude", String.valueOf(location.getLongitude()));
		prefs.putString("address", location.getAddrStr());
		prefs.putString("location_cityname", location.getCity());
		prefs.putString("location_citycode", location.getCityCode());
	}
}
