/*
 * Thin WFThirdPay adapter that forwards each pay variant to the XianZaiAlipaySDK singleton along
 * with the activity given at construction. Building it also initialises that singleton with the
 * global SDK params.
 */
package com.wf.sdk;

import android.app.Activity;

import com.wf.sdk.itfaces.WFThirdPay;
import com.wf.sdk.obj.WFPayParams;

public class XianZaiAlipayPay extends WFThirdPay{
    private Activity context;
    public XianZaiAlipayPay(Activity context) {
        this.context = context;
        XianZaiAlipaySDK.getInstance().initSDK(context,WFSDK.getInstance().getSDKParams());
    }

    @Override
    public void pay(WFPayParams data) {
        // A null callback replaces any callback the singleton kept, so failures then go to
        // onPayFail instead.
        XianZaiAlipaySDK.getInstance().pay(context, data, null);
    }

    @Override
    public void pay(WFPayParams data, Callback callback) {
        XianZaiAlipaySDK.getInstance().pay(context,data,callback);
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
        XianZaiAlipaySDK.getInstance().pay(context,paramsData,couponId,callback);
    }
}
