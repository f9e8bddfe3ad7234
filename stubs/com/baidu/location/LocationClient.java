// Stand-in for the Baidu location SDK's LocationClient: after start() it reports the position set by the baidu.location.* system properties, on the main thread, once or every scanSpan ms.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceTable;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = currentFix();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("context can not be null");
		}
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unregisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option == null ? new LocationClientOption() : option;
	}

	/** Starts locating; a client that already runs keeps its schedule. */
	public void start() {
		if (!started) {
			started = true;
			handler.post(report);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(report);
	}

	private BDLocation currentFix() {
		BDLocation location = new BDLocation();
		int type = PlaceTable.deviceLocType();
		if (type != BDLocation.TypeGpsLocation && type != BDLocation.TypeNetWorkLocation) {
			// a failed fix carries only its code
			location.setPosition(type, Double.MIN_VALUE, Double.MIN_VALUE, 0f);
			return location;
		}
		// A network fix is reported as GPS when GPS is on and the mode is not battery saving,
		// though no satellite fix takes place.
		if (type == BDLocation.TypeNetWorkLocation && option.openGps
				&& option.locationMode != LocationClientOption.LocationMode.Battery_Saving) {
			type = BDLocation.TypeGpsLocation;
		}
		LatLng point = PlaceTable.devicePoint();
		// Accuracy is fixed here at 10 m for GPS and 40 m for network fixes, where the real client
		// reports each fix's measured radius.
		location.setPosition(type, point.latitude, point.longitude,
				type == BDLocation.TypeGpsLocation ? 10f : 40f);
		if (option.needAddress) {
			location.setAddress(PlaceTable.deviceCity(), PlaceTable.deviceCityCode(), PlaceTable.deviceAddress());
		}
		return location;
	}
}
