/*
 * Runnable that reports play-time data for the current user to the anti-addiction endpoint and
 * reschedules itself through the supplied Handler. Each run builds a request, posts it on a
 * background task, and in onPostExecute does one of four things: reschedules after the server's
 * seconds value, stops reporting through WFAntiAddictionUtil, shows a limit tip that logs the user
 * out, or asks for real-name verification. Failed requests are retried at once twice, then every
 * 60 seconds, and resendTime carries the count until a success resets it. isShowRemainTips limits
 * the remaining-time tip to one showing per login and is cleared on logout.
 */
package com.wf.sdk.utils.antiaddicti;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.wf.sdk.WFSDK;
import com.wf.sdk.itfaces.BindIdCardDialogCloseListener;
import com.wf.sdk.itfaces.WFIDialogListener;
import com.wf.sdk.obj.WFRoleDataRequestBean;
import com.wf.sdk.plug.WFUser;
import com.wf.sdk.utils.WFCommonUtil;
import com.wf.sdk.utils.WFDeviceUtil;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFUniR;
import com.wf.sdk.utils.fileutil.WFASPUtil;
import com.wf.sdk.utils.fileutil.WFSPUtil;
import com.wf.sdk.utils.netutil.WFChildThreadAsyncTask;
import com.wf.sdk.utils.netutil.WFHttpPostUtil;

import java.util.UUID;

import org.json.JSONObject;

public class WFAntiaddiUploadRunable implements Runnable {

    protected static final String TAG = WFAntiaddiUploadRunable.class.getSimpleName();
    /**
     * Generated once when the class loads and shared by all instances, so every report in that
     * process run carries the same session value.
     */
    public static String sessionId = UUID.randomUUID().toString().replace("-", "");
    WFChildThreadAsyncTask<Void, Void, JSONObject> childThreadAsyncTask;
    /**
     * Count of consecutive failures since the last accepted response; contiPost resets it to 0.
     */
    private int resendTime = 0;
    /**
     * Whether the server's remainTips text has already been shown; kickoutAccount clears it.
     */
    boolean isShowRemainTips = false;
    Handler	handler = null;
    Context mContext = null;

    /**
     * The handler schedules later runs, and the context is used for the request and the dialogs.
     * For result code 12 the context is cast to Activity, so it must be one.
     */
    public WFAntiaddiUploadRunable(Handler handler, Context context) {
        super();
        this.handler = handler;
        this.mContext = context;
    }

    @Override
    public void run() {
        submitGameData();
    }

    /**
     * 防沉迷提交游戏时间
     */
    public void submitGameData() {
        //防沉迷提交
        final String url = WFSDK.getInstance().getOLHost() + "/z/11a";
        // Parameters are rebuilt on every call, so time values and user data reflect the moment of
        // sending.
        final WFRoleDataRequestBean roleDataRequestBean = new WFRoleDataRequestBean();
        roleDataRequestBean.setUrl(url);

        roleDataRequestBean.addParam("a1", WFSDK.getInstance().getSefSDKAppID());//应用ID/游戏ID
        roleDataRequestBean.addParam("a2", WFSDK.getInstance().getSubSDKAppId());//子游戏ID
        roleDataRequestBean.addParam("a3", WFSDK.getInstance().getCurrChannel());//渠道ID
        roleDataRequestBean.addParam("a4", WFSDK.getInstance().getSubChannelID());//子渠道ID
        roleDataRequestBean.addParam("a5", WFDeviceUtil.getIMEI(WFSDK.getInstance().getContext()));//设备号
        roleDataRequestBean.addParam("a7", WFSPUtil.getString(WFSDK.getInstance().getContext(),
                                                                     "USER_ID_TO_ACCOUNT", "unknow"));//应用用户ID

        // Role and server IDs are sent only when extra data has been set; otherwise those
        // parameters are left out.
        if (WFUser.getInstance().getExtraData() != null) {
            roleDataRequestBean.addParam("a8", WFUser.getInstance().getExtraData().getRoleID());//角色编号

            roleDataRequestBean.addParam("a6", WFUser.getInstance().getExtraData().getServerID());//区服ID
        }
        roleDataRequestBean.addParam("a9", sessionId);//会话ID

        roleDataRequestBean.addParam("a10", WFASPUtil.getUserAuthStatus(WFSDK.getInstance().getContext()));//实名认证状态

        roleDataRequestBean.addParam("a11", System.currentTimeMillis());//当前时间

        // Elapsed milliseconds since WFUser.startTime.
        roleDataRequestBean.addParam("a12", System.currentTimeMillis() - WFUser.startTime);//已游戏时长
        roleDataRequestBean.addParam("vr", "1");//参数版本

        childThreadAsyncTask = new WFChildThreadAsyncTask<Void, Void, JSONObject>(WFSDK.getInstance().getContext()) {
            // Seconds until the next report, taken from data.seconds. It is held in the task so
            // the code-12 callback can still use it after the dialog closes.
            int time = 0;

            @Override
            protected JSONObject doInBackground(Void... params) {
                return WFHttpPostUtil.doHttpPostReturnJsonObject(mContext, roleDataRequestBean);
            }

            @Override
            protected void onPostExecute(JSONObject result) {
                // A null result, or one without resultCode, counts as a failure and goes to the
                // retry branch. A result that has a code but no data object changes nothing and
                // schedules nothing.
                if (result != null && result.optInt("resultCode", -1) != -1) {
                    String tipContent = null;
                    int resultCode = result.optInt("resultCode", -1);
                    JSONObject data = result.optJSONObject("data");
                    if (data != null) {
                        time = data.optInt("seconds", 0);
                        // These codes mean the report was accepted. contiPost reschedules after
                        // time seconds, or stops the task when seconds is 0 or missing.
                        if (resultCode == 1 || resultCode == 2 || resultCode == 3 || resultCode == 10 || resultCode ==
                                11
                                || resultCode == 20 || resultCode == 24) {
                            WFLogUtil.iT(TAG, "防沉迷数提交成功+" + result.toString());
                            contiPost(time);


                        } else if (resultCode == 12) {
                            // Code 12 requests real-name verification: finishing it resumes the
                            // reporting schedule, and cancelling it logs the user out.
                            tipContent = WFAntiaddiUploadRunable.this.mContext.getString(
                                    WFUniR.getStringId(
                                            WFAntiaddiUploadRunable.this.mContext,
                                            "string_anti_addiction_login_time_60"));
                            WFUser.getInstance().realNameAuthWithoutTipDialog((Activity) WFAntiaddiUploadRunable
                                                                                          .this
                                                                                          .mContext, 0, tipContent,
                                                                                 new
                                                                                         BindIdCardDialogCloseListener() {

                                                                                     @Override
                                                                                     public void onFinish() {
                                                                                         contiPost(time);
                                                                                     }

                                                                                     @Override
                                                                                     public void onCancel() {
                                                                                         kickoutAccount(
                                                                                                 WFAntiaddiUploadRunable
                                                                                                         .this
                                                                                                         .mContext);
                                                                                     }
                                                                                 });
                            // Cleared so the generic limit tip below is not shown on top of the
                            // verification dialog.
                            tipContent = null;
                        } else if (resultCode == 21) {
                            // Codes 21, 22 and 23 each pick a limit message; the dialog built
                            // below logs the user out from either button.
                            tipContent = WFAntiaddiUploadRunable.this.mContext.getString(
                                    WFUniR.getStringId
                                            (
                                            WFAntiaddiUploadRunable.this.mContext,
                                            "string_anti_addiction_login_time_22_8"));
                        } else if (resultCode == 22) {
                            tipContent = WFAntiaddiUploadRunable.this.mContext.getString(
                                    WFUniR.getStringId
                                            (
                                            WFAntiaddiUploadRunable.this.mContext,
                                            "string_anti_addiction_login_time_90_8"));
                        } else if (resultCode == 23) {
                            tipContent = WFAntiaddiUploadRunable.this.mContext.getString(
                                    WFUniR.getStringId
                                            (
                                            WFAntiaddiUploadRunable.this.mContext,
                                            "string_anti_addiction_login_time_180_8"));
                        }

                        String remainTips = data.optString("remainTips");
                        String remainSeconds = data.optString("remainSeconds");
                        WFLogUtil.iT(TAG, "remainTips:" + remainTips + "remainSeconds:" + remainSeconds);
                        // The first non-empty remainTips takes precedence: it replaces any limit
                        // message and is shown with no listener, so that response triggers no
                        // logout.
                        if (!isShowRemainTips && !TextUtils.isEmpty(remainTips)) {
                            // 首次提交的时候进行显示
                            tipContent = remainTips;
                            isShowRemainTips = true;
                            WFCommonUtil.showTip(
                                    WFAntiaddiUploadRunable
                                            .this.mContext,
                                    tipContent, null);
                        } else if (tipContent != null) { // 当超过限制的部分时，非 bindIdCard
                            // 方式的限制
                            WFCommonUtil.showTip(WFAntiaddiUploadRunable.this.mContext, tipContent,
                                                        new WFIDialogListener() {
                                                            @Override
                                                            public void clickConfirm() {
                                                                kickoutAccount(WFAntiaddiUploadRunable.this
                                                                                       .mContext);
                                                            }

                                                            @Override
                                                            public void clickCancel() {
                                                                kickoutAccount(WFAntiaddiUploadRunable.this
                                                                                       .mContext);
                                                            }
                                                        });
                        }

                    }

                } else {
                    // Failures 1 and 2 retry at once. From failure 3 on, each retry is posted
                    // 60000 ms later, since resendTime keeps growing until a success resets it.
                    WFLogUtil.iT(TAG, "防沉迷数提交失败 resendTime=" + resendTime);
                    resendTime++;
                    if (resendTime <= 2) {
                        submitGameData();
                    } else {
                        //超过重传次数后，延时一分钟在提交防沉迷
                        handler.postDelayed(WFAntiaddiUploadRunable.this, 60000);
                    }
                }

            }
        };
        childThreadAsyncTask.execute();

    }

    private void kickoutAccount(Context context) {
        // Sets the account switch flag, resets isShowRemainTips so the next login sees the
        // remaining-time tip again, then logs out through WFSDK.
        WFSPUtil.setBoolean(context, "is_switch", true);
        isShowRemainTips = false;
        WFSDK.getInstance().onLogout();
    }

    /**
     * Cancels the most recent request task, if one was started, and allows it to be interrupted.
     */
    public void cancleTask() {
        if (childThreadAsyncTask != null) {
            childThreadAsyncTask.cancel(true);
        }
    }

    /**
     * time is in seconds, so 300 posts this runnable again after 300000 ms. A non-positive time,
     * or a missing handler, stops anti-addiction reporting instead.
     */
    private void contiPost(int time) {
        resendTime = 0;
        if (time > 0 && handler != null) {
            handler.postDelayed(this, time * 1000);
        } else {
            WFAntiAddictionUtil.getInstance().stopTask();
        }

    }
}
