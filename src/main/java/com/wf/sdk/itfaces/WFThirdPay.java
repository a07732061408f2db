package com.wf.sdk.itfaces;

import com.wf.sdk.obj.WFPayParams;

/**
 * Base of the channel pays the cashier lists; they report their result through Callback.
 */
public abstract class WFThirdPay implements WFIPay {

	public abstract void pay(WFPayParams data, Callback callback);

	/**
	 * 抵用券支付
	 */
	public abstract void pay(WFPayParams data, String couponId, Callback callback);

	/**
	 * No detail reaches this callback. WFSDKAdapter records the error code and message itself
	 * before onPayFailed.
	 */
	public interface Callback {
		void onPaySuccess();

		void onPayFailed();
	}
}
