/*
 * Success callback for all requests of the nickname screen; it dispatches on the screen's
 * requestType when the answer arrives. The dialog is dismissed first on every path. Any code other
 * than the string "0" stops after showing the server's message, so nothing is stored.
 */
package com.sellaza.satapp.activity;

import com.android.volley.Response;
import com.sellaza.satapp.receiver.EventBus;
import com.sellaza.satapp.receiver.EventMessage;
import com.sellaza.satapp.util.LoadingDialog;

import org.json.JSONObject;

/**
 * Answers of ChangeNickNameActivity, by requestType: 1 nickname and 3 e-mail saved (stored for
 * the other screens, then the screen closes), 2 phone saved, 4 code sent to the old phone (kept
 * in verifyCode for the local check, countdown started). A refusal shows the server's message.
 */
final class ChangeNickNameSuccessListener implements Response.Listener<JSONObject> {

	private final ChangeNickNameActivity activity;

	ChangeNickNameSuccessListener(ChangeNickNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		LoadingDialog.dismiss(activity.loadingDialog);
		if (!"0".equals(response.optString("code"))) {
			activity.showToast(response.optString("message"));
			return;
		}
		// The value is trimmed for the e-mail and phone cases, while the nickname is stored
		// untrimmed.
		String value = activity.inputEdit.getText().toString().trim();
		if (activity.requestType == 4) {
			JSONObject payload = response.optJSONObject("payload");
			// A missing payload leaves verifyCode empty.
			activity.verifyCode = payload == null ? "" : payload.optString("verify_code");
			activity.showToast("验证码已发送");
			// This replaces any countdown already running, so repeated taps never stack timers.
			activity.countDownTimer = CodeCountdown.restart(activity.countDownTimer, activity.handler);
			return;
		}
		if (activity.requestType == 1) {
			activity.prefHelper.putString("nick_name", activity.inputEdit.getText().toString());
		} else if (activity.requestType == 3) {
			activity.prefHelper.putString("email", value);
		} else if (activity.requestType == 2) {
			activity.prefHelper.putString("phone", value);
		}
		// Type 2 tells the open screens that the stored contact details changed.
		EventBus.getInstance().post(new EventMessage(2, null));
		activity.showToast("修改成功");
		// Every type other than 4 reaches this point and closes the screen after posting the
		// event.
		activity.finish();
	}
}
