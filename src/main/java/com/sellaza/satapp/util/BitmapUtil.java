/*
 * Wraps BitmapFactory decoding: one helper supplies lower-memory options, the other decodes a file
 * path with default settings.
 */
package com.sellaza.satapp.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decoding of the app's bitmaps (avatars and list images) at modest memory cost.
 */
public class BitmapUtil {

	/** Options for list images: RGB_565, which needs half the memory of ARGB_8888. */
	public static BitmapFactory.Options getDecodingOptions() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return options;
	}

	/** Decodes the image file at path; null when it is missing or not an image. */
	public static Bitmap decodeFile(String path) {
		// Decodes at full size with default options; getDecodingOptions is not applied here.
		return BitmapFactory.decodeFile(path);
	}
}
