/*
 * Error callback of the feedback screen; it only dismisses the dialog and shows a retry message,
 * leaving the screen and its input untouched.
 */
package com.sellaza.satapp.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sellaza.satapp.util.LoadingDialog;

/** Sending the feedback failed on the way: the dialog goes and the text stays for another try. */
final class FeedbackErrorListener implements Response.ErrorListener {

	private final FeedbackActivity activity;

	FeedbackErrorListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		LoadingDialog.dismiss(activity.loadingDialog);
		activity.showToast("提交失败，请稍后重试");
	}
}
