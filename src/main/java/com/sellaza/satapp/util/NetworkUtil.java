/*
 * Static checks for connectivity, phone and email format, and the formatting of server times.
 */
package com.sellaza.satapp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Network state and the input checks and formats used around network requests.
 */
public class NetworkUtil {

	/** Mainland mobile numbers: 11 digits starting with 13-19. */
	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network, or one not yet connected, counts as unavailable.
		return info != null && info.isConnected();
	}

	public static boolean isPhoneValid(String phone) {
		return phone != null && PHONE.matcher(phone.trim()).matches();
	}

	public static boolean isValidEmail(String email) {
		return email != null && EMAIL.matcher(email.trim()).matches();
	}

	/**
	 * Formats a server time for display as "yyyy-MM-dd HH:mm". A number is read as epoch seconds
	 * (or milliseconds when it has 13 digits); any other text is shown up to the minutes.
	 */
	public static String formatTime(String time) {
		// A null time throws here, so callers must pass text.
		String value = time.trim();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		if (value.matches("\\d+")) {
			long number = Long.parseLong(value);
			// A 10-digit value is taken as seconds and multiplied by 1000, 13 or more digits as
			// milliseconds; the output uses the device's default time zone.
			return format.format(new Date(value.length() >= 13 ? number : number * 1000));
		}
		// Non-numeric text in the form "yyyy-MM-dd HH:mm:ss" (19 characters) is cut to its first
		// 16, dropping the seconds.
		return value.length() > 16 ? value.substring(0, 16) : value;
	}
}
