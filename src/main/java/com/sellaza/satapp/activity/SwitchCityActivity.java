package com.sellaza.satapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.DbException;
import com.sellaza.satapp.R;
import com.sellaza.satapp.bean.Area;
import com.sellaza.satapp.sortlist.CityListAdapter;
import com.sellaza.satapp.sortlist.PinyinComparator;
import com.sellaza.satapp.sortlist.PinyinFormatter;
import com.sellaza.satapp.sortlist.SideBar;
import com.sellaza.satapp.sortlist.SideBar.OnTouchingLetterChangedListener;
import com.sellaza.satapp.view.IconCenterEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Picks a city from the locally stored Area table. The choice is returned with result code 100.
 */
public class SwitchCityActivity extends BaseActivity implements
		View.OnClickListener {
	ListView cityListView;
	CityListAdapter cityAdapter;
	private PinyinFormatter pinyinFormatter;
	private SideBar sideBar;
	private TextView letterView;
	private PinyinComparator pinyinComparator;
	private IconCenterEditText searchEdit;
	private ImageView backButton;
	private TextView titleView;
	private List<Area> areaList = new ArrayList<Area>();
	private String currentCity;
	private TextView locationView;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.to_back:
			back(v);
			break;
		}
	}

	/**
	 * A city matches when its name contains the filter or its pinyin starts with it. An empty
	 * filter shows the full list, and the sort then reorders areaList itself.
	 */
	final void filterCities(String filterStr) {
		List<Area> filteredAddresses = new ArrayList<Area>();
		if (!TextUtils.isEmpty(filterStr)) {
			filteredAddresses.clear();
			for (Area address : areaList) {
				String name = address.getAREA_NAME();
				if (name.indexOf(filterStr) != -1
						|| pinyinFormatter.toPinyin(name).startsWith(
								filterStr)) {
					filteredAddresses.add(address);
				}
			}
		} else {
			filteredAddresses = areaList;
		}
		// 根据a-z进行排序
		Collections.sort(filteredAddresses, pinyinComparator);
		cityAdapter.updateListView(filteredAddresses);
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.to_back);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title);
		locationView = (TextView) findViewById(R.id.locate_city_name);
		titleView.setText("切换城市");
		// An empty saved city name is shown as a failed location.
		currentCity = prefHelper.getString("location_cityname");
		if (TextUtils.isEmpty(currentCity)) {
			locationView.setText("定位失败");
		} else {
			locationView.setText("当前城市："+currentCity);
		}
		pinyinFormatter = PinyinFormatter.getInstance();
		pinyinComparator = new PinyinComparator();
		searchEdit = (IconCenterEditText) findViewById(R.id.search_edt);
		searchEdit.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence searchStr, int start,
					int before, int count) {
				filterCities(searchStr.toString());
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
		sideBar.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {
			public void onTouchingLetterChanged(String letterStr) {
				// Jumps to the first row of the touched letter's section. -1 means no city has
				// that letter.
				int position = cityAdapter.getPositionForSection(letterStr
						.charAt(0));
				if (position != -1) {
					cityListView.setSelection(position);
				}
			}
		});
		cityListView = (ListView) findViewById(R.id.country_lvcountry);
		cityListView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Area city = (Area) cityAdapter.getItem(position);
				Intent intent = new Intent();
				// The result is the city name and its AREA_CODE, as the callers read them.
				intent.putExtra("SwitchCityActivity", city.getAREA_NAME());
				intent.putExtra("code", city.getAREA_CODE());
				setResult(100, intent);
				SwitchCityActivity.this.finish();
			}
		});
		try {
			// If the query throws, areaList stays the empty list from the field initializer.
			areaList = app.dbUtils.findAll(Area.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		for (Area area : areaList) {
			String pinyin = pinyinFormatter.toPinyin(area.getAREA_NAME());
			area.setPinyin(pinyin);
			// The sort letter is the uppercased first pinyin character. Anything that is not A–Z
			// is grouped under "#".
			String firstLetter = pinyin.substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (firstLetter.matches("[A-Z]")) {
				area.setSortLetters(firstLetter.toUpperCase());
			} else {
				area.setSortLetters("#");
			}
		}
		// The initial order uses Area's own compareTo, while filtering sorts with
		// pinyinComparator.
		Collections.sort(areaList);
		cityAdapter = new CityListAdapter(SwitchCityActivity.this, areaList);
		cityListView.setAdapter(cityAdapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_switch_city);
		initViews();
	}
}
