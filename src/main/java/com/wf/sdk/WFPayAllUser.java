/*
 * Inherits all user behaviour from WFUserAdapter, overriding none of its methods.
 */
package com.wf.sdk;

import android.app.Activity;

import com.wf.sdk.adaimpl.WFUserAdapter;

/**
 * 企业支付渠道的 User 类实现
 */
public class WFPayAllUser extends WFUserAdapter{
	private Activity context;

	public WFPayAllUser(Activity context){
	}

}
