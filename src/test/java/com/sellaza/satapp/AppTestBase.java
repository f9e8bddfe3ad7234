/*
 * Shared set-up and user-like actions for screen tests. StubServer is started before each class,
 * and every test's output is copied into a JVM-wide log that lastLogged searches. Static state
 * that outlives a test is reset before each test, and pending requests are cancelled after it.
 * RequestSender's static queue and Volley's in-flight set are reached by reflection, so the waits
 * can run the main looper until replies have been handled. Taps are spaced a simulated second
 * apart because the screens treat close taps as double taps.
 */
package com.sellaza.satapp;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sellaza.satapp.net.RequestSender;
import com.sellaza.satapp.util.PreferenceHelper;
import com.sellaza.satapp.util.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** Runs the app under Robolectric against the server stand-in (stubs/server), started once per JVM. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/** The app's server address, as the code builds its URLs. */
	protected static final String SERVER = "http://app.chinatax.gov.cn/ItaxerGS";
	/**
	 * Grows for the whole JVM and is never cleared, so searches also see output from earlier
	 * tests.
	 */
	private static final ByteArrayOutputStream log = new ByteArrayOutputStream();
	private static PrintStream tee;

	@BeforeClass
	public static void startServer() throws Exception {
		server.StubServer.start();
	}

	/** What the app and the server stand-in print; System.out still gets everything. */
	@Before
	public void readLog() {
		// The tee is installed only once; wrapping it again would log every byte twice.
		if (System.out != tee) {
			final PrintStream out = System.out;
			tee = new PrintStream(out, true) {
				@Override
				public void write(byte[] b, int off, int len) {
					super.write(b, off, len);
					// Locked because other threads may print while lastLogged reads the log.
					synchronized (log) {
						log.write(b, off, len);
					}
				}
			};
			System.setOut(tee);
		}
	}

	/**
	 * Robolectric starts each test's clock afresh while ToastUtil keeps the last tap's time in a static: a tap early
	 * in one test could fall within the double-tap interval of a tap made in the previous test.
	 */
	@Before
	public void forgetEarlierTaps() throws Exception {
		Field last = ToastUtil.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		last.setLong(null, 0);
	}

	/**
	 * A reply still on its way when a test ends would reach the next test's looper and there close a dialog whose
	 * window belonged to the ended test, so the ended test's requests are cancelled (Volley then drops their replies).
	 */
	@After
	public void dropLateReplies() throws ReflectiveOperationException {
		// The predicate accepts every request.
		requestQueue().cancelAll(request -> true);
	}

	private static RequestQueue requestQueue() throws ReflectiveOperationException {
		Field queue = RequestSender.class.getDeclaredField("queue");
		queue.setAccessible(true);
		return (RequestQueue) queue.get(null);
	}

	public static PreferenceHelper prefs() {
		return PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
	}

	/** Takes the device's network away, as the screens see it. */
	public static void goOffline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, code that asks ConnectivityManager for the active network
		// finds none.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** Lets a second pass, so the next tap is not taken for a double tap. */
	public static void later() {
		// Advances Robolectric's clock, not real time, and then runs the main-looper tasks that
		// have become due.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The screen the activity started last, built and shown. */
	public static <T extends Activity> T next(Activity from, Class<T> screen) {
		// Takes the intent off the shadow's list of started activities, so each intent is consumed
		// once; the assertion message shows the intent found.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue(String.valueOf(intent), intent != null && intent.getComponent() != null
				&& intent.getComponent().getClassName().equals(screen.getName()));
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Group 1 of the last match of the pattern in what has been printed (the server's "SMS" and captchas), or null. */
	public static String lastLogged(String regex) {
		Matcher m;
		synchronized (log) {
			// The pattern needs a group 1; since the log is never cleared, the last match is the
			// most recent print.
			m = Pattern.compile(regex).matcher(log.toString());
		}
		String found = null;
		while (m.find()) {
			found = m.group(1);
		}
		return found;
	}

	/**
	 * Sets the text directly, with no key events and no focus change.
	 */
	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** A tap, a second after the previous one (the screens ignore double taps); earlier toasts are forgotten. */
	public static void click(View v) {
		later();
		ShadowToast.reset();
		// performClick returns true only when an OnClickListener ran, so clicking a view that has
		// none fails the test.
		assertTrue(v.performClick());
	}

	public static void click(Activity a, int id) {
		click(a.findViewById(id));
	}

	/** A finger down and up on the view, as a user taps it. */
	public static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		// Pressed at (1, 1) in the view's own coordinates and released 50 ms later; the idle
		// afterwards runs what the view posts on release, such as its click.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger drawn vertically over the view from fromY to toY. */
	public static void drag(View view, float fromY, float toY) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		// Five evenly spaced moves 20 ms apart: a drag from 20 to 420 passes 100, 180, 260, 340
		// and 420.
		for (int i = 1; i <= 5; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, MotionEvent.ACTION_MOVE, 50,
					fromY + (toY - fromY) * i / 5, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 120, MotionEvent.ACTION_UP, 50, toY, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Scrolls to the end of the list and drags it up, as a user loads the next page. */
	public static void pullUp(PullToRefreshBase<? extends ListView> view) {
		ListView list = view.getRefreshableView();
		// Selecting the last row first puts the list at its end, where the upward drag counts as a
		// pull; the drag then rises 400 pixels, starting 20 pixels above the bottom.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		drag(view, view.getHeight() - 20, view.getHeight() - 420);
	}

	/** Scrolls to the top of the list and drags it down, as a user reloads the first page. */
	public static void pullDown(PullToRefreshBase<? extends ListView> view) {
		view.getRefreshableView().setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		// Starts from the top row, selected above, and moves 400 pixels down.
		drag(view, 20, 420);
	}

	/** Runs the main looper, where Volley delivers its replies, until the condition holds (at most 15 s). */
	public static void waitUntil(BooleanSupplier condition) {
		// Measured in wall-clock time because Volley's worker threads run in real time; each round
		// idles the main looper, checks the condition and then sleeps 20 ms.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Restores the interrupt flag and keeps waiting until the deadline.
				Thread.currentThread().interrupt();
			}
		}
		fail("condition not reached within 15 s");
	}

	/**
	 * Runs the main looper until every request the app has sent has had its reply handled (Volley keeps a request in
	 * the queue's current set until then), as a user waits for a screen to settle before tapping it.
	 */
	public static void waitForReplies() throws ReflectiveOperationException {
		Field sent = RequestQueue.class.getDeclaredField("mCurrentRequests");
		sent.setAccessible(true);
		Set<?> pending = (Set<?>) sent.get(requestQueue());
		waitUntil(() -> {
			// Volley locks this set while adding and removing requests, so it is read under the
			// same lock.
			synchronized (pending) {
				return pending.isEmpty();
			}
		});
	}
}
