/*
 * Feeds Area beans to the shared letter-grouped list adapter, taking each row's group letter from
 * getSortLetters and its text from getAREA_NAME.
 */
package com.sellaza.satapp.sortlist;

import android.content.Context;

import com.sellaza.satapp.bean.Area;

import java.util.List;

/**
 * The city picker's rows: area names grouped by first letter.
 */
public class CityListAdapter extends SortListAdapter<Area> {

	public CityListAdapter(Context context, List<Area> list) {
		super(context, list);
	}

	@Override
	String letterOf(Area item) {
		return item.getSortLetters();
	}

	@Override
	String nameOf(Area item) {
		return item.getAREA_NAME();
	}
}
