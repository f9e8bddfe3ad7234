/*
 * Shows a four-page swipe guide on first launch, then opens MainActivity. onCreate checks the
 * "guideFlag" preference and goes straight to MainActivity when it is set. Otherwise initViews
 * sets the flag, builds one ImageView per guide image, and attaches GuidePagerAdapter and
 * GuidePageChangeListener. onTouch opens MainActivity when the user drags left on the last page.
 */
package com.sellaza.satapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.sellaza.satapp.R;
import com.sellaza.satapp.util.PreferenceHelper;

/**
 * 引导界面类，该界面显示了部分功能的介绍
 * 
 */
public class GuideActivity extends Activity implements View.OnTouchListener {

	private PreferenceHelper preferences;

	private ViewPager viewPager;
	ImageView[] pageViews;
	private int[] guideImages;
	private int touchDownX = 0;
	int currentPage = 0;

	public void initViews() {

		preferences = PreferenceHelper.getInstance(getApplicationContext());
		// Set as soon as the guide appears, so leaving early still skips the guide on the next
		// launch.
		preferences.putBoolean("guideFlag", true); // 修改开启引导标记位

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setOnTouchListener(this);

		guideImages = new int[] { R.drawable.guide_bg_01, R.drawable.guide_bg_02,
				R.drawable.guide_bg_03, R.drawable.guide_bg_04 };

		// One view per image, so guideImages and pageViews always have the same length.
		pageViews = new ImageView[guideImages.length];

		for (int i = 0; i < pageViews.length; i++) {
			pageViews[i] = new ImageView(getApplicationContext());
			pageViews[i].setBackgroundResource(guideImages[i]);
		}

		viewPager.setAdapter(new GuidePagerAdapter(this));
		viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));

		viewPager.setCurrentItem(0);
	}

	public void jump(View view) {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), MainActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (PreferenceHelper.getInstance(getApplicationContext()).getBoolean("guideFlag", false)) {
			// Returns before setContentView, so no guide views are built on later launches.
			jump(null);
			return;
		}
		setContentView(R.layout.activity_guide);

		initViews();
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Saved for comparison with the later move events of the same gesture.
			touchDownX = (int) event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// 点下的X坐标和MOVE的X坐标的差值大于100，并且当前在最后一页
			if (touchDownX - event.getX() > 100) {
				if (currentPage == pageViews.length - 1) {
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(), MainActivity.class);
					startActivity(intent);
					currentPage = 0;
					GuideActivity.this.finish();
				}
			}
			break;
		default:
			break;
		}
		// Returning false leaves the event to the ViewPager, so normal swiping keeps working.
		return false;
	}

}
