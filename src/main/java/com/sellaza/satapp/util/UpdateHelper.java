/*
 * Shows an update offer from one lazily created shared instance: the dialog is built on the
 * caller's context each time, and its positive button dismisses the dialog and hands the download
 * address to whatever app handles a VIEW intent, while the negative button only closes it.
 */
package com.sellaza.satapp.util;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Offers a new app version: a dialog with the release notes whose "立即更新" opens the download
 * address in the browser.
 */
public class UpdateHelper {

	private static UpdateHelper instance;

	/**
	 * Synchronized so that two threads calling at once cannot each create an instance.
	 */
	public static synchronized UpdateHelper getInstance() {
		if (instance == null) {
			instance = new UpdateHelper();
		}
		return instance;
	}

	public void showUpdateDialog(final String url, String desc, final Context context) {
		new AlertDialog.Builder(context)
				.setTitle("发现新版本")
				.setMessage(TextUtils.isEmpty(desc) ? "有新版本可以更新" : desc)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (TextUtils.isEmpty(url)) {
							Toast.makeText(context, "暂无下载地址", Toast.LENGTH_SHORT).show();
							return;
						}
						try {
							context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						} catch (ActivityNotFoundException e) {
							Toast.makeText(context, "无法打开下载地址", Toast.LENGTH_SHORT).show();
						}
					}
				})
				.setNegativeButton("以后再说", null)
				.show();
	}
}
