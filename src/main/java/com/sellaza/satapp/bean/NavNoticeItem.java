/*
 * Holds one tax-guide class and its notices; the type refers to itself, so one class serves both
 * levels of the reply.
 */
package com.sellaza.satapp.bean;

import java.util.List;

/**
 * A tax-guide class with its notices, as the guide reply's "data" array gives them:
 * {"name": ..., "class_id": ..., "list": [{"title": ..., "image_url": <page address>}, ...]}.
 * A notice is itself a NavNoticeItem; being a HelperBean, the notice list can be shown by the
 * second guide screen, which reads each notice's title and image_url.
 */
public class NavNoticeItem extends HelperBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Has no initialiser or setter, so it stays null unless a reply is read into it; callers must
	 * check for null.
	 */
	private List<NavNoticeItem> list;

	public List<NavNoticeItem> getList() {
		return list;
	}
}
