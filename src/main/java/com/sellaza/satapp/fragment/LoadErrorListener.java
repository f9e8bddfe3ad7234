/*
 * Closes the appointment list's waiting dialog and shows a server-error toast; the list is left as
 * it was.
 */
package com.sellaza.satapp.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sellaza.satapp.util.ToastUtil;

/**
 * 人事任免列表请求失败。
 */
class LoadErrorListener implements Response.ErrorListener {
	private AppointRemoveFragment fragment;

	LoadErrorListener(AppointRemoveFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		fragment.progressDialog.dismiss();
		ToastUtil.show(fragment.activity, "服务器错误", 0);
	}
}
