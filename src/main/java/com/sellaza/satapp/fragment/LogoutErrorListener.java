/*
 * Only the dialog and a toast change here: no pref key is cleared and isLoggedIn stays as it was,
 * unlike the success path.
 */
package com.sellaza.satapp.fragment;

import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.sellaza.satapp.R;
import com.sellaza.satapp.util.LoadingDialog;

/** A failed logout keeps the session and tells the user. */
class LogoutErrorListener implements ErrorListener {
	private final MainLeftFragment fragment;

	LogoutErrorListener(MainLeftFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		fragment.loadingDialog.dismiss();
		LoadingDialog.showToast(fragment.getActivity(),
				fragment.getString(R.string.message_network_unavailable), Toast.LENGTH_SHORT);
	}
}
