/*
 * Covers PositionActivity. It takes the located city, lists that city's offices nearest first,
 * narrows them by a keyword, dials an office's phone number and opens the office on
 * TaxMapActivity. A second test checks that a fix arriving after the screen is destroyed leaves
 * currentLatLng unset.
 */
package com.sellaza.satapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.sellaza.satapp.R;
import com.sellaza.satapp.bean.MapPointList.MapPoint;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

public class ServicesPositionTest extends ServicesTestBase {

	@Test
	public void officesOfTheLocatedCityByDistanceFilteredDialledAndShownOnTheMap() {
		PositionActivity position = Robolectric.buildActivity(PositionActivity.class).setup().get();
		// The offices load in the background after the fix, so the adapter exists only once they
		// have arrived.
		waitUntil(() -> position.adapter != null);
		assertEquals("太原市", position.cityView.getText().toString());
		// 1.45 km and 1.79 km away: whole kilometres would leave them in the server's order
		String[] nearest = { "太原市国家税务局", "山西省国家税务局", "太原市杏花岭区国家税务局", "太原市小店区国家税务局" };
		// The expected order is by distance from the device fix LAT/LNG; any change to how
		// distances are rounded would break this order check.
		assertEquals(nearest.length, position.adapter.getCount());
		for (int i = 0; i < nearest.length; i++) {
			assertEquals(nearest[i], ((MapPoint) position.adapter.getItem(i)).getTaxName());
		}

		((EditText) position.findViewById(R.id.keywd)).setText("杏花岭");
		// The keyword filter is applied in the background, so the test waits until only the
		// matching office is left.
		waitUntil(() -> position.adapter.getCount() == 1);

		// Registers an activity that answers ACTION_DIAL with the default category on tel: data,
		// so the app's dial intent resolves in the test's package manager.
		ComponentName dialer = new ComponentName("com.android.dialer", "com.android.dialer.Dial");
		ShadowPackageManager packages = shadowOf(position.getPackageManager());
		packages.addActivityIfNotPresent(dialer);
		IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
		dial.addCategory(Intent.CATEGORY_DEFAULT);
		dial.addDataScheme("tel");
		packages.addIntentFilterForActivity(dialer, dial);
		// Builds row 0 straight from the adapter; after filtering it is the only office left, so
		// its phone and info buttons belong to that office.
		View row = position.adapter.getView(0, null, position.pullListView.getRefreshableView());
		row.findViewById(R.id.place_phone).performClick();
		Intent call = shadowOf(position).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:0351-3031234", call.getDataString());

		row.findViewById(R.id.place_info).performClick();
		// The map intent is recorded on the application rather than on the activity, which shows
		// it is started through the application context.
		Intent map = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(TaxMapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("太原市杏花岭区国家税务局", ((MapPoint) map.getParcelableExtra("tax_item")).getTaxName());
	}

	@Test
	public void leftBeforeTheFixTheScreenTakesNone() {
		// The screen is only created, started and resumed, so its fix is still pending. Destroying
		// it and then idling the main looper delivers any late fix, and currentLatLng must stay
		// null.
		ActivityController<PositionActivity> screen = Robolectric.buildActivity(PositionActivity.class)
				.create().start().resume();
		screen.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(screen.get().currentLatLng);
	}
}
