/*
 * Turns the guide article list's pull gestures into page loads. Each pull sets the activity's
 * shared page counter and starts a GuideLoadTask. GuideSuccessListener reads that same counter
 * when the reply comes back.
 */
package com.sellaza.satapp.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 办税指南文章列表：下拉重新加载第 1 页，上拉加载下一页。
 */
class GuideRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private TaxGuideThirdActivity activity;

	GuideRefreshListener(TaxGuideThirdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.page = 1;
		new GuideLoadTask(activity).run();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page is raised before the request. GuideSuccessListener steps it back if that page
		// comes back empty.
		activity.page++;
		new GuideLoadTask(activity).run();
	}
}
