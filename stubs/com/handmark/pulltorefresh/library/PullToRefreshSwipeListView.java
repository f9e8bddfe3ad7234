// Stand-in for the customised PullToRefreshSwipeListView: a SwipeListView that refreshes on a pull; row 0 is its (empty) header.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PullToRefreshSwipeListView extends PullToRefreshBase<SwipeListView> {

	public PullToRefreshSwipeListView(Context context) {
		super(context);
	}

	public PullToRefreshSwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected SwipeListView createRefreshableView(Context context, AttributeSet attrs) {
		SwipeListView list = new SwipeListView(context, attrs);
		list.setId(android.R.id.list);
		// the wrapper's attributes style the list, but showing or hiding is the wrapper's job
		list.setVisibility(VISIBLE);
		list.addHeaderView(new FrameLayout(context), null, false);
		return list;
	}
}
