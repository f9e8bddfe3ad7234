// Stand-in for the Baidu search SDK's RouteStep: one leg of a route line.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class RouteStep {
	private final int distance;
	private final int duration;
	private final List<LatLng> wayPoints;
	private final String instructions;
	private final RouteNode entrance;
	private final RouteNode exit;

	/** A step along wayPoints, from the first to the last. */
	protected RouteStep(List<LatLng> wayPoints, String entranceTitle, String exitTitle, int distance, int duration,
			String instructions) {
		this.wayPoints = new ArrayList<LatLng>(wayPoints);
		this.entrance = new RouteNode(entranceTitle, wayPoints.get(0));
		this.exit = new RouteNode(exitTitle, wayPoints.get(wayPoints.size() - 1));
		this.distance = distance;
		this.duration = duration;
		this.instructions = instructions;
	}

	/** Metres. */
	public int getDistance() {
		return distance;
	}

	/** Seconds. */
	public int getDuration() {
		return duration;
	}

	public List<LatLng> getWayPoints() {
		return wayPoints;
	}

	public String getInstructions() {
		return instructions;
	}

	public RouteNode getEntrance() {
		return entrance;
	}

	public RouteNode getExit() {
		return exit;
	}
}
