/*
 * Page listener that copies the selected index into GuideActivity.currentPage; scroll callbacks
 * keep the empty defaults of the simple listener.
 */
package com.sellaza.satapp.activity;

import android.support.v4.view.ViewPager;

/** Keeps the guide's current page, which the swipe on the last page reads. */
class GuidePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	private final GuideActivity activity;

	GuidePageChangeListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.currentPage = position;
	}
}
