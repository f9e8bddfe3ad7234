/*
 * A question form where the user enters a question, phone and email, picks a tax office and may
 * attach a file. The attachment path opens a file chooser with request code 6384; onActivityResult
 * checks the file extension and uploadFile posts the file with the stored access token. Submit
 * checks the fields in a fixed order and then posts them, together with the attachment id and file
 * name, to the question endpoint. The contact fields are filled from preferences when the view is
 * built and again on each type-2 event from EventBus. The fragment registers with EventBus while
 * building its view and unregisters in onDestroy.
 */
package com.sellaza.satapp.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.alnonia.mobiledissector.MobileAppTracker;
import com.sellaza.satapp.EtaxApplication;
import com.sellaza.satapp.R;
import com.sellaza.satapp.activity.MainActivity;
import com.sellaza.satapp.activity.SwitchTaxOfficeActivity;
import com.sellaza.satapp.net.ApiUrls;
import com.sellaza.satapp.net.FileUploadRequest;
import com.sellaza.satapp.net.RequestBuilder;
import com.sellaza.satapp.net.RequestSender;
import com.sellaza.satapp.receiver.EventBus;
import com.sellaza.satapp.receiver.EventMessage;
import com.sellaza.satapp.receiver.MessageListener;
import com.sellaza.satapp.util.FileUtil;
import com.sellaza.satapp.util.NetworkUtil;
import com.sellaza.satapp.util.ToastUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class ConsultationFragment extends BaseFragment implements
		View.OnClickListener, MessageListener {

	/**
	 * Set in onCreateView before initViews runs.
	 */
	public static ConsultationFragment instance;
	private View rootView;
	private TextView locationText;
	private RelativeLayout menuLayout;
	EditText questionInput;
	private ImageView backButton;
	private TextView titleText;
	private ImageView callButton;
	private ImageView submitButton;

	private RelativeLayout taxOfficeLayout;
	private TextView taxNameText;

	private RelativeLayout uploadLayout;

	private EditText phoneInput;
	private EditText emailInput;

	private String content;
	String phone;
	String email;
	private String taxName;
	private String taxCode;

	/**
	 * Sent as objattchId and fileName on every submission; they are empty strings unless set
	 * elsewhere, so a question without an attachment sends empty values.
	 */
	protected String attachmentId = "";
	String fileName = "";

	// 任务执行器
	private ThreadPoolExecutor executor;

	private View.OnFocusChangeListener focusChangeListener = new FocusChangeListener(
			this);

	private void initViews(View rootView) {
		app = (EtaxApplication) getActivity().getApplication();
		// 创建任务执行器
		executor = new ThreadPoolExecutor(2, // 核心线程池大小
				4, // 最大线程池大小
				3L, // 线程池中超过corePoolSize数目的空闲线程最大存活时间
				TimeUnit.SECONDS, // 时间单位
				new ArrayBlockingQueue(3), // 阻塞队列
				new ThreadPoolExecutor.DiscardOldestPolicy()); // 对拒绝任务的处理策略
		this.backButton = (ImageView) rootView.findViewById(R.id.back_btn);
		this.callButton = (ImageView) rootView
				.findViewById(R.id.title_imagebutton_right);
		this.submitButton = (ImageView) rootView.findViewById(R.id.submit);
		callButton.setImageResource(R.drawable.ic_phone);
		backButton.setVisibility(View.VISIBLE);
		this.titleText = (TextView) rootView.findViewById(R.id.title_text);
		this.locationText = (TextView) rootView.findViewById(R.id.location);
		this.taxOfficeLayout = (RelativeLayout) rootView
				.findViewById(R.id.tax_office);
		titleText.setVisibility(View.INVISIBLE);
		titleText.setText("咨询");

		this.menuLayout = (RelativeLayout) rootView.findViewById(R.id.menu);
		this.uploadLayout = (RelativeLayout) rootView.findViewById(R.id.upload);
		menuLayout.setOnClickListener(this);
		uploadLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		this.taxOfficeLayout.setOnClickListener(this);
		this.callButton.setOnClickListener(this);
		this.phoneInput = (EditText) rootView.findViewById(R.id.phone);
		this.questionInput = (EditText) rootView.findViewById(R.id.question);
		questionInput.setOnFocusChangeListener(focusChangeListener);

		this.emailInput = (EditText) rootView.findViewById(R.id.mail);
		this.taxNameText = (TextView) rootView.findViewById(R.id.tax_name);

		// An empty saved office name blocks submission until an office is picked through the
		// tax_office row.
		taxName = prefs.getString("tb_taxname");
		taxCode = prefs.getString("tb_code");
		if (!TextUtils.isEmpty(taxName)) {
			taxNameText.setText(taxName);
		}

		fillContactInfo();
		// Pairs with unregister in onDestroy.
		EventBus.getInstance().register(this);
	}

	/**
	 * 上传文件
	 */
	private void uploadFile(String filePath) {
		progressDialog.show();
		Map<String, String> params = new HashMap<String, String>();
		params.put("access_token", prefs.getString("access_token"));
		FileUploadRequest request = new FileUploadRequest(
				ApiUrls.buildUrl(app.getServerUrl(), "/appii/fileupload.do"),
				createUploadSuccessListener(), createSubmitErrorListener(),
				new File(filePath), params);
		RequestSender.send(request);
	}

	private void openFilePicker() {
		// 打开文件选择器
		Intent intent = Intent.createChooser(FileUtil.createFileIntent(),
				getString(R.string.select_document));
		try {
			// 6384 is the request code that onActivityResult checks for a picked file; if no
			// chooser activity exists, the exception is ignored and nothing happens.
			startActivityForResult(intent, 6384);
		} catch (ActivityNotFoundException ex) {
			// 没有可用的文件选择器时忽略
		}
	}

	private Response.Listener<JSONObject> createUploadSuccessListener() {
		return new UploadSuccessListener(this);
	}

	/**
	 * content, phone and email are read from the form fields by onClick just before this runs.
	 * pid, dotype and ord are always sent empty, and the city code falls back to an empty string.
	 */
	private void submitQuestion() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", prefs.getString("user_id"));
		params.put("officeId", taxCode);
		params.put("content", content);
		params.put("email", email);
		params.put("ctiy_code",
				prefs.getString("location_citycode", ""));
		params.put("tel", phone);
		params.put("objattchId", attachmentId);
		params.put("fileName", fileName);

		params.put("pid", "");
		params.put("dotype", "");
		params.put("ord", "");
		String url = ApiUrls
				.buildUrl(app.getServerUrl(), ApiUrls.QUESTION_SUBMIT_PATH);
		Request<?> request = RequestBuilder.build(url,
				createSubmitSuccessListener(), createSubmitErrorListener(),
				params);
		RequestSender.send(request);
	}

	private Response.Listener<JSONObject> createSubmitSuccessListener() {
		return new SubmitSuccessListener(this);
	}

	private Response.ErrorListener createSubmitErrorListener() {
		return new SubmitErrorListener(this);
	}

	public void fillContactInfo() {
		// An empty saved value clears the field, so a refresh overwrites anything the user has
		// typed.
		if (!TextUtils.isEmpty(prefs.getString("email"))) {
			emailInput.setText(prefs.getString("email"));
		} else {
			emailInput.setText("");
		}
		if (!TextUtils.isEmpty(prefs.getString("phone"))) {
			phoneInput.setText(prefs.getString("phone"));
		} else {
			phoneInput.setText("");
		}
	}

	@Override
	public void onMessageReceived(EventMessage message) {
		// Only type-2 messages refresh the contact fields; other types are ignored.
		if (message.getType() == 2) {
			fillContactInfo();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 6384:
			if (resultCode == Activity.RESULT_OK && data != null) {
				// 选中了文件
				Uri uri = data.getData();
				try {
		            String path = FileUtil.getFilePath(getActivity(), uri);
		            // The extension check is case-sensitive, so "scan.JPG" is rejected with the
		            // toast. FileUtil errors are caught by the surrounding catch and only logged.
		            if(path.endsWith(".doc") || path.endsWith(".jpg") || path.endsWith(".rar")){
		            	uploadFile(path);
		            }else{
		            	Toast.makeText(getActivity(), "文件只允许jpg,rar,doc格式", Toast.LENGTH_LONG).show();
		            }
		        } catch (Exception e) {
		            Log.e("FileSelectorTestActivity", "File select error", e);
		        }
			}
			break;
		default:
			break;
		}
		// Both the request code and the result code must be 100. The chosen office replaces only
		// the in-memory code and name; preferences are not updated.
		if (requestCode == 100 && resultCode == 100) {
			taxCode = data.getStringExtra("code");
			taxName = data.getStringExtra("tax");
			taxNameText.setText(taxName);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu:
			MainActivity.instance.toggleMenu();
			break;
		case R.id.upload:
			openFilePicker();
			break;
		case R.id.submit:
			// 1.获取问题内容
			content = questionInput.getText().toString().trim();
			// 2.获取电话号码
			phone = phoneInput.getText().toString().trim();
			// 3.获取邮箱
			email = emailInput.getText().toString().trim();
			// Checks run in this order: content, phone, email present, email format, tax office.
			// The first failure shows a toast and returns before the dialog appears, so a blank
			// phone with a bad email shows only the phone message.
			if (TextUtils.isEmpty(content)) {
				ToastUtil.show(getActivity(), "请填写问题内容",
						R.drawable.ic_state_error, Toast.LENGTH_SHORT);
				return;
			}
			if (TextUtils.isEmpty(phone)) {
				ToastUtil.show(getActivity(), "请填写联系方式",
						R.drawable.ic_state_error, Toast.LENGTH_SHORT);
				return;
			}

			if (TextUtils.isEmpty(email)) {
				ToastUtil.show(getActivity(), "请填写邮箱",
						R.drawable.ic_state_error, Toast.LENGTH_SHORT);
				return;
			}

			if (!NetworkUtil.isValidEmail(email)) {
				ToastUtil.show(getActivity(), "请填写正确邮箱",
						R.drawable.ic_state_error, Toast.LENGTH_SHORT);
				return;
			}

			if (TextUtils.isEmpty(taxName)) {
				ToastUtil.show(getActivity(), "请填选择税务局",
						R.drawable.ic_state_error, Toast.LENGTH_SHORT);
				return;
			}
			progressDialog.show();
			submitQuestion();
			MobileAppTracker.trackEvent("点击提问",getActivity());
			break;
		case R.id.tax_office:
			startActivityForResult(new Intent(getActivity(),
					SwitchTaxOfficeActivity.class),
					100);
			break;
		case R.id.title_imagebutton_right:
			// ACTION_CALL dials without confirmation and needs the CALL_PHONE permission; without
			// it startActivity throws SecurityException.
			Intent intent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:12366"));
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		instance = this;
		rootView = inflater.inflate(R.layout.fragment_consultation, container,
				false);
		initViews(rootView);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getInstance().unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
