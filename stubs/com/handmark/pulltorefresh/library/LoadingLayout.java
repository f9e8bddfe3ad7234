// Stand-in for PullToRefresh's LoadingLayout: the header/footer that says "pull", "release" or "refreshing".
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class LoadingLayout extends LinearLayout implements ILoadingLayout {

	private final TextView label;
	private final TextView subLabel;
	private CharSequence pullLabel;
	private CharSequence releaseLabel;
	private CharSequence refreshingLabel;

	/**
	 * Only text labels are built here, with no arrow or progress indicator like the library's
	 * loading views show, and the view is simply hidden with GONE.
	 */
	LoadingLayout(Context context, boolean header) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
		label = new TextView(context);
		label.setTextColor(Color.DKGRAY);
		label.setGravity(Gravity.CENTER);
		subLabel = new TextView(context);
		subLabel.setTextColor(Color.GRAY);
		subLabel.setGravity(Gravity.CENTER);
		subLabel.setVisibility(View.GONE);
		addView(label);
		addView(subLabel);
		pullLabel = header ? "下拉刷新" : "上拉加载更多";
		releaseLabel = header ? "松开刷新" : "松开加载更多";
		refreshingLabel = header ? "正在刷新..." : "正在加载...";
		setVisibility(View.GONE);
	}

	void pullToRefresh() {
		label.setText(pullLabel);
	}

	void releaseToRefresh() {
		label.setText(releaseLabel);
	}

	void refreshing() {
		label.setText(refreshingLabel);
	}

	@Override
	public void setLastUpdatedLabel(CharSequence lastUpdated) {
		subLabel.setText(lastUpdated);
		subLabel.setVisibility(TextUtils.isEmpty(lastUpdated) ? View.GONE : View.VISIBLE);
	}

	void setPullLabel(CharSequence pullLabel) {
		this.pullLabel = pullLabel;
	}

	void setReleaseLabel(CharSequence releaseLabel) {
		this.releaseLabel = releaseLabel;
	}

	void setRefreshingLabel(CharSequence refreshingLabel) {
		this.refreshingLabel = refreshingLabel;
	}
}
