/*
 * Dialog that loads the server's pay URL in a WebView and passes payment navigation to the Alipay
 * client. When WFSDKParams.isTest() returns 1, links that start with "alipay" are opened through
 * an external intent and all other links load normally. Otherwise the WebView's loading is
 * overridden for every URL, and http links go through PayTask.payInterceptorWithUrl. Both routes
 * set AlipayH5SDK.isPaying, so the SDK's resume handler queries the order when the user returns.
 */
package com.wf.sdk.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.obj.WFSDKParams;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFUniR;

/**
 * 加载启动支付宝钱包界面
 */
public class WebViewManager extends AlertDialog {
	
    private String TAG=WebViewManager.class.getSimpleName();
     
    private String url;
    private WebView webView;
    private Activity context;

    public WebViewManager(Activity ctx, String url, String orderId, WFPayParams mParams) {
        super(ctx);
        this.context = ctx;
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are looked up by name at run time. Loading starts when show() first
        // creates the dialog.
        this.setContentView(WFUniR.getLayoutId(context, "wf_alipayh5_pay_view"));
        this.webView = (WebView) findViewById(WFUniR.getViewID(context, "wvWXPay"));

        WebSettings settings = webView.getSettings();
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Raises the minimum font size 8 points above the WebView default.
        settings.setMinimumFontSize(settings.getMinimumFontSize() + 8);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
 
        webView.setVerticalScrollbarOverlay(true);
        webView.setWebViewClient(new MyWebViewClient());
        webView.loadUrl(this.url);
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            boolean takeOver = false;
            WFLogUtil.iT(TAG, "zfb_url == " + url);
            // Returning true tells the WebView not to load the URL itself.
            if (WFSDKParams.isTest()== 1) {

                // The "alipay" prefix already covers "alipays:"; all other URLs leave takeOver
                // false and load normally.
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    WFLogUtil.iT(TAG, "唤起支付宝app");
                    takeOver = true;
                    try {
                    	// The flag is set before leaving the app so that the resume on return
                    	// starts an order query. The dialog is then closed.
                    	AlipayH5SDK.isPaying = true;
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        dismiss();
                    } catch (Exception e) {
                        new AlertDialog.Builder(context)
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {// 添加安装按钮
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                        context.startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                    }
                                }).setNegativeButton("取消", null).show();
                    }
                }

            } else {
                // In this branch every URL is taken over, so a URL that does not start with http
                // is neither loaded nor handled.
                takeOver = true;
                WFLogUtil.iT(TAG, "SDKParams zfb_url == " + url);
                if (url.startsWith("http") || url.startsWith("https")) {
						final PayTask task = new PayTask(context);
	        			// The handler posts to the current thread's looper, so the flag turns on
	        			// only 800 ms later. A resume within that delay will not trigger a query.
	        			new Handler().postDelayed(new Runnable() {
	        				@Override
	        				public void run() {
	        					AlipayH5SDK.isPaying = true;

	        				}
	        			}, 800);

                        // Returns whether the payment library handled the URL. Its result callback
                        // receives a return URL when there is one.
                        boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
							@Override
							public void onPayResult(final H5PayResultModel result) {
								// 支付结果返回
								WFLogUtil.iT(TAG, "H5PayResultModel result " + result.toString());
								WFLogUtil.iT(TAG, "H5PayResultModel result " + result.getResultCode());
								WFLogUtil.iT(TAG, "H5PayResultModel result " + result.getReturnUrl());
								final String url = result.getReturnUrl();
								if (!TextUtils.isEmpty(url)) {
									// WebView calls must run on the UI thread, so loading the
									// return URL is posted there before the dialog closes.
									context.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											view.loadUrl(url);
											dismiss();
										}
									});
								} else {
									WFLogUtil.iT(TAG, "关闭支付宝H5");
									dismiss();
								}
							}
						});
                        WFLogUtil.iT(TAG, "isIntercepted:" + isIntercepted);
                        // URLs that the library declines are loaded in the WebView as ordinary
                        // pages.
                        if(!isIntercepted){
                            view.loadUrl(url);
                        }
                }
            }
            return takeOver;
        }
    }
}
