/*
 * Holds one explanation entry as seven string fields (content, date, id, count, title, type and
 * URL), each with one getter and one setter. It is the element type of the list in ExplainsBean.
 */
package com.sellaza.satapp.bean;

public class ExplainBean extends BaseBean<ExplainBean> {
	private String explain_content;
	/**
	 * The date is a string, and nothing here checks its format.
	 */
	private String explain_date;
	private String explain_id;
	/**
	 * The count is kept as text, so comparing or incrementing it needs parsing first; as strings,
	 * "10" sorts before "9".
	 */
	private String explain_priscount;
	private String explain_title;
	private String explain_type;
	private String explain_url;

	public String getExplain_content() {
		return explain_content;
	}

	public String getExplain_date() {
		return explain_date;
	}

	public String getExplain_id() {
		return explain_id;
	}

	public String getExplain_priscount() {
		return explain_priscount;
	}

	public String getExplain_title() {
		return explain_title;
	}

	public String getExplain_type() {
		return explain_type;
	}

	public String getExplain_url() {
		return explain_url;
	}

	public void setExplain_content(String explain_content) {
		this.explain_content = explain_content;
	}

	public void setExplain_date(String explain_date) {
		this.explain_date = explain_date;
	}

	public void setExplain_id(String explain_id) {
		this.explain_id = explain_id;
	}

	public void setExplain_priscount(String explain_priscount) {
		this.explain_priscount = explain_priscount;
	}

	public void setExplain_title(String explain_title) {
		this.explain_title = explain_title;
	}

	public void setExplain_type(String explain_type) {
		this.explain_type = explain_type;
	}

	public void setExplain_url(String explain_url) {
		this.explain_url = explain_url;
	}

}
