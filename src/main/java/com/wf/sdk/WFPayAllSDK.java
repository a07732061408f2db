/*
 * Lazily created singleton that reports initialization to WFSDK straight away and passes pay
 * requests on to WfSDKPayAll.
 */
package com.wf.sdk;

import android.app.Activity;

import com.wf.sdk.adaimpl.WFSDKAdapter;
import com.wf.sdk.obj.WFInitResult;
import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.obj.WFSDKParams;
import com.wf.sdk.pay.WfSDKPayAll;

public class WFPayAllSDK extends WFSDKAdapter{
	private WFPayParams mParams;
	private Activity mContext;
	
	private static WFPayAllSDK instance;
	private WFPayAllSDK(){}
	public static WFPayAllSDK getInstance(){
		if(instance == null){
			instance = new WFPayAllSDK();
		}
		return instance;
	}
	private void parseSDKParams(WFSDKParams sdkParams) {
		
	}

	public void initSDK(Activity context, WFSDKParams sdkParams) {
		this.mContext = context;
		parseSDKParams(sdkParams);
		initChannelSDK(context);
	}

	private void initChannelSDK(Activity context) {
		// Init is reported immediately with a new default WFInitResult; no channel work happens
		// before it.
		WFSDK.getInstance().onInitResult(new WFInitResult());
	}
	
	public void pay(Activity context, WFPayParams params) {
		// Keeps the latest request in mParams, replacing any earlier one.
		this.mParams = params;
		WfSDKPayAll.getInstance().pay(context, mParams, null);
	}
	
}
