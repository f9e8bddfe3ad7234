/*
 * Handles a failed submit or upload on the consultation page. The progress dialog is dismissed and
 * an error toast with the error icon is shown. Nothing in the form is cleared.
 */
package com.sellaza.satapp.fragment;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sellaza.satapp.R;
import com.sellaza.satapp.util.ToastUtil;

/** A question or an attachment did not reach the server: the dialog goes and the user is told. */
final class SubmitErrorListener implements Response.ErrorListener {

	private final ConsultationFragment fragment;

	SubmitErrorListener(ConsultationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// The progress dialog is expected to exist before the request was sent.
		fragment.progressDialog.dismiss();
		ToastUtil.show(fragment.getActivity(), "提交失败，请稍后重试",
				R.drawable.ic_state_error, Toast.LENGTH_SHORT);
	}
}
