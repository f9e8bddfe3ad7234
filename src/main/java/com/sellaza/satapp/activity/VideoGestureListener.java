/*
 * Only mostly vertical drags act. Each scroll callback passes the total drag so far, as a share of
 * the screen height, to adjustVolume or adjustBrightness; the side where the drag began decides
 * which.
 */
package com.sellaza.satapp.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 竖直滑动：屏幕右半边调音量，左半边调亮度。滑动距离按屏幕高度折算成比例。
 */
class VideoGestureListener extends GestureDetector.SimpleOnGestureListener {
	private VideoViewActivity activity;

	VideoGestureListener(VideoViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// Without a start event there is no side or distance to measure, so the scroll is left
		// unhandled.
		if (e1 == null) {
			return false;
		}
		int width = activity.getWindow().getDecorView().getWidth();
		int height = activity.getWindow().getDecorView().getHeight();
		// A zero height would make the division below meaningless. A drag that is more sideways
		// than vertical returns false and is left to other handling.
		if (height == 0 || Math.abs(e2.getY() - e1.getY()) < Math.abs(e2.getX() - e1.getX())) {
			return false;
		}
		// Measured from the start point, with upward positive: starting at y 800 and now at 600 on
		// a 1000-pixel-high window gives 0.2.
		float delta = (e1.getY() - e2.getY()) / height;
		// width / 2 is integer division, and a drag that starts exactly on the middle goes to
		// brightness.
		if (e1.getX() > width / 2) {
			activity.adjustVolume(delta);
		} else {
			activity.adjustBrightness(delta);
		}
		return true;
	}
}
