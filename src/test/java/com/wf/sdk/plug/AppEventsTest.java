/*
 * Checks that the SDK's event calls fan out to DCTrackingAgent, GDTAction and AppLog, each of
 * which records its calls as strings in a static CALLS list. restartWithoutRecords tears the game
 * down, clears all three lists and relaunches, so the calls made during init can be compared
 * exactly. assertCalls then compares a whole list in order and clears it. The second test replaces
 * the plugin table through WFPluginFactory to check which trackers still receive events.
 */
package com.wf.sdk.plug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.applog.AppLog;
import com.dataeye.tracking.sdk.trackingAPI.DCTrackingAgent;
import com.qq.gdt.action.GDTAction;
import com.wf.sdk.SdkTestBase;
import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.obj.WFUserRoleInfo;
import com.wf.sdk.utils.WFPluginFactory;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

public class AppEventsTest extends SdkTestBase {

    /** Starts the game again with empty call records, so init's calls are seen. */
    private void restartWithoutRecords() {
        game.pause().stop().destroy();
        AppLog.CALLS.clear();
        DCTrackingAgent.CALLS.clear();
        GDTAction.CALLS.clear();
        launch();
    }

    private static void assertCalls(List<String> calls, String... expected) {
        // Joining with newlines compares count and order exactly and prints one call per line on
        // failure.
        assertEquals(String.join("\n", expected), String.join("\n", calls));
        calls.clear();
    }

    private static void sendEveryEvent() {
        WFAppEvents.getInstance().login("u1");
        WFAppEvents.getInstance().register("u1");
        WFPayParams pay = new WFPayParams();
        // 648 shows the unit in use: DataEye expects 6.48 CNY, GDT the raw 648, and AppLog 6.
        pay.setCpPrice(648);
        pay.setCpProductName("gem");
        pay.setWfProductId("p1");
        pay.setWfOrderID("o1");
        WFAppEvents.getInstance().payStart(pay);
        WFAppEvents.getInstance().paySucess(pay);
        // No expected list has an entry for payStart or for this payFail(null), so neither is
        // reported, and the null must not throw.
        WFAppEvents.getInstance().payFail(null);
        WFUserRoleInfo role = new WFUserRoleInfo();
        role.setCallType(1);
        role.setRoleLevel("30");
        WFUser.getInstance().submitExtraData(role);
        WFAppEvents.getInstance().setEvent("custom");
        // setEvent and toOLStore likewise leave no record in any of the three lists.
        WFAppEvents.getInstance().toOLStore();
    }

    @Test
    public void everyEventReachesDataEyeGdtAndTouTiao() {
        // GDT's action set is set up at the Application stage, before the game starts.
        assertTrue(GDTAction.CALLS.contains("init 1000001 gdt-app-secret"));
        restartWithoutRecords();
        assertCalls(DCTrackingAgent.CALLS, "initWithAppIdAndChannelId dataeye-app-key 100", "resume");
        assertCalls(GDTAction.CALLS, "logAction START_APP", "logAction START_APP");
        assertCalls(AppLog.CALLS, "setEnableLog false",
                "init appId=100001 channel=wf appName=wfgame uriConfig=0 enablePlay=true");

        sendEveryEvent();
        assertCalls(DCTrackingAgent.CALLS, "login u1", "createAccount u1",
                "paymentSuccess unknown unknowno1 6.48 CNY 141", "setEffectPoint level_30 null");
        // GDT records register and purchase but nothing for login.
        assertCalls(GDTAction.CALLS, "logAction REGISTER", "logAction PURCHASE {\"value\":648}");
        assertCalls(AppLog.CALLS, "onEventRegister mobile true", "onEventPurchase gif gem p1 1 wechat ¥ true 6");
    }

    // The fan-out skips the types it cannot load
    @Test
    public void typesThatAreNotConfiguredOrNotCreatableAreSkipped() throws Exception {
        // Key 20 names only the DataEye tracker and key 22 a class that cannot be loaded, so only
        // DataEye should hear the events.
        JSONObject plugins = new JSONObject().put("1", "com.wf.sdk.AccountWfUser").put("4", "com.wf.sdk.event.AppEventsAllWFSDK")
                .put("20", "com.wf.sdk.event.DataEyeEventWFSDK").put("22", "com.wf.sdk.event.NoSuchEventSDK");
        WFPluginFactory.getInstance().setPlugins(plugins);
        restartWithoutRecords();
        sendEveryEvent();
        assertTrue(DCTrackingAgent.CALLS.toString(), DCTrackingAgent.CALLS.contains("login u1"));
        assertTrue(GDTAction.CALLS.isEmpty());
        assertTrue(AppLog.CALLS.isEmpty());

        // Without a statistics plugin nothing is reported and nothing fails.
        WFPluginFactory.getInstance().setPlugins(new JSONObject().put("1", "com.wf.sdk.AccountWfUser"));
        restartWithoutRecords();
        sendEveryEvent();
        assertTrue(DCTrackingAgent.CALLS.isEmpty());
    }
}
