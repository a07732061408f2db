package com.wf.sdk.utils;

import android.content.Context;

import com.wf.sdk.WFSDK;

/**
 * Looks up resource ids by name in the host app's package. An unknown name gives 0.
 * The one-argument overloads use the Application held by WFSDK.
 */
public class WFUniR {

    private static int getId(Context context, String name, String type) {
        // Searches only the host app's package, so SDK resources must be merged into it. A name
        // not found gives 0.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getViewID(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return getId(context, name, "string");
    }

    public static int getStyleId(Context context, String name) {
        return getId(context, name, "style");
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    /**
     * These need WFSDK's Application to be set.
     */
    public static int getStringId(String name) {
        return getStringId(WFSDK.getInstance().getApplication(), name);
    }

    public static int getDrawableId(String name) {
        return getDrawableId(WFSDK.getInstance().getApplication(), name);
    }
}
