/*
 * Deprecated read helpers over the private SharedPreferences file named by PREFERENCES_NAME. The
 * username, email, token and password getters default to an empty string, and auth control
 * defaults to "0". getUserAuthStatus alone reads through WFSPUtil rather than this file. Name and
 * password use the "ckaccount_"-prefixed keys, while email and token use the "account_" keys.
 */
package com.wf.sdk.account.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.wf.sdk.utils.fileutil.WFSPUtil;

@Deprecated
public class AcWfSPAccountUtil {
    public static final String WFAccount_User_Name_Key = "account_user_name";
    public static final String WFAccount_User_Email_Key = "account_user_email";
    public static final String WFAccount_User_Password_Key = "account_user_password";
    public static final String WFAccount_User_Token_Key = "account_user_token";
    public static final String WFAccount_User_List_Key = "account_user_list";

    public static final String WFAccount_User_USER_ID = "USER_ID";

    public static final String WFAccount_user_auth_control = "user_auth_control";//账号实名认证控制
    public static final String WFAccount_user_auth_status = "user_auth_status";//账号实名认证状态

    public static final String Account_User_Name_Key ="ckaccount_user_name" ;
    public static final String Account_User_List_Key = "ckaccount_user_list";
    public static final String Account_User_Password_Key = "ckaccount_user_password";

    public static final String WFAccount_IS_SWITCH = "is_switch";

    /**
     * sp分开存储
     */
    private static final String PREFERENCES_NAME = "sp_ckaccount";

    public static final String BASEKEY = "c";

    private static SharedPreferences.Editor mEditor = null;

    public static String  getString(Context context, String key ,String def){
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, def);
    }

    public static boolean remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // commit() writes synchronously, and its boolean success result is what remove returns.
        return sp.edit().remove(key).commit();
    }

    /**
     * Reads Account_User_Name_Key ("ckaccount_user_name"), not WFAccount_User_Name_Key, so a value
     * saved under the other key is not found here.
     */
    public static String getUsername(Context context) {return getString(context,Account_User_Name_Key,"");}

    public static String getEmail(Context context) {return getString(context,WFAccount_User_Email_Key,"");}

    public static String getToken(Context context) {return getString(context,WFAccount_User_Token_Key,"");}

    public static String getPassword(Context context) {return getString(context,Account_User_Password_Key,"");}

    @Deprecated
    public static String getUserAuthControl(Context context) {return getString(context,AcWfSPAccountUtil.WFAccount_user_auth_control,"0");}

    @Deprecated
    public static String getUserAuthStatus(Context context) {
        // Reads through WFSPUtil instead of this class's preferences file, so the value comes from
        // whatever store WFSPUtil uses.
        return WFSPUtil.getString(context, AcWfSPAccountUtil.WFAccount_user_auth_status, "0");
    }

    @Deprecated
    public static boolean getBoolean(Context context, String key, Boolean def){
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // The Boolean def is auto-unboxed, so passing null throws a NullPointerException.
        return sp.getBoolean(key, def);
    }

}
