/*
 * Base class for rewarded-video plugins. The load and show hooks do nothing unless a subclass
 * overrides them. Each onAcd* result method fetches the game's listener from WFAcd at call time
 * and forwards the event to it. If no listener is set, the event is dropped.
 */
package com.wf.sdk.adaimpl;

import com.wf.sdk.itfaces.WFIAcdListener;
import com.wf.sdk.plug.WFAcd;

/**
 * Rewarded-video plugin base. PLUGIN_TYPE 5 identifies it; the onAcd* results go to the game's
 * listener set on WFAcd.
 */
public abstract class WFACdAdapter {
	public static final int PLUGIN_TYPE = 5;

	protected void initPermissionInfo() {
	}

	public void loadAd(int orientation, int reserve, String posId) {
	}

	public void loadAcdDirectly() {
	}

	public void showVideo(String posId) {
	}

	public boolean isReady(String posId) {
		// Without an override, the plugin never reports an ad as ready for any position.
		return false;
	}

	public void onAcdLoadSuccess(String posId) {
		// The listener is read on every call rather than cached, so one set on WFAcd after this
		// plugin was created still gets events.
		WFIAcdListener listener = WFAcd.getInstance().getListener();
		if (listener != null) {
			listener.onAcdLoadSuccess(posId);
		}
	}

	public void onAcdLoadFail(String posId, String msg) {
		WFIAcdListener listener = WFAcd.getInstance().getListener();
		if (listener != null) {
			listener.onAcdLoadFail(posId, msg);
		}
	}

	public void onAcdStartPlay(String posId) {
		WFIAcdListener listener = WFAcd.getInstance().getListener();
		if (listener != null) {
			listener.onAcdStartPlay(posId);
		}
	}

	public void onAcdComplete(String posId) {
		WFIAcdListener listener = WFAcd.getInstance().getListener();
		if (listener != null) {
			listener.onAcdComplete(posId);
		}
	}

	public void onAcdClose(String posId) {
		WFIAcdListener listener = WFAcd.getInstance().getListener();
		if (listener != null) {
			listener.onAcdClose(posId);
		}
	}
}
