// Stand-in for the WalkingRouteOverlay of Baidu's map demo (overlayutil): draws a WalkingRouteLine on a BaiduMap.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.WalkingRouteLine;

public class WalkingRouteOverlay extends RouteOverlay<WalkingRouteLine> {

	public WalkingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(WalkingRouteLine line) {
		setRoute(line);
	}

	@Override
	int lineColor() {
		return color(88, 208, 0);
	}
}
