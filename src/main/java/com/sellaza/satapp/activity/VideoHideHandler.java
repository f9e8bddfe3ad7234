/*
 * On message 0, hides the overlay and the control bar, each only if it exists; other messages are
 * ignored.
 */
package com.sellaza.satapp.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 消息 0：隐藏音量/亮度浮层和控制条。
 */
class VideoHideHandler extends Handler {
	private VideoViewActivity activity;

	VideoHideHandler(VideoViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			// Either view may be null, so each is checked on its own.
			if (activity.overlayView != null) {
				activity.overlayView.setVisibility(View.GONE);
			}
			if (activity.controlsLayout != null) {
				activity.controlsLayout.setVisibility(View.GONE);
			}
		}
	}
}
