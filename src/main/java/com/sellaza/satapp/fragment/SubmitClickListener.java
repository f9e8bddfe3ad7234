/*
 * Checks the invoice query form in stages, stopping at the first problem with a toast. When every
 * stage passes, the field values are copied into the fragment and submitQuery is called.
 */
package com.sellaza.satapp.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.sellaza.satapp.util.LoadingDialog;

/**
 * Submits the form: the code and number are required; a code not checked yet is checked first
 * (the user then fills in the fields its kind asks for); every field the form shows must be
 * filled. The typed captcha goes with the query as captchaText.
 */
class SubmitClickListener implements View.OnClickListener {
	private final InputValidateFragment fragment;

	SubmitClickListener(InputValidateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Both values are trimmed, so a field holding only spaces counts as empty.
		String code = fragment.invoiceCodeEdit.getText().toString().trim();
		String number = fragment.invoiceNumberEdit.getText().toString().trim();
		if (TextUtils.isEmpty(code)) {
			LoadingDialog.showToast(fragment.getActivity(), "发票代码不能为空", Toast.LENGTH_SHORT);
			return;
		}
		if (TextUtils.isEmpty(number)) {
			LoadingDialog.showToast(fragment.getActivity(), "发票号码不能为空", Toast.LENGTH_SHORT);
			return;
		}
		// queryState 0 means the code has not been checked since it last changed, because
		// TextChangeListener resets it. This tap only starts the check, and the user has to tap
		// again to query.
		if (fragment.queryState == 0) {
			fragment.checkInvoiceCode(code);
			LoadingDialog.showToast(fragment.getActivity(), "请补充发票信息后再查询", Toast.LENGTH_SHORT);
			return;
		}
		// Only visible fields are required. isShown also looks at the parents' visibility, so rows
		// hidden for the checked kind of invoice are skipped, and null entries are skipped too.
		EditText[] shown = { fragment.invoiceTypeEdit, fragment.cityEdit, fragment.invoicePwdEdit,
				fragment.identifyCodeEdit, fragment.salesCodeEdit, fragment.priceEdit, fragment.dateEdit,
				fragment.captchaEdit };
		for (EditText edit : shown) {
			if (edit != null && edit.isShown() && TextUtils.isEmpty(edit.getText().toString().trim())) {
				// The field's own hint is shown as the error text, so the first empty visible
				// field in array order names what is missing.
				LoadingDialog.showToast(fragment.getActivity(), edit.getHint().toString(), Toast.LENGTH_SHORT);
				return;
			}
		}
		// cityEdit and dateEdit are required above but are not copied here.
		fragment.invoiceCode = code;
		fragment.invoiceNum = number;
		fragment.invoiceType = fragment.invoiceTypeEdit.getText().toString();
		fragment.invoicePwd = fragment.invoicePwdEdit.getText().toString().trim();
		fragment.identifyCode = fragment.identifyCodeEdit.getText().toString().trim();
		fragment.salesCode = fragment.salesCodeEdit.getText().toString().trim();
		fragment.price = fragment.priceEdit.getText().toString().trim();
		fragment.captchaText = fragment.captchaEdit.getText().toString().trim();
		// submitQuery runs after the assignments above, so it sees the values just typed.
		fragment.submitQuery();
	}
}
