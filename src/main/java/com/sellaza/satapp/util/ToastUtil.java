/*
 * Builds custom toasts in code: a horizontal row of an optional icon and white text, centred on
 * screen. It also keeps one shared timestamp for tap throttling.
 */
package com.sellaza.satapp.util;

import android.content.Context;
import android.os.SystemClock;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellaza.satapp.R;

/**
 * Toasts with an icon before the text (the no-network notice among them), and the guard against
 * double taps.
 */
public class ToastUtil {

	/** Two taps closer than this are one double tap. */
	private static final long DOUBLE_CLICK_INTERVAL = 500;

	private static long lastClickTime;

	/** Shows text with the icon drawable iconRes (0: text only). */
	public static void show(Context context, String text, int iconRes) {
		show(context, text, iconRes, Toast.LENGTH_SHORT);
	}

	public static void showNoNetwork(Context context) {
		show(context, "网络不可用，请检查网络设置", R.drawable.network,
				Toast.LENGTH_SHORT);
	}

	/**
	 * Shows text with the icon drawable iconRes (0: no icon) for duration (0 short, 1 long).
	 */
	public static void show(Context context, String text, int iconRes, int duration) {
		Toast toast = Toast.makeText(context, text, duration);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setBackgroundResource(R.drawable.toast_bg);
		// 12 dp in pixels; at density 2.0 that is 24 px of padding, and the text sits half of it
		// (12 px) from the icon.
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		if (iconRes != 0) {
			ImageView icon = new ImageView(context);
			icon.setImageResource(iconRes);
			layout.addView(icon);
		}
		TextView textView = new TextView(context);
		textView.setText(text);
		textView.setTextColor(0xffffffff);
		textView.setPadding(padding / 2, 0, 0, 0);
		layout.addView(textView);
		// The default toast layout is replaced by this row, so the added TextView is what carries
		// the text on screen.
		toast.setView(layout);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/** True when this tap follows the previous one within the double-tap interval. */
	public static synchronized boolean isFastDoubleClick() {
		long time = SystemClock.uptimeMillis();
		long delta = time - lastClickTime;
		// E.g. taps at 1000, 1300 and 1600 ms: the second is a double tap and leaves lastClickTime
		// at 1000, so the third (600 ms later) passes and becomes the new reference; one clock
		// serves every button.
		if (delta > 0 && delta < DOUBLE_CLICK_INTERVAL) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
