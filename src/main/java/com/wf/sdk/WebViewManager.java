/*
 * Loads a prepay page in a WebView that this class creates but does not add to any layout, and
 * routes each navigation the page makes. URLs starting with "alipay" are handed to the system as
 * ACTION_VIEW intents, and http(s) URLs are loaded in the same view. If no app takes the intent, a
 * dialog offers a download page or cancels and clears XianZaiAlipaySDK.isPaying. showZFBView must
 * run after construction, since it configures the view and starts the load.
 */
package com.wf.sdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wf.sdk.utils.WFLogUtil;

public class WebViewManager {
    private String TAG = WebViewManager.class.getSimpleName();
    private Context context;
    private WebView webView;
    private boolean isLoading = false;
    private Handler mHandler;
    private Runnable mRunnable;

    /**
     * The Boolean argument is unboxed into the field, so a null isLoading throws
     * NullPointerException here.
     */
    public WebViewManager(Context context, Boolean isLoading) {
        this.isLoading = isLoading;
        this.context = context;
        webView = new WebView(context);
    }

    public void showZFBView(String prepay_url) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setBlockNetworkImage(true); // 先隐藏加载出来的图片
        webSettings.setJavaScriptEnabled(true);// 允许JavaScript执行
        webSettings.setAllowFileAccess(true);

        // The no-argument Handler binds to the calling thread's Looper, so this method must run on
        // a thread that has one, normally the main thread.
        mHandler = new Handler();
        // When run, this clears and destroys the WebView and then removes its own pending posts
        // from the handler.
        mRunnable = new Runnable() {
            public void run() {
                if (webView != null) {
                    webView.removeAllViews();
                    webView.destroy();
                }
                mHandler.removeCallbacks(this);
            }
        };
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                String zfb_url = url;
                WFLogUtil.iT(TAG, "zfb_url == " + zfb_url);

                if (zfb_url.startsWith("alipays:") || zfb_url.startsWith("alipay")) {
                    // 若为此情况则跳转支付宝钱包支付
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(zfb_url));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        new AlertDialog.Builder(context).setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                        context.startActivity(new Intent(Intent.ACTION_VIEW, alipayUrl));
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Cancelling ends the payment attempt by clearing the flag
                                        // that parseOrderInfo set in XianZaiAlipaySDK.
                                        XianZaiAlipaySDK.isPaying = false;
                                    }
                                }).show();

                    }
                }
                else if (zfb_url.startsWith("http") || zfb_url.startsWith("https")) { // 若为此情况则在WebView中加载网页
                    view.loadUrl(zfb_url);
                }

                // Returning true for every URL stops the WebView from navigating by itself, so a
                // URL with any other scheme is neither launched nor loaded.
                return true;
            }

        });
        // The client is set before loading, so redirects from prepay_url already pass through the
        // override above.
        webView.loadUrl(prepay_url);
    }
}
