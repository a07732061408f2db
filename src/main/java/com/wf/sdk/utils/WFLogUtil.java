package com.wf.sdk.utils;

import android.util.Log;

/**
 * Log helper of the SDK. The message may be any object; it is logged as its string form.
 */
public class WFLogUtil {

    public static void iT(String tag, Object msg) {
        // String.valueOf turns a null message into "null", which Log.i accepts.
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
