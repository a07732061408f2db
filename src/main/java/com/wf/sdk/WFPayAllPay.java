/*
 * Payment plugin that initializes the WFPayAllSDK singleton on construction, records the payment
 * SDK version in WFGameState, and hands each pay request, with the stored activity, to that
 * singleton.
 */
package com.wf.sdk;

import android.app.Activity;

import com.wf.sdk.itfaces.WFIPay;
import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.pay.WfPayVersion;
import com.wf.sdk.utils.WFGameState;

public class WFPayAllPay implements WFIPay{
	private Activity context;
	public WFPayAllPay(Activity context){
		this.context = context;
		
		WFPayAllSDK.getInstance().initSDK(context, WFSDK.getInstance().getSDKParams());
		
		WFGameState.sdkVersionPay = WfPayVersion.SDK_VERSION;
	}
	
	@Override
	public void pay(WFPayParams data) { 
		WFPayAllSDK.getInstance().pay(context, data);
	}

}
