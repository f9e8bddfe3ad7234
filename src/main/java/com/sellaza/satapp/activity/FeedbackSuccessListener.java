/*
 * Success callback of the feedback request. The dialog is dismissed on both paths, and only a code
 * equal to the string "0" closes the screen; any other code keeps the text for another try.
 */
package com.sellaza.satapp.activity;

import com.android.volley.Response;
import com.sellaza.satapp.util.LoadingDialog;

import org.json.JSONObject;

/** The feedback was received: thank the user and close; a refusal shows the server's message. */
final class FeedbackSuccessListener implements Response.Listener<JSONObject> {

	private final FeedbackActivity activity;

	FeedbackSuccessListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		LoadingDialog.dismiss(activity.loadingDialog);
		if ("0".equals(response.optString("code"))) {
			activity.showToast("感谢您的反馈");
			activity.finish();
		} else {
			activity.showToast(response.optString("message"));
		}
	}
}
