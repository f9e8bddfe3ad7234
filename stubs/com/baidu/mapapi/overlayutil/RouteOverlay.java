// Stand-in helper for the route overlays of Baidu's map demo: a line along a route's way points, a marker at each step, and start/end markers.
package com.baidu.mapapi.overlayutil;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.ArrayList;
import java.util.List;

abstract class RouteOverlay<L extends RouteLine<? extends RouteStep>> extends OverlayManager {

	private L routeLine;

	RouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	void setRoute(L routeLine) {
		this.routeLine = routeLine;
	}

	/** The colour of the route's line. */
	abstract int lineColor();

	@Override
	public final List<OverlayOptions> getOverlayOptions() {
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		if (routeLine == null || routeLine.getAllStep() == null || routeLine.getAllStep().isEmpty()) {
			return options;
		}
		List<LatLng> points = new ArrayList<LatLng>();
		List<? extends RouteStep> steps = routeLine.getAllStep();
		for (int i = 0; i < steps.size(); i++) {
			RouteStep step = steps.get(i);
			for (LatLng point : step.getWayPoints()) {
				if (points.isEmpty() || !points.get(points.size() - 1).equals(point)) {
					points.add(point);
				}
			}
			Bundle index = new Bundle();
			index.putInt("index", i);
			options.add(new MarkerOptions().position(step.getEntrance().getLocation()).extraInfo(index));
		}
		if (points.size() >= 2) {
			options.add(0, new PolylineOptions().points(points).color(lineColor()).width(10));
		}
		options.add(new MarkerOptions().position(routeLine.getStarting().getLocation()));
		options.add(new MarkerOptions().position(routeLine.getTerminal().getLocation()));
		return options;
	}

	/** A tap on a step's marker names the step (in the log), as the demo does. */
	@Override
	public boolean onMarkerClick(Marker marker) {
		if (!overlayList.contains(marker) || marker.getExtraInfo() == null || routeLine == null) {
			return false;
		}
		int index = marker.getExtraInfo().getInt("index");
		Log.i("baidumapsdk", getClass().getSimpleName() + " onRouteNodeClick: "
				+ routeLine.getAllStep().get(index).getInstructions());
		return true;
	}

	static int color(int r, int g, int b) {
		return Color.argb(178, r, g, b);
	}
}
