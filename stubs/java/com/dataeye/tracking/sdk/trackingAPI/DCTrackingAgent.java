// Stand-in for the DataEye tracking SDK (com.dataeye.tracking.sdk.trackingAPI.DCTrackingAgent):
// records each call, with its arguments, in CALLS (also for DCTrackingPoint) and logs it.
package com.dataeye.tracking.sdk.trackingAPI;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DCTrackingAgent {
    /** Every DCTrackingAgent / DCTrackingPoint call in order, e.g. "login uid". */
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

    static void record(String call) {
        CALLS.add(call);
        Log.i("DCTracking", call);
    }

    public static void initWithAppIdAndChannelId(Context context, String appId, String channelId) {
        record("initWithAppIdAndChannelId " + appId + " " + channelId);
    }

    public static void resume(Context context) {
        record("resume");
    }

    public static void pause(Context context) {
        record("pause");
    }
}
