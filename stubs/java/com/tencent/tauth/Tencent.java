// Stand-in for the QQ Open SDK (com.tencent.tauth.Tencent): shares by starting the QQ app
// (package com.tencent.mobileqq) with the caller's Bundle as extras, and routes its result back.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class Tencent {
    private static final String TAG = "Tencent";
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    /** Request codes of a QQ share and of a Qzone share, as the callers' onActivityResult expects. */
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;
    /** Error code given when no installed app takes the share. */
    public static final int ERROR_QQ_NOT_INSTALLED = -6;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        startQQ(activity, params, listener, REQUEST_QQ_SHARE);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        startQQ(activity, params, listener, REQUEST_QZONE_SHARE);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        startQQ(activity, params, listener, REQUEST_QZONE_SHARE);
    }

    private void startQQ(Activity activity, Bundle params, IUiListener listener, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(QQ_PACKAGE);
        intent.putExtras(params);
        intent.putExtra("appid", appId);
        Log.i(TAG, "share to QQ, requestCode=" + requestCode + ", params=" + params);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ is not installed", QQ_PACKAGE));
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Hands the QQ app's result to the listener: OK completes (with the returned extras), canceled
     * cancels, anything else is an error. Returns false for request codes that are not QQ shares.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            // Completes with the returned extras Bundle, where the real SDK passes the parsed JSON
            // response.
            listener.onComplete(data == null ? null : data.getExtras());
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else {
            listener.onError(new UiError(resultCode, "QQ share failed", null));
        }
        return true;
    }
}
