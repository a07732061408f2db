// Stand-in for the DataEye tracking SDK (com.dataeye.tracking.sdk.trackingAPI.DCTrackingPoint):
// records each point in DCTrackingAgent.CALLS.
package com.dataeye.tracking.sdk.trackingAPI;

import java.util.Map;

/**
 * Unlike the DataEye SDK, which reports these points, this stub sends nothing and only records
 * them.
 */
public class DCTrackingPoint {

    public static void login(String accountId) {
        DCTrackingAgent.record("login " + accountId);
    }

    public static void createAccount(String accountId) {
        DCTrackingAgent.record("createAccount " + accountId);
    }

    public static void paymentSuccess(String accountId, String orderId, double amount, String currencyType,
                                      String paymentType) {
        DCTrackingAgent.record("paymentSuccess " + accountId + " " + orderId + " " + amount + " "
                + currencyType + " " + paymentType);
    }

    public static void setEffectPoint(String pointId, Map<String, String> extra) {
        DCTrackingAgent.record("setEffectPoint " + pointId + " " + extra);
    }
}
