/*
 * Lists export rebate rates, in pages with pull-to-refresh, for the product name passed in the
 * "content" extra. The caller may pass the first page as the "list" extra; if it doesn't, onCreate
 * calls requestList itself. requestList posts the current page, pageSize and product name to
 * EXPORT_REBATE_PATH with new ExportSuccessListener and ExportErrorListener objects.
 * ExportRefreshListener and those listeners are all built with this activity.
 */
package com.sellaza.satapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellaza.satapp.R;
import com.sellaza.satapp.adapter.ExportRebateAdapter;
import com.sellaza.satapp.bean.ExportRebateDetailBean;
import com.sellaza.satapp.net.ApiUrls;
import com.sellaza.satapp.net.RequestBuilder;
import com.sellaza.satapp.net.RequestSender;
import com.sellaza.satapp.util.NetworkUtil;
import com.sellaza.satapp.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ExportRebateActivity extends BaseActivity implements View.OnClickListener {

	private ImageView backButton;
	private TextView titleView;
	ExportRebateAdapter adapter;
	PullToRefreshListView refreshListView;
	ListView listView;
	private String productName;

	List<ExportRebateDetailBean> items = new ArrayList<ExportRebateDetailBean>();
	List<ExportRebateDetailBean> allItems = new ArrayList<ExportRebateDetailBean>();
	/**
	 * Page number sent as cPage, starting at 1.
	 */
	protected int page = 1;
	/**
	 * Rows per page, sent as pageSize_.
	 */
	protected int pageSize = 15;

	Handler handler = new ExportRebateHandler(this);

	private void initView() {
		backButton = (ImageView) findViewById(R.id.header_back_btn);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.header_title_tv);
		titleView.setText("出口退税率");

		productName = getIntent().getExtras().getString("content");
		// Null when the caller sent no list, in which case onCreate fetches the first page.
		items = (List<ExportRebateDetailBean>) getIntent().getSerializableExtra("list");

		refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		refreshListView.setMode(Mode.BOTH);
		listView = refreshListView.getRefreshableView();
		registerForContextMenu(listView);

		refreshListView.setOnRefreshListener(new ExportRefreshListener(this));

		adapter = new ExportRebateAdapter(ExportRebateActivity.this, items);
		listView.setAdapter(adapter);
	}

	/**
	 * Package-visible and final, so other classes in this package can call it to fetch the page
	 * held in page.
	 */
	final void requestList() {
		if (NetworkUtil.isNetworkAvailable(context)) {
			Map<String, String> params = new HashMap<String, String>();
			// desc and spdm are sent empty, so only the product name narrows the search.
			params.put("desc", "");
			// Numbers are sent as strings because the params map holds only strings; page 2 with
			// size 15 sends cPage "2" and pageSize_ "15".
			params.put("cPage", page + "");
			params.put("pageSize_", pageSize + "");
			params.put("spdm", "");
			params.put("spmc", productName);
			RequestSender.send(
					RequestBuilder.build(ApiUrls.buildUrl(app.getServerUrl(), ApiUrls.EXPORT_REBATE_PATH),
							createSuccessListener(), createErrorListener(), params));

		} else {
			// Without a network nothing is sent and only a toast appears.
			ToastUtil.show(ExportRebateActivity.this, "请检查网络", R.drawable.ic_launcher, Toast.LENGTH_SHORT);
		}
	}

	private Listener<JSONObject> createSuccessListener() {
		return new ExportSuccessListener(this);
	}

	private ErrorListener createErrorListener() {
		return new ExportErrorListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back_btn:
			back(v);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_export_detail);

		initView();
		// A search screen that sends only the keyword leaves the first page to this screen.
		if (items == null) {
			requestList();
		} else {
			allItems.addAll(items);
		}
	}
}
