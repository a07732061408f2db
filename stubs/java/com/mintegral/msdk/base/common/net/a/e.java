// Stand-in for the Mintegral SDK (com.mintegral.msdk.base.common.net.a.e): d(l) adds the common
// device parameters (platform, OS version, model, brand, API level, time) to a parameter set.
package com.mintegral.msdk.base.common.net.a;

import android.os.Build;

import com.mintegral.msdk.base.common.net.l;

public class e {

    public static void d(l params) {
        params.a("platform", "1");
        params.a("os_version", Build.VERSION.RELEASE);
        params.a("api_level", String.valueOf(Build.VERSION.SDK_INT));
        params.a("model", Build.MODEL);
        params.a("brand", Build.BRAND);
        params.a("ts", String.valueOf(System.currentTimeMillis()));
    }
}
