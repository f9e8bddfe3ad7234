/*
 * Buffers the whole stream in memory through FileUtil.copy and then decodes it as UTF-8; the
 * finally block closes the stream even when copying or decoding throws.
 */
package com.sellaza.satapp.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Text helpers.
 */
public class UltraStringUtil {

	/** Reads the whole stream as UTF-8 text and closes it. */
	public static String readStream(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			FileUtil.copy(in, out);
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
