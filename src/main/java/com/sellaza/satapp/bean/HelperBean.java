/*
 * Plain text holder shared by banner and guide lists. Each screen fills only the fields it uses,
 * and the rest stay null. It is Serializable so a whole entry can be put in an Intent extra.
 */
package com.sellaza.satapp.bean;

import java.io.Serializable;

/**
 * One entry of a banner or guide list, filled by the screens from their JSON: a title, an image
 * or page address, and the article it opens. All values are text and null until set.
 */
public class HelperBean implements Serializable {

	/**
	 * Fixed so serialised entries stay readable while the field list is unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The text that TaxGuideAdapter and TaxGuideSecondAdapter show for each row.
	 */
	private String title;
	private String classId;
	private String image_url;
	/**
	 * Kept apart from title, so a list label can differ from the heading of the article it opens.
	 */
	private String articleTitle;
	private String article_id;
	private String article_type;
	/**
	 * Kept as text; a screen that shows it as a number must handle null itself.
	 */
	private String praiseCount;
	private String url;
	/**
	 * Kept as text exactly as the server sent it; nothing here parses it as a date.
	 */
	private String ctime;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getArticleTitle() {
		return articleTitle;
	}

	public void setArticleTitle(String articleTitle) {
		this.articleTitle = articleTitle;
	}

	public String getArticle_id() {
		return article_id;
	}

	public void setArticle_id(String article_id) {
		this.article_id = article_id;
	}

	public String getArticle_type() {
		return article_type;
	}

	public void setArticle_type(String article_type) {
		this.article_type = article_type;
	}

	public String getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(String praiseCount) {
		this.praiseCount = praiseCount;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}
}
