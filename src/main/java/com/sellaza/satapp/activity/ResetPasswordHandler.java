package com.sellaza.satapp.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Shows the verify-code countdown of ResetPasswordActivity on its "get code" button; at 0 the
 * button is usable again.
 */
final class ResetPasswordHandler extends Handler {

	private final ResetPasswordActivity activity;

	ResetPasswordHandler(ResetPasswordActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.arg1 > 0 && activity.timer != null) {
			activity.countdown = msg.arg1 + "秒后重新获取";
			activity.getCodeButton.setEnabled(false);
		} else {
			if (activity.timer != null) {
				activity.timer.cancel();
				activity.timer = null;
			}
			activity.countdown = "获取验证码";
			activity.getCodeButton.setEnabled(true);
		}
		activity.getCodeButton.setText(activity.countdown);
	}
}
