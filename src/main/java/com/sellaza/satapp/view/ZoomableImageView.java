/*
 * Keeps one Matrix as the picture's only transform. fit() rebuilds it for every new drawable or
 * size, the pinch detector scales it around the fingers through zoomBy, and the gesture detector
 * translates it for drags and zooms it on double taps. Each change ends in keepInView, which
 * recentres the picture or pulls it back and then applies the matrix. Zoom is bounded relative to
 * fitScale, the scale that fit() computed last.
 */
package com.sellaza.satapp.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView for viewing a picture: it starts fitted to the view, pinching zooms (1x to 4x),
 * dragging pans a zoomed picture and a double tap toggles between fitted and 2x.
 */
public class ZoomableImageView extends ImageView {

	private static final float MAX_SCALE = 4f;

	private final Matrix matrix = new Matrix();

	/**
	 * The scale of the last fit; zoomBy keeps the zoom between this and MAX_SCALE times it.
	 */
	private float fitScale = 1f;

	private ScaleGestureDetector scaleDetector;

	private GestureDetector gestureDetector;

	public ZoomableImageView(Context context) {
		super(context);
		init(context);
	}

	public ZoomableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
						return true;
					}
				});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// Scroll distances are the previous position minus the current one, hence the
				// negation.
				matrix.postTranslate(-dx, -dy);
				keepInView();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// The 1% margin absorbs float rounding, so a picture back at the fitted scale
				// counts as fitted and is zoomed in.
				if (currentScale() > fitScale * 1.01f) {
					fit();
				} else {
					zoomBy(2f, e.getX(), e.getY());
				}
				return true;
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// Always true, so the view keeps receiving the rest of each gesture; both detectors see
		// every event.
		return true;
	}

	/** Centres the picture, scaled to fit the view. */
	private void fit() {
		Drawable d = getDrawable();
		// setImageDrawable can run from the ImageView constructor before this class's fields are
		// initialised, so matrix may still be null here.
		if (d == null || matrix == null || getWidth() == 0 || getHeight() == 0
				|| d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		fitScale = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight()
				/ d.getIntrinsicHeight());
		matrix.setScale(fitScale, fitScale);
		matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * fitScale) / 2,
				(getHeight() - d.getIntrinsicHeight() * fitScale) / 2);
		setImageMatrix(matrix);
	}

	private void zoomBy(float factor, float focusX, float focusY) {
		float scale = currentScale();
		// Example: fitScale 0.5, current scale 1.8 and a pinch factor of 1.5 give 2.7, which is
		// clamped to 2.0; post-scaling by 2.0/1.8 around the focus point lands exactly on the
		// target.
		float target = Math.max(fitScale, Math.min(fitScale * MAX_SCALE, scale * factor));
		matrix.postScale(target / scale, target / scale, focusX, focusY);
		keepInView();
	}

	private float currentScale() {
		float[] values = new float[9];
		matrix.getValues(values);
		// Only uniform scales and translations are ever applied, so the x scale is the zoom.
		return values[Matrix.MSCALE_X];
	}

	/** Centres a picture smaller than the view and keeps a larger one covering it. */
	private void keepInView() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(rect);
		float dx = 0, dy = 0;
		// Example: in a view 1000 wide, a picture mapped to 600 wide at left 100 gets dx = 200 -
		// 100 = 100 and is centred; a 1500-wide picture at left 50 gets dx = -50, which closes the
		// gap at the left edge.
		if (rect.width() <= getWidth()) {
			dx = (getWidth() - rect.width()) / 2 - rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < getWidth()) {
			dx = getWidth() - rect.right;
		}
		if (rect.height() <= getHeight()) {
			dy = (getHeight() - rect.height()) / 2 - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < getHeight()) {
			dy = getHeight() - rect.bottom;
		}
		matrix.postTranslate(dx, dy);
		setImageMatrix(matrix);
	}
}
