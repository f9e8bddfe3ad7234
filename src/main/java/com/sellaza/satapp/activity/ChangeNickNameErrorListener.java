/*
 * Network-failure callback for every request of the nickname screen. It dismisses the dialog and
 * shows the net_error_tip text, leaving requestType, verifyCode and any running countdown as they
 * were.
 */
package com.sellaza.satapp.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sellaza.satapp.R;
import com.sellaza.satapp.util.LoadingDialog;

/** A request of ChangeNickNameActivity failed on the way: the dialog goes and the user is told. */
final class ChangeNickNameErrorListener implements Response.ErrorListener {

	private final ChangeNickNameActivity activity;

	ChangeNickNameErrorListener(ChangeNickNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		LoadingDialog.dismiss(activity.loadingDialog);
		activity.showToast(activity.getString(R.string.net_error_tip));
	}
}
