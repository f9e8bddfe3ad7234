/*
 * Ties the pull-to-refresh list to the fragment's loading. Pulling down calls refresh(), and
 * pulling up raises pageNumber and loads that page.
 */
package com.sellaza.satapp.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sellaza.satapp.util.NetworkUtil;

/**
 * 下拉刷新第一页（连同广告），上拉加载下一页。
 */
class NewsRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private NewsFragment fragment;

	NewsRefreshListener(NewsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.refresh();
		// Without a network, the spinner is ended here at once instead of waiting for a request.
		if (!NetworkUtil.isNetworkAvailable(fragment.getActivity())) {
			refreshView.onRefreshComplete();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// pageNumber is raised before loading, and nothing here lowers it again if that page
		// fails.
		fragment.pageNumber++;
		fragment.loadNews(1, fragment.pageNumber);
	}
}
