/*
 * Starts WfSDKPayActivity with the payment parameters passed as a "payParams" Intent extra. The
 * lazily created singleton keeps the last PayCallback in a public field.
 */
package com.wf.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.pay.activities.WfSDKPayActivity;

public class WfSDKPayAll {

	public static final int PAY_RESULT_LOGIN_SUCC = 0;
	public static final int PAY_RESULT_LOGIN_FAIL = 1;
	public static final int PAY_RESULT_LOGIN_CANCEL = 2;

	public PayCallback payCallback;
	private static WfSDKPayAll instance;

	private WfSDKPayAll() {
		
	}

	public static WfSDKPayAll getInstance() {
		if (instance == null) {
			instance = new WfSDKPayAll();
		}
		return instance;
	}

	public void pay(Activity ctx, WFPayParams params, PayCallback payCallback) {
		// Each pay call replaces the previously stored callback.
		this.payCallback = payCallback;
		Intent intent = new Intent(ctx, WfSDKPayActivity.class);
		intent.putExtra("payParams", params);
		ctx.startActivity(intent);
	}

	/**
	 * Adds a "payTypeStr" extra and leaves any stored callback unchanged, so a callback from an
	 * earlier pay call stays in place.
	 */
	public void payFromChannel(Context ctx, WFPayParams params, String payTypeStr) {
		Intent intent = new Intent(ctx, WfSDKPayActivity.class);
		intent.putExtra("payParams", params);
		intent.putExtra("payTypeStr", payTypeStr);
		ctx.startActivity(intent);//通过其他渠道直接启动支付
	}

	public interface PayCallback{
        void onFinish(int resultCode, String desc);
	}
}
