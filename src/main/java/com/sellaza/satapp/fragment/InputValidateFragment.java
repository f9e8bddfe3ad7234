/*
 * Collects the fields needed to look up or validate an invoice and sends them to the tax service.
 * Focus and text listeners lead to checkInvoiceCode. For codes starting with 114 it builds four
 * local invoice kinds; for any other code it asks the server for the invoice's kind info.
 * bindInvoice then shows only the inputs the chosen kind needs. submitQuery reads the values held
 * in the string fields and sends them to one of two endpoints, chosen by selectedChannel. Replies
 * and background work are handled by separate listener and thread classes that take this fragment,
 * so requestStep, invoiceBeans and the view fields are state shared with them. initViews, run from
 * onActivityCreated, must finish before any of this runs, since it creates progressDialog,
 * invoiceBeans and every view reference.
 */
package com.sellaza.satapp.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.sellaza.satapp.EtaxApplication;
import com.sellaza.satapp.R;
import com.sellaza.satapp.bean.InvoiceBean;
import com.sellaza.satapp.net.ApiUrls;
import com.sellaza.satapp.net.GetRequest;
import com.sellaza.satapp.net.RequestBuilder;
import com.sellaza.satapp.net.RequestSender;
import com.sellaza.satapp.util.LoadingDialog;
import com.sellaza.satapp.util.PreferenceHelper;
import com.umeng.analytics.MobclickAgent;
import com.ysyc.ocr.detect.Receipt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class InputValidateFragment extends Fragment {
	EditText invoiceCodeEdit;
	EditText invoiceNumberEdit;
	EditText invoiceTypeEdit;
	EditText invoicePwdEdit;
	EditText captchaEdit;
	EditText identifyCodeEdit;
	EditText priceEdit;
	EditText dateEdit;
	EditText cityEdit;
	EditText salesCodeEdit;
	Button submitButton;
	private RelativeLayout captchaLayout;
	RelativeLayout cityLayout;
	RelativeLayout invoiceTypeLayout;
	RelativeLayout invoicePwdLayout;
	RelativeLayout identifyCodeLayout;
	RelativeLayout priceLayout;
	RelativeLayout dateLayout;
	RelativeLayout salesCodeLayout;
	ImageView scanImage;
	ImageView clearCodeImage;
	ImageView helpImage;
	Receipt receipt;
	List<InvoiceBean> invoiceList;
	List<InvoiceBean> invoiceBeans;
	int requestStep = 0; // 2: 查询发票类型信息; 1: 查询发票详情
	private String selectedChannel;
	String captchaPath = null;
	String captchaText = null;
	String webUrl = null;
	String yzmUrl = null;
	String invoiceCode;
	String invoiceNum;
	String invoiceType = null;
	String invoicePwd = null;
	String identifyCode = "";
	String invoiceDate = null;
	String price;
	/**
	 * Starts as "other"; bindInvoice only clears it to "" when the city row is hidden, so for a
	 * 134 code the value sent is "other" unless something else assigns it.
	 */
	String anhuiCity = "other";
	String salesCode = "";
	/**
	 * Sent as invoice_type on the 114 path in place of the displayed type text; stays "0" unless
	 * other code assigns it.
	 */
	String invoiceTypeCode = "0";
	int queryState = 0;
	private EtaxApplication app;
	private PreferenceHelper preferenceHelper;
	static int minYear = 1990;
	static int maxYear = 2100;
	Dialog progressDialog;
	TextView headerView;

	// The handler for UI activity
	Handler handler = new UiHandler(this);

	/**
	 * 按所选发票种类显示需要填写的输入项
	 */
	void bindInvoice(int invoiceSelected) {
		// Each optional row follows one pattern: a bean flag of "1" shows the row and empties its
		// input, otherwise the row is hidden and the matching string field is set to "". Example:
		// a bean whose getPrice() is "1" and whose getInvoicePwd() is anything else shows the
		// price row, hides the password row and clears invoicePwd. invoiceSelected must be a valid
		// index into invoiceBeans.
		webUrl = invoiceBeans.get(invoiceSelected).getWebUrl();
		yzmUrl = invoiceBeans.get(invoiceSelected).getYzmUrl();

		if (!TextUtils.isEmpty(invoiceBeans.get(invoiceSelected).getInvoiceType())) {
			invoiceTypeLayout.setVisibility(View.VISIBLE);
			invoiceTypeEdit.setText(invoiceBeans.get(invoiceSelected).getInvoiceType());
			// invoiceType itself is not filled in this branch, so it keeps its previous value
			// until the click listener or other code sets it.
			invoiceTypeEdit.setOnClickListener(new InvoiceTypeClickListener(this));
		} else {
			invoiceTypeLayout.setVisibility(View.GONE);
			invoiceType = "";
		}

		// The city row depends on the typed code, not on the bean: a code such as "1340..." shows
		// it, while any other code, or an empty one, hides it.
		if (!TextUtils.isEmpty(invoiceCodeEdit.getText().toString()) && invoiceCodeEdit.getText()
				.toString().startsWith("134")) {
				cityLayout.setVisibility(View.VISIBLE);
				// cityEdit is looked up here rather than in initViews, so it is only set once a
				// 134 code has been bound.
				cityEdit = (EditText) getActivity().findViewById(R.id.city_edit);
				cityEdit.setOnClickListener(new CityClickListener(this));
		} else {
			cityLayout.setVisibility(View.GONE);
			anhuiCity = "";
		}

		// The identify-code row is driven by the bean's getSalesName flag.
		if ("1".equals(invoiceBeans.get(invoiceSelected).getSalesName())) {
			identifyCodeLayout.setVisibility(View.VISIBLE);
			identifyCodeEdit.setHint("请输入识别码");
			identifyCodeEdit.setText("");
		} else {
			identifyCodeLayout.setVisibility(View.GONE);
			identifyCode = "";
		}
		if ("1".equals(invoiceBeans.get(invoiceSelected).getSalesCode())) {
			salesCodeLayout.setVisibility(View.VISIBLE);
			salesCodeEdit.setHint("请输入销方税号");
			salesCodeEdit.setText("");
		} else {
			salesCodeLayout.setVisibility(View.GONE);
			salesCode = "";
		}
		if ("1".equals(invoiceBeans.get(invoiceSelected).getPrice())) {
			priceLayout.setVisibility(View.VISIBLE);
			priceEdit.setHint("请输入开票金额");
			priceEdit.setText("");
		} else {
			priceLayout.setVisibility(View.GONE);
			price = "";
		}

		if ("1".equals(invoiceBeans.get(invoiceSelected).getInvoicePwd())) {
			invoicePwdLayout.setVisibility(View.VISIBLE);
			invoicePwdEdit.setHint("请输入发票密码");
			invoicePwdEdit.setText("");
		} else {
			invoicePwdLayout.setVisibility(View.GONE);
			invoicePwd = "";
		}

		if ("1".equals(invoiceBeans.get(invoiceSelected).getInvouceDate())) {
			dateLayout.setVisibility(View.VISIBLE);
			dateEdit.setHint("请选择日期");
			dateEdit.setOnClickListener(new FieldClickListener(this, 2));
			dateLayout.setOnClickListener(new FieldClickListener(this, 2));
		} else {
			dateLayout.setVisibility(View.GONE);
			invoiceDate = "";
		}

		// A non-empty captchaPath shows the captcha row and starts a background fetch; otherwise
		// captchaText is emptied so submitQuery sends no yzm_url.
		if (!TextUtils.isEmpty(captchaPath)) {
			captchaLayout.setVisibility(View.VISIBLE);
			fetchCaptcha();
		} else {
			captchaLayout.setVisibility(View.GONE);
			captchaText = "";
		}

		// isShown is false when the row or any ancestor is hidden, so old captcha text is only
		// wiped while the row is on screen.
		if (captchaEdit.isShown()) {
			captchaEdit.setText("");
		}
	}

	/**
	 * 114开头的发票代码使用默认发票种类，其他发票代码向服务器查询发票种类
	 * 
	 * @param invoicecode
	 *            invoice code;
	 */
	final void checkInvoiceCode(String invoicecode) {
		// queryState 1 is the condition queryInvoiceInfo checks before it sends anything.
		queryState = 1;
		clearCodeImage.setVisibility(View.GONE);
		selectedChannel = null;
		// Only codes longer than three characters get a channel: "114" as the first three
		// characters selects the local path, and anything else leaves selectedChannel null.
		if (invoiceCodeEdit.getText().toString().length() > 3) {
			String channelCode = invoicecode.substring(0, 3);
			if ("114".equals(channelCode)) {
				selectedChannel = "114";
			}
		}
		// Example: code "11400..." replaces the list with four beans, 手写发票, 机打发票, 定额发票 and 客运发票,
		// each flagged to ask for sales code and price. It then binds the first one and skips the
		// server query.
		if ("114".equals(selectedChannel)) {
			invoiceBeans.clear();
			for (String type : defaultInvoiceTypes()){
				
				InvoiceBean bean = new InvoiceBean();
				bean.setInvoiceCode(invoiceCodeEdit.getText().toString());
				bean.setInvoiceType(type);
				bean.setSalesCode("1");
				bean.setPrice("1");
				invoiceBeans.add(bean);
			}
			bindInvoice(0);
			return;
		}
		queryInvoiceInfo();
	}

	/**
	 * 返回当前发票列表中的发票种类
	 */
	final List<String> collectInvoiceTypes() {
		// Keeps list order, so index i of the result matches invoiceBeans.get(i) and can be passed
		// to bindInvoice.
		List<String> typeList = new ArrayList<String>();
		for (int i = 0; i < invoiceBeans.size(); i++) {
			typeList.add(invoiceBeans.get(i).getInvoiceType());
		}
		return typeList;
	}
	
	/**
	 * Order matters: index 0, 手写发票, is the kind that bindInvoice(0) shows first on the 114 path.
	 */
	private List<String> defaultInvoiceTypes() {
		List<String> typeList = new ArrayList<String>();
		typeList.add("手写发票");
		typeList.add("机打发票");
		typeList.add("定额发票");
		typeList.add("客运发票");
		return typeList;
	}
	
	final void fetchCaptcha() {
		// Every call starts a new thread; repeated calls are not merged.
		new CaptchaFetchThread(this).start();
	}

	private void queryInvoiceInfo() {
		
		// The dialog is shown before the checks, so every early exit must dismiss it, as the
		// empty-code branch does.
		progressDialog.show();
		if (queryState == 1 ){
			if (TextUtils.isEmpty(invoiceCodeEdit.getText().toString())){
				LoadingDialog.showToast(getActivity(), "发票代码不能为空", Toast.LENGTH_SHORT);
				progressDialog.dismiss();
				return;
			}
			// requestStep is set before sending, so it names this kind-info request while the
			// request is in flight; the same listener class also serves the detail query.
			this.requestStep = 2;
			final Map<String, String> map = new HashMap<String, String>();
			map.put("fpCode", invoiceCodeEdit.getText().toString()); //发票代码
			RequestSender.send(GetRequest.create("http://www.taxservice.example/etax_admin/?app=api&mod=Tax&act=get_invoice_info",
					createSuccessListener(), createErrorListener(), map));
		}
	}

	/**
	 * Request for invoice detail
	 */
	final void submitQuery() {
		
		// Each optional parameter is added only if its row is currently shown and its value is
		// non-empty, so values cleared by bindInvoice are never sent.
		progressDialog.show();
		final Map<String, String> map = new HashMap<String, String>();
		map.put("invoice_code", invoiceCode);

		if (invoiceTypeLayout.isShown() && !TextUtils.isEmpty(invoiceType)) {
			map.put("invoice_type", invoiceType);
		}
		// 验证码
		if (captchaLayout.isShown() && !TextUtils.isEmpty(captchaText)) {
			map.put("yzm_url", captchaText);
		}

		// A password of "0" is treated as absent.
		if (invoicePwdLayout.isShown() && !TextUtils.isEmpty(invoicePwd) && !invoicePwd.equals("0")) {
			map.put("invoice_pwd", invoicePwd);
		}

		if (identifyCodeLayout.isShown() && !TextUtils.isEmpty(identifyCode)) {
			map.put("identify_code", identifyCode);
		}
		if (priceLayout.isShown() && !TextUtils.isEmpty(price)) {
			map.put("price", price);
		}


		// fp_date is added whenever the row is shown, even if invoiceDate is still null.
		if (dateLayout.isShown()) {
			map.put("fp_date", invoiceDate);
		}

		if (cityLayout.isShown()) {
			map.put("anhui_city", anhuiCity);
		}
		
		// 114开头的发票走发票核验接口
		if ("114".equals(selectedChannel)) {
			// This path overwrites any invoice_type put above with invoiceTypeCode. It names its
			// keys invoice_no and taxpayer_code, where the other path uses invoice_num and
			// sales_code.
			map.put("invoice_type", invoiceTypeCode);
			map.put("invoice_no", invoiceNum);
			
			if (salesCodeLayout.isShown() && !TextUtils.isEmpty(salesCode)) {
				map.put("taxpayer_code", salesCode);
			}
			
			RequestSender.send(RequestBuilder.build(
					ApiUrls.buildUrl(app.getServerUrl(), "/appi/invoice_validate"),
					createValidateListener(), createErrorListener(), map));
		} else {
			// Both ids come from stored preferences; user_id is left out when no id is stored,
			// while device_token is put unconditionally.
			String regId = preferenceHelper.getString("channelId");
			String registerUserId = preferenceHelper.getString("userServerId");
			if (!TextUtils.isEmpty(registerUserId)) {
				map.put("user_id", registerUserId);
			}
			if (salesCodeLayout.isShown() && !TextUtils.isEmpty(salesCode)) {
				map.put("sales_code", salesCode); // 销方税号
			}
			// Marks this as the detail query for the shared success listener, replacing the 2 set
			// by queryInvoiceInfo.
			this.requestStep = 1;
			map.put("device_token", regId);
			map.put("invoice_num", invoiceNum);
			RequestSender.send(GetRequest.create("http://www.taxservice.example/etax_admin/?app=api&mod=Tax&act=invoice_query",
					createSuccessListener(), createErrorListener(), map));
		}
	}
	/**
	 * The success listener for the invoice info and invoice query requests.
	 */
	final Response.Listener<JSONObject> createSuccessListener() {
		return new InvoiceQuerySuccessListener(this); 
	}

	private Response.Listener<JSONObject> createValidateListener() {
		return new InvoiceValidateSuccessListener(this); 
	}

	/**
	 * The error listener for the invoice requests
	 * 
	 * @return the error listener
	 */
	final Response.ErrorListener createErrorListener() {
		return new InvoiceErrorListener(this);
	}

	public int dpToPx(Context context, float dip) {
		// Adding 0.5 before the int cast rounds to the nearest pixel: density 1.5 and 3 dip give
		// 4.5 + 0.5 = 5 px.
		return (int) (context.getResources().getDisplayMetrics().density * dip + 0.5f);
	}

	public void detectInBackground(String path) {
		// Each call starts its own thread for the image at path, off the UI thread.
		new ReceiptDetectThread(this, path).start();
	}

	private void initViews() {

		// Every lookup goes through getActivity().findViewById, which finds this fragment's views
		// only once they are attached; that is why this runs from onActivityCreated and not
		// onCreateView.
		preferenceHelper = PreferenceHelper.getInstance(getActivity());
		progressDialog = LoadingDialog.create(getActivity(), "");

		headerView = (TextView) getActivity().findViewById(R.id.header_view);
		invoiceCodeEdit = (EditText) getActivity().findViewById(R.id.invoice_code);
		invoiceNumberEdit = (EditText) getActivity().findViewById(R.id.invoice_number);
		invoiceTypeEdit = (EditText) getActivity().findViewById(R.id.invoice_type_edit);
		invoicePwdEdit = (EditText) getActivity().findViewById(R.id.invoice_pwd_edit);
		captchaEdit = (EditText) getActivity().findViewById(R.id.captcha_edit);
		identifyCodeEdit = (EditText) getActivity().findViewById(R.id.identify_code_edit);
		salesCodeEdit = (EditText) getActivity().findViewById(R.id.sales_code_edit);
		priceEdit = (EditText) getActivity().findViewById(R.id.price_edit);
		dateEdit = (EditText) getActivity().findViewById(R.id.invoice_date_edit);
		scanImage = (ImageView) getActivity().findViewById(R.id.scan_image);
		captchaLayout = (RelativeLayout) getActivity().findViewById(R.id.captcha_layout);
		cityLayout = (RelativeLayout) getActivity().findViewById(R.id.city_layout);
		invoiceTypeLayout = (RelativeLayout) getActivity().findViewById(R.id.invoice_type_layout);
		invoicePwdLayout = (RelativeLayout) getActivity().findViewById(R.id.invoice_pwd_layout);
		identifyCodeLayout = (RelativeLayout) getActivity().findViewById(R.id.identify_code_layout);
		salesCodeLayout = (RelativeLayout) getActivity().findViewById(R.id.sales_code_layout);
		priceLayout = (RelativeLayout) getActivity().findViewById(R.id.price_layout);
		dateLayout = (RelativeLayout) getActivity().findViewById(R.id.invoice_date_layout);
				
		clearCodeImage = (ImageView) getActivity().findViewById(R.id.clear_code);
		helpImage = (ImageView) getActivity().findViewById(R.id.help_image);
		
		clearCodeImage.setOnClickListener(new FieldClickListener(this, 1));
		helpImage.setOnClickListener(new FieldClickListener(this, 1));
		
		submitButton = (Button) getActivity().findViewById(R.id.submit);
		
		invoiceNumberEdit.setOnFocusChangeListener(new ValidateFocusListener(this));
		invoiceCodeEdit.setOnFocusChangeListener(new ValidateFocusListener(this));
		invoiceCodeEdit.addTextChangedListener(new TextChangeListener(this));
		invoiceNumberEdit.addTextChangedListener(new TextChangeListener(this));

		// invoiceBeans is created here, so checkInvoiceCode and bindInvoice must not run before
		// initViews.
		invoiceBeans = new ArrayList<InvoiceBean>();
		submitButton.setOnClickListener(new SubmitClickListener(this));
		// The province request sends an empty map and uses the same success listener as the
		// invoice requests. requestStep is still at its current value, which is 0 on first load.
		HashMap<String, String> map = new HashMap<String, String>();
		RequestSender.send(GetRequest.create("http://www.taxservice.example/etax_admin/?app=api&mod=Tax&act=get_open_province",
				createSuccessListener(), createErrorListener(), map));
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// app is assigned before initViews; submitQuery later reads the server URL from it.
		app = (EtaxApplication) getActivity().getApplication();
		initViews();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		return inflater.inflate(R.layout.inputvalidate, container, false);
	}
	
	@Override
	public void onPause() {
		// Dismissing here keeps a pending request's loading dialog from outliving the paused
		// screen.
		LoadingDialog.dismiss(progressDialog);
		super.onPause();
		MobclickAgent.onPageEnd("国税");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this + "国税");
	}
}
