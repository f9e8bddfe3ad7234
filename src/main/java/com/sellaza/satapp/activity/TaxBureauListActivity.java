package com.sellaza.satapp.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.mapapi.model.LatLng;
import com.sellaza.satapp.R;
import com.sellaza.satapp.adapter.TaxBureauAdapter;
import com.sellaza.satapp.bean.LocationBean;
import com.sellaza.satapp.bean.MapPointList;
import com.sellaza.satapp.bean.TaxBean;
import com.sellaza.satapp.net.GetRequest;
import com.sellaza.satapp.net.RequestSender;
import com.sellaza.satapp.util.LoadingDialog;
import com.sellaza.satapp.util.ToastUtil;
import com.sellaza.satapp.view.IconCenterEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 选择办税地点
 */
public class TaxBureauListActivity extends BaseActivity {

	private IconCenterEditText searchEdit;
	private TaxBureauAdapter taxAdapter;
	private ListView listView;
	private TextView cityView;
	private String cityName;
	private LatLng currentLocation;
	List<TaxBean> taxList = new ArrayList<TaxBean>();
	private TextView titleView;
	ProgressDialog progressDialog;
	int loadState = 0;
	private ArrayList<MapPointList.MapPoint> mapPoints;

	/**
	 * Great-circle distance by the spherical law of cosines with a 6371 km radius. One degree of
	 * latitude along a meridian gives about 111.2 km.
	 */
	private double distanceKm(LatLng point1, LatLng point2) {
		double EARTH_RADIUS = 6371;
		double radLat1 = Math.PI / 180.0 * point1.latitude;
		double radLat2 = Math.PI / 180.0 * point2.latitude;
		double radLng1 = Math.PI / 180.0 * point1.longitude;
		double radLng2 = Math.PI / 180.0 * point2.longitude;
		double a = Math.sin(radLat1) * Math.sin(radLat2) + Math.cos(radLat1)
				* Math.cos(radLat2) * Math.cos(radLng2 - radLng1);
		double distance = Math.acos(a) * EARTH_RADIUS;
		return distance;
	}

	private List<TaxBean> filteredTaxList = new ArrayList<TaxBean>();

	/**
	 * Message 1 stores the position and city name. If map points are not loaded yet, message 2 is
	 * posted one second later; it only reloads cityName from preferences.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				if (LoadingDialog.dialogShowing) {
					loadingDialog.hide();
					loadingDialog.setDialogShowing(false);
				}
				if (LoadingDialog.locationSucceeded) {
					LocationBean locationBean = (LocationBean) msg.obj;
					currentLocation = new LatLng(locationBean.getLatitude(),
							locationBean.getLongitude());
					if (!TextUtils.isEmpty(locationBean.getCityName())) {
						cityName = locationBean.getCityName().endsWith("市") ? locationBean
								.getCityName().substring(
										0,
										locationBean.getCityName().length() - 1)
								: locationBean.getCityName();
						prefHelper.putString("location_cityname", cityName);
					} else {
						loadingDialog.hide();
					}
					if (LoadingDialog.needsReload) {
						requestTaxList();
					}
					if (mapPoints != null) {
						showTaxList();
					} else {
						Message message = new Message();
						message.what = 2;
						handler.sendMessageDelayed(message, 1000);
					}
				} else {
					ToastUtil.show(TaxBureauListActivity.this, "请打开定位",
							R.drawable.cry, Toast.LENGTH_SHORT);
					loadingDialog.hide();
				}
				break;
			case 2:
				if (!TextUtils.isEmpty(prefHelper.getString("location_cityname"))) {
					cityName = prefHelper.getString("location_cityname");
				}
				break;
			}
		};
	};
	private TextWatcher searchWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence searchStr, int start,
				int before, int count) {
			filterTaxList(searchStr.toString());
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Matches by name substring only, with no pinyin. An empty filter shows taxList itself.
	 */
	final void filterTaxList(String filterStr) {
		if (taxList != null) {
			List<TaxBean> filteredTaxes = new ArrayList<TaxBean>();
			if (TextUtils.isEmpty(filterStr)) {
				filteredTaxes = taxList;
			} else {
				filteredTaxes.clear();
				for (TaxBean tax : taxList) {
					if (tax.getName().indexOf(filterStr) != -1) {
						filteredTaxes.add(tax);
					}
				}
			}
			filteredTaxList = filteredTaxes;
			if (taxAdapter != null) {
				taxAdapter.updateListView(filteredTaxList);
			}
		}
	}

	/**
	 * Sorts by ascending distance. Doubles are compared directly rather than subtracted, so
	 * sub-kilometre differences still order correctly.
	 */
	Comparator<TaxBean> distanceComparator = new Comparator<TaxBean>() {
		@Override
		public int compare(TaxBean address1, TaxBean address2) {
			if (address1.getDistance() < address2.getDistance()) {
				return -1;
			} else if (address1.getDistance() > address2.getDistance()) {
				return 1;
			}
			return 0;
		}
	};

	/**
	 * Sends the current cityName as city_name, which is null until a location or city choice has
	 * set it.
	 */
	private void requestTaxList() {
		loadState = 1;
		progressDialog = LoadingDialog.showProgress(TaxBureauListActivity.this);
		Map<String, String> params = new HashMap<String, String>();
		params.put("city_name", cityName);
		RequestSender
				.send(GetRequest.create(
						"http://service.example/etax_admin/?app=api&mod=Tax&act=?app=api&mod=Tax&act=get_map_mark_point",
						createSuccessListener(), createErrorListener(), params));
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.tax_bureau_list);
		searchEdit = (IconCenterEditText) findViewById(R.id.search_edt);
		searchEdit.addTextChangedListener(searchWatcher);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("选择税务局");
		cityView = (TextView) findViewById(R.id.city);
	}

	private Response.Listener<JSONObject> createSuccessListener() {
		return new Response.Listener<JSONObject>() {
			public void onResponse(JSONObject object) {
			}
		};
	}

	private Response.ErrorListener createErrorListener() {
		return new Response.ErrorListener() {
			public void onErrorResponse(VolleyError volleyError) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		};
	}

	/**
	 * Distances are recomputed only when the current position is known. Otherwise each point keeps
	 * the distance it already carries.
	 */
	final void showTaxList() {
		if (currentLocation != null) {
			for (int i = 0; i < mapPoints.size(); i++) {
				LatLng location = new LatLng(mapPoints.get(i).getLatitude(),
						mapPoints.get(i).getLongitude());
				double distance = distanceKm(currentLocation, location);
				mapPoints.get(i).setDistance(distance);
			}
		}
		taxList.clear();
		for (MapPointList.MapPoint mapPoint : mapPoints) {
			TaxBean tax = new TaxBean();
			tax.setName(mapPoint.getTaxName());
			tax.setCode(mapPoint.getCode());
			tax.setChecked(false);
			tax.setDistance(mapPoint.getDistance());
			taxList.add(tax);
		}
		Collections.sort(taxList, distanceComparator);
		// filteredTaxList is appended to, not replaced.
		for (TaxBean item : taxList) {
			filteredTaxList.add(item);
		}
		taxAdapter = new TaxBureauAdapter(getApplicationContext(), taxList);
		listView.setAdapter(taxAdapter);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data == null) {
		} else {
			// Request 2 returns a new city under "city_name", and the list is reloaded for it.
			if (requestCode == 1) {

			} else if (requestCode == 2) {
				cityName = data.getStringExtra("city_name");
				cityView.setText(cityName);
				requestTaxList();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tax_bureau_list);
		initViews();
		// Ten placeholder rows show until showTaxList installs a new adapter.
		for (int i = 0; i < 10; i++) {
			TaxBean placeholder = new TaxBean();
			placeholder.setName("山西省国家税务局");
			taxList.add(placeholder);
		}
		taxAdapter = new TaxBureauAdapter(getApplicationContext(), taxList);
		listView.setAdapter(taxAdapter);
	}

	/**
	 * Any touch that reaches the activity hides the soft keyboard of the focused view.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View v = getCurrentFocus();
		if (v != null) {
			return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
		return true;
	}
}
