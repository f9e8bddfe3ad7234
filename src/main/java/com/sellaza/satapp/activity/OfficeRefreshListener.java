/*
 * Changes OfficeDetailsActivity.pageIndex, then calls loadPage, which reads it.
 * OfficeDetailsHandler steps the index back when a later page is empty or fails.
 */
package com.sellaza.satapp.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** Pulling down reloads page 1 of the firm list; pulling up asks for the next page. */
class OfficeRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private final OfficeDetailsActivity activity;

	OfficeRefreshListener(OfficeDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.pageIndex = 1;
		activity.loadPage();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// For example, 2 becomes 3 before the request is sent.
		activity.pageIndex++;
		activity.loadPage();
	}
}
