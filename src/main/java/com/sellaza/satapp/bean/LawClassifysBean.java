/*
 * Wraps a list of LawClassifyBean entries; getItems returns null until setItems stores a list.
 */
package com.sellaza.satapp.bean;

import java.util.List;

public class LawClassifysBean extends BaseBean<LawClassifysBean> {
	private List<LawClassifyBean> items;

	public List<LawClassifyBean> getItems() {
		return items;
	}

	public void setItems(List<LawClassifyBean> items) {
		this.items = items;
	}

}
