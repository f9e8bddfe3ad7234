package com.sellaza.satapp.bean;

import java.util.List;

/**
 * All four fields, year included, are raw Strings and are null until set. Nothing here checks
 * them.
 */
public class CreditQueyDetailBean extends BaseBean<CreditQueyDetailBean> {
	// The detail entries of this result (JSON "msData"); ServiceSearchActivity opens the result list when there is a first one.
	private List<ServiceDataBean> msData;
	private String name;
	private String shuihao;
	private String year;
	private String dj;
	public String getDj() {
		return dj;
	}
	public String getName() {
		return name;
	}
	public String getShuihao() {
		return shuihao;
	}
	public String getYear() {
		return year;
	}
	public void setDj(String dj) {
		this.dj = dj;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setShuihao(String shuihao) {
		this.shuihao = shuihao;
	}
	public void setYear(String year) {
		this.year = year;
	}

	public List<ServiceDataBean> getMsData() {
		return msData;
	}
}
