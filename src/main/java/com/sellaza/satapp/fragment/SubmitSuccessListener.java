/*
 * Handles the server's answer to a submitted question. The dialog is dismissed first. Then the
 * response code decides between clearing the question text and attachment, or showing the server's
 * message as an error toast.
 */
package com.sellaza.satapp.fragment;

import android.widget.Toast;

import com.android.volley.Response;
import com.sellaza.satapp.R;
import com.sellaza.satapp.util.ToastUtil;

import org.json.JSONObject;

/**
 * The question was accepted: the text and the attachment are cleared for the next one. A refusal
 * shows the server's message and keeps the form as typed.
 */
final class SubmitSuccessListener implements Response.Listener<JSONObject> {

	private final ConsultationFragment fragment;

	SubmitSuccessListener(ConsultationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(JSONObject response) {
		fragment.progressDialog.dismiss();
		// optString turns a numeric 0 into "0", so either form of the code counts as accepted.
		if ("0".equals(response.optString("code"))) {
			fragment.questionInput.setText("");
			// Clearing attachmentId and fileName keeps the next question from carrying the same
			// attachment.
			fragment.attachmentId = "";
			fragment.fileName = "";
			Toast.makeText(fragment.getActivity(), "提问已提交", Toast.LENGTH_SHORT).show();
		} else {
			ToastUtil.show(fragment.getActivity(), response.optString("message"),
					R.drawable.ic_state_error, Toast.LENGTH_SHORT);
		}
	}
}
