// Stand-in for the TopOn SDK (com.anythink.core.api.ATSDK): keeps the app id, key and channel the
// ad code initialises it with; ads load only after init.
package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

public class ATSDK {
    private static final String TAG = "ATSDK";
    public static String appId;
    public static String appKey;
    public static String channel;
    public static boolean networkLogDebug;

    public static void init(Context context, String appId, String appKey) {
        ATSDK.appId = appId;
        ATSDK.appKey = appKey;
        Log.i(TAG, "init appId=" + appId);
    }

    public static void setChannel(String channel) {
        ATSDK.channel = channel;
    }

    public static void setNetworkLogDebug(boolean debug) {
        networkLogDebug = debug;
    }

    public static boolean isInited() {
        return appId != null && appId.length() > 0;
    }
}
