/*
 * Runs off the main thread. It streams the captcha from yzmUrl into the file at captchaPath, then
 * decodes that file and sends the bitmap as a CAPTCHA message. An IOException sends FAILED with a
 * message instead, so the form can ask the user to retry.
 */
package com.sellaza.satapp.fragment;

import android.graphics.BitmapFactory;

import com.sellaza.satapp.util.FileUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the captcha image of the chosen kind of invoice (yzmUrl) to captchaPath and hands the
 * picture to the UI handler.
 */
class CaptchaFetchThread extends Thread {
	private final InputValidateFragment fragment;

	CaptchaFetchThread(InputValidateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// Read once, so the file that is written and the file that is decoded are the same even if
		// captchaPath changes meanwhile.
		String path = fragment.captchaPath;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(fragment.yzmUrl).openConnection();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(path);
			FileUtil.copy(in, out);
			out.close();
			in.close();
			connection.disconnect();
			// The bitmap is decoded from the saved file rather than from the network stream, so
			// the picture shown is the one stored at captchaPath.
			fragment.handler.obtainMessage(UiHandler.CAPTCHA, BitmapFactory.decodeFile(path)).sendToTarget();
		} catch (IOException e) {
			fragment.handler.obtainMessage(UiHandler.FAILED, "验证码获取失败，请重试").sendToTarget();
		}
	}
}
