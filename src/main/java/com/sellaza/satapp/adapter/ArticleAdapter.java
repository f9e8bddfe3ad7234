/*
 * Supplies TitleDateAdapter with each NewsBean's article title and date; the base class does the
 * rest.
 */
package com.sellaza.satapp.adapter;

import android.content.Context;

import com.sellaza.satapp.bean.NewsBean;

import java.util.List;

/**
 * 办税指南文章列表：标题和日期。
 */
public class ArticleAdapter extends TitleDateAdapter<NewsBean> {

	public ArticleAdapter(Context context, List<NewsBean> list) {
		super(context, list);
	}

	@Override
	CharSequence title(NewsBean article) {
		return article.getArticle_title();
	}

	@Override
	String date(NewsBean article) {
		return article.getArticle_date();
	}
}
