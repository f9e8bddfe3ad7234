/*
 * One option of the advanced law search: a label and a category code, both kept as text.
 */
package com.sellaza.satapp.bean;

import java.io.Serializable;

/**
 * A choice of the advanced law search: its label and the category it belongs to ("1" general
 * rules, "2" VAT, "3" laws).
 */
public class LawsAndRegulationsTypeBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	/**
	 * A string, so a category is matched as text such as "2", not as a number.
	 */
	private String type;

	public void setName(String name) {
		this.name = name;
	}

	public void setType(String type) {
		this.type = type;
	}
}
