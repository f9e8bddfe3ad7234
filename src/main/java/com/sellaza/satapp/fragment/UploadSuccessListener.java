/*
 * Handles the answer to an attachment upload for the consultation page. After the dialog is
 * dismissed, code "0" with a payload stores its attachmentId and fileName in the fragment. Any
 * other answer clears both fields and shows the server's message.
 */
package com.sellaza.satapp.fragment;

import android.widget.Toast;

import com.android.volley.Response;
import com.sellaza.satapp.R;
import com.sellaza.satapp.util.ToastUtil;

import org.json.JSONObject;

/**
 * The attachment was uploaded: its id and name go with the question when it is submitted. A
 * refusal shows the server's message and keeps no attachment.
 */
final class UploadSuccessListener implements Response.Listener<JSONObject> {

	private final ConsultationFragment fragment;

	UploadSuccessListener(ConsultationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(JSONObject response) {
		fragment.progressDialog.dismiss();
		JSONObject payload = response.optJSONObject("payload");
		// Both conditions are needed. Code "0" without a payload object is treated as a refusal,
		// and its message may then be empty.
		if ("0".equals(response.optString("code")) && payload != null) {
			fragment.attachmentId = payload.optString("attachmentId");
			fragment.fileName = payload.optString("fileName");
			Toast.makeText(fragment.getActivity(), "附件已上传：" + fragment.fileName,
					Toast.LENGTH_SHORT).show();
		} else {
			// Clearing here also drops an attachment uploaded earlier, so a failed replacement
			// leaves the question with no attachment.
			fragment.attachmentId = "";
			fragment.fileName = "";
			ToastUtil.show(fragment.getActivity(), response.optString("message"),
					R.drawable.ic_state_error, Toast.LENGTH_SHORT);
		}
	}
}
