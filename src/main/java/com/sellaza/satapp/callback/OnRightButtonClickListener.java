/*
 * Callback that receives the tapped button's view and the row's position in the list.
 */
package com.sellaza.satapp.callback;

import android.view.View;

/**
 * A click on the button a swipe reveals at the right of a list row.
 */
public interface OnRightButtonClickListener {

	void onRightButtonClick(View view, int position);
}
