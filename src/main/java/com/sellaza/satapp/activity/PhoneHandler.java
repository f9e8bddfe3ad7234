/*
 * Bound to the main looper, so countdown messages update the view on the UI thread whatever thread
 * sends them. Each message returns a timer, which replaces the activity's field.
 */
package com.sellaza.satapp.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Shows the verify-code countdown of ChangePhoneActivity on its "get code" text (see CodeCountdown). */
final class PhoneHandler extends Handler {

	private final ChangePhoneActivity activity;

	PhoneHandler(ChangePhoneActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.countDownTimer = CodeCountdown.show(activity.getCodeView, msg, activity.countDownTimer);
	}
}
