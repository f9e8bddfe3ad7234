/*
 * Called from page script with the clicked element's src. The text after the last dot picks either
 * the video player or the image viewer, and the activity starts it.
 */
package com.sellaza.satapp.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

/**
 * 文章页里点击图片时由 JS 调用：视频（alt 为视频文件）用 VideoViewActivity 播放，其余图片用
 * ShowWebImageActivity 查看。
 */
class ImageJsInterface {
	private static final String[] VIDEO_TYPES = { "mp4", "avi", "wma", "rmvb", "rm", "3gp", "flv" };

	private Context context;
	private NewsDetailsActivity activity;

	ImageJsInterface(Context context, NewsDetailsActivity activity) {
		this.context = context;
		this.activity = activity;
	}

	@JavascriptInterface
	public void openImage(String src) {
		// With no dot, lastIndexOf gives -1 and ext is the whole src. The match is exact and
		// case-sensitive, so "a.mp4" gives "mp4" and opens the player, while "a.MP4" opens the
		// image viewer.
		String ext = src.substring(src.lastIndexOf('.') + 1);
		Intent intent = null;
		for (String type : VIDEO_TYPES) {
			if (type.equals(ext)) {
				intent = new Intent(context, VideoViewActivity.class);
				intent.putExtra("url", src);
			}
		}
		if (intent == null) {
			intent = new Intent(context, ShowWebImageActivity.class);
			intent.putExtra("image", src);
		}
		activity.startActivity(intent);
	}
}
