/*
 * Holds path constants built once when the class loads, from the external storage root at that
 * moment; the avatar and image folders sit under APP_DIR.
 */
package com.sellaza.satapp;

import android.os.Environment;

/**
 * The app's folders on the SD card (/sdcard/statpp on a device). Downloads go to APP_DIR + "/down".
 */
public class AppPaths {

	public static final String APP_DIR = Environment.getExternalStorageDirectory().getPath()
			+ "/statpp";

	public static final String AVATAR_DIR = APP_DIR + "/avatar";

	public static final String imageDir = APP_DIR + "/image";
}
