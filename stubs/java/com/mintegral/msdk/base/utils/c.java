// Stand-in for the Mintegral SDK (com.mintegral.msdk.base.utils.c): a(pkg, ctx) gives the package
// that installed pkg ("" when unknown or not installed).
package com.mintegral.msdk.base.utils;

import android.content.Context;

public class c {

    public static String a(String pkg, Context context) {
        if (pkg == null) {
            return "";
        }
        try {
            String installer = context.getPackageManager().getInstallerPackageName(pkg);
            return installer == null ? "" : installer;
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
