/*
 * Asks the camera for one focus when a touch on the box ends, but only while shooting is enabled.
 */
package com.sellaza.satapp.fragment;

import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;

/** Touching the framing box focuses the camera again. */
class FocusTouchListener implements View.OnTouchListener {
	private final CaptureValidateFragment fragment;

	FocusTouchListener(CaptureValidateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && fragment.enabled && fragment.cameraManager != null) {
			Camera camera = fragment.cameraManager.getCamera();
			if (camera != null) {
				// With a null callback no result is reported, so this request does not reschedule
				// the handler's focus loop.
				camera.autoFocus(null);
			}
		}
		// Returns true even when nothing happens, so the box consumes the whole gesture.
		return true;
	}
}
