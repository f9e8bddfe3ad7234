/*
 * Checks the collections list opened from MainActivity's side menu against rows added directly to
 * laws_collections.json. The list is read through swipeListView, whose count includes one row that
 * is not a collection, so shown() subtracts it. Taps by list position land one past the collection
 * index: position 1 opens collectionList item 0.
 */
package com.sellaza.satapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonArray;
import com.sellaza.satapp.R;
import com.sellaza.satapp.bean.NewsBean;

import org.junit.Test;
import org.robolectric.Robolectric;

/** My collections from the side menu: pages, a delete by the swiped-out button, opening one, an expired session. */
public class LawsCollectionTest extends AccountTestBase {

	private static MyCollectionActivity openFromSideMenu() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.fragment_main_left_collection);
		return next(main, MyCollectionActivity.class);
	}

	private static int shown(MyCollectionActivity screen) {
		return screen.swipeListView.getCount() - 1;
	}

	@Test
	public void collectionsPageDeleteKeepsPagingAndOneOpensOnItsPage() {
		String userId = newUser("13700000702", "cols1234", "收藏者", "cols@example.com");
		JsonArray rows = server.Data.list("laws_collections.json");
		// Adds 25 collections with col_id 1 to 25. Each URL points at law 1 + i % 14, so i = 13
		// gives law 14 and i = 14 gives law 1.
		for (int i = 1; i <= 25; i++) {
			rows.add(server.Json.obj("id", server.Data.nextId(rows, "id"), "user_id", userId, "col_id", "" + i,
					"col_type", "2", "col_title", "收藏的法规 " + i, "col_time", "2024-01-01",
					"col_url", "/files/laws/" + (1 + i % 14) + ".html?law_id=" + (1 + i % 14), "col_prisecount", "0"));
		}
		signIn("13700000702", "cols1234");
		final MyCollectionActivity screen = openFromSideMenu();
		waitUntil(() -> shown(screen) == 10);
		assertFalse(screen.loadingDialog.isShowing());
		// Newest first: the row added last, number 25, heads the first page of 10.
		assertEquals("收藏的法规 25", screen.collectionList.get(0).getCol_title());

		// The delete button is taken from a freshly built view for row 0 and clicked without a
		// swipe; the server keeps 24 rows for the user afterwards.
		screen.adapter.getView(0, null, screen.swipeListView).findViewById(R.id.collection_delete).performClick();
		waitForToast("删除成功");
		assertEquals(9, shown(screen));
		assertEquals(24, server.Data.filter(rows, "user_id", userId).size());

		pullUp(screen.pullListView);
		// The next page adds 10 to the 9 left on screen.
		waitUntil(() -> shown(screen) == 19);

		NewsBean first = screen.collectionList.get(0);
		screen.swipeListView.performItemClick(null, 1, 1);
		Intent opened = shadowOf(screen).getNextStartedActivity();
		assertEquals(NewsDetailsActivity.class.getName(), opened.getComponent().getClassName());
		assertTrue(opened.getBooleanExtra("flag", false));
		assertEquals(first.getCol_url(), ((NewsBean) opened.getSerializableExtra("newsBean")).getCol_url());

		// Past the last page a pull ends at once; so do a pull and a delete while offline.
		pullUp(screen.pullListView);
		// The third page adds 4, giving 9 + 10 + 4 = 23.
		waitUntil(() -> shown(screen) == 23);
		pullUp(screen.pullListView);
		waitUntil(() -> !screen.pullListView.isRefreshing());
		pullUp(screen.pullListView);
		assertEquals("已加载全部", toast());
		assertFalse(screen.pullListView.isRefreshing());
		// Offline, a pull-down must not stay refreshing, and a delete must fail with the network
		// toast while the 23 rows stay.
		goOffline();
		pullDown(screen.pullListView);
		assertFalse(screen.pullListView.isRefreshing());
		screen.adapter.getView(0, null, screen.swipeListView).findViewById(R.id.collection_delete).performClick();
		assertEquals("请检查网络", toast());
		assertFalse(screen.loadingDialog.isShowing());
		assertEquals(23, shown(screen));
	}

	@Test
	public void anExpiredSessionSignsOut() {
		// The preferences claim a session for user 9999, which has no server record, so the
		// screen's request is rejected and the session is cleared.
		prefs().putBoolean("isLogin", true);
		prefs().putString("user_id", "9999");
		final MyCollectionActivity screen = openFromSideMenu();
		waitUntil(screen::isFinishing);
		assertEquals("用户名或密码错误", toast());
		assertFalse(prefs().getBoolean("isLogin", true));
		assertEquals("", prefs().getString("user_id"));
	}
}
