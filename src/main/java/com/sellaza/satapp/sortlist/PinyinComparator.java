/*
 * Sorts Area beans for the city picker by passing each area's sort letter and pinyin to SortOrder.
 */
package com.sellaza.satapp.sortlist;

import com.sellaza.satapp.bean.Area;

import java.util.Comparator;

/**
 * Orders areas by their sort letter, with "#" after A-Z, then by pinyin.
 */
public class PinyinComparator implements Comparator<Area> {

	@Override
	public int compare(Area o1, Area o2) {
		return SortOrder.compare(o1.getSortLetters(), o1.getPinyin(),
				o2.getSortLetters(), o2.getPinyin());
	}
}
