/*
 * Exercises the map and route screens. TaxMapActivity takes an office either as a parcelled
 * MapPoint under "tax_item" or by name under "orderRemainTaxName", centres the map on it, moves to
 * the device fix when the locate button is pressed, and passes the office's name and coordinates
 * to RoutePlanActivity. RoutePlanActivity searches routes from the saved start to those
 * coordinates and lists them. It hands the chosen RouteLine to the application object before
 * starting RoutePlanMapViewActivity, which lists the route's steps. The last two tests cover a
 * failed fix and a screen destroyed before its fix arrives.
 */
package com.sellaza.satapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.sellaza.satapp.R;
import com.sellaza.satapp.bean.MapPointList.MapPoint;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ServicesMapRouteTest extends ServicesTestBase {

	/**
	 * Builds the intent that shows a single office with known coordinates; its latitude 37.863 is
	 * the map centre the first test waits for.
	 */
	private static Intent officeOnMap() {
		MapPoint office = new MapPoint();
		office.setTaxName("太原市国家税务局");
		office.setAddress("太原市迎泽区迎泽大街366号");
		office.setLatitude(37.863);
		office.setLongitude(112.562);
		return new Intent(RuntimeEnvironment.getApplication(), TaxMapActivity.class).putExtra("tax_item", office);
	}

	@Test
	public void officeMarkedMyLocationFoundAndRouteAsked() {
		TaxMapActivity map = Robolectric.buildActivity(TaxMapActivity.class, officeOnMap()).setup().get();
		assertEquals("太原市迎泽区迎泽大街366号",
				((TextView) map.findViewById(R.id.address_text)).getText().toString());
		// The map recentres and the location fix arrives later, so the test waits for both;
		// otherwise the locate click could run before there is any fix to move to.
		waitUntil(() -> map.baiduMap.getMapStatus().target.latitude == 37.863 && map.locationData != null);

		map.findViewById(R.id.locate_button).performClick();
		// After the locate click, both the location data and the map centre must equal the device
		// fix LAT/LNG from ServicesTestBase, not the office's coordinates.
		assertEquals(LAT, map.baiduMap.getLocationData().latitude, 1e-9);
		assertEquals(LNG, map.baiduMap.getMapStatus().target.longitude, 1e-9);

		map.findViewById(R.id.routeplan_button).performClick();
		Intent route = shadowOf(map).getNextStartedActivity();
		assertEquals(RoutePlanActivity.class.getName(), route.getComponent().getClassName());
		assertEquals("太原市国家税务局", route.getStringExtra("tax_name"));
		assertEquals(112.562, route.getDoubleExtra("tax_longitude", 0), 1e-9);
	}

	@Test
	public void officeGivenByNameIsPlacedAndRouted() {
		Intent named = new Intent(RuntimeEnvironment.getApplication(), TaxMapActivity.class)
				.putExtra("orderRemainTaxName", "太原市国家税务局");
		TaxMapActivity map = Robolectric.buildActivity(TaxMapActivity.class, named).setup().get();
		// Looking the office up by name shows a progress dialog, and the dialog closing marks the
		// end of the lookup; after that the map centre is the office position that the route
		// intent must carry.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		LatLng office = map.baiduMap.getMapStatus().target;
		map.findViewById(R.id.routeplan_button).performClick();
		Intent route = shadowOf(map).getNextStartedActivity();
		assertEquals("太原市国家税务局", route.getStringExtra("tax_name"));
		assertEquals(office.latitude, route.getDoubleExtra("tax_latitude", 0), 1e-9);
		assertEquals(office.longitude, route.getDoubleExtra("tax_longitude", 0), 1e-9);
	}

	/**
	 * Uses the same extra keys that TaxMapActivity puts on its own route intent, so the route
	 * screen can be opened without going through the map.
	 */
	private static Intent routeTo() {
		return new Intent(RuntimeEnvironment.getApplication(), RoutePlanActivity.class)
				.putExtra("tax_name", "太原市国家税务局").putExtra("tax_latitude", 37.863)
				.putExtra("tax_longitude", 112.562);
	}

	@Test
	public void routesListedAndOneDrawnWithItsSteps() {
		keepPosition("太原市", "山西省太原市小店区平阳路");
		RoutePlanActivity plan = Robolectric.buildActivity(RoutePlanActivity.class, routeTo()).setup().get();
		// The first wait covers the search started when the screen opens; the driving tap asks
		// again, and the second wait covers its routes.
		waitUntil(() -> !plan.routeLines.isEmpty());
		plan.findViewById(R.id.route_plan_driving).performClick();
		waitUntil(() -> !plan.routeLines.isEmpty());
		assertFalse(plan.progressDialog.isShowing());

		ListView lines = (ListView) plan.findViewById(R.id.route_list_view);
		RouteLine line = plan.routeLines.get(0);
		// The RouteLine itself is handed over through plan.app rather than in the intent, which is
		// why assertSame checks that it is the same object as the first listed route.
		lines.performItemClick(lines.getAdapter().getView(0, null, lines), 0, 0);
		Intent drawn = shadowOf(plan).getNextStartedActivity();
		assertEquals(2, drawn.getIntExtra("route_type", 0));
		assertEquals("山西省太原市小店区平阳路-->太原市国家税务局", drawn.getStringExtra("route_title"));
		assertSame(line, plan.app.getRouteLine());

		// This screen reads the route line back from the application object, so it must be built
		// after the item click has stored it there.
		RoutePlanMapViewActivity mapView = Robolectric.buildActivity(RoutePlanMapViewActivity.class, drawn)
				.setup().get();
		ListView steps = (ListView) mapView.findViewById(R.id.route_list);
		waitUntil(() -> steps.getAdapter() != null);
		assertEquals(line.getAllStep().size(), steps.getAdapter().getCount());
		assertTrue(((SlidingDrawer) mapView.findViewById(R.id.sliding_drawer)).isOpened());
		// The expected text is the route's getDistance() divided by 1000 with "公里" appended, so
		// the screen must compute the kilometre figure in the same way.
		assertEquals(line.getDistance() / 1000 + "公里",
				((TextView) mapView.findViewById(R.id.distance)).getText().toString());
	}

	@Test
	public void withoutAStartTheSearchDialogCloses() {
		// With the location type property set to 167 the fix fails, as the toast shows. The
		// walking search then reports the failure and closes its dialog instead of waiting;
		// clearDevice removes the property afterwards.
		System.setProperty("baidu.location.type", "167");
		RoutePlanActivity plan = Robolectric.buildActivity(RoutePlanActivity.class, routeTo()).setup().get();
		plan.findViewById(R.id.route_plan_walking).performClick();
		assertEquals("定位不成功，请检查网络", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void closedBeforeTheFixTheRouteTakesNone() {
		// The screen is only created, started and resumed, so the fix it asked for has not arrived
		// yet. Tearing it down and then idling the main looper runs any late callback, and
		// startNode must still be null afterwards.
		ActivityController<RoutePlanActivity> screen = Robolectric.buildActivity(RoutePlanActivity.class, routeTo())
				.create().start().resume();
		screen.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(screen.get().startNode);
	}
}
