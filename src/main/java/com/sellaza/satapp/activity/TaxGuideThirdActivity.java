/*
 * Shows a pull-to-refresh list of articles under the title of the HelperBean passed in the
 * "helperBean" extra. initViews reads that extra, creates empty allNews and pendingNews lists and
 * lets the list be pulled in both directions. When the network is up, it shows the loading dialog
 * and starts a GuideLoadTask on a new thread; otherwise a toast asks the user to check the
 * network. Volley replies go to the listener objects built by createSuccessListener and
 * createErrorListener, each bound to this activity.
 */
package com.sellaza.satapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellaza.satapp.R;
import com.sellaza.satapp.adapter.ArticleAdapter;
import com.sellaza.satapp.bean.HelperBean;
import com.sellaza.satapp.bean.NewsBean;
import com.sellaza.satapp.util.NetworkUtil;
import com.sellaza.satapp.util.PreferenceHelper;
import com.sellaza.satapp.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 办税指南第3页
 */
public class TaxGuideThirdActivity extends BaseActivity {
	/** 标题 */
	private TextView titleText;
	/** 列表 */
	public ListView listView;
	/**
	 * 文章列表
	 */
	List<NewsBean> allNews;

	List<NewsBean> pendingNews;
	/** 上拉或者下拉刷新的view, 内部封装了listview的一个view */
	PullToRefreshListView refreshList;

	/** adapter */
	ArticleAdapter adapter;
	/** 保存一些用户偏好设置 */
	private PreferenceHelper settings;

	private int lastPosition = 0;

	/**
	 * 第几页
	 */
	int page = 1;

	/**
	 * 通过Intent传入的条目
	 */
	HelperBean helperBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.article_list);
		initViews();

	}

	/**
	 * 初始化控件和变量
	 */
	public void initViews() {
		settings = PreferenceHelper.getInstance(getApplicationContext());
		// The caller must put a HelperBean under "helperBean"; its article title is read on the
		// very next lines.
		helperBean = (HelperBean) getIntent().getSerializableExtra("helperBean");
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText(helperBean.getArticleTitle());
		allNews = new ArrayList<NewsBean>();
		pendingNews = new ArrayList<NewsBean>();
		refreshList = (PullToRefreshListView) findViewById(R.id.postList);
		// 刷新模式：上拉下拉
		refreshList.setMode(PullToRefreshBase.Mode.BOTH);
		// 实际的ListView对象
		listView = refreshList.getRefreshableView();
		registerForContextMenu(listView);
		// The refresh listener gets this activity, so pulls from either end are reported to it.
		refreshList.setOnRefreshListener(new GuideRefreshListener(this));
		if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			loadingDialog.show();
			// Loading runs off the UI thread; the dialog shown just before is what the user sees
			// until a reply arrives.
			new Thread(new GuideLoadTask(this)).start();
		} else {
			ToastUtil.show(this, "请检查网络", R.drawable.center_ico_wifi, Toast.LENGTH_SHORT);
		}

	}

	@Override
	public void back(View v) {
		closeActivity();
	};

	/**
	 * Package-private factories that let the helper classes build Volley callbacks tied to this
	 * activity; each call returns a new listener.
	 */
	final Response.Listener<JSONObject> createSuccessListener() {
		return new GuideSuccessListener(this);
	}

	final Response.ErrorListener createErrorListener() {
		return new GuideErrorListener(this);
	}

}
