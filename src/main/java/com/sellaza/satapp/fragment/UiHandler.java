/*
 * Runs on the Looper of the thread that created it and turns three message codes into screen
 * updates. Workers such as ReceiptDetectThread store their result in the fragment and send only
 * the code. Every message is dropped once the fragment has no activity.
 */
package com.sellaza.satapp.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.sellaza.satapp.R;
import com.sellaza.satapp.util.LoadingDialog;

/**
 * Brings the form's background work to the screen: CAPTCHA shows the downloaded captcha picture,
 * RECEIPT fills the form from the invoice the OCR read (its code is then checked like a typed
 * one), FAILED shows its text.
 */
class UiHandler extends Handler {
	/**
	 * These are the what values the workers send. CAPTCHA carries a Bitmap in obj, FAILED carries
	 * a String, and RECEIPT carries nothing.
	 */
	static final int CAPTCHA = 1;
	static final int RECEIPT = 2;
	static final int FAILED = 3;

	private final InputValidateFragment fragment;

	UiHandler(InputValidateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		Activity activity = fragment.getActivity();
		if (activity == null) {
			return;
		}
		if (msg.what == CAPTCHA) {
			((ImageView) activity.findViewById(R.id.captcha_image)).setImageBitmap((Bitmap) msg.obj);
		} else if (msg.what == RECEIPT) {
			// This setText fires TextChangeListener, which resets queryState to 0. The check below
			// therefore starts from an unchecked state.
			fragment.invoiceCodeEdit.setText(fragment.receipt.getInvoiceCode());
			fragment.invoiceNumberEdit.setText(fragment.receipt.getInvoiceNumber());
			// An OCR code that is null or empty skips the check.
			if (!TextUtils.isEmpty(fragment.receipt.getInvoiceCode())) {
				fragment.checkInvoiceCode(fragment.receipt.getInvoiceCode());
			}
			// The password, identify code, sales code and price are set whether their rows show or
			// not. Only the date depends on its row being visible.
			fillFromReceipt(fragment);
		} else if (msg.what == FAILED) {
			LoadingDialog.showToast(activity, (String) msg.obj, Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Puts the fields the OCR read into the rows the form shows for the chosen kind of invoice
	 * (which are emptied each time the kind is bound). Nothing without an OCR result.
	 */
	static void fillFromReceipt(InputValidateFragment fragment) {
		if (fragment.receipt == null) {
			return;
		}
		fill(fragment.invoicePwdEdit, fragment.receipt.getPassword());
		fill(fragment.identifyCodeEdit, fragment.receipt.getIdentifyCode());
		fill(fragment.salesCodeEdit, fragment.receipt.getSalesCode());
		fill(fragment.priceEdit, fragment.receipt.getPrice());
		// When the date is set, it is also stored in invoiceDate, because SubmitClickListener does
		// not copy dateEdit.
		if (fragment.dateLayout.getVisibility() == View.VISIBLE
				&& !TextUtils.isEmpty(fragment.receipt.getInvoiceDate())) {
			fragment.invoiceDate = fragment.receipt.getInvoiceDate();
			fragment.dateEdit.setText(fragment.invoiceDate);
		}
	}

	private static void fill(EditText edit, String value) {
		// Empty OCR values leave what the user typed in place.
		if (!TextUtils.isEmpty(value)) {
			edit.setText(value);
		}
	}
}
