/*
 * Dismisses RegisterActivity's loading dialog, then checks the reply's code. "0" shows a toast and
 * restarts the countdown through the activity's handler; anything else shows the server's message.
 */
package com.sellaza.satapp.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.sellaza.satapp.util.LoadingDialog;

import org.json.JSONObject;

/** The SMS code was asked for: on success the countdown starts, otherwise the server's message shows. */
final class VerifyCodeSuccessListener implements Response.Listener<JSONObject> {

	private final RegisterActivity activity;

	VerifyCodeSuccessListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		LoadingDialog.dismiss(activity.loadingDialog);
		// optString gives an empty string when code is missing, so such a reply counts as a
		// refusal.
		if ("0".equals(response.optString("code"))) {
			LoadingDialog.showToast(activity, "验证码已发送", Toast.LENGTH_SHORT);
			// The returned timer replaces the field that RegisterHandler also writes, so both
			// track one countdown.
			activity.timer = CodeCountdown.restart(activity.timer, activity.handler);
		} else {
			LoadingDialog.showToast(activity, response.optString("message"), Toast.LENGTH_SHORT);
		}
	}
}
