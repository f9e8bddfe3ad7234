/*
 * Each reply first closes the busy dialog and is dropped if the page has gone. A non-zero code or
 * a missing items array shows the server's message. Otherwise the step decides how items is read:
 * it replaces the form's invoice kinds, becomes the verdicts on the result screen, or becomes the
 * province list in the header.
 */
package com.sellaza.satapp.fragment;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.Response;
import com.sellaza.satapp.bean.InvoiceBean;
import com.sellaza.satapp.util.JsonHelper;
import com.sellaza.satapp.util.LoadingDialog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;

/**
 * Replies of the invoice host ({"code": 0, "message", "items": [...]}), read by the step the
 * request was made at: 0 the provinces open for checks (shown in the header), 2 the kinds of
 * invoice of the typed code (the form then asks for their fields, with a captcha when they carry
 * a captcha address, and takes what the OCR read into them), 1 the verdicts (shown on the result screen).
 */
class InvoiceQuerySuccessListener implements Response.Listener<JSONObject> {
	private final InputValidateFragment fragment;
	private final int step;

	InvoiceQuerySuccessListener(InputValidateFragment fragment) {
		this.fragment = fragment;
		// Copied when the listener is built, so the reply is read as the step it was sent for even
		// if requestStep changes before it arrives.
		this.step = fragment.requestStep;
	}

	@Override
	public void onResponse(JSONObject response) {
		LoadingDialog.dismiss(fragment.progressDialog);
		Activity activity = fragment.getActivity();
		if (activity == null) {
			return;
		}
		JSONArray items = response.optJSONArray("items");
		// optInt with -1 makes a missing code count as a failure; optString falls back to the
		// generic text.
		if (response.optInt("code", -1) != 0 || items == null) {
			LoadingDialog.showToast(activity, response.optString("message", "查询失败"), Toast.LENGTH_SHORT);
			return;
		}
		if (step == 2) {
			// Cleared and refilled in place rather than replaced by a new list.
			fragment.invoiceBeans.clear();
			fragment.invoiceBeans.addAll(JsonHelper.toList(items.toString(), InvoiceBean[].class));
			if (fragment.invoiceBeans.isEmpty()) {
				// An empty list leaves the form with no kinds, and the user is told this code is
				// not supported.
				LoadingDialog.showToast(activity, "暂不支持该发票的查询", Toast.LENGTH_SHORT);
				return;
			}
			// Only the first kind decides the captcha file: a captcha address gives the cache file
			// yzm.png, and no address gives null.
			fragment.captchaPath = TextUtils.isEmpty(fragment.invoiceBeans.get(0).getYzmUrl()) ? null
					: new File(activity.getCacheDir(), "yzm.png").getPath();
			// The first kind is bound by default; fillFromReceipt then copies the values read from
			// the photo into the form.
			fragment.bindInvoice(0);
			UiHandler.fillFromReceipt(fragment);
		} else if (step == 1) {
			InvoiceValidateSuccessListener.showResults(fragment, activity, JsonHelper.toList(items.toString(), InvoiceBean[].class));
		} else {
			// Every step other than 1 and 2 is treated as the province list.
			fragment.headerView.setText("已开通发票查询的地区：" + ProvinceSuccessListener.names(items));
		}
	}
}
