/*
 * Holds a parsed reply listing tax-guide classes: notice items read from the JSON key "data", plus
 * a separate list of class beans.
 */
package com.sellaza.satapp.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TaxGuideClassecsBean extends BaseBean<TaxGuideClassecsBean> {
	/**
	 * No setter exists, so Gson fills this field directly.
	 */
	@SerializedName("data")
	private List<NavNoticeItem> navNoticeItem;
	private List<TaxGuideClassBean> items;

	public List<TaxGuideClassBean> getItems() {
		return items;
	}

	public void setItems(List<TaxGuideClassBean> items) {
		this.items = items;
	}

	/** The guide classes with their notices (the reply's "data"). */
	public List<NavNoticeItem> getNavNoticeItem() {
		return navNoticeItem;
	}
}
