/*
 * Tests TreatyFragment, the policy tab. It loads six category tabs and a first page of ten laws,
 * adds pages on pull-up, and switches category from a popup grid. It also runs keyword searches
 * that cancel restores, and loads and searches explanations. Failed loads are produced by stopping
 * the test server or going offline, and paging must then ask again for the same page.
 * openPolicyTab stores the main screen in the field that later checks of started intents use.
 */
package com.sellaza.satapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellaza.satapp.AppTestBase;
import com.sellaza.satapp.R;
import com.sellaza.satapp.activity.LawsAndRegulationsDetailsActivity;
import com.sellaza.satapp.activity.MainActivity;
import com.sellaza.satapp.activity.WebDetailActivity;
import com.sellaza.satapp.bean.LawsAndRegulationsBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The policy tab of the main screen: categories, laws by category, law search and explanations. */
public class LawsPolicyTabTest extends AppTestBase {

	/**
	 * Set by openPolicyTab, so a test must call that method before reading this field.
	 */
	private MainActivity main;

	private TreatyFragment openPolicyTab() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.mMainTabbPolicyRl).performClick();
		final TreatyFragment tab = TreatyFragment.instance;
		// Categories and the first page of laws load in the background; the six tabs begin with
		// "全部".
		waitUntil(() -> tab.classifyTabs.getChildCount() == 6 && tab.lawsList.size() == 10);
		return tab;
	}

	private static String title(TreatyFragment tab, int index) {
		return tab.lawsList.get(index).getLaw_title();
	}

	@Test
	public void categoriesLoadAndACategoryListsItsLawsPageByPage() throws Exception {
		final TreatyFragment tab = openPolicyTab();
		assertEquals("全部", ((TextView) tab.classifyTabs.getChildAt(0)).getText().toString());
		assertEquals("增值税", ((TextView) tab.classifyTabs.getChildAt(1)).getText().toString());

		// A pull that fails ends, and the next pull asks for the same page.
		server.StubServer.stop();
		try {
			pullUp(tab.pullToRefreshList);
			waitUntil(() -> !tab.pullToRefreshList.isRefreshing());
		} finally {
			// The server is restarted in finally so that a failed wait cannot leave it stopped for
			// later tests.
			server.StubServer.start();
		}
		pullUp(tab.pullToRefreshList);
		// Ten laws from the first page plus four from the second make fourteen, which shows the
		// failed pull did not move on to the next page.
		waitUntil(() -> tab.lawsList.size() == 14);
		assertEquals("关于增值税电子普通发票使用有关事项的公告", title(tab, 13));

		tab.getView().findViewById(R.id.ic_expand).performClick();
		assertTrue(tab.classifyPopup.isShowing());
		assertEquals(main.getResources().getColor(R.color.light_gray_background),
				((ColorDrawable) tab.classifyPopup.getBackground()).getColor());
		GridView grid = (GridView) tab.classifyPopup.getContentView().findViewById(R.id.gv_classifies);
		// getView builds the grid cell for category position 3, and clicking it replaces the list
		// with that category's three laws and highlights tab 3.
		grid.getAdapter().getView(3, null, grid).performClick();
		waitUntil(() -> tab.lawsList.size() == 3);
		assertEquals("中华人民共和国个人所得税法", title(tab, 0));
		for (LawsAndRegulationsBean law : tab.lawsList) {
			assertEquals("3", law.getLaw_classify_id());
		}
		assertEquals(main.getResources().getColor(R.color.color_10a7f2),
				((TextView) tab.classifyTabs.getChildAt(3)).getCurrentTextColor());

		// An offline pull ends, and its page is asked for again.
		goOffline();
		pullUp(tab.pullToRefreshList);
		// With no network the pull ends at once, so no wait is needed; pageNumber stays 1 because
		// only the category's first page has loaded.
		assertFalse(tab.pullToRefreshList.isRefreshing());
		assertEquals(1, tab.pageNumber);
	}

	@Test
	public void aKeywordSearchOpensTheRightLawAndCancelRestoresTheList() throws Exception {
		// A search after the first list failed to load is sent all the same, and cancelled shows the empty list;
		// a pull-down repeats it.
		server.StubServer.stop();
		// This fragment comes from a main screen opened while the server was stopped, so its first
		// list never loaded.
		final TreatyFragment early;
		try {
			Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.mMainTabbPolicyRl).performClick();
			early = TreatyFragment.instance;
			waitForReplies();
			early.searchEdit.setText("所得税");
			early.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
			waitForReplies();
			early.getView().findViewById(R.id.cancel_bt).performClick();
			// Cancelling a search whose results never arrived shows the empty view, since there is
			// no earlier list to restore.
			assertEquals(View.VISIBLE, early.emptyView.getVisibility());
			early.searchEdit.setText("所得税");
			early.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
			waitForReplies();
		} finally {
			server.StubServer.start();
		}
		// After the restart, a pull-down repeats the last search, giving five matches with the
		// keyword kept on the adapter.
		pullDown(early.pullToRefreshList);
		waitUntil(() -> early.lawsList.size() == 5);
		assertEquals("所得税", early.lawsAdapter.keyword);

		final TreatyFragment tab = openPolicyTab();
		final String first = title(tab, 0);
		tab.getView().findViewById(R.id.iv_search_handler).performClick();
		assertEquals(View.VISIBLE, tab.searchBar.getVisibility());

		// A search with empty text only shows a toast and sends nothing.
		tab.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("您还没有输入关键字", ShadowToast.getTextOfLatestToast());

		tab.searchEdit.setText("所得税");
		tab.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitUntil(() -> tab.lawsList.size() == 5);
		assertEquals("所得税", tab.lawsAdapter.keyword);
		for (LawsAndRegulationsBean law : tab.lawsList) {
			assertTrue(law.getLaw_title() + law.getLaw_content(), (law.getLaw_title() + law.getLaw_content()).contains("所得税"));
		}

		ListView list = tab.pullToRefreshList.getRefreshableView();
		// List view position 2 is lawsList entry 1, so the list view has one row ahead of its
		// items; the opened law is therefore title(tab, 1).
		list.performItemClick(null, 2, 2);
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(LawsAndRegulationsDetailsActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(title(tab, 1), ((LawsAndRegulationsBean) opened.getSerializableExtra("lawsBean")).getLaw_title());
		assertEquals(2, opened.getIntExtra("intoType", 0));

		tab.getView().findViewById(R.id.cancel_bt).performClick();
		// Cancel brings back the ten-law list with the same first law, clears the adapter's
		// keyword, and swaps the search bar back for the filter bar.
		assertEquals(10, tab.lawsList.size());
		assertEquals(first, title(tab, 0));
		assertEquals("", tab.lawsAdapter.keyword);
		assertEquals(View.VISIBLE, tab.filterBar.getVisibility());
		assertEquals(View.GONE, tab.searchBar.getVisibility());
	}

	@Test
	public void anExplanationOpensItsPageByUrlWithItsTitle() {
		final TreatyFragment tab = openPolicyTab();
		// loadExplains fills the list with six explanations, and searchExplains with "解读" narrows
		// it to five.
		tab.loadExplains();
		waitUntil(() -> tab.explainsList.size() == 6);
		tab.searchExplains("解读");
		waitUntil(() -> tab.explainsList.size() == 5);

		// Position 1 is explanation entry 0 because of the same one-row offset; the page gets the
		// name extra as its title and loads the explanation's URL with a textSize parameter added.
		tab.pullToRefreshList.getRefreshableView().performItemClick(null, 1, 1);
		WebDetailActivity page = next(main, WebDetailActivity.class);
		assertEquals("《关于深化增值税改革有关政策的公告》解读", page.getIntent().getStringExtra("name"));
		assertEquals("《关于深化增值税改革有关政策的公告》解读",
				((TextView) page.findViewById(R.id.title_text)).getText().toString());
		assertTrue(shadowOf((WebView) page.findViewById(R.id.main_web)).getLastLoadedUrl()
				.startsWith("http://app.chinatax.gov.cn/ItaxerGS/files/laws/explain1.html?explain_id=1&textSize="));
	}
}
