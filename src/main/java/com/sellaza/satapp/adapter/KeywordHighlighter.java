/*
 * Wraps a title in a SpannableString and puts a red foreground span over each match of the
 * keyword. If either string is null or empty, the title comes back unchanged.
 */
package com.sellaza.satapp.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

/**
 * Colours every occurrence of the search keyword in a list title.
 */
final class KeywordHighlighter {

	private KeywordHighlighter() {
	}

	static CharSequence highlight(String text, String keyword) {
		if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
			return text;
		}
		SpannableString span = new SpannableString(text);
		int from = text.indexOf(keyword);
		while (from >= 0) {
			span.setSpan(new ForegroundColorSpan(Color.RED), from, from + keyword.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The next search starts after the end of this match, so matches never overlap:
			// "tax-on-tax" with "tax" colours 0–3 and 7–10, but "aaa" with "aa" colours only 0–2.
			from = text.indexOf(keyword, from + keyword.length());
		}
		return span;
	}
}
