// Stand-in for the TouTiao AppLog SDK (com.bytedance.applog.GameReportHelper): records each event
// in AppLog.CALLS.
package com.bytedance.applog;

/**
 * The SDK reports these events; this stub only records them.
 */
public class GameReportHelper {

    public static void onEventRegister(String method, boolean isSuccess) {
        AppLog.record("onEventRegister " + method + " " + isSuccess);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean isSuccess, int amount) {
        AppLog.record("onEventPurchase " + type + " " + name + " " + id + " " + num + " " + channel
                + " " + currency + " " + isSuccess + " " + amount);
    }
}
