package com.wf.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView of the SDK's pages, usable from layouts.
 */
public class WFBaseWebView extends WebView {

    /**
     * Layout inflation calls this two-argument constructor.
     */
    public WFBaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
