// Stand-in for PullToRefresh's PullToRefreshBase (the customised copy): wraps a scrolling view; a pull past its top/bottom fires the refresh listeners until onRefreshComplete.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** Which pulls are allowed. */
	public static enum Mode {
		/** Pull down from the top of the list. */
		PULL_FROM_START,
		/** Pull up from the bottom of the list. */
		PULL_FROM_END,
		/** Both. */
		BOTH;

		boolean permitsPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	/** Called on a pull in either direction. */
	public static interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/** Called with the direction of the pull. */
	public static interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final float FRICTION = 2.0f;
	/**
	 * The release point is a fixed 40 dp of pull here, while the library compares the pull with
	 * the size of the loading view.
	 */
	private static final int REFRESH_THRESHOLD_DIP = 40;

	private static final int STATE_RESET = 0;
	private static final int STATE_PULL_TO_REFRESH = 1;
	private static final int STATE_RELEASE_TO_REFRESH = 2;
	private static final int STATE_REFRESHING = 3;

	private final T refreshableView;
	private final LoadingLayout headerLayout;
	private final LoadingLayout footerLayout;
	private final int touchSlop;
	private final int refreshThreshold;

	private Mode mode = Mode.PULL_FROM_START;
	private Mode currentMode = Mode.PULL_FROM_START;
	private int state = STATE_RESET;
	private boolean beingDragged;
	private float initialY;
	private float initialX;

	private OnRefreshListener<T> onRefreshListener;
	private OnRefreshListener2<T> onRefreshListener2;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		refreshThreshold = (int) (REFRESH_THRESHOLD_DIP * context.getResources().getDisplayMetrics().density);
		headerLayout = new LoadingLayout(context, true);
		footerLayout = new LoadingLayout(context, false);
		refreshableView = createRefreshableView(context, attrs);
		addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** Makes the wrapped view (the list). */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Readies a list made by createRefreshableView; the wrapper's attributes style it, the wrapper shows or hides. */
	static <L extends ListView> L asRefreshableList(L list, Context context) {
		list.setId(android.R.id.list);
		list.setVisibility(VISIBLE);
		list.addHeaderView(new FrameLayout(context), null, false);
		return list;
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	/**
	 * Only three modes exist here, while the library's Mode also has DISABLED and
	 * MANUAL_REFRESH_ONLY.
	 */
	public final void setMode(Mode mode) {
		if (mode != this.mode) {
			this.mode = mode;
			currentMode = mode == Mode.BOTH ? Mode.PULL_FROM_START : mode;
		}
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
		onRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener2 = listener;
		onRefreshListener = null;
	}

	public final boolean isRefreshing() {
		return state == STATE_REFRESHING;
	}

	/** True while the header (top) loading view is out: a pull down or a refresh it started. */
	public final boolean isHeaderShown() {
		return state != STATE_RESET && currentMode == Mode.PULL_FROM_START;
	}

	/** True while the footer (bottom) loading view is out: a pull up or a refresh it started. */
	public final boolean isFooterShown() {
		return state != STATE_RESET && currentMode == Mode.PULL_FROM_END;
	}

	/** Ends the refresh: hides the loading view and accepts pulls again. */
	public final void onRefreshComplete() {
		if (isRefreshing()) {
			setState(STATE_RESET);
		}
	}

	/** The "last updated" text of both loading views. */
	public final ILoadingLayout getLoadingLayoutProxy() {
		return new ILoadingLayout() {
			@Override
			public void setLastUpdatedLabel(CharSequence label) {
				headerLayout.setLastUpdatedLabel(label);
				footerLayout.setLastUpdatedLabel(label);
			}
		};
	}

	public void setPullLabel(CharSequence pullLabel) {
		headerLayout.setPullLabel(pullLabel);
		footerLayout.setPullLabel(pullLabel);
	}

	public void setReleaseLabel(CharSequence releaseLabel) {
		headerLayout.setReleaseLabel(releaseLabel);
		footerLayout.setReleaseLabel(releaseLabel);
	}

	public void setRefreshingLabel(CharSequence refreshingLabel) {
		headerLayout.setRefreshingLabel(refreshingLabel);
		footerLayout.setRefreshingLabel(refreshingLabel);
	}

	/**
	 * The loading view is only shown or hidden here and never follows the finger or slides back
	 * with an animation, unlike the library, where the whole layout scrolls with the pull.
	 */
	private void setState(int newState) {
		state = newState;
		LoadingLayout active = currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout;
		LoadingLayout other = active == headerLayout ? footerLayout : headerLayout;
		other.setVisibility(View.GONE);
		switch (newState) {
		case STATE_RESET:
			active.setVisibility(View.GONE);
			break;
		case STATE_PULL_TO_REFRESH:
			active.pullToRefresh();
			active.setVisibility(View.VISIBLE);
			break;
		case STATE_RELEASE_TO_REFRESH:
			active.releaseToRefresh();
			active.setVisibility(View.VISIBLE);
			break;
		default:
			active.refreshing();
			active.setVisibility(View.VISIBLE);
			callRefreshListener();
			break;
		}
	}

	private void callRefreshListener() {
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		} else if (onRefreshListener2 != null) {
			if (currentMode == Mode.PULL_FROM_START) {
				onRefreshListener2.onPullDownToRefresh(this);
			} else {
				onRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	private boolean isReadyForPullStart() {
		if (refreshableView instanceof AbsListView) {
			AbsListView list = (AbsListView) refreshableView;
			Adapter adapter = list.getAdapter();
			if (adapter == null || adapter.isEmpty() || list.getChildCount() == 0) {
				return true;
			}
			return list.getFirstVisiblePosition() <= 1 && list.getChildAt(0).getTop() >= list.getPaddingTop();
		}
		return !refreshableView.canScrollVertically(-1);
	}

	private boolean isReadyForPullEnd() {
		if (refreshableView instanceof AbsListView) {
			AbsListView list = (AbsListView) refreshableView;
			Adapter adapter = list.getAdapter();
			if (adapter == null || adapter.isEmpty() || list.getChildCount() == 0) {
				return true;
			}
			int last = list.getLastVisiblePosition();
			if (last < list.getCount() - 2) {
				return false;
			}
			View lastChild = list.getChildAt(last - list.getFirstVisiblePosition());
			return lastChild != null && lastChild.getBottom() <= list.getHeight() - list.getPaddingBottom();
		}
		return !refreshableView.canScrollVertically(1);
	}

	/** Starts a pull when the finger moved far enough vertically, in a direction the mode allows. */
	private boolean startPullIfMoved(MotionEvent ev) {
		float dy = ev.getY() - initialY;
		float dx = ev.getX() - initialX;
		if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
			if (dy > 0 && mode.permitsPullFromStart() && isReadyForPullStart()) {
				currentMode = Mode.PULL_FROM_START;
				beingDragged = true;
			} else if (dy < 0 && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
				currentMode = Mode.PULL_FROM_END;
				beingDragged = true;
			}
		}
		return beingDragged;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (isRefreshing()) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			initialY = ev.getY();
			initialX = ev.getX();
			beingDragged = false;
			return false;
		case MotionEvent.ACTION_MOVE:
			return beingDragged || startPullIfMoved(ev);
		default:
			beingDragged = false;
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (isRefreshing()) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			initialY = ev.getY();
			initialX = ev.getX();
			beingDragged = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (beingDragged || startPullIfMoved(ev)) {
				setState(pullDistance(ev) >= refreshThreshold ? STATE_RELEASE_TO_REFRESH : STATE_PULL_TO_REFRESH);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (beingDragged || startPullIfMoved(ev)) {
				beingDragged = false;
				setState(pullDistance(ev) >= refreshThreshold ? STATE_REFRESHING : STATE_RESET);
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (beingDragged) {
				beingDragged = false;
				setState(STATE_RESET);
			}
			return true;
		default:
			return false;
		}
	}

	private float pullDistance(MotionEvent ev) {
		float dy = (ev.getY() - initialY) / FRICTION;
		return currentMode == Mode.PULL_FROM_START ? dy : -dy;
	}
}
