// Stand-in for the app's server: the account endpoints: sign-in by phone and password or by a QQ /
// WeChat id, the consultation sign-up, SMS codes, registration, password reset, and the profile changes
// (nickname, e-mail, phone, avatar). Users, tokens and codes live in server.Users (seed users: data/users.json).
// See StubServer.
package server;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

final class AccountApi {
	/** Uploaded avatars by user_id (kept in memory while the server runs). */
	private static final Map<String, Req.Upload> avatars = new HashMap<String, Req.Upload>();

	private AccountApi() {
	}

	static void register(StubServer s) {
		// LoginActivity / RegisterActivity: user_login_type 1 = phone + encoded password, 2 = QQ openid (user_qq),
		// 3 = WeChat id (user_wechat); a QQ / WeChat id seen for the first time makes a new user.
		s.on("/appi/user_login", r -> {
			String type = r.param("user_login_type", "1");
			JsonObject user;
			if (type.equals("1")) {
				user = Users.findBy("user_mobile", r.param("user_mobile"));
				if (user == null) {
					return fail("1", "该手机号未注册");
				}
				if (!Json.str(user, "user_pass").equals(r.param("user_pass"))) {
					return fail("1", "用户名或密码错误");
				}
			} else {
				String field = type.equals("2") ? "user_qq" : "user_wechat";
				String id = r.param(field);
				if (id == null || id.isEmpty()) {
					return fail("1", "第三方账号无效");
				}
				user = Users.findBy(field, id);
				if (user == null) {
					JsonObject fields = newUser("", "", r.param("city_code", ""));
					fields.addProperty(field, id);
					fields.addProperty("nick_name", r.param("user_nick_name", ""));
					user = Users.create(fields);
				}
			}
			user.addProperty("device_type", r.param("device_type", ""));
			user.addProperty("device_token", r.param("device_token", ""));
			JsonObject reply = userReply(user, "登录成功");
			reply.addProperty("access_token", Users.issueToken(user, r));
			return reply;
		});

		// After a sign-in whose thr_uid is empty or 0: the user gets a consultation account id.
		s.on("/appi/consult_regist", r -> {
			JsonObject user = r.claimedUser();
			if (user == null) {
				return fail("-1", "用户不存在");
			}
			if (Json.str(user, "thr_uid").isEmpty() || Json.str(user, "thr_uid").equals("0")) {
				user.addProperty("thr_uid", String.valueOf(20000 + Long.parseLong(Json.str(user, "user_id"))));
			}
			return Json.obj("code", "0", "message", "ok", "thr_uid", Json.str(user, "thr_uid"));
		});

		// type 1 register (number not yet used), 3 bind a new phone (not used by another user), 4 reset the
		// password and 5 check the old phone (number registered). Type 5 hands the code back: the app compares it.
		s.on("/appi/get_verify_code", r -> {
			String mobile = r.param("mobile", "");
			String type = r.param("type", "");
			if (!mobile.matches("1\\d{10}")) {
				return fail("1", "手机号格式不正确");
			}
			boolean used = Users.findBy("user_mobile", mobile) != null;
			if ((type.equals("1") || type.equals("3")) && used) {
				return fail("1", "该手机号已注册");
			}
			if ((type.equals("4") || type.equals("5")) && !used) {
				return fail("1", "该手机号未注册");
			}
			String code = Users.sendCode(mobile, type);
			JsonObject payload = new JsonObject();
			if (type.equals("5")) {
				payload.addProperty("verify_code", code);
			}
			return Json.obj("code", "0", "message", "验证码已发送", "payload", payload);
		});

		s.on("/appi/user_regist", r -> {
			String mobile = r.param("user_mobile", "");
			if (Users.findBy("user_mobile", mobile) != null) {
				return fail("1", "该手机号已注册");
			}
			if (!Users.checkCode(mobile, "1", r.param("verify_code"))) {
				return fail("1", "验证码不正确");
			}
			if (r.param("user_pass", "").isEmpty()) {
				return fail("1", "请输入密码");
			}
			JsonObject user = Users.create(newUser(mobile, r.param("user_pass"), r.param("city_code", "")));
			return userReply(user, "注册成功");
		});

		s.on("/appi/user_modify_password", r -> {
			String mobile = r.param("user_mobile", "");
			JsonObject user = Users.findBy("user_mobile", mobile);
			if (user == null) {
				return fail("1", "该手机号未注册");
			}
			if (!Users.checkCode(mobile, "4", r.param("verify_code"))) {
				return fail("1", "验证码不正确");
			}
			if (r.param("user_pass", "").isEmpty()) {
				return fail("1", "请输入新密码");
			}
			user.addProperty("user_pass", r.param("user_pass"));
			return Json.obj("code", "0", "message", "密码重置成功");
		});

		s.on("/appi/user_modify_nick", r -> {
			JsonObject user = r.user();
			if (user == null) {
				return fail("-1", "登录已失效，请重新登录");
			}
			if (r.param("nick_name", "").trim().isEmpty()) {
				return fail("1", "请输入昵称");
			}
			user.addProperty("nick_name", r.param("nick_name"));
			return userReply(user, "修改成功");
		});

		s.on("/appi/user_modify_email", r -> {
			JsonObject user = r.user();
			if (user == null) {
				return fail("-1", "登录已失效，请重新登录");
			}
			String email = r.param("user_email", "").trim();
			if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
				return fail("1", "邮箱格式不正确");
			}
			user.addProperty("user_email", email);
			return userReply(user, "修改成功");
		});

		// ChangePhoneActivity: the new number with the code sent to it (type 3).
		s.on("/appi/user_modify_mobile", r -> {
			JsonObject user = r.user();
			if (user == null) {
				return fail("-1", "登录已失效，请重新登录");
			}
			String mobile = r.param("user_mobile", "");
			JsonObject owner = Users.findBy("user_mobile", mobile);
			if (owner != null && owner != user) {
				return fail("1", "该手机号已被绑定");
			}
			if (!Users.checkCode(mobile, "3", r.param("verify_code"))) {
				return fail("1", "验证码不正确");
			}
			user.addProperty("user_mobile", mobile);
			return userReply(user, "绑定成功");
		});

		// PersonInfoActivity: the cropped avatar as multipart field "file"; user_pic then names where it is served.
		s.on("/appi/user_modify_pic", r -> {
			JsonObject user = r.user();
			if (user == null) {
				return fail("-1", "登录已失效，请重新登录");
			}
			Req.Upload file = r.file("file");
			if (file == null || file.data.length == 0) {
				return fail("1", "请选择头像");
			}
			String id = Json.str(user, "user_id");
			synchronized (avatars) {
				avatars.put(id, file);
			}
			user.addProperty("user_pic", "http://" + r.host + "/ItaxerGS/appi/user_pic?user_id=" + id + "&v="
					+ System.currentTimeMillis());
			return userReply(user, "头像上传成功");
		});

		// The avatar a user uploaded (the address user_pic names).
		s.on("/appi/user_pic", r -> {
			Req.Upload file;
			synchronized (avatars) {
				file = avatars.get(r.param("user_id", ""));
			}
			if (file == null) {
				return Reply.error(404, "no avatar");
			}
			return new Reply(200, file.contentType == null ? "image/jpeg" : file.contentType, file.data);
		});
	}

	private static JsonObject newUser(String mobile, String pass, String cityCode) {
		return Json.obj("user_mobile", mobile, "user_pass", pass, "city_code", cityCode, "nick_name", "",
				"user_email", "", "user_qq", "", "user_wechat", "", "user_pic", "null", "thr_uid", "0");
	}

	/** The user's fields as UserBean reads them (never the password). */
	private static JsonObject userReply(JsonObject user, String message) {
		JsonObject reply = Json.obj("code", "0", "message", message);
		for (String k : new String[] {"user_id", "nick_name", "user_email", "user_mobile", "city_code", "thr_uid",
				"user_pic", "user_qq", "user_sex"}) {
			reply.addProperty(k, Json.str(user, k));
		}
		return reply;
	}

	static JsonObject fail(String code, String message) {
		return Json.obj("code", code, "message", message);
	}
}
