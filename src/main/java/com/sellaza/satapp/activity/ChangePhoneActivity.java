/*
 * Second step of the phone change: the user types a new 11-digit number, asks for a verification
 * code for it, then submits the number and the code together. onClick checks the fields and calls
 * requestUpdate with type 2 for the code or type 1 for the update. Both types record requestType,
 * then post to the server with new success and error listeners. The screen reuses the nickname
 * screen's layout, relabelled and with phoneLayout shown.
 */
package com.sellaza.satapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.sellaza.satapp.R;
import com.sellaza.satapp.net.ApiUrls;
import com.sellaza.satapp.net.RequestBuilder;
import com.sellaza.satapp.net.RequestSender;
import com.sellaza.satapp.util.LoadingDialog;
import com.sellaza.satapp.util.NetworkUtil;
import com.sellaza.satapp.view.ClearEditText;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.json.JSONObject;

public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleView;
	private LinearLayout phoneLayout;
	private ImageButton submitButton;
	private EditText verifyCodeEdit;
	ClearEditText phoneEdit;
	TextView getCodeView;
	/**
	 * Recorded before each request: 1 for the mobile update, 2 for the verification code.
	 */
	int requestType;
	Timer countDownTimer;
	String verifyCode = "";
	/**
	 * Sent as "type" with the code request; the first-step screen sends a different value to the
	 * same endpoint.
	 */
	private String codeType = "3";
	
	Handler handler = new PhoneHandler(this);

	private void requestUpdate(int requestType) {

		if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			// The dialog appears only when the network check passes; otherwise a toast is shown
			// and nothing is sent.
			loadingDialog.show();
			this.requestType = requestType;

			if(requestType == 1){
				Map<String, String> params = new HashMap<String, String>();
				params.put("user_id", prefHelper.getString("user_id"));
				params.put("access_token", prefHelper.getString("access_token"));
				// The number is sent as typed, without trimming; onClick has already checked that
				// it is exactly 11 characters.
				params.put("user_mobile", phoneEdit.getText().toString());
				params.put("verify_code", verifyCodeEdit.getText().toString());

				RequestSender.send(
						RequestBuilder.build(ApiUrls.buildUrl(app.getServerUrl(), "/appi/user_modify_mobile"),
								createSuccessListener(), createErrorListener(), params));
			} else if(requestType == 2){
				Map<String, String> params = new HashMap<String, String>();
				params.put("type", codeType);
				params.put("mobile", phoneEdit.getText().toString());

				RequestSender.send(
						RequestBuilder.build(ApiUrls.buildUrl(app.getServerUrl(), "/appi/get_verify_code"),
								createSuccessListener(), createErrorListener(), params));
			}
		} else {
			LoadingDialog.showToast(this, getString(R.string.net_error_tip), Toast.LENGTH_SHORT);
		}
	}

	private void initView() {
		intent = getIntent();
		
		titleView = (TextView) findViewById(R.id.header_title_tv);
		phoneEdit = (ClearEditText) findViewById(R.id.input_edit);
		phoneLayout = (LinearLayout) findViewById(R.id.phone_layout);
		submitButton = (ImageButton) findViewById(R.id.submit_btn);
		submitButton.setOnClickListener(this);
		
		getIntent();
		titleView.setText("修改手机号码");
		phoneEdit.setHint("请输入您的新手机号");
		// Limits typing to 11 characters to match the length checks in onClick.
		phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});

		// Makes phoneLayout visible, as in the first step's phone mode.
		phoneLayout.setVisibility(View.VISIBLE);
		verifyCodeEdit = (EditText) findView(R.id.verify_code);
		getCodeView = (TextView) findView(R.id.get_verify_code);
		getCodeView.setOnClickListener(this);
	}

	private Listener<JSONObject> createSuccessListener() {
		return new PhoneSuccessListener(this);
	}

	private ErrorListener createErrorListener() {
		return new PhoneErrorListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_btn:
			if (TextUtils.isEmpty(phoneEdit.getText()) || phoneEdit.getText().length()!=11) {
				showToast("请输入正确手机号");
			} else {
				// The code goes to the server together with the number; unlike the first step,
				// nothing is compared locally.
				if(TextUtils.isEmpty(verifyCodeEdit.getText())){
					showToast("请输入验证码");
				}else{
					requestUpdate(1);
				}
			}
			break;
		case R.id.get_verify_code:
			if(TextUtils.isEmpty(phoneEdit.getText()) ||  phoneEdit.getText().length()!=11){
				showToast("请输入正确手机号");
			}else{
				requestUpdate(2);
			}
			break;
		default:
			break;
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shares activity_change_nickname, so initView looks up the same view ids as
		// ChangeNickNameActivity.
		setContentView(R.layout.activity_change_nickname);

		initView();

	}
}
