/*
 * Parses the registration reply into a UserBean. Code "0" hands the user to RegisterActivity.login
 * and leaves the loading dialog showing. Any other code dismisses the dialog here and toasts the
 * server's message.
 */
package com.sellaza.satapp.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.sellaza.satapp.bean.UserBean;
import com.sellaza.satapp.util.LoadingDialog;

import org.json.JSONObject;

/** The account was made: sign in with it at once; otherwise show the server's message. */
final class RegisterSuccessListener implements Response.Listener<JSONObject> {

	private final RegisterActivity activity;

	RegisterSuccessListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		// Gson maps the whole JSON object, so the code and the message come from the same bean
		// that is handed to login.
		UserBean user = new Gson().fromJson(response.toString(), UserBean.class);
		// Putting the constant first means a missing code (null) counts as a refusal instead of
		// throwing.
		if ("0".equals(user.getCode())) {
			activity.login(user);
		} else {
			LoadingDialog.dismiss(activity.loadingDialog);
			LoadingDialog.showToast(activity, user.getMessage(), Toast.LENGTH_SHORT);
		}
	}
}
