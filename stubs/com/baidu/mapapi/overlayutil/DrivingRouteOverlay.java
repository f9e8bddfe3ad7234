// Stand-in for the DrivingRouteOverlay of Baidu's map demo (overlayutil): draws a DrivingRouteLine on a BaiduMap.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.DrivingRouteLine;

public class DrivingRouteOverlay extends RouteOverlay<DrivingRouteLine> {

	public DrivingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(DrivingRouteLine line) {
		setRoute(line);
	}

	@Override
	int lineColor() {
		return color(0, 78, 255);
	}
}
