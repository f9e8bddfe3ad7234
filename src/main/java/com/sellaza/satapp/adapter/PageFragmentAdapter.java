/*
 * Feeds a ViewPager from a fixed list of fragments: page i is fragments.get(i), and the page count
 * is the list's size.
 */
package com.sellaza.satapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager pages made of the given fragments, in list order.
 */
public class PageFragmentAdapter extends FragmentPagerAdapter {

	/**
	 * Held by reference and must not be null; FragmentPagerAdapter keeps created fragments by
	 * position, so changing this list after setup does not replace pages already created.
	 */
	private List<Fragment> fragments;

	public PageFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
