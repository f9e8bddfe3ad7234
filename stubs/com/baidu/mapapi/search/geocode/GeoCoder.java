// Stand-in for the Baidu search SDK's GeoCoder: places an address by the city it names (from a small city table, else the device's city) and describes a point by the nearest city; results come on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class GeoCoder {

	/** Addresses placed so far, so that describing such a point gives its address back. */
	private static final Map<LatLng, String> PLACED = new HashMap<LatLng, String>();
	private static final String[] DIRECTIONS = { "东", "东北", "北", "西北", "西", "西南", "南", "东南" };

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean geocode(GeoCodeOption option) {
		// The result is worked out at once on the calling thread from the city table, while the
		// SDK sends the request to its servers. Only the delivery of the result is posted to the
		// main thread.
		final GeoCodeResult result = place(option.city, option.address);
		deliver(new Runnable() {
			@Override
			public void run() {
				listener.onGetGeoCodeResult(result);
			}
		});
		return true;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		final ReverseGeoCodeResult result = describe(option.location);
		deliver(new Runnable() {
			@Override
			public void run() {
				listener.onGetReverseGeoCodeResult(result);
			}
		});
		return true;
	}

	private void deliver(final Runnable report) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					report.run();
				}
			}
		});
	}

	/**
	 * The city named in the address (or else in city, or else the device's city) gives the
	 * centre; the rest of the address moves the point by up to about 4 km, the same way each time.
	 */
	static GeoCodeResult place(String city, String address) {
		if (address == null || address.trim().length() == 0) {
			return new GeoCodeResult(ERRORNO.RESULT_NOT_FOUND, null);
		}
		address = address.trim();
		PlaceTable.City named = PlaceTable.findIn(address);
		if (named == null) {
			named = PlaceTable.findIn(city);
		}
		LatLng centre;
		String rest = address;
		if (named != null) {
			centre = named.centre;
			rest = address.replace(named.name, "").replace(named.shortName(), "");
		} else {
			PlaceTable.City deviceCity = PlaceTable.findIn(PlaceTable.deviceCity());
			centre = deviceCity != null ? deviceCity.centre : PlaceTable.devicePoint();
		}
		LatLng location = centre;
		if (rest.length() > 0) {
			int hash = rest.hashCode();
			double dLat = ((hash & 0xFFFF) / 65535.0 - 0.5) * 0.07;
			double dLng = (((hash >>> 16) & 0xFFFF) / 65535.0 - 0.5) * 0.08;
			location = new LatLng(round(centre.latitude + dLat), round(centre.longitude + dLng));
		}
		synchronized (PLACED) {
			PLACED.put(location, address);
		}
		return new GeoCodeResult(ERRORNO.NO_ERROR, location);
	}

	static ReverseGeoCodeResult describe(LatLng location) {
		if (!PlaceTable.inChina(location)) {
			return new ReverseGeoCodeResult(ERRORNO.RESULT_NOT_FOUND, location, null, null);
		}
		ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
		String address;
		// Within 200 m of the device point, the address parts come from the baidu.location.*
		// system properties, not from any map data.
		if (location.distanceTo(PlaceTable.devicePoint()) < 200) {
			detail.province = PlaceTable.deviceProvince();
			detail.city = PlaceTable.deviceCity();
			detail.district = PlaceTable.deviceDistrict();
			detail.street = PlaceTable.deviceStreet();
			address = PlaceTable.deviceAddress();
		} else {
			PlaceTable.City city = PlaceTable.nearest(location);
			detail.province = city.province;
			detail.city = city.name;
			detail.district = "";
			detail.street = "";
			double distance = city.centre.distanceTo(location);
			String prefix = (city.province.equals(city.name) ? city.name : city.province + city.name) + "中心";
			if (distance < 1000) {
				address = prefix;
			} else {
				double angle = Math.toDegrees(Math.atan2(location.latitude - city.centre.latitude,
						(location.longitude - city.centre.longitude) * Math.cos(Math.toRadians(location.latitude))));
				int sector = (int) Math.round(((angle + 360) % 360) / 45) % 8;
				address = prefix + DIRECTIONS[sector] + String.format(Locale.CHINA, "%.1f公里", distance / 1000);
			}
		}
		synchronized (PLACED) {
			String placed = PLACED.get(location);
			if (placed != null) {
				address = placed;
			}
		}
		return new ReverseGeoCodeResult(ERRORNO.NO_ERROR, location, address, detail);
	}

	private static double round(double value) {
		return Math.round(value * 1e6) / 1e6;
	}
}
