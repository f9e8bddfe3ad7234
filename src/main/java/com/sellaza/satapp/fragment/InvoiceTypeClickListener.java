/*
 * Opens a list of the code's invoice kinds and, when the user picks one, rebinds the form to that
 * kind.
 */
package com.sellaza.satapp.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import java.util.List;

/**
 * Lets the user pick the kind of invoice among those of the code; the form then asks for the
 * fields of that kind. The picked position is the type code sent to invoice_validate.
 */
class InvoiceTypeClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
	private final InputValidateFragment fragment;

	InvoiceTypeClickListener(InputValidateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		List<String> types = fragment.collectInvoiceTypes();
		// The dialog index goes straight to bindInvoice, so collectInvoiceTypes must list the
		// names in the same order as the kinds.
		new AlertDialog.Builder(fragment.getActivity()).setTitle("发票种类")
				.setItems(types.toArray(new String[types.size()]), this).show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.bindInvoice(which);
		// Stored as text: picking the third entry gives "2".
		fragment.invoiceTypeCode = String.valueOf(which);
	}
}
