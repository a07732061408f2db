package com.wf.sdk.plug;

import com.wf.sdk.acd.acdbean.WFACDBean;
import com.wf.sdk.adaimpl.WFACdAdapter;
import com.wf.sdk.itfaces.WFIAcdListener;
import com.wf.sdk.utils.WFPluginFactory;

/**
 * The game's rewarded-video front: forwards to the type-5 ad plugin; its results go to the
 * listener set here.
 */
public class WFAcd {
	private static WFAcd instance;
	private WFACdAdapter acdPlugin;
	private WFIAcdListener listener;

	private WFAcd() {
	}

	/**
	 * Created on first call without locking, so the first call must not race another thread.
	 */
	public static WFAcd getInstance() {
		if (instance == null) {
			instance = new WFAcd();
		}
		return instance;
	}

	/**
	 * Creates the ad plugin with its config; WFSDK.init calls it.
	 */
	public void init(WFACDBean acdBean) {
		// A missing or failed plugin leaves acdPlugin null. loadAd and showVideo then do nothing,
		// and isReady is false.
		acdPlugin = (WFACdAdapter) WFPluginFactory.getInstance().initPlugin(WFACdAdapter.PLUGIN_TYPE, acdBean);
	}

	public void setListener(WFIAcdListener listener) {
		// Kept even when there is no plugin.
		this.listener = listener;
	}

	public WFIAcdListener getListener() {
		return listener;
	}

	public void loadAd(int orientation, int reserve, String posId) {
		if (acdPlugin != null) {
			acdPlugin.loadAd(orientation, reserve, posId);
		}
	}

	public void showVideo(String posId) {
		if (acdPlugin != null) {
			acdPlugin.showVideo(posId);
		}
	}

	public boolean isReady(String posId) {
		return acdPlugin != null && acdPlugin.isReady(posId);
	}
}
