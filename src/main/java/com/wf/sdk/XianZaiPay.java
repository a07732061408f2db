/*
 * WFThirdPay adapter that forwards each pay variant to the XianZaiSDK singleton along with the
 * activity given at construction. Building it initialises that singleton with the global SDK
 * params.
 */
package com.wf.sdk;

import android.app.Activity;

import com.wf.sdk.itfaces.WFThirdPay;
import com.wf.sdk.obj.WFPayParams;

public class XianZaiPay extends WFThirdPay {
    private Activity context;
    /**
     * In this class initialisation happens only here, so an instance must exist before any pay
     * call.
     */
    public XianZaiPay( Activity context) {
        this.context = context;
        XianZaiSDK.getInstance().initSDK(context , WFSDK.getInstance().getSDKParams());
    }
    /**
     * 调用无抵用券的支付接口，（如果需要用抵用券，请走{@link #pay(WFPayParams, String, Callback)}
     * ）
     *
     * @param paramsData
     *            支付参数
     * @param callback
     *            支付结果回调
     */
    @Override
    public void pay(WFPayParams paramsData, Callback callback) {
        XianZaiSDK.getInstance().pay(context , paramsData , callback);
    }

    /**
     * 调用带有抵用券的支付接口，（如果没有抵用券，请走{@link #pay(WFPayParams, Callback)}
     * ）
     *
     * @param paramsData
     *            支付参数
     * @param couponId
     *            抵用券
     * @param callback
     *            支付结果回调
     */
    @Override
    public void pay(WFPayParams paramsData, String couponId, Callback callback) {
        XianZaiSDK.getInstance().pay(context , paramsData,couponId, callback);
    }

    @Override
    public void pay(WFPayParams data) {
        // The variant without a callback delegates with null.
        XianZaiSDK.getInstance().pay(context, data, null);
    }
}
