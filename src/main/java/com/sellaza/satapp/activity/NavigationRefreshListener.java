/*
 * Maps the two pull directions to loadPage. The current page is kept in the activity's page field,
 * so the next pull sees the same number.
 */
package com.sellaza.satapp.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * TaxNavigationActivity's pulls: down reloads page 1, up loads the next page.
 */
final class NavigationRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	private final TaxNavigationActivity activity;

	NavigationRefreshListener(TaxNavigationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.page = 1;
		activity.loadPage(activity.page);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Raised before the request, so for example page 2 becomes 3.
		activity.page++;
		activity.loadPage(activity.page);
	}
}
