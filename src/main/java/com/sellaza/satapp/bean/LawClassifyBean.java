/*
 * Holds a law classification's id, name and type as strings.
 */
package com.sellaza.satapp.bean;

public class LawClassifyBean extends BaseBean<LawClassifyBean> {
	private String law_classify_id;
	private String name;
	/**
	 * The type is kept as text, and nothing checks its allowed values.
	 */
	private String type;

	public String getLaw_classify_id() {
		return law_classify_id;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public void setLaw_classify_id(String law_classify_id) {
		this.law_classify_id = law_classify_id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(String type) {
		this.type = type;
	}

	/** The classification's name as shown on its tab. */
	public String getClassify_name() {
		// Returns the same name field as getName, so setName changes both results.
		return name;
	}
}
