/*
 * Runs a camera preview and saves a photo cut to an on-screen frame. onActivityCreated finds the
 * views in the host activity, initialises CameraManager and sends a GET request for province data.
 * onResume opens the camera at once if a surface exists, or else waits for surfaceCreated, which
 * records the preview size and framing rect and then opens it. The shutter takes a JPEG whose
 * callback receives this fragment, and saveBitmap rotates the image and crops it to the frame.
 * onPause quits the capture handler, stops the preview and closes the driver.
 */
package com.sellaza.satapp.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.sellaza.satapp.R;
import com.sellaza.satapp.activity.InvoiceValidateActivity;
import com.sellaza.satapp.camera.CameraManager;
import com.sellaza.satapp.camera.CaptureActivityHandler;
import com.sellaza.satapp.net.GetRequest;
import com.sellaza.satapp.net.RequestSender;
import com.sellaza.satapp.view.ViewfinderView;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CaptureValidateFragment extends Fragment implements
		SurfaceHolder.Callback {

	private CaptureActivityHandler captureHandler;
	private InvoiceValidateActivity invoiceActivity;
	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	private ViewfinderView viewfinder;
	private TextView titleText;
	private ImageView shutterButton;
	private ImageView focusImage;
	TextView hintText;

	/**
	 * True from surfaceCreated until surfaceDestroyed; onResume uses it to choose between opening
	 * the camera now and waiting for the callback.
	 */
	boolean hasSurface;
	/**
	 * Set from the SurfaceView size in surfaceCreated; cropBitmap divides by these values to scale
	 * view coordinates to picture pixels.
	 */
	private int previewWidth;
	private int previewHeight;
	CameraManager cameraManager;

	String imagePath;

	ValidateTask ocrHelper;

	boolean enabled = true;
	Handler handler = new CaptureMessageHandler(this);

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initViews searches the activity's view hierarchy, so it runs here, once the activity has
		// set its content.
		initViews();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Attaching to any other activity type throws ClassCastException.
		invoiceActivity = (InvoiceValidateActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_capture, container,
				false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("国税");
		if (captureHandler != null) {
			captureHandler.quit();
			captureHandler = null;
		}
		// Without a surface yet the callback is taken off; onResume adds it again. The handler is
		// quit before the preview stops and the driver closes.
		if (!hasSurface) {
			surfaceHolder.removeCallback(this);
		}
		cameraManager.stopPreview();
		cameraManager.closeDriver();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this + "税客");
		// CameraManager.init runs in initViews from onActivityCreated, which comes before onResume
		// in the fragment lifecycle.
		cameraManager = CameraManager.getInstance();
		if (hasSurface) {
			openCamera(surfaceHolder, previewWidth, previewHeight);
		} else {
			surfaceHolder.addCallback(this);
			// Push-buffer surfaces were required for camera preview on old Android versions; the
			// call is deprecated and ignored from API 11.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
	}

	/**
	 * 旋转拍摄的图片，按取景框裁剪后保存为PNG
	 * 
	 * @param screen
	 *            拍摄的图片
	 * @param filepath
	 *            保存路径
	 */
	final void saveBitmap(Bitmap screen, String filepath) {
		Matrix matrix = new Matrix();
		matrix.reset();
		// A W×H picture comes out H×W, for example 1920×1080 becomes 1080×1920, and cropBitmap
		// scales against these rotated sizes.
		matrix.postRotate(90);
		screen = Bitmap.createBitmap(screen, 0, 0, screen.getWidth(),
				screen.getHeight(), matrix, false);

		// The framing rect is in preview-view coordinates, taken from the focus image's bounds in
		// surfaceCreated.
		Rect frame = cameraManager.getFramingRect();
		Bitmap bitmap = CaptureValidateFragment.this.cropBitmap(screen, frame,
				Bitmap.Config.ARGB_8888);
		File file = new File(filepath);
		try {
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(file));
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
			if (bos != null) {
				bos.flush();
				bos.close();
			}
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Scales each edge of the rect separately from preview coordinates to bitmap pixels,
	 * truncating toward zero. With a 1080×1920 bitmap and a 540×960 preview, both scales are 2.0,
	 * so a rect at left 40, top 200, 460 wide and 300 high becomes left 80, top 400, 920×600.
	 * Bitmap.createBitmap throws IllegalArgumentException if the scaled rect runs past the
	 * bitmap's edges.
	 */
	private Bitmap cropBitmap(Bitmap bitmap, Rect rect, Bitmap.Config config) {
		double widthScale = (double) bitmap.getWidth()
				/ (double) previewWidth;
		double heightScale = (double) bitmap.getHeight()
				/ (double) previewHeight;

		int offsetWidth = rect.width();
		int offsetHeight = rect.height();

		int left = rect.left;
		int top = rect.top;

		left = (int) ((double) left * widthScale);
		top = (int) ((double) top * heightScale);
		offsetWidth = (int) ((double) offsetWidth * widthScale);
		offsetHeight = (int) ((double) offsetHeight * heightScale);

		bitmap = Bitmap.createBitmap(bitmap, left, top, offsetWidth,
				offsetHeight, null, true);
		return bitmap;
	}

	private void openCamera(SurfaceHolder holder, int width, int height) {
		try {
			// If opening fails, the method returns before making the capture handler, so
			// captureHandler stays null.
			cameraManager.openDriver(holder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			Log.d("etax", "error:" + e.getMessage());
			return;
		}
		// onPause nulls the handler, so each reopen after a pause creates a new one.
		if (captureHandler == null) {
			captureHandler = new CaptureActivityHandler(
					CaptureValidateFragment.this);
		}
	}

	private void initViews() {
		this.viewfinder = (ViewfinderView) getActivity().findViewById(
				R.id.viewfinder_view);
		focusImage = (ImageView) getActivity().findViewById(R.id.focus_image);
		shutterButton = (ImageView) getActivity().findViewById(
				R.id.shutter_button);
		titleText = (TextView) getActivity().findViewById(R.id.title_text);
		titleText.setText("发票识别");
		hintText = (TextView) getActivity().findViewById(R.id.hint);
		ocrHelper = new ValidateTask(this);
		CameraManager.init(getActivity().getApplication());
		bindListeners();
		this.surfaceView = (SurfaceView) getActivity().findViewById(
				R.id.preview_view);
		surfaceHolder = surfaceView.getHolder();
		// Starting false makes the first onResume register the surface callback rather than open
		// the camera.
		hasSurface = false;

		Map<String, String> params = new HashMap<String, String>();
		// The query parameters are in the URL itself, so the parameter map stays empty. The reply
		// goes to the province listeners, which receive this fragment.
		RequestSender.send(GetRequest
				.create("http://www.invoice-service.example/etax_admin/?app=api&mod=Tax&act=get_open_province",
						createProvinceSuccessListener(), createProvinceErrorListener(), params));
	}
	
	private Response.Listener<JSONObject> createProvinceSuccessListener() {
		return new ProvinceSuccessListener(CaptureValidateFragment.this);
	}

	private Response.ErrorListener createProvinceErrorListener() {
		return new ProvinceErrorListener(CaptureValidateFragment.this);
	}

	private void bindListeners() {
		shutterButton.setOnClickListener(new ShutterClickListener(
				CaptureValidateFragment.this));
		focusImage.setOnTouchListener(new FocusTouchListener(CaptureValidateFragment.this));
	}

	final void takePhoto() {
		// The camera is null when openDriver failed or has not run, and then the shutter does
		// nothing.
		if (cameraManager.getCamera() != null) {
			// Only the fourth callback, which gets the JPEG data, is supplied; the shutter, raw
			// and postview callbacks are null.
			cameraManager.getCamera().takePicture(null, null, null,
					new PhotoTakenCallback(CaptureValidateFragment.this));
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		int[] location = new int[2];
		this.focusImage.getLocationOnScreen(location);// 这个焦点框的坐标
		int x = location[0];// 屏幕的左边与焦点框左边的距离
		int y = location[1];// 屏幕的上边与焦点框上边的距离
		int[] windowLocation = new int[2];
		this.focusImage.getLocationInWindow(windowLocation);
		int windowX = windowLocation[0];
		int windowY = windowLocation[1];
		int width = focusImage.getWidth();
		int height = focusImage.getHeight();
		// The focus image's left, top, right and bottom are relative to its parent view, and they
		// become the rect that saveBitmap crops to.
		Rect rect = new Rect(focusImage.getLeft(), focusImage.getTop(),
				focusImage.getRight(), focusImage.getBottom());
		cameraManager.setManualFramingRect(rect);
		previewWidth = surfaceView.getWidth();
		previewHeight = surfaceView.getHeight();
		// Opens the camera only on the first surfaceCreated since the last surfaceDestroyed.
		if (!hasSurface) {
			hasSurface = true;
			openCamera(holder, previewWidth, previewHeight);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The camera is not released here; onPause closes it.
		hasSurface = false;
	}

}
