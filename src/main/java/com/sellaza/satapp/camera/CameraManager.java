/*
 * Process-wide holder of the single Camera, so init must run before getInstance returns anything
 * but null. The expected order is openDriver, startPreview, then stopPreview and closeDriver. Each
 * step checks the camera and the previewing flag, so a repeated or out-of-order call does nothing.
 * The framing rectangle is set from outside and only stored here.
 */
package com.sellaza.satapp.camera;

import android.app.Application;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The one camera of the invoice capture page: opens the back camera on the preview surface,
 * starts and stops its preview, and keeps the framing rectangle (in preview view pixels) that
 * the shot is cropped to.
 */
public final class CameraManager {

	/**
	 * Stays null until init runs; the context passed to init is not kept.
	 */
	private static CameraManager cameraManager;

	private Camera camera;
	private Rect framingRect;
	/**
	 * True between startPreview and the next stop or close, so each of those calls reaches the
	 * camera only once.
	 */
	private boolean previewing;

	private CameraManager() {
	}

	/** Creates the manager once; later calls keep the first one. */
	public static void init(Application context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager();
		}
	}

	public static CameraManager getInstance() {
		return cameraManager;
	}

	/**
	 * Opens the camera, if not open yet, and shows its preview on the holder's surface. The
	 * preview is turned to portrait; the shot itself is turned when it is saved.
	 */
	public void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			// Camera.open() opens the first back-facing camera and returns null on a device
			// without one, hence the check below.
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("no camera");
			}
			camera.setPreviewDisplay(holder);
			camera.setDisplayOrientation(90);
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			camera.stopPreview();
			previewing = false;
		}
	}

	public void closeDriver() {
		if (camera != null) {
			// Release lets other apps use the camera; clearing the field lets a later openDriver
			// open it again.
			camera.release();
			camera = null;
			previewing = false;
		}
	}

	public Rect getFramingRect() {
		return framingRect;
	}

	public void setManualFramingRect(Rect rect) {
		framingRect = rect;
	}

	public Camera getCamera() {
		return camera;
	}
}
