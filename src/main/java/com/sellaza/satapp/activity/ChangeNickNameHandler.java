/*
 * Handler on the main looper, so the countdown timer's background ticks can update the button.
 * Each tick stores the timer that CodeCountdown.show returns, and that timer is null once the
 * countdown ends.
 */
package com.sellaza.satapp.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Shows the verify-code countdown of ChangeNickNameActivity on its "get code" text (see CodeCountdown). */
final class ChangeNickNameHandler extends Handler {

	private final ChangeNickNameActivity activity;

	ChangeNickNameHandler(ChangeNickNameActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.countDownTimer = CodeCountdown.show(activity.getCodeView, msg, activity.countDownTimer);
	}
}
