/*
 * Starts the app's shared services when the process starts and keeps itself as a static singleton.
 * onCreate sets the instance and then initServices brings up, in order: the request sender, push
 * registration, an SSL socket factory on old platforms, preferences, the image loader, the
 * location client and the area database. Other code uses getInstance, the public dbUtils field and
 * the static location client, and none of these are ready before onCreate. Session cookies pass
 * through the preferences, where saveSessionCookie writes them and attachSessionCookie reads them
 * back.
 */
package com.sellaza.satapp;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.RouteLine;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.android.tpush.XGPushManager;
import com.sellaza.satapp.bean.Area;
import com.sellaza.satapp.net.RequestSender;
import com.sellaza.satapp.receiver.PushMessageReceiver;
import com.sellaza.satapp.util.PreferenceHelper;
import com.sellaza.satapp.util.SslSocketFactories;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

public class EtaxApplication extends Application{
	private static EtaxApplication instance;
	public DbUtils dbUtils;
	String cookie;
	PreferenceHelper prefs;
	private RouteLine routeLine;
	private String versionName;
	private AppLocationListener mLocationListener;
	public static LocationClient mLocationClient;
	public static LocationClientOption option;

	private String imageLoaderCachePath = "/data/data/com.sellaza.satapp/cache/imageloader/";
	/**
	 * The same name sets the copy target and the DaoConfig, so the copied file is the one DbUtils
	 * opens.
	 */
	private final String databaseName = "area1.db";
	private boolean signedIn = false;

	
	// Get the static instance of the application
	public static EtaxApplication getInstance() {
		// Returns null until onCreate has run.
		return instance;
	}

	private void initServices() {
		// 初始化网络请求服务
		RequestSender.init(EtaxApplication.this);

		// 注册信鸽推送服务
		IntentFilter successfulFilter = new IntentFilter();
		successfulFilter.addAction("com.qq.xgdemo.activity.UPDATE_LISTVIEW");
		XGPushManager.registerPush(getApplicationContext(),
				new PushRegisterCallback(this));

		installSslSocketFactory();

		// 初始化持久化存储
		prefs = PreferenceHelper.getInstance(getApplicationContext());
		try {
			versionName = this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0).versionName;
			prefs.putString("versionName", versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Push is registered again only if a channel id was stored earlier; on a first install the
		// key is empty, so this is skipped.
		String channelId = prefs.getString("channelId");
		if (!TextUtils.isEmpty(channelId)) {
			String userId = prefs.getString("userId");
			String appid = prefs.getString("appid");
			// 每次启动APP时都重新注册推送
			PushMessageReceiver.register(appid, userId, channelId);
		}

		// 初始化图片三级缓存

		File cacheDir = new File("/sdcard/cache/imageloader");
		// Three loader threads run at priority 3 (NORM_PRIORITY 5 minus 2), the memory size is
		// 10,485,760 bytes, and disk files are named by the MD5 of the image URI.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.memoryCacheSize(10 * 1024 * 1024)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCache(new UnlimitedDiskCache(cacheDir))
				.diskCacheSize(20 * 1000 * 1000)
				.memoryCache(new WeakMemoryCache()).build();
		ImageLoader.getInstance().init(config);

		// 百度地图
		SDKInitializer.initialize(getApplicationContext());
		// 实例化LocationClient类
		mLocationClient = new LocationClient(this.getApplicationContext());
		// 注册监听函数
		mLocationListener = new AppLocationListener(this);
		mLocationClient.registerLocationListener(mLocationListener);
		option = new LocationClientOption();
		option.setScanSpan(1000); // 设置定时定位的时间间隔。单位毫秒

		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
		mLocationClient.start();

		// 初始地区地址
		copyDatabaseFromAssets();
		DbUtils.DaoConfig daoConfig = new DbUtils.DaoConfig(this);
		daoConfig.setDbName(databaseName);
		daoConfig.setDbVersion(1);
		dbUtils = DbUtils.create(daoConfig);
		try {
			// For the Area table, this only creates it when the copied file lacks it; copied rows
			// are kept.
			dbUtils.createTableIfNotExist(Area.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public String getCookie() {
		return cookie;
	}

	public void setRouteLine(RouteLine route) {
		routeLine = route;
	}
	
	public final void saveSessionCookie(
			Map<String, String> responseHeaders) {
		// Only the first segment is stored. For example, "sid=42; Path=/" is stored as "sid=42".
		// An empty value keeps the previous session id.
		if (responseHeaders.containsKey("Set-Cookie")) {
			String cookie = responseHeaders.get("Set-Cookie");
			if (cookie.length() > 0) {
				String[] cookieArys=cookie.split(";");
				prefs.putString("sessionid", cookieArys[0]);
			}
		}
	}
	
	public void setSignedIn(boolean signedIn){
		this.signedIn = signedIn;
	}
	
	/**
	 * This changes the caller's map. For example, a stored "sid=42" and an existing Cookie "a=1"
	 * become "sid=42;a=1". If nothing is stored, the headers are left as they are.
	 */
	public final void attachSessionCookie(Map<String, String> headers) {
		String cookie = prefs.getString("sessionid", "");
		if (cookie.length() > 0) {
			StringBuilder builder = new StringBuilder();
			builder.append(cookie);
			if (headers.containsKey("Cookie")) {
				builder.append(";");
				builder.append(headers.get("Cookie"));
			}
			headers.put("Cookie", builder.toString());
		}
	}

	public RouteLine getRouteLine() {
		return routeLine;
	}

	public String getServerUrl() {
		return "http://app.chinatax.gov.cn/ItaxerGS";
	}

	/**
	 * Copies the raw area database in 4 KB chunks, only when the target file is absent. Any
	 * exception is swallowed, so callers never learn that a copy failed.
	 */
	public void copyDatabaseFromAssets() {

		InputStream inputStream;
		FileOutputStream fileOutputStream;

		try {

			File database = getDatabasePath(databaseName);
			/* 数据库目标文件夹 */
			File destinationFolder = database.getParentFile();

			// mkdir creates only the last folder level, so the parent of the databases folder must
			// already exist.
			if (!destinationFolder.exists())
				destinationFolder.mkdir();

			/* 若数据库目标文件不存在，则才开始拷贝数据库。否则不再拷贝 */
			if (!database.exists()) {
				inputStream = this.getResources().openRawResource(R.raw.area1);
				fileOutputStream = new FileOutputStream(database);
				try {
					int count = 0;
					byte[] buffer = new byte[1024 * 4];
					// read returns -1 at the end of the stream, which ends the loop.
					while ((count = inputStream.read(buffer)) > 0) {
						fileOutputStream.write(buffer, 0, count);
					}
				} catch (IOException e) {
					// A partial copy is removed, so the next start copies again.
					database.delete();
				} finally {
					fileOutputStream.close();
					inputStream.close();
				}
			}
		} catch (Exception e) {
		}
	}
	
	@SuppressLint("NewApi")
	public boolean installSslSocketFactory() {
        boolean result = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                // 通过反射替换HttpsConnection中的mSslSocketFactory
                Class certificateConfig = Class.forName("android.net.http.HttpsConnection");
                Field[] fields = certificateConfig.getDeclaredFields();
                for (Field field : fields) {
                    if (field.getName().equals("mSslSocketFactory")) {
                        field.setAccessible(true);
                        SSLSocketFactory socketFactory = SslSocketFactories.create(this).getSocketFactory();
                        field.set(null, socketFactory);
                        result = true;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

	@Override
	public void onCreate() {
		super.onCreate();

		// The instance is set before initServices, so code started from there can already reach
		// getInstance.
		instance = this;
		initServices();
	}


}
