/*
 * onCreate sets the layout, then initViews binds the views and registers the search button's click
 * listener. onClick checks the input and starts OfficeDetailsActivity with the text and a tag
 * extra, or shows a toast when the field is empty.
 */
package com.sellaza.satapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sellaza.satapp.R;
import com.sellaza.satapp.view.ClearEditText;

/**
 * Takes a search term and opens OfficeDetailsActivity with it under the extra key
 * "content".
 */
public class OfficeSearchActivity extends BaseActivity implements OnClickListener{
	private ImageButton searchButton;
	private ClearEditText searchInput;
	private TextView titleView;

	private void initViews() {
		pageName = "shuiwushiwusuo";
		titleView = (TextView)findViewById(R.id.title);
		searchButton = (ImageButton)findViewById(R.id.search_button);
		searchButton.setOnClickListener(this);
		searchInput = (ClearEditText)findView(R.id.search_edit);
		titleView.setText("事务所查询");


	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_office_search);

		initViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_button:
			// Only a zero-length string is rejected; text made of spaces passes the check and is
			// sent exactly as typed.
			if(!TextUtils.isEmpty(searchInput.getText().toString())) {
				Intent intent = new Intent(this, OfficeDetailsActivity.class);
				intent.putExtra("content", searchInput.getText().toString());
				// The tag is a fixed "1" from this screen; what it selects is decided by the
				// receiving activity.
				intent.putExtra("tag", "1");
				startActivity(intent);
			}else {
				showToast("请输入搜索内容");
			}
			break;

		default:
			break;
		}
	}

}
