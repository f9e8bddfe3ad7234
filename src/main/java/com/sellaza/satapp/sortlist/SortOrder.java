/*
 * Static helper holding the comparison both comparators share.
 */
package com.sellaza.satapp.sortlist;

/**
 * The order both pickers share: sort letter first ("#" after A-Z), then pinyin.
 */
final class SortOrder {

	private SortOrder() {
	}

	static int compare(String letter1, String pinyin1, String letter2, String pinyin2) {
		boolean other1 = "#".equals(letter1);
		boolean other2 = "#".equals(letter2);
		if (other1 != other2) {
			return other1 ? 1 : -1;
		}
		// A null letter or pinyin compares as the text "null", which sorts after the capitals A-Z;
		// e.g. "A" vs "B" gives -1, and equal letters fall through to pinyin.
		int byLetter = String.valueOf(letter1).compareTo(String.valueOf(letter2));
		if (byLetter != 0) {
			return byLetter;
		}
		return String.valueOf(pinyin1).compareTo(String.valueOf(pinyin2));
	}
}
