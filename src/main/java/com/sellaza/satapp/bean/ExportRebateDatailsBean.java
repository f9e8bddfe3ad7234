/*
 * Wraps a list of ExportRebateDetailBean entries; getItems returns null until setItems stores one.
 */
package com.sellaza.satapp.bean;

import java.util.List;

public class ExportRebateDatailsBean extends BaseBean<ExportRebateDatailsBean> {
	private List<ExportRebateDetailBean> items;

	public List<ExportRebateDetailBean> getItems() {
		return items;
	}

	public void setItems(List<ExportRebateDetailBean> items) {
		this.items = items;
	}

}
