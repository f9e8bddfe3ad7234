/*
 * Runs on the looper of the thread that built it and shares page, items and allItems with the
 * refresh listener and the response callbacks.
 */
package com.sellaza.satapp.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sellaza.satapp.R;
import com.sellaza.satapp.util.ToastUtil;

/**
 * Main-thread side of CreditQueryDetailActivity's paging. Message 1: the page in items arrived; page 1
 * replaces the list, later pages are appended, an empty later page is not counted. Message 2:
 * the request failed, so a later page is not counted either. Both end the pull.
 */
class CreditQueryHandler extends Handler {
	private final CreditQueryDetailActivity activity;

	CreditQueryHandler(CreditQueryDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			if (activity.page == 1) {
				activity.allItems.clear();
			} else if (activity.items.isEmpty()) {
				// Example: pulling up from page 3 asks for page 4; if page 4 comes back empty,
				// page goes back to 3, so the next pull asks for 4 again.
				activity.page--;
				ToastUtil.show(activity, "没有更多数据了", R.drawable.toast_failure, Toast.LENGTH_SHORT);
			}
			activity.allItems.addAll(activity.items);
			activity.adapter.setData(activity.allItems);
		} else if (activity.page > 1) {
			activity.page--;
		}
		activity.refreshListView.onRefreshComplete();
	}
}
