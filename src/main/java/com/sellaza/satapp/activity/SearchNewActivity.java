/*
 * Searches news articles by keyword and shows them in a pull-to-refresh list that pages in both
 * directions. A keyboard search, a pull down or a pull up sets currentPage and calls search(),
 * which posts the request. The response listener stores the parsed body in newsData and signals
 * the main-thread handler, whose showSearchResults() replaces or extends newsList. currentPage is
 * shared by the request, the merge and endFailedPull(), so it must already name the page being
 * fetched when the response arrives. Tapping a row opens the article, and the cancel button closes
 * the screen with result 1.
 */
package com.sellaza.satapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellaza.satapp.R;
import com.sellaza.satapp.adapter.NewsAdapter;
import com.sellaza.satapp.bean.NewsBean;
import com.sellaza.satapp.bean.NewssBean;
import com.sellaza.satapp.net.ApiUrls;
import com.sellaza.satapp.net.RequestBuilder;
import com.sellaza.satapp.net.RequestSender;
import com.sellaza.satapp.util.JsonHelper;
import com.sellaza.satapp.util.LoadingDialog;
import com.sellaza.satapp.util.NetworkUtil;
import com.sellaza.satapp.util.ToastUtil;
import com.sellaza.satapp.view.ClearEditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SearchNewActivity extends BaseActivity implements OnClickListener {
	/**
	 * Holds the most recently created instance, assigned in initViews(); nothing here resets it.
	 */
	public static SearchNewActivity instance;
	private RelativeLayout emptyLayout;
	private RelativeLayout searchLayout;
	private TextView titleView;
	private ImageView clearIcon;
	private ImageView searchIcon;
	private TextView cancelButton;
	protected NewsAdapter newsAdapter;
	ClearEditText searchEdit;
	PullToRefreshListView refreshListView;
	ListView listView;
	NewssBean newsData;
	boolean loading;
	
	/**
	 * Backs newsAdapter. It grows only in showSearchResults(), and is cleared on a new keyboard
	 * search or when page 1 arrives.
	 */
	List<NewsBean> newsList = new ArrayList<NewsBean>();
	public String keyword = "";
	/**
	 * 1-based page number, sent as current_page.
	 */
	int currentPage = 1;

	/**
	 * Runs on the main thread. Messages 0 and 2 dismiss the loading dialog, and message 1 merges
	 * the parsed response into the list through showSearchResults().
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				loadingDialog.dismiss();
				break;
			case 1:
				showSearchResults();
				break;
			case 2:
				loadingDialog.dismiss();
				break;
			}
		};
	};

	/**
	 * Requests whatever page currentPage holds, so callers set currentPage first. With no network
	 * only a toast appears, no request is sent, and the pull ends as a failed one.
	 */
	final void search(String searchString) {
		if (NetworkUtil.isNetworkAvailable(context)) {
			loadingDialog.show();
			Map<String, String> params = new HashMap<String, String>();
			params.put("search_content", searchString);
			params.put("current_page", currentPage + "");
			
			RequestSender.send(RequestBuilder.build(
					ApiUrls.buildUrl(app
							.getServerUrl(), ApiUrls.NEWS_SEARCH), createSearchListener(),
					createErrorListener(), params));
			
		} else {
			LoadingDialog.showToast(this, "请检查网络", Toast.LENGTH_SHORT);
			endFailedPull();
		}
	}

	/** A failed pull stops its spinner; a next page that failed is asked for again by the next pull-up. */
	final void endFailedPull() {
		if (currentPage > 1) {
			currentPage -= 1;
		}
		refreshListView.onRefreshComplete();
	}
	
	private void initViews() {
		instance = this;
		this.emptyLayout = (RelativeLayout) findViewById(R.id.empty_data);
		this.emptyLayout.setVisibility(View.INVISIBLE);
		this.searchLayout = (RelativeLayout) findViewById(R.id.search);
		this.searchLayout.setVisibility(View.VISIBLE);
		this.searchEdit = (ClearEditText) findViewById(R.id.header_search_edit);
		this.searchEdit.setText(keyword);
		this.titleView = (TextView) findViewById(R.id.header_title);
		this.titleView.setVisibility(View.GONE);
		this.clearIcon = (ImageView) findViewById(R.id.clear_icon);
		this.clearIcon.setVisibility(View.GONE);
		this.searchIcon = (ImageView) findViewById(R.id.search_icon);
		this.searchIcon.setVisibility(View.GONE);
		this.cancelButton = (TextView) findViewById(R.id.header_right_text);
		this.cancelButton.setVisibility(View.VISIBLE);
		this.cancelButton.setText("取消");
		this.cancelButton.setOnClickListener(this);

		this.refreshListView = (PullToRefreshListView) findViewById(R.id.listview);
		// BOTH enables pull-down, which reloads page 1, and pull-up, which fetches the next page.
		this.refreshListView.setMode(Mode.BOTH);
		this.listView = refreshListView.getRefreshableView();
		registerForContextMenu(this.listView);
		
		this.refreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// A second tap within the fast-double-click window is ignored, so the
						// detail screen opens once.
						if (ToastUtil.isFastDoubleClick()) {
							return;
						}

							Intent detailIntent = new Intent(context,
									NewsDetailsActivity.class);

							// Rows are read at position - 1 because position counts one row ahead
							// of newsList: position 1 maps to index 0.
							detailIntent.putExtra("type", newsList.get(position -1).getArticle_type());
							detailIntent.putExtra("newsBean", newsList.get(position -1));
							startActivityForResult(detailIntent, 0);
					
					}
				});

		this.refreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						SimpleDateFormat dateFormat = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								"最近更新:" + dateFormat.format(new Date()));
						// Resetting to page 1 makes showSearchResults() clear the list instead of
						// appending. The delayed message 0 dismisses the loading dialog after two
						// seconds even if no response has come.
						currentPage = 1;

						search(searchEdit.getText().toString());
						handler.sendEmptyMessageDelayed(0, 2000);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The page is advanced before the request, so showSearchResults() appends
						// instead of replacing.
						currentPage += 1;
						search(searchEdit.getText().toString());
						handler.sendEmptyMessageDelayed(0, 2000);

					}
				});

		// The adapter is built here but attached to listView only in showSearchResults(), so the
		// list has no adapter until the first successful result. It also receives the keyword,
		// which each new keyboard search updates.
		this.newsAdapter = new NewsAdapter(this.context,
				this.newsList, new NewsAdapter.Callback() {

					@Override
					public void onItemClick(int position) {
					}
				}, app.getServerUrl(), this.keyword);

		this.searchEdit.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// IME_NULL covers the hardware enter key as well as the keyboard's search action.
				// Empty text shows a toast and sends nothing.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| actionId == EditorInfo.IME_NULL) {
					if (ToastUtil.isFastDoubleClick()) {
						return false;
					}

				
						if (TextUtils.isEmpty(searchEdit.getText().toString())) {
							LoadingDialog.showToast(context, "请输入要搜索的内容", Toast.LENGTH_SHORT);
							return false;
						}
						// The list is cleared and the keyword handed to the adapter before the
						// request, so the results are drawn with the new keyword.
						newsList.clear();
						keyword = searchEdit.getText().toString();
						newsAdapter.keyword = keyword;
						currentPage = 1;

						search(searchEdit.getText().toString());

					return true;
				} else {
					return false;
				}
			}
		});
	}

	private Response.Listener<JSONObject> createSearchListener() {
		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				// The dialog is dismissed before parsing, so every outcome closes it. A succ of 1
				// parses the body, 2 shows a network toast, and anything else shows the server's
				// "err" text. Parse exceptions leave the list unchanged and end the pull.
				handler.sendEmptyMessage(2);
				try {
					JSONObject jsonNode = jsonObject.getJSONObject("response");
					if (jsonNode.getInt("succ") == 1) {
						// The whole response, not only the "response" node, is parsed into
						// NewssBean. The shared newsData is read later on the main thread when
						// message 1 runs showSearchResults().
						newsData = (NewssBean) JsonHelper.toObject(
								jsonObject.toString(), NewssBean.class);

						handler.obtainMessage(1).sendToTarget();
					} else if (jsonNode.getInt("succ") == 2) {
						endFailedPull();
						ToastUtil.show(context, "请检查网络",
								R.drawable.toast_failure, Toast.LENGTH_SHORT);
						return;
					} else {
						endFailedPull();
						ToastUtil.show(context, jsonNode.getString("err"),
								R.drawable.toast_failure, Toast.LENGTH_SHORT);
					}

				} catch (Exception e) {
					endFailedPull();
				}
			}
		};
	}

	/**
	 * Transport failures dismiss the dialog, step back a failed next page through endFailedPull()
	 * and show a network toast.
	 */
	private ErrorListener createErrorListener() {
		return new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				handler.sendEmptyMessage(0);
				endFailedPull();
				ToastUtil.show(SearchNewActivity.this, "请检查网络",
						R.drawable.toast_failure, Toast.LENGTH_SHORT);
			}
		};
	}

	/**
	 * Page 1 replaces the list and later pages append to it. When items are null, only the pull
	 * ends.
	 */
	final void showSearchResults() {
		if (currentPage == 1) {
			newsList.clear();
		}

		if (newsData.getItems() != null) {
			newsList.addAll(newsData.getItems());
			listView.setAdapter(newsAdapter);
			newsAdapter.notifyDataSetChanged();
			refreshListView.onRefreshComplete();
			if (currentPage > 1) {
				// Selecting index newsList.size(), one past the last item, scrolls to the bottom
				// after an append. An empty page still counts as success: currentPage stays
				// advanced and a "no data" toast appears.
				listView.setSelection(newsList.size());
				if (newsData.getItems().size() == 0) {

					LoadingDialog.showToast(context, "暂无数据", Toast.LENGTH_LONG);
				}
			}
		} else {
			refreshListView.onRefreshComplete();
		}

	}

	/**
	 * Cancel returns result code 1 to the caller before closing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_right_text:
			SearchNewActivity.this.setResult(1);
			SearchNewActivity.this.closeActivity();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_new);
		initViews();
	}
}
