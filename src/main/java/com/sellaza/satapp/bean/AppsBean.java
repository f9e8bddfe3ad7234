/*
 * Holds one page of navigation apps, parsed from a server reply that also carries BaseBean's code
 * and message.
 */
package com.sellaza.satapp.bean;

import java.util.List;

/**
 * A page of the tax navigation's apps: the reply's "items" array.
 */
public class AppsBean extends BaseBean<AppsBean> {

	private static final long serialVersionUID = 1L;

	/**
	 * Has no setter and is null when the reply has no such array.
	 */
	private List<AppBean> items;

	public List<AppBean> getItems() {
		return items;
	}
}
