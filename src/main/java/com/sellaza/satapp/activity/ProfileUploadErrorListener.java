/*
 * Error listener for the avatar upload. It closes the shared dialog through LoadingDialog.dismiss
 * and shows a fixed failure toast; the stored avatar and the view stay unchanged.
 */
package com.sellaza.satapp.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sellaza.satapp.util.LoadingDialog;

/** The avatar upload failed on the way: the dialog goes and the user is told. */
final class ProfileUploadErrorListener implements Response.ErrorListener {

	private final PersonInfoActivity activity;

	ProfileUploadErrorListener(PersonInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		LoadingDialog.dismiss(activity.loadingDialog);
		LoadingDialog.showToast(activity, "头像上传失败", Toast.LENGTH_SHORT);
	}
}
