package com.wf.sdk.itfaces;

import android.app.Activity;

import com.wf.sdk.obj.WFShareParams;
import com.wf.sdk.plug.WFShare;

/**
 * Contract for share plugins. PLUGIN_TYPE 3 identifies this plugin kind.
 */
public interface WFIShare {
	int PLUGIN_TYPE = 3;

	/**
	 * The result comes back through callback, not as a return value.
	 */
	void share(Activity activity, WFShareParams params, WFShare.ShareCallback callback);
}
