/*
 * Runnable that sends one list request for the screen's class id and current page, ten articles
 * per page; the answers go to the screen's success and error callbacks.
 */
package com.sellaza.satapp.activity;

import com.sellaza.satapp.net.ApiUrls;
import com.sellaza.satapp.net.RequestBuilder;
import com.sellaza.satapp.net.RequestSender;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求办税指南某一分类的文章列表的第 page 页。
 */
class GuideLoadTask implements Runnable {
	private TaxGuideThirdActivity activity;

	GuideLoadTask(TaxGuideThirdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("class_id", activity.helperBean.getClassId());
		params.put("page_size", "10");
		// page is read when the task runs, so it must be set before the task is posted or started.
		params.put("current_page", activity.page + "");
		RequestSender.send(RequestBuilder.build(
				ApiUrls.buildUrl(activity.app.getServerUrl(), "/appi/get_taxguide_article_list"),
				activity.createSuccessListener(), activity.createErrorListener(), params));
	}
}
