/*
 * Any reply from the server clears the session; a non-zero code only adds a toast with the
 * server's message before the same clearing runs. The prefs are blanked, the fragment's flag and
 * the drawer views are reset, and event 2 is posted on the bus for the other screens.
 */
package com.sellaza.satapp.fragment;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response.Listener;
import com.sellaza.satapp.R;
import com.sellaza.satapp.receiver.EventBus;
import com.sellaza.satapp.receiver.EventMessage;
import com.sellaza.satapp.util.LoadingDialog;

import org.json.JSONObject;

/**
 * Ends the session the app holds once the server has answered (a token it no longer knows is over
 * too), redraws the drawer and tells the screens that show the user.
 */
class LogoutResponseListener implements Listener<JSONObject> {
	/**
	 * Keys blanked on logout; each is set to an empty string rather than removed, so readers get
	 * "" instead of a missing value.
	 */
	private static final String[] SESSION_KEYS = { "access_token", "user_id", "nick_name",
			"email", "phone", "netIcon", "icons" };
	private final MainLeftFragment fragment;

	LogoutResponseListener(MainLeftFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(JSONObject response) {
		fragment.loadingDialog.dismiss();
		if (response.optInt("code", -1) != 0) {
			LoadingDialog.showToast(fragment.getActivity(), response.optString("message"), Toast.LENGTH_SHORT);
		}
		// isLogin is set to false first, so the session counts as ended before the keys are
		// blanked.
		fragment.prefs.putBoolean("isLogin", false);
		for (String key : SESSION_KEYS) {
			fragment.prefs.putString(key, "");
		}
		fragment.isLoggedIn = false;
		fragment.logoutLayout.setVisibility(View.GONE);
		fragment.nickNameView.setText("请登录");
		fragment.avatarView.setImageResource(R.drawable.default_avatar);
		// Event 2 carries no payload.
		EventBus.getInstance().post(new EventMessage(2, null));
	}
}
