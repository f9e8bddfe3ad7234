/*
 * Drives the tax guide screen by screen against the test server. The guide list loads four
 * classes, a class opens its item list, and an item opens a web page; a class also opens its paged
 * article list. Each step waits for the asynchronous load with waitUntil, then takes the next
 * screen from the intent the previous one started.
 */
package com.sellaza.satapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellaza.satapp.R;
import com.sellaza.satapp.bean.HelperBean;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The tax guide: its classes, a class's items, an item's page, and a class's article list. */
public class LawsTaxGuideTest extends AccountTestBase {

	@Test
	public void aGuideClassListsItsItemsAndAnItemOpensItsTitledPage() {
		TaxGuideActivity guide = Robolectric.buildActivity(TaxGuideActivity.class).setup().get();
		final ListView classes = (ListView) guide.findViewById(R.id.tax_guide_list);
		// The class list fills asynchronously, so the clicks below wait until all four classes are
		// in the adapter before indexing it.
		waitUntil(() -> classes.getAdapter() != null && classes.getAdapter().getCount() == 4);
		assertEquals("办税指南", ((TextView) guide.findViewById(R.id.title)).getText().toString());
		// Position 1 is the second class, whose item screen is checked to carry the title 发票办理.
		classes.performItemClick(null, 1, 1);

		TaxGuideSecondActivity items = next(guide, TaxGuideSecondActivity.class);
		assertEquals("发票办理", ((TextView) items.findViewById(R.id.title)).getText().toString());
		RecyclerView recycler = (RecyclerView) items.findViewById(R.id.recycler_view);
		assertEquals(2, recycler.getAdapter().getItemCount());
		// A RecyclerView creates its child views only once it is measured and laid out; without
		// these two calls getChildAt(1) would return null.
		recycler.measure(0, 0);
		recycler.layout(0, 0, 480, 800);
		recycler.getChildAt(1).performClick();

		WebDetailActivity page = next(items, WebDetailActivity.class);
		assertEquals("发票办理", ((TextView) page.findViewById(R.id.title_text)).getText().toString());
		String url = shadowOf(page.webView).getLastLoadedUrl();
		assertTrue(url.startsWith("http://app.chinatax.gov.cn/ItaxerGS/files/taxguide/5.html?item_id=5&textSize="));
		// The loading dialog stays up until the WebViewClient reports the page finished, so the
		// test calls onPageFinished itself and then expects the dialog gone.
		assertTrue(page.loadingDialog.isShowing());
		shadowOf(page.webView).getWebViewClient().onPageFinished(page.webView, url);
		assertFalse(page.loadingDialog.isShowing());
	}

	@Test
	public void aGuideClassArticleListPagesToItsEnd() {
		TaxGuideActivity guide = Robolectric.buildActivity(TaxGuideActivity.class).setup().get();
		final ListView classes = (ListView) guide.findViewById(R.id.tax_guide_list);
		waitUntil(() -> classes.getAdapter() != null && classes.getAdapter().getCount() == 4);
		HelperBean registration = (HelperBean) classes.getAdapter().getItem(0);
		// The article screen's title is checked below to be this class title, so the bean carries
		// it as its article title before it is passed in the intent.
		registration.setArticleTitle(registration.getTitle());

		final TaxGuideThirdActivity articles = Robolectric.buildActivity(TaxGuideThirdActivity.class,
				new Intent(guide, TaxGuideThirdActivity.class).putExtra("helperBean", registration)).setup().get();
		assertEquals("税务登记", ((TextView) articles.findViewById(R.id.title_text)).getText().toString());
		// The first page holds 10 articles; the first pull-up adds 2 for 12, and the second finds
		// nothing more and shows the all-loaded toast.
		waitUntil(() -> articles.allNews.size() == 10);
		assertEquals("税务登记问答（1）", articles.allNews.get(0).getArticle_title());
		pullUp(articles.refreshList);
		waitUntil(() -> articles.allNews.size() == 12);
		pullUp(articles.refreshList);
		waitForToast("已加载全部");
		// The adapter counts one row beyond the 12 articles, hence the minus one.
		assertEquals(12, articles.listView.getAdapter().getCount() - 1);
	}
}
