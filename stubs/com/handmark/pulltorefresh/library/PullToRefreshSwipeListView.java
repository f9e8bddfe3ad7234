// Stand-in for the customised PullToRefreshSwipeListView: a SwipeListView that refreshes on a pull; row 0 is its (empty) header.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

public class PullToRefreshSwipeListView extends PullToRefreshBase<SwipeListView> {

	public PullToRefreshSwipeListView(Context context) {
		super(context);
	}

	public PullToRefreshSwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected SwipeListView createRefreshableView(Context context, AttributeSet attrs) {
		return asRefreshableList(new SwipeListView(context, attrs), context);
	}
}
