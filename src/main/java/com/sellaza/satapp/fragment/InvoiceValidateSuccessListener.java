/*
 * Handles the app server's reply and also provides showResults, which InvoiceQuerySuccessListener
 * reuses for its step 1 verdicts. Both paths close the busy dialog and drop the reply if the page
 * has gone. On success, the invoices are stored on the fragment and shown on the result screen.
 */
package com.sellaza.satapp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;
import com.sellaza.satapp.activity.InputValidateQueryActivity;
import com.sellaza.satapp.bean.InvoiceBean;
import com.sellaza.satapp.util.JsonHelper;
import com.sellaza.satapp.util.LoadingDialog;

import org.json.JSONObject;

import java.util.List;

/**
 * The app server's verdict on a code starting 114 ({"response": {"succ", "err"}, "items": [...]}):
 * shown on the result screen; a refusal shows the server's text.
 */
class InvoiceValidateSuccessListener implements Response.Listener<JSONObject> {
	private final InputValidateFragment fragment;

	InvoiceValidateSuccessListener(InputValidateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(JSONObject response) {
		LoadingDialog.dismiss(fragment.progressDialog);
		Activity activity = fragment.getActivity();
		if (activity == null) {
			return;
		}
		JSONObject result = response.optJSONObject("response");
		// Success needs a response object whose succ is 1; optInt gives 0 when succ is missing, so
		// a missing value counts as a refusal.
		if (result == null || result.optInt("succ") != 1) {
			// With no response object there is no server text, so the generic failure text is
			// shown.
			LoadingDialog.showToast(activity, result == null ? "查询失败" : result.optString("err"), Toast.LENGTH_SHORT);
			return;
		}
		showResults(fragment, activity, JsonHelper.toList(response.toString(), InvoiceBean[].class));
	}

	/** Keeps the invoices and shows them on the results screen. */
	static void showResults(InputValidateFragment fragment, Activity activity, List<InvoiceBean> invoices) {
		// The list is kept on the fragment before the screen opens.
		fragment.invoiceList = invoices;
		Intent intent = new Intent(activity, InputValidateQueryActivity.class);
		// toArray() yields an Object[], which goes in as a Serializable extra, so every
		// InvoiceBean must be serializable too.
		intent.putExtra("listInvoiceBeans", fragment.invoiceList.toArray());
		activity.startActivity(intent);
	}
}
