/*
 * Shows a server article in a WebView, titled according to the "type" extra. initViews picks the
 * title, builds the page URL from the "url" extra, the server address and the saved text size,
 * then sets the WebView to fit the screen in a single column with JavaScript on. It loads the URL
 * and attaches a WebViewClientImpl bound to this activity.
 */
package com.sellaza.satapp.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.sellaza.satapp.R;
import com.sellaza.satapp.net.ApiUrls;
import com.sellaza.satapp.view.MyWebView;

/**
 * 展示文章内容的页面
 * 
 */
@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
public class WebDetailActivity extends BaseActivity implements
		View.OnClickListener {
	/** 标题 */
	private TextView titleText;
	/** 展示内容的web页面 */
	MyWebView webView;
	/** web设置 */
	private WebSettings webSettings;
	/** 文章类型 */
	private String type;
	/** 文章来源 */
	private String url;
	/** 文章的文字字体大小 */
	private int textSize;
	/** 字号设置，默认"2" */
	private String textSizeSetting = "2";

	private Handler handler = new WebDetailHandler(this);

	private void initViews() {

		intent = getIntent();
		titleText = (TextView) findViewById(R.id.title_text);
		type = intent.getStringExtra("type");
		// type must be present; "1" and "3" give fixed titles, "2" uses the "name" extra, and any
		// other value leaves the layout's title.
		if (type.equals("1")) {
			titleText.setText("领导专栏");
		} else if (type.equals("2")) {
			titleText.setText(intent.getStringExtra("name"));
		} else if (type.equals("3")) {
			titleText.setText("人事任免");
		}
		url = intent.getStringExtra("url");
		webView = (MyWebView) findViewById(R.id.main_web);
		loadingDialog.show();

		if (!TextUtils.isEmpty(url)) {
			// The saved "textsize" preference, or "2" when empty, is parsed into textSize and
			// appended as the textSize query parameter; parseInt throws NumberFormatException on a
			// non-numeric value.
			textSizeSetting = TextUtils.isEmpty(prefHelper.getString("textsize")) ? "2"
					: prefHelper.getString("textsize");
			textSize = Integer.parseInt(textSizeSetting);
			url = ApiUrls.buildUrl(app.getServerUrl(), url) + "&textSize=" + textSizeSetting;
		}

		// Wide viewport with overview mode scales the page to the screen width, and SINGLE_COLUMN
		// lays the text out in one column.
		webSettings = webView.getSettings();
		// 设置webView支持自适应屏幕大小
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setJavaScriptEnabled(true);

		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClientImpl(this));

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_detail);
		initViews();
	}

	@Override
	public void onClick(View v) {
	}

}
