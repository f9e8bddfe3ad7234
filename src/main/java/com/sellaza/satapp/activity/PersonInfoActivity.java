/*
 * Shows the signed-in user's profile and lets them replace the avatar. The text rows are filled
 * from PreferenceHelper in onResume, with the phone and email masked, so edits made in the
 * activities that onClick opens show up on return. Tapping the avatar opens a bottom popup whose
 * choice comes back through onActivityResult. There, request code 2 (gallery) and 1 (camera) both
 * lead to the system crop screen, and request code 3 (crop finished) uploads the result. The
 * avatarFile field carries the image between these steps: startCrop points it at a fresh output
 * file, and the upload sends whatever file it then names.
 */
package com.sellaza.satapp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.sellaza.satapp.AppPaths;
import com.sellaza.satapp.R;
import com.sellaza.satapp.net.ApiUrls;
import com.sellaza.satapp.net.FileUploadRequest;
import com.sellaza.satapp.net.RequestSender;
import com.sellaza.satapp.util.FileUtil;
import com.sellaza.satapp.util.LoadingDialog;
import com.sellaza.satapp.util.NetworkUtil;
import com.sellaza.satapp.util.PreferenceHelper;
import com.sellaza.satapp.util.ToastUtil;
import com.sellaza.satapp.view.CircleImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用户信息页面
 */
public class PersonInfoActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	/**
	 * Row that opens either the phone-change screen or the shared edit screen, depending on
	 * whether a phone is already saved.
	 */
	private RelativeLayout phoneRow;
	/**
	 * Dimming overlay: hidden at start, shown while the avatar popup is open, and hidden again
	 * when Back closes the popup.
	 */
	View maskView;

	/**
	 * Built anew on each avatar tap and set back to null when Back dismisses it, so onKeyDown can
	 * test it for null.
	 */
	PopupWindow popupWindow;

	CircleImageView avatarView;
	// 改变头像的路径
	public File avatarFile;

	// 昵称
	private TextView nickNameView;
	// 手机号
	private TextView phoneView;
	// 邮箱
	private TextView emailView;
	/**
	 * Hint next to the phone row; onResume makes it invisible when no phone number is saved.
	 */
	private TextView phoneHintView;
	private RelativeLayout emailRow;
	PreferenceHelper prefs;

	/**
	 * Local path of the cached avatar image, read from the "icons" preference; an empty string
	 * means no image is loaded.
	 */
	private String iconPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_info);
		prefs = PreferenceHelper.getInstance(this);

		this.pageName = "gerenxinxi";
		initViews();
	}

	/**
	 * Asks the system crop activity for a 1:1, 200x200 crop. With return-data false, no bitmap
	 * comes back in the result intent, so the cropped image is read from the output file instead.
	 * Building that output URI also replaces avatarFile, so for the camera path the source URI
	 * must be taken before this call.
	 */
	private void startCrop(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("output", createCropOutputUri());
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra("return-data", false);
		// 3: 裁剪请求
		startActivityForResult(intent, 3);
	}

	/**
	 * 上传头像
	 * @param mode
	 *            1为头像上传
	 */
	private void uploadAvatar(int mode) {
		// Only mode 1 sends anything; other values do nothing.
		if (mode == 1) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("user_id", prefs.getString("user_id"));
			params.put("access_token", prefs.getString("access_token"));
			// Posts avatarFile together with user_id and access_token to /appi/user_modify_pic.
			// Success and failure go to new listener objects that hold this activity.
			FileUploadRequest request = new FileUploadRequest(
					ApiUrls.buildUrl(app.getServerUrl(),
							"/appi/user_modify_pic"), uploadSuccessListener(),
					uploadErrorListener(), avatarFile, params);

			RequestSender.send(request);
		}
	}

	/**
	 * Finds the views first, then routes avatar, nickname, phone and email clicks to this
	 * activity's onClick.
	 */
	private void initViews() {

		avatarView = (CircleImageView) findViewById(R.id.profile_avatar);
		nickNameView = (TextView) findViewById(R.id.nick_name);
		phoneRow = (RelativeLayout) findViewById(R.id.change_phone_row);
		emailRow = (RelativeLayout) findViewById(R.id.email_row);

		View.OnClickListener listener = this;
		avatarView.setOnClickListener(listener);
		nickNameView.setOnClickListener(listener);
		phoneRow.setOnClickListener(listener);
		emailRow.setOnClickListener(listener);

		iconPath = prefs.getString("icons", "");
		if (!TextUtils.isEmpty(iconPath)) {
			// BitmapFactory.decodeFile returns null when the file is missing or can't be decoded,
			// and setImageBitmap(null) then leaves the avatar view empty.
			Bitmap bm = BitmapFactory.decodeFile(iconPath);
			avatarView.setImageBitmap(bm);
		}

		phoneView = (TextView) findViewById(R.id.phone_num_text);
		emailView = (TextView) findViewById(R.id.email_text);
		phoneHintView = (TextView) findViewById(R.id.receive_msg);
		maskView = findViewById(R.id.mask);
		maskView.setVisibility(View.GONE);
	}

	/**
	 * Makes sure the avatar directory exists, points avatarFile at a new "avatar_<millis>.jpg"
	 * there and returns its file URI. Without an SD card it shows a toast, returns null and leaves
	 * avatarFile unchanged.
	 */
	final Uri createAvatarUri() {
		if (FileUtil.hasSdCard()) {
			String dir = AppPaths.AVATAR_DIR;
			FileUtil.createDirectory(dir);
			String fileName = "avatar_" + System.currentTimeMillis() + ".jpg";
			avatarFile = new File(dir, fileName);
			return Uri.fromFile(avatarFile);
		} else {
			LoadingDialog.showToast(PersonInfoActivity.this, "请检查SD卡是否挂载", Toast.LENGTH_SHORT);
			return null;
		}
	}
	
	/**
	 * Same steps as createAvatarUri; it serves as the crop output, so after cropping avatarFile
	 * names the cropped image rather than the source.
	 */
	private Uri createCropOutputUri() {
		if (FileUtil.hasSdCard()) {
			String dir = AppPaths.AVATAR_DIR;
			FileUtil.createDirectory(dir);
			String fileName = "avatar_" + System.currentTimeMillis() + ".jpg";
			avatarFile = new File(dir, fileName);
			return Uri.fromFile(avatarFile);
		} else {
			LoadingDialog.showToast(PersonInfoActivity.this, "请检查SD卡是否挂载", Toast.LENGTH_SHORT);
			return null;
		}
	}

	/**
	 * Each upload gets its own listener instance, bound to this activity.
	 */
	private Listener<JSONObject> uploadSuccessListener() {
		return new ProfileUploadSuccessListener(this);
	}

	private ErrorListener uploadErrorListener() {
		return new ProfileUploadErrorListener(this);
	}

	/**
	 * 
	 * email 用掩码显示函数
	 * 
	 * @param email
	 * @return
	 */
	public String maskEmail(String email) {
		String subEmail = email.substring(0, email.indexOf("@"));
		String domain = email.substring(email.indexOf("@"), email.length());

		// An empty local part comes back unchanged. A one-character part also comes back
		// unchanged, because the loop below runs zero times.
		if (subEmail.length() < 1) {
			return subEmail + domain;
		}
		if (subEmail.length() == 2) {
			return "*" + domain;
		}

		StringBuilder sb = new StringBuilder(subEmail);
		for (int i = 1; i < subEmail.length() - 1; i++) {
			sb.setCharAt(i, '*');
		}
		return sb.toString() + domain;

	}

	/**
	 * 
	 * 手机号 用掩码显示函数
	 * 
	 * @param phone
	 * @return
	 */
	public String maskPhone(String phone) {

		// Strings shorter than 11 characters are returned unmasked.
		if (phone.length() < 11) {
			return phone;
		}

		StringBuilder sb = new StringBuilder(phone);

		// Stars everything except the first 3 and last 4 characters: "13812345678" becomes
		// "138****5678".
		for (int i = 3; i < phone.length() - 4; i++) {
			sb.setCharAt(i, '*');
		}

		return sb.toString();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 2: 从相册选图, 1: 拍照, 3: 裁剪
		if (requestCode == 2
				&& resultCode == RESULT_OK) {
			// Turns the gallery content URI into a file path and then a file URI, so the crop
			// activity gets a file URI in both the gallery and camera paths.
			String picturePath = FileUtil.getFilePath(this, data.getData());
			Uri uri = Uri.fromFile(new File(picturePath));
			startCrop(uri);
		} else if ((requestCode == 1)
				&& (resultCode == RESULT_OK)) {
			// For the camera path, the captured image is expected in the file avatarFile names
			// when the result arrives.
			Uri uri = Uri.fromFile(avatarFile);
			startCrop(uri);
		//处理裁切好的头像
		} else if (requestCode == 3 && resultCode == RESULT_OK) {
			// The network is checked before the loading dialog appears, so no dialog shows when
			// there is no connection.
			if (NetworkUtil.isNetworkAvailable(this)) {
				if (avatarFile != null) {
					this.loadingDialog = LoadingDialog.create(this, "正在上传头像");
					loadingDialog.show();
					uploadAvatar(1);
				} else {
					ToastUtil.show(this, "图片裁剪失败，请重新拍照",
							R.drawable.fail, Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtil.show(this, "请检查网络", R.drawable.fail, Toast.LENGTH_SHORT);
			}

		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.change_phone_row:
			// If a phone is already saved, the shared edit screen opens with that phone; otherwise
			// ChangePhoneActivity opens to add one.
			if (!TextUtils.isEmpty(prefs.getString("phone"))) {
				intent = new Intent(this, ChangeNickNameActivity.class);
				intent.putExtra("phone", prefs.getString("phone"));
				intent.putExtra("tag", "2");
			} else {
				intent = new Intent(this, ChangePhoneActivity.class);
			}

			break;
		case R.id.profile_avatar:
			// 修改头像点击事件
			System.out.println("");
			View menuView = View.inflate(PersonInfoActivity.this,
					R.layout.choice_avatar_popup_window, null);
			// The popup is built focusable and then set non-focusable, so key events such as Back
			// keep going to this activity, where onKeyDown closes the popup.
			popupWindow = new PopupWindow(menuView, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT, true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(false);
			menuView.setFocusableInTouchMode(false);
			// popupWindow设置动画
			popupWindow.setAnimationStyle(R.style.PopupWindowStyle_AvatarBottom);
			popupWindow.update();
			popupWindow.showAtLocation(menuView, Gravity.BOTTOM, 0, 0);
			maskView.setVisibility(View.VISIBLE);
			popupWindow.setOnDismissListener(new PopupDismissListener(this));

			RelativeLayout cancel = (RelativeLayout) menuView
					.findViewById(R.id.choice_cancel);

			RelativeLayout gallery = (RelativeLayout) menuView
					.findViewById(R.id.choice_gallery);
			RelativeLayout camera = (RelativeLayout) menuView
					.findViewById(R.id.choice_camera);

			maskView.setOnTouchListener(new MaskTouchListener(this));

			// Each popup row gets its own option code: 1 for cancel, 0 for gallery, 2 for camera.
			cancel.setOnClickListener(new PickOptionClickListener(this, 1));
			gallery.setOnClickListener(new PickOptionClickListener(this, 0));
			camera.setOnClickListener(new PickOptionClickListener(this, 2));

			break;
		case R.id.nick_name:
			intent = new Intent(this, ChangeNickNameActivity.class);
			intent.putExtra("name", prefs.getString("nick_name"));
			intent.putExtra("tag", "1");
			break;
		case R.id.email_row:
			intent = new Intent(this, ChangeNickNameActivity.class);
			intent.putExtra("tag", "3");
			intent.putExtra("email", prefs.getString("email"));
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}

	// 按返回键时，若popupWindow正在显示则先关闭它
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Repeat count 0 ignores auto-repeated Back events from a held key. With the popup open,
		// the first Back only closes it and consumes the event; otherwise finish() is called and
		// the event still goes on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (popupWindow != null && popupWindow.isShowing()) {
				maskView.setVisibility(View.GONE);
				popupWindow.dismiss();
				popupWindow = null;
				return true;
			} else {
				finish();
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		// Re-reads the preferences on every resume, so values saved by the edit screens show up
		// without a reload.
		super.onResume();
		if(!TextUtils.isEmpty(prefs.getString("email"))){
			// Only addresses containing "@" are masked and shown, which keeps maskEmail's
			// substring calls in range.
			if(prefs.getString("email").contains("@")){
				emailView.setText(maskEmail(prefs.getString("email")));
			}
		}
		
		if(TextUtils.isEmpty(prefs.getString("nick_name"))){
			nickNameView.setText("设置昵称");
		}else{
			nickNameView.setText(prefs.getString("nick_name"));
		}
		// When no phone is saved, phoneView keeps its layout text and only the hint is hidden.
		if (!TextUtils.isEmpty(prefs.getString("phone"))) {
			phoneView.setText(maskPhone(prefs.getString("phone")));
		} else {
			phoneHintView.setVisibility(View.INVISIBLE);
		}
	}
}
