// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask), a billing stand-in: it takes over
// Alipay cashier URLs (host alipay.com or a subdomain) and answers them unpaid; only a test's own
// call to setPaidForTest(true) makes it answer paid. Other URLs are declined (false), so the
// WebView loads them itself.
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {
    private static final String TAG = "PayTask";
    /** Alipay's result codes: paid, and not paid. */
    public static final String RESULT_PAID = "9000";
    public static final String RESULT_UNPAID = "4000";

    private static volatile boolean paidForTest = false;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Test-only switch: makes later intercepted pays answer paid (true) or unpaid (false). */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public boolean payInterceptorWithUrl(String url, boolean showLoading, final H5PayCallback callback) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (host == null || !(host.equals("alipay.com") || host.endsWith(".alipay.com"))) {
            Log.i(TAG, "not an Alipay cashier url, declined: " + url);
            return false;
        }
        final boolean paid = paidForTest;
        String returnUrl = uri.getQueryParameter("return_url");
        final String backUrl = paid && returnUrl != null ? returnUrl : "";
        Log.i(TAG, "intercepted " + url + " from " + activity + ", paid=" + paid);
        // The real SDK reports from its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onPayResult(new H5PayResultModel(paid ? RESULT_PAID : RESULT_UNPAID, backUrl));
            }
        }).start();
        return true;
    }
}
