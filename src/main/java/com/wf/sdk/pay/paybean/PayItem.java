package com.wf.sdk.pay.paybean;

/**
 * One row of the cashier's pay list: the icon and name to show and the pay type code it starts.
 */
public class PayItem {

	/**
	 * Public fields set by the constructor; nothing stops later writes.
	 */
	public WfIconType iconType;
	public int payType;

	public PayItem(WfIconType iconType, int payType) {
		this.iconType = iconType;
		this.payType = payType;
	}
}
