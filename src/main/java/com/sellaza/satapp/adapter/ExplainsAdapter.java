/*
 * Feeds TitleDateAdapter each ExplainBean's date and a title passed through KeywordHighlighter
 * with the current keyword. keyword is public so the screen can change it between searches.
 */
package com.sellaza.satapp.adapter;

import android.content.Context;

import com.sellaza.satapp.bean.ExplainBean;

import java.util.List;

/**
 * 政策解读列表：标题（搜索时 keyword 高亮）和日期。
 */
public class ExplainsAdapter extends TitleDateAdapter<ExplainBean> {

	public String keyword;

	public ExplainsAdapter(Context context, List<ExplainBean> list, String keyword) {
		super(context, list);
		this.keyword = keyword;
	}

	@Override
	CharSequence title(ExplainBean explain) {
		return KeywordHighlighter.highlight(explain.getExplain_title(), keyword);
	}

	@Override
	String date(ExplainBean explain) {
		return explain.getExplain_date();
	}
}
