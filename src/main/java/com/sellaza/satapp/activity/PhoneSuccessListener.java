/*
 * Closes the dialog first, then reads code as text. Anything but "0" (a missing code reads as
 * empty) shows the message and leaves state alone.
 */
package com.sellaza.satapp.activity;

import com.android.volley.Response;
import com.sellaza.satapp.receiver.EventBus;
import com.sellaza.satapp.receiver.EventMessage;
import com.sellaza.satapp.util.LoadingDialog;

import org.json.JSONObject;

/**
 * Answers of ChangePhoneActivity, by requestType: 2 code sent to the new phone (countdown
 * started), 1 new phone bound (stored for the other screens; this screen and the old-phone check
 * close). A refusal shows the server's message.
 */
final class PhoneSuccessListener implements Response.Listener<JSONObject> {

	private final ChangePhoneActivity activity;

	PhoneSuccessListener(ChangePhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		LoadingDialog.dismiss(activity.loadingDialog);
		if (!"0".equals(response.optString("code"))) {
			activity.showToast(response.optString("message"));
			return;
		}
		if (activity.requestType == 2) {
			activity.showToast("验证码已发送");
			// The returned timer is stored, so a later restart or stop works on the current one.
			activity.countDownTimer = CodeCountdown.restart(activity.countDownTimer, activity.handler);
		} else {
			// Stores the text of the edit field, not a value from the reply.
			activity.prefHelper.putString("phone", activity.phoneEdit.getText().toString());
			// Type 2 tells the open screens that the stored contact details changed.
			EventBus.getInstance().post(new EventMessage(2, null));
			activity.showToast("手机号码绑定成功");
			// Closed only when the static reference is set.
			if (ChangeNickNameActivity.sInstance != null) {
				ChangeNickNameActivity.sInstance.finish();
			}
			activity.finish();
		}
	}
}
