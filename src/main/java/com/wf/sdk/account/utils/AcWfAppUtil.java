package com.wf.sdk.account.utils;

import android.content.Context;

import com.wf.sdk.utils.WFDeviceUtil;

import java.util.regex.Pattern;

/**
 * Device id and the input format checks of the account dialogs.
 */
public class AcWfAppUtil {
    // 6-20 letters, digits or underscores (account_string_register_*_hint)
    private static final Pattern ACCOUNT_OR_PASSWORD = Pattern.compile("^[A-Za-z0-9_]{6,20}$");
    // 11-digit mainland mobile number
    private static final Pattern PHONE = Pattern.compile("^1[0-9]{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+$");

    /**
     * Never throws: "unknown" when the id cannot be read.
     */
    public static String getIMEI(Context context) {
        return WFDeviceUtil.getIMEI(context);
    }

    public static boolean checkPassword(String password) {
        // Account and password share one pattern, so editing it changes both checks. A null
        // argument throws, because matcher does not accept null.
        return ACCOUNT_OR_PASSWORD.matcher(password).matches();
    }

    public static boolean checkRegisterAccount(String account) {
        return ACCOUNT_OR_PASSWORD.matcher(account).matches();
    }

    public static boolean checkPhone(String phone) {
        // matches() tests the whole string, so "12345678901x" fails.
        return PHONE.matcher(phone).matches();
    }

    public static boolean checkEmail(String email) {
        return EMAIL.matcher(email).matches();
    }
}
