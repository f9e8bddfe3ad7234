package com.sellaza.satapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.sellaza.satapp.R;
import com.sellaza.satapp.util.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 9: a titled web page, opened with the extras TaxGuideSecondActivity gives it. */
public class WebDetailTest extends NewsTestBase {

	@Test
	public void titledPageLoadsInTheChosenTextSize() throws Exception {
		PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putString("textsize", "3");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebDetailActivity.class);
		intent.putExtra("url", "/appi/news_article?article_id=3");
		intent.putExtra("type", "2");
		intent.putExtra("name", "办税指南");
		WebDetailActivity page = Robolectric.buildActivity(WebDetailActivity.class, intent).setup().get();

		assertEquals("办税指南", ((TextView) page.findViewById(R.id.title_text)).getText().toString());
		String url = shadowOf(page.webView).getLastLoadedUrl();
		assertEquals(SERVER + "/appi/news_article?article_id=3&textSize=3", url);
		assertTrue(fetch(url).contains("<body style=\"font-size:20px\">"));
		assertTrue(page.loadingDialog.isShowing());
		shadowOf(page.webView).getWebViewClient().onPageFinished(page.webView, url);
		assertFalse(page.loadingDialog.isShowing());
	}
}
