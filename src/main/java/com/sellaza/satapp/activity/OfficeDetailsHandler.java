/*
 * Runs on the looper of the thread that created it. It reads officeList and pageIndex, set by the
 * response and refresh listeners, and owns every change to cachedList.
 */
package com.sellaza.satapp.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sellaza.satapp.R;
import com.sellaza.satapp.util.ToastUtil;

/**
 * Main-thread side of OfficeDetailsActivity's paging. Message 1: the page in officeList arrived; page 1
 * replaces the list, later pages are appended, an empty later page is not counted. Message 2:
 * the request failed, so a later page is not counted either. Both end the pull.
 */
class OfficeDetailsHandler extends Handler {
	private final OfficeDetailsActivity activity;

	OfficeDetailsHandler(OfficeDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			if (activity.pageIndex == 1) {
				activity.cachedList.clear();
			} else if (activity.officeList.isEmpty()) {
				activity.pageIndex--;
				ToastUtil.show(activity, "没有更多数据了", R.drawable.toast_failure, Toast.LENGTH_SHORT);
			}
			activity.cachedList.addAll(activity.officeList);
			activity.listAdapter.setData(activity.cachedList);
		} else if (activity.pageIndex > 1) {
			activity.pageIndex--;
		}
		activity.pullToRefreshList.onRefreshComplete();
	}
}
