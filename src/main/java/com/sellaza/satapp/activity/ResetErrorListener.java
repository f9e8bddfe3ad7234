/*
 * Handles a transport-level failure of any ResetPasswordActivity request, whichever step was
 * running. The VolleyError is not inspected: the dialog is always dismissed and the same
 * network-error toast is shown.
 */
package com.sellaza.satapp.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sellaza.satapp.util.LoadingDialog;

/** A request of ResetPasswordActivity failed on the way: the dialog goes and the user is told. */
final class ResetErrorListener implements Response.ErrorListener {

	private final ResetPasswordActivity activity;

	ResetErrorListener(ResetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Dismissed first so the user is not left behind a spinner once the request has failed.
		LoadingDialog.dismiss(activity.loadingDialog);
		LoadingDialog.showToast(activity, "网络异常，请稍后重试", Toast.LENGTH_SHORT);
	}
}
