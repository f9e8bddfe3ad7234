// Stand-in for the TransitRouteOverlay of Baidu's map demo (overlayutil): draws a TransitRouteLine on a BaiduMap.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.TransitRouteLine;

public class TransitRouteOverlay extends RouteOverlay<TransitRouteLine> {

	public TransitRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(TransitRouteLine line) {
		setRoute(line);
	}

	@Override
	int lineColor() {
		return color(0, 78, 255);
	}
}
