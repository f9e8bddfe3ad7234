/*
 * Lists tax offices for one city, sorted by distance from the user, with a local keyword filter
 * and a dial action for each row. In onCreate, a cached city name and latitude let it look up the
 * city code in the local Area table and request the list at once. Without that cache it starts a
 * Baidu location client whose results go to locationListener. refreshList works out distances,
 * sorts points and binds them to a new PlaceAdapter, while filterPoints swaps a subset into that
 * adapter. Pulling to refresh and choosing a new city in SwitchCityActivity (request code 100)
 * both call loadTaxMap again with the current cityName and cityCode.
 */
package com.sellaza.satapp.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.sellaza.satapp.OnItemActionListener;
import com.sellaza.satapp.R;
import com.sellaza.satapp.adapter.PlaceAdapter;
import com.sellaza.satapp.bean.Area;
import com.sellaza.satapp.bean.MapPointList.MapPoint;
import com.sellaza.satapp.net.ApiUrls;
import com.sellaza.satapp.net.RequestBuilder;
import com.sellaza.satapp.net.RequestSender;
import com.sellaza.satapp.util.PreferenceHelper;
import com.sellaza.satapp.view.IconCenterEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 地理位置搜索界面
 */
public class PositionActivity extends BaseActivity implements
		View.OnClickListener, OnGetGeoCoderResultListener, OnItemActionListener {

	/**
	 * Inner list of the pull-to-refresh view; it holds the adapter and the context-menu
	 * registration.
	 */
	private ListView listView;
	/**
	 * Built with this activity at field setup and attached to searchEdit in initViews.
	 */
	private TextWatcher searchWatcher = new SearchTextWatcher(this);

	/**
	 * 地理位置缓存
	 */
	PreferenceHelper prefs;
	/**
	 * 百度位置搜索用
	 */
	private GeoCoder geoCoder = null;

	/**
	 * 位置监听
	 */
	public LocationListener locationListener = new LocationListener(this);
	/**
	 * 百度定位客户端
	 */
	private LocationClient locationClient;

	/**
	 * Its clicks go to onClick, which acts only on the R.id.city id.
	 */
	private RelativeLayout cityLayout;
	/**
	 * Hidden in initViews; the city label itself opens SwitchCityActivity.
	 */
	private TextView switchCityView;
	/**
	 * 根据关键字过滤出来的点
	 */
	private ArrayList<MapPoint> filteredPoints = new ArrayList<MapPoint>();

	private IconCenterEditText searchEdit;
	// 从服务器加载的地点集合
	ArrayList<MapPoint> points;
	/** 当前地址 */
	TextView cityView;

	/**
	 * Replaced on each refreshList and null until the first one, which is why filterPoints checks
	 * it before use.
	 */
	PlaceAdapter adapter;

	/**
	 * Set only from cached preferences in onCreate; while it is null, refreshList skips the
	 * distance step.
	 */
	LatLng currentLatLng;

	/**
	 * The pull-to-refresh wrapper around listView.
	 */
	PullToRefreshListView pullListView;

	/**
	 * 当前城市名称
	 */
	String cityName;
	/**
	 * 当前城市代码
	 */
	String cityCode;
	
	/**
	 * Set to 1 when the cached position is used instead of a fresh fix.
	 */
	protected int locationState;

	/**
	 * Built with this activity; it keeps a reference to it.
	 */
	Handler handler = new FilterHandler(this);

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);

		setContentView(R.layout.activity_position);
		this.pageName = "banshuiditu";
		prefs = PreferenceHelper.getInstance(getApplicationContext());
		String latitude = prefs.getString("latitude");
		String longitude = prefs.getString("longitude");
		cityName = prefs.getString("location_cityname");
		if (TextUtils.isEmpty(cityName)
				|| TextUtils.isEmpty(prefs.getString("latitude"))) {
			// The client is created only in this branch, so onDestroy must null-check it before
			// stopping it.
			locationClient = new LocationClient(getApplicationContext());
			locationClient.registerLocationListener(locationListener);
			LocationClientOption option = new LocationClientOption();
			// 设置定位模式
			option.setLocationMode(LocationMode.Hight_Accuracy);
			// 返回的定位结果是百度经纬度
			option.setOpenGps(true);
			option.setCoorType("bd09ll");
			// 设置定位超时时间为5000ms
			option.setTimeOut(5000);
			// 返回的定位结果包含地址信息
			option.setIsNeedAddress(true);
			locationClient.setLocOption(option);
			// 开启定位
			locationClient.start();
		} else {
			// Both strings are parsed as decimal degrees; the condition above checks latitude and
			// city name but not longitude.
			currentLatLng = new LatLng(Double.parseDouble(latitude),
					Double.parseDouble(longitude));
			locationState = 1;

			try {
				// Exact match on AREA_NAME. If no row matches, or a DbException is caught,
				// cityCode stays null and the request still goes out with a null city_code.
				Area city = app.dbUtils.findFirst(Selector.from(Area.class)
						.where(WhereBuilder.b("AREA_NAME", "=", cityName)));
				if (city != null) {
					cityCode = city.getAREA_CODE();
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
			loadTaxMap(cityName, cityCode);

		}

		// Runs after loadTaxMap so the views exist whatever happens next; it also sets the city
		// label from cityName.
		initViews();

		// Geocoder results come back to this activity's OnGetGeoCoderResultListener methods.
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);
	}

	/**
	 * 计算两个点之间的距离（单位：Km）
	 * 
	 * @param p1
	 * @param p2
	 * @return
	 */
	private double distanceKm(LatLng p1, LatLng p2) {
		// Spherical law of cosines with the mean Earth radius of 6371 km, since (6371 + 6371) / 2
		// is 6371. Degrees are turned into radians first. Two points one degree of latitude apart
		// on the same meridian give p = cos(1°), so acos(p) is about 0.01745 rad, about 111.2 km.
		double distance;
		double lat1 = Math.PI / 180 * p1.latitude; // 纬度
		double lat2 = Math.PI / 180 * p2.latitude; // 纬度
		double lng1 = Math.PI / 180 * p1.longitude; // 经度
		double lng2 = Math.PI / 180 * p2.longitude; // 经度
		double p = Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1)
				* Math.cos(lat2) * Math.cos(lng2 - lng1);
		distance = Math.acos(p) * (6371 + 6371) / 2;
		return distance;
	}

	/**
	 * Sorts in ascending order, so the nearest office comes first.
	 */
	Comparator<MapPoint> distanceComparator = new Comparator<MapPoint>() {
		@Override
		public int compare(MapPoint obj1, MapPoint obj2) {
			// Compared as doubles, so offices less than 1 km apart still sort by distance.
			return Double.compare(obj1.getDistance(), obj2.getDistance());
		}
	};

	/**
	 * Does nothing until points has loaded. An empty keyword makes filteredPoints the same list
	 * object as points rather than a copy. A non-empty keyword keeps the points whose tax name
	 * contains it as an exact, case-sensitive substring. The result reaches the screen only once
	 * an adapter exists.
	 */
	final void filterPoints(String keyword) {
		// 本地搜索功能
		if (this.points != null) {
			if (TextUtils.isEmpty(keyword)) {
				filteredPoints = this.points;
			} else {
				// 新建集合，避免清空与全部数据共用的列表
				filteredPoints = new ArrayList<MapPoint>();
				for (MapPoint point : points) {
					// getTaxName must not be null for any point, or indexOf throws.
					if (point.getTaxName().indexOf(keyword) != -1) {
						filteredPoints.add(point);
					}
				}
			}
			
			if(adapter != null){
				adapter.setData(filteredPoints);
			}
		}
	};

	private void initViews() {
		// Only pulling down from the top of the list triggers a refresh.
		pullListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		pullListView.setMode(Mode.PULL_FROM_START);

		listView = pullListView.getRefreshableView();
		registerForContextMenu(listView);

		pullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The "last updated" label shows an abbreviated date and time. The refresh
						// itself reloads with the current cityName and cityCode, so after a city
						// switch it reloads the new city.
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);

						// Do work to refresh the list here.
						loadTaxMap(cityName, cityCode);
					}

				});
		// Row taps only log; dialing happens through onItemAction, which PlaceAdapter calls.
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				LogUtils.i("onItemClick");
			}

		});

		searchEdit = (IconCenterEditText) findViewById(R.id.keywd);
		// Every edit to the search field reaches searchWatcher.
		searchEdit.addTextChangedListener(this.searchWatcher);

		cityView = (TextView) findViewById(R.id.city);
		cityLayout = (RelativeLayout) findViewById(R.id.localLayout);
		cityLayout.setOnClickListener(this);
		// With no city known yet, the label shows a placeholder until the reverse geocode result
		// or a city switch sets it.
		if (TextUtils.isEmpty(cityName)) {
			cityView.setText("城市");
		} else {

			cityView.setText(cityName);
		}
		cityView.setOnClickListener(this);

		switchCityView = (TextView) findViewById(R.id.switchCity);
		// The switch-city text is set up with a click listener but stays hidden.
		switchCityView.setVisibility(View.GONE);
		switchCityView.setText("切换城市");
		switchCityView.setOnClickListener(this);

	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result != null) {
			if (result.error != SearchResult.ERRORNO.NO_ERROR) {
				showToast("未找到结果");
			} else {
				// 获取当前城市名称
				cityName = result.getAddressDetail().city;
				cityView.setText(cityName);
				LogUtils.i("onGetReverseGeoCodeResult" + cityName);
			}
		}

	}

	private Listener<JSONObject> taxMapSuccessListener() {
		return new TaxMapSuccessListener(this);

	}

	private Response.ErrorListener taxMapErrorListener() {
		return new TaxMapErrorListener(this);
	}

	/**
	 * Sends city_name and city_code to /appi/get_taxmap_list, with new success and error listener
	 * objects for each request.
	 */
	protected void loadTaxMap(String cityName, String cityCode) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("city_name", cityName);
		params.put("city_code", cityCode);
		RequestSender.send(RequestBuilder.build(
				ApiUrls.buildUrl(this.app.getServerUrl(), "/appi/get_taxmap_list"),
				taxMapSuccessListener(), taxMapErrorListener(), params));
	}

	/**
	 * Dials the number of the item at pos in the adapter's current list; action and id are not
	 * used.
	 */
	@Override
	public void onItemAction(View v, String action, int pos, int id) {
		// The position is an index into the list the adapter shows, which may be filtered.
		callPhone(((MapPoint) adapter.getItem(pos)).getTelPhone());

	}

	/**
	 * ACTION_DIAL only opens the dialer with the number filled in and places no call. When no app
	 * can handle it, resolveActivity returns null and nothing happens.
	 */
	public void callPhone(String phoneNumber) {
		Intent intent = new Intent(Intent.ACTION_DIAL);
		Uri data = Uri.parse("tel:" + phoneNumber);
		intent.setData(data);
		if (intent.resolveActivity(this.getPackageManager()) != null) {
			this.startActivity(intent);
		}
	}

	/**
	 * Expects points to be non-null. Distances are recomputed only when currentLatLng is known;
	 * otherwise each point keeps whatever distance it already had.
	 */
	protected void refreshList() {
		if (currentLatLng != null) {
			for (int i = 0; i < points.size(); i++) {
				LatLng latLng = new LatLng(points.get(i).getLatitude(), points
						.get(i).getLongitude());
				double d = distanceKm(currentLatLng, latLng);
				points.get(i).setDistance(d);
			}
		}

		// Sorts points in place and binds the full list to a new adapter, so a keyword typed
		// earlier is not applied to the new data.
		Collections.sort(points, this.distanceComparator);
		adapter = new PlaceAdapter(getApplicationContext(),
				points, this);

		listView.setAdapter(adapter);
		// 修改地区名称
		cityView.setText(cityName);

	}
	
		/**
		 * Only calls super; the list is not reloaded on resume.
		 */
		@Override
		protected void onResume() {
			super.onResume();
		}

	/**
	 * Removes the location listener before stopping the client.
	 */
	@Override
	protected void onDestroy() {
		// Only a start without a cached position created the client.
		if (locationClient != null) {
			locationClient.unregisterLocationListener(locationListener);
			locationClient.stop();
		}
		super.onDestroy();
	}

	/**
	 * 切换城市功能返回区域码
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// Both the request code and SwitchCityActivity's result code must be 100. The name comes
		// from the "SwitchCityActivity" extra and the code from "code".
		if (requestCode == 100 && resultCode == 100) {

			cityName = intent.getStringExtra("SwitchCityActivity");
			cityCode = intent.getStringExtra("code");
			// Only the city name is saved. On a later start with a cached latitude, onCreate finds
			// the code again from the Area table.
			prefs.putString("location_cityname", cityName);
			cityView.setText(cityName);
		
			// 请求切换城市的数据
			loadTaxMap(cityName, cityCode);
		}

		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.city:
			
			Intent intent = new Intent(PositionActivity.this,
					SwitchCityActivity.class);
			startActivityForResult(intent, 100);
			break;
		default:
			break;
		}
	}

}
