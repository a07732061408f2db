package com.wf.sdk.pay.wfutils;

import android.content.Context;

import com.wf.sdk.utils.WFUniR;

/**
 * Looks up the pay module's resources by name in the host app's package, through WFUniR.
 */
public class WfResourceUtils {

	/**
	 * Same lookup as WFUniR, so layouts must be in the host package.
	 */
	public static int getLayoutId(Context context, String name) {
		return WFUniR.getLayoutId(context, name);
	}

	/**
	 * Looks up resource type "id". An unknown name gives 0.
	 */
	public static int getId(Context context, String name) {
		return WFUniR.getViewID(context, name);
	}

	public static int getStringId(Context context, String name) {
		return WFUniR.getStringId(context, name);
	}
}
