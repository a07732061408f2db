/*
 * Stateless static helpers that read device facts from an Android Context: the IMEI, the locale
 * and network connectivity. Each call asks the system again, and nothing is cached.
 */
package com.wf.sdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Device facts used in requests and events.
 */
public class WFDeviceUtil {

    private static final String TAG = WFDeviceUtil.class.getSimpleName();

    /**
     * The device IMEI, or the text "unknown" when the permission is missing or the system refuses it.
     */
    public static String getIMEI(Context context) {
        try {
            // Checking the grant first lets a missing permission fall through to "unknown" without
            // relying on the exception.
            if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // A missing telephony service or an empty id also ends in "unknown".
                String imei = tm == null ? null : tm.getDeviceId();
                if (!TextUtils.isEmpty(imei)) {
                    return imei;
                }
            }
        } catch (Exception e) {
            // Any exception from the system call, such as a refused read, is logged and swallowed,
            // and the method then returns "unknown".
            WFLogUtil.iT(TAG, "getIMEI failed: " + e);
        }
        return "unknown";
    }

    /**
     * Language and country of the current locale, e.g. "zh_CN".
     */
    public static String getlanCountry(Context context) {
        // Reads the configuration's primary locale. With no country set, the result ends in a bare
        // underscore, e.g. "en_".
        Locale locale = context.getResources().getConfiguration().locale;
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    public static boolean isNetWorkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // isConnected is false while a network is still connecting, so the method is true only for
        // an active network that is already connected.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
