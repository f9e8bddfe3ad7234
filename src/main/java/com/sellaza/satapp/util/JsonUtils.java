/*
 * Parses the list pages with one shared Gson; each method maps the whole text to its bean class,
 * and malformed text raises Gson's JsonSyntaxException.
 */
package com.sellaza.satapp.util;

import com.google.gson.Gson;
import com.sellaza.satapp.bean.ExplainsBean;
import com.sellaza.satapp.bean.LawClassifysBean;
import com.sellaza.satapp.bean.LawsAndRegulationssBean;

/**
 * The "data" pages of the law, explanation and classification lists ({"items": [...]}).
 */
public class JsonUtils {

	private static final Gson GSON = new Gson();

	public static LawsAndRegulationssBean getLaws(String data) {
		return GSON.fromJson(data, LawsAndRegulationssBean.class);
	}

	public static ExplainsBean getExplains(String data) {
		return GSON.fromJson(data, ExplainsBean.class);
	}

	public static LawClassifysBean getClassifys(String data) {
		return GSON.fromJson(data, LawClassifysBean.class);
	}
}
