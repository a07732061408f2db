/*
 * Sends GDT conversion actions. The constructor stores today's date as the first-activation day
 * the first time it runs and registers a resume callback. init reads GDTAppSecretKey and logs
 * START_APP, and every later resume logs START_APP again. Registration logs REGISTER, and a
 * successful payment logs PURCHASE only on the first-activation day. Every report is skipped while
 * the secret key is empty, which includes resumes before init.
 */
package com.wf.sdk.event;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.gdt.action.GDTAction;
import com.wf.sdk.WFSDK;
import com.wf.sdk.adaimpl.WFActivityCallbackAdapter;
import com.wf.sdk.adaimpl.WFAppEventsAdapter;
import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.fileutil.WFSPUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class GDTEventWFSDK extends WFAppEventsAdapter {

    private static final String TAG = GDTEventWFSDK.class.getSimpleName();

    private Activity context;
    private String appSecretKey = null;


    private static final String GDTFirstActive = "GDTFirstActive";

    public GDTEventWFSDK(Activity context){
        this.context = context;
        // The day is written only once, so later launches keep the original day.
        if(TextUtils.isEmpty(WFSPUtil.getString(context, GDTFirstActive, null))){
            //初始化，判定是否是首次打开，是的话更新首次激活日期
            WFSPUtil.setString(context, GDTFirstActive,getTodayKey());
        }
        // activityCallbackAdapter is a field initializer, which runs before this constructor body,
        // so it is already non-null here.
        WFSDK.getInstance().setActivityCallback(activityCallbackAdapter);
    }

    private boolean checkTodayFirstActive(){
        return (getTodayKey().equals(WFSPUtil.getString(context, GDTFirstActive, null)));
    }

    /**
     * Eight-digit year-month-day string in the device's default time zone, so it only compares
     * equal within the same calendar day there.
     */
    private String getTodayKey(){
        Date now = new Date();
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
        return f.format(now);
    }

    private WFActivityCallbackAdapter activityCallbackAdapter = new WFActivityCallbackAdapter() {
        @Override
        public void onResume() {
            activeGame();
        }
    };

    @Override
    public void init() {
        appSecretKey = WFSDK.getInstance().getSDKParams().getString("GDTAppSecretKey");
        activeGame();
    }

    private void activeGame(){
        WFLogUtil.iT(TAG,"activeGame");
        if(!TextUtils.isEmpty(appSecretKey)){
            WFLogUtil.iT(TAG,"ActionType.START_APP");
            GDTAction.logAction("START_APP");
        }
    }
    @Override
    public void login(String accountId) {
        if(!TextUtils.isEmpty(appSecretKey)){
            WFLogUtil.iT(TAG,"gdtEvent登录");
        }
    }

    @Override
    public void register(String accountId) {
        if(!TextUtils.isEmpty(appSecretKey)){
            WFLogUtil.iT(TAG,"gdtEvent注册");
            //注册是返回统计事件
            GDTAction.logAction("REGISTER");
        }
    }

    @Override
    public void paySucess(WFPayParams data) {
        if(!TextUtils.isEmpty(appSecretKey)){
            //支付的是返回统计事件，仅在首次激活当天上报
            WFLogUtil.iT(TAG,"gdtEvent支付成功");
            // Installing and paying on the same day gets reported, while a payment on any later
            // day returns here; the reported value is the raw getCpPrice, with no scaling.
            if(!checkTodayFirstActive()){
                WFLogUtil.iT(TAG,"gdt不打拉");
                return;
            }
            try {
                JSONObject actionParam = new JSONObject();
                actionParam.put("value", data.getCpPrice());
                GDTAction.logAction("PURCHASE", actionParam);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


}
