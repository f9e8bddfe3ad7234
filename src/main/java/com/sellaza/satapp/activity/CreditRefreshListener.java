/*
 * Pull-to-refresh listener that sets the screen's page and sends one search request for it. The
 * answer reaches the screen's success or error callback and then the handler, which corrects page
 * when nothing came back.
 */
package com.sellaza.satapp.activity;

import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sellaza.satapp.R;
import com.sellaza.satapp.net.ApiUrls;
import com.sellaza.satapp.net.RequestBuilder;
import com.sellaza.satapp.net.RequestSender;
import com.sellaza.satapp.util.NetworkUtil;
import com.sellaza.satapp.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads CreditQueryDetailActivity's pages of the credit list for its keyword: pulling down
 * reloads page 1, pulling up asks for the next page.
 */
class CreditRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private final CreditQueryDetailActivity activity;

	CreditRefreshListener(CreditQueryDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.page = 1;
		loadPage();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// page is incremented before the request; the handler steps it back when that page fails
		// or comes back empty.
		activity.page++;
		loadPage();
	}

	private void loadPage() {
		if (NetworkUtil.isNetworkAvailable(activity)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("desc", "true");
			// Page numbers start at 1 and are sent as strings, as are the page size and the
			// keyword in articleField01.
			params.put("cPage", activity.page + "");
			params.put("pageSize_", activity.pageSize + "");
			params.put("articleField01", activity.content);
			RequestSender.send(RequestBuilder.build(
					ApiUrls.buildUrl(activity.app.getServerUrl(), ApiUrls.CREDIT_SEARCH),
					activity.createSuccessListener(), activity.createErrorListener(), params));
		} else {
			// With no network, sending the same failure message keeps page and the refresh view
			// consistent.
			ToastUtil.show(activity, "请检查网络", R.drawable.toast_failure, Toast.LENGTH_SHORT);
			activity.handler.sendEmptyMessage(2);
		}
	}
}
