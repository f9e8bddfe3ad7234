/*
 * onCreate sets the layout and then initViews binds the title, input and button, registering this
 * activity as the button's click listener. onClick checks the input before it navigates, and an
 * empty field only produces a toast.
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
 * Takes a search term and opens CreditQueryDetailActivity with it under the extra key
 * "content".
 */
public class CreditSearchActivity extends BaseActivity implements OnClickListener{
	
	private ClearEditText searchInput;
	
	private ImageButton searchButton; 
	
	private TextView titleView;
	
	private String searchText;
	
	private void initViews() {
		pageName = "xinyongdengji";
		titleView = (TextView)findViewById(R.id.title);
		titleView.setText("企业纳税信用等级查询");
		searchInput = (ClearEditText)findViewById(R.id.search_edit);
		searchButton = (ImageButton)findViewById(R.id.search_button);
		searchButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_button:
			// TextUtils.isEmpty treats both null and a zero-length Editable as empty, so a blank
			// field never starts the next activity. Text made only of spaces still counts as
			// non-empty and is passed on.
			if(!TextUtils.isEmpty(searchInput.getText())) {
				// searchText is assigned only on a successful search, so it keeps the last
				// submitted value.
				searchText = searchInput.getText().toString();
				Intent intent = new Intent(context, CreditQueryDetailActivity.class);
				intent.putExtra("content", searchText);
				startActivity(intent);
			}else {
				showToast("请输入搜索内容");
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credit_search);
		
		initViews();
	}

}
