/*
 * Parses the duties reply and loads the first duty's page into the fragment's WebView, with its
 * address joined to the server base URL.
 */
package com.sellaza.satapp.fragment;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.sellaza.satapp.bean.MainDutysBean;
import com.sellaza.satapp.bean.MaintDutyBean;
import com.sellaza.satapp.net.ApiUrls;

import org.json.JSONObject;

/**
 * 主要职责的返回：在 WebView 中打开第一条职责的页面。
 */
class DutySuccessListener implements Response.Listener<JSONObject> {
	private MainDutyFragment fragment;

	DutySuccessListener(MainDutyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(JSONObject response) {
		fragment.progressDialog.dismiss();
		MainDutysBean duties = new Gson().fromJson(response.toString(), MainDutysBean.class);
		// Only code "0" with at least one item loads a page; any other reply just closes the
		// dialog and leaves the WebView as it was.
		if ("0".equals(duties.getCode()) && duties.getItems() != null && !duties.getItems().isEmpty()) {
			MaintDutyBean duty = duties.getItems().get(0);
			fragment.webView.loadUrl(ApiUrls.buildUrl(fragment.app.getServerUrl(), duty.getOff_url()));
		}
	}
}
