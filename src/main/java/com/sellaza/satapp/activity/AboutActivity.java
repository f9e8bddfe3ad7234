/*
 * Shows the screen title and a version line built from the stored versionName; the screen sends no
 * requests.
 */
package com.sellaza.satapp.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.sellaza.satapp.R;
import com.sellaza.satapp.util.PreferenceHelper;

/** About: the app's name and version. */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the header and version views are looked up.
		setContentView(R.layout.activity_about);
		((TextView) findViewById(R.id.header_title)).setText("关于我们");
		// EtaxApplication stores the version name at start.
		((TextView) findViewById(R.id.about_version)).setText("版本 "
				+ PreferenceHelper.getInstance(this).getString("versionName"));
	}
}
