/*
 * Exercises TaxNavigationActivity. Apps load ten per page, and a pull-up adds the next page. The
 * download button opens the app's URL and raises its download count, while an app that cannot be
 * downloaded shows a toast instead. A pull-down reloads from the server's list and tells
 * registered observers of the change.
 */
package com.sellaza.satapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.sellaza.satapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ServicesTaxAppsTest extends ServicesTestBase {

	@Test
	public void appsPagedDownloadedAndCounted() {
		TaxNavigationActivity apps = Robolectric.buildActivity(TaxNavigationActivity.class).setup().get();
		// The first page holds ten apps, and the pull-up adds the remaining two for twelve.
		waitUntil(() -> apps.items.size() == 10);
		ListView list = apps.refreshList.getRefreshableView();
		pullUp(apps.refreshList);
		waitUntil(() -> apps.items.size() == 12);

		// The count is read before the click because the raised count arrives in the background; a
		// count of 41, for example, makes the test wait for "42".
		int count = Integer.parseInt(apps.items.get(0).getTaxNavigation_downCount());
		apps.adapter.getView(0, null, list).findViewById(R.id.navigation_download).performClick();
		Intent open = shadowOf(apps).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(apps.items.get(0).getTaxNavigation_downUrl(), open.getDataString());
		waitUntil(() -> String.valueOf(count + 1).equals(apps.items.get(0).getTaxNavigation_downCount()));

		apps.adapter.getView(3, null, list).findViewById(R.id.navigation_download).performClick();
		// The fourth app answers the download button with a toast rather than a view intent.
		assertEquals("暂不能下载", ShadowToast.getTextOfLatestToast());

		// the server's list emptied, a pull down empties the list and tells the list view
		boolean[] told = { false };
		apps.adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				told[0] = true;
			}
		});
		// served is the live array the server answers from. It is emptied in place, and a deep
		// copy restores it in finally, so later tests see the full list even if an assertion here
		// fails.
		JsonArray served = server.Data.list("services_apps.json");
		JsonArray all = served.deepCopy();
		while (served.size() > 0) {
			served.remove(0);
		}
		try {
			pullDown(apps.refreshList);
			waitUntil(() -> apps.items.isEmpty());
			assertTrue(told[0]);
		} finally {
			served.addAll(all);
		}
	}
}
