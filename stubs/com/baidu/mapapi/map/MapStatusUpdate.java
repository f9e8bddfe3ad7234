// Stand-in for the Baidu map SDK's MapStatusUpdate: a change to a map's status.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
	private final LatLng target;
	private final LatLngBounds bounds;

	MapStatusUpdate(LatLng target, LatLngBounds bounds) {
		this.target = target;
		this.bounds = bounds;
	}

	/** The status after this update, for a map of the given size in pixels. */
	MapStatus apply(MapStatus current, int width, int height, float density) {
		if (bounds == null) {
			return new MapStatus(target, current.zoom);
		}
		// the largest zoom at which the bounds fit the view, in the Mercator-like pixel scale
		// of the SDK (256 px for the world width at zoom 0)
		double lngSpan = Math.max(1e-6, bounds.northeast.longitude - bounds.southwest.longitude);
		double latSpan = Math.max(1e-6, bounds.northeast.latitude - bounds.southwest.latitude);
		double usableWidth = Math.max(1, (width > 0 ? width : 320 * density) * 0.8);
		double usableHeight = Math.max(1, (height > 0 ? height : 320 * density) * 0.8);
		double cos = Math.cos(Math.toRadians(bounds.getCenter().latitude));
		double zoomX = log2(usableWidth * 360 / (256 * density * lngSpan));
		double zoomY = log2(usableHeight * 360 * cos / (256 * density * latSpan));
		float zoom = (float) Math.max(3, Math.min(21, Math.floor(Math.min(zoomX, zoomY))));
		return new MapStatus(bounds.getCenter(), zoom);
	}

	private static double log2(double value) {
		return Math.log(value) / Math.log(2);
	}
}
