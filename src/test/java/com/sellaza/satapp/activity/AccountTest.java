/*
 * Drives the sign-in, registration, password-reset and profile screens end to end through
 * Robolectric. Each test taps views by id and reads toasts, then checks both the saved preferences
 * and the user records held by server.Users. Screens reached by a tap are taken with next() after
 * the click that opens them, so the order of taps matters. Tests that change an account first
 * create it with newUser under a mobile number no other test uses, so one test's server records do
 * not disturb another's.
 */
package com.sellaza.satapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sellaza.satapp.R;
import com.sellaza.satapp.fragment.MainLeftFragment;
import com.sellaza.satapp.receiver.EventBus;
import com.sellaza.satapp.receiver.EventMessage;
import com.sellaza.satapp.receiver.MessageListener;

import java.io.File;
import java.awt.image.BufferedImage;
import javax.imageio.ImageIO;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/** The account screens against the server stand-in. */
public class AccountTest extends AccountTestBase {

	@Test
	public void signInWithPhoneAndPassword() {
		// Collects every message posted on the shared EventBus while the test runs; the check
		// after the successful sign-in reads the first one.
		final List<EventMessage> posted = new ArrayList<EventMessage>();
		MessageListener listener = new MessageListener() {
			@Override
			public void onMessageReceived(EventMessage message) {
				posted.add(message);
			}
		};
		// The bus is one shared instance, so the listener is removed in the finally block; left
		// registered it would keep collecting messages posted by later tests.
		EventBus.getInstance().register(listener);
		try {
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
			// The empty-field checks run in order: with both fields empty only the user-name
			// message appears, and the password message appears only once a user name is typed.
			click(login, R.id.loginImage);
			assertEquals("请输入用户名", toast());
			type(login, R.id.userEnter, "13800138000");
			click(login, R.id.loginImage);
			assertEquals("请输入密码", toast());

			type(login, R.id.enterPassWord, "654321");
			click(login, R.id.loginImage);
			// A rejected password must leave the login screen open with its loading dialog
			// dismissed, so another attempt can be made.
			waitForToast("用户名或密码错误");
			assertFalse(login.loadingDialog.isShowing());
			assertFalse(login.isFinishing());

			type(login, R.id.enterPassWord, "123456");
			click(login, R.id.loginImage);
			// Success shows only as the login screen finishing; the profile fields below come from
			// the server's record for this number.
			waitUntil(login::isFinishing);
			assertEquals("1", prefs().getString("user_id"));
			assertEquals("张三", prefs().getString("nick_name"));
			assertEquals("13800138000", prefs().getString("phone"));
			assertEquals("zhangsan@mail.example", prefs().getString("email"));
			assertTrue(prefs().getBoolean("isLogin", false));
			// Only the token's length, 32 characters, is checked, not its value.
			assertEquals(32, prefs().getString("access_token").length());
			// The first bus message after sign-in must have type 2; if nothing was posted, get(0)
			// throws instead of an assertion failing.
			assertEquals(2, posted.get(0).getType());

			// A consultation id that the server gives as "null" is no id: the sign-in still ends.
			newUser("13700000006", "null1234", "吴九", "");
			// newUser always writes thr_uid as "0", so the record is changed afterwards to make
			// the sign-in meet the literal string "null"; signIn asserts the signed-in flag
			// itself.
			server.Users.findBy("user_mobile", "13700000006").addProperty("thr_uid", "null");
			signIn("13700000006", "null1234");
		} finally {
			EventBus.getInstance().unregister(listener);
		}
	}

	@Test
	public void signInWithWeChatAndQq() {
		try {
			// The sign-in SDK's outcome is chosen through system properties. With "cancel" the
			// only thing checked is that the loading dialog closes again.
			System.setProperty("sharesdk.wechat.result", "cancel");
			LoginActivity cancelled = Robolectric.buildActivity(LoginActivity.class).setup().get();
			click(cancelled, R.id.mLoginWeChatBtn);
			waitUntil(() -> !cancelled.loadingDialog.isShowing());

			// With "complete" plus an id, name and icon, the tap signs in the user the server
			// holds under user_wechat, and the icon URL is saved unchanged in netIcon.
			System.setProperty("sharesdk.wechat.result", "complete");
			System.setProperty("sharesdk.wechat.userid", "oWxAccountTest01");
			System.setProperty("sharesdk.wechat.username", "微信小陈");
			System.setProperty("sharesdk.wechat.usericon", "http://app.chinatax.gov.cn/ItaxerGS/files/wx.png");
			LoginActivity wechat = Robolectric.buildActivity(LoginActivity.class).setup().get();
			click(wechat, R.id.mLoginWeChatBtn);
			waitUntil(wechat::isFinishing);
			JsonObject wxUser = server.Users.findBy("user_wechat", "oWxAccountTest01");
			assertEquals(wxUser.get("user_id").getAsString(), prefs().getString("user_id"));
			assertEquals("微信小陈", prefs().getString("nick_name"));
			assertEquals("http://app.chinatax.gov.cn/ItaxerGS/files/wx.png", prefs().getString("netIcon"));
			// The wait passes once this record's thr_uid is anything other than "0", the value
			// newUser gives a user without a consultation id.
			waitUntil(() -> !"0".equals(wxUser.get("thr_uid").getAsString()));

			// The second provider needs only an open id and a nickname; its user is looked up by
			// user_qq.
			System.setProperty("tencent.qq.openid", "QQACCOUNTTEST0001");
			System.setProperty("tencent.qq.nickname", "QQ小吴");
			LoginActivity qq = Robolectric.buildActivity(LoginActivity.class).setup().get();
			click(qq, R.id.mLoginQQBtn);
			waitUntil(qq::isFinishing);
			JsonObject qqUser = server.Users.findBy("user_qq", "QQACCOUNTTEST0001");
			assertEquals(qqUser.get("user_id").getAsString(), prefs().getString("user_id"));
			assertEquals("QQ小吴", prefs().getString("nick_name"));
		} finally {
			// All six properties are cleared even when an assertion fails, because system
			// properties outlive the test and could change how later LoginActivity instances
			// behave.
			for (String key : new String[] { "sharesdk.wechat.result", "sharesdk.wechat.userid",
					"sharesdk.wechat.username", "sharesdk.wechat.usericon", "tencent.qq.openid",
					"tencent.qq.nickname" }) {
				System.clearProperty(key);
			}
		}
	}

	@Test
	public void registerThenSignedIn() {
		String mobile = "13700000001";
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The number typed on the login screen is carried over to the registration screen, as the
		// register_phone assertion checks.
		type(login, R.id.userEnter, mobile);
		click(login, R.id.TV_BackImage);
		RegisterActivity register = next(login, RegisterActivity.class);
		assertEquals(mobile, ((TextView) register.findViewById(R.id.register_phone)).getText().toString());

		// Requesting a code shows a toast, then a countdown on the same button; smsCode afterwards
		// reads the code logged for type "1".
		click(register, R.id.register_verify_code_button);
		waitForToast("验证码已发送");
		waitUntil(() -> ((TextView) register.findViewById(R.id.register_verify_code_button)).getText().toString()
				.endsWith("秒后重新获取"));
		String code = smsCode(mobile, "1");
		assertNotNull(code);

		type(register, R.id.register_verify_code, code);
		type(register, R.id.register_password, "pass1234");
		// A mismatching confirmation is rejected straight after the click: the toast is read with
		// no wait, with both passwords filled in.
		type(register, R.id.register_confirm_password, "pass9999");
		click(register, R.id.confirm_button);
		assertEquals("密码和确认密码不一致", toast());
		type(register, R.id.register_confirm_password, "pass1234");

		// The city from the picker.
		click(register, R.id.register_cities);
		ShadowActivity shadow = shadowOf(register);
		// peekNextStartedActivityForResult reads the request without removing it, and its intent
		// is what receiveResult later matches to deliver the picker's answer.
		Intent pick = shadow.peekNextStartedActivityForResult().intent;
		SwitchCityActivity picker = next(register, SwitchCityActivity.class);
		ListView cities = (ListView) picker.findViewById(R.id.country_lvcountry);
		cities.performItemClick(null, 0, 0);
		ShadowActivity pickerShadow = shadowOf(picker);
		// The picker's result code and intent are handed back to the registration screen. The
		// shown city must then equal the SwitchCityActivity extra, and the stored city_code must
		// equal the code extra.
		shadow.receiveResult(pick, pickerShadow.getResultCode(), pickerShadow.getResultIntent());
		String city = pickerShadow.getResultIntent().getStringExtra("SwitchCityActivity");
		assertEquals(city, ((TextView) register.findViewById(R.id.city_switcher_text)).getText().toString());

		click(register, R.id.confirm_button);
		waitUntil(register::isFinishing);
		// Finishing the registration also closes the login screen that opened it, and the new user
		// is signed in under the server's user_id.
		assertTrue(login.isFinishing());
		JsonObject user = server.Users.findBy("user_mobile", mobile);
		assertEquals(user.get("user_id").getAsString(), prefs().getString("user_id"));
		assertEquals(pickerShadow.getResultIntent().getStringExtra("code"), user.get("city_code").getAsString());
		// A new user has no consultation account yet: the app asks for one.
		waitUntil(() -> !"0".equals(user.get("thr_uid").getAsString()));
	}

	@Test
	public void resetPassword() {
		String mobile = "13700000002";
		// newUser stores the old password encoded, so signing in with the new password after the
		// reset proves the server record changed.
		newUser(mobile, "old12345", "赵六", "");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.userEnter, mobile);
		click(login, R.id.mLoginResetBtn);
		ResetPasswordActivity reset = next(login, ResetPasswordActivity.class);

		// The checks run code first, then password: with nothing typed, the code message is the
		// one shown.
		click(reset, R.id.confirm_button);
		assertEquals("请输入验证码", toast());
		click(reset, R.id.register_verify_code_button);
		waitForToast("验证码已发送");
		// Reset codes are logged under type "4", apart from registration's "1".
		type(reset, R.id.register_verify_code, smsCode(mobile, "4"));
		click(reset, R.id.confirm_button);
		assertEquals("请输入密码", toast());
		type(reset, R.id.register_password, "new12345");
		click(reset, R.id.confirm_button);
		waitUntil(reset::isFinishing);

		signIn(mobile, "new12345");

		// From the settings (tag "1", signed in) the empty field asks for the new password.
		Intent fromSettings = new Intent().putExtra("phone", mobile).putExtra("tag", "1");
		ResetPasswordActivity change = Robolectric.buildActivity(ResetPasswordActivity.class, fromSettings).setup()
				.get();
		// Opened from settings, the number is shown masked, keeping the first three and last four
		// digits: 13700000002 becomes 137****0002.
		assertEquals("137****0002", ((TextView) change.findViewById(R.id.register_phone)).getText().toString());
		type(change, R.id.register_verify_code, "123456");
		click(change, R.id.confirm_button);
		// With tag "1" an empty password field asks for the new password, a different message from
		// the one on the login path.
		assertEquals("请输入新密码", toast());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void changeAvatarFromGallery() throws Exception {
		String mobile = "13700000003";
		newUser(mobile, "pic12345", "孙七", "");
		signIn(mobile, "pic12345");
		// Mounted external storage is needed for both the picked photo and the crop's output path.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();

		click(info, R.id.profile_avatar);
		assertTrue(info.popupWindow.isShowing());
		assertEquals(View.VISIBLE, info.maskView.getVisibility());
		click(info.popupWindow.getContentView().findViewById(R.id.choice_gallery));
		assertEquals(View.GONE, info.maskView.getVisibility());
		ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

		File picture = new File(Environment.getExternalStorageDirectory(), "photo.jpg");
		writeJpeg(picture);
		// Returning the picked file starts a crop, whose output extra names the file the app reads
		// once the crop succeeds.
		shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		Uri output = crop.intent.getParcelableExtra("output");

		// A cancelled crop uploads nothing.
		shadowOf(info).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
		assertFalse(info.loadingDialog.isShowing());
		assertEquals("", prefs().getString("icons", ""));

		// The successful crop result carries no data, so the file at the output path must exist
		// before RESULT_OK is delivered; an 8 by 8 JPEG is enough.
		writeJpeg(new File(output.getPath()));
		shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, null);
		waitForToast("头像上传成功");
		// After the upload, icons holds the local crop path and netIcon holds the server's
		// user_pic, whose address contains the upload path with the user id.
		assertEquals(output.getPath(), prefs().getString("icons"));
		String pic = server.Users.findBy("user_mobile", mobile).get("user_pic").getAsString();
		assertTrue(pic, pic.contains("/appi/user_pic?user_id="));
		assertEquals(pic, prefs().getString("netIcon"));
		assertNotNull(((BitmapDrawable) info.avatarView.getDrawable()).getBitmap());

		// The stored avatar shows in the side menu and on the profile opened again.
		Robolectric.buildActivity(MainActivity.class).setup();
		// The side menu is reached through the static MainLeftFragment.instance once MainActivity
		// has been built.
		assertNotNull(((BitmapDrawable) MainLeftFragment.instance.avatarView.getDrawable()).getBitmap());
		info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
		assertNotNull(((BitmapDrawable) info.avatarView.getDrawable()).getBitmap());
	}

	@Test
	public void changeNicknameEmailAndPhone() {
		String mobile = "13700000004";
		String newMobile = "13700000005";
		newUser(mobile, "nick1234", "周八", "zhouba@example.com");
		signIn(mobile, "nick1234");
		org.robolectric.android.controller.ActivityController<PersonInfoActivity> controller = Robolectric
				.buildActivity(PersonInfoActivity.class).setup();
		PersonInfoActivity info = controller.get();
		// The profile masks the email's local part except its first and last characters: zhouba
		// becomes z****a, one star for each of the four letters between.
		assertEquals("137****0004", ((TextView) info.findViewById(R.id.phone_num_text)).getText().toString());
		assertEquals("z****a@example.com", ((TextView) info.findViewById(R.id.email_text)).getText().toString());

		// The same ChangeNickNameActivity serves the nickname, email and old-phone rows; which
		// field it edits depends on the row tapped.
		click(info, R.id.nick_name);
		ChangeNickNameActivity nick = next(info, ChangeNickNameActivity.class);
		assertEquals("周八", nick.inputEdit.getText().toString());
		nick.inputEdit.setText("小周");
		click(nick, R.id.submit_btn);
		waitUntil(nick::isFinishing);
		assertEquals("小周", prefs().getString("nick_name"));

		click(info, R.id.email_row);
		ChangeNickNameActivity email = next(info, ChangeNickNameActivity.class);
		// An address with nothing after @ is rejected by the format check, with the toast read at
		// once.
		email.inputEdit.setText("zhou@");
		click(email, R.id.submit_btn);
		assertEquals("邮箱格式不正确", toast());
		email.inputEdit.setText("xiaozhou@example.com");
		click(email, R.id.submit_btn);
		waitUntil(email::isFinishing);
		assertEquals("xiaozhou@example.com", prefs().getString("email"));

		// The phone: the code sent to the old number is checked on the screen, then the new one is bound.
		click(info, R.id.change_phone_row);
		ChangeNickNameActivity old = next(info, ChangeNickNameActivity.class);
		assertEquals("137****0004", old.inputEdit.getText().toString());
		click(old, R.id.get_verify_code);
		waitForToast("验证码已发送");
		// Codes sent to the old number are logged under type "5", and those sent to the new number
		// under "3".
		String code = smsCode(mobile, "5");
		// The wrong code is made to differ from the real one whatever that is: if the logged code
		// is 000000, the test types 111111.
		type(old, R.id.verify_code, code.equals("000000") ? "111111" : "000000");
		click(old, R.id.submit_btn);
		assertEquals("验证码不正确", toast());
		type(old, R.id.verify_code, code);
		click(old, R.id.submit_btn);
		// ChangePhoneActivity opens only after the right code; the old-number screen finishes
		// together with the bind screen.
		ChangePhoneActivity bind = next(old, ChangePhoneActivity.class);
		bind.phoneEdit.setText(newMobile);
		click(bind, R.id.get_verify_code);
		waitForToast("验证码已发送");
		type(bind, R.id.verify_code, smsCode(newMobile, "3"));
		click(bind, R.id.submit_btn);
		waitUntil(bind::isFinishing);
		assertTrue(old.isFinishing());
		assertEquals(newMobile, prefs().getString("phone"));
		// No record is found under the old number any more, so the change moved the user rather
		// than adding a second one.
		assertNull(server.Users.findBy("user_mobile", mobile));

		// Pausing and resuming makes the profile show the saved values again; the new email
		// xiaozhou shows as x******u, with six stars.
		controller.pause().resume();
		assertEquals("小周", ((TextView) info.findViewById(R.id.nick_name)).getText().toString());
		assertEquals("137****0005", ((TextView) info.findViewById(R.id.phone_num_text)).getText().toString());
		assertEquals("x******u@example.com", ((TextView) info.findViewById(R.id.email_text)).getText().toString());
	}

	/**
	 * Writes a tiny RGB JPEG, creating parent directories first. ImageIO.write returns false when
	 * no writer handles the format, and the assertion turns that into a failure.
	 */
	private static void writeJpeg(File f) throws Exception {
		f.getParentFile().mkdirs();
		assertTrue(ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", f));
	}
}
