/*
 * Reports SDK events to the DataEye tracking SDK. init reads the DataEyeAppKey parameter and, only
 * when it is non-empty, initialises the agent with the current channel and registers resume/pause
 * hooks. Every other method checks the same key and does nothing while it is empty, so calls made
 * before init are dropped. Payments are reported as CNY amounts keyed by the stored user id, and
 * role updates become level effect points.
 */
package com.wf.sdk.event;

import android.app.Activity;
import android.text.TextUtils;

import com.dataeye.tracking.sdk.trackingAPI.DCTrackingAgent;
import com.dataeye.tracking.sdk.trackingAPI.DCTrackingPoint;
import com.wf.sdk.WFSDK;
import com.wf.sdk.adaimpl.WFActivityCallbackAdapter;
import com.wf.sdk.adaimpl.WFAppEventsAdapter;
import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.obj.WFUserRoleInfo;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.fileutil.WFSPUtil;

public class DataEyeEventWFSDK extends WFAppEventsAdapter {

    private static final String TAG = DataEyeEventWFSDK.class.getSimpleName();

    private Activity context;

    /**
     * Stays empty until init reads the parameter, and serves as the on/off switch for every
     * reporting method.
     */
    private String dataEyeAppKey = "";

    public DataEyeEventWFSDK(Activity context){
        this.context = context;
    }

    private void setActivityCallBack(){
        WFSDK.getInstance().setActivityCallback(new WFActivityCallbackAdapter() {

            @Override
            public void onResume() {
                WFLogUtil.iT(TAG, "onResume");
                DCTrackingAgent.resume(context);
            }

            @Override
            public void onPause() {
                WFLogUtil.iT(TAG, "onPause");
                DCTrackingAgent.pause(context);
            }

        });
    }

    @Override
    public void init() {
        dataEyeAppKey = WFSDK.getInstance().getSDKParams().getString("DataEyeAppKey");
        WFLogUtil.iT(TAG,"DE 初始化,key="+dataEyeAppKey);
        if(!TextUtils.isEmpty(dataEyeAppKey)){
            DCTrackingAgent.initWithAppIdAndChannelId(context, dataEyeAppKey, WFSDK.getInstance().getCurrChannel()+"");
            setActivityCallBack();
        }
    }

    @Override
    public void login(String accountId) {
        if(!TextUtils.isEmpty(dataEyeAppKey)){
            WFLogUtil.iT(TAG,"DE登录");
            DCTrackingPoint.login(accountId);
        }
    }

    @Override
    public void register(String accountId) {
        if(!TextUtils.isEmpty(dataEyeAppKey)){
            WFLogUtil.iT(TAG,"DE 注册");
            DCTrackingPoint.createAccount(accountId);
        }
    }

    @Override
    public void paySucess(WFPayParams data) {
        if(!TextUtils.isEmpty(dataEyeAppKey)){
            // Treats the price as hundredths of a yuan: a getCpPrice of 648 gives 6.48.
            double currencyAmount = data.getCpPrice()*0.01;
            WFLogUtil.iT(TAG,"DE 支付成功 currencyAmount="+currencyAmount+"  getOrderID="+data.getWfOrderID());
            // Falls back to "unknown" when no user id is stored. The uid also prefixes the order
            // id, so a stored id "u1" with order "A9" reports transaction "u1A9".
            String uid = WFSPUtil.getString(context, "USER_ID", "unknown");
            // Fallback payment type used when the pay params name no pay SDK.
            String paymentType = data.getPaySdk()!=null ? data.getPaySdk() : "141";
            DCTrackingPoint.paymentSuccess(uid, uid + data.getWfOrderID(), currencyAmount, "CNY", paymentType);
        }
    }

    @Override
    public void setEvent(WFUserRoleInfo userExtraData) {
        if(!TextUtils.isEmpty(dataEyeAppKey)){
            int callType = userExtraData.getCallType();
            // callType 1: role level changed
            if (callType == 1) {
                WFLogUtil.iT(TAG,"dataeye事件 :callType=" + callType + "level=" + userExtraData.getRoleLevel());
                // A role level of 12 becomes effect point "level_12"; no other call type is
                // reported.
                DCTrackingPoint.setEffectPoint("level_" + userExtraData.getRoleLevel(), null);
            }
        }
    }
}
