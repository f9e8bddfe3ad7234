// Stand-in for Vitamio's MediaController: the controller a VideoView is given (it draws no controls).
package io.vov.vitamio.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaController extends FrameLayout {

	public MediaController(Context context) {
		super(context);
	}
}
