// Stand-in for the TouTiao AppLog SDK (com.bytedance.applog.AppLog): records each call, with its
// arguments, in CALLS (also for GameReportHelper) and logs it.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppLog {
    /** Every AppLog / GameReportHelper call in order, e.g. "init appId=1 channel=2 ...". */
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

    static void record(String call) {
        CALLS.add(call);
        Log.i("AppLog", call);
    }

    public static void setEnableLog(boolean enable) {
        record("setEnableLog " + enable);
    }

    public static void init(Context context, InitConfig config) {
        record("init " + config);
    }
}
