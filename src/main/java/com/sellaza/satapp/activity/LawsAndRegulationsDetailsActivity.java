/*
 * Shows one law or regulation article in a MyWebView and handles liking, collecting, sharing, text
 * size and file downloads from it. onCreate saves a share picture, initialises ShareSDK and calls
 * initView. initView reads the LawsAndRegulationsBean and intoType from the Intent, requests the
 * article detail, then loads articleUrl with the stored text size and a JavaScript bridge named
 * "imagelistner". Like, collect and collect-check requests all go through sendRequest and share
 * one pair of count listeners, with requestType recording the last kind sent. onResume sends the
 * collect check whenever an access token and user id are stored, and downloadFile fetches a linked
 * file, saves it, opens it externally and reports to handler.
 */
package com.sellaza.satapp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.volley.Response;
import com.sellaza.satapp.AppPaths;
import com.sellaza.satapp.R;
import com.sellaza.satapp.bean.LawsAndRegulationsBean;
import com.sellaza.satapp.net.ApiUrls;
import com.sellaza.satapp.net.RequestBuilder;
import com.sellaza.satapp.net.RequestSender;
import com.sellaza.satapp.util.FileUtil;
import com.sellaza.satapp.util.NetworkUtil;
import com.sellaza.satapp.util.PreferenceHelper;
import com.sellaza.satapp.util.StatTracker;
import com.sellaza.satapp.util.ToastUtil;
import com.sellaza.satapp.view.MyWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 法律法规详情页面
 * @className:LawsAndRegulationsDetailsActivity.java
 */
@SuppressLint("SetJavaScriptEnabled")
public class LawsAndRegulationsDetailsActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Read in onClick; while true, a like click only shows a toast and sends nothing.
	 */
	boolean liked;
	
	/**
	 * Text level kept as a string from the "textsize" preference, "2" when that is empty, and
	 * appended to articleUrl.
	 */
	String textSize;
	/**
	 * Holds the login/register popup most recently built by showCollectPopup.
	 */
	PopupWindow popup;
	private ImageView fontButton;

	/**
	 * Set by saveSharePicture to APP_DIR + "/etax.png" and used as the share image.
	 */
	private String sharePicturePath = null;
	/**
	 * Server URL joined with the article path, followed by "&textSize=N"; shareArticle builds its
	 * share link from it.
	 */
	public String articleUrl;
	MyWebView webView;
	private WebSettings webSettings;
	
	private String accessToken, userId; // 登录之后的access_token，user_id
	private PreferenceHelper prefsHelper;
	LawsAndRegulationsBean article; // 传过来的文章对象
	
	ImageView likeButton; // 点赞
	/**
	 * Static reference set in initView to the activity that most recently ran it.
	 */
	public static LawsAndRegulationsDetailsActivity instance = null;
	
	TextView countView; // 赞的数量
	ImageView collectButton; // 收藏按钮
	private ImageView shareButton; // 分享按钮
	
	/**
	 * Checked before a collect request; while true, a collect click only shows a toast.
	 */
	boolean collected = false; // 是否已经收藏过
	int requestType = 0; // 最近一次请求的类型：点赞时为0，收藏时为2，登录后进入页面时为3
	
	/**请求code*/
	private int intoType;
	/**分享*/
	public OnekeyShare shareKit = null;
	/**
	 * Copied from article.getLaw_id() in initView.
	 */
	private String lawId;
	
	/**
	 * 发送点赞或收藏请求
	 * @param type  1-点赞，2-收藏，3-已登录时进入页面发送
	 */
	private void sendRequest(int type) {		
		// The like branch stores 0 in requestType, while collect and check store 2 and 3. In every
		// branch requestType is updated before the network check, so it changes even when only the
		// offline toast is shown.
		if (type == 1) { // 点赞
			requestType = 0;
			if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("article_id", article.getLaw_id());//文章的id
				params.put("type",intoType+"");
				RequestSender.send(RequestBuilder.build(
						ApiUrls.buildUrl(app.getServerUrl(), ApiUrls.ARTICLE_PRAISE),
						createSuccessListener(), createErrorListener(),
						params));
			} else {
				ToastUtil.show(LawsAndRegulationsDetailsActivity.this, "请检查网络", R.drawable.toast_bg, Toast.LENGTH_SHORT);
			}
		} else if (type == 2) { // 收藏
			requestType = 2;
			if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
				// Collect reads user_id from preferences again here, whereas the check branch
				// sends the userId field set in onResume.
				userId = prefsHelper.getString("user_id");
				Map<String, String> params = new HashMap<String, String>();
				params.put("user_id", userId);
				params.put("deviceToken", prefsHelper.getString("device_token"));
				params.put("deviceType", "2");
				params.put("article_title", article.getLaw_title());
				params.put("article_date", article.getLaw_date());
				params.put("article_id", article.getLaw_id());//文章的id
				params.put("article_type", article.getLaw_type());
				RequestSender.send(RequestBuilder.build(
						ApiUrls.buildUrl(app.getServerUrl(), ApiUrls.COLLECT_ADD),
						createSuccessListener(), createErrorListener(),
						params));
			} else {
				ToastUtil.show(LawsAndRegulationsDetailsActivity.this, "请检查网络", R.drawable.toast_bg, Toast.LENGTH_SHORT);
			}
		} else if(type == 3){
			requestType = type;
			if(NetworkUtil.isNetworkAvailable(getApplicationContext())){
				Map<String,String> params = new HashMap<String,String>();
				params.put("user_id", userId);
				params.put("device_token", prefsHelper.getString("device_token"));
				params.put("article_id", article.getLaw_id());
				params.put("article_type", article.getLaw_type());
				RequestSender.send(RequestBuilder.build(
						ApiUrls.buildUrl(app.getServerUrl(), ApiUrls.COLLECT_CHECK),
						createSuccessListener(), createErrorListener(),
						params));
			}else{
				ToastUtil.show(LawsAndRegulationsDetailsActivity.this, "请检查网络", R.drawable.toast_bg, Toast.LENGTH_SHORT);
			}
		}
	}
	
	
	private void initView() {
		// Overwrites the static instance with this activity.
		instance = this;
		likeButton = (ImageView) findViewById(R.id.current_article_like);
		countView = (TextView)findViewById(R.id.current_article_like_count);
		fontButton=(ImageView)findViewById(R.id.btnFont);
		likeButton.setOnClickListener(this);
		fontButton.setOnClickListener(this);
		
		collectButton = (ImageView)findViewById(R.id.article_details_collection);
		collectButton.setOnClickListener(this);
		
		shareButton = (ImageView)findViewById(R.id.article_details_share);
		shareButton.setOnClickListener(this);
		
		new StatTracker(this,app);
		this.prefsHelper = PreferenceHelper.getInstance(getApplicationContext());
		Intent it = getIntent();
		// 当前文章对象
		article = (LawsAndRegulationsBean) it.getSerializableExtra("lawsBean");	
		// Bundle.getInt returns 0 when "intoType" is absent; the value is sent as "type" with both
		// the detail and the like requests.
		intoType = it.getExtras().getInt("intoType");
		// Runs after article is set just above, since loadArticleDetail sends nothing when article
		// is null.
		this.loadArticleDetail();
		
		articleUrl=ApiUrls.buildUrl(app.getServerUrl(),article.getLaw_url());
		countView.setText(article.getLaw_priscount());
		lawId=article.getLaw_id();
	
		// An empty preference falls back to "2". applyTextSize only ever stores "1" to "3", so
		// parseInt gets a number when this class wrote the value.
		textSize = TextUtils.isEmpty(prefsHelper.getString("textsize")) ? "2" : prefsHelper.getString("textsize");
		textSizeLevel=Integer.parseInt(textSize);
		articleUrl += "&textSize=" + textSize;
		articleTitle =article.getLaw_title();
		
		webView = (MyWebView) findViewById(R.id.article_details_content);
		webSettings = webView.getSettings();
		webSettings.setSupportZoom(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		
		// 增加javascrip接口
		webView.getSettings().setJavaScriptEnabled(true);
		// The name "imagelistner" must match window.imagelistner in the scripts injected by
		// injectImageClickHandlers.
		webView.addJavascriptInterface(new JsImageBridge(this, this), "imagelistner");
		webView.setWebViewClient(new ArticleWebViewClient(this));
		webView.setDownloadListener(new ArticleDownloadListener(this));
		webView.loadUrl(articleUrl);
		
		// Shown once the page load has started; nothing in this method dismisses it.
		loadingDialog.show();
	}
	
	/**
	 * 加载文章详情
	 */
	private void loadArticleDetail(){
		// A missing network only shows a toast; when article is set the request below is still
		// sent.
		if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			ToastUtil.show(LawsAndRegulationsDetailsActivity.this, "请检查网络", R.drawable.toast_bg, Toast.LENGTH_SHORT);
		}
		if (article != null) {
			Map<String, String> params = new HashMap<String, String>();
			// 文章id
			params.put("article_id", article.getLaw_id());
			params.put("type",intoType+"");
			RequestSender.send(RequestBuilder.build(
					ApiUrls.buildUrl(app.getServerUrl(), ApiUrls.ARTICLE_DETAIL),
					new ArticleDetailListener(this),
					new ArticleDetailErrorListener(this),
					params));// 派发请求
		}
	}
	/**
	 * 添加图片监控点击
	 */
	final void injectImageClickHandlers() {
		// Handlers attach only to img elements that exist when this runs, so it has to be called
		// after the page has loaded; each click passes the image's src to openImage.
		webView.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++)  {    objs[i].onclick=function()      {          window.imagelistner.openImage(this.src);      }  }})()");
		// Does the same for input elements and passes their src attribute.
		webView.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"input\"); for(var i=0;i<objs.length;i++)  {    objs[i].onclick=function()      {          window.imagelistner.openImage(this.src);      }  }})()");
	}
	/**
	 * 点赞、收藏等请求的响应回调
	 */
	private Response.Listener<JSONObject> createSuccessListener() {
		return new ArticleCountListener(this);
	}

	/**
	 * 点赞、收藏等请求的失败回调
	 */
	private Response.ErrorListener createErrorListener() {
		return new ArticleCountErrorListener(this);
	}
	
	/**
	 * 设置点赞数量
	 */
	protected void onCountLoaded(JSONObject jsonObject) {
		// optInt returns 0 when "code" is missing, so a reply without a code counts as success. A
		// missing article_prise_count throws JSONException, which is logged, and the shown count
		// stays as it was.
		if (jsonObject.optInt("code") == 0) {
			try {
				int count = jsonObject.getInt("article_prise_count");
				countView.setText(count + "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Credentials are read again on every resume, so coming back after logging in sends the
		// collect check.
		this.accessToken = prefsHelper.getString("access_token");
		this.userId = prefsHelper.getString("user_id");
		if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(userId)) {
			sendRequest(3);
		}
	}
	
	private void shareArticle(boolean silent, String platform) {
		ShareSDK.initSDK(this);
		OnekeyShare kit = new OnekeyShare();
		String url;
		if (articleUrl.contains("http")) {
			url = articleUrl.replace("https", "http");
		} else {
			url = articleUrl;
		}
		//关闭sso授权
		kit.disableSSOWhenAuthorize(); 

		kit.setTitle(articleTitle);
		// The same "&share=true" suffix goes on both the title link and the shared URL.
		kit.setTitleUrl(url + "&share=true");
		kit.setImagePath(sharePicturePath);
		kit.setText(articleTitle);
		kit.setUrl(url + "&share=true");
		kit.setSilent(silent);// 为false时点击分享后打开分享编辑页面，true为不打开分享页面直接实现分享功能
		kit.show(getApplicationContext());
	}

	/**
	 * 返回
	 */
	@Override
	public void back(View v) {
		// Steps back through the web view's history first and closes the activity only when there
		// is no page left to return to.
		if(webView.canGoBack()){
			webView.goBack();
		}else{
			finish();
		}
	}
	
	/**
	 * 下载文件并用外部程序打开，返回文件名，失败时返回null
	 */
	protected String downloadFile(String... params) {
		// Only params[0], the file URL, is used.
		String fileurl = params[0];
		String fileName = null;
		HttpClient client = new DefaultHttpClient();
		try {
			HttpGet get = new HttpGet(fileurl);
			get.setHeader("Content-Type", "text/html;charset=utf-8");
			HttpResponse response = client.execute(get);

			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				HttpEntity entity = response.getEntity();
				InputStream in = entity.getContent();
				// A missing Content-Disposition header or filename parameter throws inside the
				// try, and the method then returns null.
				Header header = response.getFirstHeader("Content-Disposition");
				HeaderElement[] elements = header.getElements();
				NameValuePair pair = elements[0].getParameterByName("filename");
				String value = pair.getValue();
				// Encoding the header value back to ISO-8859-1 recovers its raw bytes, which are
				// then read as GBK. Two URL decodes follow, so "%2541.pdf" becomes "%41.pdf" and
				// then "A.pdf", and baseFileName strips any directory part.
				String str = new String(value.getBytes("ISO-8859-1"), "GBK");
				fileName = baseFileName(URLDecoder.decode(URLDecoder.decode(str,"UTF-8"),"UTF-8"));
				FileUtil.saveToFile(fileName,in);
				in.close();
				File f = new File("/sdcard/statpp/down", fileName);
				Log.i("tag", "Path=" + f.getAbsolutePath());
				// 创建一个Intent意图
				Intent intentFile = FileUtil.getOpenFileIntent(f);
				try {
					startActivity(intentFile); // 调用外部程序打开文件 
				} catch (Exception e) {
					intentFile.setDataAndType(Uri.fromFile(f), "*/*");
					startActivity(intentFile);
					e.printStackTrace();
				}
				// handler gets message 0 after a 200 reply and 1 for any other status; an
				// exception sends no message.
				handler.sendEmptyMessage(0);
			} else {
				handler.sendEmptyMessage(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			fileName = null;
		} finally {
			// Releases the connection, with a stream that a failure left open.
			client.getConnectionManager().shutdown();
		}
		return fileName;
	}

	/**
	 * 取文件名中最后一段，不含目录部分
	 */
	private static String baseFileName(String name) {
		// File.getName keeps only the text after the last separator, so "../../x.pdf" gives
		// "x.pdf". An empty name, "." or ".." throws IllegalArgumentException, which downloadFile
		// turns into a null result.
		String base = new File(name).getName();
		if (base.length() == 0 || ".".equals(base) || "..".equals(base)) {
			throw new IllegalArgumentException(name);
		}
		return base;
	}

	
	/**
	 * Parsed from the stored text size in initView and kept between 1 and 3 by applyTextSize.
	 */
	private int textSizeLevel = 0;

	/**
	 * Receives downloadFile's outcome: 0 for a saved file, 1 for a non-200 reply.
	 */
	private Handler handler = new ResultHandler(this);

	private String articleTitle;

	/**
	 * 屏幕上按下后
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// The back key is used for web history first; after goBack the method returns false, and
		// any other key goes to the superclass.
		if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
			webView.goBack();
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	private void applyTextSize() {
		// Clamps the level to 1..3, so 0 becomes 1 and 5 becomes 3. The switch has only a default
		// branch, so every clamped value is sent to the page and saved.
		if (textSizeLevel < 1) {
			textSizeLevel = 1;
		} else if (textSizeLevel > 3) {
			textSizeLevel = 3;
		}
		switch (textSizeLevel) {
		default:
			// Relies on the loaded page defining a resizeText function; the level is also saved so
			// the next initView appends it to the URL.
			webView.loadUrl("javascript:resizeText(" + textSizeLevel + ")");
			prefsHelper.putString("textsize", textSizeLevel+"");
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.current_article_like:
			if (liked) {
				showToast("已经赞过了");
			} else {
				sendRequest(1);
			}
			break;
		case R.id.article_details_share:
			// share() calls saveSharePicture again, but the second call finds etax.png already
			// there and writes nothing.
			saveSharePicture();
			share(v);
			break;
		case R.id.article_details_collection:// 收藏
			// When not logged in, only the login/register popup is shown and no request is sent.
			if (!prefsHelper.getBoolean("isLogin", false)) {
				showCollectPopup();
				// 如果没有登录的话，登录之后再进行操作
			} else {
				if (!collected) {
					sendRequest(2);
				} else {
					showToast("已收藏过");
				}

			}
			break;
		case R.id.btnFont:
			// Cycles the level 1, 2, 3, 1: at 3 it is reset to 0 and the increment gives 1.
			if(textSizeLevel==3){
				textSizeLevel=0;
			}
			textSizeLevel++;
			applyTextSize();
			break;
		}
	}
	/**
	 * 点分享按钮的响应事件
	 * @param v
	 */
	public void share(View v) {
		saveSharePicture();
		shareArticle(false, null);
	}
	
	public void saveSharePicture() {
          // The logo is written as a PNG only when etax.png does not exist yet; once the file
          // exists, later calls leave it untouched.
          String dir = AppPaths.APP_DIR;
          FileUtil.createDirectory(dir);
          sharePicturePath = dir + "/etax.png";
          File file = new File(sharePicturePath);
          if(!file.exists()){
        	  try{
        		  file.createNewFile();

                  Bitmap logo = BitmapFactory.decodeResource(getResources(),R.drawable.app_logo);
                  FileOutputStream fos = new FileOutputStream(file);
                  logo.compress(Bitmap.CompressFormat.PNG,100,fos);
                  fos.flush();
                  fos.close();
        	  }catch(Exception e){
        		  e.printStackTrace();
        	  }          
          }
	}
	/** 未登录时显示登录/注册弹窗 */
	public void showCollectPopup() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View popupView = inflater.inflate(R.layout.share_popu, null);
		// The popup fills the screen and takes focus, and the cover colour is set as its
		// background.
		popup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		popup.setOutsideTouchable(false);
		popup.setFocusable(true);

		popupView.setFocusableInTouchMode(true);
		ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.share_cover_background));
		popup.setBackgroundDrawable(dw);

		TextView login = (TextView) popupView
				.findViewById(R.id.userLogin);
		TextView register = (TextView) popupView
				.findViewById(R.id.userRegist);
		// The listener is given 0 for the login entry and 1 for the register entry.
		login.setOnClickListener(new SharePopupClickListener(this, 0));
		register.setOnClickListener(new SharePopupClickListener(this, 1));

		popup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.article_details_activity);
		// Saves the share picture before initView, so sharePicturePath is set before any share
		// click.
		saveSharePicture();
		ShareSDK.initSDK(this);
		this.initView();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Later getIntent calls see the new Intent, but initView does not run again, so the
		// article already shown does not change.
		this.setIntent(intent);
	}
	
}
