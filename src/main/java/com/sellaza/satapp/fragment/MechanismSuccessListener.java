/*
 * Parses the reply with Gson. On code "0" with items, it refills mechanisms, builds a new adapter
 * and sets it on the RecyclerView.
 */
package com.sellaza.satapp.fragment;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.sellaza.satapp.adapter.InternalMechanismAdapter;
import com.sellaza.satapp.bean.InternalMechanismsBean;

import org.json.JSONObject;

/**
 * 内设机构列表的返回：填入列表并装上适配器。
 */
class MechanismSuccessListener implements Response.Listener<JSONObject> {
	private InternalMechanismFragment fragment;

	MechanismSuccessListener(InternalMechanismFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(JSONObject response) {
		fragment.progressDialog.dismiss();
		fragment.mechanismsBean = new Gson().fromJson(response.toString(), InternalMechanismsBean.class);
		// A code other than "0", or a missing items array, leaves the old list and adapter in
		// place.
		if ("0".equals(fragment.mechanismsBean.getCode()) && fragment.mechanismsBean.getItems() != null) {
			fragment.mechanisms.clear();
			fragment.mechanisms.addAll(fragment.mechanismsBean.getItems());
			// A new adapter is made for every good reply instead of notifying the old one; it
			// receives the mechanisms list refilled above.
			fragment.adapter = new InternalMechanismAdapter(fragment.getActivity(), fragment.mechanisms);
			fragment.recyclerView.setAdapter(fragment.adapter);
		}
	}
}
