/*
 * Pull-to-refresh listener that only sets page and calls requestList; the handler steps page back
 * when a later page fails or comes back empty.
 */
package com.sellaza.satapp.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** Pulling down reloads page 1 of the rebate list; pulling up asks for the next page. */
class ExportRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private final ExportRebateActivity activity;

	ExportRefreshListener(ExportRebateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.page = 1;
		activity.requestList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// page is incremented before requestList, which reads it when the request is built.
		activity.page++;
		activity.requestList();
	}
}
