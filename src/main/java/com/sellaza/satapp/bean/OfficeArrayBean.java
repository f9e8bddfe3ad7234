/*
 * Carries the office search results; items has no initialiser, so it is null until a reply fills
 * it.
 */
package com.sellaza.satapp.bean;

import java.util.List;

/**
 * The firms found by the office search: the reply's "items" array.
 */
public class OfficeArrayBean extends BaseBean<OfficeArrayBean> {

	private static final long serialVersionUID = 1L;

	private List<OfficeBean> items;

	public List<OfficeBean> getItems() {
		return items;
	}
}
