/*
 * Turns the province response into the hint under the capture frame. The items array is joined
 * into one string of names and appended to the fixed hint text.
 */
package com.sellaza.satapp.fragment;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/** The provinces whose invoices can be checked, shown under the framing box. */
class ProvinceSuccessListener implements Response.Listener<JSONObject> {
	private final CaptureValidateFragment fragment;

	ProvinceSuccessListener(CaptureValidateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(JSONObject response) {
		JSONArray items = response.optJSONArray("items");
		// A code other than 0, a missing items array or a detached fragment leaves the hint
		// unchanged. A missing code counts as -1.
		if (response.optInt("code", -1) != 0 || items == null || fragment.getActivity() == null) {
			return;
		}
		fragment.hintText.setText("请将发票代码和号码置于框内\n已开通查验的地区：" + names(items));
	}

	/** The provinces' names, joined with "、". */
	static String names(JSONArray items) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < items.length(); i++) {
			JSONObject province = items.optJSONObject(i);
			// No separator goes before the first name. A null entry adds an empty name, so
			// [{name:A}, null, {name:B}] gives "A、、B".
			names.append(i == 0 ? "" : "、").append(province == null ? "" : province.optString("name"));
		}
		return names.toString();
	}
}
