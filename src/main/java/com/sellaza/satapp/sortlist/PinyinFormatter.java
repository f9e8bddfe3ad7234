/*
 * Lazily creates one shared formatter around an ICU transliterator that chains Han-to-Latin,
 * accent stripping and lower-casing, so tone marks and capitals never reach the key.
 */
package com.sellaza.satapp.sortlist;

import android.icu.text.Transliterator;

/**
 * Turns Chinese text into lower-case pinyin without tones or spaces ("太原" -> "taiyuan"), so
 * names can be sorted and matched by the letters a user types. Other characters pass through.
 */
public class PinyinFormatter {

	private static PinyinFormatter instance;

	private final Transliterator transliterator = Transliterator
			.getInstance("Han-Latin; Latin-ASCII; Lower");

	public static synchronized PinyinFormatter getInstance() {
		if (instance == null) {
			instance = new PinyinFormatter();
		}
		return instance;
	}

	public String toPinyin(String text) {
		if (text == null) {
			return "";
		}
		// Han-Latin separates syllables with spaces, so removing them joins the syllables into one
		// key; null input yields "".
		return transliterator.transliterate(text).replace(" ", "");
	}
}
