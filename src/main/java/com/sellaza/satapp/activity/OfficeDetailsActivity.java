/*
 * Lists tax agent offices in a pull-to-refresh list that can refresh from both ends. initViews
 * reads the search text, a tag and an optional prefilled list from the intent and binds that list
 * to the adapter. onCreate then either requests the first page or copies the given rows into
 * cachedList. loadPage sends pageIndex and pageSize with the search text, and replies go to
 * listeners built on this activity.
 */
package com.sellaza.satapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellaza.satapp.R;
import com.sellaza.satapp.adapter.OfficeListAdapter;
import com.sellaza.satapp.bean.OfficeBean;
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

public class OfficeDetailsActivity extends BaseActivity implements OnClickListener{

	private TextView titleView;

	PullToRefreshListView pullToRefreshList;
	ListView listView;

	OfficeListAdapter listAdapter;

	/**
	 * Replaced in initViews by the intent's "list" extra, which may be null; the adapter is bound
	 * to that same reference.
	 */
	List<OfficeBean> officeList = new ArrayList<OfficeBean>();
	List<OfficeBean> cachedList = new ArrayList<OfficeBean>();

	/**
	 * One-based page number sent as cPage, with pageSize rows per page.
	 */
	protected int pageIndex = 1;
	protected int pageSize = 15;

	private String content;
	private String tag;

	Handler handler = new OfficeDetailsHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_office_details);

		initViews();
		// A search screen that sends only the keyword leaves the first page to this screen.
		if (officeList == null) {
			loadPage();
		} else {
			// Keeps its own copy of the supplied rows, apart from the list the adapter shows.
			cachedList.addAll(officeList);
		}
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("税务师事务所");

		content=getIntent().getExtras().getString("content");
		tag=getIntent().getExtras().getString("tag");
		officeList=(List<OfficeBean>) getIntent().getSerializableExtra("list");
		pullToRefreshList = (PullToRefreshListView) findViewById(R.id.lv_tax_office_list);
		// BOTH lets both pull-down and pull-up reach OfficeRefreshListener.
		pullToRefreshList.setMode(Mode.BOTH);
		listView = pullToRefreshList.getRefreshableView();
		registerForContextMenu(listView);

		pullToRefreshList
		.setOnRefreshListener(new OfficeRefreshListener(this));

		listAdapter = new OfficeListAdapter(this, officeList);
		listView.setAdapter(listAdapter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	final void loadPage() {
		if (NetworkUtil.isNetworkAvailable(context)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("cPage", pageIndex + "");
			params.put("pageSize_", pageSize + "");
			// Exactly one search field carries the text and the other goes out empty. For example,
			// tag "2" with content "X" sends articleField02="" and articleField09="X".
			if(tag.equals("2")){
				params.put("articleField02", "");
				params.put("articleField09", content);
			}else{
				params.put("articleField02", content);
				params.put("articleField09", "");
			}

			RequestSender.send(RequestBuilder.build(
					ApiUrls.buildUrl(app.getServerUrl(), ApiUrls.OFFICE_LIST),
					createSuccessListener(), createErrorListener(), params));
		} else
			ToastUtil.show(this, "请检查网络", R.drawable.ic_error, Toast.LENGTH_SHORT);
	}

	private Listener<JSONObject> createSuccessListener() {
		return new OfficeDetailsResponseListener(this);
	}

	private ErrorListener createErrorListener() {
		return new OfficeDetailsErrorListener(this);
	}
}
