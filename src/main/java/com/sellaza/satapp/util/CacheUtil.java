/*
 * Measures and empties a folder tree by recursing over File.listFiles.
 */
package com.sellaza.satapp.util;

import java.io.File;

/**
 * Size and removal of a cache folder.
 */
public class CacheUtil {

	private static final int SIZE_B = 1;
	private static final int SIZE_KB = 2;
	private static final int SIZE_MB = 3;
	private static final int SIZE_GB = 4;

	/** The size of everything under path, in the unit given (1 B, 2 KB, 3 MB, 4 GB). */
	public static double getFolderSize(String path, int unit) {
		long bytes = sizeOf(new File(path));
		switch (unit) {
		case SIZE_B:
			return bytes;
		case SIZE_KB:
			return bytes / 1024.0;
		case SIZE_MB:
			// E.g. 3,145,728 bytes with unit 3 gives 3145728 / 1048576 = 3.0; an unknown unit
			// falls back to bytes.
			return bytes / (1024.0 * 1024.0);
		case SIZE_GB:
			return bytes / (1024.0 * 1024.0 * 1024.0);
		default:
			return bytes;
		}
	}

	/** Deletes the folder's contents; true when nothing is left in it. */
	public static boolean deleteFolder(String path) {
		File dir = new File(path);
		// The folder itself is kept and only its children are removed; a missing folder counts as
		// already empty.
		if (!dir.exists()) {
			return true;
		}
		boolean ok = true;
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				ok &= delete(file);
			}
		}
		return ok;
	}

	private static boolean delete(File file) {
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File child : files) {
					// Child results are ignored here, but a folder with a child left in it cannot
					// be deleted, so that failure still shows in this folder's own delete.
					delete(child);
				}
			}
		}
		return file.delete();
	}

	private static long sizeOf(File file) {
		// A missing path, or a folder that cannot be listed, counts as 0 bytes.
		if (!file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File child : files) {
				size += sizeOf(child);
			}
		}
		return size;
	}
}
