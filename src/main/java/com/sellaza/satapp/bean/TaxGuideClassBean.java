/*
 * Holds one tax-guide class: a title and an icon URL, both kept as raw strings with plain getters
 * and setters.
 */
package com.sellaza.satapp.bean;

public class TaxGuideClassBean extends BaseBean<TaxGuideClassBean> {
	private String taxguide_title;
	private String taxguide_iconurl;

	public String getTaxguide_iconurl() {
		return taxguide_iconurl;
	}

	public String getTaxguide_title() {
		return taxguide_title;
	}

	public void setTaxguide_iconurl(String taxguide_iconurl) {
		this.taxguide_iconurl = taxguide_iconurl;
	}

	public void setTaxguide_title(String taxguide_title) {
		this.taxguide_title = taxguide_title;
	}
}
