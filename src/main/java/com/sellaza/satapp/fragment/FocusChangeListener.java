/*
 * Clears a field's hint while it is being typed in and puts the hint back afterwards.
 */
package com.sellaza.satapp.fragment;

import android.view.View;
import android.widget.TextView;

/** The hint of the question text gives way while the field has the focus and returns after. */
final class FocusChangeListener implements View.OnFocusChangeListener {

	private CharSequence hint;

	FocusChangeListener(ConsultationFragment fragment) {
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The view must be a TextView; the cast fails for any other view.
		TextView field = (TextView) v;
		if (hasFocus) {
			hint = field.getHint();
			field.setHint("");
		} else if (hint != null) {
			field.setHint(hint);
		}
	}
}
