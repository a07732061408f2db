package com.wf.sdk.pay.paybean;

import com.wf.sdk.utils.WFUniR;

/**
 * Icon and display name of a pay method in the cashier list. The drawable id is looked up by name
 * through the SDK's context when the enum is first used.
 */
public enum WfIconType {

	AliPay("wf_pay_icon_alipay", "支付宝"),
	WeiXin("wf_pay_icon_weixin", "微信支付");

	public final int iconResId;
	public final String iconName;

	WfIconType(String drawableName, String iconName) {
		// Looked up once per constant, when the enum is first used, so WFSDK's Application must be
		// set by then. An unknown drawable name leaves 0 for good.
		this.iconResId = WFUniR.getDrawableId(drawableName);
		this.iconName = iconName;
	}
}
