/*
 * One instance per popup row, with option fixed at construction. The request codes 2 and 1 tell
 * PersonInfoActivity which kind of result comes back.
 */
package com.sellaza.satapp.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

/**
 * The avatar popup's rows: 0 picks a picture from the gallery (request 2), 2 takes one with the
 * camera into a new avatar file (request 1), 1 cancels. Each closes the popup.
 */
final class PickOptionClickListener implements View.OnClickListener {

	private final PersonInfoActivity activity;
	private final int option;

	PickOptionClickListener(PersonInfoActivity activity, int option) {
		this.activity = activity;
		this.option = option;
	}

	@Override
	public void onClick(View v) {
		if (activity.popupWindow != null) {
			activity.popupWindow.dismiss();
		}
		// Option 1 and any other value only close the popup.
		if (option == 0) {
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			activity.startActivityForResult(intent, 2);
		} else if (option == 2) {
			// createAvatarUri can return null. In that case no camera starts, and the popup is
			// already closed.
			Uri uri = activity.createAvatarUri();
			if (uri != null) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				activity.startActivityForResult(intent, 1);
			}
		}
	}
}
