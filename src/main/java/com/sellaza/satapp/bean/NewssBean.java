/*
 * Carries one page of news articles; items has no initialiser and stays null until filled.
 */
package com.sellaza.satapp.bean;

import java.util.List;

/**
 * A page of articles: the reply's "items" array.
 */
public class NewssBean extends BaseBean<NewssBean> {

	private static final long serialVersionUID = 1L;

	private List<NewsBean> items;

	public List<NewsBean> getItems() {
		return items;
	}
}
