/*
 * Signs the user in by phone and password, by WeChat through ShareSDK, or by QQ through the
 * Tencent SDK, and saves the returned account in preferences. Every path ends in submitLogin,
 * which posts the same login endpoint with a form whose user_login_type and id fields differ per
 * path. createLoginListener then parses the reply with Gson, and handleLoginResult stores it and
 * closes the screen. The third-party paths first fill the shared fields userId, nickName and
 * netIcon from SDK callbacks, so these must be set before submitLogin runs. The loading dialog is
 * shown on each login click and dismissed in the success, error and cancel callbacks.
 */
package com.sellaza.satapp.activity;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.alnonia.mobiledissector.MobileAppTracker;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.mob.tools.utils.UIHandler;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.platformtools.Log;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.sellaza.satapp.R;
import com.sellaza.satapp.bean.Area;
import com.sellaza.satapp.bean.UserBean;
import com.sellaza.satapp.net.ApiUrls;
import com.sellaza.satapp.net.RequestBuilder;
import com.sellaza.satapp.net.RequestSender;
import com.sellaza.satapp.receiver.EventBus;
import com.sellaza.satapp.receiver.EventMessage;
import com.sellaza.satapp.util.LoadingDialog;
import com.sellaza.satapp.util.PasswordEncoder;
import com.sellaza.satapp.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handler.Callback receives the codes that notifyPlatformLogin and the ShareSDK callbacks send
 * through UIHandler, as well as the code from the login error listener. PlatformActionListener
 * receives the result of the WeChat profile request started in loginWithPlatform.
 */
public class LoginActivity extends BaseActivity
		implements
			Handler.Callback,
			View.OnClickListener,
			PlatformActionListener {

	private EditText phoneInput;
	private EditText passwordInput;
	private ImageView loginButton, resetPasswordButton, qqLoginButton,
			wechatLoginButton;
	private TextView registerButton, titleView;
	private String cityName;
	/**
	 * Sent for every form field that does not apply to the chosen login type, so the server always
	 * receives the same set of keys.
	 */
	String emptyText = "";
    /**
     * Static, so every new LoginActivity replaces the instance in onCreate.
     */
    private static Tencent tencentApi;
    private UserInfo qqUserInfo;
    /**
     * Set in onCreate so that other classes can reach the running login screen.
     */
    public static LoginActivity instance;
    /**
     * Default code, replaced in initViews when the saved city name matches an Area row. It is sent
     * only with WeChat and QQ logins.
     */
    private String cityCode="110101";
    Platform sharePlatform;
    String nickName;
    /** 登录类型 0：用户名/手机登录  1：微信登录  2：QQ登录 */
    public int loginType;
    /**
     * Third-party account id: the QQ openid from saveQqToken or the WeChat user id from
     * handleMessage. It is sent as user_qq or user_wechat.
     */
    private String userId;
    Notification notification;
    /**
     * WeChat avatar URL taken from the platform's stored profile. When it is set,
     * handleLoginResult writes it after the server's picture, so it wins.
     */
    protected String netIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_login);
        instance = this;
		initViews();
		// 初始化微信
		ShareSDK.initSDK(getApplicationContext());
        tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());
        // Created before any click can arrive, because onClick and every callback call show or
        // dismiss on it.
        loadingDialog = LoadingDialog.create(this, "正在登录...");

	}

	private void initViews() {
		titleView = (TextView) this.findViewById(R.id.TV_LeftText);
		registerButton = (TextView) this.findViewById(R.id.TV_BackImage);
		registerButton.setVisibility(View.VISIBLE);
		registerButton.setText("注册");
		registerButton.setOnClickListener(this);
		titleView.setText("登录");
		phoneInput = (EditText) findViewById(R.id.userEnter);
		passwordInput = (EditText) findViewById(R.id.enterPassWord);
		// Sets the system-wide TEXT_SHOW_PASSWORD setting to 0, which stops typed password
		// characters from being shown briefly.
		android.provider.Settings.System.putInt(getContentResolver(),
				android.provider.Settings.System.TEXT_SHOW_PASSWORD, 0);

		loginButton = (ImageView) findViewById(R.id.loginImage);
		loginButton.setOnClickListener(this);
		resetPasswordButton = (ImageView) findView(R.id.mLoginResetBtn);
		resetPasswordButton.setOnClickListener(this);

		qqLoginButton = (ImageView) findView(R.id.mLoginQQBtn);
		qqLoginButton.setOnClickListener(this);
		wechatLoginButton = (ImageView) findView(R.id.mLoginWeChatBtn);
		wechatLoginButton.setOnClickListener(this);

		// The saved location_cityname is looked up in the local Area table, and the code of the
		// first matching row replaces cityCode. No match or a DbException leaves the default code.
		cityName = prefHelper.getString("location_cityname");
		try {
            Area area=app.dbUtils.findFirst(Selector.from(Area.class).where(WhereBuilder.b("AREA_NAME","=",cityName)));
            if(area!=null){
                cityCode=area.getAREA_CODE();
            }

        } catch (DbException e) {
            e.printStackTrace();
        }

        MobileAppTracker.trackEvent("点击登录",LoginActivity.this);

	}

	/**
	 * Builds and posts the login form. Type 0 sends the mobile number and the encoded password,
	 * type 1 sends the WeChat userId and nickName, and type 2 sends the QQ userId and nickName.
	 * Any other value sends nothing. The local code for WeChat (1) differs from the server's
	 * user_login_type (3). All three forms go to /appi/user_login with device_type 2 and the
	 * stored device_token, and they share the same response and error listeners.
	 */
	final void submitLogin(int loginType) {
        if(loginType==0){
            this.loginType=0;
            Map<String, String> map = new HashMap<String, String>();
            map.put("user_login_type","1");//登录类型 1：用户名/手机登录  3：微信登录  2：qq登录
            // The phone number is sent as typed, without trimming. Only the password goes through
            // PasswordEncoder.
            map.put("user_mobile", phoneInput.getText().toString());
            map.put("user_pass",
                    PasswordEncoder.encode(passwordInput.getText().toString()));
            map.put("user_qq",emptyText);
            map.put("user_wechat",emptyText);
            map.put("user_nick_name",emptyText);
            map.put("device_type","2");
            map.put("device_token",prefHelper.getString("device_token"));

            String url = ApiUrls.buildUrl(app.getServerUrl(),
                    "/appi/user_login");
            RequestSender.send(RequestBuilder.build(url, createLoginListener(),
                    createLoginErrorListener(), map));
        }else if(loginType==1){
            this.loginType=1;
            Map<String, String> map = new HashMap<String, String>();
            map.put("user_login_type","3");
            map.put("user_mobile", emptyText);
            map.put("user_pass", emptyText);
            map.put("user_qq", emptyText);
            map.put("user_wechat",userId);
            map.put("user_nick_name", nickName);
            map.put("device_type", "2");
            // city_code is included only in the WeChat and QQ forms. The phone form omits it.
            map.put("city_code",cityCode);
            map.put("device_token",prefHelper.getString("device_token"));
            String url = ApiUrls.buildUrl(app.getServerUrl(),
                    "/appi/user_login");
            RequestSender.send(RequestBuilder.build(url, createLoginListener(),
                    createLoginErrorListener(), map));
        } else if(loginType==2){
            this.loginType=2;
            Map<String, String> map = new HashMap<String, String>();
            map.put("user_login_type","2");
            map.put("user_mobile", emptyText);
            map.put("user_pass", emptyText);
            map.put("user_qq", userId);
            map.put("user_nick_name", nickName);
            map.put("user_wechat", emptyText);
            map.put("city_code",cityCode);
            map.put("device_type", "2");
            map.put("device_token",prefHelper.getString("device_token"));

            String url = ApiUrls.buildUrl(app.getServerUrl(),
                    "/appi/user_login");
            RequestSender.send(RequestBuilder.build(url, createLoginListener(),
                    createLoginErrorListener(), map));
        }
	}
    /**
     * Result of tencentApi.login. On success it starts the profile request and then stores the
     * token. The profile callback later calls submitLogin(2), which reads the userId that
     * saveQqToken sets here.
     */
    IUiListener qqLoginListener = new IUiListener(){
        @Override
        public void onComplete(Object response) {
            fetchQqUserInfo();
            saveQqToken((JSONObject) response);
        }

        @Override
        public void onError(UiError error) {
            // Error and cancel only close the dialog. No message is shown to the user.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }

        @Override
        public void onCancel() {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    };
    /**
     * Every branch ends in tencentApi.login with the "all" scope and qqLoginListener. When a
     * session is already valid, the code logs out first, so the QQ login runs again and returns a
     * fresh token. pendingLogout is cleared on every path.
     */
    private void loginWithQq() {
        if(!tencentApi.isSessionValid()){
            tencentApi.login(this, "all", qqLoginListener);
            pendingLogout = false;
            Log.d("SDKQQAgentPref", "FirstLaunch_SDK:"+SystemClock.elapsedRealtime());
        }  else {
            if (pendingLogout) {
                tencentApi.logout(this);
                tencentApi.login(this, "all", qqLoginListener);
                pendingLogout = false;
                Log.d("SDKQQAgentPref", "FirstLaunch_SDK:"+SystemClock.elapsedRealtime());
            } else {
                tencentApi.logout(this);
                tencentApi.login(this, "all", qqLoginListener);
                pendingLogout = false;
            }
        }
    }

    boolean pendingLogout;
    /**
     * Requests the QQ profile with the current token, then submits a QQ login. It does nothing
     * when tencentApi is null or its session is not valid.
     */
    final void fetchQqUserInfo() {
        if (tencentApi != null && tencentApi.isSessionValid()) {
            IUiListener listener = new IUiListener() {
                @Override
                public void onComplete(Object response) {
                        JSONObject values = (JSONObject) response;
                        try {
                            nickName=values.getString("nickname");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // Placed in finally, so a reply without "nickname" still logs in. In
                            // that case nickName keeps its previous value, which is null on a
                            // first attempt.
                            submitLogin(2);
                        }
                }

                @Override
                public void onError(UiError error) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onCancel() {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            };
            qqUserInfo = new UserInfo(this, tencentApi.getQQToken());
            qqUserInfo.getUserInfo(listener);
        }
    }

    /**
     * Reads access_token, expires_in and openid from the login reply. userId is taken as soon as
     * openid is read, but the token and openid are applied to tencentApi only when all three are
     * non-empty. A missing key throws before the later steps, and the exception is ignored, so
     * userId then keeps its old value.
     */
    public void saveQqToken(JSONObject value) {
        try {
            String token = value.getString("access_token");
            String expires = value.getString("expires_in");
            String openId = value.getString("openid");
            userId = openId;
            if(!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)){
                tencentApi.setAccessToken(token, expires);
                tencentApi.setOpenId(openId);
            }
        } catch(Exception e) {
        }
    }

    /**
     * Posts the stored user_id to /appi/consult_regist. Both of its listeners ignore the outcome.
     * It reads user_id from preferences, so handleLoginResult must save that value first.
     */
    private void registerConsult() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", prefHelper.getString("user_id"));
		
		String url = ApiUrls.buildUrl(app.getServerUrl(),
				"/appi/consult_regist");
		RequestSender.send(RequestBuilder.build(url,
				createConsultRegisterListener(), createConsultRegisterErrorListener(), map));
	}
	private Response.ErrorListener createLoginErrorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Sends a network failure to code 3 of handleMessage, which closes the dialog and
				// shows the login error toast. The message only names handler as its target; it is
				// handled here directly.
				handleMessage(Message.obtain(handler, 3));
			}
		};
	}
	private Response.ErrorListener createConsultRegisterErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		};
	}
	/**
	 * Code "0" means success. The account fields are copied into preferences, isLogin and the
	 * app's signed-in flag are set, an event of type 2 is posted, and the screen closes. Any other
	 * code shows the server's message and keeps the screen open.
	 */
	private void handleLoginResult(UserBean userBean) {
		if (userBean.getCode().equals("0")) {
			prefHelper.putString("access_token", userBean.getAccess_token());
			prefHelper.putString("user_id", userBean.getUser_id());
			prefHelper.putString("nick_name", userBean.getNick_name());
			prefHelper.putString("email", userBean.getUser_email());
			prefHelper.putString("phone", userBean.getUser_mobile());
			prefHelper.putBoolean("isLogin", true);
            prefHelper.putString("city_code",userBean.getCity_code());
            prefHelper.putString("thr_uid", userBean.getThr_uid());
            // A picture that is empty or the literal text "null" is skipped, so an earlier netIcon
            // in preferences is kept.
            if(!TextUtils.isEmpty(userBean.getUser_pic()) && !userBean.getUser_pic().equals("null")){
                prefHelper.putString("netIcon",userBean.getUser_pic());
            }
            if(!TextUtils.isEmpty(netIcon)){
                prefHelper.putString("netIcon",netIcon);
           }

            app.setSignedIn(true);
            // Consult registration runs when thr_uid is empty, is not all digits, or is not above
            // zero. For example, "" or "0" triggers it, while "42" skips it. isDigitsOnly is
            // checked before parseDouble, so the parse only ever sees digit strings.
            if (TextUtils.isEmpty(prefHelper.getString("thr_uid")) || !TextUtils.isDigitsOnly(prefHelper.getString("thr_uid")) || Double.parseDouble(prefHelper.getString("thr_uid"))<=0) {
				registerConsult();
			}
            // MainActivity's onMessageReceived acts only on types 0 and 1, so it ignores this type
            // 2 event.
            EventBus.getInstance().post(new EventMessage(2, null));
            finish();
		} else {
			showToast(userBean.getMessage());
		}
	}
	protected Response.Listener<JSONObject> createConsultRegisterListener() {
		return new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
			}
		};
	}
	private Response.Listener<JSONObject> createLoginListener() {
		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				// The whole reply is mapped onto UserBean by field name, and handleLoginResult
				// reads its code field.
				UserBean userBean = new Gson().fromJson(response.toString(), UserBean.class);
				handleLoginResult(userBean);
			}
		};
	}
	/**
	 * Has no handling of its own. It only serves as the target for Message.obtain in the login
	 * error listener.
	 */
	Handler handler = new Handler() {
	};
	/**
	 * Code 1 carries a WeChat Platform whose stored profile fills nickName, userId and netIcon
	 * before submitLogin(1). Code 3 reports a failed login request, and code 4 reports a failed
	 * WeChat profile request. Other codes, such as the 5 sent just before code 1, have no effect.
	 * The return value is always false.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 1) {
			loadingDialog.show();
			Platform plat = (Platform) msg.obj;
			nickName = plat.getDb().getUserName();
            userId=plat.getDb().getUserId();
            netIcon=plat.getDb().getUserIcon();
			submitLogin(1);
				
		} else if (msg.what == 3) {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			Toast.makeText(LoginActivity.this,
                    R.string.login_error, Toast.LENGTH_SHORT)
					.show();
		} else if (msg.what == 4) {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			Toast.makeText(LoginActivity.this,
                    R.string.share_tencent_cancel, Toast.LENGTH_SHORT).show();
		}
		return false;
	}
//微信登录
	private void loginWithPlatform(final Platform plat) {
		// A platform that is already authorised and has a stored user id goes straight to the code
		// 1 message. Otherwise the SSO flow runs, and showUser reports back through onComplete or
		// onError.
		if (plat.isValid()) {
			String userId = plat.getDb().getUserId();
			if (!TextUtils.isEmpty(userId)) {
				UIHandler.sendEmptyMessage(5, this);
                notifyPlatformLogin(plat,userId,null);
                return;
			}
		}
		plat.setPlatformActionListener(this);
		plat.SSOSetting(true);
		plat.showUser(null);
	}
	
	/**
	 * Only the platform is placed in the message. userId and userInfo are unused, because
	 * handleMessage reads everything again from platform.getDb().
	 */
	private void notifyPlatformLogin(Platform platform,
			String userId, HashMap<String, Object> userInfo) {
		Message msg = new Message();
		msg.what = 1;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}
	@Override
	public void onCancel(Platform platform, int action) {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		
	}
	@Override
	public void onClick(View v) {
		Intent intent;
        // Taps that ToastUtil.isFastDoubleClick judges too quick are dropped, which prevents
        // duplicate logins or duplicate screens.
        if (!ToastUtil.isFastDoubleClick()) {
            switch (v.getId()) {
                /** 登录 */
                case R.id.loginImage:
                    login();
                    break;
                /** 重置密码 */
                case R.id.mLoginResetBtn:
                    intent = new Intent(this, ResetPasswordActivity.class);
                    // The reset and register screens both receive the trimmed phone number, so the
                    // user need not type it again.
                    intent.putExtra("phone", phoneInput.getText().toString()
                            .trim());
                    intent.putExtra("tag", "0");
                    startActivity(intent);
                    break;

                case R.id.TV_BackImage:
                    intent = new Intent(this, RegisterActivity.class);
                    intent.putExtra("phone", phoneInput.getText().toString()
                            .trim());
                    startActivity(intent);
                    break;
                case R.id.mLoginQQBtn:
                    loadingDialog.show();
                    loginWithQq();
                    break;
                case R.id.mLoginWeChatBtn:
                    // The dialog is shown before the WeChat flow starts, and each outcome callback
                    // closes it.
                    loadingDialog.show();
                    Platform wechat = new Wechat(this);
                    loginWithPlatform(wechat);
                    break;
                default:
                    break;
            }
        }
    }

	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> userInfo) {
		// Only the user-info action leads to a login. Other actions are ignored.
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(5, this);
			notifyPlatformLogin(plat,plat.getDb().getUserId(),userInfo);
		}
	}
	@Override
	public void onError(Platform platform, int action, Throwable t) {
		if (action == Platform.ACTION_USER_INFOR) {
			// Code 4 shows the cancel toast in handleMessage; the dialog is also closed below.
			UIHandler.sendEmptyMessage(4, this);

		}
		t.printStackTrace();
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		
	}
	
	@Override
	protected void onDestroy() {
		if(loadingDialog!=null){
			loadingDialog.dismiss();
		}
		// Stops ShareSDK, matching the initSDK call in onCreate.
		ShareSDK.stopSDK(this);
		super.onDestroy();
	}
    @SuppressLint("NewApi")
    @Override
    protected void onPause() {
        new Thread(new Runnable() {
            @Override
            public void run() {
            }
        }).start();
        super.onPause();
    }
    /**
     * Rejects an empty phone or password before the dialog is shown, so a rejected attempt never
     * leaves the dialog open.
     */
    public void login() {
        if(TextUtils.isEmpty(phoneInput.getText())){
            showToast("请输入用户名");
            return;
        }
        if(TextUtils.isEmpty(passwordInput.getText())){
            showToast("请输入密码");
            return;
        }
        loadingDialog.show();
        submitLogin(0);
    }
}
