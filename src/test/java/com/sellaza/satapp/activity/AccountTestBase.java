package com.sellaza.satapp.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.sellaza.satapp.AppTestBase;
import com.sellaza.satapp.R;
import com.sellaza.satapp.util.PasswordEncoder;
import com.sellaza.satapp.util.PreferenceHelper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Shared steps of the account and consultation tests: signing in through LoginActivity, reading the SMS. */
public abstract class AccountTestBase extends AppTestBase {

	/** What the server stand-in prints (its "SMS" among it); System.out still gets everything. */
	private static final ByteArrayOutputStream serverLog = new ByteArrayOutputStream();
	private static PrintStream tee;

	@Before
	public void readServerLog() {
		if (System.out != tee) {
			final PrintStream out = System.out;
			tee = new PrintStream(out, true) {
				@Override
				public void write(byte[] b, int off, int len) {
					super.write(b, off, len);
					synchronized (serverLog) {
						serverLog.write(b, off, len);
					}
				}
			};
			System.setOut(tee);
		}
	}

	/** The last code the server "sent" by SMS to this number for this type. */
	static String smsCode(String mobile, String type) {
		Matcher m;
		synchronized (serverLog) {
			m = Pattern.compile("SMS to " + mobile + " \\(type " + type + "\\): verification code (\\d{6})")
					.matcher(serverLog.toString());
		}
		String code = null;
		while (m.find()) {
			code = m.group(1);
		}
		return code;
	}

	static PreferenceHelper prefs() {
		return PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
	}

	/** A new user on the server, for a test that changes what it reads. */
	static String newUser(String mobile, String password, String nick, String email) {
		JsonObject u = new JsonObject();
		u.addProperty("user_mobile", mobile);
		u.addProperty("user_pass", PasswordEncoder.encode(password));
		u.addProperty("nick_name", nick);
		u.addProperty("user_email", email);
		u.addProperty("city_code", "110101");
		u.addProperty("thr_uid", "0");
		u.addProperty("user_pic", "null");
		return server.Users.create(u).get("user_id").getAsString();
	}

	/** Signs in on the login screen as the user would. */
	static void signIn(String mobile, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.userEnter, mobile);
		type(login, R.id.enterPassWord, password);
		click(login, R.id.loginImage);
		waitUntil(login::isFinishing);
		assertTrue(prefs().getBoolean("isLogin", false));
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** A tap, a second after the previous one (the screens ignore double taps); earlier toasts are forgotten. */
	static void click(View v) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ShadowToast.reset();
		assertTrue(v.performClick());
	}

	static void click(Activity a, int id) {
		click(a.findViewById(id));
	}

	/** The screen the activity started last, built and shown. */
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue(String.valueOf(intent), intent != null && intent.getComponent() != null
				&& intent.getComponent().getClassName().equals(screen.getName()));
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The text of the latest toast, plain or with the app's own view. */
	static String toast() {
		String text = ShadowToast.getTextOfLatestToast();
		Toast t = ShadowToast.getLatestToast();
		if (text == null && t != null && t.getView() != null) {
			text = findText(t.getView());
		}
		return text;
	}

	private static String findText(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				String s = findText(((ViewGroup) v).getChildAt(i));
				if (s != null) {
					return s;
				}
			}
		}
		return null;
	}

	static void waitForToast(String text) {
		waitUntil(() -> text.equals(toast()));
	}
}
