// Stand-in for the GDT user-action SDK (com.qq.gdt.action.GDTAction): records each call, with its
// arguments, in CALLS and logs it.
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GDTAction {
    /** Every call in order, e.g. "logAction PURCHASE {"value":600}". */
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

    private static void record(String call) {
        CALLS.add(call);
        Log.i("GDTAction", call);
    }

    public static void init(Context context, String userActionSetId, String appSecretKey) {
        record("init " + userActionSetId + " " + appSecretKey);
    }

    public static void logAction(String actionType) {
        record("logAction " + actionType);
    }

    public static void logAction(String actionType, JSONObject actionParam) {
        record("logAction " + actionType + " " + actionParam);
    }
}
