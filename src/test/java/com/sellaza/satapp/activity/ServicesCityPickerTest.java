/*
 * Checks that a city picked in the city switcher reaches the office list. PositionActivity starts
 * SwitchCityActivity for a result, and the picker shows the current city from the position saved
 * by keepPosition. The picker sorts cities by pinyin and narrows them by the search text. The
 * chosen city returns through the result intent, is stored in prefs under "location_cityname", and
 * the office list reloads for that city.
 */
package com.sellaza.satapp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.sellaza.satapp.R;
import com.sellaza.satapp.bean.Area;
import com.sellaza.satapp.bean.MapPointList.MapPoint;
import com.sellaza.satapp.view.IconCenterEditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class ServicesCityPickerTest extends ServicesTestBase {

	@Test
	public void aPickedCityIsAppliedToTheOfficeList() {
		keepPosition("太原市", "山西省太原市小店区平阳路");
		PositionActivity position = Robolectric.buildActivity(PositionActivity.class).setup().get();
		// The adapter is created only after the offices have loaded in the background, so the city
		// view is clicked only once that load has finished.
		waitUntil(() -> position.adapter != null);
		position.cityView.performClick();
		ShadowActivity.IntentForResult request = shadowOf(position).getNextStartedActivityForResult();
		assertEquals(SwitchCityActivity.class.getName(), request.intent.getComponent().getClassName());

		SwitchCityActivity picker = Robolectric.buildActivity(SwitchCityActivity.class, request.intent).setup()
				.get();
		assertEquals("当前城市：太原市", ((TextView) picker.findViewById(R.id.locate_city_name))
				.getText().toString());
		// by pinyin: beijing, datong, guangdong ...; the side bar's letter jumps to its group
		assertEquals("北京市", ((Area) picker.cityAdapter.getItem(0)).getAREA_NAME());
		assertEquals("广东省", ((Area) picker.cityAdapter.getItem(picker.cityAdapter.getPositionForSection('G')))
				.getAREA_NAME());
		((IconCenterEditText) picker.findViewById(R.id.search_edt)).setText("da");
		// Typing "da" leaves one city, and the assertions further down show it is 大同市, the item
		// that row 0 then sends back.
		assertEquals(1, picker.cityAdapter.getCount());
		ListView cities = picker.cityListView;
		cities.performItemClick(null, 0, 0);
		ShadowActivity shadowPicker = shadowOf(picker);
		assertEquals(100, shadowPicker.getResultCode());

		// Robolectric does not pass a result back by itself, so receiveResult hands the picker's
		// result code and intent to the waiting screen's onActivityResult.
		shadowOf(position).receiveResult(request.intent, shadowPicker.getResultCode(),
				shadowPicker.getResultIntent());
		assertEquals("大同市", position.cityView.getText().toString());
		assertEquals("大同市", prefs().getString("location_cityname"));
		// The office list reloads in the background, so the test waits until it holds that city's
		// two offices with the expected one first.
		waitUntil(() -> position.adapter.getCount() == 2
				&& "大同市国家税务局".equals(((MapPoint) position.adapter.getItem(0)).getTaxName()));
	}
}
