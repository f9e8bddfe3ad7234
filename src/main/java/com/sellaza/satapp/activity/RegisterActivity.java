/*
 * Registers a new account by phone. The user requests a verification code, enters the code and the
 * password twice, and chooses a city, which the screen sends to the registration endpoint. Every
 * server call goes through RequestSender with listener, handler and watcher objects that are built
 * with this activity. The city starts as the name from app.getCookie(). It can be replaced by the
 * result that onActivityResult receives, and it is resolved to a code through the local Area table
 * before submitting. saveUserSession stores the returned session in preferences, posts an EventBus
 * message and closes this screen and any open LoginActivity.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.alnonia.mobiledissector.MobileAppTracker;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.sellaza.satapp.R;
import com.sellaza.satapp.bean.Area;
import com.sellaza.satapp.bean.UserBean;
import com.sellaza.satapp.net.ApiUrls;
import com.sellaza.satapp.net.RequestBuilder;
import com.sellaza.satapp.net.RequestSender;
import com.sellaza.satapp.receiver.EventBus;
import com.sellaza.satapp.receiver.EventMessage;
import com.sellaza.satapp.view.ClearEditText;
import com.sellaza.satapp.util.LoadingDialog;
import com.sellaza.satapp.util.NetworkUtil;
import com.sellaza.satapp.util.PasswordEncoder;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	private int countdown = 0;
	private EditText phoneEdit;
	private EditText verifyCodeEdit;
	private ClearEditText passwordEdit;
	private ClearEditText confirmPasswordEdit;
	private TextView titleView;
	private ImageView registerButton;
	Timer timer;
	TextView getCodeButton;
	/** 城市选择布局 */
	private RelativeLayout cityLayout;
	private TextView cityText;
	String empty = "";
	private String cityName = "";
	@SuppressLint("HandlerLeak")
	Handler handler = new RegisterHandler(this);
	private String phoneNumber;
	/**
	 * Must be non-empty before the registration request. It is set either from the city switcher
	 * result or from the Area lookup in onClick.
	 */
	private String cityCode;

	/**
	 * Stores the session, then registers for consulting if thr_uid is empty, not a number (the
	 * server's "null") or not positive. The prefs must be written first because
	 * requestConsultRegister reads user_id back from prefHelper.
	 */
	void saveUserSession(UserBean userBean) {
		prefHelper.putString("access_token", userBean.getAccess_token());
		prefHelper.putString("user_id", userBean.getUser_id());
		prefHelper.putString("nick_name", userBean.getNick_name());
		prefHelper.putString("email", userBean.getUser_email());
		prefHelper.putString("phone", userBean.getUser_mobile());
		prefHelper.putBoolean("isLogin", true);
		prefHelper.putString("city_code", userBean.getCity_code());
		prefHelper.putString("thr_uid", userBean.getThr_uid());
		app.setSignedIn(true);
		// For example, a thr_uid of "12" skips the call, while "0" or "" triggers it.
		if (TextUtils.isEmpty(prefHelper.getString("thr_uid"))
				|| !TextUtils.isDigitsOnly(prefHelper.getString("thr_uid"))
				|| Double.parseDouble(prefHelper.getString("thr_uid")) <= 0)
			requestConsultRegister();
		// Posted only after preferences and the signed-in flag are updated. Both this screen and
		// LoginActivity are then finished, which removes them from the back stack.
		EventBus.getInstance().post(new EventMessage(2, null));

		if (LoginActivity.instance != null) {
			LoginActivity.instance.finish();
		}
		this.finish();

	}

	private void initViews() {
		String phone = getIntent().getStringExtra("phone");

		titleView = (TextView) findViewById(R.id.header_title);

		cityLayout = (RelativeLayout) findViewById(R.id.register_cities);
		cityText = (TextView) findViewById(R.id.city_switcher_text);
		// cityName is the value later matched against AREA_NAME on submit, so it must match the
		// stored area names for a code to be found.
		cityName = app.getCookie();
		cityText.setText(app.getCookie());

		phoneEdit = (EditText) findViewById(R.id.register_phone);
		phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
		verifyCodeEdit = (EditText) findViewById(R.id.register_verify_code);
		getCodeButton = (TextView) findViewById(R.id.register_verify_code_button);
		passwordEdit = (ClearEditText) findViewById(R.id.register_password);
		confirmPasswordEdit = (ClearEditText) findViewById(R.id.register_confirm_password);

		registerButton = (ImageView) findViewById(R.id.confirm_button);

		getCodeButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		cityLayout.setOnClickListener(new CitySelectClickListener(this));
		titleView.setText("注册");
		// Prefills the phone number from the caller's "phone" extra. Setting a null text leaves
		// the field empty.
		phoneEdit.setText(phone);
		MobileAppTracker.trackEvent("点击注册", this);// 统计

	}

	/**
	 * Sends only the user_id read back from preferences, so saveUserSession must store it before
	 * calling this method.
	 */
	private void requestConsultRegister() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", prefHelper.getString("user_id"));
		RequestSender.send(
				RequestBuilder.build(
						ApiUrls.buildUrl(app.getServerUrl(),
								"/appi/consult_regist"),
						new ConsultRegisterSuccessListener(this),
						new ConsultRegisterErrorListener(this), params));
	}

	private ErrorListener createErrorListener() {
		return new RegisterErrorListener(this);
	}

	/**
	 * Step 0 asks for a type "1" code for the entered mobile number. Step 1 submits the
	 * registration. Any other value sends nothing.
	 */
	public void requestStep(int step) {
		if (step == 0) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("mobile", phoneEdit.getText().toString());
			params.put("type", "1");
			RequestSender.send(
					RequestBuilder.build(
							ApiUrls.buildUrl(app.getServerUrl(),
									"/appi/get_verify_code"),
							new VerifyCodeSuccessListener(this),
							createErrorListener(), params));
		} else if (step == 1) {

			Map<String, String> params = new HashMap<String, String>();
			params.put("user_mobile", phoneEdit.getText().toString());
			params.put("verify_code", verifyCodeEdit.getText().toString());
			// Sends the confirm field. onClick has already checked that it equals the password
			// field, so either value would give the same result.
			params.put("user_pass", PasswordEncoder.encode(confirmPasswordEdit
					.getText().toString()));
			params.put("city_code", cityCode);
			RequestSender.send(
					RequestBuilder.build(
							ApiUrls.buildUrl(app.getServerUrl(),
									"/appi/user_regist"),
							new RegisterSuccessListener(this),
							createErrorListener(), params));
		}
	}

	/**
	 * Logs in with the mobile number from the server's UserBean and the password typed here. The
	 * password is encoded the same way as in registration, so the server sees the same hash. The
	 * social-login fields are sent empty, and the device token comes from preferences.
	 */
	protected void login(final UserBean userBean) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_login_type", "1");
		params.put("user_mobile", userBean.getUser_mobile());
		params.put("user_pass", PasswordEncoder.encode(passwordEdit.getText()
				.toString()));
		params.put("user_qq", "");
		params.put("user_wechat", "");
		params.put("user_nick_name", "");
		params.put("device_type", "2");
		params.put("device_token", prefHelper.getString("device_token"));

		RequestSender.send(
				RequestBuilder.build(
						ApiUrls.buildUrl(app.getServerUrl(), "/appi/user_login"),
						new LoginSuccessListener(this), createErrorListener(),
						params));
	}

	/*
	 * 接受回调，改变当前城市
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a result with both codes equal to 100 changes the city. The name and the code both
		// come from the result extras.
		if (requestCode == 100 && resultCode == 100) {// 返回code
			cityName = data.getStringExtra("SwitchCityActivity");
			cityText.setText(cityName);
			cityCode = data.getStringExtra("code");
			
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onClick(View v) {
		// Both buttons share these checks: a non-empty phone number, a valid format and an
		// available network. Only after all three pass does the code branch on which button was
		// pressed.
		phoneNumber = phoneEdit.getText().toString();
		if (TextUtils.isEmpty(phoneNumber)) {
			LoadingDialog.showToast(this, "请填写手机号", Toast.LENGTH_SHORT);
			return;
		}
		if (!NetworkUtil.isPhoneValid(phoneNumber)) {
			LoadingDialog.showToast(this, "您填写的手机格式不正确", Toast.LENGTH_SHORT);
			return;
		}
		if (!NetworkUtil.isPhoneValid(phoneNumber)
				|| !NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			LoadingDialog.showToast(RegisterActivity.this, "请检查网络",
					Toast.LENGTH_SHORT);
			return;
		}
		switch (v.getId()) {
		case R.id.confirm_button:
			// The checks run in order and stop at the first failure, so only one toast is shown
			// for each tap.
			if (TextUtils.isEmpty(verifyCodeEdit.getText())) {
				LoadingDialog.showToast(RegisterActivity.this, "请输入验证码",
						Toast.LENGTH_SHORT);
				return;
			} else if (TextUtils.isEmpty(passwordEdit.getText())) {
				LoadingDialog.showToast(RegisterActivity.this, "请输入密码",
						Toast.LENGTH_SHORT);
				return;
			} else if (TextUtils.isEmpty(confirmPasswordEdit.getText())) {
				LoadingDialog.showToast(RegisterActivity.this, "请输入确认密码",
						Toast.LENGTH_SHORT);
				return;
			} else if (!passwordEdit.getText().toString()
					.equals(confirmPasswordEdit.getText().toString())) {
				LoadingDialog.showToast(RegisterActivity.this, "密码和确认密码不一致",
						Toast.LENGTH_SHORT);
				return;
			}
			try {
				// Looks up the chosen city name in the local Area table. A match overrides
				// cityCode. No match, or a DbException, keeps any code already set by the city
				// switcher.
				Area area = app.dbUtils.findFirst(Selector
						.from(Area.class)
						.where(WhereBuilder.b("AREA_NAME", "=", cityName)));
				if (area != null) {
					cityCode = area.getAREA_CODE();
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
			if (TextUtils.isEmpty(cityCode)) {
				LoadingDialog.showToast(RegisterActivity.this, "选择城市",
						Toast.LENGTH_SHORT);
				return;
			}
			// The dialog is shown just before each request is sent.
			loadingDialog.show();
			requestStep(1);
			break;
		case R.id.register_verify_code_button:
			// Requesting a code needs only the shared phone and network checks above.
			loadingDialog.show();
			requestStep(0);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_register);
		initViews();
	}

}
