/*
 * Wraps a list of SortListItem entries in a BaseBean type, with a plain getter and setter.
 */
package com.sellaza.satapp.bean;

import com.sellaza.satapp.sortlist.SortListItem;

import java.util.List;

public class TaxOfficeBean extends BaseBean<TaxOfficeBean> {
	private List<SortListItem> items;

	public List<SortListItem> getItems() {
		return items;
	}

	public void setItems(List<SortListItem> items) {
		this.items = items;
	}
}
