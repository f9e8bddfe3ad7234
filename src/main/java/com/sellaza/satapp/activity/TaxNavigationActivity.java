/*
 * Lists downloadable apps, ten per page, from the navigation-list endpoint in a pull-to-refresh
 * list, and opens an app's download link when the adapter reports an item action. loadPage posts
 * page_size and current_page, and onDataLoaded merges the fetched appsBean into items.
 * onItemAction opens the link with an ACTION_VIEW intent, remembers the position and posts a
 * download record. Both kinds of request use listener objects built from this activity. The header
 * switches between the title and a search box.
 */
package com.sellaza.satapp.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellaza.satapp.OnItemActionListener;
import com.sellaza.satapp.R;
import com.sellaza.satapp.adapter.NavigationAdapter;
import com.sellaza.satapp.bean.AppBean;
import com.sellaza.satapp.bean.AppsBean;
import com.sellaza.satapp.net.ApiUrls;
import com.sellaza.satapp.net.RequestBuilder;
import com.sellaza.satapp.net.RequestSender;
import com.sellaza.satapp.util.LoadingDialog;
import com.sellaza.satapp.util.NetworkUtil;
import com.sellaza.satapp.util.PreferenceHelper;
import com.sellaza.satapp.util.ToastUtil;
import com.sellaza.satapp.view.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 移动办税
 * 
 */
public class TaxNavigationActivity extends BaseActivity implements
		View.OnClickListener, OnItemActionListener {
	/** 标题 */
	private TextView titleText;
	/** 副标题 */
	private TextView subtitleText;

	/** 列表控件 */
	PullToRefreshListView refreshList;

	/** 里面的ListView对象 */
	private ListView listView;

	/** 项目数据 */
	List<AppBean> items = new ArrayList<AppBean>();

	/** 应用内容 */
	AppsBean appsBean;

	/** 应用适配器 */
	NavigationAdapter adapter;

	/** 是否正在下载中 */
	boolean downloadInProgress;

	/** 正在下载的位置 */
	int downloadingPosition;

	private RelativeLayout searchEntryLayout;
	private ImageView backButton;
	private ImageView searchButton;
	private TextView cancelButton;
	private RelativeLayout searchLayout;
	private ClearEditText searchInput;

	/** 当前页数 */
	protected int page = 1;

	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// prefHelper is set before the layout is inflated.
		prefHelper = PreferenceHelper.getInstance(this);
		setContentView(R.layout.activity_app_list);
		initViews();
	}

	/**
	 * 隐藏软键盘
	 */
	public static void hideKeyboard(View v) {
		// Uses the view's application window token, so any view in the window will do; nothing
		// happens while the input method isn't active.
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);

		}
	}

	/**
	 * 加载应用列表
	 */
	void loadPage(int p) {
		if (NetworkUtil.isNetworkAvailable(context)) {
			loadingDialog.show();

			Map<String, String> params = new HashMap<String, String>();
			params.put("page_size", "10");
			params.put("current_page", p + "");

			// The same listener types are used by recordDownload, so they receive both list
			// replies and download-record replies.
			RequestSender
					.send(RequestBuilder.build(ApiUrls.buildUrl(
							app.getServerUrl(), ApiUrls.NAVIGATION_LIST),
							createSuccessListener(), createErrorListener(),
							params));
		} else {
			ToastUtil.show(this, "请检查网络", R.drawable.center_ico_wifi, Toast.LENGTH_SHORT);
		}
	}

	/**
	 * 记录下载状态
	 * 
	 * @param appId
	 *            应用ID
	 */
	private void recordDownload(String appId) {
		// Skipped without a network; by then the app's link has already been opened.
		if (NetworkUtil.isNetworkAvailable(context)) {
			downloadInProgress = true;
			Map<String, String> params = new HashMap<String, String>();
			params.put("taxNavigation_id", appId);
			RequestSender.send(RequestBuilder.build(
					ApiUrls.buildUrl(app.getServerUrl(),
							ApiUrls.DOWNLOAD_RECORD), createSuccessListener(),
					createErrorListener(), params));
		}
	}

	private void initViews() {
		this.pageName = "banshuidaohang";
		backButton = (ImageView) findViewById(R.id.back_ico);
		backButton.setImageResource(R.drawable.title_ico_back_selector);
		backButton.setOnClickListener(this);
		searchButton = (ImageView) findViewById(R.id.search_button);
		searchButton.setVisibility(View.INVISIBLE);
		cancelButton = (TextView) findViewById(R.id.search_cancel);
		searchEntryLayout = (RelativeLayout) findViewById(R.id.search_entry_layout);
		searchLayout = (RelativeLayout) findViewById(R.id.search_layout);
		searchInput = (ClearEditText) findViewById(R.id.search_input);
		searchEntryLayout.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.title_text);
		subtitleText = (TextView) findViewById(R.id.subtitle_text);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("移动办税导航");
		refreshList = (PullToRefreshListView) findViewById(R.id.postList);
		refreshList.setMode(PullToRefreshBase.Mode.BOTH);

		listView = refreshList.getRefreshableView();
		registerForContextMenu(listView);

		refreshList.setOnRefreshListener(new NavigationRefreshListener(this));

		// The adapter gets this as its OnItemActionListener, so item taps come back through
		// onItemAction.
		adapter = new NavigationAdapter(this, items, this,
				app.getServerUrl(), 1);
		listView.setAdapter(adapter);

		// The first page is requested at once; later pages come through NavigationRefreshListener.
		loadPage(1);

	}

	private Response.Listener<JSONObject> createSuccessListener() {
		return new NavigationSuccessListener(this);
	}

	/**
	 * Reads page, counter and appsBean, which must be set before the call; it appends the fetched
	 * items, rebinds the adapter, ends the refresh animation and, past page 1, scrolls.
	 */
	final void onDataLoaded() {
		// On the first page, old items are cleared, and the list told, before the empty check. An
		// empty first page therefore leaves the list empty.
		if (page == 1) {
			items.clear();
			adapter.notifyDataSetChanged();
		}
		if (appsBean.getItems() == null || appsBean.getItems().size() == 0) {
			return;
		}
		if (counter == 2) {
			items.clear();
			adapter.notifyDataSetChanged();
		}

		items.addAll(appsBean.getItems());
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		refreshList.onRefreshComplete();
		if (page > 1) {
			if (appsBean.getItems().size() == 0) {
				listView.setSelection(items.size());
				LoadingDialog.showToast(context, "暂无数据", Toast.LENGTH_LONG);
			} else {
				// Scrolls back by 20 rows from the end: with 30 items after appending, selection
				// moves to row 10.
				listView.setSelection(items.size() - 20);
			}
		}
	}

	private Response.ErrorListener createErrorListener() {
		return new NavigationErrorListener(this);
	}

	@Override
	public void onItemAction(View view, String tag, int position, int type) {

		// The link must be non-empty and contain "http" somewhere; otherwise a toast says it can't
		// be downloaded yet.
		if (TextUtils.isEmpty(items.get(position).getTaxNavigation_downUrl())
				|| !items.get(position).getTaxNavigation_downUrl()
						.contains("http")) {
			ToastUtil.show(this, "暂不能下载", 0);
		} else {
			Uri uri = Uri.parse(items.get(position).getTaxNavigation_downUrl());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
			// The position is stored before the download record is posted.
			downloadingPosition = position;
			recordDownload(items.get(position).getTaxNavigation_id());
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_ico:
			back(view);
			break;
		case R.id.search_entry_layout:
			// Tapping the search entry area also leaves the screen, as back does.
			back(view);
			break;
		case R.id.search_button:
			// Search mode hides the entry area and title, shows the input and cancel text, then
			// focuses the input and raises the keyboard.
			searchButton.setVisibility(View.GONE);
			searchEntryLayout.setVisibility(View.GONE);
			cancelButton.setVisibility(View.VISIBLE);
			searchLayout.setVisibility(View.VISIBLE);
			titleText.setVisibility(View.GONE);
			cancelButton.setText("取消");
			searchInput.setFocusable(true);
			searchInput.setFocusableInTouchMode(true);
			searchInput.requestFocus();
			InputMethodManager imm = (InputMethodManager) searchInput
					.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(searchInput, 0);

			break;
		case R.id.search_cancel:
			cancelButton.setVisibility(View.GONE);
			searchButton.setVisibility(View.VISIBLE);
			searchEntryLayout.setVisibility(View.VISIBLE);
			titleText.setVisibility(View.VISIBLE);
			searchLayout.setVisibility(View.GONE);
			searchInput.setText("");
			refreshList.setVisibility(View.VISIBLE);
			// Restores the tab bar through MainActivity's static instance, which must exist at
			// this point.
			MainActivity.instance.tabBar.setVisibility(View.VISIBLE);
			hideKeyboard(view);

			break;

		default:
			break;
		}
	}
}
