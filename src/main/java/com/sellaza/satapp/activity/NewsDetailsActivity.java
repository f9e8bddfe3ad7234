/*
 * Shows one article or regulation in a web view and adds praise, favorite, share and text-size
 * controls around it. initViews picks a bean from the intent using the "flag" and "type" extras.
 * That bean fixes the article id, title, type and URL; the saved text size is appended to the URL
 * and the page is loaded. onCreate then sends the detail request, and onResume repeats the
 * favorite check. Every requestAction call records its code in pendingAction and shares one
 * listener pair built on this activity. Images tapped in the page reach Java through the injected
 * script and the "imagelistner" bridge, while downloadFile reports its outcome to messageHandler
 * as message 0 or 1.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.sellaza.satapp.AppPaths;
import com.sellaza.satapp.R;
import com.sellaza.satapp.bean.LawsAndRegulationsBean;
import com.sellaza.satapp.bean.NewsBean;
import com.sellaza.satapp.net.ApiUrls;
import com.sellaza.satapp.net.RequestBuilder;
import com.sellaza.satapp.net.RequestSender;
import com.sellaza.satapp.util.FileUtil;
import com.sellaza.satapp.util.NetworkUtil;
import com.sellaza.satapp.util.SslSocketFactories;
import com.sellaza.satapp.util.ToastUtil;
import com.sellaza.satapp.view.MyWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
public class NewsDetailsActivity extends BaseActivity implements
		View.OnClickListener {

	// True when the boolean "flag" extra is set; the bean then carries col_* fields, the page
	// starts as favorited and the favorite check is never sent.
	private boolean fromCollection;

	private String articleId;
	private String articleDate;
	private String articleTitle;
	// Defaults to "1"; "1" and "4" read a NewsBean, any other value a LawsAndRegulationsBean, and
	// the value goes out as type or article_type in every request.
	private String articleType = "1";

	private NewsBean newsBean;
	private LawsAndRegulationsBean lawsBean;

	// Server URL joined with the bean's relative path; initViews appends "&textSize=" and share()
	// appends "&share=true".
	public String articleUrl;

	private String textSizeLabel;

	public boolean loaded;
	public boolean ready;

	private String accessToken;
	private String userId;

	ImageView likeButton;
	private ImageView textSizeButton;
	TextView praiseCountView;

	private RelativeLayout containerLayout;
	private ImageView shareButton;

	// Set by prepareLogoImage; share() falls back to it when no article picture path exists.
	private String logoImagePath = null;

	boolean favorited = false;
	ImageView favoriteButton;

	// Last code passed to requestAction (1, 2 or 3); it is set before the network check, so it
	// changes even when no request is sent.
	int pendingAction = 0;

	boolean liked = false;

	// Static handle set in initViews; downloadImage passes it to SslSocketFactories.create.
	public static NewsDetailsActivity instance;
	public OnekeyShare shareMenu = null;

	private WebSettings webSettings;
	MyWebView webView;

	// Set by downloadImage to its target file; share() prefers it over the logo whenever it is
	// non-empty.
	private String imagePath;

	// Level 1 to 3 parsed from textSize; the size button cycles it 1, 2, 3, 1.
	private int textSizeLevel;
	private Handler messageHandler = new NewsDetailsHandler(this);

	String praiseCount = "0";

	String textSize = "2";

	// Shares the title and the article URL plus "&share=true", after replacing every "https" in
	// the URL with "http"; silent is passed straight to the share menu.
	private void share(boolean silent, final String obj) {
		ShareSDK.initSDK(this);

		OnekeyShare oks = new OnekeyShare();
		String url = this.articleUrl;
		if(url.contains("https"))
			url = url.replace("https", "http");

		oks.disableSSOWhenAuthorize();
		oks.setTitle(articleTitle);
		oks.setTitleUrl(url + "&share=true");
		if (!TextUtils.isEmpty(imagePath))
			oks.setImagePath(imagePath);
		else
			oks.setImagePath(logoImagePath);
		oks.setText(articleTitle);
		oks.setUrl(url + "&share=true");
		oks.setSilent(silent);
		oks.show(this);
	}

	// 1: praise, 2: add to favorites, 3: check favorite state
	private void requestAction(int type) {
		// Praise sends only the article id and type, with no user or device fields.
		if (type == 1) {
			pendingAction = type;
			if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("article_id", articleId);
				params.put("type", articleType);

				RequestSender.send(RequestBuilder.build(ApiUrls.buildUrl(
						app.getServerUrl(), ApiUrls.ARTICLE_PRAISE),
						createSuccessListener(), createErrorListener(), params));
			} else {
				ToastUtil.show(this, "请检查网络", R.drawable.ic_error, Toast.LENGTH_SHORT);
			}
		} else if (type == 2) {
			pendingAction = type;
			if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
				// Reads user_id again at send time, so a login made after initViews is picked up.
				userId = prefHelper.getString("user_id");

				loadingDialog.show();
				Map<String, String> params = new HashMap<String, String>();
				params.put("user_id", userId);
				params.put("deviceToken", prefHelper.getString("device_token"));
				params.put("deviceType", "2");
				params.put("article_title", articleTitle);
				params.put("article_date", articleDate);
				params.put("article_id", articleId);
				params.put("article_type", articleType);

				RequestSender.send(RequestBuilder.build(ApiUrls.buildUrl(
						app.getServerUrl(), ApiUrls.COLLECT_ADD),
						createSuccessListener(), createErrorListener(), params));
			} else {
				ToastUtil.show(this, "请检查网络", R.drawable.ic_error, Toast.LENGTH_SHORT);
			}
		} else if (type == 3) {
			// Sends the userId field as last read; the shown callers reach this only when it is
			// non-empty.
			pendingAction = type;
			if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("user_id", userId);
				params.put("device_token", prefHelper.getString("device_token"));
				params.put("article_id", articleId);
				params.put("article_type", articleType);

				RequestSender.send(RequestBuilder.build(ApiUrls.buildUrl(
						app.getServerUrl(), ApiUrls.COLLECT_CHECK),
						createSuccessListener(), createErrorListener(), params));
			} else {
				ToastUtil.show(this, "请检查网络", R.drawable.ic_error, Toast.LENGTH_SHORT);
			}
		}
	}

	private void initViews() {
		// Must run before any image download, which reads this static field.
		instance = this;

		likeButton = (ImageView) findViewById(R.id.btn_like);
		textSizeButton = (ImageView) findViewById(R.id.btn_text_size);
		praiseCountView = (TextView) findViewById(R.id.tv_praise_count);

		favoriteButton = (ImageView) findViewById(R.id.btn_favorite);
		containerLayout = (RelativeLayout) findViewById(R.id.layout_container);
		shareButton = (ImageView) findViewById(R.id.btn_share);

		likeButton.setOnClickListener(this);
		textSizeButton.setOnClickListener(this);
		favoriteButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);

		accessToken = prefHelper.getString("access_token");
		userId = prefHelper.getString("user_id");

		Intent data = getIntent();
		// Selects which bean extra and which field names describe the article.
		fromCollection = data.getBooleanExtra("flag", false);

		loadingDialog.show();

		if (fromCollection) {
			// Favorites entries carry col_* fields; they are copied into the article_* fields of
			// the same bean. articleDate stays null on this path.
			newsBean = (NewsBean) data.getSerializableExtra("newsBean");
			articleUrl = ApiUrls.buildUrl(app.getServerUrl(),
					newsBean.getCol_url());
			articleType = newsBean.getCol_type();
			newsBean.setArticle_type(articleType);
			articleId = newsBean.getCol_id();
			newsBean.setArticle_id(articleId);
			articleTitle = newsBean.getCol_title();
			praiseCount = newsBean.getCol_prisecount();
			// Marked favorited straight away, so no check request is needed.
			favorited = true;
			favoriteButton.setImageResource(R.drawable.btn_collect_selected);
		} else {
			articleType = data.getStringExtra("type");

			// A missing or empty type is treated as "1", a news article.
			if (TextUtils.isEmpty(articleType))
				articleType = "1";

			if (articleType.equals("1") || articleType.equals("4")) {
				newsBean = (NewsBean) data.getSerializableExtra("newsBean");
				articleUrl = ApiUrls.buildUrl(app.getServerUrl(),
						newsBean.getArticle_url());
				articleId = newsBean.getArticle_id();
				articleTitle = newsBean.getArticle_title();
				articleDate = newsBean.getArticle_date();

				// The picture is fetched off the UI thread; until a path is set, sharing uses the
				// logo.
				if (!TextUtils.isEmpty(newsBean.getArticle_pic())) {
					new Thread(new ImageDownloadTask(this)).start();
				}
			} else {
				lawsBean = (LawsAndRegulationsBean) data
						.getSerializableExtra("lawsBean");
				articleUrl = ApiUrls.buildUrl(app.getServerUrl(),
						lawsBean.getLaw_url());
				articleId = lawsBean.getLaw_id();
				articleTitle = lawsBean.getLaw_title();
				articleDate = lawsBean.getLaw_date();
			}

			if (!TextUtils.isEmpty(userId))
				requestAction(3);
		}

		// Falls back to "2" when nothing is saved. For example, a saved "3" makes the URL end in
		// "&textSize=3" and the level 3.
		textSize = TextUtils.isEmpty(prefHelper.getString("textsize")) ? "2"
				: prefHelper.getString("textsize");

		articleUrl += "&textSize=" + textSize;
		// parseInt throws on a non-numeric value; applyTextSize saves only 1 to 3.
		textSizeLevel = Integer.parseInt(textSize);

		webView = (MyWebView) this.findViewById(R.id.wv_news);
		webSettings = webView.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new NewsWebViewClient(this));

		webView.setDownloadListener(new NewsDownloadListener(this));
		webView.loadUrl(articleUrl);

		webView.addJavascriptInterface(new ImageJsInterface(this, this),
				"imagelistner");

		webView.setWebChromeClient(new NewsWebChromeClient(this));
	}

	// Sets an onclick on every img in the current page that calls imagelistner.openImage with the
	// image src. If the alt text ends in mp4, avi, wma, rmvb, rm, 3gp or flv, the alt value is
	// passed instead. Only images present when it runs are covered, so it has to run after the
	// page has loaded.
	final void injectImageClickScript() {
		StringBuilder builder = new StringBuilder(256);
		builder.append("javascript:(function(){")
				.append("var objs = document.getElementsByTagName(\"img\");")
				.append("for(var i=0;i<objs.length;i++)").append("{")
				.append("objs[i].onclick=function()").append(" {")
				.append("var src=this.src;").append("var alt=this.alt;")
				.append("if('undefined'!=alt&&alt.trim()!=''){")
				.append("var ext=alt.substring(alt.lastIndexOf('.')+1);")
				.append("if(ext=='mp4'||ext=='avi'||ext=='wma'||ext=='rmvb'||ext=='rm'||ext=='3gp'||ext=='flv')")
				.append("{src=alt}").append("}")
				.append("window.imagelistner.openImage(").append("src")
				.append(");").append("}").append("}").append("})()");

		webView.loadUrl(builder.toString());
	}

	private Listener<JSONObject> createSuccessListener() {
		return new NewsDetailsResponseListener(this);
	}

	private ErrorListener createErrorListener() {
		return new NewsDetailsErrorListener(this);
	}

	@Override
	public void back(View view) {
		if (webView.canGoBack()) {
			webView.goBack();
		} else
			finish();
	}

	// Requests the article detail by id and type; nothing is sent when articleId is empty.
	private void requestArticleDetail() {
		if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			ToastUtil.show(this, "请检查网络", R.drawable.ic_error, Toast.LENGTH_SHORT);
		}

		if (!TextUtils.isEmpty(articleId)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("article_id", articleId);
			params.put("type", articleType);

			RequestSender.send(RequestBuilder
					.build(ApiUrls.buildUrl(app.getServerUrl(),
							ApiUrls.ARTICLE_DETAIL),
							new NewsArticleDetailListener(this),
							new NewsArticleDetailErrorListener(this), params));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_details);
		// The logo file is prepared first so a share from the page already has an image. initViews
		// must precede requestArticleDetail, which needs the id and type it sets.
		prepareLogoImage();
		ShareSDK.initSDK(this);
		initViews();
		requestArticleDetail();
	}

	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only replaces the stored intent; the page already shown is not reloaded.
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also runs right after onCreate, so a first open sends the favorite check from both
		// places.
		if (!fromCollection && !TextUtils.isEmpty(userId))
			requestAction(3);
	}

	// Writes the logo drawable once as etax.png in AppPaths.imageDir; an existing file is reused
	// as is. Errors are printed and logoImagePath stays set.
	public void prepareLogoImage() {
		String shareImageDir = AppPaths.imageDir;

		FileUtil.createDirectory(shareImageDir);

		logoImagePath = shareImageDir + "/etax.png";
		File file = new File(logoImagePath);
		if (!file.exists()) {
			try {
				file.createNewFile();
				Bitmap logo = BitmapFactory.decodeResource(getResources(),
						R.drawable.logo);
				FileOutputStream fos = new FileOutputStream(file);
				logo.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// GETs params[0]. On status 200 it takes the name from the Content-Disposition filename
	// parameter, URL-decodes it twice as UTF-8 and keeps only the last path segment. For example,
	// "a%2520b.pdf" becomes "a%20b.pdf", then "a b.pdf", and "../x.pdf" becomes "x.pdf". It
	// returns that name, or null on a non-200 status, a rejected name or an exception.
	protected String downloadFile(String... params) {
		String file = null;
		String url = params[0];
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpGet request = new HttpGet(url);
			HttpResponse response = httpclient.execute(request);
			if (200 == response.getStatusLine().getStatusCode()) {
				InputStream inputStream = response.getEntity().getContent();

				Header contentHeader = response
						.getFirstHeader("Content-Disposition");

				HeaderElement[] values = contentHeader.getElements();

				String fileName = values[0].getParameterByName("filename")
						.getValue();
				fileName = new String(fileName.getBytes(), "utf-8");
				fileName = URLDecoder.decode(fileName, "utf-8");
				fileName = URLDecoder.decode(fileName, "utf-8");
				fileName = new File(fileName).getName();
				// Empty, "." or ".." names are refused and reported as failure (message 1).
				if (fileName.length() == 0 || ".".equals(fileName)
						|| "..".equals(fileName)) {
					inputStream.close();
					messageHandler.sendEmptyMessage(1);
					return null;
				}

				FileUtil.saveToFile(fileName, inputStream);
				inputStream.close();

				File newFile = new File("/sdcard/statpp/down", fileName);

				Log.i("tag", "Path=" + newFile.getAbsolutePath());

				Intent intent = FileUtil.getOpenFileIntent(newFile);
				try {
					startActivity(intent);
				} catch (Exception e) {
					intent.setDataAndType(Uri.fromFile(newFile), "*/*");
					startActivity(intent);
					e.printStackTrace();
				}

				messageHandler.sendEmptyMessage(0);
				file = fileName;
			} else {
				messageHandler.sendEmptyMessage(1);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return file;
	}

	// Code 0 means success: article_prise_count replaces praiseCount and the label. Any other code
	// shows the server message. optString yields "" for a missing key, which blanks the label.
	protected void showPraiseCount(JSONObject response) {
		int code = response.optInt("code");
		if (code != 0) {
			ToastUtil.show(this, response.optString("message"),
					R.drawable.ic_error, Toast.LENGTH_SHORT);
		} else {
			try {
				praiseCount = response.optString("article_prise_count");
				praiseCountView.setText(praiseCount);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// Clamps the level to 1 to 3, calls the page's resizeText and saves the level as "textsize"
	// for the next article's URL. For example, level 4 becomes 3 and runs
	// javascript:resizeText(3).
	private void applyTextSize() {
		if (textSizeLevel < 1) {
			textSizeLevel = 1;
		} else if (textSizeLevel > 3)
			textSizeLevel = 3;

		switch (textSizeLevel) {
		case 1:
			textSizeLabel = "小";
			break;
		case 2:
			textSizeLabel = "中";
			break;
		case 3:
			textSizeLabel = "大";
		}

		webView.loadUrl("javascript:resizeText(" + textSizeLevel + ")");
		prefHelper.putString("textsize", textSizeLevel + "");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the web view has history, Back moves to the previous page instead of closing the
		// screen.
		if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
			webView.goBack(); // goBack()表示返回WebView的上一页面
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	// Opens src and, for https, applies the socket factory from SslSocketFactories. It streams the
	// body in 4096-byte chunks to a file named by the current milliseconds plus "news.png",
	// setting imagePath before writing. Because the name changes on each call, the exists check
	// only skips a clash. Errors are printed and not reported.
	public void downloadImage(String src) {
		try {
			SSLContext sslContext = SslSocketFactories
					.create(NewsDetailsActivity.instance);
			URL url = new URL(src);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			if (conn instanceof HttpsURLConnection) {
				SSLSocketFactory sf = sslContext.getSocketFactory();
				HttpsURLConnection httpsConn = (HttpsURLConnection) conn;
				httpsConn.setSSLSocketFactory(sf);
			}

			InputStream in = conn.getInputStream();
			String dir = "/sdcard/cache/imageloader";

			FileUtil.createDirectory(dir);

			imagePath = dir + "/" + System.currentTimeMillis() + "news.png";
			File file = new File(imagePath);

			if (!file.exists()) {
				FileOutputStream fos = null;
				try {
					file.createNewFile();
					fos = new FileOutputStream(file);
					byte[] b = new byte[4096];
					int count;
					while ((count = in.read(b)) != -1) {
						fos.write(b, 0, count);
					}
					in.close();
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					in.close();
					conn.disconnect();
					if (fos != null) {
						fos.close();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	PopupWindow popupWindow;

	// Full-screen, focusable popup with a black background; outside touches are off, so it stays
	// until one of its buttons is used. Cancel is given code 0 and OK code 1.
	public void showPopup() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.popup,
				null);
		popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setFocusable(true);
		contentView.setFocusableInTouchMode(true);

		ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.black));
		popupWindow.setBackgroundDrawable(dw);

		TextView cancelButton = (TextView) contentView
				.findViewById(R.id.btn_cancel);
		TextView okButton = (TextView) contentView
				.findViewById(R.id.btn_ok_popup);
		cancelButton.setOnClickListener(new LoginPromptClickListener(this, 0));
		okButton.setOnClickListener(new LoginPromptClickListener(this, 1));
		popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_like: {
			if (liked)
				showToast("已经赞过了");
			else
				requestAction(1);
		}
			break;
		case R.id.btn_text_size:
			// Wraps 3 back to 0 before the increment, giving 1 → 2 → 3 → 1.
			if (textSizeLevel == 3)
				textSizeLevel = 0;
			textSizeLevel++;
			applyTextSize();
			break;
		case R.id.btn_share: {
			prepareLogoImage();
			share(false, null);
		}
			break;
		case R.id.btn_favorite:

			// Without "isLogin" the login prompt opens and the break skips the favorite request.
			if(!prefHelper.getBoolean("isLogin", false)){

				showPopup();
				break;

			}

			if (!favorited)
				requestAction(2);
			else
				showToast("已收藏过");
			break;
		}
	}
}
