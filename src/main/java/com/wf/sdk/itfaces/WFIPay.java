package com.wf.sdk.itfaces;

import com.wf.sdk.obj.WFPayParams;

/**
 * Contract for pay plugins. PLUGIN_TYPE 2 identifies this plugin kind.
 */
public interface WFIPay {
	int PLUGIN_TYPE = 2;

	/**
	 * Returns nothing and takes no callback. WFThirdPay adds an overload that takes a Callback.
	 */
	void pay(WFPayParams params);
}
