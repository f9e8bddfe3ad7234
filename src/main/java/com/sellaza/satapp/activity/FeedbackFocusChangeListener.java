/*
 * Focus listener that saves the field's hint on focus and puts it back on blur; the cast means it
 * must be set on a TextView.
 */
package com.sellaza.satapp.activity;

import android.view.View;
import android.widget.TextView;

/** The hint of the feedback text gives way while the field has the focus and returns after. */
final class FeedbackFocusChangeListener implements View.OnFocusChangeListener {

	private CharSequence hint;

	FeedbackFocusChangeListener(FeedbackActivity activity) {
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		TextView field = (TextView) v;
		if (hasFocus) {
			hint = field.getHint();
			field.setHint("");
		} else if (hint != null) {
			field.setHint(hint);
		}
	}
}
