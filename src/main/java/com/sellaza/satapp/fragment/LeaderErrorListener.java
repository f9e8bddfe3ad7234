/*
 * Closes the leader list's waiting dialog and shows a server-error toast; the list keeps what it
 * showed before.
 */
package com.sellaza.satapp.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sellaza.satapp.util.ToastUtil;

/**
 * 领导专栏列表请求失败。
 */
class LeaderErrorListener implements Response.ErrorListener {
	private LeaderFragment fragment;

	LeaderErrorListener(LeaderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		fragment.progressDialog.dismiss();
		ToastUtil.show(fragment.getActivity(), "服务器错误", 0);
	}
}
