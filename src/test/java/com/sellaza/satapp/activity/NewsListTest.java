/*
 * Checks the news tab's list and banner against the test server. It covers the first load, pull-up
 * paging until the server has no more, pull-down refresh, and the spinner and dialog when the
 * server is stopped or the device is offline. A topic row opens SpecialActivity with its own
 * banner and paged list. For one case the served topic data is edited in place, and the original
 * is restored in finally so later tests see it unchanged.
 */
package com.sellaza.satapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellaza.satapp.R;
import com.sellaza.satapp.bean.NewsBean;
import com.sellaza.satapp.fragment.NewsFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The news tab's list and banner, and a topic row that opens its topic list, which pages. */
public class NewsListTest extends NewsTestBase {

	@Test
	public void newsTabLoadsPagesAndBannerAndSaysWhenOffline() throws Exception {
		openNewsTab();
		PullToRefreshListView pull = newsList();
		ListView list = pull.getRefreshableView();
		View tab = NewsFragment.instance.getView();
		// The banner title and its three page dots appear only once the banner data arrives.
		waitUntil(() -> "营改增试点全面推开".equals(((TextView) tab.findViewById(R.id.fragment_news_pagerText)).getText().toString()));
		assertEquals(3, ((android.view.ViewGroup) tab.findViewById(R.id.fragment_news_pointer_container)).getChildCount());

		// An ordinary row shows its date and hides the topic tag.
		View row = list.getAdapter().getView(positionOf(list, "出口退税办理时限进一步压缩"), null, list);
		assertEquals("2016-05-03", ((TextView) row.findViewById(R.id.news_item_date)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.news_item_tag).getVisibility());

		// The first page has 10 rows; a pull-up adds 4 for 14, and the next finds none and leaves
		// 14.
		pullUp(pull);
		waitUntil(() -> rows(list).size() == 14 && !pull.isRefreshing());
		pullUp(pull);
		waitUntil(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()) && !pull.isRefreshing());
		assertEquals(14, rows(list).size());

		// A pull-down reloads only the first page, so the list drops back to 10.
		pullDown(pull);
		waitUntil(() -> rows(list).size() == 10 && !pull.isRefreshing());
		// A refresh that fails takes its loading dialog down.
		server.StubServer.stop();
		try {
			pullDown(pull);
			waitForReplies();
		} finally {
			server.StubServer.start();
		}
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(pull.isRefreshing());

		// Back on the news tab, the refreshed banner shows its current page, and a tap there opens that article.
		MainActivity main = (MainActivity) NewsFragment.instance.getActivity();
		// Leaving for tab 1 and coming back makes the tab reload. The pager tap then opens the
		// article of the banner's current page.
		main.selectTab(1);
		shadowOf(Looper.getMainLooper()).idle();
		main.selectTab(0);
		waitForReplies();
		later();
		tap(tab.findViewById(R.id.fragment_news_pager));
		Intent banner = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals("营改增试点全面推开", ((NewsBean) banner.getSerializableExtra("newsBean")).getArticle_title());

		// Offline, a pull-down is refused at once with the network message and the spinner stops,
		// with no wait. The 10 rows stay.
		goOffline();
		pullDown(pull);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.message_network_unavailable),
				ShadowToast.getTextOfLatestToast());
		assertFalse(pull.isRefreshing());
		assertEquals(10, rows(list).size());
	}

	@Test
	public void topicRowOpensItsArticlesWhichPageAndOpenTheArticle() {
		MainActivity main = openNewsTab();
		ListView list = newsList().getRefreshableView();
		int topic = positionOf(list, "全面推开营改增试点专题");
		View topicRow = list.getAdapter().getView(topic, null, list);
		// Topic rows show the tag that plain rows hide.
		assertEquals(View.VISIBLE, topicRow.findViewById(R.id.news_item_tag).getVisibility());
		tapRow(list, topic);

		SpecialActivity special = next(main, SpecialActivity.class);
		// subid carries the topic's id, "1", the subject_id looked up in the served data below.
		assertEquals("1", special.getIntent().getStringExtra("subid"));
		PullToRefreshListView pull = (PullToRefreshListView) special.findViewById(R.id.news_list);
		ListView articles = pull.getRefreshableView();
		waitUntil(() -> rows(articles).size() == 10);
		TextView bannerTitle = (TextView) special.findViewById(R.id.banner_news_title);
		// A long banner title is cut short and ends with an ellipsis.
		assertEquals("营改增：四大行业全面纳入试点范...", bannerTitle.getText().toString());

		// The banner pages on; the banner row opens nothing.
		later();
		ViewPager banner = (ViewPager) special.findViewById(R.id.news_image_pager);
		// Moving the pager on one page changes the title. List position 1 is the banner row, and
		// tapping it starts nothing.
		banner.setCurrentItem(banner.getCurrentItem() + 1, false);
		assertEquals("营改增政策问答", bannerTitle.getText().toString());
		tapRow(articles, 1);
		assertNull(shadowOf(special).getNextStartedActivity());

		// A refresh shows the topic's banners as they are now: one more, then none.
		JsonObject subject = server.Data.find(server.Data.list("news_subjects.json"), "subject_id", "1");
		JsonArray served = subject.getAsJsonArray("banner_items");
		try {
			JsonArray more = served.deepCopy();
			more.add(server.Json.obj("subject_url", "/files/news/banner1.png", "subject_name", "营改增申报指南"));
			subject.add("banner_items", more);
			pullDown(pull);
			waitUntil(() -> !pull.isRefreshing());
			later();
			// One page back from the current item shows the newly added banner.
			banner.setCurrentItem(banner.getCurrentItem() - 1, false);
			assertEquals("营改增申报指南", bannerTitle.getText().toString());
			// With an empty banner list the whole banner layout is hidden.
			subject.add("banner_items", new JsonArray());
			pullDown(pull);
			waitUntil(() -> !pull.isRefreshing());
			later();
			assertEquals(View.GONE, special.findViewById(R.id.banner_layout).getVisibility());
		} finally {
			subject.add("banner_items", served);
		}

		// The topic list pages 10, then 12, then shows the all-loaded toast.
		pullUp(pull);
		waitUntil(() -> rows(articles).size() == 12 && !pull.isRefreshing());
		pullUp(pull);
		waitUntil(() -> "已加载全部".equals(ShadowToast.getTextOfLatestToast()) && !pull.isRefreshing());

		// The last row opens article 112, and the loaded URL carries that id with text size 2.
		int last = positionOf(articles, "营改增专题解读之12：跨区域经营");
		tapRow(articles, last);
		NewsDetailsActivity details = next(special, NewsDetailsActivity.class);
		NewsBean shown = (NewsBean) details.getIntent().getSerializableExtra("newsBean");
		assertEquals("112", shown.getArticle_id());
		assertEquals(SERVER + "/appi/news_article?article_id=112&textSize=2",
				shadowOf(details.webView).getLastLoadedUrl());

		// Offline, a pull-up ends its spinner immediately.
		goOffline();
		pullUp(pull);
		assertFalse(pull.isRefreshing());
	}
}
