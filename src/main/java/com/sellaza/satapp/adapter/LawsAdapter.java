/*
 * Supplies law rows to TitleDateAdapter. The title goes through KeywordHighlighter with the
 * current keyword, and the date cell shows the document number and the date joined by two spaces.
 */
package com.sellaza.satapp.adapter;

import android.content.Context;

import com.sellaza.satapp.bean.LawsAndRegulationsBean;

import java.util.List;

/**
 * 法规列表：标题（搜索时 keyword 高亮）、文号和日期。
 */
public class LawsAdapter extends TitleDateAdapter<LawsAndRegulationsBean> {

	/**
	 * Read on every bind, so a new value shows on rows drawn after the change; null or empty means
	 * no highlight.
	 */
	public String keyword;

	public LawsAdapter(Context context, List<LawsAndRegulationsBean> list, String keyword) {
		super(context, list);
		this.keyword = keyword;
	}

	@Override
	CharSequence title(LawsAndRegulationsBean law) {
		return KeywordHighlighter.highlight(law.getLaw_title(), keyword);
	}

	@Override
	String date(LawsAndRegulationsBean law) {
		return law.getLaw_pubnum() + "  " + law.getLaw_date();
	}
}
