/*
 * Hashes a password into a fixed 32-character lowercase hex string using MessageDigest.
 */
package com.sellaza.satapp.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Encodes a password before it is sent (user_login, user_regist, user_modify_password).
 * Algorithm: MD5 over the password's UTF-8 bytes, written as 32 lowercase hex digits;
 * e.g. encode("123456") = "e10adc3949ba59abbe56e057f20f883e". The server stores and compares
 * this form.
 */
public class PasswordEncoder {

	public static String encode(String password) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			byte[] digest = md5.digest(password.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder(32);
			for (byte b : digest) {
				// Each byte gives two hex digits, high nibble first; the masks undo sign
				// extension, e.g. byte 0xE1 (-31) gives "e" then "1".
				hex.append(Character.forDigit((b >> 4) & 0xf, 16));
				hex.append(Character.forDigit(b & 0xf, 16));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
