/*
 * Lets React Native share a web page through ShareSDK, with an image attached, and open a WeChat
 * mini program. initLogo writes the bundled logo to disk as the default share image.
 * loadImageFromUrl downloads an alternative image on a background thread. share picks the
 * downloaded image when the last download succeeded and falls back to the logo otherwise. Call
 * initLogo before share, or no fallback path is set.
 */
package com.sellaza.satapp.rnInterface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.sellaza.satapp.Contant;
import com.sellaza.satapp.MainApplication;
import com.sellaza.satapp.R;
import com.sellaza.satapp.net.SslUtils;
import com.sellaza.satapp.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import javax.annotation.Nonnull;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class ShareSDKModule extends ReactContextBaseJavaModule {
    public static final String REACTCLASSNAME = "ShareSDKModule";
    private Context mContext;

    /**
     * Path of the fallback share image. It stays null until initLogo runs.
     */
    private String logo=null;
    /**
     * Written by the download thread and read by share on the bridge thread. volatile makes the
     * latest path and flag visible across those threads.
     */
    private volatile String newspng;
    private volatile boolean isLoadPng = false;
    private ReactApplicationContext mReactContext;
    public ShareSDKModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
        mReactContext = reactContext;
    }
    /**
     * The logo is written only when the file does not exist yet, so later calls reuse the file
     * already on disk. logo is set even if writing fails.
     */
    @ReactMethod
    public void initLogo() {
        FileUtil.createSaveDir(Contant.ETAXER_PATH);
        logo = Contant.ETAXER_PATH + "/etax.png";
        File file = new File(logo);
        if (!file.exists()) {
            try {
                file.createNewFile();

                final Bitmap logoimg=BitmapFactory.decodeResource(mContext.getResources(), R.drawable.logo);

                    FileOutputStream fileoutput = new FileOutputStream(file);
                    // Quality 100 is ignored by PNG compression because the format is lossless.
                    logoimg.compress(Bitmap.CompressFormat.PNG, 100, fileoutput);
                    fileoutput.flush();
                    fileoutput.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @ReactMethod
    public void loadImageFromUrl(final String imageUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SSLContext context = SslUtils.trustManager(mContext);
                    URL url = new URL(imageUrl);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    if (connection instanceof HttpsURLConnection) {
                        ((HttpsURLConnection) connection).setSSLSocketFactory(context.getSocketFactory());
                    }
                    InputStream is = connection.getInputStream();
                    FileUtil.createSaveDir("/sdcard/cache/imageloader/");
                        String path = "/sdcard/cache/imageloader/" + System.currentTimeMillis() + "news.png";

                    File file = new File(path);
                    if (!file.exists()) {
                        try {
                            file.createNewFile();
                            FileOutputStream fileoutput = new FileOutputStream(file);
                            int b = 0;
                            byte[] buf = new byte[4096];
                            while ((b = is.read(buf)) != -1) {
                                fileoutput.write(buf, 0, b);
                            }
                            // The path is published once every byte is written, but before the
                            // streams are closed.
                            newspng = path;
                            isLoadPng = true;
                            is.close();
                            fileoutput.close();
                        } catch (Exception e) {
                            newspng = "";
                            isLoadPng = false;
                            e.printStackTrace();
                        }
                    }

                } catch (Exception e) {
                    newspng = "";
                    isLoadPng = false;
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @ReactMethod
    public void share(String title,String content,final String PlatformType,final Promise promise) {

        MainApplication app = (MainApplication) getCurrentActivity().getApplication();
        final Platform qzone = ShareSDK.getPlatform(PlatformType);
        if (qzone.isClientValid()) {
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setTitle(title);
            sp.setText(title);
            sp.setTitleUrl(content+"&share=true"); // 标题的超链接
            // newspng is read once into a local, so a download finishing mid-check cannot swap the
            // path between the test and its use. If a download is still running, the previous
            // result is used.
            String png = newspng;
            if (TextUtils.isEmpty(png) || !isLoadPng) {
                sp.setImagePath(logo);
            } else {
                sp.setImagePath(png);
            }
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setUrl(content+"&share=true");


            qzone.SSOSetting(false);
            // The listener is set before share(sp), so the callbacks from this share reach this
            // call's promise.
            qzone.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> map) {
                    Log.i("ShareSDKModule", "分享成功");
                    WritableMap params = Arguments.createMap();
                    params.putString("code", "0000");
                    promise.resolve(params);
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    Log.i("ShareSDKModule", "分享失败");
                    promise.reject("0001", throwable.getMessage());
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    Log.i("ShareSDKModule", "分享取消");
                    promise.reject("0002", "");
                }
            });
            qzone.share(sp);


        } else {
            promise.reject("0003", "");

        }


    }
    @ReactMethod
    public void openMini(String data,final Promise promise) {

        IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        if (api.sendReq(req)) {
            WritableMap params = Arguments.createMap();
            params.putString("code", "0000");
            promise.resolve(params);
        } else {
            promise.reject("0001", "");
        }
    }



    @Override
    @Nonnull
    public String getName() {
        return REACTCLASSNAME;
    }

}
