package com.sellaza.satapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sellaza.satapp.util.ToastUtil2;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Runs the app under Robolectric against the server stand-in (stubs/server), started once per JVM. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@BeforeClass
	public static void startServer() throws Exception {
		server.StubServer.start();
	}

	/**
	 * Robolectric starts each test's clock afresh while ToastUtil2 keeps the last tap's time in a static: a tap early
	 * in one test could fall within the double-tap interval of a tap made in the previous test.
	 */
	@Before
	public void forgetEarlierTaps() throws Exception {
		Field last = ToastUtil2.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		last.setLong(null, 0);
	}

	/** Runs the main looper, where Volley delivers its replies, until the condition holds (at most 15 s). */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		fail("condition not reached within 15 s");
	}
}
