/*
 * Search screen whose pull-to-refresh list starts with twenty copies of one placeholder string,
 * and whose cancel label closes the activity. onCreate sets the layout before initViews looks up
 * the views, so that order matters. Text changes, editor actions and refresh gestures go to
 * listener objects built with this activity. sendRequest sends a request only when the network is
 * reported available, and otherwise shows a toast.
 */
package com.sellaza.satapp.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellaza.satapp.R;
import com.sellaza.satapp.adapter.StringListAdapter;
import com.sellaza.satapp.net.RequestSender;
import com.sellaza.satapp.net.RequestBuilder;
import com.sellaza.satapp.net.ApiUrls;
import com.sellaza.satapp.util.NetworkUtil;
import com.sellaza.satapp.util.ToastUtil;

import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONObject;

public class BlacklistSearchActivity extends BaseActivity implements OnClickListener{
	private EditText searchEdit;
	private TextView cancelText;
	PullToRefreshListView listView;
	LinkedList<String> items;
	StringListAdapter adapter;
	int pageNumber;
	
	private void initViews() {
		searchEdit = (EditText)findViewById(R.id.search_edit);
		cancelText = (TextView)findViewById(R.id.cancel);
		
		cancelText.setOnClickListener(this);
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		
		
		// The list is filled before the adapter is built from it, so the list view opens with
		// twenty rows of the same text.
		items = new LinkedList<String>();
        for (int i = 0; i < 20; i++) {
        	items.add("测试内容");
		}
        adapter = new StringListAdapter(context, items);
		listView = (PullToRefreshListView)findViewById(R.id.search_list_view);
		listView.setAdapter(adapter);
        // BOTH enables pulling from the top and from the bottom, so the refresh listener can be
        // triggered from either end.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        registerForContextMenu(listView);
        listView.setOnRefreshListener(new PullRefreshListener(this));
        searchEdit.setOnEditorActionListener(new EditorActionListener(this));




	}
	
	/**
	 * Not private, so classes in this package, such as the listeners built with this activity, can
	 * call it. It builds the URL from the app's server address and a fixed path, then hands the
	 * request and its success and error listeners to RequestSender. With no network it only shows
	 * a toast and sends nothing.
	 */
	final void sendRequest(String keyword) {
		if(NetworkUtil.isNetworkAvailable(context)) {
			HashMap<String, String> param = new HashMap<>();
			String url = ApiUrls.buildUrl(app.getServerUrl(), "/appi/user_login");
			RequestSender.send(RequestBuilder.build(url, createSuccessListener(), createErrorListener(), param));
		}else {
			ToastUtil.show(this, "请检查网络",  R.drawable.toast_icon3, Toast.LENGTH_SHORT);
		}
	}
	/**
	 * 处理网络请求返回的结果
	 * @return  {@link Response.Listener}
	 */
	private Response.Listener<JSONObject> createSuccessListener() {
		return new JsonResponseListener(this);
	}
	
	/**
	 * 处理网络请求返回的结果
	 * @return  {@link Response.ErrorListener}
	 */
	private Response.ErrorListener createErrorListener() {
		return new ErrorResponseListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the cancel label registers this activity as its click listener, so every other id
		// falls to the no-op default.
		case R.id.cancel:
			finish();
			break;
			
		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because findViewById returns null for views
		// that are not in the content view.
		setContentView(R.layout.activity_blacklist_search);
		
		initViews();
	}

}
