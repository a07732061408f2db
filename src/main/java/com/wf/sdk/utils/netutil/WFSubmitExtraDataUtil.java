/*
 * Each call records one event and then tries to flush the whole backlog. The event is built on the
 * caller's thread from the SDK ids, package and device info, the current role and game state, and
 * is stored through WFEventTool.setOlEvent. A send task is then queued on the single sender
 * thread. That task reads stored rows in batches, adds each row's session fields, posts the batch
 * as one "data" form field and deletes it once accepted.
 */
package com.wf.sdk.utils.netutil;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;

import com.wf.sdk.WFSDK;
import com.wf.sdk.dbevent.WFEventDaoDbImpl;
import com.wf.sdk.dbevent.WFEventTool;
import com.wf.sdk.obj.WFEventBean;
import com.wf.sdk.obj.WFRequestBean;
import com.wf.sdk.obj.WFUserRoleInfo;
import com.wf.sdk.plug.WFUser;
import com.wf.sdk.utils.WFDeviceUtil;
import com.wf.sdk.utils.WFGameState;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.fileutil.WFSPUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds an event with the field codes of WFEventTool, stores it in the event database and sends the
 * stored events to {OLHost}/z/event. Sent events are deleted on a {"c":0} reply; on any failure they
 * stay stored for the next send.
 */
public class WFSubmitExtraDataUtil {

    private static final String TAG = WFSubmitExtraDataUtil.class.getSimpleName();
    /**
     * No post carries more than 50 rows. A backlog of 120 goes out as 50, 50 and 20 in one task
     * run, each only after the one before was accepted; a final empty query then ends the task.
     */
    private static final int BATCH_SIZE = 50;
    /** One sender thread, so the same stored events are never sent twice at once. */
    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor();

    public static void submitOrSaveData(int type) {
        // With no pay, error or extra values given, those fields are left out of the event.
        submitOrSaveData(null, type, null, null, null, null, null);
    }

    public static void submitOrSaveData(Context context, int type, String paySdk, String errCode, String errMsg,
                                        String payCode) {
        submitOrSaveData(context, type, paySdk, errCode, errMsg, payCode, null);
    }

    public static void submitOrSaveData(Context context, int type, String paySdk, String errCode, String errMsg,
                                        String payCode, HashMap<String, String> extra) {
        // Both building and sending use WFSDK's application context, whatever context is passed.
        Context appContext = WFSDK.getInstance().getApplication();
        try {
            JSONObject event = buildEvent(appContext, type, paySdk, errCode, errMsg, payCode, extra);
            WFLogUtil.iT(TAG, "event " + event);
            WFEventTool.setOlEvent(event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This is queued even when building failed, so older stored events get another try on
        // every call.
        sendStoredEvents(appContext);
    }

    private static JSONObject buildEvent(Context context, int type, String paySdk, String errCode, String errMsg,
                                         String payCode, HashMap<String, String> extra) throws JSONException {
        WFSDK sdk = WFSDK.getInstance();
        JSONObject event = new JSONObject();
        event.put(WFEventTool.TYPE, type);
        // String.valueOf sends each id as a JSON string even when it is numeric: an id of 1001
        // goes out as "1001". The type field stays a number.
        event.put(WFEventTool.EVENT_WF_SDK_APP_ID, String.valueOf(sdk.getSefSDKAppID()));
        event.put(WFEventTool.EVENT_WF_SDK_SUB_APP_ID, String.valueOf(sdk.getSubSDKAppId()));
        event.put(WFEventTool.EVENT_WF_CHANNEL_ID, String.valueOf(sdk.getCurrChannel()));
        event.put(WFEventTool.EVENT_WF_SUB_CHANNEL_ID, String.valueOf(sdk.getSubChannelID()));
        try {
            // If the package lookup fails, both version fields are left out and the event is still
            // built.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            event.put(WFEventTool.EVENT_WF_VERSION_NAME, info.versionName);
            event.put(WFEventTool.EVENT_WF_VERSION_CODE, info.versionCode);
        } catch (Exception e) {
            WFLogUtil.iT(TAG, "no package info: " + e);
        }
        event.put(WFEventTool.EVENT_WF_PHONE_MODEL, Build.MODEL);
        event.put(WFEventTool.EVENT_WF_OS_VERSION, Build.VERSION.RELEASE);
        event.put(WFEventTool.EVENT_WF_LANG, WFDeviceUtil.getlanCountry(context));
        event.put(WFEventTool.EVENT_WF_IMEI, WFDeviceUtil.getIMEI(context));
        event.put(WFEventTool.EVENT_WF_ANDROID_ID,
                Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));

        // Before a role is known the event carries none of the role fields.
        WFUserRoleInfo role = WFUser.getInstance().getExtraData();
        if (role != null) {
            event.put(WFEventTool.EVENT_WF_CP_ROLEID, role.getRoleID());
            event.put(WFEventTool.EVENT_WF_CP_SERVERID, role.getServerID());
            event.put(WFEventTool.EVENT_WF_CP_ROLE_LEVEL, role.getRoleLevel());
            event.put(WFEventTool.EVENT_WF_CP_ROLE_NAME, role.getRoleName());
            event.put(WFEventTool.EVENT_WF_CP_SERVER_NAME, role.getServerName());
        }
        // With a null default, a missing user id leaves the field out instead of sending "".
        event.put(WFEventTool.EVENT_WF_USER_ID, WFSPUtil.getString(context, "USER_ID_TO_ACCOUNT", null));

        // A null value leaves the field out.
        event.put(WFEventTool.EVENT_WF_PAY_SDK, paySdk);
        event.put(WFEventTool.EVENT_WF_ERR_CODE, errCode);
        event.put(WFEventTool.EVENT_WF_ERR_MSG, errMsg);
        event.put(WFEventTool.EVENT_WF_PAY_CODE, payCode);
        event.put(WFEventTool.EVENT_WF_SDK_VERSION_ACCOUNT, WFGameState.sdkVersionAccount);
        event.put(WFEventTool.EVENT_WF_SDK_VERSION_PAY, WFGameState.sdkVersionPay);
        event.put(WFEventTool.EVENT_WF_LAST_STATE, WFGameState.gameLastState);
        // The extra entries are put last, so a key equal to one of the field codes above replaces
        // that field, and a null value removes it.
        if (extra != null) {
            for (Map.Entry<String, String> entry : extra.entrySet()) {
                event.put(entry.getKey(), entry.getValue());
            }
        }
        return event;
    }

    /**
     * Sends the stored events in batches on the sender thread, each with its session id (a1), index
     * (a2) and time (a9) from the database row. Stops at the first batch that is not accepted.
     */
    private static void sendStoredEvents(final Context context) {
        SENDER.execute(new Runnable() {
            @Override
            public void run() {
                WFEventDaoDbImpl dao = WFEventDaoDbImpl.getInstance(context);
                while (true) {
                    List<WFEventBean> events = dao.queryEvents(BATCH_SIZE);
                    if (events.isEmpty()) {
                        return;
                    }
                    JSONArray data = new JSONArray();
                    for (WFEventBean bean : events) {
                        try {
                            // A row whose stored text is not valid JSON is left out of the post.
                            // It is still in events, so it is deleted along with the batch if the
                            // batch is accepted.
                            JSONObject item = new JSONObject(bean.event_data);
                            // The session id, index and time come from the row's columns and
                            // replace any field of the same name in the stored JSON.
                            item.put(WFEventTool.EVENT_WF_SID, bean.sid);
                            item.put(WFEventTool.EVENT_WF_SID_INDEX, bean.sid_index);
                            item.put(WFEventTool.EVENT_WF_OCCUR_TIME, bean.occur_time);
                            data.put(item);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    WFRequestBean requestBean = new WFRequestBean();
                    requestBean.setUrl(WFSDK.getInstance().getOLHost() + "/z/event");
                    requestBean.addParam("data", data.toString());
                    JSONObject result = WFHttpPostUtil.doHttpPostReturnJsonObject(context, requestBean);
                    // Only "c" equal to 0 counts as accepted. A missing "c" reads as -1, so a
                    // reply of {"msg":"ok"} keeps the rows, and returning ends this task until a
                    // later call queues another.
                    if (result == null || result.optInt("c", -1) != 0) {
                        WFLogUtil.iT(TAG, "events kept for the next send: " + result);
                        return;
                    }
                    // Deleting exactly the rows just sent, before the next query, moves the loop
                    // on to the next batch. Without this step the same first batch would be posted
                    // again and again.
                    dao.deleteEvents(events);
                }
            }
        });
    }
}
