/*
 * Helpers shared by the account, consultation and law tests. They create server users, sign in
 * through the real login screen, and read SMS codes and toast texts the app produces, building on
 * AppTestBase's click, type, waitUntil and prefs.
 */
package com.sellaza.satapp.activity;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.sellaza.satapp.AppTestBase;
import com.sellaza.satapp.R;
import com.sellaza.satapp.util.PasswordEncoder;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Shared steps of the account and consultation tests: signing in through LoginActivity, reading the SMS. */
public abstract class AccountTestBase extends AppTestBase {

	/** The last code the server "sent" by SMS to this number for this type. */
	static String smsCode(String mobile, String type) {
		// The pattern matches a logged line such as SMS to 13700000001 (type 1): verification code
		// 123456 and yields the six digits of its group; the parentheses are escaped so they match
		// literally.
		return lastLogged("SMS to " + mobile + " \\(type " + type + "\\): verification code (\\d{6})");
	}

	/** A new user on the server, for a test that changes what it reads. */
	static String newUser(String mobile, String password, String nick, String email) {
		JsonObject u = new JsonObject();
		u.addProperty("user_mobile", mobile);
		// The password is stored encoded, and thr_uid "0" marks a user without a consultation id,
		// which some tests wait to see replaced.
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
		// Asserting the flag here makes a failed sign-in fail at this step rather than in a later
		// one.
		assertTrue(prefs().getBoolean("isLogin", false));
	}

	/** The text of the latest toast, plain or with the app's own view. */
	static String toast() {
		String text = ShadowToast.getTextOfLatestToast();
		Toast t = ShadowToast.getLatestToast();
		// A toast built with a custom view has no plain text, so its view tree is searched
		// instead.
		if (text == null && t != null && t.getView() != null) {
			text = findText(t.getView());
		}
		return text;
	}

	private static String findText(View v) {
		// The search is depth-first with children in order, so the first TextView found wins; null
		// means the tree holds none.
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
