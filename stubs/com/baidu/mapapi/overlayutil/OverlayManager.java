// Stand-in for the overlay helper of Baidu's map demo (overlayutil): puts a set of overlays on a BaiduMap and zooms to them.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {

	BaiduMap baiduMap;
	final List<Overlay> overlayList = new ArrayList<Overlay>();

	public OverlayManager(BaiduMap baiduMap) {
		this.baiduMap = baiduMap;
	}

	/** The overlays to put on the map. */
	public abstract List<OverlayOptions> getOverlayOptions();

	/** Puts this manager's overlays on the map (replacing the ones it put there before). */
	public final void addToMap() {
		if (baiduMap == null) {
			return;
		}
		removeFromMap();
		List<OverlayOptions> options = getOverlayOptions();
		if (options != null) {
			for (OverlayOptions option : options) {
				overlayList.add(baiduMap.addOverlay(option));
			}
		}
	}

	public final void removeFromMap() {
		for (Overlay overlay : overlayList) {
			overlay.remove();
		}
		overlayList.clear();
	}

	/** Centres and zooms the map so every marker and line of this manager is in view. */
	public void zoomToSpan() {
		if (baiduMap == null || overlayList.isEmpty()) {
			return;
		}
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (Overlay overlay : overlayList) {
			if (overlay instanceof Marker) {
				builder.include(((Marker) overlay).getPosition());
			} else if (overlay instanceof Polyline) {
				for (LatLng point : ((Polyline) overlay).getPoints()) {
					builder.include(point);
				}
			}
		}
		LatLngBounds bounds = builder.build();
		if (bounds != null) {
			baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
		}
	}
}
