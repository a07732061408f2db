/*
 * Static helpers shared by the SDK: click debouncing, string lookup with a fallback, orientation
 * checks, showing tip and update dialogs, copying JSON fields into a parameter map, loading JSON
 * configuration, URL checks, cents-to-yuan formatting and process queries. Only isDoubleClick
 * keeps state: one static timestamp of the last accepted click, so all callers share a single
 * debounce window. The two JSON loaders try META-INF first and fall back to the asset of the same
 * name. They return null when neither source yields text that parses.
 */
package com.wf.sdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import com.wf.sdk.itfaces.WFIDialogListener;
import com.wf.sdk.view.UpdateAppCheckDialog;
import com.wf.sdk.view.WFTipsDialog;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WFCommonUtil {

    /**
     * Time in ms of the last click accepted by isDoubleClick; it starts at 0, so the first call is
     * never a double click.
     */
    private static long lastClickTime;

    /**
     * 防止按钮快速2次点击
     */
    public static boolean isDoubleClick() {
        // A click within 1000 ms of the last accepted one returns true without moving the
        // timestamp, so the window runs from the accepted click: clicks at T, T+500 and T+1200
        // give false, true, false. A zero or negative gap counts as a new click.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 1000) { return true; }
        lastClickTime = time;
        return false;
    }

    public static String getString(Context context, String key, String defaultValue) {
        // A result of 0 from WFUniR means no string resource was found under that key, so
        // defaultValue is returned instead.
        int id = WFUniR.getStringId(context, key);
        return id != 0 ? context.getString(id) : defaultValue;
    }

    /**
     * 判斷當前Activity是否為horizontal
     */
    public static boolean isLandscape(Activity activity) {
        int orientation = activity.getResources().getConfiguration().orientation;
        // Any value other than landscape or portrait, such as undefined, is treated as landscape.
        orientation = orientation == Configuration.ORIENTATION_LANDSCAPE
                || orientation == Configuration.ORIENTATION_PORTRAIT ? orientation : Configuration.ORIENTATION_LANDSCAPE;
        return orientation == Configuration.ORIENTATION_LANDSCAPE;

    }

    /**
     * 顯示tips
     * @activity 當前Activity
     * @tips_msg 彈出提示的文字內容
     */
    public static void showTip(Context activity, String tips_msg, final WFIDialogListener wfIDialogListener) {
        // Delegates with isHiddenCancelBtn set to true, so this form always hides the cancel
        // button.
        showTip(activity, tips_msg, wfIDialogListener, true);
    }

    public static void showTip(Context activity, String tips_msg, final WFIDialogListener wfIDialogListener, boolean
            isHiddenCancelBtn) {
        WFTipsDialog tipdialog = new WFTipsDialog(activity);
        tipdialog.show();
        tipdialog.setDialogTips(tips_msg);
        // true sets the cancel button to GONE and false to VISIBLE; the listener is only attached
        // when one is given.
        tipdialog.setCancelBtVisiable(isHiddenCancelBtn ? View.GONE : View.VISIBLE);
        if (wfIDialogListener != null) {
            tipdialog.setListener(wfIDialogListener);
        }
    }

    /**
     * @activity 當前Activity
     * @downLoadType 下载类型
     * @apkUrl 新版本下载的地址
     */
    public static void UpdateAppCheckDialog(final Activity activity, final int downLoadType, final String apkUrl) {
        new UpdateAppCheckDialog(activity, downLoadType, apkUrl).show();
    }

    public static HashMap<String, String> parseJSON2Map(JSONObject paramJObj, HashMap<String, String> cpParams) {
        // Each key is copied as-is, with its value turned into a string by optString. The short
        // keys listed below are also stored under a second, longer name, so both entries end up in
        // the map. Existing entries in cpParams with the same key are overwritten, and the same
        // map instance is returned.
        Iterator<String> iterator = paramJObj.keys();
        String jsonKey = "";
        String jsonValue = "";
        while (iterator.hasNext()) {
            jsonKey = iterator.next();
            jsonValue = paramJObj.optString(jsonKey);
            cpParams.put(jsonKey, jsonValue);
            switch (jsonKey) {
                case "ab":
                    cpParams.put("orderId", jsonValue);
                    break;
                case "aa":
                    cpParams.put("mRate", jsonValue);
                    break;
                case "ad":
                    cpParams.put("payCode", jsonValue);
                    break;
                case "af":
                    cpParams.put("prepay_id", jsonValue);
                    break;
                case "ae":
                    cpParams.put("pay_url", jsonValue);
                    break;
                case "ag":
                    cpParams.put("prepay_url", jsonValue);
                    break;
            }
        }
        return cpParams;
    }

    /**
     * 读取Metainfo下的Json，如果没有就读取Asset下的同名Json
     */
    public static JSONObject getDefaultMetaInfoOrAssetsJsonObject(Context context, String JSONNAME) {
        JSONObject result = null;
        // Text from META-INF wins; the asset file is read only when that lookup returns null.
        String gamePersonal = WFSDKTools.get_META_INF_Configs(context, JSONNAME);
        if (null == gamePersonal) {
            WFLogUtil.iT("", "read Asset/" + JSONNAME);
            gamePersonal = WFSDKTools.getAssetConfigs(context, JSONNAME);
        }
        if (null != gamePersonal) {
            try {
                // Malformed text only prints a stack trace, and the method then returns null
                // instead of throwing.
                result = new JSONObject(gamePersonal);
                WFLogUtil.iT("", "return getGamePersonal data from Asset or metaInfo");
                return result;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        WFLogUtil.iT("", "return getGamePersonal null ,,,,");
        return result;
    }

    /**
     * 读取Metainfo下的Json数组，如果没有就读取Asset下的同名Json
     */
    public static JSONArray getDefaultMetaInfoOrAssetsJsonArray(Context context, String JSONNAME) {
        JSONArray result = null;
        // Uses the same lookup order as the object variant but parses a JSON array; a parse
        // failure also yields null.
        String jsonText = WFSDKTools.get_META_INF_Configs(context, JSONNAME);
        if (null == jsonText) {
            WFLogUtil.iT("", "read assets/" + JSONNAME);
            jsonText = WFSDKTools.getAssetConfigs(context, JSONNAME);
        }
        if (null != jsonText) {
            try {
                result = new JSONArray(jsonText);
                return result;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 判斷url格式是否合法
     */
    static boolean isValidURL(final String url) {
        // Null or empty input is rejected before parsing. Any other string is valid exactly when
        // java.net.URL accepts it, which requires a protocol it knows, such as http.
        if (url == null || url.length() == 0) {
            return false;
        }
        // Try creating a valid URL
        try {
            new URL(url);
            return true;
        } catch (MalformedURLException e) {
            return false;
        }
    }

    /**
     * 将用户的余额信息固定保留两位小数 先将传过来的分（int）转换成元 然后转换成String 保留两位小数
     */
    public static String intTo2Point(int price) {
        // The price is in cents: 1234 becomes 12.34 and formats as "12.34", while 5 gives "0.05"
        // because the #0 pattern keeps the leading zero.
        double priceFormat = price * 0.01;
        DecimalFormat df = new DecimalFormat("#0.00");
        return df.format(priceFormat);
    }

    /**
     * 检查App在前台还是后台 true表示appOnForeground
     */
    public static boolean isAppOnForeground(Context context) {
        boolean isAppOnForeground = false;
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context
                                                                                                                     .ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // A null process list is treated as being in the background.
        if (appProcesses == null) { return isAppOnForeground; }

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Only a process whose name equals the application package name and that reports
            // IMPORTANCE_FOREGROUND counts; secondary processes with other names are ignored.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager
                    .RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                isAppOnForeground = true;
                break;
            }
        }

        return isAppOnForeground;
    }

    /**
     * 获取应用进程名
     */
    public static String getProcessName(Context context) {
        String returnPackageName = null;
        try {
            // This process's pid is matched against the running process list. Null is returned if
            // the list is null or empty, if no entry matches, or if any exception is thrown.
            int mProcessId = android.os.Process.myPid();
            ActivityManager mActivityManager =
                    (ActivityManager) context.getSystemService(Context
                                                                        .ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcessList = mActivityManager
                    .getRunningAppProcesses();
            if (appProcessList == null || appProcessList.size() <= 0) {
                return returnPackageName;
            }

            for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
                if (appProcess.pid == mProcessId) {
                    returnPackageName = appProcess.processName;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnPackageName;
    }
}
