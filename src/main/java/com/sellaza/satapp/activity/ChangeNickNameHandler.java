package com.sellaza.satapp.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Shows the verify-code countdown of ChangeNickNameActivity on its "get code" text; at 0 it is
 * usable again.
 */
final class ChangeNickNameHandler extends Handler {

	private final ChangeNickNameActivity activity;

	ChangeNickNameHandler(ChangeNickNameActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.arg1 > 0 && activity.countDownTimer != null) {
			activity.getCodeView.setEnabled(false);
			activity.getCodeView.setText(msg.arg1 + "秒后重新获取");
		} else {
			if (activity.countDownTimer != null) {
				activity.countDownTimer.cancel();
				activity.countDownTimer = null;
			}
			activity.getCodeView.setEnabled(true);
			activity.getCodeView.setText("获取验证码");
		}
	}
}
