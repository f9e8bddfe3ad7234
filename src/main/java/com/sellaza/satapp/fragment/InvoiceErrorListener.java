/*
 * Closes the busy dialog and, if the fragment is still attached, tells the user to check the
 * network; the form itself is left unchanged.
 */
package com.sellaza.satapp.fragment;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sellaza.satapp.util.LoadingDialog;

/** A failed invoice request: the busy dialog goes and a network toast shows. */
class InvoiceErrorListener implements Response.ErrorListener {
	private final InputValidateFragment fragment;

	InvoiceErrorListener(InputValidateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		LoadingDialog.dismiss(fragment.progressDialog);
		// getActivity is null after the fragment detaches, and a toast needs a context.
		if (fragment.getActivity() != null) {
			LoadingDialog.showToast(fragment.getActivity(), "请检查网络", Toast.LENGTH_SHORT);
		}
	}
}
