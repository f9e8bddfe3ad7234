/*
 * Receives the recognition outcome on the main thread. For RECOGNISED, the message's obj is the
 * saved photo path that goes to the result form.
 */
package com.sellaza.satapp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.sellaza.satapp.activity.DetectResultActivity;

/**
 * The capture page's main-thread side: RECOGNISED opens the result form for the saved photo,
 * NOT_RECOGNISED asks for another shot (the preview runs again). Either way the shutter works
 * again.
 */
class CaptureMessageHandler extends Handler {
	static final int RECOGNISED = 1;
	static final int NOT_RECOGNISED = 2;

	private final CaptureValidateFragment fragment;

	CaptureMessageHandler(CaptureValidateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		Activity activity = fragment.getActivity();
		// Re-enabled before the activity check, so the shutter is not left locked when the page
		// has gone.
		fragment.enabled = true;
		if (activity == null) {
			return;
		}
		if (msg.what == RECOGNISED) {
			// Restores the normal aiming hint for when the user comes back from the result form.
			fragment.hintText.setText("请将发票代码和号码置于框内");
			Intent intent = new Intent(activity, DetectResultActivity.class);
			intent.putExtra("file_path", (String) msg.obj);
			activity.startActivity(intent);
		} else if (msg.what == NOT_RECOGNISED) {
			fragment.hintText.setText("未能识别发票，请对准后重新拍摄");
			// Restarts the preview so the user can aim and shoot again.
			fragment.cameraManager.startPreview();
		}
	}
}
