/*
 * Shows one question with its reply thread and lets the user add follow-up questions. The
 * ConsulationBean comes from the "bean" extra: its fields fill a list header, and its id drives
 * the dafu request, whose questionsList replaces consultationList and the adapter's data. Reply
 * fetches and submissions share one pair of listeners. They are told apart by the inherited
 * counter, which each sender sets to 1 or 2 just before sending and which is read when the
 * response arrives. A successful submission clears the input and fetches the thread again.
 */
package com.sellaza.satapp.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sellaza.satapp.R;
import com.sellaza.satapp.adapter.ConsultationReplyAdapter;
import com.sellaza.satapp.bean.ConsulationBean;
import com.sellaza.satapp.bean.HelperBean;
import com.sellaza.satapp.net.ApiUrls;
import com.sellaza.satapp.net.RequestBuilder;
import com.sellaza.satapp.net.RequestSender;
import com.sellaza.satapp.util.BitmapUtil;
import com.sellaza.satapp.util.LoadingDialog;
import com.sellaza.satapp.util.NetworkUtil;
import com.sellaza.satapp.util.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的咨询页面
 * 
 */
public class MyConsultationDetailActivity extends BaseActivity implements
		OnClickListener {

	private TextView titleView;
	EditText contentInput;
	private ImageView avatarView;
	private TextView timeView;
	private TextView nameView;
	private ImageView sendButton;
	private ListView listView;
	private TextView contentView;
	private TextView askButton;
	ConsulationBean consultation;
	/**
	 * Latest thread from the server; replaced on each fetch and scanned for follow-ups before a
	 * submission.
	 */
	List<ConsulationBean> consultationList = new ArrayList<ConsulationBean>();
	/**
	 * Text captured on submit and sent as the content parameter.
	 */
	private String content;
	private String pendingText = "";
	private int count = 0;
	private List<HelperBean> helpers = new ArrayList<HelperBean>();
	ConsultationReplyAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_questions_info);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Sets counter to 1 so the shared listeners read the response as the thread.
	 */
	final void requestReply(String consultId) {
		this.counter = 1;
		Map<String, String> params = new HashMap<String, String>();
		params.put("questionId", consultId);
		params.put("user_id", prefHelper.getString("user_id"));
		RequestSender.send(RequestBuilder.build(
				ApiUrls.buildUrl(app.getServerUrl(),"/appi/dafu"),
				createSuccessListener(), createErrorListener(), params));
	}

	private void initView() {
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("我的咨询");
		askButton = (TextView) findViewById(R.id.right_btn);
		sendButton = (ImageView) findViewById(R.id.submit_button);
		askButton.setText("提问");
		askButton.setVisibility(View.VISIBLE);
		askButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		// intent is an inherited field; the bean extra is put there by MyConsultationActivity.
		intent = getIntent();
		consultation = (ConsulationBean) intent.getSerializableExtra("bean");
		contentInput = (EditText) findView(R.id.content_input);
		contentInput.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only a hardware Enter key event hides the keyboard; returning false lets the
				// editor handle the action as usual.
				if (event != null
						&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(getCurrentFocus()
									.getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
				}
				return false;
			}
		});
		listView = (ListView) findView(R.id.listview);
		// 添加头部
		View headerView = LayoutInflater.from(this).inflate(
				R.layout.questions_content_header, null);
		avatarView = (ImageView) headerView.findViewById(R.id.avatar_view);
		timeView = (TextView) headerView.findViewById(R.id.time_view);
		// The time line is filled only when a submit time exists.
		if(!TextUtils.isEmpty(consultation.getSubmit_time())){
			timeView.setText(NetworkUtil.formatTime(consultation.getSubmit_time()));
		}
		nameView = (TextView) headerView.findViewById(R.id.name_view);
		contentView = (TextView) headerView.findViewById(R.id.content_view);
		contentView.setText(consultation.getConsult_content());
		// When logged in, the header shows the user's own nickname and the avatar decoded from the
		// path stored under icons; otherwise both stay blank.
		if (prefHelper.getBoolean("isLogin", false)) {
			String icons = prefHelper.getString("icons");
			if (TextUtils.isEmpty(prefHelper.getString("nick_name"))) {
				nameView.setText("");
			} else {
				nameView.setText(prefHelper.getString("nick_name"));
			}
			if (!TextUtils.isEmpty(icons)) {
				Bitmap bmp = BitmapUtil.decodeFile(icons);
				avatarView.setImageBitmap(bmp);
			}
		}
		// The header is added before setAdapter, which older ListView versions require.
		listView.addHeaderView(headerView);
		adapter = new ConsultationReplyAdapter(context,
				consultationList);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		requestReply(consultation.getConsult_id());
	}

	private void submitQuestion() {
		// counter 2 routes the response to the submit branch.
		this.counter = 2;
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", prefHelper.getString("user_id"));
		// The follow-up reuses the original question's office, email, pid, ord and phone; only
		// content is new.
		params.put("officeId", consultation.getTax());
		params.put("email", consultation.getEmail());
		params.put("pid", consultation.getPid());
		params.put("ord", consultation.getOrd());
		params.put("dotype", "extadd");
		params.put("tel", consultation.getPhone());
		params.put("content", content);
		RequestSender.send(RequestBuilder.build(
				ApiUrls.buildUrl(app.getServerUrl(),"/appi/bcWenTi"),
				createSuccessListener(), createErrorListener(), params));
	}

	private Listener<JSONObject> createSuccessListener() {
		return new Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject jsonobject) {
				try {
					// counter is read at response time, so it reflects whichever request was sent
					// last.
					if (counter == 1) {
						String payload = jsonobject.getString("payload");
						JSONObject jsonObj = new JSONObject(payload);
						String questions = jsonObj
								.getString("questionsList");
						Type type = new TypeToken<List<ConsulationBean>>() {
						}.getType();
						// The fetched list replaces consultationList and is handed to the adapter,
						// so the follow-up count in onClick uses the newest thread.
						consultationList = new Gson().fromJson(questions,
								type);
						adapter.setData(consultationList);
						adapter.notifyDataSetChanged();
						LoadingDialog.dismiss(loadingDialog);
					} else {
						if (jsonobject.getString("code").equals("0")) {
							contentInput.setText("");
							LoadingDialog.dismiss(loadingDialog);
							Toast.makeText(MyConsultationDetailActivity.this,
									"提问已提交", Toast.LENGTH_SHORT).show();
							// Refetching sets counter back to 1 for the reloaded thread.
							requestReply(consultation.getConsult_id());
						} else {
							LoadingDialog.dismiss(loadingDialog);
							showToast(jsonobject.getString("message"));
						}
					}
				} catch (Exception e) {
					// A parse failure is only logged.
					e.printStackTrace();
				}
			}
		};
	}

	private ErrorListener createErrorListener() {
		return new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Both a failed reply fetch and a failed submission take the dialog down.
				LoadingDialog.dismiss(loadingDialog);
				if (counter == 1) {
					Toast.makeText(
							MyConsultationDetailActivity.this,
							getResources().getString(
									R.string.login_not_online),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(MyConsultationDetailActivity.this,
							"提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_button:
			InputMethodManager manager = ((InputMethodManager) v.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE));
			if (manager.isActive()) {
				manager.hideSoftInputFromWindow(v.getApplicationWindowToken(),
						0);
			}
			// Follow-ups are entries with consult_type "2". Example: with 3 of them, count 3
			// exceeds 2 and submission stops; with 2, a third may still be sent.
			int count = 0;
			for (ConsulationBean con : consultationList) {
				if (con.getConsult_type().equals("2")) {
					count++;
				}
			}
			if(count > 2){
				showToast("追问不能超过三条");
				return;
			}
			content = contentInput.getText().toString();
			// Empty input sends nothing and never shows the dialog.
			if (!TextUtils.isEmpty(content)) {
				loadingDialog.show();
				submitQuestion();
			}else{
				return;
			}
			break;
		case R.id.right_btn:
			// Unlike the list screen, a missing zx value defaults to "1" here, so the tab switch
			// happens only when zx is stored as "0"; it then finishes both this screen and the
			// list screen.
			if (prefHelper.getString("zx", "1").equals("0")) {
				MainActivity.instance.viewPager.setCurrentItem(3);
				MainActivity.instance.updateTabState();
				if (MyConsultationActivity.instance != null) {
					MyConsultationActivity.instance.finish();
				}
				finish();
			} else {
				ToastUtil.show(this, "暂未开通",
						R.drawable.ic_launcher, Toast.LENGTH_SHORT);
			}
			break;
		}
	}
}
