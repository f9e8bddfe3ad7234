/*
 * SwitchTaxOfficeActivity, started for a result from the consultation tab, lists sixteen offices.
 * After the app's next fix it puts the office of the located city first, it narrows the list by
 * pinyin, and it returns the pick with result code 100, which the main screen shows as the office
 * name. The second test adds an office whose taxName equals its officialName to the server's data
 * and checks that the matching "province" value in prefs brings it to the top under that name.
 */
package com.sellaza.satapp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sellaza.satapp.R;
import com.sellaza.satapp.sortlist.SortListItem;
import com.sellaza.satapp.view.IconCenterEditText;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class ServicesTaxOfficePickerTest extends ServicesTestBase {

	@Test
	public void locatedOfficeFirstAndThePickReachesTheConsultationTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.mMainTabConsultRl).performClick();
		main.findViewById(R.id.tax_office).performClick();
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(SwitchTaxOfficeActivity.class.getName(), request.intent.getComponent().getClassName());

		SwitchTaxOfficeActivity picker = Robolectric.buildActivity(SwitchTaxOfficeActivity.class, request.intent)
				.setup().get();
		// The office list arrives in the background, so officeAdapter is null until then.
		waitUntil(() -> picker.officeAdapter != null);
		assertEquals(16, picker.officeAdapter.getCount());
		// the app's next fix, a second later, puts the office of the located city on top
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("太原市税务局", ((SortListItem) picker.officeAdapter.getItem(0)).getName());

		((IconCenterEditText) picker.findViewById(R.id.search_edt)).setText("datong");
		// The pinyin text "datong" matches two offices, and row 0 is the one picked.
		assertEquals(2, picker.officeAdapter.getCount());
		picker.officeListView.performItemClick(null, 0, 0);
		ShadowActivity shadowPicker = shadowOf(picker);
		assertEquals(100, shadowPicker.getResultCode());

		// The result is handed over by hand; the main screen's onActivityResult then writes the
		// picked name into tax_name.
		shadowOf(main).receiveResult(request.intent, shadowPicker.getResultCode(), shadowPicker.getResultIntent());
		assertEquals("大同市平城区税务局", ((TextView) main.findViewById(R.id.tax_name)).getText().toString());
	}

	@Test
	public void officeNamedWithoutThePrefixKeepsItsName() {
		// The server's office list is changed in place, so the added office is removed in finally
		// to keep later tests on the original sixteen.
		JsonArray offices = server.Data.list("services_offices.json");
		JsonObject hainan = server.Json.obj("id", "14601000000", "province", "海南", "cityName", "海口市",
				"taxName", "海南省国家税务局", "officialName", "海南省国家税务局");
		offices.add(hainan);
		try {
			// The "province" value is set before the picker is built so that it is already in
			// effect when the first list loads.
			prefs().putString("province", "海南省国家税务局");
			SwitchTaxOfficeActivity picker = Robolectric.buildActivity(SwitchTaxOfficeActivity.class).setup().get();
			waitUntil(() -> picker.officeAdapter != null);
			assertEquals("海南省国家税务局", ((SortListItem) picker.officeAdapter.getItem(0)).getName());
		} finally {
			offices.remove(hainan);
		}
	}
}
