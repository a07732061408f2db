/*
 * Holds the activity it was built with and adds no behaviour to WFUserAdapter.
 */
package com.wf.sdk;

import android.app.Activity;

import com.wf.sdk.adaimpl.WFUserAdapter;

public class XianZaiUser extends WFUserAdapter {

	private Activity context;

	public XianZaiUser(Activity context) {
		this.context = context;
	}
}
