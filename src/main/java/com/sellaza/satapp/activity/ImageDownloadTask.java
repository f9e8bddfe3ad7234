/*
 * Reads the NewsBean from the intent extra "newsBean" and passes the server base address joined
 * with its article_pic path to downloadImage.
 */
package com.sellaza.satapp.activity;

import com.sellaza.satapp.bean.NewsBean;
import com.sellaza.satapp.net.ApiUrls;

/**
 * 后台下载文章图片，作为分享图片。
 */
class ImageDownloadTask implements Runnable {
	private NewsDetailsActivity activity;

	ImageDownloadTask(NewsDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		NewsBean news = (NewsBean) activity.getIntent().getSerializableExtra("newsBean");
		activity.downloadImage(ApiUrls.buildUrl(activity.app.getServerUrl(), "") + news.getArticle_pic());
	}
}
