/*
 * Success callback that drops the answer and keeps no reference to the registering screen.
 */
package com.sellaza.satapp.activity;

import com.android.volley.Response;

import org.json.JSONObject;

/** The consultation sign-up sent after registering; like LoginActivity, its answer is not used. */
final class ConsultRegisterSuccessListener implements Response.Listener<JSONObject> {

	ConsultRegisterSuccessListener(RegisterActivity activity) {
	}

	@Override
	public void onResponse(JSONObject response) {
	}
}
