/*
 * Shows one tax office on a map and lets the user centre on their own position or open route
 * planning. onCreate reads the saved city, an optional MapPoint from the "tax_item" extra and an
 * optional name from "orderRemainTaxName". A non-empty name is geocoded; otherwise the point is
 * reverse-geocoded. A successful geocode marks and centres the place, fills mapPoint if it was
 * absent, sets awaitingGeocode and asks for a reverse lookup, whose callback then writes the
 * address text. The locate button sets locateRequested, which moveToCurrentLocation consumes to
 * centre on locationData, and the route button forwards name, city, address and any coordinates to
 * RoutePlanActivity.
 */
package com.sellaza.satapp.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.sellaza.satapp.R;
import com.sellaza.satapp.bean.MapPointList;
import com.sellaza.satapp.util.LoadingDialog;
import com.sellaza.satapp.util.PreferenceHelper;

/**
 * 地图
 */
public class TaxMapActivity extends BaseActivity implements
		View.OnClickListener, OnGetGeoCoderResultListener {
	// UI
	private TextView titleText;
	private TextView nameText;
	private TextView addressText;

	private ImageButton locateButton;
	private ImageView routeButton;
	private ProgressDialog progressDialog;

	private LocationClient locationClient;

	GeoCoder geoCoder = null;
	BaiduMap baiduMap = null;
	MapView mapView = null;

	/**
	 * Set only after a forward geocode succeeds, so only the reverse lookup that follows it
	 * overwrites the address text; the lookup started straight from mapPoint in onCreate leaves
	 * the "tax_item" address as it is.
	 */
	private boolean awaitingGeocode = false;

	public MapLocationListener locationListener = new MapLocationListener(this);
	/**
	 * Set by the locate button and cleared by moveToCurrentLocation and onDestroy, so one press
	 * recentres the map at most once.
	 */
	boolean locateRequested = false;
	/**
	 * Latest stored fix; while it is null, pressing locate starts the location client instead of
	 * moving the map.
	 */
	MyLocationData locationData = null;

	private String taxName = null;

	PreferenceHelper settings;

	private String cityName;

	/**
	 * Comes from the "tax_item" extra, or is built from the coordinates of a successful geocode.
	 */
	MapPointList.MapPoint mapPoint;

	private void initViews() {
		mapView = (MapView) findViewById(R.id.map);
		titleText = (TextView) findViewById(R.id.title_text);
		nameText = (TextView) findViewById(R.id.name_text);
		addressText = (TextView) findViewById(R.id.address_text);
		locateButton = (ImageButton) findViewById(R.id.locate_button);
		routeButton = (ImageView) findViewById(R.id.routeplan_button);


		titleText.setText("税务局地图");
		// A point from the extra supplies both name and address; with only a name, the address
		// text waits for the reverse lookup.
		if (mapPoint != null) {
			nameText.setText(mapPoint.getTaxName());
			addressText.setText(mapPoint.getAddress());
		} else {
			nameText.setText(taxName);
		}
		locateButton.setOnClickListener(this);
		routeButton.setOnClickListener(this);

	}

	/**
	 * Does nothing unless a locate was requested, and clears the flag first so later fixes don't
	 * keep pulling the map back; locationData must be non-null whenever the flag is set.
	 */
	final void moveToCurrentLocation() {
		if (locateRequested) {
			locateRequested = false;
			baiduMap.setMyLocationData(locationData);
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(
					locationData.latitude, locationData.longitude));
			baiduMap.animateMapStatus(u);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.locate_button) {
			locateRequested = true;
			// With no fix held yet, the client is started and the map is left where it is.
			if (locationData == null) {
				locationClient.start();
			} else {
				moveToCurrentLocation();
			}
		} else if (v.getId() == R.id.routeplan_button) {
			Intent intent = new Intent(TaxMapActivity.this,
					RoutePlanActivity.class);
			intent.putExtra("tax_name", taxName);
			intent.putExtra("city_name", cityName);
			intent.putExtra("tax_address", addressText.getText());
			// Coordinates come from mapPoint: the "tax_item" extra, or the place the tax name was
			// geocoded to. Without either, none are sent.
			if (mapPoint != null) {
				intent.putExtra("tax_latitude", mapPoint.getLatitude());
				intent.putExtra("tax_longitude", mapPoint.getLongitude());
			}
			startActivity(intent);
			setCustomTransition();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map);
		settings = PreferenceHelper.getInstance(getApplicationContext());
		cityName = settings.getString("city_name");
		Intent intent = getIntent();
		mapPoint = intent.getParcelableExtra("tax_item");
		taxName = intent.getStringExtra("orderRemainTaxName");
		initViews();

		baiduMap = mapView.getMap();
		baiduMap.setMyLocationEnabled(true);
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);
		// A non-empty name wins over mapPoint; with both present, the name is geocoded and the
		// extra's coordinates are kept. The progress dialog is created only on this path.
		if (!TextUtils.isEmpty(taxName)) {
			progressDialog = LoadingDialog.showProgress(this);
			geoCoder.geocode(new GeoCodeOption().city("").address(taxName));

		} else if (mapPoint != null) {
			LatLng point = new LatLng(mapPoint.getLatitude(),
					mapPoint.getLongitude());
			geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(point));
			taxName = mapPoint.getTaxName();
		}
		// The client starts at once and asks for a fix every 5000 ms, so fixes reach
		// locationListener before locate is ever pressed.
		locationClient = new LocationClient(getApplicationContext());
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// 设置定位模式为高精度
		option.setOpenGps(true);
		// 使用gps
		option.setCoorType("bd09ll");
		// 设置返回的定位结果坐标系
		option.setTimeOut(5000);
		// 设置定位超时时间
		option.setScanSpan(5000);
		// 设置发起定位请求的间隔
		option.setIsNeedAddress(true);
		// 需要地址信息
		locationClient.setLocOption(option);
		locationClient.start();

	}

	/**
	 * 释放资源
	 */
	@Override
	protected void onDestroy() {
		// Location updates are stopped before the map is torn down, and any progress dialog still
		// open is cancelled.
		locationClient.stop();
		baiduMap.setMyLocationEnabled(false);
		mapView.onDestroy();
		mapView = null;
		locateRequested = false;
		if (progressDialog != null) {
			progressDialog.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// Forward geocoding is only started from the name path in onCreate, which also created
		// progressDialog, so it is set when this runs; cancelling it first closes it on failure
		// too.
		progressDialog.cancel();
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			LoadingDialog
					.showToast(TaxMapActivity.this, "抱歉，未能找到结果", Toast.LENGTH_SHORT);
			return;
		}

		// 添加新的
		baiduMap.clear();
		baiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_mark)));

		// 将地图移动至地点位置
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(result
				.getLocation());
		baiduMap.setMapStatus(u);
		// A mapPoint from the extra keeps its own coordinates; otherwise the geocoded location
		// becomes the coordinates sent to route planning.
		if (mapPoint == null) {
			mapPoint = new MapPointList.MapPoint();
			mapPoint.setLatitude(result.getLocation().latitude);
			mapPoint.setLongitude(result.getLocation().longitude);
		}

		// Set before the request so the reverse callback knows to write the address.
		awaitingGeocode = true;
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(result
				.getLocation()));
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// Any NullPointerException while drawing is logged and swallowed, so the address step
		// below still runs.
		try {
			baiduMap.clear();
			baiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_mark)));
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(result
					.getLocation());
			baiduMap.setMapStatus(u);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		if (awaitingGeocode) {
			awaitingGeocode = false;
			addressText.setText(result.getAddress());
		}
	}

	/**
	 * MapView must receive the activity's pause and resume calls; it is also hidden while paused
	 * and shown again in onResume.
	 */
	@Override
	protected void onPause() {
		mapView.onPause();
		mapView.setVisibility(View.INVISIBLE);
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		mapView.setVisibility(View.VISIBLE);
		super.onResume();
	}

}
