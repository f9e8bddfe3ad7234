/*
 * Takes a photo when the shutter is tapped. The fragment's enabled flag must be set, and its
 * camera manager must hold an open camera.
 */
package com.sellaza.satapp.fragment;

import android.view.View;

/** The shutter: one photo at a time, taken only while the camera is open. */
class ShutterClickListener implements View.OnClickListener {
	private final CaptureValidateFragment fragment;

	ShutterClickListener(CaptureValidateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.enabled && fragment.cameraManager != null && fragment.cameraManager.getCamera() != null) {
			// enabled is cleared before takePhoto, so further taps are ignored until something
			// sets it again.
			fragment.enabled = false;
			fragment.hintText.setText("正在识别，请稍候…");
			fragment.takePhoto();
		}
	}
}
