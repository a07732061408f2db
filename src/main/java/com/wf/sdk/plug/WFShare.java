package com.wf.sdk.plug;

import com.wf.sdk.WFSDK;
import com.wf.sdk.itfaces.WFIShare;
import com.wf.sdk.itfaces.WFISDKListener;
import com.wf.sdk.obj.WFShareParams;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFPluginFactory;

/**
 * The game's share front: forwards to the type-3 share plugin. The result goes to the callback
 * given with the share, or to the SDK listener's onResult when there is none.
 */
public class WFShare {
	private static final String TAG = WFShare.class.getSimpleName();
	private static WFShare instance;
	private WFIShare sharePlugin;
	private ShareCallback shareCallback;

	private WFShare() {
	}

	public static WFShare getInstance() {
		if (instance == null) {
			instance = new WFShare();
		}
		return instance;
	}

	/**
	 * Creates the share plugin; WFSDK.init calls it.
	 */
	public void init() {
		sharePlugin = (WFIShare) WFPluginFactory.getInstance().initPlugin(WFIShare.PLUGIN_TYPE);
		// Clears a callback from before init, so results fall back to the SDK listener.
		shareCallback = null;
	}

	public void share(WFShareParams params, ShareCallback callback) {
		// Stored before the plugin check. Each share replaces the previous callback, and a null
		// callback routes results to onResult.
		shareCallback = callback;
		if (sharePlugin == null) {
			WFLogUtil.iT(TAG, "no share plugin");
			return;
		}
		sharePlugin.share(WFSDK.getInstance().getContext(), params, callback);
	}

	/**
	 * Only the callback of the latest share is called.
	 */
	public void onShareSuccess() {
		if (shareCallback != null) {
			shareCallback.onShareSuccess();
		} else {
			// Used only when the share gave no callback.
			WFSDK.getInstance().onResult(WFISDKListener.CODE_SHARE_SUCCESS, "分享成功");
		}
	}

	public void onShareFail() {
		if (shareCallback != null) {
			shareCallback.onShareFail();
		} else {
			WFSDK.getInstance().onResult(WFISDKListener.CODE_SHARE_FAIL, "分享失败");
		}
	}

	public interface ShareCallback {
		void onShareSuccess();

		void onShareFail();
	}
}
