/*
 * start() fixes the image path on the calling thread. A new thread then decodes the JPEG, saves it
 * through the fragment's saveBitmap and runs Receipt.detect on the saved file. The outcome goes
 * back as a message to the fragment's handler.
 */
package com.sellaza.satapp.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ysyc.ocr.detect.Receipt;

import java.io.File;
import java.io.IOException;

/**
 * The OCR worker of the capture page: in the background it turns and crops the shot to the
 * framing box, saves it (imagePath), and lets the OCR look for an invoice in it. The handler then
 * opens the result form (CaptureMessageHandler.RECOGNISED, obj = the image path) or asks for
 * another shot (NOT_RECOGNISED).
 */
class ValidateTask {
	private final CaptureValidateFragment fragment;

	ValidateTask(CaptureValidateFragment fragment) {
		this.fragment = fragment;
	}

	void start(final byte[] jpeg) {
		// Every shot overwrites the same invoice.png in the cache directory. getActivity() must be
		// non-null when start is called.
		fragment.imagePath = new File(fragment.getActivity().getCacheDir(), "invoice.png").getPath();
		new Thread() {
			@Override
			public void run() {
				Bitmap shot = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
				Receipt receipt = null;
				// A JPEG that cannot be decoded skips saving and detection and ends as
				// NOT_RECOGNISED.
				if (shot != null) {
					fragment.saveBitmap(shot, fragment.imagePath);
					try {
						receipt = Receipt.detect(fragment.imagePath);
					} catch (IOException e) {
						receipt = null;
					}
				}
				// A receipt whose invoice code is empty counts as not recognised.
				if (receipt == null || receipt.getInvoiceCode().isEmpty()) {
					fragment.handler.sendEmptyMessage(CaptureMessageHandler.NOT_RECOGNISED);
				} else {
					// obj is the saved path; the receipt object itself is not passed on.
					fragment.handler.obtainMessage(CaptureMessageHandler.RECOGNISED, fragment.imagePath).sendToTarget();
				}
			}
		}.start();
	}
}
