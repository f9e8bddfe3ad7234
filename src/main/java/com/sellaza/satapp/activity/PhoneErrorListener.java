/*
 * Error listener for every ChangePhoneActivity request. It closes the shared dialog through
 * LoadingDialog.dismiss and shows the net_error_tip string, whatever requestType was.
 */
package com.sellaza.satapp.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sellaza.satapp.R;
import com.sellaza.satapp.util.LoadingDialog;

/** A request of ChangePhoneActivity failed on the way: the dialog goes and the user is told. */
final class PhoneErrorListener implements Response.ErrorListener {

	private final ChangePhoneActivity activity;

	PhoneErrorListener(ChangePhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		LoadingDialog.dismiss(activity.loadingDialog);
		activity.showToast(activity.getString(R.string.net_error_tip));
	}
}
