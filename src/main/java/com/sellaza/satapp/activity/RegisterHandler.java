package com.sellaza.satapp.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Shows the verify-code countdown of RegisterActivity on its "get code" button; at 0 the button
 * is usable again.
 */
final class RegisterHandler extends Handler {

	private final RegisterActivity activity;

	RegisterHandler(RegisterActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.arg1 > 0 && activity.timer != null) {
			activity.getCodeButton.setEnabled(false);
			activity.getCodeButton.setText(msg.arg1 + "秒后重新获取");
		} else {
			if (activity.timer != null) {
				activity.timer.cancel();
				activity.timer = null;
			}
			activity.getCodeButton.setEnabled(true);
			activity.getCodeButton.setText("获取验证码");
		}
	}
}
