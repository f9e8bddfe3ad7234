/*
 * Lists routes from the user's start point to the place named by the "tax_name" extra, in transit,
 * driving or walking mode, using Baidu RoutePlanSearch. onCreate builds the end node from the
 * extra coordinates. If a saved address exists, it builds the start node from the stored
 * coordinates and runs a transit search. Otherwise it starts a LocationClient with
 * RouteLocationListener. Each mode button clears routeLines and issues a new search. The matching
 * result callback dismisses the progress dialog, adds the returned lines to the same list and
 * hands them to RouteLineAdapter together with routeTitle.
 */
package com.sellaza.satapp.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.sellaza.satapp.R;
import com.sellaza.satapp.adapter.RouteLineAdapter;
import com.sellaza.satapp.util.LoadingDialog;
import com.sellaza.satapp.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanActivity extends BaseActivity implements
		View.OnClickListener, OnGetRoutePlanResultListener {
	private ListView routeListView;
	private RouteLineAdapter adapter;
	private TextView titleView;
	private TextView taxNameView;
	private ImageView transitButton;
	private ImageView drivingButton;
	private ImageView walkingButton;
	ProgressDialog progressDialog;
	int travelMode = 1;// 1: transit 2:driving 3:walking
	/**
	 * This single list instance is shared with the adapter. It is cleared when a mode button is
	 * pressed and filled by the result callbacks.
	 */
	List<RouteLine> routeLines = new ArrayList<RouteLine>();
	RouteLine selectedRoute = null;
	RoutePlanSearch routeSearch = null;
	PlanNode startNode = null;
	PlanNode endNode = null;
	private LocationClient locationClient;
	PreferenceHelper prefs;
	private String address;
	private String city;
	private String locationCity;
	String taxName;
	/**
	 * The same instance is registered with the location client and unregistered in onDestroy, so
	 * it must stay the same object.
	 */
	public RouteLocationListener locationListener=new RouteLocationListener(this);
	String routeTitle;

	private void initViews() {
		titleView = (TextView) findViewById(R.id.header_title);
		taxNameView = (TextView) findViewById(R.id.route_plan_tax_name);
		routeListView = (ListView) findViewById(R.id.route_list_view);
		// The adapter is created with the current routeTitle, so onCreate sets routeTitle before
		// calling initViews.
		adapter = new RouteLineAdapter(this, routeLines, routeTitle);
		transitButton = (ImageView) findViewById(R.id.route_plan_transit);
		drivingButton = (ImageView) findViewById(R.id.route_plan_driving);
		walkingButton = (ImageView) findViewById(R.id.route_plan_walking);
		routeListView.setAdapter(adapter);
		titleView.setText("查看路线");
		taxNameView.setText(taxName);

		transitButton.setOnClickListener(this);
		drivingButton.setOnClickListener(this);
		walkingButton.setOnClickListener(this);

		routeListView
				.setOnItemClickListener(new RouteItemClickListener(this));
	}

	/**
	 * Passes the same list back to the adapter together with the title, after a callback has added
	 * lines.
	 */
	private void refreshRouteList() {
		adapter.setData(routeLines, routeTitle);
	}

	@Override
	public void onClick(View v) {
		// Each mode branch follows the same pattern. It opens a progress dialog, marks its icon as
		// selected ("mode1") and the other two as unselected ("mode2"), clears the old routes, and
		// then searches.
		if (v.getId() == R.id.route_plan_transit) {
			progressDialog = LoadingDialog.showProgress(this);
			transitButton.setBackgroundResource(R.drawable.transit_mode1);
			drivingButton.setBackgroundResource(R.drawable.driving_mode2);
			walkingButton.setBackgroundResource(R.drawable.walk_mode2);
			routeLines.clear();
			travelMode = 1;
			// startNode is set in onCreate only when a saved address exists. Without both nodes no
			// search is issued and the dialog is closed again.
			if (endNode != null && startNode != null)
				routeSearch
						.transitSearch(new TransitRoutePlanOption().from(
								startNode).city(locationCity).to(endNode));

			else {

				progressDialog.dismiss();
				LoadingDialog.showToast(RoutePlanActivity.this, "定位不成功，请检查网络", Toast.LENGTH_SHORT);
			}
		} else if (v.getId() == R.id.route_plan_driving) {
			progressDialog = LoadingDialog.showProgress(this);
			transitButton.setBackgroundResource(R.drawable.transit_mode2);
			drivingButton.setBackgroundResource(R.drawable.driving_mode1);
			walkingButton.setBackgroundResource(R.drawable.walk_mode2);
			routeLines.clear();
			travelMode = 2;
			if (endNode != null && startNode != null)
				routeSearch.drivingSearch(new DrivingRoutePlanOption().from(
						startNode).to(endNode));
			else {

				progressDialog.dismiss();
				LoadingDialog.showToast(RoutePlanActivity.this, "定位不成功，请检查网络", Toast.LENGTH_SHORT);
			}

		} else if (v.getId() == R.id.route_plan_walking) {
			progressDialog = LoadingDialog.showProgress(this);
			transitButton.setBackgroundResource(R.drawable.transit_mode2);
			drivingButton.setBackgroundResource(R.drawable.driving_mode2);
			walkingButton.setBackgroundResource(R.drawable.walk_mode1);
			routeLines.clear();
			travelMode = 3;

			if (endNode != null && startNode != null)
				routeSearch.walkingSearch(new WalkingRoutePlanOption().from(
						startNode).to(endNode));
			else {

				progressDialog.dismiss();
				LoadingDialog.showToast(RoutePlanActivity.this, "定位不成功，请检查网络", Toast.LENGTH_SHORT);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route_plan_main2);
		
		// Reads the saved address, city and coordinates from this PreferenceHelper instance
		// instead of the inherited prefHelper.
		prefs = PreferenceHelper.getInstance(this.getApplicationContext());
		address = prefs.getString("address");
		city = prefs.getString("location_cityname");
		Intent intent = getIntent();
		taxName = intent.getStringExtra("tax_name");

		locationCity = city;
		routeTitle = address + "-->" + taxName;
		initViews();
		progressDialog = LoadingDialog.showProgress(this);
		routeSearch = RoutePlanSearch.newInstance();
		routeSearch.setOnGetRoutePlanResultListener(this);

		// Missing latitude or longitude extras default to 0.
		endNode = PlanNode.withLocation(new LatLng(intent.getDoubleExtra(
				"tax_latitude", 0), intent.getDoubleExtra("tax_longitude", 0)));
		if(!TextUtils.isEmpty(address)){
			// A non-empty saved address assumes that the latitude and longitude strings are also
			// stored as numbers. Otherwise Double.parseDouble throws here.
			startNode = PlanNode.withLocation(new LatLng(Double.parseDouble(prefs.getString("latitude")),
					Double.parseDouble(prefs.getString("longitude"))));
			// The first search is transit, which matches the initial travelMode of 1. The progress
			// dialog opened above stays open until a result callback arrives.
			routeSearch.transitSearch(new TransitRoutePlanOption().from(startNode).to(endNode).city(locationCity));//路线规划 
		}
		else{	
			locationClient=new LocationClient(this.getApplicationContext());
			locationClient.registerLocationListener(locationListener);
			LocationClientOption option = new LocationClientOption();
			
			// Requests a high-accuracy fix with GPS enabled, bd09ll coordinates, a 5000 ms timeout
			// and address details.
			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
			option.setOpenGps(true); 
			option.setCoorType("bd09ll"); 
			option.setTimeOut(5000);
			option.setIsNeedAddress(true);
			locationClient.setLocOption(option);
			locationClient.start();
		}
	}

	@Override
	protected void onDestroy() {
		// The dialog is cancelled before the activity's window goes away.
		if (progressDialog != null)
			progressDialog.cancel();
		// Releases the search and the location client, so no result or fix arrives after the
		// activity is gone.
		routeSearch.destroy();
		if (locationClient != null) {
			locationClient.unregisterLocationListener(locationListener);
			locationClient.stop();
		}
		super.onDestroy();
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// The dialog is closed first, so it closes on every outcome, including a null result.
		progressDialog.dismiss();
		progressDialog.cancel();
		if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			LoadingDialog.showToast(RoutePlanActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT);
		}
		if (result == null) {
			return;
		}
		// An ambiguous address returns without refreshing, so the list stays empty after the
		// clear.
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点或途经点地址有岐义
			return;
		}
		// Other error codes skip this block but still refresh, which shows the cleared list.
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			
			int size = result.getRouteLines().size();
			for (int i = 0; i < size; i++) {
				routeLines.add(result.getRouteLines().get(i));
				
				String name = ((DrivingRouteLine)result.getRouteLines().get(i)).getAllStep().get(0).getInstructions();
			}
			
		}

		refreshRouteList();
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		progressDialog.dismiss();
		progressDialog.cancel();
		if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			LoadingDialog.showToast(RoutePlanActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT);
		}
		if (result == null) {
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点或途经点地址有岐义
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			
			int size = result.getRouteLines().size();
			for (int i = 0; i < size; i++) {
				routeLines.add(result.getRouteLines().get(i));
				
			}
			
		}

		refreshRouteList();
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		progressDialog.dismiss();
		progressDialog.cancel();
		if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			LoadingDialog.showToast(RoutePlanActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT);
		}
		if (result == null) {
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点或途经点地址有岐义
			return;
		}
		// Only the first route's distance is checked. For example, 800 adds every returned line,
		// while 12000 adds none and shows a toast. An empty result gives a distance of 0, and the
		// loop adds nothing.
		int distance;
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			int size = result.getRouteLines().size();
			if (size > 0)
				distance = ((WalkingRouteLine) result.getRouteLines().get(0)).getDistance();
			else {
				distance = 0;
			}

			// 设置途径
			int i = 0;
			if (distance <= 10000) {
				for (; i < size; i++) {
					routeLines.add(result.getRouteLines().get(i));
					
				}
				
			} else
				LoadingDialog.showToast(RoutePlanActivity.this, "路程太远", Toast.LENGTH_SHORT);
		}
		refreshRouteList();
	}
}
