package com.sellaza.satapp.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/** Steps of the policy tab's tests: signing in (AccountTestBase) and a pull up on a list for its next page. */
public abstract class LawsTestBase extends AccountTestBase {

	/** Scrolls the list to its end, then draws a finger up over the pull-to-refresh view. */
	public static void pullUp(View refreshView, ListView list) {
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		long now = SystemClock.uptimeMillis();
		float bottom = refreshView.getHeight() - 5;
		refreshView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, bottom, 0));
		for (int i = 1; i <= 4; i++) {
			refreshView.dispatchTouchEvent(
					MotionEvent.obtain(now, now + i * 20, MotionEvent.ACTION_MOVE, 50, bottom - i * 100, 0));
		}
		refreshView.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 50, bottom - 400, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
