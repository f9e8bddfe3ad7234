/*
 * Reads code as text, and only "0" touches prefs and the view. The local avatarFile, not the
 * reply, supplies the picture shown.
 */
package com.sellaza.satapp.activity;

import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.android.volley.Response;
import com.sellaza.satapp.util.LoadingDialog;

import org.json.JSONObject;

/**
 * The cropped avatar reached the server: its file becomes the avatar the screens show ("icons")
 * and the server's picture address is kept as "netIcon".
 */
final class ProfileUploadSuccessListener implements Response.Listener<JSONObject> {

	private final PersonInfoActivity activity;

	ProfileUploadSuccessListener(PersonInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		LoadingDialog.dismiss(activity.loadingDialog);
		if ("0".equals(response.optString("code"))) {
			String path = activity.avatarFile.getAbsolutePath();
			activity.prefs.putString("icons", path);
			String pic = response.optString("user_pic");
			// optString gives an empty string for a missing user_pic, so an earlier netIcon is
			// kept.
			if (pic.length() > 0) {
				activity.prefs.putString("netIcon", pic);
			}
			// Decoded from the same file whose path was just stored, so the view matches "icons".
			activity.avatarView.setImageBitmap(BitmapFactory.decodeFile(path));
			LoadingDialog.showToast(activity, "头像上传成功", Toast.LENGTH_SHORT);
		} else {
			LoadingDialog.showToast(activity, response.optString("message"), Toast.LENGTH_SHORT);
		}
	}
}
