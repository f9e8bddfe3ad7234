/*
 * TaxBureauListActivity shows ten bureaus as soon as it is created, with no wait, and narrows them
 * by the search text. A result for request code 2 carrying "city_name" sets the city label.
 */
package com.sellaza.satapp.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.sellaza.satapp.R;
import com.sellaza.satapp.view.IconCenterEditText;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ServicesTaxBureauListTest extends ServicesTestBase {

	@Test
	public void placeholderBureausShownAndFilteredByName() {
		TaxBureauListActivity bureaus = Robolectric.buildActivity(TaxBureauListActivity.class).setup().get();
		ListView list = (ListView) bureaus.findViewById(R.id.tax_bureau_list);
		assertEquals(10, list.getAdapter().getCount());
		IconCenterEditText search = (IconCenterEditText) bureaus.findViewById(R.id.search_edt);
		search.setText("北京");
		// "北京" matches none of the bureaus and "山西" matches all ten, so the filter keeps the
		// bureaus whose entries contain the search text.
		assertEquals(0, list.getAdapter().getCount());
		search.setText("山西");
		assertEquals(10, list.getAdapter().getCount());

		// onActivityResult is called directly with request code 2, the code this screen handles
		// for a picked city.
		bureaus.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("city_name", "大同市"));
		assertEquals("大同市", ((TextView) bureaus.findViewById(R.id.city)).getText().toString());
	}
}
