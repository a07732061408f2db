package com.wf.sdk.account.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * In-app browser view (WebActivity): JavaScript and DOM storage on, links open in this view.
 */
public class AcWfBaseWebView extends WebView {

    public AcWfBaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view instead of opening an
        // outside browser.
        setWebViewClient(new WebViewClient());
    }
}
