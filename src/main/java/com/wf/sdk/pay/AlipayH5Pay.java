/*
 * A pay plugin that hands each pay overload to the AlipayH5SDK singleton, together with the
 * Activity given at construction.
 */
package com.wf.sdk.pay;

import android.app.Activity;

import com.wf.sdk.WFSDK;
import com.wf.sdk.itfaces.WFThirdPay;
import com.wf.sdk.obj.WFPayParams;

public class AlipayH5Pay extends WFThirdPay {

    private Activity context;

    public AlipayH5Pay(Activity context) {
        this.context = context;
        // Every construction re-runs initSDK. This rebinds the shared instance to this Activity
        // and reports an init result to WFSDK.
        AlipayH5SDK.getInstance().initSDK(context, WFSDK.getInstance().getSDKParams());
    }

    @Override
    public void pay(WFPayParams data) {
        AlipayH5SDK.getInstance().pay(context, data, null);
    }

    @Override
    public void pay(WFPayParams data, WFThirdPay.Callback thirdPayCallback) {
        AlipayH5SDK.getInstance().pay(context, data, thirdPayCallback);
    }

    @Override
    public void pay(WFPayParams data, String couponId, WFThirdPay.Callback thirdPayCallback) {
        AlipayH5SDK.getInstance().pay(context, data, couponId, thirdPayCallback);
    }
}
