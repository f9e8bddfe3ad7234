package com.sellaza.satapp.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class NewsScratchTest extends NewsTestBase {
	@Test
	public void scratch() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebDetailActivity.class);
		intent.putExtra("url", "/appi/news_article?article_id=3");
		intent.putExtra("type", "2");
		intent.putExtra("name", "办税指南");
		WebDetailActivity page = Robolectric.buildActivity(WebDetailActivity.class, intent).setup().get();
		System.out.println("SCRATCH showing=" + page.loadingDialog.isShowing() + " latest=" + org.robolectric.shadows.ShadowDialog.getLatestDialog());
		shadowOf(page.webView).performSuccessfulPageLoadClientCallbacks();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("SCRATCH url=" + shadowOf(page.webView).getLastLoadedUrl() + " client=" + shadowOf(page.webView).getWebViewClient());
	}
}
