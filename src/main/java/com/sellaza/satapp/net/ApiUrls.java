/*
 * Holds the server path constants and joins them to a base with buildUrl. buildUrl only
 * concatenates and adds or removes no slash. Every path starts with '/', so buildUrl(b, BANNER)
 * gives b + "/appi/get_banner_list", and a base ending in '/' yields a double slash.
 */
package com.sellaza.satapp.net;

/**
 * 服务器接口地址：path 拼在 EtaxApplication.getServerUrl() 之后。
 */
public class ApiUrls {
	// 新闻
	public static final String NEWS_LIST = "/appi/get_article_list";
	public static final String BANNER = "/appi/get_banner_list";
	public static final String NEWS_SEARCH = "/appi/search_article";
	public static final String specialArticleList = "/appi/get_subject_article_list";
	// 文章详情、点赞、收藏（新闻与法规共用）
	public static final String ARTICLE_DETAIL = "/appi/get_article_detail";
	public static final String ARTICLE_PRAISE = "/appi/article_prise";
	public static final String COLLECT_ADD = "/appi/col_add";
	public static final String COLLECT_CHECK = "/appi/col_check";
	// 法规、解读
	public static final String LAW_SEARCH = "/appi/search_law";
	public static final String LAW_CLASSIFY_LIST = "/appi/get_law_classify_list";
	public static final String EXPLAIN_LIST = "/appi/get_explain_list";
	public static final String EXPLAIN_SEARCH = "/appi/search_explain";
	// 办税指南
	public static final String taxGuideClasses = "/appi/get_taxguide_class";
	// 服务查询
	public static final String CATEGORY_LIST = "/appi/get_category_list";
	public static final String OFFICE_LIST = "/appi/get_lawoffice_list";
	public static final String EXPORT_REBATE_PATH = "/appi/get_export_rebate_list";
	public static final String CREDIT_SEARCH = "/appi/get_credit_list";
	public static final String NAVIGATION_LIST = "/appi/get_taxnavigation_list";
	public static final String DOWNLOAD_RECORD = "/appi/taxnavigation_download";
	public static final String taxOfficeList = "/appi/get_tax_office_list";
	/** 税务机关列表中机关名称的字段名 */
	public static final String taxBureau = "taxbureau";
	// 咨询
	public static final String QUESTION_SUBMIT_PATH = "/appi/tjWenTi";

	/**
	 * A null base gives "null" followed by the path, since string concatenation turns null into
	 * "null".
	 */
	public static String buildUrl(String base, String path) {
		return base + path;
	}
}
