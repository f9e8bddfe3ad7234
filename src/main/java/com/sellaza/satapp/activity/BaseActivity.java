/*
 * Common parent of the app's screens. onCreate fills the shared fields, so a subclass must call
 * super.onCreate before it uses app, prefHelper or loadingDialog. onResume and onPause bracket the
 * visible period with analytics page start and end, but only when pageName is set. onDestroy
 * dismisses the loading dialog, and back and closeActivity pair finish with a slide-back
 * animation.
 */
package com.sellaza.satapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.sellaza.satapp.EtaxApplication;
import com.sellaza.satapp.R;
import com.sellaza.satapp.util.LoadingDialog;
import com.sellaza.satapp.util.PreferenceHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * Base of the app's screens: the application, the settings, a loading dialog, the page name
 * reported to analytics while the screen is visible, and the title bar's back action
 * (android:onClick="back").
 */
public class BaseActivity extends FragmentActivity {

	protected EtaxApplication app;

	protected Context context;

	protected PreferenceHelper prefHelper;

	protected LoadingDialog loadingDialog;

	/** Analytics page name; screens that report their visits set it in onCreate. */
	protected String pageName;

	/** A screen's own request/attempt counter. */
	protected int counter;

	protected Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast holds only while the manifest names EtaxApplication as the application class.
		app = (EtaxApplication) getApplication();
		context = this;
		prefHelper = PreferenceHelper.getInstance(this);
		loadingDialog = LoadingDialog.create(this, "正在加载...");
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (pageName != null) {
			MobclickAgent.onPageStart(pageName);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (pageName != null) {
			MobclickAgent.onPageEnd(pageName);
		}
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before super.onDestroy so that it does not outlive its window.
		LoadingDialog.dismiss(loadingDialog);
		super.onDestroy();
	}

	/** The title bar's back button. */
	public void back(View v) {
		closeActivity();
	}

	/** Closes this screen, sliding back to the previous one. */
	public void closeActivity() {
		finish();
		// This must follow finish so that the animation applies to the closing screen.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/** The opening transition, called right after startActivity. */
	public void setCustomTransition() {
		overridePendingTransition(R.anim.scale_in_from_middle_infos,
				R.anim.scale_out_to_middle_infos);
	}

	/** The title bar's right button; screens with one override it. */
	protected void onTitleRightClick() {
	}

	public View findView(int id) {
		return findViewById(id);
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
