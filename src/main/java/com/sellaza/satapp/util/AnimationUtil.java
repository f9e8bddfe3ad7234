/*
 * Builds preset view animations.
 */
package com.sellaza.satapp.util;

import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

/**
 * View animations.
 */
public class AnimationUtil {

	/** Turns a view about its centre from one angle to another, keeping the end angle. */
	public static RotateAnimation rotate(float fromDegrees, float toDegrees) {
		RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(200);
		// Fill-after leaves the view at toDegrees once the 200 ms run ends instead of snapping
		// back, so a later call should start from that angle.
		animation.setFillAfter(true);
		return animation;
	}
}
