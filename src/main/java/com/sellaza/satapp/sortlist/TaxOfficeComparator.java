/*
 * Sorts tax office rows by passing each item's sort letter and pinyin to SortOrder.
 */
package com.sellaza.satapp.sortlist;

import java.util.Comparator;

/**
 * Orders tax offices by their sort letter, with "#" after A-Z, then by pinyin.
 */
public class TaxOfficeComparator implements Comparator<SortListItem> {

	@Override
	public int compare(SortListItem o1, SortListItem o2) {
		return SortOrder.compare(o1.getSortLetters(), o1.getPinyin(),
				o2.getSortLetters(), o2.getPinyin());
	}
}
