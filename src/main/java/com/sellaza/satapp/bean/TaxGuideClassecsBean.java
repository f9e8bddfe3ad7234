package com.sellaza.satapp.bean;

import java.util.List;

/**
 * items is null, not empty, until setItems is called, and the list is kept by reference.
 */
public class TaxGuideClassecsBean extends BaseBean<TaxGuideClassecsBean> {
	private List<TaxGuideClassBean> items;

	public List<TaxGuideClassBean> getItems() {
		return items;
	}

	public void setItems(List<TaxGuideClassBean> items) {
		this.items = items;
	}

}
