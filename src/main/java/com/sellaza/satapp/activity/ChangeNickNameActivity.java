/*
 * Lets the signed-in user change one profile field, chosen by the "tag" extra: "1" edits the
 * nickname, "2" shows the current phone number masked with a verification-code row, and any other
 * value edits the email. onClick checks the input for the active mode, then calls requestUpdate
 * with a request type. requestUpdate posts the user id and access token from preferences to the
 * matching endpoint, with new success and error listeners. In phone mode a matching code opens
 * ChangePhoneActivity, where the new number is entered. A static sInstance points at the live
 * screen from initView until onDestroy.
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

public class ChangeNickNameActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleView;
	private LinearLayout phoneLayout;
	private ImageButton submitButton;
	private EditText verifyCodeEdit;
	ClearEditText inputEdit;
	TextView getCodeView;

	/**
	 * Set by requestUpdate just before each request is sent. Every branch attaches the same
	 * listener types, so this value is what tells the calls apart: 1 is nickname, 2 mobile, 3
	 * email and 4 verification code.
	 */
	int requestType;
	Timer countDownTimer;
	
	private String editType;
	/**
	 * Static reference to the current screen, assigned in initView and cleared in onDestroy.
	 */
	public static ChangeNickNameActivity sInstance;
	private String phone;
	/**
	 * Compared with the typed code in phone mode before ChangePhoneActivity opens; it starts
	 * empty.
	 */
	String verifyCode = "";
	/**
	 * Sent as the "type" field of the verification-code request made from this screen.
	 */
	private String codeType = "5";

	Handler handler = new ChangeNickNameHandler(this);

	private void requestUpdate(int requestType) {

		// Without a network only a toast appears; the loading dialog is not shown and requestType
		// keeps its old value.
		if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			loadingDialog.show();
			this.requestType = requestType;

			if (requestType == 2) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("user_id", prefHelper.getString("user_id"));
				params.put("access_token", prefHelper.getString("access_token"));
				params.put("user_mobile", inputEdit.getText().toString());
				params.put("verify_code", verifyCodeEdit.getText().toString());

				RequestSender.send(
						RequestBuilder.build(ApiUrls.buildUrl(app.getServerUrl(), "/appi/user_modify_mobile"),
								createSuccessListener(), createErrorListener(), params));
			} else if(requestType == 1){
				Map<String, String> params = new HashMap<String, String>();
				params.put("user_id", prefHelper.getString("user_id"));
				params.put("access_token", prefHelper.getString("access_token"));
				params.put("nick_name", inputEdit.getText().toString());

				RequestSender.send(
						RequestBuilder.build(ApiUrls.buildUrl(app.getServerUrl(), "/appi/user_modify_nick"),
								createSuccessListener(), createErrorListener(), params));
			}else if(requestType == 3){
				Map<String, String> params = new HashMap<String, String>();
				params.put("user_id", prefHelper.getString("user_id"));
				params.put("access_token", prefHelper.getString("access_token"));
				params.put("user_email", inputEdit.getText().toString().trim());

				RequestSender.send(
						RequestBuilder.build(ApiUrls.buildUrl(app.getServerUrl(), "/appi/user_modify_email"),
								createSuccessListener(), createErrorListener(), params));
			}else if(requestType == 4){
				Map<String, String> params = new HashMap<String, String>();
				// Sends the unmasked number from the "phone" extra, not the field text, which in
				// phone mode holds the masked form.
				params.put("type", codeType);
				params.put("mobile", phone);

				RequestSender.send(
						RequestBuilder.build(ApiUrls.buildUrl(app.getServerUrl(), "/appi/get_verify_code"),
								createSuccessListener(), createErrorListener(), params));
			}
		} else {
			LoadingDialog.showToast(this, getString(R.string.net_error_tip), Toast.LENGTH_SHORT);
		}
	}

	private void initView() {
		sInstance = this;
		intent = getIntent();
		// The "tag" extra must be present, because editType.equals is called on it here and again
		// in onClick.
		editType = intent.getStringExtra("tag");
		
		titleView = (TextView) findViewById(R.id.header_title_tv);
		inputEdit = (ClearEditText) findViewById(R.id.input_edit);
		phoneLayout = (LinearLayout) findViewById(R.id.phone_layout);
		submitButton = (ImageButton) findViewById(R.id.submit_btn);
		submitButton.setOnClickListener(this);
		
		if(editType.equals("1")){
			titleView.setText("昵称");
			inputEdit.setHint("请输入您的昵称");
			String nickName = intent.getStringExtra("name");
			if (!TextUtils.isEmpty(nickName)) {
				inputEdit.setText(nickName);
			}
		}else if(editType.equals("2")){
			titleView.setText("修改手机号码");
			inputEdit.setHint("请输入您的手机号");
			// Caps input at 11 characters, the same length onClick requires before a code can be
			// requested.
			inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
			phone = intent.getStringExtra("phone");
			if (!TextUtils.isEmpty(phone)) {
				inputEdit.setText(maskPhone(phone));
				// With a known number the field only displays the masked value; the code request
				// reads the phone field instead.
				inputEdit.setEnabled(false);
				inputEdit.setFocusable(false);// 设置输入框不可编辑
				inputEdit.setClickable(false);// 设置输入框不可点击
			}
			phoneLayout.setVisibility(View.VISIBLE);
		}else{
			titleView.setText("修改邮箱");
			inputEdit.setHint("请输入您的邮箱");
			String email = intent.getStringExtra("email");
			if (!TextUtils.isEmpty(email)) {
				inputEdit.setText(email);
			}
		}
		
		verifyCodeEdit = (EditText) findView(R.id.verify_code);
		getCodeView = (TextView) findView(R.id.get_verify_code);
		getCodeView.setOnClickListener(this);
	}

	private Listener<JSONObject> createSuccessListener() {
		return new ChangeNickNameSuccessListener(this);
	}

	private ErrorListener createErrorListener() {
		return new ChangeNickNameErrorListener(this);
	}

	/**
	 * Keeps the first three and last four characters and replaces the rest with stars; input
	 * shorter than 11 is returned unchanged. For "12345678901" the loop covers indices 3 to 6,
	 * giving "123****8901".
	 */
	public String maskPhone(String phone){
		if(phone.length()>=11){
			StringBuilder sb = new StringBuilder(phone);
			for(int i=3;i<phone.length()-4;i++){
				sb.setCharAt(i, '*');
			}
			return sb.toString();
		}else
			return phone;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_btn:
			if(editType.equals("1")){
				if(TextUtils.isEmpty(inputEdit.getText())){
					showToast("请输入昵称");
				}else{
					requestUpdate(1);
				}
				
			}else if(editType.equals("2")){
				// The masked text is also 11 characters long, so a masked number passes this
				// check.
				if(TextUtils.isEmpty(inputEdit.getText()) || inputEdit.getText().length()!=11){
					showToast("请输入正确手机号");
				}else{
					if(TextUtils.isEmpty(verifyCodeEdit.getText())){
						showToast("请输入验证码");
					}else{
						// A match only opens the new-number screen; this branch sends no request
						// of its own.
						if(verifyCodeEdit.getText().toString().equals(verifyCode)){
							intent = new Intent(this, ChangePhoneActivity.class);
							startActivity(intent);
						}else{
							showToast("验证码不正确");
						}
					}
				}
			}else if(editType.equals("3")){
				if(TextUtils.isEmpty(inputEdit.getText())){
					showToast("请输入邮箱");
				}else if(!NetworkUtil.isValidEmail(inputEdit.getText().toString())){
					showToast("邮箱格式不正确");
				}else{
					requestUpdate(3);
				}
			}
			
			break;
		case R.id.get_verify_code:
			if(TextUtils.isEmpty(inputEdit.getText()) ||  inputEdit.getText().length()!=11){
				showToast("请输入正确手机号");
			}else{
				requestUpdate(4);
			}
			break;
		default:
			break;
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_nickname);

		initView();

	}

	@Override
	protected void onDestroy() {
		// An older instance destroyed after a newer one has started must not clear the newer one's
		// reference.
		if (sInstance == this) {
			sInstance = null;
		}
		super.onDestroy();
	}
}
