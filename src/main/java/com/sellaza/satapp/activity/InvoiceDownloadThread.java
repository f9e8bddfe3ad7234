/*
 * Thread whose only work is copyModelFromAssets, so the copy runs off the thread that calls start.
 */
package com.sellaza.satapp.activity;

/** Copies the OCR model out of the assets in the background (see copyModelFromAssets). */
class InvoiceDownloadThread extends Thread {
	private final InvoiceValidateActivity activity;

	InvoiceDownloadThread(InvoiceValidateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.copyModelFromAssets();
	}
}
