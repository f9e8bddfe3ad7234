package com.sellaza.satapp.activity;

import com.google.gson.JsonObject;

import org.junit.Test;

/**
 * The server keeps and checks passwords in the form the app sends them: MD5 of the typed password,
 * as 32 lowercase hex digits. A user stored in that form signs in with the typed password.
 */
public class PasswordEncodingTest extends AccountTestBase {

	@Test
	public void userStoredWithMd5HexPasswordSignsIn() {
		JsonObject u = new JsonObject();
		u.addProperty("user_mobile", "13912340077");
		// MD5("123456")
		u.addProperty("user_pass", "e10adc3949ba59abbe56e057f20f883e");
		u.addProperty("nick_name", "md5");
		u.addProperty("city_code", "110101");
		u.addProperty("thr_uid", "0");
		u.addProperty("user_pic", "null");
		server.Users.create(u);

		signIn("13912340077", "123456");
	}
}
