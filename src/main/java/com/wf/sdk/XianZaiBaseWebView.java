/*
 * Sets up a WebView for the H5 cashier page and routes its navigation. http and https links load
 * in place, and any other scheme is opened with an ACTION_VIEW intent by whichever app handles it.
 * Page-finished and load-error events go to the LoadResultCallBack. The callback may be set after
 * construction, because the client reads the field at each event.
 */
package com.wf.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wf.sdk.utils.WFLogUtil;

/**
 * WebView of the H5 cashier page. Reports a finished page or a load error to the
 * LoadResultCallBack; links that are not http(s), such as the pay app's scheme, are handed to the
 * app that takes them.
 */
public class XianZaiBaseWebView extends WebView {

    private static final String TAG = XianZaiBaseWebView.class.getSimpleName();
    private LoadResultCallBack loadResultCallBack;

    public XianZaiBaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setLoadResultCallBack(LoadResultCallBack callBack) {
        this.loadResultCallBack = callBack;
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                // When no app takes the link, startActivity throws. The error is only logged, and
                // true is still returned, so the page stays where it was.
                try {
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    WFLogUtil.iT(TAG, "no app for " + url + ": " + e);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (loadResultCallBack != null) {
                    loadResultCallBack.onPageFinished();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The callback gets no error code, description or URL, only the fact that an error
                // happened.
                if (loadResultCallBack != null) {
                    loadResultCallBack.onReceivedError();
                }
            }
        });
    }
}
