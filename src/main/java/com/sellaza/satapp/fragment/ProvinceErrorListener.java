/*
 * Handles a failed province request with a short toast asking the user to check the network.
 * Nothing else on the capture page changes.
 */
package com.sellaza.satapp.fragment;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sellaza.satapp.util.LoadingDialog;

/** The provinces could not be fetched: a network toast; the page still takes photos. */
class ProvinceErrorListener implements Response.ErrorListener {
	private final CaptureValidateFragment fragment;

	ProvinceErrorListener(CaptureValidateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// The answer can arrive after the fragment has left its activity, and then there is no
		// context for a toast.
		if (fragment.getActivity() != null) {
			LoadingDialog.showToast(fragment.getActivity(), "请检查网络", Toast.LENGTH_SHORT);
		}
	}
}
