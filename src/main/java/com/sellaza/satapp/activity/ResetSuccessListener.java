/*
 * Handles a server reply for either step of ResetPasswordActivity. Which step it was is read from
 * activity.step when the reply arrives, not from the response. The dialog is always dismissed
 * first. Then a code other than "0" shows the server's message, step 0 restarts the countdown, and
 * any other step finishes the activity.
 */
package com.sellaza.satapp.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.sellaza.satapp.util.LoadingDialog;

import org.json.JSONObject;

/**
 * Step 0 (code asked for) starts the countdown; step 1 (new password set) closes the screen. A
 * refusal shows the server's message.
 */
final class ResetSuccessListener implements Response.Listener<JSONObject> {

	private final ResetPasswordActivity activity;

	ResetSuccessListener(ResetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		LoadingDialog.dismiss(activity.loadingDialog);
		// optString yields an empty string for a missing code, so a reply without one is treated
		// as a refusal.
		if (!"0".equals(response.optString("code"))) {
			LoadingDialog.showToast(activity, response.optString("message"), Toast.LENGTH_SHORT);
		} else if (activity.step == 0) {
			LoadingDialog.showToast(activity, "验证码已发送", Toast.LENGTH_SHORT);
			// The old timer and the handler go in and the returned timer is kept, so the watcher
			// and the handler act on the new countdown.
			activity.timer = CodeCountdown.restart(activity.timer, activity.handler);
		} else {
			LoadingDialog.showToast(activity, "密码重置成功", Toast.LENGTH_SHORT);
			activity.finish();
		}
	}
}
