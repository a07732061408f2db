package com.wf.sdk.account.utils;

import android.content.Context;

/**
 * Looks resources up by name at runtime (0 when the name is missing).
 */
public class AcWfResourceUtils {

    public static int getLayoutId(Context context, String name) {
        return getIdByName(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdByName(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return getIdByName(context, name, "string");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdByName(context, name, "drawable");
    }

    private static int getIdByName(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
