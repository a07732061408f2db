/*
 * Static accessors over one private SharedPreferences file holding account data. Every setter
 * writes with apply, which updates the in-memory copy at once and writes to disk in the
 * background. A read right after a set therefore sees the new value. Getters fall back to defaults
 * when a key was never written: "" for the string fields, "0" for the two auth fields and 0 for
 * the account type.
 */
package com.wf.sdk.utils.fileutil;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The account preferences ("nsp"). Keys follow the constants of AcWfSPAccountUtil; the keys that
 * class has no constant for are named here.
 */
public class WFASPUtil {

    /**
     * Changing this name opens a fresh, empty file, and values stored under the old name are no
     * longer read.
     */
    static final String PREFERENCES_NAME = "nsp";

    /**
     * Package-private keys are visible to the rest of the fileutil package. The private ones are
     * reached only through this class's accessors.
     */
    static final String KEY_USER_NAME = "account_user_name";
    /**
     * Only written here: this class has no getter for the email.
     */
    static final String KEY_USER_EMAIL = "account_user_email";
    static final String KEY_USER_PASSWORD = "account_user_password";
    static final String KEY_USER_TOKEN = "account_user_token";
    static final String KEY_USER_AUTH_CONTROL = "user_auth_control";
    static final String KEY_USER_AUTH_STATUS = "user_auth_status";
    /**
     * Kept apart from the session token so the auto-login pair survives when the session key is
     * removed.
     */
    private static final String KEY_LOGIN_UID = "account_login_uid";
    private static final String KEY_LOGIN_TOKEN = "account_login_token";
    static final String KEY_USER_PHONE = "account_user_phone";
    private static final String KEY_ACCOUNT_TYPE = "account_type";
    /**
     * Stored as an int and only written here.
     */
    private static final String KEY_TERMS_VERSION = "terms_version";

    /**
     * Each call fetches the preferences by name. Android returns the same instance for a name
     * within one process, so all accessors share one in-memory copy.
     */
    static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String def) {
        return sp(context).getString(key, def);
    }

    /**
     * apply returns before the disk write finishes, so a process killed right afterwards can lose
     * the value.
     */
    public static void setString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static void setBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Removing a key that is absent changes nothing. Afterwards its getter returns the default
     * again.
     */
    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }

    public static String getUsername(Context context) {
        return getString(context, KEY_USER_NAME, "");
    }

    public static void setUsername(Context context, String value) {
        setString(context, KEY_USER_NAME, value);
    }

    public static String getPassword(Context context) {
        return getString(context, KEY_USER_PASSWORD, "");
    }

    public static void setPassword(Context context, String value) {
        setString(context, KEY_USER_PASSWORD, value);
    }

    /** Uid of the auto-login. */
    public static String getLoginUid(Context context) {
        return getString(context, KEY_LOGIN_UID, "");
    }

    public static void setLoginUid(Context context, String value) {
        setString(context, KEY_LOGIN_UID, value);
    }

    /** Token of the auto-login, apart from the session token of getToken. */
    public static String getLoginToken(Context context) {
        return getString(context, KEY_LOGIN_TOKEN, "");
    }

    public static void setLoginToken(Context context, String value) {
        setString(context, KEY_LOGIN_TOKEN, value);
    }

    /** Session token, under account_user_token, the key logout removes. */
    public static String getToken(Context context) {
        return getString(context, KEY_USER_TOKEN, "");
    }

    public static void setToken(Context context, String value) {
        setString(context, KEY_USER_TOKEN, value);
    }

    public static void setEmail(Context context, String value) {
        setString(context, KEY_USER_EMAIL, value);
    }

    public static String getPhone(Context context) {
        return getString(context, KEY_USER_PHONE, "");
    }

    public static void setPhone(Context context, String value) {
        setString(context, KEY_USER_PHONE, value);
    }

    /**
     * Read as an int. A key holding a value of another type makes getInt throw ClassCastException.
     */
    public static int getAccountType(Context context) {
        return sp(context).getInt(KEY_ACCOUNT_TYPE, 0);
    }

    public static void setAccountType(Context context, int value) {
        sp(context).edit().putInt(KEY_ACCOUNT_TYPE, value).apply();
    }

    public static String getUserAuthStatus(Context context) {
        // Returns the text "0" when never set, not a number, so callers compare strings.
        return getString(context, KEY_USER_AUTH_STATUS, "0");
    }

    public static void setUserAuthStatus(Context context, String value) {
        setString(context, KEY_USER_AUTH_STATUS, value);
    }

    public static String getUserAuthControl(Context context) {
        return getString(context, KEY_USER_AUTH_CONTROL, "0");
    }

    public static void setUserAuthControl(Context context, String value) {
        setString(context, KEY_USER_AUTH_CONTROL, value);
    }

    /**
     * Stored as an int, unlike the auth fields, which are strings.
     */
    public static void setTermsVersion(Context context, int version) {
        sp(context).edit().putInt(KEY_TERMS_VERSION, version).apply();
    }
}
