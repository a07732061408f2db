// Stand-in for the Mintegral SDK (com.mintegral.msdk.base.utils.g): the debug log.
package com.mintegral.msdk.base.utils;

import android.util.Log;

public class g {

    public static void a(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
