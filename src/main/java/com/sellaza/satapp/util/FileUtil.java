/*
 * Handles files on external storage for downloads, opening and picking. saveToFile and unzip
 * stream data through copy into files they create, and getOpenFileIntent hands a saved file to
 * another app. createFileIntent and getFilePath form a pair: launch the picker, then turn the
 * returned Uri into a local path.
 */
package com.sellaza.satapp.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.sellaza.satapp.AppPaths;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * Files on the SD card: folders, downloads (saved under AppPaths.APP_DIR + "/down"), opening a
 * file with a fitting app, unpacking zip files, and picking files (the picker intent and the file
 * path behind a picked Uri).
 */
public class FileUtil {

	private static final String DOWNLOAD_DIR = AppPaths.APP_DIR + "/down";

	public static boolean hasSdCard() {
		// Only the MEDIA_MOUNTED state counts; a read-only mount reports a different state and
		// gives false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean createDirectory(String path) {
		File dir = new File(path);
		return dir.isDirectory() || dir.mkdirs();
	}

	/** Writes the stream to DOWNLOAD_DIR/fileName; the caller closes the stream. */
	public static File saveToFile(String fileName, InputStream in) throws IOException {
		// If the folder cannot be made, opening the file below throws FileNotFoundException, an
		// IOException.
		createDirectory(DOWNLOAD_DIR);
		File file = new File(DOWNLOAD_DIR, fileName);
		// An existing file of the same name is truncated and overwritten; the finally closes it
		// even when copy fails, leaving a partial file.
		OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
		try {
			copy(in, out);
		} finally {
			out.close();
		}
		return file;
	}

	/** A VIEW intent for the file, typed by its extension. */
	public static Intent getOpenFileIntent(File file) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		String type = null;
		if (dot >= 0) {
			type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
					name.substring(dot + 1).toLowerCase(Locale.US));
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// Lets the intent be started from a non-Activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), type != null ? type : "*/*");
		return intent;
	}

	/** Unpacks the zip file into the folder, keeping its inner folders. */
	public static void unzip(File zip, String destDir) throws ZipException, IOException {
		ZipFile zipFile = new ZipFile(zip);
		try {
			// Canonical paths resolve "..", so an entry like "../x" lands outside root and is
			// rejected; the appended separator stops a sibling such as "dest2" from passing a
			// prefix test against "dest".
			File root = new File(destDir).getCanonicalFile();
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File target = new File(root, entry.getName()).getCanonicalFile();
				if (!target.getPath().startsWith(root.getPath() + File.separator)) {
					throw new ZipException("entry outside the folder: " + entry.getName());
				}
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				// A file may be listed before its folder entry, so its parents are made here too.
				target.getParentFile().mkdirs();
				InputStream in = zipFile.getInputStream(entry);
				OutputStream out = new BufferedOutputStream(new FileOutputStream(target));
				try {
					copy(in, out);
				} finally {
					// Each entry's streams close before the next entry is read, and the archive
					// closes in the outer finally even when an entry is rejected.
					out.close();
					in.close();
				}
			}
		} finally {
			zipFile.close();
		}
	}

	/** Copies the rest of in to out. */
	public static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		out.flush();
	}

	/** An intent that lets the user pick any openable file. */
	public static Intent createFileIntent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("*/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		return intent;
	}

	/**
	 * The file path of a file: Uri, or of a content: Uri whose provider lists the file's _data
	 * column; null when the Uri names no local file.
	 */
	public static String getFilePath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
			String[] projection = { MediaStore.MediaColumns.DATA };
			Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
			if (cursor != null) {
				try {
					// A provider without the _data column gives -1, and an empty cursor fails
					// moveToFirst; both end as null, with the cursor closed by the finally.
					int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
					if (index >= 0 && cursor.moveToFirst()) {
						return cursor.getString(index);
					}
				} finally {
					cursor.close();
				}
			}
		}
		return null;
	}
}
