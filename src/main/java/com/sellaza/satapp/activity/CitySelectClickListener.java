/*
 * Click handler that starts the city picker for a result with request code 100, which
 * onActivityResult must match to read the answer.
 */
package com.sellaza.satapp.activity;

import android.content.Intent;
import android.view.View;

/** Opens the city picker; its answer comes back to RegisterActivity.onActivityResult as request 100. */
final class CitySelectClickListener implements View.OnClickListener {

	private final RegisterActivity activity;

	CitySelectClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivityForResult(new Intent(activity, SwitchCityActivity.class), 100);
	}
}
