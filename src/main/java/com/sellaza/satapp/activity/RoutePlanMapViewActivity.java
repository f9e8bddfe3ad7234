/*
 * Shows one planned route on a Baidu map, with its steps in a sliding drawer. onCreate reads the
 * route type, distance and title from the intent extras and builds the views. The route itself
 * does not come from the intent: it is read from app.getRouteLine(), which must already hold a
 * line of the matching kind. Only after the map reports it has loaded does showRouteOverlay() draw
 * the overlay, fill the step list and open the drawer, and the MapView is paused, resumed and
 * destroyed along with the activity.
 */
package com.sellaza.satapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.SlidingDrawer.OnDrawerCloseListener;
import android.widget.SlidingDrawer.OnDrawerOpenListener;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapLoadedCallback;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.sellaza.satapp.R;
import com.sellaza.satapp.adapter.RouteStepAdapter;

public class RoutePlanMapViewActivity extends BaseActivity implements
		OnClickListener, OnMapLoadedCallback {

	private int routeType;
	private int distance;
	private String routeNode;
	private String routeTitle;
	ImageView headerImage;
	
	private SlidingDrawer stepDrawer;
	private RouteStepAdapter stepAdapter;

	private TextView headerText;
	private TextView routeTitleView;
	private TextView distanceView;
	private ListView routeListView;
	MapView mapView = null;
	BaiduMap baiduMap = null;

	private void initViews() {
		this.headerText = (TextView) this.findViewById(R.id.header_title);
		this.routeTitleView = (TextView) this.findViewById(R.id.route_title);
		this.distanceView = (TextView) this.findViewById(R.id.distance);
		this.routeListView = (ListView) this.findViewById(R.id.route_list);
		this.stepDrawer = (SlidingDrawer) this.findViewById(R.id.sliding_drawer);
		this.headerImage = (ImageView) this.findViewById(R.id.maxLeft);

		mapView = (MapView) this.findViewById(R.id.bmapView);
		baiduMap = mapView.getMap();
		baiduMap.setOnMapLoadedCallback(this);

		headerText.setText("查看路线");
		routeTitleView.setText(routeTitle);

		// Integer division truncates to whole kilometres: 2500 metres shows as "2公里", and anything
		// under 1000, including the default 0, shows as "0公里".
		distanceView.setText(distance / 1000 + "公里");

		// The header arrow follows the drawer state: the left icon while open, the up icon while
		// closed.
		stepDrawer.setOnDrawerOpenListener(new OnDrawerOpenListener() {

			@Override
			public void onDrawerOpened() {
				headerImage.setImageResource(R.drawable.selector_left_white);
			}
		});

		stepDrawer.setOnDrawerCloseListener(new OnDrawerCloseListener() {

			@Override
			public void onDrawerClosed() {
				headerImage.setImageResource(R.drawable.selector_up_white);
			}
		});

	}

	@Override
	public void onClick(View v) {
	}
	/**
	 * Extras are read before initViews() because it writes routeTitle and distance into the views.
	 * Without extras, route_type defaults to 1 (transit) and distance to 0.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_route_plan);

		Intent intent = getIntent();
		routeType = intent.getIntExtra("route_type", 1);
		distance = intent.getIntExtra("distance", 0);
		routeNode = intent.getStringExtra("route_node");
		routeTitle = intent.getStringExtra("route_title");

		initViews();
	}

	/**
	 * The map view is torn down before super.onDestroy(), the same map-first order used in onPause
	 * and onResume.
	 */
	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// 在activity执行onPause时执行mapView.onPause()，实现地图生命周期管理
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// 在activity执行onResume时执行mapView.onResume()，实现地图生命周期管理
		mapView.onResume();
		super.onResume();
	}



	/**
	 * Drawing happens here rather than in onCreate, so it runs only once the map has finished
	 * loading.
	 */
	@Override
	public void onMapLoaded() {

		showRouteOverlay();

	}

	/**
	 * Picks the overlay class by routeType and casts the shared route line to the same kind, so a
	 * stored line of another kind throws ClassCastException. Each overlay also becomes the marker
	 * click listener. A routeType outside 1 to 3 draws nothing but still lists the steps, which
	 * come from getAllStep() on the same line.
	 */
	private void showRouteOverlay() {

		// 1: 公交, 2: 驾车, 3: 步行
		if (routeType ==1) {
			TransitRouteOverlay overlay = new TransitRouteOverlay(baiduMap) {
			};
			baiduMap.setOnMarkerClickListener(overlay);
			overlay.setData((TransitRouteLine)app.getRouteLine());
			overlay.addToMap();
			overlay.zoomToSpan();
		} else if (routeType ==2) {
			DrivingRouteOverlay overlay = new DrivingRouteOverlay(baiduMap) {
			};
			baiduMap.setOnMarkerClickListener(overlay);
			overlay.setData((DrivingRouteLine)app.getRouteLine());
			overlay.addToMap();
			overlay.zoomToSpan();
		}else if (routeType ==3) {
			WalkingRouteOverlay overlay = new WalkingRouteOverlay(baiduMap) {
			};
			baiduMap.setOnMarkerClickListener(overlay);
			overlay.setData((WalkingRouteLine)app.getRouteLine());
			overlay.addToMap();
			overlay.zoomToSpan();
		}
			
	
		stepAdapter = new RouteStepAdapter(this.getApplicationContext(), routeType, app.getRouteLine().getAllStep());
		routeListView.setAdapter(stepAdapter);
		stepAdapter.notifyDataSetChanged();

		// Opening the drawer fires onDrawerOpened, which switches the header arrow to its open
		// icon.
		stepDrawer.open();
	}
	
}
