/*
 * One object listens to both the button, which opens the city list, and the dialog, which stores
 * the pick.
 */
package com.sellaza.satapp.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/** Anhui invoices (codes starting 134) are checked per city: the user picks the city. */
class CityClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
	private static final String[] CITIES = { "合肥", "芜湖", "蚌埠", "淮南", "马鞍山", "淮北", "铜陵", "安庆",
			"黄山", "滁州", "阜阳", "宿州", "六安", "亳州", "池州", "宣城" };

	private final InputValidateFragment fragment;

	CityClickListener(InputValidateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		new AlertDialog.Builder(fragment.getActivity()).setTitle("所在城市").setItems(CITIES, this).show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the index into CITIES, so the dialog and the array always list the same cities
		// in the same order; the name goes to anhuiCity and to the visible field.
		fragment.anhuiCity = CITIES[which];
		fragment.cityEdit.setText(CITIES[which]);
	}
}
