package com.wf.sdk.account.utils;

import android.content.Context;

import com.wf.sdk.utils.WFUniR;

/**
 * Looks resources up by name at runtime (0 when the name is missing), through WFUniR.
 */
public class AcWfResourceUtils {

    public static int getLayoutId(Context context, String name) {
        return WFUniR.getLayoutId(context, name);
    }

    public static int getId(Context context, String name) {
        // The name goes to getViewID. A missing name gives 0, so callers must check for 0 before
        // using the id.
        return WFUniR.getViewID(context, name);
    }

    public static int getStringId(Context context, String name) {
        return WFUniR.getStringId(context, name);
    }

    public static int getDrawableId(Context context, String name) {
        return WFUniR.getDrawableId(context, name);
    }
}
