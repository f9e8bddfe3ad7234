/*
 * Creates spinner-style progress dialogs and toasts, and keeps three static flags that any screen
 * can read or write; show() raises dialogShowing whenever one of these dialogs appears.
 */
package com.sellaza.satapp.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * The app's busy dialog (a spinner with a message) and its short text toasts.
 * The static flags are shared by the screens that wait for a location fix: dialogShowing is true
 * while a loading dialog is up (cleared by setDialogShowing(false)), locationSucceeded is set by the location
 * listeners when a fix arrived, needsReload asks the screen to load its list again after the fix.
 */
public class LoadingDialog extends ProgressDialog {

	public static boolean dialogShowing;

	public static boolean locationSucceeded;

	public static boolean needsReload;

	public LoadingDialog(Context context) {
		super(context);
	}

	/** A loading dialog with the given message, not yet shown. */
	public static LoadingDialog create(Context context, String message) {
		LoadingDialog dialog = new LoadingDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setIndeterminate(true);
		// Only taps outside are blocked; the back key can still cancel, since cancelable is left
		// at the Dialog default.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage(message);
		return dialog;
	}

	/** Creates and shows a loading dialog. */
	public static LoadingDialog showProgress(Context context) {
		// Uses a fixed loading message; create takes any other text.
		LoadingDialog dialog = create(context, "正在加载...");
		dialog.show();
		return dialog;
	}

	public static void showToast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}

	public static void dismiss(Dialog dialog) {
		// Accepts null and already-closed dialogs, so it suits any cleanup path; it does not
		// change dialogShowing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void setDialogShowing(boolean showing) {
		dialogShowing = showing;
	}

	@Override
	public void show() {
		super.show();
		// Set after super.show() so the flag is raised only once show() has returned without
		// throwing.
		dialogShowing = true;
	}
}
