/*
 * Wraps a list of InternalMechanismBean items; getItems returns null until setItems stores a list.
 */
package com.sellaza.satapp.bean;

import java.util.List;

public class InternalMechanismsBean extends BaseBean<InternalMechanismsBean> {
	private List<InternalMechanismBean> items;

	public List<InternalMechanismBean> getItems() {
		return items;
	}

	public void setItems(List<InternalMechanismBean> items) {
		this.items = items;
	}


}
