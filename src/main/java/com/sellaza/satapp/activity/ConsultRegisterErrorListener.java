/*
 * Error callback that ignores the failure and keeps no reference to the screen it is built with.
 */
package com.sellaza.satapp.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** A failed consultation sign-up is retried by the next sign-in (thr_uid stays empty); nothing to show. */
final class ConsultRegisterErrorListener implements Response.ErrorListener {

	ConsultRegisterErrorListener(RegisterActivity activity) {
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}
}
