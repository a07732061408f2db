/*
 * Implements sharing as a no-op: share neither shares anything nor calls the callback, so a
 * subclass must override it.
 */
package com.wf.sdk.adaimpl;

import android.app.Activity;

import com.wf.sdk.itfaces.WFIShare;
import com.wf.sdk.obj.WFShareParams;
import com.wf.sdk.plug.WFShare;

/**
 * Share plugin base.
 */
public class WFShareAdapter implements WFIShare {

	@Override
	public void share(Activity activity, WFShareParams params, WFShare.ShareCallback callback) {
	}
}
