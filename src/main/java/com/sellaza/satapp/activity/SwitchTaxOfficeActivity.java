package com.sellaza.satapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sellaza.satapp.EtaxApplication;
import com.sellaza.satapp.R;
import com.sellaza.satapp.bean.LocationBean;
import com.sellaza.satapp.net.ApiUrls;
import com.sellaza.satapp.net.RequestBuilder;
import com.sellaza.satapp.net.RequestSender;
import com.sellaza.satapp.sortlist.PinyinFormatter;
import com.sellaza.satapp.sortlist.SideBar;
import com.sellaza.satapp.sortlist.SideBar.OnTouchingLetterChangedListener;
import com.sellaza.satapp.sortlist.SortListItem;
import com.sellaza.satapp.sortlist.TaxOfficeAdapter;
import com.sellaza.satapp.sortlist.TaxOfficeComparator;
import com.sellaza.satapp.util.LoadingDialog;
import com.sellaza.satapp.util.ToastUtil;
import com.sellaza.satapp.view.IconCenterEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Picks a tax office from the server list for the saved province. A location result moves the
 * matching office to the top. The choice is returned as "tax" (name) and "code" with result code 100.
 */
public class SwitchTaxOfficeActivity extends BaseActivity implements
		View.OnClickListener {
	private OfficeLocationListener locationListener;
	ListView officeListView;
	SideBar sideBar;
	private TextView letterView;
	TaxOfficeAdapter officeAdapter;
	TaxOfficeComparator officeComparator;
	private IconCenterEditText searchEdit;
	private ImageView backButton;
	List<SortListItem> officeList = new ArrayList<SortListItem>();
	List<SortListItem> officeBackup = new ArrayList<SortListItem>();
	private TextView titleView;
	PinyinFormatter pinyinFormatter;
	private List<SortListItem> matchedOffices = new ArrayList<SortListItem>();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.to_back:
			back(v);
			break;
		}
	}

	/**
	 * Uses the same matching rule as the city search: the name contains the filter or its pinyin
	 * starts with it. An empty filter sorts and shows officeList itself.
	 */
	final void filterOffices(String filterStr) {
		List<SortListItem> filteredOffices = new ArrayList<SortListItem>();
		if (!TextUtils.isEmpty(filterStr)) {
			filteredOffices.clear();
			for (SortListItem office : officeList) {
				String name = office.getName();
				if (name.indexOf(filterStr) != -1
						|| pinyinFormatter.toPinyin(name).startsWith(
								filterStr)) {
					filteredOffices.add(office);
				}
			}
		} else {
			filteredOffices = officeList;
		}
		// 根据a-z进行排序
		Collections.sort(filteredOffices, officeComparator);
		officeAdapter.updateListView(filteredOffices);
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.to_back);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("选择税务局");
		pinyinFormatter = PinyinFormatter.getInstance();
		officeComparator = new TaxOfficeComparator();
		searchEdit = (IconCenterEditText) findViewById(R.id.search_edt);
		searchEdit.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence searchStr, int start,
					int before, int count) {
				filterOffices(searchStr.toString());

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {

			}
		});
		sideBar = (SideBar) findViewById(R.id.side_bar);
		letterView = (TextView) findViewById(R.id.letter_text);
		sideBar.setTextView(letterView);
		sideBar.setVisibility(View.INVISIBLE);
		sideBar.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {
			public void onTouchingLetterChanged(String letterStr) {
				int position = officeAdapter.getPositionForSection(letterStr
						.charAt(0));
				if (position != -1) {
					officeListView.setSelection(position);
				}
			}
		});
		officeListView = (ListView) findViewById(R.id.country_lvcountry);

		officeListView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SortListItem tax = (SortListItem) officeAdapter
						.getItem(position);
				Intent intent = new Intent();
				intent.putExtra("tax", tax.getName());
				intent.putExtra("code", tax.getCode());
				// The chosen name is stored as "province", which loadOffices reads back for its
				// next request.
				prefHelper.putString("province", tax.getName());
				setResult(100, intent);
				SwitchTaxOfficeActivity.this.finish();
			}
		});
		locationListener = new OfficeLocationListener(this);
		EtaxApplication.mLocationClient.registerLocationListener(locationListener);
		EtaxApplication.mLocationClient.start();
		loadingDialog.show();
		loadOffices();
	}

	private void loadOffices() {
		// Resets the counter that message 2 counts up before showing the network toast.
		counter = 1;
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", prefHelper.getString("user_id"));
		// Sends the first two characters of the saved province, or an empty string when none is
		// saved; a saved "山西省国家税务局" sends "山西".
		params.put("province",
				!TextUtils.isEmpty(prefHelper.getString("province")) ? prefHelper
						.getString("province")
						.substring(0, 2) : "");
		RequestSender.send(RequestBuilder.build(ApiUrls.buildUrl(app.getServerUrl(),
				ApiUrls.taxOfficeList), createSuccessListener(), createErrorListener(),
				params));
	}

	private Response.Listener<JSONObject> createSuccessListener() {
		return new Response.Listener<JSONObject>() {
			public void onResponse(JSONObject object) {
				JSONObject jsonResult = object.optJSONObject("result");
				if (jsonResult.optInt("code") == 0) {

					JSONArray jsonArray = jsonResult.optJSONArray("items");
					if (jsonArray == null || jsonArray.length() == 0) {
						if (loadingDialog != null) {
							loadingDialog.hide();
						}
						sideBar.setVisibility(View.GONE);
						ToastUtil.show(SwitchTaxOfficeActivity.this, "抱歉，没有找到数据",
								R.drawable.cry, Toast.LENGTH_SHORT);
						return;
					}
					officeList.clear();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject officeJson = (JSONObject) jsonArray.opt(i);
						SortListItem sortElement = new SortListItem();
						if (officeJson.optString(ApiUrls.taxBureau).startsWith("国家税务总局")) {
							sortElement.setName(officeJson.optString(ApiUrls.taxBureau)
									.substring("国家税务总局".length()));
						} else {
							sortElement.setName(officeJson.optString(ApiUrls.taxBureau));
						}
						sortElement.setCode(officeJson.optString("keywords"));
						String pinyin = pinyinFormatter.toPinyin(sortElement.getName());
						sortElement.setPinyin(pinyin);
						String firstLetter = pinyin.substring(0, 1)
								.toUpperCase();

						// 正则表达式，判断首字母是否是英文字母
						if (firstLetter.matches("[A-Z]")) {
							sortElement.setSortLetters(firstLetter.toUpperCase());
						} else {
							sortElement.setSortLetters("#");
						}
						// Offices with an empty name are left out of the list.
						if (!TextUtils.isEmpty(sortElement.getName())) {

							sortElement
									.setCurrentProvince(prefHelper
											.getString("province"));

							officeList.add(sortElement);
						}
					}
					// A saved "tax_bureau" value is "name,code" and is split at its first comma
					// into a list item; an unsaved one reads as "".
					if (!TextUtils.isEmpty(prefHelper.getString("tax_bureau"))) {

						String savedBureau = prefHelper
								.getString("tax_bureau");
						int indexOfComma = savedBureau.indexOf(",");
						SortListItem savedOffice = new SortListItem();
						savedOffice
								.setName(savedBureau.substring(0, indexOfComma));
						savedOffice.setCode(savedBureau.substring(indexOfComma + 1));
						String pinyin = pinyinFormatter.toPinyin(savedOffice.getName());
						savedOffice.setPinyin(pinyin);
						String firstLetter = pinyin.substring(0, 1)
								.toUpperCase();

						// 正则表达式，判断首字母是否是英文字母
						if (firstLetter.matches("[A-Z]")) {
							savedOffice.setSortLetters(firstLetter.toUpperCase());
						} else {
							savedOffice.setSortLetters("#");
						}
						// officeAdapter is still null on the first response, because it is created
						// below, so this step applies only to later loads.
						if (officeAdapter!=null) {
							officeAdapter.savedOffice=savedOffice;
							officeList.remove(savedOffice);
						}
					}
					
					
					// officeBackup gets an unsorted copy of each load, and the location match in
					// the handler searches it.
					for (int j = 0; j < officeList.size(); j++) {
						officeBackup.add(officeList.get(j));
					}
					Collections.sort(officeList, officeComparator);
					officeAdapter = new TaxOfficeAdapter(
							SwitchTaxOfficeActivity.this, officeList);
					officeListView.setAdapter(officeAdapter);
					sideBar.setVisibility(View.VISIBLE);
					loadingDialog.hide();
				}
			}
		};
	}

	private Response.ErrorListener createErrorListener() {
		return new Response.ErrorListener() {
			public void onErrorResponse(VolleyError volleyError) {
				if (loadingDialog != null) {
					loadingDialog.hide();
				}
				ToastUtil.show(SwitchTaxOfficeActivity.this, "抱歉，没有找到数据",
						R.drawable.cry, Toast.LENGTH_SHORT);
			}
		};
	}

	/**
	 * Message 1 carries a LocationBean; message 2 counts failed attempts.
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
					counter = 1;
					if (LoadingDialog.needsReload) {
						loadOffices();
					}
					LocationBean locationBean = (LocationBean) msg.obj;
					if (!TextUtils.isEmpty(locationBean.getCityName())) {
						// A trailing "市" is dropped before saving, so "太原市" becomes "太原".
						String city = locationBean.getCityName().endsWith("市") ? locationBean
								.getCityName().substring(
										0,
										locationBean.getCityName().length() - 1)
								: locationBean.getCityName();
						prefHelper.putString("location_cityname", city);
					} else {
						loadingDialog.hide();
					}
					if (matchedOffices.size() != 0) {
						matchedOffices.clear();
					}
					// Collects offices whose name contains the located tax name or whose pinyin
					// starts with it. The first match becomes the top row.
					for (SortListItem tax : officeBackup) {
						String name = tax.getName();
						if (name.indexOf(locationBean.getTaxName()) != -1
								|| pinyinFormatter.toPinyin(name).startsWith(
										locationBean.getTaxName())) {
							matchedOffices.add(tax);
						}
					}
					List<SortListItem> reorderedOffices = new ArrayList<SortListItem>();
					SortListItem locatedOffice = matchedOffices.get(0);
					// Other rows with the same name as the located office are dropped, so it
					// appears only once, at index 0.
					for (SortListItem office : officeList) {
						if (!office.getName().equals(locatedOffice.getName())
								&& !TextUtils.isEmpty(office.getName())) {
							reorderedOffices.add(office);
						}
					}
					reorderedOffices.add(0, locatedOffice);
					officeList.clear();
					for (SortListItem sortElement : reorderedOffices) {
						officeList.add(sortElement);
					}
					sideBar.setVisibility(View.VISIBLE);
					officeAdapter.updateListView(officeList);
				} else {
					ToastUtil.show(SwitchTaxOfficeActivity.this, "请打开定位",
							R.drawable.cry, Toast.LENGTH_SHORT);
					loadingDialog.hide();
					sideBar.setVisibility(View.VISIBLE);
				}
				break;
			case 2:
				// After a reset to 1, four messages raise the counter to 5, and the fifth message
				// shows the toast.
				if (counter < 5) {
					counter++;
				} else {
					if (loadingDialog != null) {
						loadingDialog.hide();
					}
					ToastUtil.show(SwitchTaxOfficeActivity.this, "请检查网络",
							R.drawable.cry, Toast.LENGTH_SHORT);
				}
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_switch_city);
		initViews();
	}

	@Override
	protected void onDestroy() {
		EtaxApplication.mLocationClient.unregisterLocationListener(locationListener);
		super.onDestroy();
	}
}
