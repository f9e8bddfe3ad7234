package com.sellaza.satapp;

/**
 * The app's folders on the SD card. Downloads go to APP_DIR + "/down".
 */
public class AppPaths {

	public static final String APP_DIR = "/sdcard/statpp";

	public static final String AVATAR_DIR = APP_DIR + "/avatar";

	public static final String imageDir = APP_DIR + "/image";
}
