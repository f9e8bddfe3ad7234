package com.sellaza.satapp.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.sellaza.satapp.AppTestBase;
import com.sellaza.satapp.util.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** The services tests' device: located in Taiyuan (the Baidu location stand-in's settings). */
public abstract class ServicesTestBase extends AppTestBase {
	static final double LAT = 37.85;
	static final double LNG = 112.563;
	private static final String[][] DEVICE = { { "latitude", "" + LAT }, { "longitude", "" + LNG },
			{ "province", "山西省" }, { "city", "太原市" }, { "district", "小店区" }, { "street", "平阳路" },
			{ "address", "山西省太原市小店区平阳路" } };

	@Before
	public void placeDevice() {
		for (String[] setting : DEVICE) {
			System.setProperty("baidu.location." + setting[0], setting[1]);
		}
	}

	@After
	public void clearDevice() {
		for (String[] setting : DEVICE) {
			System.clearProperty("baidu.location." + setting[0]);
		}
		System.clearProperty("baidu.location.type");
	}

	static PreferenceHelper prefs() {
		return PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
	}

	/** The position the app keeps from an earlier fix. */
	static void keepPosition(String city, String address) {
		prefs().putString("location_cityname", city);
		prefs().putString("latitude", "" + LAT);
		prefs().putString("longitude", "" + LNG);
		prefs().putString("address", address);
	}

	/** A finger down and up on the view, as a user taps it. */
	static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger drawn vertically over the view from fromY to toY, as a pull on a list. */
	static void drag(View view, float fromY, float toY) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		for (int i = 1; i <= 4; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, MotionEvent.ACTION_MOVE, 50,
					fromY + (toY - fromY) * i / 4, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 50, toY, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
