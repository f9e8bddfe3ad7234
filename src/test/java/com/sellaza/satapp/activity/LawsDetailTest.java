/*
 * Follows one law from the policy tab's list through its detail screen, first signed out and then
 * as a new user. It checks the WebView URL, the like counter, the collect popup and collected
 * state, the font size, sharing, the download listener and the JavaScript image bridge.
 * openFirstLaw builds a new MainActivity each time, so every opening is a fresh detail screen that
 * loads its state from the server again.
 */
package com.sellaza.satapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sellaza.satapp.AppPaths;
import com.sellaza.satapp.R;
import com.sellaza.satapp.fragment.TreatyFragment;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

/** A law opened from the policy tab: its page, like, collect (signed out and in), text size, share, attachment, picture. */
public class LawsDetailTest extends AccountTestBase {


	/** The first law of the policy tab's list, opened by a tap on its row. */
	private static LawsAndRegulationsDetailsActivity openFirstLaw() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.mMainTabbPolicyRl).performClick();
		final ListView list = (ListView) TreatyFragment.instance.getView().findViewById(android.R.id.list);
		// Position 0 of the list is not a law, so the wait needs more than one row and the tap
		// goes to position 1.
		waitUntil(() -> list.getCount() > 1);
		list.performItemClick(null, 1, 1);
		return next(main, LawsAndRegulationsDetailsActivity.class);
	}

	private static String count(LawsAndRegulationsDetailsActivity law) {
		return ((TextView) law.findViewById(R.id.current_article_like_count)).getText().toString();
	}

	@Test
	public void aLawIsReadLikedCollectedResizedSharedAndItsAttachmentAndPictureOpen() throws Exception {
		// Clearing the session makes the first collect tap show the sign-in popup instead of
		// saving anything.
		prefs().putBoolean("isLogin", false);
		prefs().putString("user_id", "");
		prefs().putString("access_token", "");
		final JsonObject stored = server.Data.find(server.Data.list("laws.json"), "law_id", "1");
		final LawsAndRegulationsDetailsActivity law = openFirstLaw();
		ShadowWebView web = shadowOf(law.webView);
		// The first load asks for text size 2; one tap on the font button later raises it to 3,
		// both in the page and in the textsize preference.
		assertEquals(SERVER + "/files/laws/1.html?law_id=1&textSize=2", web.getLastLoadedUrl());
		// The counter must first show the stored law_priscount, since the like below is counted
		// from that value.
		waitUntil(() -> count(law).equals(stored.get("law_priscount").getAsString()));

		final int likes = Integer.parseInt(count(law));
		click(law, R.id.current_article_like);
		waitUntil(() -> count(law).equals("" + (likes + 1)));
		click(law, R.id.current_article_like);
		// A second like on the same screen is refused at once.
		assertEquals("已经赞过了", toast());

		click(law, R.id.article_details_collection);
		assertTrue(law.popup.isShowing());
		assertEquals(law.getResources().getColor(R.color.share_cover_background),
				((ColorDrawable) law.popup.getBackground()).getColor());
		click(law.popup.getContentView().findViewById(R.id.userLogin));
		assertFalse(law.popup.isShowing());
		next(law, LoginActivity.class);

		String userId = newUser("13700000701", "laws1234", "读者", "reader@example.com");
		signIn("13700000701", "laws1234");
		LawsAndRegulationsDetailsActivity signedIn = openFirstLaw();
		click(signedIn, R.id.article_details_collection);
		waitForToast("收藏成功");
		// The saved collection is found among this user's rows by col_id "1", the first law's id.
		assertNotNull(server.Data.find(server.Data.filter(server.Data.list("laws_collections.json"), "user_id", userId),
				"col_id", "1"));
		final LawsAndRegulationsDetailsActivity again = openFirstLaw();
		// collected is set once the reopened screen has loaded its collection state; only then
		// does a tap report the law as already collected.
		waitUntil(() -> again.collected);
		click(again, R.id.article_details_collection);
		assertEquals("已收藏过", toast());

		click(again, R.id.btnFont);
		assertEquals("javascript:resizeText(3)", shadowOf(again.webView).getLastLoadedUrl());
		assertEquals("3", prefs().getString("textsize"));
		click(again, R.id.article_details_share);
		waitForToast("分享成功");

		// The download listener is called as the WebView would call it for a link. The file is
		// saved under APP_DIR/down and then opened by a started activity whose data path ends in
		// that file name.
		shadowOf(again.webView).getDownloadListener().onDownloadStart(SERVER + "/files/laws/attach/law1-form.txt",
				"", "", "text/plain", 0);
		waitForToast("附件已下载");
		assertTrue(new File(AppPaths.APP_DIR + "/down", "law1-form.txt").isFile());
		assertTrue(shadowOf(again).getNextStartedActivity().getData().getPath().endsWith("/down/law1-form.txt"));

		// The page-finished callbacks run before the bridge named imagelistner is used; openImage
		// starts a screen that carries the picture URL in its image extra.
		shadowOf(again.webView).performSuccessfulPageLoadClientCallbacks();
		((JsImageBridge) shadowOf(again.webView).getJavascriptInterface("imagelistner"))
				.openImage(SERVER + "/files/laws/seal.png");
		assertEquals(SERVER + "/files/laws/seal.png",
				shadowOf(again).getNextStartedActivity().getStringExtra("image"));
	}
}
