/*
 * Shows a paged, pull-to-refresh list of A-grade taxpayer credit results for the search keyword
 * passed in the "content" extra. The caller may pass the first page as the "list" extra; if it
 * doesn't, onCreate asks CreditRefreshListener for a pull-down refresh to fetch that page. page,
 * pageSize, items and allItems are package-visible, and the refresh and response listeners are all
 * built with this activity.
 */
package com.sellaza.satapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellaza.satapp.R;
import com.sellaza.satapp.adapter.CreditQueryDetailAdapter;
import com.sellaza.satapp.bean.CreditQueyDetailBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CreditQueryDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView backButton;
	private TextView titleView;
	CreditQueryDetailAdapter adapter;

	PullToRefreshListView refreshListView;
	ListView listView;
	String content;

	/**
	 * The page currently given to the adapter; initView replaces it with the intent's list, which
	 * may be null.
	 */
	List<CreditQueyDetailBean> items = new ArrayList<CreditQueyDetailBean>();
	/**
	 * Gathers every row received; seeded with the first page when the caller supplied it.
	 */
	List<CreditQueyDetailBean> allItems = new ArrayList<CreditQueyDetailBean>();
	protected int page = 1;
	protected int pageSize = 15;// 每页加载数据的数量

	Handler handler = new CreditQueryHandler(this);

	private void initView() {
		backButton = (ImageView) findViewById(R.id.header_back_btn);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.header_title_tv);
		titleView.setText("纳税信用A级纳税人名单");
		// getExtras() must not return null, so the starting intent needs at least one extra.
		content = getIntent().getExtras().getString("content");
		items = (List<CreditQueyDetailBean>) getIntent().getSerializableExtra("list");

		refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// 设置PullToRefreshListView支持上拉和下拉
		refreshListView.setMode(Mode.BOTH);
		listView = refreshListView.getRefreshableView();
		registerForContextMenu(listView);

		// 实现PullToRefreshListView上拉和下拉刷新时所需要执行的代码逻辑
		refreshListView
				.setOnRefreshListener(new CreditRefreshListener(CreditQueryDetailActivity.this));

		adapter = new CreditQueryDetailAdapter(CreditQueryDetailActivity.this,
				items);
		listView.setAdapter(adapter);

	}

	/**
	 * Package-visible and final, unlike the private factories in the other screens, so classes in
	 * this package can build the listeners.
	 */
	final Listener<JSONObject> createSuccessListener() {
		return new CreditSuccessListener(CreditQueryDetailActivity.this);
	}

	final ErrorListener createErrorListener() {
		return new CreditErrorListener(CreditQueryDetailActivity.this);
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
		setContentView(R.layout.activity_credit_detail);

		initView();
		// A search screen that sends only the keyword leaves the first page to this screen.
		if (items == null) {
			new CreditRefreshListener(this).onPullDownToRefresh(refreshListView);
		} else {
			allItems.addAll(items);
		}
	}
}
