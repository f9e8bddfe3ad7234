/*
 * Exercises the article screen reached from the news tab. It checks the URL the screen loads and
 * the like count it fetches, a single like whose new count flows back to the list, and collecting
 * with and without sign-in. It also covers the text size cycle, sharing, attachment download, and
 * tapped pictures and video. Each test opens the news tab, taps a row by title and takes the
 * started NewsDetailsActivity. Some tests rebuild the screen from the started intent so that
 * intent can be handed back to MainActivity with receiveResult. Sign-in state is written straight
 * into prefs by the test.
 */
package com.sellaza.satapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellaza.satapp.AppPaths;
import com.sellaza.satapp.R;
import com.sellaza.satapp.bean.NewsBean;
import com.sellaza.satapp.fragment.NewsFragment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import java.util.ArrayList;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** An article opened from the news tab, its counts, like, collect, text size, share, attachment, pictures. */
public class NewsArticleTest extends NewsTestBase {

	/** Opens the row with this title from the news tab. */
	private static NewsDetailsActivity open(MainActivity main, String title) {
		ListView list = newsList().getRefreshableView();
		// positionOf throws when no row has this title, so a renamed article fails here instead of
		// tapping the wrong row.
		tapRow(list, positionOf(list, title));
		return next(main, NewsDetailsActivity.class);
	}

	private static String praise(NewsDetailsActivity details) {
		// The count is read as displayed text, which is why the comparisons below turn numbers
		// into strings with String.valueOf.
		return ((TextView) details.findViewById(R.id.tv_praise_count)).getText().toString();
	}

	@Test
	public void rowAndBannerOpenThePageWithItsCounts() throws Exception {
		MainActivity main = openNewsTab();
		NewsDetailsActivity details = open(main, "小微企业税收优惠政策解读");
		String url = shadowOf(details.webView).getLastLoadedUrl();
		// The article id and the current text size, 2 here, travel as query parameters on the page
		// URL.
		assertEquals(SERVER + "/appi/news_article?article_id=5&textSize=2", url);
		// The like count arrives asynchronously after the page opens; 21 is the count the server
		// serves for this article.
		waitUntil(() -> "21".equals(praise(details)));
		// Fetching the same URL directly shows what the WebView received: the article heading and
		// the resizeText function that the text size button calls later.
		String page = fetch(url);
		assertTrue(page.contains("<h3>小微企业税收优惠政策解读</h3>"));
		assertTrue(page.contains("function resizeText(n)"));

		ViewGroup pager = (ViewGroup) NewsFragment.instance.getView().findViewById(R.id.fragment_news_pager);
		// The banner pager has no children until its data arrives. later() then spaces the banner
		// tap from the row tap before it, because close taps count as a double tap.
		waitUntil(() -> pager.getChildCount() > 0);
		later();
		pager.getChildAt(0).performClick();
		// The banner starts the article for a result, and its bean's URL is the relative article
		// path built from its own id.
		Intent banner = shadowOf(main).getNextStartedActivityForResult().intent;
		NewsBean article = (NewsBean) banner.getSerializableExtra("newsBean");
		assertEquals("/appi/news_article?article_id=" + article.getArticle_id(), article.getArticle_url());
	}

	@Test
	public void likeCountsOnceAndTheListFollows() {
		MainActivity main = openNewsTab();
		ListView list = newsList().getRefreshableView();
		int position = positionOf(list, "纳税信用A级纳税人名单公布");
		// The starting count is taken from the list row, so the like assertions hold whatever
		// count the server serves.
		int before = Integer.parseInt(((NewsBean) list.getAdapter().getItem(position)).getArticle_prisecount());
		tapRow(list, position);
		Intent opened = shadowOf(main).getNextStartedActivityForResult().intent;
		// The screen is built from the started intent, not through open(), so that same intent can
		// be returned to main through receiveResult below.
		NewsDetailsActivity details = Robolectric.buildActivity(NewsDetailsActivity.class, opened)
				.setup().get();
		waitUntil(() -> String.valueOf(before).equals(praise(details)));

		details.findViewById(R.id.btn_like).performClick();
		waitUntil(() -> String.valueOf(before + 1).equals(praise(details)));
		// A second like is refused with a toast. After the main looper runs, the count is still
		// exactly one higher, so the refusal sent nothing that changed it.
		details.findViewById(R.id.btn_like).performClick();
		assertEquals("已经赞过了", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(String.valueOf(before + 1), praise(details));

		// Delivering the result to main makes the list row show the liked count; the result code
		// is 0 and no data is passed.
		shadowOf(main).receiveResult(opened, 0, null);
		assertEquals(String.valueOf(before + 1), ((NewsBean) list.getAdapter().getItem(position)).getArticle_prisecount());

		// A like on an article opened from the banner leaves the list rows' counts as they were.
		List<String> counts = new ArrayList<String>();
		// Snapshot of every row's like count before the banner article is liked.
		for (NewsBean row : rows(list)) {
			counts.add(row.getArticle_prisecount());
		}
		ViewGroup pager = (ViewGroup) NewsFragment.instance.getView().findViewById(R.id.fragment_news_pager);
		// Spaces this tap from the earlier ones so it is not dropped as a double tap.
		later();
		pager.getChildAt(0).performClick();
		Intent banner = shadowOf(main).getNextStartedActivityForResult().intent;
		NewsDetailsActivity bannerDetails = Robolectric.buildActivity(NewsDetailsActivity.class, banner).setup().get();
		later();
		bannerDetails.findViewById(R.id.btn_like).performClick();
		// Waits on the screen's liked flag, since this article's displayed count is not compared.
		waitUntil(() -> bannerDetails.liked);
		shadowOf(main).receiveResult(banner, 0, null);
		// Rows are compared with the snapshot by index; any row whose count moved after the banner
		// like fails here.
		for (int i = 0; i < counts.size(); i++) {
			assertEquals(counts.get(i), rows(list).get(i).getArticle_prisecount());
		}
	}

	@Test
	public void collectNeedsSignInThenIsKeptAndTextSizeCycles() {
		MainActivity main = openNewsTab();
		NewsDetailsActivity details = open(main, "个人所得税年度申报办税指南");
		// Signed out, the favourite button opens a black-backed popup, and its OK button sends the
		// user to LoginActivity.
		details.findViewById(R.id.btn_favorite).performClick();
		assertTrue(details.popupWindow.isShowing());
		assertEquals(Color.BLACK, ((ColorDrawable) details.popupWindow.getBackground()).getColor());
		details.popupWindow.getContentView().findViewById(R.id.btn_ok_popup).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(details).getNextStartedActivity().getComponent().getClassName());

		// Sign-in comes from the isLogin and user_id prefs. The screen opened next, not the one
		// already open, is the one expected to act on them.
		prefs().putBoolean("isLogin", true);
		prefs().putString("user_id", "2");
		NewsDetailsActivity signedIn = open(main, "个人所得税年度申报办税指南");
		// Lets the new screen's startup work run before the favourite tap.
		shadowOf(Looper.getMainLooper()).idle();
		signedIn.findViewById(R.id.btn_favorite).performClick();
		waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// A second collect is refused at once with a toast, with no wait for the server.
		signedIn.findViewById(R.id.btn_favorite).performClick();
		assertEquals("已收藏过", ShadowToast.getTextOfLatestToast());

		// A third opening learns the collected state on load, sets favorited and swaps in the
		// selected collect icon.
		NewsDetailsActivity again = open(main, "个人所得税年度申报办税指南");
		waitUntil(() -> again.favorited);
		assertEquals(R.drawable.btn_collect_selected,
				shadowOf(((ImageView) again.findViewById(R.id.btn_favorite)).getDrawable())
						.getCreatedFromResId());

		// The size starts at 2, as in the page URL. One tap calls resizeText(3), and the next
		// wraps past 3 to resizeText(1). The new size is saved in prefs as the string "1".
		again.findViewById(R.id.btn_text_size).performClick();
		assertEquals("javascript:resizeText(3)", shadowOf(again.webView).getLastLoadedUrl());
		again.findViewById(R.id.btn_text_size).performClick();
		assertEquals("javascript:resizeText(1)", shadowOf(again.webView).getLastLoadedUrl());
		assertEquals("1", prefs().getString("textsize"));
	}

	@Test
	public void shareHandsTitleLinkAndImageToOnekeyShare() {
		MainActivity main = openNewsTab();
		NewsDetailsActivity details = open(main, "营改增试点全面推开 四大行业纳入试点范围");
		details.findViewById(R.id.btn_share).performClick();
		waitUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
		// The first OnekeyShare log entry records what was handed to sharing: the title, the
		// article URL with share=true, and an image path.
		String shared = ShadowLog.getLogsForTag("OnekeyShare").get(0).msg;
		assertTrue(shared, shared.contains("title=营改增试点全面推开 四大行业纳入试点范围"));
		assertTrue(shared, shared.contains("url=" + SERVER + "/appi/news_article?article_id=2&textSize=2&share=true"));
		assertTrue(shared, shared.contains("image=/"));
	}

	@Test
	public void attachmentLinkIsSavedAndOpened() throws Exception {
		MainActivity main = openNewsTab();
		NewsDetailsActivity details = open(main, "国家税务总局发布关于进一步优化纳税服务的通知");
		String page = fetch(shadowOf(details.webView).getLastLoadedUrl());
		// The first link in the page HTML is the attachment. It is passed to the WebView's
		// download listener with the host prefixed, as a click in the page would.
		Matcher link = Pattern.compile("<a href=\"([^\"]+)\"").matcher(page);
		assertTrue(link.find());
		shadowOf(details.webView).getDownloadListener().onDownloadStart("http://app.chinatax.gov.cn" + link.group(1),
				"", "", "text/plain", 0);
		// After the download-complete toast, the saved file is opened with ACTION_VIEW. Its path
		// ends in the app's down directory, and its contents start with the served attachment
		// text.
		waitUntil(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
		Intent view = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertTrue(view.getData().getPath().endsWith("/statpp/down/guide.txt"));
		File saved = new File(AppPaths.APP_DIR + "/down", "guide.txt");
		assertTrue(new String(Files.readAllBytes(saved.toPath()), "UTF-8").startsWith("办税指南附件"));
	}

	/** A finger drawn up the player from (x, y), then lifted. */
	private static void swipeUp(VideoViewActivity video, float x, float y) {
		// All events share one down time. Four moves of 40 px every 30 ms and a lift at 200 ms
		// carry the finger 160 px straight up.
		long now = SystemClock.uptimeMillis();
		video.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 4; i++) {
			video.onTouchEvent(MotionEvent.obtain(now, now + i * 30, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
		}
		video.onTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, x, y - 160, 0));
	}

	@Test
	public void tappedPictureIsShownAndVideoPlays() throws Exception {
		MainActivity main = openNewsTab();
		NewsDetailsActivity details = open(main, "税务局开展第25个税收宣传月活动");
		// Reporting the page finished makes the screen load a javascript: URL, which installs the
		// image-click handling in the page.
		shadowOf(details.webView).getWebViewClient().onPageFinished(details.webView,
				shadowOf(details.webView).getLastLoadedUrl());
		assertTrue(shadowOf(details.webView).getLastLoadedUrl().startsWith("javascript:(function(){"));
		String page = fetch(SERVER + "/appi/news_article?article_id=4");
		// The first img match gives a picture URL from its src. The second match, found further
		// down, gives its alt text, which opens the video player.
		Matcher img = Pattern.compile("<img src=\"([^\"]+)\" alt=\"([^\"]*)\"").matcher(page);
		assertTrue(img.find());
		// imagelistner is the name the bridge is registered under; the test calls it the way the
		// page script would.
		ImageJsInterface js = (ImageJsInterface) shadowOf(details.webView).getJavascriptInterface("imagelistner");

		js.openImage("http://app.chinatax.gov.cn" + img.group(1));
		ShowWebImageActivity picture = next(details, ShowWebImageActivity.class);
		waitUntil(() -> picture.zoomImageView.getDrawable() != null);
		picture.findViewById(R.id.close_button).performClick();
		assertTrue(picture.isFinishing());

		assertTrue(img.find());
		js.openImage(img.group(2));
		// The player reads this system property; it is cleared in finally so it never carries into
		// other tests.
		System.setProperty("vitamio.duration", "2000");
		try {
			VideoViewActivity video = next(details, VideoViewActivity.class);
			View probar = video.findViewById(R.id.probar);
			TextView speed = (TextView) video.findViewById(R.id.buffer_speed_text);
			// At 250 ms the buffering bar and a 320kb/s speed show. By 750 ms buffering reports
			// 100% and the bar is gone.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			assertEquals(View.VISIBLE, probar.getVisibility());
			assertEquals("320kb/s  ", speed.getText().toString());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			assertEquals(View.GONE, probar.getVisibility());
			assertEquals("100%", ((TextView) video.findViewById(R.id.buffer_percent_text)).getText().toString());

			View root = video.getWindow().getDecorView();
			AudioManager audio = (AudioManager) video.getSystemService(Context.AUDIO_SERVICE);
			int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
			// A swipe on the right quarter raises the music volume. The overlay shows it as an
			// integer percentage of the maximum, so 5 of 15 reads "33%".
			swipeUp(video, root.getWidth() * 3 / 4f, root.getHeight() * 3 / 4f);
			assertEquals(View.VISIBLE, video.overlayView.getVisibility());
			assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > volume);
			assertEquals(audio.getStreamVolume(AudioManager.STREAM_MUSIC) * 100
					/ audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) + "%",
					((TextView) video.findViewById(R.id.overlay_text)).getText().toString());
			// The same swipe on the left quarter changes window brightness instead, here above one
			// half.
			swipeUp(video, root.getWidth() / 4f, root.getHeight() * 3 / 4f);
			assertTrue(video.getWindow().getAttributes().screenBrightness > 0.5f);
			assertTrue(((TextView) video.findViewById(R.id.overlay_text)).getText().toString().endsWith("%"));
			// The overlay hides within 1.1 s of the last gesture.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
			assertEquals(View.GONE, video.overlayView.getVisibility());

			// After 3.95 s of idling in all, well past the 2000 set above, the player has finished
			// itself.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
			assertTrue(video.isFinishing());
		} finally {
			// Runs even when an assertion fails, so the property is always removed.
			System.clearProperty("vitamio.duration");
		}
	}
}
