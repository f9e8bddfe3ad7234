/*
 * Closes the waiting dialog so the screen can be used again, then shows a server-error toast; the
 * error detail is not used.
 */
package com.sellaza.satapp.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sellaza.satapp.util.ToastUtil;

/**
 * 主要职责请求失败。
 */
class DutyErrorListener implements Response.ErrorListener {
	private MainDutyFragment fragment;

	DutyErrorListener(MainDutyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		fragment.progressDialog.dismiss();
		ToastUtil.show(fragment.activity, "服务器错误", 0);
	}
}
