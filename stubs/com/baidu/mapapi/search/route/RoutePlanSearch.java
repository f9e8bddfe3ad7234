// Stand-in for the Baidu search SDK's RoutePlanSearch: computes transit, driving and walking lines between the two PlanNodes (right-angled street routes, one per turning order) and reports them on the main thread.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Every line is computed on the device from the two points alone, as right-angled paths with
 * made-up bus numbers, stops and timings. The Baidu SDK's RoutePlanSearch instead sends the
 * request to Baidu's route service and reports real roads and lines.
 */
public class RoutePlanSearch {

	private static final double DRIVING_SPEED = 30 / 3.6;
	private static final double WALKING_SPEED = 1.2;
	private static final double BUS_SPEED = 20 / 3.6;
	private static final int BUS_WAIT_SECONDS = 300;
	private static final double MIN_LEG = 10;
	private static final double MAX_TRANSIT = 100000;
	private static final String[] DIRECTIONS = { "北", "东", "南", "西" };

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;
	private boolean destroyed;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	/** Ends the search: no result is reported after this. */
	public void destroy() {
		destroyed = true;
		listener = null;
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		final LatLng[] ends = ends(option.from, option.to);
		deliver(new Runnable() {
			@Override
			public void run() {
				listener.onGetDrivingRouteResult(driving(ends[0], ends[1]));
			}
		});
		return true;
	}

	public boolean walkingSearch(WalkingRoutePlanOption option) {
		final LatLng[] ends = ends(option.from, option.to);
		deliver(new Runnable() {
			@Override
			public void run() {
				listener.onGetWalkingRouteResult(walking(ends[0], ends[1]));
			}
		});
		return true;
	}

	public boolean transitSearch(TransitRoutePlanOption option) {
		final LatLng[] ends = ends(option.from, option.to);
		deliver(new Runnable() {
			@Override
			public void run() {
				listener.onGetTransitRouteResult(transit(ends[0], ends[1]));
			}
		});
		return true;
	}

	private static LatLng[] ends(PlanNode from, PlanNode to) {
		if (from == null || to == null) {
			throw new IllegalArgumentException("route plan option , origin or destination can not be null");
		}
		return new LatLng[] { from.location, to.location };
	}

	private void deliver(final Runnable report) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					report.run();
				}
			}
		});
	}

	/** Why no line can be found between a and b, or null. */
	private static ERRORNO check(LatLng a, LatLng b) {
		if (!PlaceTable.inChina(a) || !PlaceTable.inChina(b)) {
			return ERRORNO.RESULT_NOT_FOUND;
		}
		if (a.distanceTo(b) < MIN_LEG) {
			return ERRORNO.ST_EN_TOO_NEAR;
		}
		return null;
	}

	/**
	 * The street-like paths from a to b: first along the meridian then along the parallel, and
	 * the other way round. Each path is its list of corner points; legs shorter than 10 m are
	 * left out, so a path that is straight anyway appears once.
	 */
	private static List<List<LatLng>> paths(LatLng a, LatLng b) {
		List<List<LatLng>> paths = new ArrayList<List<LatLng>>();
		LatLng[] corners = { new LatLng(b.latitude, a.longitude), new LatLng(a.latitude, b.longitude) };
		for (LatLng corner : corners) {
			List<LatLng> path = new ArrayList<LatLng>();
			path.add(a);
			if (a.distanceTo(corner) >= MIN_LEG && corner.distanceTo(b) >= MIN_LEG) {
				path.add(corner);
			}
			path.add(b);
			if (path.size() == 2 && !paths.isEmpty()) {
				break;
			}
			paths.add(path);
			if (path.size() == 2) {
				break;
			}
		}
		return paths;
	}

	private static int direction(LatLng from, LatLng to) {
		double dLat = to.latitude - from.latitude;
		double dLng = (to.longitude - from.longitude) * Math.cos(Math.toRadians(from.latitude));
		if (Math.abs(dLat) >= Math.abs(dLng)) {
			return dLat >= 0 ? 0 : 2;
		}
		return dLng >= 0 ? 1 : 3;
	}

	private static String turn(int fromDirection, int toDirection) {
		return (toDirection - fromDirection + 4) % 4 == 1 ? "右转" : "左转";
	}

	private static String metres(double distance) {
		if (distance < 1000) {
			return Math.round(distance) + "米";
		}
		return String.format(Locale.CHINA, "%.1f公里", distance / 1000);
	}

	/** "向北行驶1.2公里" for each leg of path, with the turns between them. */
	private static List<String> legTexts(List<LatLng> path, String verb) {
		List<String> texts = new ArrayList<String>();
		int previous = -1;
		for (int i = 1; i < path.size(); i++) {
			int dir = direction(path.get(i - 1), path.get(i));
			String text = "向" + DIRECTIONS[dir] + verb + metres(path.get(i - 1).distanceTo(path.get(i)));
			texts.add(previous < 0 ? "从起点" + text : turn(previous, dir) + "，" + text);
			previous = dir;
		}
		int last = texts.size() - 1;
		texts.set(last, texts.get(last) + "，到达终点");
		return texts;
	}

	static DrivingRouteResult driving(LatLng a, LatLng b) {
		ERRORNO error = check(a, b);
		if (error != null) {
			return new DrivingRouteResult(error, null);
		}
		List<DrivingRouteLine> lines = new ArrayList<DrivingRouteLine>();
		for (List<LatLng> path : paths(a, b)) {
			List<String> texts = legTexts(path, "行驶");
			List<DrivingRouteLine.DrivingStep> steps = new ArrayList<DrivingRouteLine.DrivingStep>();
			for (int i = 1; i < path.size(); i++) {
				double d = path.get(i - 1).distanceTo(path.get(i));
				steps.add(new DrivingRouteLine.DrivingStep(path.subList(i - 1, i + 1), i == 1 ? "起点" : "路口",
						i == path.size() - 1 ? "终点" : "路口", (int) Math.round(d), (int) Math.round(d / DRIVING_SPEED),
						texts.get(i - 1)));
			}
			lines.add(new DrivingRouteLine(steps));
		}
		return new DrivingRouteResult(ERRORNO.NO_ERROR, lines);
	}

	static WalkingRouteResult walking(LatLng a, LatLng b) {
		ERRORNO error = check(a, b);
		if (error != null) {
			return new WalkingRouteResult(error, null);
		}
		List<WalkingRouteLine> lines = new ArrayList<WalkingRouteLine>();
		for (List<LatLng> path : paths(a, b)) {
			List<String> texts = legTexts(path, "步行");
			List<WalkingRouteLine.WalkingStep> steps = new ArrayList<WalkingRouteLine.WalkingStep>();
			for (int i = 1; i < path.size(); i++) {
				double d = path.get(i - 1).distanceTo(path.get(i));
				steps.add(new WalkingRouteLine.WalkingStep(path.subList(i - 1, i + 1), i == 1 ? "起点" : "路口",
						i == path.size() - 1 ? "终点" : "路口", (int) Math.round(d), (int) Math.round(d / WALKING_SPEED),
						texts.get(i - 1)));
			}
			lines.add(new WalkingRouteLine(steps));
		}
		return new WalkingRouteResult(ERRORNO.NO_ERROR, lines);
	}

	static TransitRouteResult transit(LatLng a, LatLng b) {
		ERRORNO error = check(a, b);
		if (error == null && a.distanceTo(b) > MAX_TRANSIT) {
			error = ERRORNO.RESULT_NOT_FOUND;
		}
		if (error != null) {
			return new TransitRouteResult(error, null);
		}
		List<TransitRouteLine> lines = new ArrayList<TransitRouteLine>();
		if (a.distanceTo(b) < 1000) {
			// too near for a bus: the plan is a walk
			List<TransitRouteLine.TransitStep> steps = new ArrayList<TransitRouteLine.TransitStep>();
			steps.add(walk(Arrays.asList(a, b), "起点", "终点"));
			lines.add(new TransitRouteLine(steps));
			return new TransitRouteResult(ERRORNO.NO_ERROR, lines);
		}
		int index = 0;
		for (List<LatLng> path : paths(a, b)) {
			LatLng first = path.get(1);
			LatLng last = path.get(path.size() - 2);
			// board a little way along the first leg and leave a little before the end
			LatLng boarding = along(a, first, Math.min(300, a.distanceTo(first) / 4));
			LatLng alighting = along(b, last, Math.min(300, b.distanceTo(last) / 4));
			List<LatLng> ride = new ArrayList<LatLng>();
			ride.add(boarding);
			if (path.size() == 3) {
				ride.add(path.get(1));
			}
			ride.add(alighting);
			double rideDistance = 0;
			for (int i = 1; i < ride.size(); i++) {
				rideDistance += ride.get(i - 1).distanceTo(ride.get(i));
			}
			int busNumber = busNumber(a, b, index++);
			int stops = (int) Math.max(1, Math.round(rideDistance / 800));
			String bus = busNumber + "路";
			List<TransitRouteLine.TransitStep> steps = new ArrayList<TransitRouteLine.TransitStep>();
			steps.add(walk(Arrays.asList(a, boarding), "起点", bus + "上车站"));
			steps.add(new TransitRouteLine.TransitStep(ride,
					bus + "上车站", bus + "下车站", (int) Math.round(rideDistance),
					(int) Math.round(rideDistance / BUS_SPEED) + BUS_WAIT_SECONDS,
					"乘坐" + bus + "，经过" + stops + "站，到达" + bus + "下车站"));
			steps.add(walk(Arrays.asList(alighting, b), bus + "下车站", "终点"));
			lines.add(new TransitRouteLine(steps));
		}
		return new TransitRouteResult(ERRORNO.NO_ERROR, lines);
	}

	private static TransitRouteLine.TransitStep walk(List<LatLng> points, String from, String to) {
		double d = points.get(0).distanceTo(points.get(1));
		return new TransitRouteLine.TransitStep(points, from,
				to, (int) Math.round(d), (int) Math.round(d / WALKING_SPEED), "步行" + metres(d) + "，到达" + to);
	}

	/** The point metres from a towards b. */
	private static LatLng along(LatLng a, LatLng b, double metres) {
		double total = a.distanceTo(b);
		double f = total == 0 ? 0 : metres / total;
		return new LatLng(a.latitude + (b.latitude - a.latitude) * f, a.longitude + (b.longitude - a.longitude) * f);
	}

	/** A bus line number that depends on the trip, 1..400. */
	private static int busNumber(LatLng a, LatLng b, int variant) {
		long key = Math.round(a.latitude * 1000) * 31 + Math.round(a.longitude * 1000) * 17
				+ Math.round(b.latitude * 1000) * 13 + Math.round(b.longitude * 1000) * 7 + variant * 101;
		return (int) (Math.abs(key) % 400) + 1;
	}
}
