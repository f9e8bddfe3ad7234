/*
 * Calls checkInvoiceCode when focus leaves the code field while it holds text and queryState is
 * still 0. An unchanged, already checked code is therefore not checked twice.
 */
package com.sellaza.satapp.fragment;

import android.text.TextUtils;
import android.view.View;

/**
 * When the invoice code field loses focus with a code that has not been checked yet, the code is
 * checked: its kinds of invoice decide which further fields the form asks for.
 */
class ValidateFocusListener implements View.OnFocusChangeListener {
	private final InputValidateFragment fragment;

	ValidateFocusListener(InputValidateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		String code = fragment.invoiceCodeEdit.getText().toString();
		// Comparing v limits the check to the code field, even if the listener is set on other
		// views.
		if (!hasFocus && v == fragment.invoiceCodeEdit && fragment.queryState == 0 && !TextUtils.isEmpty(code)) {
			fragment.checkInvoiceCode(code);
		}
	}
}
