/*
 * Adapter that serves the screen's prebuilt pageViews directly. Each view is its own page key, so
 * isViewFromObject is an identity test.
 */
package com.sellaza.satapp.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/** Pages of the guide: one image view each. */
class GuidePagerAdapter extends PagerAdapter {
	private final GuideActivity activity;

	GuidePagerAdapter(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.pageViews.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A view can have only one parent, so destroyItem must remove it before the pager builds
		// the same position again.
		container.addView(activity.pageViews[position]);
		return activity.pageViews[position];
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
