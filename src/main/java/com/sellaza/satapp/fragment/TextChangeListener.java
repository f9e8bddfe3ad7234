/*
 * One instance can serve both fields. The changed Editable is compared by identity with the code
 * field's text, so edits to the number field do nothing.
 */
package com.sellaza.satapp.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Watches the code and number fields. A changed code must be checked again, and the clear
 * button shows while the code field holds text.
 */
class TextChangeListener implements TextWatcher {
	private final InputValidateFragment fragment;

	TextChangeListener(InputValidateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s == fragment.invoiceCodeEdit.getText()) {
			// Resetting queryState to 0 makes SubmitClickListener and ValidateFocusListener check
			// the code again. setText calls from UiHandler land here as well.
			fragment.queryState = 0;
			fragment.clearCodeImage.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
		}
	}
}
