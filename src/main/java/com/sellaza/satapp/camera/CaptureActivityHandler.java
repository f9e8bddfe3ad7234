/*
 * Keeps the preview focused with a loop on the main thread. Each AUTO_FOCUS message asks the
 * camera to focus, and the focus callback schedules the next message FOCUS_INTERVAL (2000 ms)
 * later. The loop ends when the page is no longer resumed or the camera is gone, or when quit
 * removes the pending message.
 */
package com.sellaza.satapp.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

import com.sellaza.satapp.fragment.CaptureValidateFragment;

/**
 * Runs the open camera for the capture page: starts the preview and keeps it focused, asking
 * for a new focus a short while after each one ends, while the page is showing. quit() stops it.
 */
public final class CaptureActivityHandler extends Handler implements Camera.AutoFocusCallback {

	private static final int AUTO_FOCUS = 1;
	private static final long FOCUS_INTERVAL = 2000L;

	private final CaptureValidateFragment fragment;

	public CaptureActivityHandler(CaptureValidateFragment fragment) {
		this.fragment = fragment;
		CameraManager.getInstance().startPreview();
		// The first focus request is queued at once; every later one comes from onAutoFocus.
		sendEmptyMessage(AUTO_FOCUS);
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == AUTO_FOCUS) {
			Camera camera = CameraManager.getInstance().getCamera();
			// When this check fails, no new message is sent and the loop stops; only the
			// constructor starts it again.
			if (camera != null && fragment.isResumed()) {
				try {
					camera.autoFocus(this);
				} catch (RuntimeException e) {
					// the camera was taking a picture or has been released: try again later
					sendEmptyMessageDelayed(AUTO_FOCUS, FOCUS_INTERVAL);
				}
			}
		}
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		// Runs whether focus succeeded or not, so focusing repeats every FOCUS_INTERVAL while the
		// loop lives.
		sendEmptyMessageDelayed(AUTO_FOCUS, FOCUS_INTERVAL);
	}

	/** Stops asking for focus; the page then stops the preview and closes the camera. */
	public void quit() {
		removeMessages(AUTO_FOCUS);
	}
}
