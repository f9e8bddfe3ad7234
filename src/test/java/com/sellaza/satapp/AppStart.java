/*
 * Launches the app under Robolectric and follows its chain of screens. Starting from the package's
 * launch intent, each activity is built, set up and given three seconds of main-looper time, and
 * while a screen finishes itself, the intent it started becomes the next screen. The last screen's
 * visible texts are printed and its decor view is drawn into a bitmap that is saved as PNG.
 * StubServer runs for the whole walk and is stopped even when a step fails.
 */
package com.sellaza.satapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): plays the host's part only. Robolectric has created the manifest's Application; this starts
 * the launcher activity as Android would, follows the screen it hands on to, prints the text the screen shows and
 * saves a screenshot to target/start.png. Run with: mvn test -Dtest=AppStart (the server stand-in runs meanwhile).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

	@Test
	public void start() throws Exception {
		server.StubServer.start();
		try {
			Context context = RuntimeEnvironment.getApplication();
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			Activity activity = null;
			// The walk ends when a screen stays open, or when it finishes without starting another
			// screen, because getNextStartedActivity then returns null.
			while (intent != null) {
				Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
						.asSubclass(Activity.class);
				activity = Robolectric.buildActivity(screen, intent).setup().get();
				runMainLooper(3000);
				intent = activity.isFinishing() ? shadowOf(activity).getNextStartedActivity() : null;
			}
			View screen = activity.getWindow().getDecorView();
			System.out.println("=== " + context.getString(R.string.app_name) + ": "
					+ activity.getClass().getSimpleName() + " ===");
			printTexts(screen);
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			File png = new File("target/start.png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("screenshot: " + png.getAbsolutePath());
		} finally {
			server.StubServer.stop();
		}
	}

	private static void runMainLooper(long millis) throws InterruptedException {
		// Runs by wall-clock time, idling the main looper every 50 ms, so that work done on other
		// threads, such as replies, can post back and be handled.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	private static void printTexts(View view) {
		// isShown also checks the view's ancestors, so a hidden group hides all of its
		// descendants' texts; texts are printed depth first, in child order.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
