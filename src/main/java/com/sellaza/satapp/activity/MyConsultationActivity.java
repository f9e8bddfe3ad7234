/*
 * Lists the user's submitted questions page by page in a pull-to-refresh list and opens a
 * question's reply thread when tapped. Each getQuestionsByUserId response replaces consultations
 * with the latest page and appends it to consultationCache. Whenever that page is non-empty, a new
 * ConsultationAdapter is set over the whole cache. A header pull clears both lists and restarts at
 * page 1, while a footer pull asks for the next page only while the last page had rows. The right
 * button either switches MainActivity to another tab or reports the feature as unavailable, and
 * the static instance lets the detail screen finish this one.
 */
package com.sellaza.satapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alnonia.mobiledissector.MobileAppTracker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellaza.satapp.R;
import com.sellaza.satapp.adapter.ConsultationAdapter;
import com.sellaza.satapp.bean.ConsulationBean;
import com.sellaza.satapp.net.ApiUrls;
import com.sellaza.satapp.net.RequestBuilder;
import com.sellaza.satapp.net.RequestSender;
import com.sellaza.satapp.util.LoadingDialog;
import com.sellaza.satapp.util.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的咨询
 */
public class MyConsultationActivity extends BaseActivity implements
		OnClickListener {

	private TextView titleView;
	PullToRefreshListView pullListView;
	ListView listView;

	ConsultationAdapter adapter;
	int currentPage = 1;
	/**
	 * Rows per request, sent as pageSize_.
	 */
	private int pageSize = 10;
	/**
	 * Only the latest page; the footer pull checks it to decide whether to ask again.
	 */
	List<ConsulationBean> consultations = new ArrayList<ConsulationBean>();
	List<ConsulationBean> consultationCache = new ArrayList<ConsulationBean>();
	private TextView askButton;
	/**
	 * Set in initView so MyConsultationDetailActivity can finish this screen from its own ask
	 * button.
	 */
	public static MyConsultationActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_consultation);
		initView();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the newest one.
		setIntent(intent);
	}

	private void initView() {
		pageName = "wodezixun";
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("我的咨询");
		askButton = (TextView) findViewById(R.id.right_btn);
		instance = this;
		askButton.setText("提问");
		askButton.setVisibility(View.VISIBLE);
		askButton.setOnClickListener(this);
		pullListView = (PullToRefreshListView) findViewById(R.id.collection_listview);
		pullListView.setMode(Mode.BOTH);
		listView = pullListView.getRefreshableView();
		registerForContextMenu(listView);
		pullListView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (refreshView.isHeaderShown()) {
					currentPage = 1;
					pullListView.setPullLabel("下拉可以刷新");
					pullListView.setReleaseLabel("开始刷新");
					pullListView.setRefreshingLabel("下拉刷新中");
					// Both lists are cleared so the reload starts from page 1 with no earlier rows
					// in the cache.
					consultations.clear();
					consultationCache.clear();
					adapter = null;
					loadConsultations();
				} else if (refreshView.isFooterShown()) {
					currentPage++;
					// Example: a page of 10 then a page of 4 keeps consultations non-empty, so
					// page 3 is requested; if it returns none, the next footer pull only toasts
					// that everything is loaded.
					if (!consultations.isEmpty()) {
						pullListView.setPullLabel("");
						pullListView.setReleaseLabel("");
						pullListView.setRefreshingLabel("没有数据了");
						showToast("没有更多数据了");
						loadConsultations();
					} else {
						LoadingDialog.dismiss(loadingDialog);
						pullListView.onRefreshComplete();
						LoadingDialog.showToast(getApplicationContext(), "已加载全部",
								Toast.LENGTH_SHORT);
					}
				}
			}
		});
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row's own item: after an empty page, consultations is empty while the rows stay.
				ConsulationBean bean = (ConsulationBean) parent.getAdapter().getItem(position);
				// Only entries with sign1 "1" and at least one reply open the detail screen, which
				// receives the bean as the "bean" extra.
				if (bean.getSign1().equals("1") && bean.getReply_count() > 0) {
					Intent intent = new Intent(MyConsultationActivity.this,
							MyConsultationDetailActivity.class);
					intent.putExtra("bean", bean);
					startActivity(intent);
				}
			}
		});
		// Only the first load shows the dialog; pull refreshes rely on the list's own indicator.
		loadingDialog.show();
		loadConsultations();
	}

	/**
	 * Sends whatever currentPage holds; a failed request reaches createErrorListener.
	 */
	final void loadConsultations() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", prefHelper.getString("user_id"));
		params.put("cPage", currentPage + "");
		params.put("pageSize_", pageSize + "");
		RequestSender.send(RequestBuilder.build(
				ApiUrls.buildUrl(app.getServerUrl(),"/appi/getQuestionsByUserId"),
				createSuccessListener(), createErrorListener(), params));
	}

	private Listener<JSONObject> createSuccessListener() {
		return new Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					// code, message and payload must all be present, or the catch toasts the
					// exception message.
					String code = response.getString("code");
					String message = response.getString("message");
					String payload = response.getString("payload");
					JSONObject pobj = new JSONObject(
							payload);
					// Code 0 is success, -1 clears the stored login and closes the screen, and any
					// other code shows the server's message.
					if (code.equals("0")) {
						String questionsJson = pobj.getJSONArray(
								"questionsResultList").toString();
						Type type = new TypeToken<List<ConsulationBean>>() {
						}.getType();
						// Each response replaces consultations, the latest page, and is added to
						// consultationCache, which a new adapter lists whole.
						consultations = new Gson().fromJson(questionsJson, type);
						consultationCache.addAll(consultations);
						// An empty page leaves the current adapter and its rows in place.
						if (consultations != null && consultations.size() != 0) {
							adapter = new ConsultationAdapter(MyConsultationActivity.this,
									consultationCache);
							listView.setAdapter(adapter);
						}
					} else if(code.equals("-1")) {
						LoadingDialog.showToast(MyConsultationActivity.this, "用户名或密码错误",
								Toast.LENGTH_SHORT);
						prefHelper.putString("nick_name","");
						prefHelper.putString("user_id","");
						prefHelper.putString("icons","");
						finish();
					}else {
						LoadingDialog.showToast(MyConsultationActivity.this, message,
								Toast.LENGTH_SHORT);
					}
				} catch (Exception e) {
					e.printStackTrace();
					LoadingDialog.showToast(getApplicationContext(),
							e.getMessage(), Toast.LENGTH_SHORT);
				} finally {
					// Runs on every outcome, so the dialog and spinner end even after a parse
					// failure.
					LoadingDialog.dismiss(loadingDialog);
					pullListView.onRefreshComplete();
				}
			}

		};
	}

	private ErrorListener createErrorListener() {
		return new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LoadingDialog.dismiss(loadingDialog);
				pullListView.onRefreshComplete();
				Toast.makeText(MyConsultationActivity.this,
						getResources().getString(R.string.login_not_online),
						Toast.LENGTH_SHORT).show();
			}

		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_btn:
			// With no stored zx value this counts as open: MainActivity's pager moves to page 3
			// and this screen closes.
			if (prefHelper.getString("zx", "0").equals("0")) {
				MainActivity.instance.viewPager.setCurrentItem(3);
				MainActivity.instance.updateTabState();
				MobileAppTracker.trackEvent("点击提问", this);
				finish();
			} else {
				ToastUtil.show(this, "暂未开通",
						R.drawable.ic_launcher, Toast.LENGTH_SHORT);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Message 0 refreshes the adapter and ends the pull; it needs adapter to be set, and a header
	 * pull leaves it null until a non-empty page returns.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				adapter.notifyDataSetChanged();
				pullListView.onRefreshComplete();
				break;
			}
		}
	};
}
