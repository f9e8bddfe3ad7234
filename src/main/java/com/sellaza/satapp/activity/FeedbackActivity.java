/*
 * Collects free-text feedback and posts it to /appi/fb_add. The request carries the user id,
 * access token and device token from preferences, plus a fixed device type of "2". onClick rejects
 * empty text with a toast; otherwise submitFeedback shows the loading dialog and sends the request
 * with new success and error listeners. A focus listener built with this activity is attached to
 * the text box.
 */
package com.sellaza.satapp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.sellaza.satapp.R;
import com.sellaza.satapp.net.ApiUrls;
import com.sellaza.satapp.net.RequestBuilder;
import com.sellaza.satapp.net.RequestSender;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 反馈界面
 *
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleView;
	private EditText contentEdit;
	private ImageView submitButton;

	private void submitFeedback(int tag) {
		// No network check comes before the dialog or the request.
		loadingDialog.show();

		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", prefHelper.getString("user_id"));
		params.put("access_token", prefHelper.getString("access_token"));
		params.put("device_type", "2");
		params.put("device_token", prefHelper.getString("device_token"));
		// The text is sent as typed; onClick only checks that it isn't empty.
		params.put("content", contentEdit.getText().toString());
		RequestSender.send(
				RequestBuilder.build(ApiUrls.buildUrl(app.getServerUrl(), "/appi/fb_add"),
						createSuccessListener(), createErrorListener(), params));
	}

	private void initView() {
		titleView = (TextView) findViewById(R.id.header_title_tv);
		titleView.setText("使用反馈");
		contentEdit = (EditText) findView(R.id.feedback_content_edit);
		submitButton = (ImageView) findView(R.id.feedback_submit_btn);
		submitButton.setOnClickListener(this);
		contentEdit.setOnFocusChangeListener(focusListener);
	}

	/**
	 * Field initializers run when the activity is constructed, so this listener is ready before
	 * onCreate calls initView, even though it is declared below it.
	 */
	private View.OnFocusChangeListener focusListener = new FeedbackFocusChangeListener(this);

	private Listener<JSONObject> createSuccessListener() {
		return new FeedbackSuccessListener(this);
	}

	private ErrorListener createErrorListener() {
		return new FeedbackErrorListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedback_submit_btn:
			if(TextUtils.isEmpty(contentEdit.getText())){
				showToast("请输入反馈内容");
			}else{
				submitFeedback(0);
			}
			
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_feedback);

		initView();

	}
}
