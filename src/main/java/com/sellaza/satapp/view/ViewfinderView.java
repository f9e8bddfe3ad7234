/*
 * Reads the framing rectangle from the CameraManager singleton on every draw and paints four
 * translucent bands around it, eight solid corner bars and a thin outline in the frame colour.
 * Nothing is drawn while there is no manager or no rectangle.
 */
package com.sellaza.satapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.sellaza.satapp.camera.CameraManager;

/**
 * The overlay over the camera preview: it dims everything outside the camera's framing rectangle
 * and outlines the rectangle with corner marks.
 */
public class ViewfinderView extends View {

	private static final int MASK_COLOR = 0x60000000;

	private static final int FRAME_COLOR = 0xff10a7f2;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		CameraManager cameraManager = CameraManager.getInstance();
		Rect frame = cameraManager == null ? null : cameraManager.getFramingRect();
		if (frame == null) {
			return;
		}
		int width = getWidth();
		int height = getHeight();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(MASK_COLOR);
		// The top and bottom bands span the full width, and the side bands cover only the frame's
		// height, so no area is dimmed twice.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);

		paint.setColor(FRAME_COLOR);
		// A corner bar is an eighth of the frame's shorter side long and a sixth of that thick, at
		// least 2: a 480-pixel frame gets 60-pixel bars 10 pixels thick.
		int corner = Math.min(frame.width(), frame.height()) / 8;
		int thick = Math.max(2, corner / 6);
		// Corner marks: top-left, top-right, bottom-left, bottom-right.
		canvas.drawRect(frame.left, frame.top, frame.left + corner, frame.top + thick, paint);
		canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + corner, paint);
		canvas.drawRect(frame.right - corner, frame.top, frame.right, frame.top + thick, paint);
		canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + corner, paint);
		canvas.drawRect(frame.left, frame.bottom - thick, frame.left + corner, frame.bottom, paint);
		canvas.drawRect(frame.left, frame.bottom - corner, frame.left + thick, frame.bottom, paint);
		canvas.drawRect(frame.right - corner, frame.bottom - thick, frame.right, frame.bottom, paint);
		canvas.drawRect(frame.right - thick, frame.bottom - corner, frame.right, frame.bottom, paint);
		// Stroke style is used only for the 1-pixel outline; each draw sets the style back to FILL
		// before the bands.
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		canvas.drawRect(frame, paint);
	}
}
