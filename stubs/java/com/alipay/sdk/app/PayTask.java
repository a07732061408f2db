// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask), a billing stand-in: it takes over
// Alipay cashier URLs (host alipay.com or a subdomain) and answers them unpaid, with no return URL;
// whether an order is paid is the order server's to say. Other URLs are declined (false), so the
// WebView loads them itself.
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {
    private static final String TAG = "PayTask";
    /** Alipay's result code of a pay that was not made. */
    private static final String RESULT_UNPAID = "4000";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Ignores showLoading and takes no payment, unlike the real SDK's cashier.
     */
    public boolean payInterceptorWithUrl(String url, boolean showLoading, final H5PayCallback callback) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (host == null || !(host.equals("alipay.com") || host.endsWith(".alipay.com"))) {
            Log.i(TAG, "not an Alipay cashier url, declined: " + url);
            return false;
        }
        Log.i(TAG, "intercepted " + url + " from " + activity + ", unpaid");
        // The real SDK reports from its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onPayResult(new H5PayResultModel(RESULT_UNPAID, ""));
            }
        }).start();
        return true;
    }
}
