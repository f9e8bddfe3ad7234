/*
 * Keeps the banner caption and dots in step with the page shown by mapping the pager position onto
 * the banner list.
 */
package com.sellaza.satapp.fragment;

import android.support.v4.view.ViewPager;

/**
 * 广告翻页时更新标题和指示点。
 */
class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
	private NewsFragment fragment;

	BannerPageChangeListener(NewsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Prevents the modulo below from dividing by zero when no banners are loaded.
		if (fragment.helperList.size() == 0) {
			return;
		}
		// Pages repeat the list: with 3 banners, position 7 gives index 1.
		int index = position % fragment.helperList.size();
		fragment.bannerTitle.setText(fragment.helperList.get(index).getArticleTitle());
		fragment.updateDotIndicator(index);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
