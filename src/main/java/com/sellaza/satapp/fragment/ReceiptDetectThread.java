/*
 * Runs the OCR off the main thread and reports through the fragment's handler. A recognised
 * receipt is stored in the fragment and RECEIPT is sent. Otherwise FAILED is sent, carrying a
 * message that asks for manual entry.
 */
package com.sellaza.satapp.fragment;

import com.ysyc.ocr.detect.Receipt;

import java.io.IOException;

/** Reads the invoice photo at the given path with the OCR and hands the result to the form. */
class ReceiptDetectThread extends Thread {
	private final InputValidateFragment fragment;
	private final String path;

	ReceiptDetectThread(InputValidateFragment fragment, String path) {
		this.fragment = fragment;
		this.path = path;
	}

	@Override
	public void run() {
		Receipt receipt;
		try {
			receipt = Receipt.detect(path);
		} catch (IOException e) {
			receipt = null;
		}
		if (receipt == null) {
			fragment.handler.obtainMessage(UiHandler.FAILED, "未能识别发票信息，请手工输入").sendToTarget();
		} else {
			// The receipt is stored before the message is sent, because UiHandler reads
			// fragment.receipt when it handles RECEIPT.
			fragment.receipt = receipt;
			fragment.handler.sendEmptyMessage(UiHandler.RECEIPT);
		}
	}
}
