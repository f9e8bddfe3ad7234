/*
 * Closes the mechanism list's waiting dialog and shows a server-error toast; the list is not
 * touched.
 */
package com.sellaza.satapp.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sellaza.satapp.util.ToastUtil;

/**
 * 内设机构列表请求失败。
 */
class MechanismErrorListener implements Response.ErrorListener {
	private InternalMechanismFragment fragment;

	MechanismErrorListener(InternalMechanismFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		fragment.progressDialog.dismiss();
		ToastUtil.show(fragment.getActivity(), "服务器错误", 0);
	}
}
