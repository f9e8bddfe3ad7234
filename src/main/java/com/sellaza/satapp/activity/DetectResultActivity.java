/*
 * Shows a captured invoice image and starts recognition on it. onCreate reads the "file_path"
 * extra and decodes that file at reduced size into the image view. It then passes the same path to
 * detectInBackground on the embedded InputValidateFragment. Leaving the screen plays a slide-out
 * animation.
 */
package com.sellaza.satapp.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellaza.satapp.R;
import com.sellaza.satapp.fragment.InputValidateFragment;

/**
 * 发票查验结果展示
 */
public class DetectResultActivity extends FragmentActivity implements View.OnClickListener {

	private ImageView imageView;
	private InputValidateFragment inputValidateFragment;
	private Button submitButton;
	private TextView titleView;

	private String filePath;

	private void initViews() {
		imageView = (ImageView) findViewById(R.id.imageview);
		// The fragment is declared in the layout, so it exists once setContentView has run.
		inputValidateFragment = (InputValidateFragment) getSupportFragmentManager().findFragmentById(
				R.id.fragmnet_detect_result);
		submitButton = (Button) findViewById(R.id.detect_submit_button);
		titleView = (TextView) findViewById(R.id.header_title_tv);
		titleView.setText("发票查验");
		submitButton.setOnClickListener(this);
	}

	private void loadImage() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Halves each dimension, leaving a quarter of the pixels: a 4000x3000 photo decodes as
		// 2000x1500, which uses less memory.
		options.inSampleSize = 2;
		// decodeFile returns null when the file cannot be decoded, and the view is then left
		// empty.
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
		imageView.setImageBitmap(bitmap);
	}

	// 后退
	public void back(View v) {
		finish();
		// Must follow finish() so that the slide animation replaces the default exit transition.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detect_result);

		initViews();

		// Read after initViews, so imageView already exists when loadImage runs.
		filePath = getIntent().getStringExtra("file_path");
		loadImage();
		inputValidateFragment.detectInBackground(filePath);
	}

	@Override
	public void onClick(View v) {
	}

}
