/*
 * Takes fixes for PositionActivity and writes the position, city name and city code into its
 * fields, then asks it to load offices for that city. The static isFix test is also used by
 * MapLocationListener and OfficeLocationListener.
 */
package com.sellaza.satapp.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.sellaza.satapp.bean.Area;

/**
 * PositionActivity's fix: it becomes the position distances are measured from, and its city and
 * that city's code from the area table choose the offices to load.
 */
final class LocationListener implements BDLocationListener {

	private final PositionActivity activity;

	LocationListener(PositionActivity activity) {
		this.activity = activity;
	}

	/** A GPS or network fix: one that carries a position. */
	static boolean isFix(BDLocation location) {
		return location != null && (location.getLocType() == BDLocation.TypeGpsLocation
				|| location.getLocType() == BDLocation.TypeNetWorkLocation);
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (!isFix(location)) {
			return;
		}
		activity.currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
		// Set to 1 only after a fix that carries a position.
		activity.locationState = 1;
		String city = location.getCity();
		activity.cityName = city;
		try {
			// Looks the city up by exact AREA_NAME. No matching row sets cityCode to null. A
			// database error keeps the previous cityCode, and the offices are still loaded with
			// it.
			Area area = activity.app.dbUtils.findFirst(Selector.from(Area.class)
					.where(WhereBuilder.b("AREA_NAME", "=", city)));
			activity.cityCode = area != null ? area.getAREA_CODE() : null;
		} catch (DbException e) {
			e.printStackTrace();
		}
		activity.cityView.setText(city);
		activity.loadTaxMap(city, activity.cityCode);
	}
}
