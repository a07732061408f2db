/*
 * Payment SDK singleton for the H5 Alipay channel of type 137. initSDK stores the activity and
 * test flag, reports init and registers an activity callback. Each pay variant stores the callback
 * and params, builds a request bean and runs GetOrderHttpAsyncTask. parseOrderInfo reads the page
 * URL and order id, sets isPaying and opens XianZaiPayDialog, whose order query later calls
 * callBackSuccess or callBackFailed. mParams, mContext and thirdPayCallback are shared fields, so
 * initSDK must come before pay, and a second pay before the first ends replaces them.
 */
package com.wf.sdk;

import android.app.Activity;
import android.app.ProgressDialog;

import com.wf.sdk.adaimpl.WFActivityCallbackAdapter;
import com.wf.sdk.adaimpl.WFSDKAdapter;
import com.wf.sdk.itfaces.WFThirdPay;
import com.wf.sdk.obj.WFInitResult;
import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.obj.WFRequestBean;
import com.wf.sdk.obj.WFSDKParams;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.netutil.WFRequestParamUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class XianZaiAlipaySDK extends WFSDKAdapter {
    private static XianZaiAlipaySDK instance;
    private Activity mContext;

    private int IsTest;

    public static final int PAYTYPE_XianZai_Alipay_H5 = 137;

    public static final String PaySDKName = String.valueOf(PAYTYPE_XianZai_Alipay_H5);

    public static boolean isPaying = false;

    private static final String TAG = XianZaiAlipaySDK.class.getSimpleName();

    private String requestVersion = "120";

    /**
     * Created on first call and reused after, so mContext, mParams and the callback carry over
     * between payments.
     */
    public static XianZaiAlipaySDK getInstance() {
        if (instance == null) {
            instance = new XianZaiAlipaySDK();
        }
        return instance;
    }

    private XianZaiPayDialog dialog;
    private WFThirdPay.Callback thirdPayCallback;

    private XianZaiAlipaySDK() {

    }

    private void parseSDKParams(WFSDKParams sdkParams) {
        // Read as an int and sent as "isTest" in the content JSON of each plain pay request.
        IsTest = sdkParams.getInt("IsTest");
    }

    public void initSDK(Activity context, WFSDKParams sdkParams) {
        this.mContext = context;
        parseSDKParams(sdkParams);
        WFSDK.getInstance().onInitResult(new WFInitResult());
        WFSDK.getInstance().setActivityCallback(activityCallbackAdapter);

    }

    private WFActivityCallbackAdapter activityCallbackAdapter = new WFActivityCallbackAdapter() {

        @Override
        public void onResume() {
        }
    };

    /**
     * Success notifies both the callback, if one is set, and the adapter's onPaySuccess with the
     * current params.
     */
    public void callBackSuccess() {
        WFLogUtil.iT(TAG, "callBackSuccess");
        if (thirdPayCallback != null) {
            WFLogUtil.iT("thirdPayCallback", "thirdPayCallback.onPaySuccess()");
            thirdPayCallback.onPaySuccess();
        }
        onPaySuccess(mParams);
    }

    /**
     * Failure notifies exactly one side: the callback if set, otherwise onPayFail with msg.
     */
    public void callBackFailed(String msg) {
        WFLogUtil.iT(TAG, "callBackFailed");
        if (thirdPayCallback != null) {
            WFLogUtil.iT("thirdPayCallback", "thirdPayCallback.onPayFailed()");
            thirdPayCallback.onPayFailed();
        } else {
            onPayFail(msg);
        }
    }

    /**
     * Public so XianZaiPayDialog can read the order id and product id of the current payment.
     */
    public WFPayParams mParams;

    /**
     * The request is built with the stored init activity, not the context argument, which is never
     * used. The task gets the callback left by any earlier call, so the pay plugin's own pay goes
     * through the callback variant with none.
     */
    public void pay(Activity context, WFPayParams paramsData) {
        this.mParams = paramsData;
        mParams.setPaySdk(Integer.toString(PAYTYPE_XianZai_Alipay_H5));
        JSONObject contentJOSN = new JSONObject();
        try {
            contentJOSN.put("isTest", IsTest);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Uses an empty callback version and request version "120".
        WFRequestBean requestBean = WFRequestParamUtil.getPayRequesBeanBySdkName(contentJOSN, PaySDKName, "",
                requestVersion, PAYTYPE_XianZai_Alipay_H5, mParams);
        new GetOrderHttpAsyncTask(mContext, requestBean, thirdPayCallback).execute(requestBean);
    }

    private void showPayDailog(String url, String orderId) {
        dialog = new XianZaiPayDialog(mContext, url, orderId, mParams);
        dialog.show();
    }

    /**
     * 调用无抵用券的支付接口，（如果需要用抵用券，请走{@link #pay(Activity, WFPayParams, String, WFThirdPay.Callback)}
     * ）
     *
     * @param paramsData
     *            支付参数
     * @param callback
     *            支付结果回调
     */
    public void pay(Activity context, WFPayParams paramsData, WFThirdPay.Callback callback) {
        WFLogUtil.iT("thirdPayCallback == ", callback);
        thirdPayCallback = callback;
        pay(context, paramsData);
    }

    /**
     * The coupon path tags the params with pay SDK 122, sends the coupon id under "coupon", uses
     * callback version "6" and request version "1.6.0", and gives the task the callback argument
     * directly.
     */
    public void pay(Activity context, WFPayParams paramsData, String couponId, WFThirdPay.Callback callback) {
        thirdPayCallback = callback;
        mParams = paramsData;
        WFLogUtil.iT(TAG, "couponId:" + couponId);
        mParams.setPaySdk(Integer.toString(122));
        WFSDK.getInstance().setActivityCallback(activityCallbackAdapter);
        JSONObject param = new JSONObject();
        try {
            param.put("coupon", couponId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String callBackversion = "6";
        String requesVersion = "1.6.0";
        WFRequestBean requestBean = WFRequestParamUtil.getPayRequesBeanBySdkName(param, PaySDKName, callBackversion,
                requesVersion, PAYTYPE_XianZai_Alipay_H5, mParams);
        new GetOrderHttpAsyncTask(mContext, requestBean, callback).execute(requestBean);
    }

    protected ProgressDialog mProgressDialog;

    @Override
    public void parseOrderInfo(WFRequestBean requestBean, HashMap<String, String> resultMap) {
        // "tn" holds the page URL and "ab" the order id; a missing key yields null, which is
        // passed on unchanged.
        String pay_url = resultMap.get("tn");
        String orderId = resultMap.get("ab");
        mParams.setWfOrderID(orderId);
        requestBean.addParam("orderId", orderId);
        WFLogUtil.iT(TAG, "orderId = " + orderId + "; pay_url = " + pay_url);
        // Set before the dialog opens; the cancel button in WebViewManager clears it again.
        isPaying = true;
        showPayDailog(pay_url, orderId);
    }

    @SuppressWarnings("unused")
    private void dismissDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public WFThirdPay.Callback getThirdPayCallback() {
        return thirdPayCallback;
    }
}
