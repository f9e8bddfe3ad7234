/*
 * Tests SearchNewActivity, opened from the news tab's search icon. An empty keyword is refused,
 * while a keyword loads 10 hits with the keyword coloured, and a pull-up pages to 15. A hit opens
 * its article. The second test covers a blank keyword on pull, a repeated search resetting to page
 * one, a pull while the server is stopped, and going offline.
 */
package com.sellaza.satapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellaza.satapp.R;
import com.sellaza.satapp.bean.NewsBean;
import com.sellaza.satapp.fragment.NewsFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The search icon opens the search; a keyword pages through the hits, highlighted; a row opens the article. */
public class NewsSearchTest extends NewsTestBase {

	/** The search screen, opened from the news tab's search icon. */
	private static SearchNewActivity openSearch() {
		MainActivity main = openNewsTab();
		NewsFragment.instance.getView().findViewById(R.id.header_bar_search).performClick();
		return next(main, SearchNewActivity.class);
	}

	@Test
	public void keywordSearchPagesHighlightsAndOpensTheArticle() {
		SearchNewActivity search = openSearch();
		EditText edit = (EditText) search.findViewById(R.id.header_search_edit);
		PullToRefreshListView pull = (PullToRefreshListView) search.findViewById(R.id.listview);
		ListView list = pull.getRefreshableView();

		// Spaces the editor action from earlier taps. An empty box gets a prompt toast and no
		// search.
		later();
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("请输入要搜索的内容", ShadowToast.getTextOfLatestToast());

		later();
		edit.setText("营改增");
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitUntil(() -> rows(list).size() == 10);
		// Row 1's title is a Spanned, and its first colour span covers exactly the keyword.
		View row = list.getAdapter().getView(1, null, list);
		Spanned title = (Spanned) ((TextView) row.findViewById(R.id.news_item_title)).getText();
		ForegroundColorSpan[] marks = title.getSpans(0, title.length(), ForegroundColorSpan.class);
		assertEquals("营改增", title.subSequence(title.getSpanStart(marks[0]), title.getSpanEnd(marks[0])).toString());

		// The second page adds 5 hits, for 15.
		pullUp(pull);
		waitUntil(() -> rows(list).size() == 15 && !pull.isRefreshing());

		int position = positionOf(list, "营改增试点全面推开 四大行业纳入试点范围");
		tapRow(list, position);
		NewsDetailsActivity details = next(search, NewsDetailsActivity.class);
		assertEquals("2", ((NewsBean) details.getIntent().getSerializableExtra("newsBean")).getArticle_id());
		// Besides the bean, the article intent carries type "1".
		assertEquals("1", details.getIntent().getStringExtra("type"));
	}

	/** A refused or failed next page is asked for again by the next pull, a new search starts at page 1, an offline pull ends. */
	@Test
	public void failedPullIsAskedAgainAndANewSearchStartsAtPageOne() throws Exception {
		SearchNewActivity search = openSearch();
		EditText edit = (EditText) search.findViewById(R.id.header_search_edit);
		PullToRefreshListView pull = (PullToRefreshListView) search.findViewById(R.id.listview);
		ListView list = pull.getRefreshableView();
		later();
		edit.setText("营改增");
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitUntil(() -> rows(list).size() == 10);

		// A blank keyword refuses the pull with a toast. With the keyword back, the next pull
		// still fetches page 2 and reaches 15, so the refused pull did not move the page on.
		edit.setText(" ");
		pullUp(pull);
		waitUntil(() -> "请输入搜索内容".equals(ShadowToast.getTextOfLatestToast()) && !pull.isRefreshing());
		edit.setText("营改增");
		pullUp(pull);
		waitUntil(() -> !pull.isRefreshing());
		assertEquals(15, rows(list).size());

		// Searching again replaces the list with page one's 10 rows.
		later();
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitForReplies();
		assertEquals(10, rows(list).size());

		// A pull while the server is down fails. The next pull, with the server back, fetches page
		// 2 and reaches 15.
		server.StubServer.stop();
		try {
			pullUp(pull);
			waitUntil(() -> !pull.isRefreshing());
		} finally {
			server.StubServer.start();
		}
		pullUp(pull);
		waitUntil(() -> !pull.isRefreshing());
		assertEquals(15, rows(list).size());

		// Offline, a pull-up ends its spinner at once.
		goOffline();
		pullUp(pull);
		assertFalse(pull.isRefreshing());
	}

	@Test
	public void refusedSearchStopsThePullSpinner() {
		SearchNewActivity search = openSearch();
		((EditText) search.findViewById(R.id.header_search_edit)).setText(" ");
		PullToRefreshListView pull = (PullToRefreshListView) search.findViewById(R.id.listview);
		// A pull-down with a blank keyword is refused; the spinner must stop, or the list would
		// stay refreshing.
		pullDown(pull);
		waitUntil(() -> "请输入搜索内容".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(pull.isRefreshing());
	}
}
