// Stand-in for the Baidu map SDK's BaiduMap: keeps the map's status, overlays and my-location data for its MapView, and reports loading and marker taps.
package com.baidu.mapapi.map;

import com.baidu.mapapi.search.core.PlaceTable;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final MapView view;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private MapStatus status = new MapStatus(PlaceTable.devicePoint(), 12f);
	private boolean myLocationEnabled;
	private MyLocationData myLocationData;
	private OnMapLoadedCallback loadedCallback;
	private OnMarkerClickListener markerClickListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public final MapStatus getMapStatus() {
		return status;
	}

	public final void setMapStatus(MapStatusUpdate update) {
		if (update != null) {
			MapStatus next = update.apply(status, view.getWidth(), view.getHeight(),
					view.getResources().getDisplayMetrics().density);
			status = next.target == null ? new MapStatus(status.target, next.zoom) : next;
			view.invalidate();
		}
	}

	/** Moves to the new status (the real map animates; here it moves at once). */
	public final void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public final Overlay addOverlay(OverlayOptions options) {
		if (options == null) {
			return null;
		}
		Overlay overlay = options.createOverlay(this);
		overlay.map = this;
		overlays.add(overlay);
		view.invalidate();
		return overlay;
	}

	void removeOverlay(Overlay overlay) {
		overlays.remove(overlay);
		view.invalidate();
	}

	/** The overlays now on the map, oldest first. */
	final List<Overlay> getOverlays() {
		return new ArrayList<Overlay>(overlays);
	}

	/** Removes every overlay. */
	public final void clear() {
		for (Overlay overlay : overlays) {
			overlay.map = null;
		}
		overlays.clear();
		view.invalidate();
	}

	public final void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		view.invalidate();
	}

	public final boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public final void setMyLocationData(MyLocationData data) {
		myLocationData = data;
		view.invalidate();
	}

	public final MyLocationData getLocationData() {
		return myLocationData;
	}

	public final void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		loadedCallback = callback;
	}

	public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	void onLoaded() {
		if (loadedCallback != null) {
			loadedCallback.onMapLoaded();
		}
	}

	/** A tap at a marker: the topmost marker within radius pixels of (x, y) goes to the listener. */
	boolean onTap(float x, float y, float radius) {
		for (int i = overlays.size() - 1; i >= 0; i--) {
			Overlay overlay = overlays.get(i);
			if (overlay instanceof Marker) {
				float[] p = view.toScreen(((Marker) overlay).position);
				if (Math.hypot(p[0] - x, p[1] - y) <= radius) {
					return markerClickListener != null && markerClickListener.onMarkerClick((Marker) overlay);
				}
			}
		}
		return false;
	}
}
