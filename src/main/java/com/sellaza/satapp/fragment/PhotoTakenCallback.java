/*
 * Passes the JPEG bytes the camera delivers after a shot, unchanged, to start() on the fragment's
 * ocrHelper.
 */
package com.sellaza.satapp.fragment;

import android.hardware.Camera;

/** The JPEG of the shot goes to the OCR worker. */
class PhotoTakenCallback implements Camera.PictureCallback {
	private final CaptureValidateFragment fragment;

	PhotoTakenCallback(CaptureValidateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		fragment.ocrHelper.start(data);
	}
}
