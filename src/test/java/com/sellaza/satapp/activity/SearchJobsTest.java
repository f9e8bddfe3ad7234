/*
 * Runs the service search screens against the test server. Keyword pages for export rebates, firms
 * and credit ratings start result screens whose adapters are checked once loaded, and credit
 * results page on pull-up. ServiceSearchActivity opens in the mode named by the tag extra, slcx
 * for a goods grid and swsws for a firm area grid. A tapped cell starts the result screen with the
 * found list in the intent. The blacklist page is searched through the keyboard's search action.
 */
package com.sellaza.satapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import com.sellaza.satapp.AppTestBase;
import com.sellaza.satapp.R;
import com.sellaza.satapp.bean.Area;
import com.sellaza.satapp.bean.CreditQueyDetailBean;
import com.sellaza.satapp.bean.ExportRebateDetailBean;
import com.sellaza.satapp.bean.OfficeBean;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The service searches through their screens, against the server stand-in. */
public class SearchJobsTest extends AppTestBase {

	/** Types the keyword on a keyword page, taps search, and opens the screen it starts. */
	private static <T extends Activity> T search(Class<? extends Activity> page, String keyword, Class<T> screen) {
		Activity search = Robolectric.buildActivity(page).setup().get();
		((EditText) search.findViewById(R.id.search_edit)).setText(keyword);
		// Any keyword page works here if it has search_edit and search_button views. The click
		// starts the result screen, which next() returns typed as T.
		search.findViewById(R.id.search_button).performClick();
		return next(search, screen);
	}

	@Test
	public void rebateKeywordListsGoodsAndRates() {
		final ExportRebateActivity list = search(TaxrateSearchActivity.class, "红茶", ExportRebateActivity.class);
		// Results load asynchronously, so the count is polled until both rows arrive.
		waitUntil(() -> list.adapter.getCount() == 2);
		ExportRebateDetailBean first = list.adapter.getItem(0);
		assertEquals("0902301000", first.getCommodity_code());
		assertEquals("9%", first.getCommodity_taxrate());
	}

	@Test
	public void officeKeywordListsFirms() {
		final OfficeDetailsActivity list = search(OfficeSearchActivity.class, "上海", OfficeDetailsActivity.class);
		waitUntil(() -> list.listAdapter.getCount() == 2);
		OfficeBean first = list.listAdapter.getItem(0);
		assertEquals("上海信达税务师事务所有限公司", first.getLawoffice_name());
		assertEquals("021-63215678", first.getLawoffice_mobile());
	}

	@Test
	public void creditKeywordListsLatestYearFirst() {
		final CreditQueryDetailActivity list = search(CreditSearchActivity.class, "西湖茶业", CreditQueryDetailActivity.class);
		waitUntil(() -> list.adapter.getCount() == 2);
		CreditQueyDetailBean first = list.adapter.getItem(0);
		// The latest year, 2015, comes first.
		assertEquals("2015", first.getYear());
		assertEquals("A", first.getDj());
	}

	/** Pulling the end of the list up appends the next page; a pull past the last page adds nothing. */
	@Test
	public void creditListPagesOnPullUp() {
		final CreditQueryDetailActivity list = search(CreditSearchActivity.class, "有限公司", CreditQueryDetailActivity.class);
		// The first page has 15 rows; a pull-up adds 3 for 18. The next pull finds none and leaves
		// 18, and page reads 2 afterwards.
		waitUntil(() -> list.adapter.getCount() == 15);
		pullUp(list.refreshListView);
		waitUntil(() -> list.adapter.getCount() == 18);
		pullUp(list.refreshListView);
		waitUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(18, list.adapter.getCount());
		assertEquals(2, list.page);
	}

	/** A tapped goods cell is marked and searched by its own code; the results open the rebate list. */
	@Test
	public void goodsGridCellOpensItsRates() {
		// tag slcx selects the goods grid. The intent starts empty, so the class name is set on it
		// here.
		Intent start = new Intent().putExtra("tag", "slcx");
		ServiceSearchActivity grid = Robolectric.buildActivity(ServiceSearchActivity.class,
				start.setClassName("com.sellaza.satapp", ServiceSearchActivity.class.getName())).setup().get();
		GridView view = grid.gridView;
		int columns = view.getNumColumns();
		int tea = -1;
		// Finds the cell with area code 09. The check that follows, tea > 0, rejects both a
		// missing cell and the first cell.
		for (int i = 0; i < grid.areaList.size(); i++) {
			if ("09".equals(grid.areaList.get(i).getAREA_CODE())) {
				tea = i;
			}
		}
		assertTrue(tea > 0);
		// the header row takes one position per column before the first cell
		view.performItemClick(null, columns + tea, 0);
		// The same offset applies to getItemAtPosition. With 4 columns and tea 3, the click and
		// the lookup both use position 7, and that Area is now marked selected.
		assertTrue(((Area) view.getItemAtPosition(columns + tea)).isSelected());
		// The search answers in the background, and the next screen starts only then.
		waitUntil(() -> shadowOf(grid).peekNextStartedActivity() != null);
		Intent next = shadowOf(grid).getNextStartedActivity();
		assertEquals(ExportRebateActivity.class.getName(), next.getComponent().getClassName());
		// Code 09 becomes the content extra, and the 4 results travel in the intent. The rebate
		// screen therefore shows 4 rows right after setup, with no wait.
		assertEquals("09", next.getStringExtra("content"));
		@SuppressWarnings("unchecked")
		List<ExportRebateDetailBean> rates = (List<ExportRebateDetailBean>) next.getSerializableExtra("list");
		assertEquals(4, rates.size());
		ExportRebateActivity list = Robolectric.buildActivity(ExportRebateActivity.class, next).setup().get();
		assertEquals(4, list.adapter.getCount());
	}

	/** In firm mode the area grid comes from the server; a tapped cell searches firms and opens their list. */
	@Test
	public void firmAreaCellOpensFirms() {
		Intent start = new Intent().putExtra("tag", "swsws");
		final ServiceSearchActivity grid = Robolectric.buildActivity(ServiceSearchActivity.class,
				start.setClassName("com.sellaza.satapp", ServiceSearchActivity.class.getName())).setup().get();
		// In swsws mode the grid fills from the server, and at least two cells are needed to tap
		// cell 1.
		waitUntil(() -> grid.gridAdapter.getCount() > 1);
		GridView view = grid.gridView;
		// the header row takes one position per column before the first cell
		view.performItemClick(null, view.getNumColumns() + 1, 0);
		// Position columns + 1 is the first cell after the header, index 1 of areaList.
		assertTrue(grid.areaList.get(1).isSelected());
		waitUntil(() -> shadowOf(grid).peekNextStartedActivity() != null);
		Intent next = shadowOf(grid).getNextStartedActivity();
		assertEquals(OfficeDetailsActivity.class.getName(), next.getComponent().getClassName());
		// The firm search sends empty content along with the swsws tag, and a non-empty result
		// list.
		assertEquals("", next.getStringExtra("content"));
		assertEquals("swsws", next.getStringExtra("tag"));
		assertFalse(((List<?>) next.getSerializableExtra("list")).isEmpty());
	}

	/** The blacklist page opens with its rows and a keyword search comes back without a crash. */
	@Test
	public void blacklistSearchAnswers() {
		BlacklistSearchActivity page = Robolectric.buildActivity(BlacklistSearchActivity.class).setup().get();
		EditText box = (EditText) page.findViewById(R.id.search_edit);
		box.setText("华联");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitUntil(() -> ShadowToast.getLatestToast() != null);
		assertNotNull(ShadowToast.getTextOfLatestToast());
		// The page shows 20 rows, and after the search answers with a toast it still shows 20.
		assertEquals(20, page.adapter.getCount());
	}
}
