/*
 * Configures a WebView at construction with JavaScript, DOM storage, app cache, file access and a
 * wide-viewport layout without zoom, and hands downloads to WebViewDownLoadListener. Callers set a
 * text size, which is parsed once and applied as the text zoom right away and again before every
 * URL load. Numeric keyboard requests are widened to allow a decimal point.
 * cleanupCallbacksAndDestroy detaches the client before destroying the view.
 */
package com.sellaza.satapp.rnInterface.webview;

import android.content.Context;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sellaza.satapp.listener.WebViewDownLoadListener;

public class RNWebView extends WebView {

    public String url;
    private WebSettings webSettings;
    private Context mContext;

    public RNWebView(Context context) {
        super(context);
        // Stored before init() runs because init hands it to the download listener.
        mContext = context;
        init();
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection fic = super.onCreateInputConnection(outAttrs);
        // Numeric inputs get a keyboard that also offers the decimal point
        if (outAttrs.inputType != 0 && isContain(outAttrs.inputType, 0x00000002)) {
            outAttrs.inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
        }
        return fic;
    }

    private void init() {
        webSettings = this.getSettings();
        webSettings.setSupportZoom(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setNeedInitialFocus(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);

        webSettings.setAppCacheEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        this.setDownloadListener(new WebViewDownLoadListener(mContext));


    }

    public void setUrl(String url) {
        this.url = url;

        // Reapplies the last text size before each load; until setTextSize has run, textsize is
        // null and the zoom is left unchanged.
        if(!TextUtils.isEmpty(textsize)){
            webSettings.setTextZoom(textsizeint);
        }

        this.loadUrl(url);
    }


    private String textsize;
    private int textsizeint;

    public void setTextSize(String textsize) {
        this.textsize = textsize;
        // A null or non-numeric string throws NumberFormatException after textsize has already
        // been stored, and textsizeint keeps its old value; "120" gives a text zoom of 120.
        this.textsizeint = Integer.parseInt(textsize);
        zoom();
    }


    public String getTextsize() {
        return textsize;
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        super.setWebViewClient(client);
    }

    private void zoom() {
        webSettings.setTextZoom(textsizeint);
    }


    protected void cleanupCallbacksAndDestroy() {
        // The client is cleared before destroy() so the client set in addEventEmitters is detached
        // first.
        setWebViewClient(null);
        destroy();
    }

    // True when one value's bits are all contained in the other
    private boolean isContain(int inputType, int inputFlag) {
        // With flag 2, inputType 2 gives 2 and matches, inputType 3 gives 3, which equals
        // inputType and matches, and inputType 1 gives 3, which matches neither.
        int result = inputType | inputFlag;
        return (result == inputType) || (result == inputFlag);
    }


}
