// Stand-in for the Baidu search SDK's RouteLine: a route from a start to an end made of steps.
package com.baidu.mapapi.search.core;

import java.util.List;

public class RouteLine<T extends RouteStep> {
	private final List<T> steps;

	protected RouteLine(List<T> steps) {
		this.steps = steps;
	}

	public List<T> getAllStep() {
		return steps;
	}

	public RouteNode getStarting() {
		return steps.get(0).getEntrance();
	}

	public RouteNode getTerminal() {
		return steps.get(steps.size() - 1).getExit();
	}

	/** Metres. */
	public int getDistance() {
		int distance = 0;
		for (T step : steps) {
			distance += step.getDistance();
		}
		return distance;
	}

	/** Seconds. */
	public int getDuration() {
		int duration = 0;
		for (T step : steps) {
			duration += step.getDuration();
		}
		return duration;
	}
}
