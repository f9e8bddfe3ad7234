/*
 * Drives the slide-out user menu: onCreateView inflates the layout, and initViews binds the
 * avatar, the nickname and six menu rows to one click handler. onResume refreshes the header from
 * PreferenceHelper values (login flag, nickname, local avatar file path or remote avatar URL). It
 * then caches the login flag in isLoggedIn, which onClick reads to send login-gated rows either to
 * their screen or to LoginActivity. Logout sends the stored token and user id to the server with
 * listeners that receive this fragment, and a Handler re-runs the header refresh whenever it gets
 * a message.
 */
package com.sellaza.satapp.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.alnonia.mobiledissector.MobileAppTracker;
import com.sellaza.satapp.EtaxApplication;
import com.sellaza.satapp.R;
import com.sellaza.satapp.activity.InfoOpenActivity;
import com.sellaza.satapp.activity.LoginActivity;
import com.sellaza.satapp.activity.MainActivity;
import com.sellaza.satapp.activity.MyCollectionActivity;
import com.sellaza.satapp.activity.MyConsultationActivity;
import com.sellaza.satapp.activity.PersonInfoActivity;
import com.sellaza.satapp.activity.SetActivity;
import com.sellaza.satapp.net.ApiUrls;
import com.sellaza.satapp.net.RequestBuilder;
import com.sellaza.satapp.net.RequestSender;
import com.sellaza.satapp.util.BitmapUtil;
import com.sellaza.satapp.util.LoadingDialog;
import com.sellaza.satapp.util.PreferenceHelper;
import com.sellaza.satapp.util.ToastUtil;
import com.sellaza.satapp.view.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MainLeftFragment extends Fragment implements OnClickListener {

	private View rootView; // 缓存Fragment view

	/**
	 * Assigned in initViews, so each new view creation replaces it with the newest instance.
	 */
	public static MainLeftFragment instance;

	public PreferenceHelper prefs;
	/**
	 * Created in initViews with an empty message; logout shows it before sending its request.
	 */
	public Dialog loadingDialog;
	
	public CircleImageView avatarView;

	EtaxApplication application;
	TextView nickNameView;

	private RelativeLayout userInfoLayout;   //个人资料
	private RelativeLayout collectionLayout; //我的收藏
	private RelativeLayout consultationLayout; //我的咨询
	private RelativeLayout infoOpenLayout; //信息公开
	private RelativeLayout settingsLayout; //设置
	RelativeLayout logoutLayout;//退出
	/**
	 * Cached login flag, updated in onResume and on logout. Until the first resume it is false, so
	 * login-gated clicks go to LoginActivity.
	 */
	boolean isLoggedIn;

	private void initViews(View view) {
		application=(EtaxApplication) getActivity().getApplication();
		loadingDialog = LoadingDialog.create(getActivity(), "");

		instance = this;
		prefs = PreferenceHelper.getInstance(getActivity());
		
		avatarView = (CircleImageView) view.findViewById(R.id.fragment_main_left_avatar);
		nickNameView = (TextView) view.findViewById(R.id.fragment_main_left_nickname);
		userInfoLayout = (RelativeLayout) view.findViewById(R.id.fragment_main_left_user_info);
		collectionLayout = (RelativeLayout) view.findViewById(R.id.fragment_main_left_collection);
		consultationLayout = (RelativeLayout) view.findViewById(R.id.fragment_main_left_consultation);
		infoOpenLayout = (RelativeLayout) view.findViewById(R.id.fragment_main_left_open_info);
		settingsLayout = (RelativeLayout) view.findViewById(R.id.fragment_main_left_settings);
		logoutLayout = (RelativeLayout) view.findViewById(R.id.fragment_main_left_logout);

		userInfoLayout.setOnClickListener(this);
		collectionLayout.setOnClickListener(this);
		consultationLayout.setOnClickListener(this);
		infoOpenLayout.setOnClickListener(this);
		settingsLayout.setOnClickListener(this);
		logoutLayout.setOnClickListener(this);
		// The nickname and avatar share this handler, but onClick only acts on them when logged
		// out.
		nickNameView.setOnClickListener(this);
		avatarView.setOnClickListener(this);

		// Login prompt; updateLoginState overwrites it only when the login flag is set, so a
		// logged-out menu keeps this text.
		nickNameView.setText("请登录");
	}

	private void downloadAvatar(final String url) {
		// Starts a new thread on every call; because updateLoginState calls this, each resume with
		// no local avatar path but a remote URL starts another download.
		new Thread(new AvatarDownloadTask(this, url)).start();
	}

	private void logout() {

		loadingDialog.show();
		// Both values come straight from stored preferences; if a key is unset, whatever getString
		// returns for it is sent.
		Map<String, String> params = new HashMap<String, String>();
		params.put("access_token", prefs.getString("access_token"));
		params.put("user_id", prefs.getString("user_id"));

		// The logout path is joined to the server URL held by the application object.
		RequestSender.send(RequestBuilder.build(ApiUrls.buildUrl(application.getServerUrl(), "/appi/logout"), createLogoutSuccessListener(), createLogoutErrorListener(),
				params));
	}

	private Listener<JSONObject> createLogoutSuccessListener() {
		return new LogoutResponseListener(this);
	}

	private ErrorListener createLogoutErrorListener() {
		return new LogoutErrorListener(this);
	}

	// 展示网络图片
	public void updateLoginState() {
		// Only the logged-in case changes views; when the flag is false or missing the method does
		// nothing, leaving whatever the views already show.
		if (prefs.getBoolean("isLogin", false)) {
			logoutLayout.setVisibility(View.VISIBLE);
			
			String avatarPath = prefs.getString("icons");
			
			// An empty or missing nickname clears the label rather than keeping the login prompt.
			if (TextUtils.isEmpty(prefs.getString("nick_name"))) {				
				nickNameView.setText("");
			} else {
				nickNameView.setText(prefs.getString("nick_name"));
			}

			// A stored local file path wins; the remote icon is fetched only when no local path is
			// saved and netIcon is non-empty.
			if (!TextUtils.isEmpty(avatarPath)) {
				Bitmap bm = BitmapUtil.decodeFile(avatarPath);
				avatarView.setImageBitmap(bm);
			} else {
				if (!TextUtils.isEmpty(prefs.getString("netIcon"))) {
					downloadAvatar(prefs.getString("netIcon"));
				}
			}
		}

	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		
		// Nickname, user info and avatar return early, so they skip the scheduleDelayedAction call
		// below, and they run the fast double-click check first; the other rows reach
		// scheduleDelayedAction and check for double clicks only just before starting their
		// intent.
		switch (v.getId()) {
		case R.id.fragment_main_left_nickname:
			if (ToastUtil.isFastDoubleClick()) {
				return;
			}
			
			// A logged-in tap on the nickname does nothing.
			if (!isLoggedIn) {
				startActivity(new Intent(getActivity(), LoginActivity.class));
				getActivity().overridePendingTransition(R.anim.scale_in_from_middle_infos, R.anim.scale_out_to_middle_infos);
			}
			
			return;
		case R.id.fragment_main_left_user_info:
			if (ToastUtil.isFastDoubleClick()) {
				return;
			}
			
			if (isLoggedIn) {
				intent = new Intent(getActivity(), PersonInfoActivity.class);
				getActivity().overridePendingTransition(R.anim.scale_in_from_middle_infos, R.anim.scale_out_to_middle_infos);
				startActivity(intent);
				MobileAppTracker.trackEvent("点击个人资料", getActivity());
			} else {
				startActivity(new Intent(getActivity(), LoginActivity.class));
				getActivity().overridePendingTransition(R.anim.scale_in_from_middle_infos, R.anim.scale_out_to_middle_infos);
			}
			
			return;
		case R.id.fragment_main_left_avatar:
			if (ToastUtil.isFastDoubleClick()) {
				return;
			}
			
			if (!isLoggedIn) {
				startActivity(new Intent(getActivity(), LoginActivity.class));
				getActivity().overridePendingTransition(R.anim.scale_in_from_middle_infos, R.anim.scale_out_to_middle_infos);
			}
			
			return;
		case R.id.fragment_main_left_collection:
			if (isLoggedIn) {
				intent = new Intent(getActivity(), MyCollectionActivity.class);
				MobileAppTracker.trackEvent("点击我的收藏", getActivity());
			} else {
				intent = new Intent(getActivity(), LoginActivity.class);
			}
			
			break;
		case R.id.fragment_main_left_consultation:
			if (isLoggedIn) {
				intent = new Intent(getActivity(), MyConsultationActivity.class);
				MobileAppTracker.trackEvent("点击我的咨询", getActivity());
			} else {
				intent = new Intent(getActivity(), LoginActivity.class);
			}
			
			break;
		case R.id.fragment_main_left_open_info:
			// Information disclosure and settings open without any login check.
			intent = new Intent(getActivity(), InfoOpenActivity.class);
			MobileAppTracker.trackEvent("点击信息公开", getActivity());
			break;
		case R.id.fragment_main_left_settings:
			intent = new Intent(getActivity(), SetActivity.class);
			MobileAppTracker.trackEvent("点击设置", getActivity());
			break;
		case R.id.fragment_main_left_logout:
			// Leaves intent null, so apart from the request only the delayed action below runs.
			logout();
			break;
		}

		// Reached by the five cases that use break, including logout, before the double-click
		// guard; a rejected double tap has therefore still scheduled this action.
		MainActivity.instance.scheduleDelayedAction();
		
		if (intent != null) {
			if (ToastUtil.isFastDoubleClick()) {
				return;
			}

			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.scale_in_from_middle_infos, R.anim.scale_out_to_middle_infos);
		}
	}

	/**
	 * Any message re-runs updateLoginState on the looper of the thread that constructs this
	 * fragment; the message content is ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			updateLoginState();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_main_left, container, false);
		initViews(rootView);
		return rootView;
	}
	
	@Override
	public void onResume() {
		// Views are refreshed before the flag is cached; both read the same isLogin preference, so
		// they agree once this method returns.
		updateLoginState();
		
		isLoggedIn = prefs.getBoolean("isLogin", false);
		super.onResume();
	}
}
