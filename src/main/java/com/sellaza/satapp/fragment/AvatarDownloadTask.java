/*
 * Runs off the main thread: it reads the image at url, decodes it and posts the bitmap to the main
 * looper, because views may only be touched there.
 */
package com.sellaza.satapp.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;

/** Downloads the signed-in user's avatar and shows it in the drawer. */
class AvatarDownloadTask implements Runnable {
	private final MainLeftFragment fragment;
	private final String url;

	AvatarDownloadTask(MainLeftFragment fragment, String url) {
		this.fragment = fragment;
		this.url = url;
	}

	@Override
	public void run() {
		try {
			InputStream in = new URL(url).openStream();
			final Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			// decodeStream returns null for data it cannot decode; the current avatar then stays.
			if (bitmap != null) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						fragment.avatarView.setImageBitmap(bitmap);
					}
				});
			}
		} catch (Exception e) {
			// Any failure, such as a bad URL or a network error, is only logged.
			e.printStackTrace();
		}
	}
}
