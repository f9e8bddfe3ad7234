/*
 * Shows the user's saved news items in a pull-to-refresh list whose rows swipe open to a delete
 * button, and opens an item's details on tap. Loads and deletes both go through RequestSender.
 * Each request gets a fresh success listener that keeps the requestType set just before sending,
 * so one response handler serves both kinds. Pages accumulate in collectionList, the adapter's
 * backing list, while newsList keeps only the newest page so a footer pull can tell whether more
 * may exist. A delete records its row in clickPosition, and the success handler removes that same
 * entry once the server reports a count above zero.
 */
package com.sellaza.satapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;
import com.handmark.pulltorefresh.library.SwipeListView;
import com.sellaza.satapp.R;
import com.sellaza.satapp.adapter.CollectionAdapter;
import com.sellaza.satapp.bean.NewsBean;
import com.sellaza.satapp.bean.NewssBean;
import com.sellaza.satapp.callback.OnRightButtonClickListener;
import com.sellaza.satapp.net.ApiUrls;
import com.sellaza.satapp.net.RequestBuilder;
import com.sellaza.satapp.net.RequestSender;
import com.sellaza.satapp.util.LoadingDialog;
import com.sellaza.satapp.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的收藏
 * 
 */
public class MyCollectionActivity extends BaseActivity implements OnClickListener,OnRightButtonClickListener{

	private TextView titleView;
	SwipeListView swipeListView;
	RelativeLayout emptyLayout;
	PullToRefreshSwipeListView pullListView;
	/**
	 * Only the latest page's items; showItems replaces it, and a footer pull requests more only
	 * while it is non-empty.
	 */
	List<NewsBean> newsList;
	CollectionAdapter adapter;
	/**
	 * Parsed page object of the latest list response; showItems reads its items.
	 */
	NewssBean newsPage;
	/**
	 * 1-based page number sent as current_page; a header pull resets it to 1, a footer pull adds
	 * 1, and a list response with no list string steps it back while it is above 1.
	 */
	int currentPage = 1;
	/**
	 * Every row shown so far, page after page; the adapter is built on this list, so it is changed
	 * in place rather than replaced.
	 */
	List<NewsBean> collectionList;
	/**
	 * The type of the latest request: 1 is a list load, 2 is a delete. It is set just before each
	 * send, and each request's success listener keeps the value it was made with.
	 */
	int requestType;
	private OnRightButtonClickListener rightButtonListener;
	private TextView rightButton;
	private String userId;
	/**
	 * Row being deleted, read by the delete success handler to remove the same collectionList
	 * entry.
	 */
	int clickPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collection);
		initView();
	}
    @Override
    protected void onResume() {
        super.onResume();
    }
	/**
	 * Shows the loading dialog, then either sends the col_list request or, when offline, takes the
	 * dialog and refresh spinner down and toasts. requestType must be set before
	 * createSuccessListener runs, because the listener copies it at creation.
	 */
	final void loadPage(int page) {
		loadingDialog.show();
		if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			requestType = 1;
			Map<String, String> params = new HashMap<String, String>();
			params.put("user_id", userId);
			params.put("device_token", prefHelper.getString("device_token"));
			params.put("device_type", "2");
			params.put("page_size", "10");
			params.put("current_page", page+"");
			RequestSender.send(RequestBuilder.build(
					ApiUrls.buildUrl(app.getServerUrl(),"/appi/col_list"),
					createSuccessListener(), createErrorListener(), params));
		} else {
			LoadingDialog.dismiss(loadingDialog);
			pullListView.onRefreshComplete();
			LoadingDialog.showToast(this, "请检查网络", Toast.LENGTH_SHORT);
		}
	}

	private void initView() {
		// Logged-out users query with user_id "0" instead of any stored id.
		userId = prefHelper.getString("user_id");
		if(!prefHelper.getBoolean("isLogin", false)){
			userId = "0";
		}
		pageName = "wodeshoucang";
		rightButtonListener = this;
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("我的收藏");
		rightButton = (TextView) findViewById(R.id.right_btn);
		newsList = new ArrayList<NewsBean>();
		collectionList = new ArrayList<NewsBean>();
		emptyLayout = (RelativeLayout)findView(R.id.collection_empty);
		pullListView = (PullToRefreshSwipeListView) findViewById(R.id.collection_listview);
		// Mode.BOTH enables both pulls: the header reloads page 1 and the footer asks for the next
		// page.
		pullListView.setMode(Mode.BOTH);
		pullListView.setOnRefreshListener(new OnRefreshListener<SwipeListView>() {

			@Override
			public void onRefresh(
					PullToRefreshBase<SwipeListView> refreshView) {
				// Any swiped-open row is closed before the list reloads.
				refreshView.getRefreshableView().closeOpenRow();
				if (refreshView.isHeaderShown()) {
					currentPage = 1;
					loadPage(currentPage);
				} else if (refreshView.isFooterShown()) {
					// Example: pages of 10 and then 3 items leave newsList with 3, so this pull
					// loads page 3; if that page returns none, the next footer pull only shows the
					// all-loaded toast.
					currentPage++;
					if (newsList != null && newsList.size() > 0) {
						loadPage(currentPage);
					} else {
						LoadingDialog.dismiss(loadingDialog);
						refreshView.onRefreshComplete();
						LoadingDialog.showToast(getApplicationContext(),
								"已加载全部", Toast.LENGTH_SHORT);
					}
				}
			}
		});
		swipeListView = pullListView.getRefreshableView();
		// Width of the area revealed when a row is swiped open.
		swipeListView.setRightViewWidth(300);
		swipeListView.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				NewsBean news = collectionList.get(position-1);
 				Intent intent = new Intent(MyCollectionActivity.this,
						NewsDetailsActivity.class);
				intent.putExtra("flag", true);
				intent.putExtra("newsBean", news);
				intent.putExtra("from", "MyCollectionActivity");
				startActivity(intent);
		 }
		});
		// The list is shown until a response proves it empty.
		emptyLayout.setVisibility(View.GONE);
		pullListView.setVisibility(View.VISIBLE);
		// 首次加载数据
		loadPage(1);
	}

	private Listener<JSONObject> createSuccessListener() {
		// Copied when the listener is made, so a later request of the other type cannot change how
		// this response is read.
		final int requestType = this.requestType;
		return new Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject json) {
				LoadingDialog.dismiss(loadingDialog);
				String newsStr = new String();
				try {
					int code = json.getInt("code");
					// Code -1 clears the stored login fields and finishes the activity.
					if(code == -1){
						LoadingDialog.showToast(getApplicationContext(), "用户名或密码错误",
								Toast.LENGTH_SHORT);
						prefHelper.putString("nick_name","");
						prefHelper.putString("user_id","");
						prefHelper.putString("getui","1");
						prefHelper.putBoolean("isLogin",false);
						finish();
					}
					newsStr = json.getString("list");
					// Whether this response is a list page or a delete result is decided by
					// the request it answers.
					if (requestType == 1) {
						String page = json
								.getString("page");
						Gson gson = new Gson();
						// The page JSON is parsed with Gson into NewssBean, whose items feed
						// showItems.
						newsPage = gson.fromJson(page, NewssBean.class);
						if (newsStr != null) {
							showItems();
						} else {
							if (currentPage > 1) {
								currentPage -= 1;
							}
						}
						pullListView.onRefreshComplete();
					} else if (requestType == 2) {
						// For a delete, the list field carries a count; a value above zero means
						// the server removed the row, and a non-number throws into the catch
						// below.
						if (Integer.parseInt(newsStr) > 0) {
							LoadingDialog.showToast(getApplicationContext(),
									"删除成功", Toast.LENGTH_SHORT);
							// clickPosition was set by onRightButtonClick before the request, so
							// it names the row just deleted.
							collectionList.remove(clickPosition);
							adapter.notifyDataSetChanged();
							// Deleting the last row swaps in the empty view.
							if (collectionList.size() == 0) {
								emptyLayout.setVisibility(View.VISIBLE);
								pullListView.setVisibility(View.GONE);
							}
						}
						swipeListView.closeOpenRow();
					} 
				} catch (Exception e) {
					// Any parse failure closes the screen.
					finish();
				}
			}
		};
	}

	private ErrorListener createErrorListener() {
		return new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// The dialog is dismissed only if it is up; the refresh spinner and any open row
				// are reset for both loads and deletes.
				if (loadingDialog != null && loadingDialog.isShowing()) {
					LoadingDialog.dismiss(loadingDialog);
				}
				pullListView.onRefreshComplete();
				swipeListView.closeOpenRow();
				LoadingDialog.showToast(MyCollectionActivity.this, "服务器错误",
						Toast.LENGTH_SHORT);
			}
		};
	}

	final void showItems() {
		// newsList takes the new page; page 1 first empties collectionList so a header pull
		// replaces the rows instead of appending to them.
		newsList = newsPage.getItems();
		if(currentPage == 1){
			collectionList.clear();
		}
		collectionList.addAll(newsList);
		// The adapter is built once on collectionList; later pages only need a change notice
		// because the list is mutated in place.
		if (adapter == null) {
			adapter = new CollectionAdapter(this,
					collectionList,rightButtonListener,
					app.getServerUrl());
			swipeListView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		// The empty view and the list swap visibility according to whether any rows remain.
		if(collectionList !=null && collectionList.size() !=0){
			emptyLayout.setVisibility(View.GONE);
			pullListView.setVisibility(View.VISIBLE);
		}else{
			emptyLayout.setVisibility(View.VISIBLE);
			pullListView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
	}
	@Override
	public void onRightButtonClick(View v, int position) {
		clickPosition = position;
		deleteItem(position);
		
	}
	/**
	 * 删除收藏项
	 * @param position
	 */
	protected void deleteItem(int position) {
		loadingDialog.show();
		if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			requestType = 2;
			Map<String, String> params = new HashMap<String, String>();
			params.put("user_id",prefHelper.getString("user_id"));
			params.put("device_token",prefHelper.getString("device_token"));
			params.put("device_type","2");
			// The server deletes by item id, taken from the entry at position.
			params.put("id",collectionList.get(position)
					.getId()+"");
			RequestSender.send(RequestBuilder.build(
					ApiUrls.buildUrl(app.getServerUrl(),"/appi/col_delete"),
					createSuccessListener(), createErrorListener(), params));
		} else {
			// When offline, the open row is closed so the delete button does not stay revealed.
			swipeListView.closeOpenRow();
			LoadingDialog.dismiss(loadingDialog);
			LoadingDialog.showToast(this, "请检查网络", Toast.LENGTH_SHORT);
		}
		
	}
}
