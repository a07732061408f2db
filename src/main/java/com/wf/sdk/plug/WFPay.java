package com.wf.sdk.plug;

import com.wf.sdk.itfaces.WFIPay;
import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFPluginFactory;

/**
 * The game's pay front: forwards to the type-2 pay plugin; results reach the SDK listener.
 */
public class WFPay {
	private static final String TAG = WFPay.class.getSimpleName();
	private static WFPay instance;
	private WFIPay payPlugin;

	private WFPay() {
	}

	public static WFPay getInstance() {
		if (instance == null) {
			instance = new WFPay();
		}
		return instance;
	}

	/**
	 * Creates the pay plugin; WFSDK.init calls it.
	 */
	public void init() {
		// null when no type-2 plugin is configured or it cannot be created.
		payPlugin = (WFIPay) WFPluginFactory.getInstance().initPlugin(WFIPay.PLUGIN_TYPE);
	}

	public void pay(WFPayParams params) {
		// Logs the whole params before the plugin check, so the log shows even unpaid attempts.
		WFLogUtil.iT(TAG, "pay " + params);
		if (payPlugin == null) {
			WFLogUtil.iT(TAG, "no pay plugin");
			return;
		}
		payPlugin.pay(params);
	}
}
