/*
 * Shows one pull-to-refresh list that holds either paged laws for a chosen category or paged
 * explanations, with a keyword search over either kind. Each load or search method sets
 * requestType and sends a Volley request. The shared lawsListener decodes the response by the
 * requestType current when it arrives and hands it to showLaws or showExplains. pageNumber drives
 * paging: page 1 replaces the list and its adapter, and later pages append. Category tabs and a
 * popup grid are built from a separate classify response, and picking a category reloads laws. The
 * first laws and explanations lists shown are kept so that cancelling a search restores them
 * without a request.
 */
package com.sellaza.satapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellaza.satapp.OnItemActionListener;
import com.sellaza.satapp.R;
import com.sellaza.satapp.activity.LawsAndRegulationsDetailsActivity;
import com.sellaza.satapp.activity.MainActivity;
import com.sellaza.satapp.activity.WebDetailActivity;
import com.sellaza.satapp.adapter.ClassifyAdapter;
import com.sellaza.satapp.adapter.ExplainsAdapter;
import com.sellaza.satapp.adapter.LawsAdapter;
import com.sellaza.satapp.bean.ExplainBean;
import com.sellaza.satapp.bean.ExplainsBean;
import com.sellaza.satapp.bean.LawClassifyBean;
import com.sellaza.satapp.bean.LawClassifysBean;
import com.sellaza.satapp.bean.LawsAndRegulationsBean;
import com.sellaza.satapp.bean.LawsAndRegulationssBean;
import com.sellaza.satapp.net.ApiUrls;
import com.sellaza.satapp.net.RequestBuilder;
import com.sellaza.satapp.net.RequestSender;
import com.sellaza.satapp.util.AnimationUtil;
import com.sellaza.satapp.util.JsonUtils;
import com.sellaza.satapp.util.LoadingDialog;
import com.sellaza.satapp.util.NetworkUtil;
import com.sellaza.satapp.util.ToastUtil;
import com.sellaza.satapp.view.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Listens for its own header clicks, and receives category picks from ClassifyAdapter through
 * onItemAction.
 */
public class TreatyFragment extends BaseFragment implements OnClickListener,
		OnItemActionListener {
	PullToRefreshListView pullToRefreshList;
	private GridView classifyGrid;
	private HorizontalScrollView tabScroll;
	ClassifyAdapter classifyAdapter;
	TextView leftTabLabel;
	TextView rightTabLabel;
	private ImageView anchorView;
	/**
	 * Display width in pixels, read in onCreateView before initViews runs; tab widths and tab
	 * scroll steps are derived from it.
	 */
	int screenWidth;
	// 选择过的Item的Index
	public int selectedIndex;
	/**
	 * Picks what the keyboard's search key runs and what cancel restores: laws (type 4) when true,
	 * explanations (type 3) when false.
	 */
	boolean searchActive = true;

	LinearLayout classifyTabs;
	// 展开条更多
	ImageView expandIcon;
	ImageView tabIcon;
	PopupWindow classifyPopup;
	// 过滤条
	RelativeLayout filterBar;
	// 当前请求的方式
	// 0为法律列表请求的类型编号
	// 1为法律解释列表的类型编号
	// 3为关键字搜索解释列表的类型编号
	// 4为关键字搜索法律列表的类型编号
	protected int requestType = 0;
	int lastPosition = 0;
	// 当前类型的编号
	protected String classifyId = "0";
	/**
	 * One-based page sent as current_page; 1 makes the response replace the list, and higher
	 * values append to it.
	 */
	protected int pageNumber = 1;
	/**
	 * Set in onAttach and used for adapters, new views and network checks.
	 */
	Context context;
	// 显示法律列表的Adapter
	protected LawsAdapter lawsAdapter;

	List<LawsAndRegulationsBean> lawsList;
	LawsAndRegulationssBean lawsPage;
	private List<LawsAndRegulationsBean> pageLaws;
	// 显示解释列表的Adapter
	ExplainsAdapter explainsAdapter;

	List<ExplainBean> explainsList = new ArrayList<ExplainBean>();
	ExplainsBean explainsPage;
	private List<ExplainBean> explainItems;
	/**
	 * Category list whose indexes line up with the children of classifyTabs and the grid
	 * positions, which onItemAction relies on.
	 */
	List<LawClassifyBean> classifyList = new ArrayList<LawClassifyBean>();
	LawClassifysBean lawClassifysPage;
	private ListView listView;
	public static TreatyFragment instance;

	private TextView cancelButton;
	private RelativeLayout scrollLeftLayout;
	private RelativeLayout scrollRightLayout;
	private RelativeLayout menuLayout;
	private View rootView;
	ClearEditText searchEdit;
	private ImageView searchButton;
	private ImageView searchIcon;
	RelativeLayout searchBar;
	/**
	 * Trimmed keyword of the current search, reused by later pulls of types 3 and 4; empty when no
	 * search is running.
	 */
	private String searchContent = "";
	/**
	 * Hides the soft keyboard of v's window, but only when the input method reports itself active.
	 */
	public static void hideKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		}
	}

	/**
	 * Copy of lawsList taken on the first showLaws run with requestType 0; cancel restores it, and
	 * it is not refilled afterwards.
	 */
	private List<LawsAndRegulationsBean> allLaws = new ArrayList<LawsAndRegulationsBean>();
	private List<ExplainBean> allExplains = new ArrayList<ExplainBean>();
	/**
	 * True while the search bar is open; set by the search button and cleared by cancel.
	 */
	boolean searchFlag = false;
	/**
	 * Made visible only when cancel restores an empty list.
	 */
	TextView emptyView;

	/**
	 * Creates the list state, wires the header, tab strip, list and search box, then requests the
	 * first laws page (category "0", page 1) and the categories.
	 */
	private void initViews(View view) {
		// Shown by the two search methods and dismissed by either response listener.
		progressDialog = LoadingDialog.create(getActivity(), "");
		lawsList = new ArrayList<LawsAndRegulationsBean>();
		pageLaws = new ArrayList<LawsAndRegulationsBean>();
		explainsList = new ArrayList<ExplainBean>();
		explainItems = new ArrayList<ExplainBean>();

		emptyView = (TextView) view.findViewById(R.id.tv_empty);
		searchIcon = (ImageView) view.findViewById(R.id.search_icon);
		searchIcon.setVisibility(View.VISIBLE);
		tabIcon = (ImageView) view.findViewById(R.id.img_bread_icon);
		menuLayout = (RelativeLayout) view.findViewById(R.id.menu);
		menuLayout.setOnClickListener(this);
		// Copies tabIcon's params with zero margins and sets the width to half the screen;
		// screenWidth must already be set or the width is 0.
		ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
				tabIcon.getLayoutParams());
		params.setMargins(0, 0, 0, 0);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				params);
		layoutParams.width = screenWidth / 2;
		tabIcon.setLayoutParams(layoutParams);

		scrollLeftLayout = (RelativeLayout) view
				.findViewById(R.id.scroll_layout_left);
		classifyTabs = (LinearLayout) view.findViewById(R.id.classify_tabs);
		scrollRightLayout = (RelativeLayout) view
				.findViewById(R.id.scroll_layout_right);
		leftTabLabel = (TextView) view.findViewById(R.id.scroll_left);
		tabScroll = (HorizontalScrollView) view
				.findViewById(R.id.classify_scroll);
		rightTabLabel = (TextView) view.findViewById(R.id.scroll_right);

		anchorView = (ImageView) view.findViewById(R.id.ic_anchor);
		expandIcon = (ImageView) view.findViewById(R.id.ic_expand);
		scrollLeftLayout.setOnClickListener(new TabScrollListener());
		scrollRightLayout.setOnClickListener(new TabScrollListener());
		expandIcon.setOnClickListener(this);
		pullToRefreshList = (PullToRefreshListView) view
				.findViewById(R.id.pull_refresh_list);
		// BOTH enables pull-down to reload page 1 and pull-up to fetch the next page.
		pullToRefreshList.setMode(Mode.BOTH);
		listView = pullToRefreshList.getRefreshableView();

		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {
				// Types 1 and 3 show explanations. The laws list and the law search look up the
				// tapped row in lawsList; the list's header row comes first, so row 1 is index 0.
				if (requestType != 1 && requestType != 3) {
					LawsAndRegulationsBean item = lawsList.get(index - 1);
					Intent intent = new Intent(context,
							LawsAndRegulationsDetailsActivity.class);
					intent.putExtra("lawsBean", item);
					intent.putExtra("intoType", 2);
					intent.putExtra("keyword", searchContent);

					startActivity(intent);

				} else {
					ExplainBean item = explainsList.get(index - 1);
					Intent intent = new Intent(context,
							WebDetailActivity.class);
					intent.putExtra("data", item);
					intent.putExtra("type", "2");
					intent.putExtra("name", item.getExplain_title());
					intent.putExtra("url", item.getExplain_url());

					startActivity(intent);
				}
			}
		});
		registerForContextMenu(listView);

		// Both directions re-send the request for the current requestType; a type with no case
		// sends nothing.
		pullToRefreshList.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Back to page 1, so the response replaces the list and builds a new adapter.
				pageNumber = 1;
				switch (requestType) {
				case 0:
					loadLaws();
					break;
				case 1:
					loadExplains();
					break;
				case 3:
					searchExplains(searchContent);
					break;
				case 4:
					searchLaws(searchContent);
					break;
				}

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Advanced before sending so the show methods see the new page; e.g. with page 2
				// shown, a pull-up asks for 3, and a failure steps it back to 2.
				pageNumber += 1;
				switch (requestType) {
				case 0:
					loadLaws();
					break;
				case 1:
					loadExplains();
					break;
				case 3:
					searchExplains(searchContent);
					break;
				case 4:
					searchLaws(searchContent);
					break;
				}
			}

		});

		filterBar = (RelativeLayout) view.findViewById(R.id.filter_bar);
		searchBar = (RelativeLayout) view.findViewById(R.id.searchbar);
		searchEdit = (ClearEditText) view.findViewById(R.id.et_search);
		searchEdit.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Read on every editor action, so searchContent follows the box even for actions
				// that return false.
				searchContent = searchEdit.getText().toString().trim();
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {// 判断是否是“SEARCH”键
					if (!"".equals(searchContent)) {
						// The keyword goes into the existing adapter right away; page 1 of the
						// results also builds a new adapter with searchContent.
						if (searchActive) {
							if (lawsAdapter != null) {
								lawsAdapter.keyword = searchContent;
							}
							// Page 1 makes the search results replace whatever list is showing.
							requestType = 4;
							pageNumber = 1;
							searchLaws(searchContent);
						} else {

							if (explainsAdapter != null) {
								explainsAdapter.keyword = searchContent;
							}
							requestType = 3;
							pageNumber = 1;
							searchExplains(searchContent);
						}

					} else {
						// An empty keyword sends no request, but the search action is still
						// consumed.
						ToastUtil.show(getActivity(), "您还没有输入关键字",
								R.drawable.smile, Toast.LENGTH_SHORT);
					}

					return true;
				}
				return false;
			}
		});
		searchButton = (ImageView) view.findViewById(R.id.iv_search_handler);
		cancelButton = (TextView) view.findViewById(R.id.cancel_bt);
		searchButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		// Both requests start at once; their responses may arrive in either order.
		loadLaws();
		loadClassifies();
	}

	/**
	 * 左右滚动分类标签栏
	 */
	class TabScrollListener implements OnClickListener {
		/**
		 * Each tap scrolls the strip by half the screen, i.e. one and a half tabs, since each tab
		 * is a third of the screen wide.
		 */
		@Override
		public void onClick(View v) {
			if (v == scrollLeftLayout) {
				tabScroll.smoothScrollBy(-screenWidth / 2, 0);
			} else {
				tabScroll.smoothScrollBy(screenWidth / 2, 0);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Message 0 reloads laws when requestType is 0 and explanations otherwise, keeping pageNumber;
	 * other message codes are ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (requestType == 0) {
					loadLaws();
				} else {
					loadExplains();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Used by all four list requests. The response is routed by requestType at arrival, so that
	 * type must still match the request that was sent. An error of 0 means success, and data holds
	 * the page JSON.
	 */
	private Listener<JSONObject> lawsListener() {

		return new Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// Dismissed on every response, including requests that did not show it.
				progressDialog.dismiss();
				int error = response.optInt("error");
				if (error == 0) {
					String data = response.optString("data");

					switch (requestType) {
					case 4:
						lawsPage = JsonUtils.getLaws(data);
						showLaws();
						break;
					case 0:
						lawsPage = JsonUtils.getLaws(data);
						showLaws();
						break;
					case 3:
						explainsPage = JsonUtils.getExplains(data);
						showExplains();
						break;
					case 1:
						explainsPage = JsonUtils.getExplains(data);
						showExplains();
						break;
					default:
						break;
					}

				} else {
					ToastUtil.show(getActivity(), "请求失败",
							R.drawable.error_icon, Toast.LENGTH_SHORT);
					// Ends the pull and undoes a next-page step, as for a network failure.
					endFailedPull();
				}
			}

		};
	}

	private Listener<JSONObject> classifyListener() {
		return new Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				// Only a successful response changes anything; otherwise classifyList stays empty
				// and the expand button requests it again.
				int error = jsonObject.optInt("error");
				if (error == 0) {
					String data = jsonObject.optString("data");
					lawClassifysPage = JsonUtils.getClassifys(data);

					// Items are appended, and one tab is added per item below, so list and tabs
					// stay aligned.
					classifyList.addAll(lawClassifysPage.getItems());
					classifyAdapter = new ClassifyAdapter(context,
							classifyList, TreatyFragment.this);

					// 每个标签选项的宽度
					int tabWidth = screenWidth / 3;
					// Tabs are a third of the screen wide, e.g. 360 pixels on a 1080-pixel screen,
					// so three fit across.
					for (int i = 0; i < classifyList.size(); i++) {
						TextView tab = new TextView(context);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								tabWidth,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						tab.setLayoutParams(params);
						tab.setGravity(Gravity.CENTER);
						// getDimension gives pixels and setTextSize takes sp, so dividing by
						// density converts back, e.g. 48 px at density 3 gives 16.
						tab.setTextSize(context.getResources().getDimension(
								R.dimen.law_classifies_go_on_process_text_size)
								/ context.getResources().getDisplayMetrics().density);
						LawClassifyBean classify = classifyList.get(i);
						tab.setText(classify.getClassify_name());
						// The first tab starts selected in bold blue; all others are plain grey.
						if (i == 0) {
							selectedIndex = 0;
							tab.getPaint().setFakeBoldText(true);
							tab.setTextColor(getResources().getColor(
									R.color.color_10a7f2));

						} else {
							tab.getPaint().setFakeBoldText(false);
							tab.setTextColor(getResources().getColor(
									R.color.color_666666));
						}
						classifyTabs.addView(tab);
					}
				}
			}
		};
	}

	/**
	 * Shared by all requests, including the classify one, so any failure also dismisses the dialog
	 * and ends a running pull.
	 */
	private ErrorListener errorListener() {
		return new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				progressDialog.dismiss();
				endFailedPull();
			}
		};
	}

	/** A failed pull stops its spinner; a next page that failed is asked for again by the next pull-up. */
	final void endFailedPull() {
		// A failure outside a pull, or while on page 1, leaves pageNumber as it is.
		if (pullToRefreshList.isRefreshing() && pageNumber > 1) {
			pageNumber -= 1;
		}
		pullToRefreshList.onRefreshComplete();
	}

	/**
	 * 显示法律列表
	 */
	final void showLaws() {
		// 判断如果是刷新法律列表
		if (pageNumber == 1) {
			lawsList.clear();
		}

		// Clearing empties only the previous page's item list; lawsList already holds its own
		// references to those beans through addAll.
		pageLaws.clear();
		pageLaws = lawsPage.getItems();

		this.lawsList.addAll(pageLaws);

		if (pageNumber == 1) {
			// Page 1 gets a new adapter carrying the current keyword; later pages only notify the
			// adapter built for page 1, which wraps the same lawsList.
			lawsAdapter = new LawsAdapter(context, lawsList, searchContent);

			listView.setAdapter(lawsAdapter);
		} else {
			lawsAdapter.notifyDataSetChanged();
		}

		pullToRefreshList.onRefreshComplete();
		// 如果是法律列表，且没有加载过，则将当前的法律列表添加到allLaws中
		if (requestType == 0 && !lawsLoaded) {
			// lawsLoaded makes this a one-time copy.
			allLaws.addAll(lawsList);
			lawsLoaded = true;
		}
	}

	/**
	 * Each is set once its snapshot is taken and is never cleared in this class.
	 */
	private boolean lawsLoaded;
	private boolean explainsLoaded;

	/**
	 * 显示解释列表
	 */
	final void showExplains() {
		// 判断如果是刷新解释列表
		if (pageNumber == 1) {
			this.explainsList.clear();
		}
		// Same as showLaws: only the previous page's item list is emptied.
		explainItems.clear();
		explainItems = explainsPage.getItems();

		this.explainsList.addAll(explainItems);

		if (pageNumber == 1) {
			// Page 1 gets a fresh adapter; later pages notify the one built for page 1.
			explainsAdapter = new ExplainsAdapter(context,
					this.explainsList, searchContent);
			listView.setAdapter(explainsAdapter);
		} else {
			explainsAdapter.notifyDataSetChanged();
		}

		pullToRefreshList.onRefreshComplete();
		// The first explanations list shown for type 1 is kept so cancel can restore it.
		if (requestType == 1 && !explainsLoaded) {
			allExplains.addAll(explainsList);
			explainsLoaded = true;
		}
	}

	/**
	 * 加载法律列表
	 */
	public void loadLaws() {
		// Sets type 0 before sending so the response goes to showLaws; unlike the searches, no
		// dialog is shown.
		requestType = 0;
		if (NetworkUtil.isNetworkAvailable(context)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("law_classify_id", classifyId);
			params.put("page_size", "10");
			// Page size is fixed at 10; current_page carries pageNumber as text.
			params.put("current_page", "" + pageNumber);
			RequestSender.send(RequestBuilder.build(
					ApiUrls.buildUrl(app.getServerUrl(), "/appi/get_law_list"),
					lawsListener(), errorListener(), params));
		} else {
			// Offline, a toast is shown and endFailedPull stops any pull and undoes a next-page
			// step.
			ToastUtil.show(getActivity(), "请检查网络", R.drawable.network,
					Toast.LENGTH_SHORT);
			endFailedPull();
		}
	}

	/**
	 * Runs before onCreateView, so context is ready for screenWidth and initViews.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	@Override
	public void onItemAction(View view, String action, int position, int tabIndex) {
		// Handles only "select": closes the popup, stores the category id and index, highlights
		// that tab, greys the others, scrolls the strip, then reloads laws from page 1.
		if (action.equals("select")) {
			classifyPopup.dismiss();
			classifyId = classifyList.get(position).getLaw_classify_id();
			selectedIndex = position;
			TextView selected = (TextView) classifyTabs.getChildAt(position);
			selected.getPaint().setFakeBoldText(true);
			selected.setTextColor(getResources().getColor(R.color.color_10a7f2));

			classifyId = classifyList.get(position).getLaw_classify_id();
			pageNumber = 1;
			int count = classifyTabs.getChildCount();
			for (int i = 0; i < count; i++) {
				if (position != i) {
					TextView other = (TextView) classifyTabs.getChildAt(i);
					other.getPaint().setFakeBoldText(false);
					other.setTextColor(getResources().getColor(
							R.color.color_666666));
				}
			}
			// The tab's x position in the window is used as the strip's scroll target.
			int[] location = new int[2];
			selected.getLocationInWindow(location);
			tabScroll.smoothScrollTo(location[0], 0);
			pageNumber = 1;
			// loadLaws also sets requestType back to 0, so a category pick ends list paging for
			// any search type.
			loadLaws();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.menu:

			MainActivity.instance.toggleMenu();
			break;
		case R.id.ic_expand:
			// With categories loaded the popup opens; otherwise they are requested again.
			if (classifyList.size() > 0) {
				showClassifyPopup(anchorView);
			} else {
				loadClassifies();
			}
			// Turns the icon from 0 to 45 degrees; the popup's dismiss listener turns it back.
			RotateAnimation ra = AnimationUtil.rotate(0.0f, 45.0f);
			expandIcon.startAnimation(ra);
			ra.startNow();
			break;
		case R.id.iv_search_handler:

			// Opening search hides the header buttons and filter bar and shows the bar and cancel;
			// no request is sent until the search key is pressed.
			searchButton.setVisibility(View.GONE);
			menuLayout.setVisibility(View.GONE);

			cancelButton.setVisibility(View.VISIBLE);
			searchBar.setVisibility(View.VISIBLE);
			searchIcon.setVisibility(View.GONE);
			cancelButton.setText("取消");
			searchFlag = true;
			// 设置filterBar不可见
			filterBar.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			// 将焦点切换到EditText上
			searchEdit.setFocusable(true);
			searchEdit.setFocusableInTouchMode(true);
			searchEdit.requestFocus();
			((InputMethodManager) searchEdit.getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE)).showSoftInput(searchEdit,
					0);

			break;

		case R.id.cancel_bt:
			// Cancel restores the header and clears the box; the list is restored only if a search
			// result (type 4 or 3) is showing.
			cancelButton.setVisibility(View.GONE);
			searchButton.setVisibility(View.VISIBLE);
			menuLayout.setVisibility(View.VISIBLE);
			searchIcon.setVisibility(View.VISIBLE);
			searchBar.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			searchEdit.setText("");
			searchFlag = false;
			// 判断如果是法律
			if (searchActive) {
				filterBar.setVisibility(View.VISIBLE);
				if (requestType == 4) {
					// The saved first laws list is restored without a request; if it is empty,
					// emptyView is shown.
					lawsList.clear();
					lawsList.addAll(allLaws);
					if (lawsList.size() == 0) {
						emptyView.setVisibility(View.VISIBLE);
					}
					// 清空搜索关键字
					if (lawsAdapter != null) {
						// The adapter still wraps lawsList, so clearing its keyword and notifying
						// it redraws the restored rows.
						lawsAdapter.keyword = "";
						lawsAdapter.notifyDataSetChanged();
					}
				}
			} else {
				filterBar.setVisibility(View.GONE);
				if (requestType == 3) {
					explainsList.clear();
					explainsList.addAll(allExplains);
					if (explainsList.size() == 0) {
						emptyView.setVisibility(View.VISIBLE);
					}
					// 清空搜索关键字
					explainsAdapter = new ExplainsAdapter(context,
							explainsList, "");
					// Explanations get a new adapter built with an empty keyword, not an edit of
					// the old one.
					listView.setAdapter(explainsAdapter);

				}
			}
			searchContent = "";
			// Hides the keyboard through the cancel button's window.
			hideKeyboard(view);
			break;
		default:
			break;
		}

	}

	/**
	 * 显示所有分类弹窗
	 */
	public void showClassifyPopup(View anchorView) {
		// Built once and reused later. It needs classifyAdapter, which exists only after a
		// successful classify response; the expand button calls this only when classifyList has
		// items.
		if (classifyPopup == null) {
			View popupView = View.inflate(context,
					R.layout.popup_law_classify_list_view, null);
			classifyPopup = new PopupWindow(popupView,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
			classifyPopup.setOutsideTouchable(false);
			classifyPopup.setFocusable(true);

			ColorDrawable colorDrawable = new ColorDrawable(getResources()
					.getColor(R.color.light_gray_background));
			classifyPopup.setBackgroundDrawable(colorDrawable);
			classifyGrid = (GridView) popupView
					.findViewById(R.id.gv_classifies);

			classifyAdapter.selectedPosition = selectedIndex;
			classifyGrid.setAdapter(classifyAdapter);
			classifyAdapter.notifyDataSetChanged();
			// Dismisses on touches whose y in the popup view is below the list's height; returning
			// false leaves the event unconsumed.
			popupView.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int eventY = (int) event.getY();
					int classifyHeight = pullToRefreshList.getHeight();
					if (eventY < classifyHeight) {
						classifyPopup.dismiss();
					}
					return false;
				}
			});
			// The popup is made 5 pixels taller than the list.
			int classifyHeight = pullToRefreshList.getHeight();
			classifyPopup.setHeight(classifyHeight + 5);
			classifyPopup.setAnimationStyle(R.style.SlideRightPopup);
			classifyPopup.update();
		} else {
			// 设置分类的选择索引
			classifyAdapter.selectedPosition = selectedIndex;
			classifyAdapter.notifyDataSetChanged();
		}
		// Shown under the anchor with no offset; each show sets a new dismiss listener in place of
		// the old one.
		classifyPopup.showAsDropDown(anchorView, 0, 0);
		classifyPopup.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				RotateAnimation ra = AnimationUtil.rotate(45.0f, 0.0f);
				expandIcon.startAnimation(ra);
				ra.startNow();
			}
		});
	}

	/**
	 * 按关键字搜索法律列表
	 */
	public void searchLaws(String str) {
		// Stores the keyword and type 4, shows the dialog, then sends the keyword and page; later
		// pulls reuse searchContent. No page_size is sent.
		searchContent = str;
		requestType = 4;
		if (NetworkUtil.isNetworkAvailable(context)) {
			progressDialog.show();
			Map<String, String> params = new HashMap<String, String>();
			params.put("search_content", str);
			params.put("current_page", pageNumber + "");
			RequestSender.send(RequestBuilder.build(
					ApiUrls.buildUrl(app.getServerUrl(), ApiUrls.LAW_SEARCH),
					lawsListener(), errorListener(), params));
		} else {
			ToastUtil.show(getActivity(), "请检查网络", R.drawable.network,
					Toast.LENGTH_SHORT);
			endFailedPull();
		}
	}

	/**
	 * Same flow as searchLaws with type 3 and the explanation search URL; the response still goes
	 * through lawsListener, which routes type 3 to showExplains.
	 */
	public void searchExplains(String str) {
		requestType = 3;
		searchContent = str;
		if (NetworkUtil.isNetworkAvailable(context)) {
			progressDialog.show();
			Map<String, String> params = new HashMap<String, String>();
			params.put("search_content", str);
			params.put("current_page", pageNumber + "");
			RequestSender.send(RequestBuilder.build(
					ApiUrls.buildUrl(app.getServerUrl(), ApiUrls.EXPLAIN_SEARCH),
					lawsListener(), errorListener(), params));
		} else {
			ToastUtil.show(getActivity(), "请检查网络", R.drawable.network,
					Toast.LENGTH_SHORT);
			endFailedPull();
		}
	}

	/**
	 * 加载解释列表
	 */
	public void loadExplains() {
		// Type 1 sends only page and size, without the category id.
		requestType = 1;
		if (NetworkUtil.isNetworkAvailable(context)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("current_page", pageNumber + "");
			params.put("page_size", "10");
			RequestSender.send(RequestBuilder.build(
					ApiUrls.buildUrl(app.getServerUrl(), ApiUrls.EXPLAIN_LIST),
					lawsListener(), errorListener(), params));
		} else {
			ToastUtil.show(getActivity(), "请检查网络", R.drawable.network,
					Toast.LENGTH_SHORT);
			endFailedPull();
		}
	}

	/**
	 * Sends type "2". Offline it only shows a toast, since there is no pull to end.
	 */
	public void loadClassifies() {
		if (NetworkUtil.isNetworkAvailable(context)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("type", "2");
			RequestSender.send(RequestBuilder.build(
					ApiUrls.buildUrl(app.getServerUrl(), ApiUrls.LAW_CLASSIFY_LIST),
					classifyListener(), errorListener(), params));
		} else {
			ToastUtil.show(getActivity(), "请检查网络", R.drawable.network,
					Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Stores the static instance, inflates the layout, reads the display width, then runs
	 * initViews, which needs that width.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		instance = this;
		rootView = inflater.inflate(R.layout.fragment_treaty, container, false);
		screenWidth = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getWidth();
		initViews(rootView);
		return rootView;
	}

}
