package com.sellaza.satapp.util;

import android.content.Context;
import android.widget.Toast;

import com.sellaza.satapp.R;

/**
 * Short toasts: a text with an optional icon, and the no-network notice.
 */
public class ToastUtil {

	/** Shows text with the icon drawable iconRes (0: text only). */
	public static void show(Context context, String text, int iconRes) {
		ToastUtil2.show(context, text, iconRes, Toast.LENGTH_SHORT);
	}

	public static void showNoNetwork(Context context) {
		ToastUtil2.show(context, "网络不可用，请检查网络设置", R.drawable.network,
				Toast.LENGTH_SHORT);
	}
}
