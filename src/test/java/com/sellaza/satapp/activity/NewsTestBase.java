/*
 * Shared steps for the news tests, on top of AppTestBase. They open the main screen and wait for
 * the news tab, read NewsBean rows out of adapters that also hold header rows, and find a row by
 * title. They also tap a row and fetch a page over HTTP. Everything reaches the tab through the
 * static NewsFragment.instance, so openNewsTab must run before newsList and the row helpers.
 */
package com.sellaza.satapp.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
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
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/** Steps of the news tests: the news tab, its list rows, pulls, and the screens a tap opens. */
public abstract class NewsTestBase extends AppTestBase {

	/** Starts the app's main screen and waits for the news tab's first page. */
	static MainActivity openNewsTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits for the fragment, its view and a first page of 10 rows. The null checks come first
		// because newsList() dereferences the fragment's view.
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
				// Header rows hold other item types, so only NewsBean items are collected; a list
				// without an adapter gives an empty list.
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
		// getView builds a fresh row view to pass as the clicked view, and the row position
		// doubles as the id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		// Runs the main looper so the click's effects, such as a started screen, are in place
		// before the caller looks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A page of the server stand-in, as the WebView would fetch it. */
	static String fetch(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		in.close();
		// Decoded as UTF-8 so the Chinese text compares with the test's literals.
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}
