/*
 * Exposes RNWebView to React Native with url and textSize props and the onLoadFinish and
 * onImageClick direct events. Each created view gets BasicWebViewClientEx through
 * addEventEmitters. When a page finishes loading, that client registers a JavascriptInterface
 * under "imagelistner", emits a load-finish event with the page state, and loads the asset script
 * js/openImage.js. Page script calls openImage, which turns the clicked source into either a video
 * event or an image list with a position. Both are sent as ClickImageEvent through the UIManager
 * event dispatcher.
 */
package com.sellaza.satapp.rnInterface.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.Event;
import com.sellaza.satapp.rnInterface.webview.events.ClickImageEvent;
import com.sellaza.satapp.rnInterface.webview.events.LoadFinishEvent;
import com.sellaza.satapp.util.StringUtil;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

@ReactModule(name = "RNWebView")
public class RNWebViewManager extends ViewGroupManager<RNWebView> {

    protected static final String REACT_CLASS = "RNWebView";
    private String textSize = "2";

    @Override
    protected RNWebView createViewInstance(ThemedReactContext themedReactContext) {
        RNWebView webView = new RNWebView(themedReactContext);
        // The view fills its parent.
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return webView;
    }

    @Override
    public void onDropViewInstance(@Nonnull RNWebView view) {
        super.onDropViewInstance(view);
        // Destroys the WebView once React Native stops managing it.
        view.cleanupCallbacksAndDestroy();
    }

    @ReactProp(name = "url")
    public void setUrl(RNWebView view, String url) {
        // Loading starts before the JavaScript interface is added; onPageFinished adds it again
        // for every finished page.
        view.setUrl(url);

        ReactContext reactContext = (ReactContext) view.getContext();
        view.addJavascriptInterface(new JavascriptInterface(reactContext, view), "imagelistner");

    }

    @ReactProp(name = "textSize")
    public void setTextSize(RNWebView view, String textSize) {
        // Kept on the manager, which serves every RNWebView instance, so this field holds the last
        // value set on any of them.
        this.textSize = textSize;
        view.setTextSize(textSize);
    }

    public void addImageClickListner(WebView view) {
        ReactContext reactContext = (ReactContext) view.getContext();
        try {
            // The script file's whole text is passed to loadUrl, so the asset must be a URL that
            // WebView runs as script; a missing asset is only logged.
            view.loadUrl(StringUtil.convertStreamToString(reactContext.getAssets().open("js/openImage.js")));
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    public class JavascriptInterface {

        private Context context;
        private WebView webView;

        public JavascriptInterface(Context c, WebView webView) {
            this.context = c;
            this.webView = webView;
        }

        @android.webkit.JavascriptInterface
        public void openImage(String src, String list) {
            // Takes the text after the last dot as the extension: "a/clip.mp4" gives "mp4"; with
            // no dot, lastIndexOf returns -1 and the whole string is used.
            String postfix = src.substring(src.lastIndexOf(".") + 1, src.length());
            if (StringUtil.isVideo(postfix)) {
                WritableMap map = Arguments.createMap();
                map.putBoolean("isVideo", true);
                map.putString("url", src);

                // Video clicks send only the URL and never parse list.
                dispatchEvent(webView, new ClickImageEvent(webView.getId(), map));

                return;
            }

            try {
                // list is a JSON object whose "srcArr" holds a JSON array of strings and whose
                // "index" holds the position as text: {"srcArr":["a.jpg","b.jpg"],"index":"1"}
                // yields images [a.jpg, b.jpg] and position 1.
                JSONObject ja = new JSONObject(list);
                List<String> images = JSON.parseArray(ja.optString("srcArr"), String.class);

                WritableMap map = Arguments.createMap();

                WritableArray writableArray = Arguments.createArray();

                for (Object str : images) {
                    // Appending + "" turns each element into a string, and a null element becomes
                    // "null".
                    writableArray.pushString(str + "");
                }

                map.putBoolean("isVideo", false);
                map.putArray("images", writableArray);
                // Only JSONException is caught here; an index that is missing (optString gives "")
                // or not an integer ends the call with NumberFormatException from parseInt.
                map.putInt("position", Integer.parseInt(ja.optString("index")));


                dispatchEvent(webView, new ClickImageEvent(webView.getId(), map));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    protected void emitFinishEvent(WebView view, String url) {
        dispatchEvent(
                view,
                new LoadFinishEvent(
                        view.getId(),
                        createWebViewEvent(view, url)));
    }

    /**
     * Every event goes through the UIManager's event dispatcher; JavaScript receives it under the
     * registration names exported by getExportedCustomDirectEventTypeConstants.
     */
    protected void dispatchEvent(WebView view, Event event) {
        ReactContext reactContext = (ReactContext) view.getContext();
        reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(event);
    }


    protected WritableMap createWebViewEvent(WebView webView, String url) {
        WritableMap event = Arguments.createMap();
        // The view id is sent as a double under "target".
        event.putDouble("target", webView.getId());
        event.putString("url", url);
        event.putString("title", webView.getTitle());
        event.putBoolean("canGoBack", webView.canGoBack());
        event.putBoolean("canGoForward", webView.canGoForward());
        return event;
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return MapBuilder.<String, Object>builder()
                .put("onLoadFinish", MapBuilder.of("registrationName", "onLoadFinish"))
                .put("onImageClick", MapBuilder.of("registrationName", "onImageClick"))
                .build();
    }

    /**
     * Client attached to every view in addEventEmitters: it refuses SSL errors, leaves requests
     * and navigation to WebView's defaults, and drives the load-finish and image-click wiring.
     */
    public class BasicWebViewClientEx extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

            // Cancelling stops loading any resource whose SSL check failed.
            handler.cancel();

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Each finished page re-registers the interface and emits onLoadFinish with the
            // current title and history flags, and only then loads the image-click script.
            view.getSettings().setJavaScriptEnabled(true);

            ReactContext reactContext = (ReactContext) view.getContext();
            view.addJavascriptInterface(new JavascriptInterface(reactContext, view), "imagelistner");
            emitFinishEvent(view, url);
            addImageClickListner(view);


        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Reload the page without its fragment, then step back in history
            if(failingUrl.contains("#")){
                Log.d("RNWebView","failingurl = " + failingUrl);
                view.loadUrl(failingUrl.split("#")[0]);
                try {
                    Thread.sleep(400);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                view.goBack();
            }
        }

        @SuppressLint("NewApi")
        @Override
        public WebResourceResponse shouldInterceptRequest(final WebView view,
                                                          String url) {

            WebResourceResponse response = null;
            // Returning null lets WebView fetch every request itself.
            return response;
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            // Returning true tells WebView not to handle any key event, leaving all keys to the
            // host.
            return true;
        }
    }

    @Override
    protected void addEventEmitters(@Nonnull ThemedReactContext reactContext, @Nonnull RNWebView view) {
        // React Native calls this once for each new view, so each instance gets its own client.
        view.setWebViewClient(new BasicWebViewClientEx());
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
