/*
 * Resets a password by phone verification, using two requests. Step 0 requests a code of type "4",
 * and step 1 posts that code with the encoded new password, the stored user_id and the access
 * token to the password-change endpoint. The "tag" extra selects the mode. With "1", the phone
 * from the intent is shown masked and locked. With any other value, the field is editable and
 * onClick reads the number from it. Both steps use one success listener and one error listener,
 * and requestStep saves the current step in the package-visible step field before sending.
 */
package com.sellaza.satapp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.sellaza.satapp.util.PasswordEncoder;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.json.JSONObject;

/**
 * 找回密码主界面
 */
public class ResetPasswordActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText resetphoneEdit;
	private EditText verifyCodeEdit;
	private EditText passwordEdit;
	private TextView titleView;
	private ImageView confirmButton;
	Timer timer;
	TextView getCodeButton;
	String countdown = "";
	@SuppressLint("HandlerLeak")
	Handler handler = new ResetPasswordHandler(this);
	private String phoneNumber;
	private ImageView backButton;
	private String source;
	/**
	 * Holds the step most recently sent. It is written at the start of requestStep, before the
	 * request goes out.
	 */
	int step;

	private void requestStep(int step) {
		// Any step value other than 0 or 1 is recorded but sends no request.
		this.step = step;
		if (step == 0) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("type", "4");
			params.put("mobile", phoneNumber);
			RequestSender.send(
					RequestBuilder.build(
							ApiUrls.buildUrl(app.getServerUrl(),
									"/appi/get_verify_code"),
							createSuccessListener(), createErrorListener(),
							params));
		} else if (step == 1) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("user_id", prefHelper.getString("user_id"));
			params.put("access_token", prefHelper.getString("access_token"));
			params.put("user_mobile", phoneNumber);
			params.put("verify_code", verifyCodeEdit.getText().toString());
			params.put("user_pass", PasswordEncoder.encode(passwordEdit
					.getText().toString()));
			RequestSender.send(
					RequestBuilder.build(ApiUrls.buildUrl(app.getServerUrl(),
							"/appi/user_modify_password"),
							createSuccessListener(), createErrorListener(),
							params));
		}
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.header_title);
		getCodeButton = (TextView) findViewById(R.id.register_verify_code_button);
		backButton = (ImageView) findViewById(R.id.resetpassword_button);
		backButton.setOnClickListener(this);

		Intent intent = getIntent();
		// The "tag" extra must be present, because source.equals is called on it here and in
		// onClick.
		phoneNumber = intent.getStringExtra("phone");
		source = intent.getStringExtra("tag");

		resetphoneEdit = (EditText) findViewById(R.id.register_phone);
		resetphoneEdit
				.addTextChangedListener(new ResetPhoneTextWatcher(this));
		verifyCodeEdit = (EditText) findViewById(R.id.register_verify_code);
		getCodeButton = (TextView) findViewById(R.id.register_verify_code_button);
		passwordEdit = (EditText) findViewById(R.id.register_password);
		confirmButton = (ImageView) findViewById(R.id.confirm_button);

		getCodeButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		titleView.setText("重置密码");
		getCodeButton.setOnClickListener(this);

		// In locked mode the field shows the masked number, but phoneNumber keeps the full number,
		// and that full number is what gets sent.
		if (source.equals("1")) {
			resetphoneEdit.setText(maskPhone(phoneNumber));
			resetphoneEdit.setEnabled(false);
		} else {
			resetphoneEdit.setText(phoneNumber);
			resetphoneEdit.setEnabled(true);
		}

	}

	private Listener<JSONObject> createSuccessListener() {
		return new ResetSuccessListener(this);
	}

	private ErrorListener createErrorListener() {
		return new ResetErrorListener(this);
	}

	/**
	 * For an input of 11 or more characters, every character from index 3 up to the last four is
	 * replaced with '*'. For example, "13812345678" becomes "138****5678". Shorter strings are
	 * returned unchanged.
	 */
	public String maskPhone(String phone) {
		if (phone.length() >= 11) {
			StringBuilder sb = new StringBuilder(phone);
			for (int i = 3; i < phone.length() - 4; i++)
				sb.setCharAt(i, '*');
			phone = sb.toString();
		}
		return phone;
	}// 电话号码中间四位*实现

	@Override
	public void onClick(View v) {
		// After back(v) the method continues, but the remaining branches match other view ids, so
		// nothing more happens for this button.
		if (v.getId() == R.id.resetpassword_button) {
			back(v);
		}
		
		// In editable mode the number is read from the field again on every tap, so edits made
		// after the code request are used.
		if(!source.equals("1"))
		{
			phoneNumber = resetphoneEdit.getText().toString();
		}
		
		// confirm_button submits step 1.
		if (v.getId() == R.id.confirm_button) {

			if (TextUtils.isEmpty(phoneNumber)) {
				LoadingDialog.showToast(ResetPasswordActivity.this, "请填写手机号",
						Toast.LENGTH_SHORT);
				return;
			}
			if (!NetworkUtil.isPhoneValid(phoneNumber)) {
				LoadingDialog.showToast(ResetPasswordActivity.this, "您填写的手机格式不正确",
						Toast.LENGTH_SHORT);
				return;
			}

			if (TextUtils.isEmpty(verifyCodeEdit.getText())) {
				showToast("请输入验证码");
				return;
			} else if (TextUtils.isEmpty(passwordEdit.getText()) && !source.equals("1")) {
				LoadingDialog.showToast(getApplicationContext(), "请输入密码",
						Toast.LENGTH_SHORT);
				return;
			} else if (TextUtils.isEmpty(passwordEdit.getText())) {
				showToast("请输入新密码");
				return;
			}
			// Unlike the registration screen, network availability is checked only after all input
			// checks pass.
			if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
				loadingDialog.show();
				requestStep(1);
			} else
				showToast("请检查网络");
		}
		if (v.getId() == R.id.register_verify_code_button) {

			if (TextUtils.isEmpty(phoneNumber)) {
				LoadingDialog.showToast(ResetPasswordActivity.this, "请填写手机号",
						Toast.LENGTH_SHORT);
				return;
			}
			if (!NetworkUtil.isPhoneValid(phoneNumber)) {
				LoadingDialog.showToast(ResetPasswordActivity.this, "您填写的手机格式不正确",
						Toast.LENGTH_SHORT);
				return;
			}
			if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
				loadingDialog.show();
				requestStep(0);
			} else
				showToast("请检查网络");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_password_main);
		initViews();
	}

}
