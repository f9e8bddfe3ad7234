package com.sellaza.satapp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellaza.satapp.AppTestBase;
import com.sellaza.satapp.R;
import com.sellaza.satapp.bean.NewsBean;
import com.sellaza.satapp.fragment.NewsFragment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemClock;

/** Steps of the news tests: the news tab, its list rows, pulls, and the screens a tap opens. */
public abstract class NewsTestBase extends AppTestBase {
	static final String SERVER = "http://app.chinatax.gov.cn/ItaxerGS";

	/** Starts the app's main screen and waits for the news tab's first page. */
	static MainActivity openNewsTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitUntil(() -> NewsFragment.instance != null && NewsFragment.instance.getView() != null
				&& rows(newsList().getRefreshableView()).size() == 10);
		return main;
	}

	static PullToRefreshListView newsList() {
		return (PullToRefreshListView) NewsFragment.instance.getView().findViewById(R.id.fragment_my_collection_list);
	}

	/** The news rows a list shows (its header rows left out). */
	static List<NewsBean> rows(ListView list) {
		List<NewsBean> rows = new ArrayList<NewsBean>();
		if (list.getAdapter() != null) {
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				if (list.getAdapter().getItem(i) instanceof NewsBean) {
					rows.add((NewsBean) list.getAdapter().getItem(i));
				}
			}
		}
		return rows;
	}

	/** The list position of the row with this title. */
	static int positionOf(ListView list, String title) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof NewsBean && title.equals(((NewsBean) item).getArticle_title())) {
				return i;
			}
		}
		throw new AssertionError("no row " + title);
	}

	/** A tap on a row, a moment after the previous tap (the app ignores double taps). */
	static void tapRow(ListView list, int position) {
		later();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets a second pass, so the next tap is not taken for a double tap. */
	static void later() {
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Scrolls to the end of the list and drags it up, as a user loads the next page. */
	static void pullUp(PullToRefreshListView view) {
		ListView list = view.getRefreshableView();
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		drag(view, view.getHeight() - 20, view.getHeight() - 420);
	}

	/** A finger drawn vertically over the view from fromY to toY. */
	static void drag(View view, float fromY, float toY) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		for (int i = 1; i <= 5; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, MotionEvent.ACTION_MOVE, 50,
					fromY + (toY - fromY) * i / 5, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 120, MotionEvent.ACTION_UP, 50, toY, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Scrolls to the top of the list and drags it down, as a user reloads the first page. */
	static void pullDown(PullToRefreshListView view) {
		view.getRefreshableView().setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		drag(view, 20, 420);
	}

	/** The screen `from` started last, checked to be `screen`, started with its intent. */
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** A page of the server stand-in, as the WebView would fetch it. */
	static String fetch(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		in.close();
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}
