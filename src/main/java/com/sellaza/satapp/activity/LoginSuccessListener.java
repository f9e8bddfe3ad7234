/*
 * Parses the login reply with Gson into a UserBean and branches on its code. Success hands the
 * bean to saveUserSession; anything else shows the server's message.
 */
package com.sellaza.satapp.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.sellaza.satapp.bean.UserBean;
import com.sellaza.satapp.util.LoadingDialog;

import org.json.JSONObject;

/** The sign-in after registering: the session is stored and the account screens close. */
final class LoginSuccessListener implements Response.Listener<JSONObject> {

	private final RegisterActivity activity;

	LoginSuccessListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		LoadingDialog.dismiss(activity.loadingDialog);
		UserBean user = new Gson().fromJson(response.toString(), UserBean.class);
		// Only a code equal to the string "0" is treated as success.
		if ("0".equals(user.getCode())) {
			LoadingDialog.showToast(activity, "注册成功", Toast.LENGTH_SHORT);
			activity.saveUserSession(user);
		} else {
			LoadingDialog.showToast(activity, user.getMessage(), Toast.LENGTH_SHORT);
		}
	}
}
