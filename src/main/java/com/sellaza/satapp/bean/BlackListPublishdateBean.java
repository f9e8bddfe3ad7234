/*
 * Pairs an id and a publish date with a list of strings that starts empty, so getLs never returns
 * null unless setLs is given null. Adding to the returned list changes this bean's own list.
 */
package com.sellaza.satapp.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BlackListPublishdateBean implements Serializable {
	private String id;
	private String publishDate;
	private List<String> ls = new ArrayList<String>();

	public String getId() {
		return id;
	}

	public List<String> getLs() {
		return ls;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLs(List<String> ls) {
		this.ls = ls;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

}
