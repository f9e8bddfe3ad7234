/*
 * Shows the paged news list with a swipeable banner header above it. initViews wires
 * pull-to-refresh in both directions, adds the banner header, attaches NewsAdapter to newsList and
 * calls refresh, which resets to page 1 and sends the banner and news requests. Banner responses
 * rebuild helperList, the dot indicator and the pager; news responses replace or extend the rows
 * in newsList. onActivityResult bumps cached praise counts after a detail screen returns, using
 * selectedIndex for rows and praisePosition and praiseBase for banner items.
 */
package com.sellaza.satapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.alnonia.mobiledissector.MobileAppTracker;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sellaza.satapp.OnItemActionListener;
import com.sellaza.satapp.R;
import com.sellaza.satapp.activity.MainActivity;
import com.sellaza.satapp.activity.NewsDetailsActivity;
import com.sellaza.satapp.activity.SearchNewActivity;
import com.sellaza.satapp.activity.SpecialActivity;
import com.sellaza.satapp.adapter.NewsAdapter;
import com.sellaza.satapp.bean.HelperBean;
import com.sellaza.satapp.bean.NewsBean;
import com.sellaza.satapp.bean.NewssBean;
import com.sellaza.satapp.net.ApiUrls;
import com.sellaza.satapp.net.RequestBuilder;
import com.sellaza.satapp.net.RequestSender;
import com.sellaza.satapp.util.BitmapUtil;
import com.sellaza.satapp.util.LoadingDialog;
import com.sellaza.satapp.util.NetworkUtil;
import com.sellaza.satapp.util.ToastUtil;
import com.sellaza.satapp.view.ClearEditText;
import com.sellaza.satapp.view.MyViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsFragment extends BaseFragment implements OnClickListener,OnItemActionListener {

	/**
	 * 下拉刷新ListView
	 */
	PullToRefreshListView refreshListView;
	/**
	 * 实际的ListView
	 */
	private ListView listView;
	private RelativeLayout searchBar;

	/**
	 * 适配器
	 */
	private NewsAdapter newsAdapter;
	/**
	 * 数据列表
	 */
	List<NewsBean> newsList = new ArrayList<NewsBean>();
	/**
	 * Holds the latest page's items between parsing and appending; handleNewsResponse replaces the
	 * reference on each page.
	 */
	private List<NewsBean> pendingNewsList = new ArrayList<NewsBean>();
	private List<NewsBean> tempNewsList = new ArrayList<NewsBean>();
	
	/**
	 * Reused for each banner item while parsing; after a response it refers to the last item
	 * built.
	 */
	private HelperBean helperBean=null;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageView searchIcon;
	private ImageView backIcon;
	private TextView cancelText;
	private RelativeLayout searchPanel;
	private ClearEditText searchInput;
	private ListView searchResultList;
	Activity hostActivity;
	
	private LinearLayout dotContainer;

	/** ViewPager */
	private MyViewPager bannerPager;
	private BannerPagerAdapter pagerAdapter;
	/**
	 * Shared with every BannerPagerAdapter created in handleBannerResponse; it is cleared and
	 * refilled in place and never reassigned.
	 */
	List<HelperBean> helperList=new ArrayList<HelperBean>();
	private RelativeLayout bannerLayout;
	/**
	 * When request 11 returns, praisePosition is reduced modulo the banner count to pick the item,
	 * and praiseBase + 1 becomes that item's new count.
	 */
	int praisePosition;
	int praiseBase;
	DisplayImageOptions imageOptions;
	TextView bannerTitle;
	
	private ImageView[] dotViews;
	private ImageView logoView;
	private int[] placeholderIds;
	JSONObject response;
	JSONObject backupResponse;
	protected int requestMode;
	/**
	 * Page that handleNewsResponse treats as current: page 1 clears the list before adding.
	 */
	int pageNumber = 1;
	/**
	 * Row index whose praise count is incremented when request 0 returns.
	 */
	int selectedIndex = 0;
	private int category;
	private View fragmentView;
	/**
	 * Parsed news page read by handleNewsResponse; it must be set before that method runs.
	 */
	NewssBean newsPage;
	public static NewsFragment instance;

	public void loadNews(int loadType, int loadPageNumber) {
		// loadBanner at the end of this method overwrites this with 1, so after the call
		// requestMode is 1 whatever loadType was.
		requestMode = loadType;

		// Fixed page size of 10 with type 1 and subject id 0; only the page number varies.
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "1");
		params.put("current_page", loadPageNumber + "");
		params.put("page_size", 10 + "");
		params.put("article_subjectId", "0");
		
		RequestSender.send(RequestBuilder.build(ApiUrls.buildUrl(app.getServerUrl(), ApiUrls.NEWS_LIST),
				createNewsSuccessListener(), createNewsErrorListener(), params));
		// Every news load also re-requests the banner.
		loadBanner();
	}

	/*
	 * 设置广告条的指示标签
	 */
	void updateDotIndicator(int focusPosition) {
		// For i below the length, i % length equals i, so only the dot at focusPosition is
		// focused; e.g. 3 dots and focus 1 make dot 1 focused and dots 0 and 2 normal. Callers
		// must pass a position already reduced to 0..length-1, or no dot is focused, and dotViews
		// must have been built by a banner response first.
		for (int i = 0; i < dotViews.length; i++) {
			if (i % dotViews.length == focusPosition) {
				dotViews[i].setBackgroundResource(R.drawable.dot_focused);
			} else {
				dotViews[i].setBackgroundResource(R.drawable.dot_normal);
			}
		}
	}

	public static void hideKeyboard(View target) {
		final InputMethodManager imm = (InputMethodManager) target.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);

		// Hides the keyboard through the window token of the given view, and only when the input
		// method manager reports itself active.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(target.getApplicationWindowToken(), 0);
		}
	}

	/**
	 * 处理返回数据
	 * 
	 * @param response
	 */

	private void handleBannerResponse(JSONObject response) {

		// A fresh adapter over the shared helperList is made on each response, but it is attached
		// to the pager only for code 0 with items and for code 10000; other codes leave the
		// previous adapter in place.
		this.pagerAdapter = new BannerPagerAdapter(this, this.helperList);

		// Code 0 with a non-empty items array rebuilds everything; code 0 with an empty or missing
		// array only clears helperList, leaving the old dots and adapter.
		if (response.optInt("code", -1) == 0) {
			if (this.helperList != null) {
				this.helperList.clear();
			}
			JSONArray helperJSONArray = response.optJSONArray("items");

			if (helperJSONArray != null && helperJSONArray.length() != 0) {
				for (int i = 0; i < helperJSONArray.length(); ++i) {
					JSONObject currentObject = null;
					try {
						// opt gives null for a missing index and a non-object element fails the
						// cast; either way currentObject stays null and that element is skipped.
						currentObject = (JSONObject) helperJSONArray.opt(i);
					} catch (Exception e) {
						e.printStackTrace();
					}

					helperBean = new HelperBean();
					if (currentObject != null) {
						helperBean.setArticle_id(currentObject.optString("article_id"));
						helperBean.setPraiseCount(currentObject.optString("article_prisecount"));
						helperBean.setUrl(currentObject.optString("article_url"));
						// Image paths are relative: the server base URL built with an empty path
						// is prefixed to logo_url.
						helperBean.setImage_url(ApiUrls.buildUrl(app.getServerUrl(), "")
								+ currentObject.optString("logo_url"));
						helperBean.setArticleTitle(currentObject.optString("banner_title"));
						helperBean.setCtime(currentObject.optString("article_date"));
						helperBean.setArticle_type(currentObject.optString("article_type"));
						this.helperList.add(helperBean);

					}
				}

				// One dot per item actually added, so skipped elements get no dot.
				this.dotViews = new ImageView[this.helperList.size()];

				this.dotContainer.removeAllViews();

				for (int i = 0; i < this.dotViews.length; ++i) {
					ImageView dotView = new ImageView(getActivity());
					this.dotViews[i] = dotView;
					if (i == 0) {
						this.dotViews[i].setBackgroundResource(R.drawable.dot_focused);
					} else {
						this.dotViews[i].setBackgroundResource(R.drawable.dot_normal);
					}
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					// These margins are in pixels, not dp.
					layoutParams.leftMargin = 5;
					layoutParams.rightMargin = 5;

					this.dotContainer.addView(dotView, layoutParams);
				}

				this.bannerLayout.setVisibility(View.VISIBLE);
				bannerTitle = (TextView) this.fragmentView.findViewById(R.id.fragment_news_pagerText);
				// The title starts on item 0, matching the focused first dot.
				bannerTitle.setText(this.helperList.get(0).getArticleTitle());
				
				
				bannerPager.setAdapter(pagerAdapter);
				bannerPager.setOnPageChangeListener(new BannerPageChangeListener(this));
				// Starts far from position 0 at a multiple of the count, which maps back to item
				// 0; e.g. 4 items give position 400, and 400 % 4 = 0, consistent with the title
				// and dot set above.
				bannerPager.setCurrentItem(100 * helperList.size());
				
				this.bannerPager.setBackgroundResource(android.R.color.transparent);
			}
		} else if (response.optInt("code", -1) == 10000) {
			this.bannerLayout.setVisibility(View.GONE);
			bannerPager.setAdapter(pagerAdapter);
			this.pagerAdapter.notifyDataSetChanged();
			this.bannerPager.setBackgroundResource(this.placeholderIds[0]);
		}

	}

	/**
	 * 初始化视图
	 * 
	 * @param view
	 */
	private void initViews(View view) {
		instance = this;
		progressDialog = LoadingDialog.create(getActivity(), "");

		this.refreshListView = (PullToRefreshListView) view.findViewById(R.id.fragment_my_collection_list);
		// Mode.BOTH allows both pulling down and pulling up; what each direction loads is decided
		// in NewsRefreshListener, which receives this fragment.
		refreshListView.setMode(Mode.BOTH);
		this.listView = refreshListView.getRefreshableView();

		this.registerForContextMenu(listView);
		refreshListView.setOnItemClickListener(new NewsItemClickListener(this));
		
		refreshListView.setOnRefreshListener(new NewsRefreshListener(this));

		logoView = (ImageView) view.findViewById(R.id.header_bar_logo);
		searchIcon = (ImageView) view.findViewById(R.id.header_bar_search);
		backIcon = (ImageView) view.findViewById(R.id.header_bar_back);
		cancelText = (TextView) view.findViewById(R.id.header_bar_cancel_text);
		searchBar = (RelativeLayout) view.findViewById(R.id.header_bar_back_layout);
		searchPanel = (RelativeLayout) view.findViewById(R.id.header_bar_search_panel);
		searchInput = (ClearEditText) view.findViewById(R.id.header_bar_search_input);
		searchResultList = (ListView) view.findViewById(R.id.fragment_news_search_result_list);

		searchBar.setOnClickListener(this);
		searchIcon.setOnClickListener(this);
		cancelText.setOnClickListener(this);

		View layout=LayoutInflater.from(getActivity()).inflate(R.layout.fragment_news_pager, null);
		// The header is added before setAdapter below; on older Android versions ListView rejects
		// addHeaderView once an adapter is set.
		listView.addHeaderView(layout);
		dotContainer = (LinearLayout) layout.findViewById(R.id.fragment_news_pointer_container);
		// 广告数据
		this.bannerLayout = (RelativeLayout) layout.findViewById(R.id.fragment_news_pager_layout);
		this.bannerLayout.setVisibility(View.GONE);
		
		// 广告层
		this.bannerPager = (MyViewPager) layout.findViewById(R.id.fragment_news_pager);
		this.bannerPager.setScanScroll(true);

		// The adapter wraps newsList itself, so handleNewsResponse only has to change that list
		// and call notifyDataSetChanged.
		this.newsAdapter = new NewsAdapter(getActivity(), newsList, this, app.getServerUrl(), category);
		listView.setAdapter(newsAdapter);

		this.placeholderIds = new int[] { R.drawable.news_banner };
		// This placeholder stays as the pager background until a banner response with items makes
		// it transparent.
		this.bannerPager.setBackgroundResource(this.placeholderIds[0]);

		// The same banner drawable covers loading, an empty URL and failure; images are cached
		// both in memory and on disk.
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.decodingOptions(BitmapUtil.getDecodingOptions()).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.showImageForEmptyUri(R.drawable.news_banner).showImageOnFail(R.drawable.news_banner)
				.showImageOnLoading(R.drawable.news_banner).build();

		// Starts the first load inside onCreateView, so progressDialog and every view above must
		// already exist.
		refresh();
	}

	/**
	 * 展示广告
	 */
	private Listener<JSONObject> createBannerSuccessListener() {
		return new Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				handleBannerResponse(response);
			}
		};
	}

	/**
	 * 新闻列表请求成功监听
	 */
	private Listener<JSONObject> createNewsSuccessListener() {
		return new NewsResponseListener(this);
	}

	final void handleNewsResponse() {
		// Page 1 replaces the list and later pages append; e.g. page 1 with 10 items followed by
		// page 2 with 10 gives 20 rows.
		if (pageNumber == 1) {
			newsList.clear();
		}

		if (newsPage.getItems() != null) {
			// Empties the previous page's list before the reference is replaced; its items were
			// already copied into newsList by addAll.
			pendingNewsList.clear();
			pendingNewsList = newsPage.getItems();

			for (NewsBean item : pendingNewsList) {
				// Every incoming item is marked unread ("0"), whatever the server sent.
				item.setIs_read("0");
			}

			newsList.addAll(pendingNewsList);
			newsAdapter.notifyDataSetChanged();

			// An empty page still notifies the adapter, then shows the no-more-data toast.
			if (pendingNewsList.size() == 0) {
				LoadingDialog.showToast(getActivity(), "没有更多数据", Toast.LENGTH_LONG);
			}

			refreshListView.onRefreshComplete();
		} else {
			// With no item list the refresh animation ends without touching newsList.
			refreshListView.onRefreshComplete();
		}
	}

	/**
	 * Shared by the news and banner requests, so a failed banner request also ends the
	 * pull-to-refresh animation and takes the loading dialog down.
	 */
	private ErrorListener createNewsErrorListener() {
		return new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				progressDialog.dismiss();
				refreshListView.onRefreshComplete();
			}
		};
	}
	

	public void refresh() {
		// Without a network nothing is requested and pageNumber keeps its previous value.
		if (NetworkUtil.isNetworkAvailable(getActivity())) {
			pageNumber = 1;
			progressDialog.show();

			// Because loadNews calls loadBanner again, one refresh sends two banner requests and
			// one request for news page 1.
			loadBanner();
			loadNews(0, 1);

		} else {
			ToastUtil.show(getActivity(), getResources().getString(R.string.message_network_unavailable),
					R.drawable.crossicon);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		

		// Request and result code 1 restore the normal header and list exactly as the cancel
		// button does, and show the main tab bar again.
		if (requestCode == 1 && resultCode == 1) {
			cancelText.setVisibility(View.GONE);
			searchIcon.setVisibility(View.VISIBLE);
			searchBar.setVisibility(View.VISIBLE);
			backIcon.setVisibility(View.VISIBLE);
			searchPanel.setVisibility(View.GONE);
			searchInput.setText("");
			searchResultList.setVisibility(View.GONE);
			refreshListView.setVisibility(View.VISIBLE);
			hideKeyboard(searchInput);
			MainActivity.instance.tabBar.setVisibility(View.VISIBLE);
		}

		// Only a row open (request 0) sets selectedIndex; a banner open (11) is counted below.
		if (requestCode == 0 && NewsDetailsActivity.instance != null && NewsDetailsActivity.instance.loaded) {
			// Adds one to the row's praise count string, e.g. "12" becomes "13"; a non-numeric
			// count makes Integer.parseInt throw.
			newsList.get(selectedIndex).setArticle_prisecount(Integer.parseInt(newsList.get(selectedIndex).getArticle_prisecount()) + 1 + "");
			newsAdapter.notifyDataSetChanged();
		}
		// 重置点赞数
		if (requestCode == 11) {
			if (NewsDetailsActivity.instance != null && NewsDetailsActivity.instance.ready) {
				// e.g. praisePosition 401 with 4 items updates item 1; the new count is praiseBase
				// + 1, not the item's stored count plus one.
				helperList.get(praisePosition % helperList.size()).setPraiseCount(String.valueOf(praiseBase + 1));
			}
			// The adapter is notified even when the detail screen was not ready.
			this.pagerAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		this.hostActivity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_bar_back_layout:
			// Opening or closing the side menu is handled by MainActivity through its static
			// instance.
			MainActivity.instance.toggleMenu();
			break;
		case R.id.header_bar_search:
			// Search runs in a separate activity; the in-place search panel views are only reset
			// by the cancel branch below and by onActivityResult.
			startActivity(new Intent(getActivity(), SearchNewActivity.class));
			getActivity().overridePendingTransition(R.anim.scale_in_from_middle_infos, R.anim.scale_out_to_middle_infos);
			MobileAppTracker.trackEvent("点击税闻搜索", getActivity());
			break;
		case R.id.header_bar_cancel_text:
			// Same reset as request 1 in onActivityResult; keep the two in step when changing the
			// search UI.
			cancelText.setVisibility(View.GONE);
			searchIcon.setVisibility(View.VISIBLE);
			searchBar.setVisibility(View.VISIBLE);
			backIcon.setVisibility(View.VISIBLE);
			searchPanel.setVisibility(View.GONE);
			searchInput.setText("");
			searchResultList.setVisibility(View.GONE);
			refreshListView.setVisibility(View.VISIBLE);
			hideKeyboard(v);
			MainActivity.instance.tabBar.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.fragment_news, container, false);
		initViews(fragmentView);
		return fragmentView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void loadBanner() {
		requestMode = 1;

		Map<String, String> params = new HashMap<String, String>();
		// Sends no parameters; a successful response goes to handleBannerResponse.
		RequestSender.send(RequestBuilder.build(ApiUrls.buildUrl(app.getServerUrl(), ApiUrls.BANNER),
				createBannerSuccessListener(), createNewsErrorListener(), params));
	}

	@Override
	public void onItemAction(View view, String action, int position, int requestCode) {
		// Only the "zt" action is handled, opening SpecialActivity with the row's subject id;
		// other actions and requestCode are ignored, and position must be a valid index into
		// newsList.
		if (action.equals("zt")) {
			
			if (ToastUtil.isFastDoubleClick()) {
				return;
			}
			Intent intent = new Intent(getActivity(), SpecialActivity.class);
			intent.putExtra("subid", newsList.get(position).getArticle_subjectId());
			startActivity(intent);
		}
		
	}
}
