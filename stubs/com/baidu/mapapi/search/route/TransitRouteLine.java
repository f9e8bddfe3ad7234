// Stand-in for the Baidu search SDK's TransitRouteLine: walking and bus steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {

	TransitRouteLine(List<TransitStep> steps) {
		super(steps);
	}

	public static class TransitStep extends RouteStep {
		TransitStep(List<LatLng> wayPoints, String entranceTitle, String exitTitle, int distance, int duration,
				String instructions) {
			super(wayPoints, entranceTitle, exitTitle, distance, duration, instructions);
		}
	}
}
