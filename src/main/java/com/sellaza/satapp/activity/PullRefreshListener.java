/*
 * Sets BlacklistSearchActivity.pageNumber, then calls sendRequest with the search box's current
 * text, which is read fresh on every pull.
 */
package com.sellaza.satapp.activity;

import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sellaza.satapp.R;

/**
 * Pulling down searches the box's keyword again from page 1; pulling up asks for the next page.
 */
class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private final BlacklistSearchActivity activity;

	PullRefreshListener(BlacklistSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.pageNumber = 1;
		activity.sendRequest(keyword());
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.pageNumber++;
		activity.sendRequest(keyword());
	}

	private String keyword() {
		// Reads the view on each call, so an edit made between pulls is used by the next request.
		// A pull-up keeps counting pages even when the text has changed.
		return ((EditText) activity.findViewById(R.id.search_edit)).getText().toString();
	}
}
