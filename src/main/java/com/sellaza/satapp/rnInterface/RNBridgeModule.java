/*
 * Native helpers for the React Native side. They report and clear the image cache directory, start
 * VideoPlayActivity, save a remote image into the gallery folder and forward page-entry events to
 * PassParameter. Results go back through Callback strings rather than promises. The only shared
 * state is the application context used to start activities and send broadcasts.
 */
package com.sellaza.satapp.rnInterface;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.sellaza.satapp.VideoPlayActivity;
import com.sellaza.satapp.net.SslUtils;
import com.sellaza.satapp.util.FileSizeUtil;
import com.sellaza.satapp.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

import javax.annotation.Nonnull;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import quavavo.appdataanalysis.entity.PassParameter;

public class RNBridgeModule extends ReactContextBaseJavaModule {
    public static final String REACTCLASSNAME = "RNBridgeModule";
    private Context mContext;
    private ReactApplicationContext mReactContext;
    public RNBridgeModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
        mReactContext = reactContext;
    }


    @ReactMethod
    public void getCacheSize(Callback callback) {
        // Measures the cache directory that ShareSDKModule.loadImageFromUrl downloads into. The
        // number is formatted to two decimals with half-up rounding, so 0.125 is sent as "0.13".
        double cacheSize = FileSizeUtil.getFileOrFilesSize("/sdcard/cache/imageloader", 3);
        DecimalFormat df = new DecimalFormat("0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
        callback.invoke(df.format(cacheSize));
    }

    @ReactMethod
    public void clearCache(Callback callback) {
        // Reports "1" when FileSizeUtil.deleteFile returns true, otherwise "0".
        boolean deleted = FileSizeUtil.deleteFile("/sdcard/cache/imageloader");
        callback.invoke(deleted ? "1" : "0");
    }
    @ReactMethod
    public void playVideo(String url){
        Intent intent = new Intent();
        intent.putExtra("url",url);
        intent.setClass(mContext, VideoPlayActivity.class);
        // mContext is the application context, not an Activity, and Android requires
        // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);

    }
    
    @ReactMethod
    public void savePicToLocal(final String imageUrl, final Callback callback) {
        // The download runs on its own thread because Android forbids network access on the main
        // thread. The callback is therefore invoked from this worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // HTTPS connections are checked only against the certificate from
                    // SslUtils.trustManager. Plain http URLs are not HttpsURLConnection and skip
                    // this step.
                    SSLContext context = SslUtils.trustManager(mContext);
                    URL url = new URL(imageUrl);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    if (connection instanceof HttpsURLConnection) {
                        ((HttpsURLConnection) connection).setSSLSocketFactory(context.getSocketFactory());
                    }
                    InputStream is = connection.getInputStream();
                    FileUtil.createSaveDir("/sdcard/DCIM");

                    // Names the file by the current millisecond, for example 1700000000000.png,
                    // whatever the real image format is.
                    String picname = "/sdcard/DCIM" + "/" + System.currentTimeMillis() + ".png";

                    File file = new File(picname);
                    if (!file.exists()) {
                        try {
                            file.createNewFile();
                            FileOutputStream fileoutput = new FileOutputStream(file);
                            int b = 0;
                            byte[] buf = new byte[4096];
                            while ((b = is.read(buf)) != -1) {
                                fileoutput.write(buf, 0, b);
                            }
                            is.close();
                            fileoutput.close();

                            // The media-scanner broadcast makes the new file appear in gallery
                            // apps without waiting for a rescan.
                            Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri localUri = Uri.fromFile(file);
                            localIntent.setData(localUri);
                            mContext.sendBroadcast(localIntent);
                        callback.invoke("success");
                        // Returning here keeps the trailing empty-string callback from also
                        // firing. Every failure path, including an already existing file, falls
                        // through to send "".
                        return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback.invoke("");
            }
        }).start();

    }

    @ReactMethod
    public void entryPage(String pageName, String pageInfo) {
        // Stamps the event with the current time in milliseconds before passing it on.
        PassParameter.entryPageParameter( pageName,  pageInfo,  System.currentTimeMillis());
    }

    @Override
    @Nonnull
    public String getName() {
        return REACTCLASSNAME;
    }

}
