package com.wf.sdk.plug;

import android.app.Activity;
import android.content.Intent;

import com.wf.sdk.WFSDK;
import com.wf.sdk.account.act.WebActivity;
import com.wf.sdk.itfaces.BindIdCardDialogCloseListener;
import com.wf.sdk.itfaces.WFIRealNameCallback;
import com.wf.sdk.itfaces.WFIUser;
import com.wf.sdk.obj.WFUserRoleInfo;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFPluginFactory;
import com.wf.sdk.utils.fileutil.WFSPUtil;

/**
 * The game's user front: forwards to the type-1 user plugin (nothing happens without one).
 */
public class WFUser {
	private static final String TAG = WFUser.class.getSimpleName();
	private static WFUser instance;
	/**
	 * When the current play session started (ms); reset at each login.
	 */
	public static long startTime = System.currentTimeMillis();
	private WFIUser userPlugin;
	private WFUserRoleInfo extraData;
	private WFIRealNameCallback realNameAuthCallBack;

	private WFUser() {
	}

	public static WFUser getInstance() {
		if (instance == null) {
			instance = new WFUser();
		}
		return instance;
	}

	/**
	 * The user id given to the game at the last login ("" before any).
	 */
	public static String getUserId() {
		// "USER_ID" is read with "" as default, so it is never null from here.
		return WFSPUtil.getString(WFSDK.getInstance().getApplication(), "USER_ID", "");
	}

	/**
	 * Creates the user plugin; WFSDK.init calls it.
	 */
	public void init() {
		userPlugin = (WFIUser) WFPluginFactory.getInstance().initPlugin(WFIUser.PLUGIN_TYPE);
		// Drops role data from before init, so getExtraData is null until the next submit.
		extraData = null;
	}

	public void login() {
		if (userPlugin != null) {
			userPlugin.login();
		}
	}

	public void logout() {
		if (userPlugin != null) {
			userPlugin.logout();
		}
	}

	public boolean showAccountCenter() {
		// false when there is no user plugin.
		return userPlugin != null && userPlugin.showAccountCenter();
	}

	/**
	 * Keeps the role data for getExtraData and passes it to the user and statistics plugins.
	 */
	public void submitExtraData(WFUserRoleInfo extraData) {
		WFLogUtil.iT(TAG, "submitExtraData " + extraData);
		// Stored before forwarding, so getExtraData returns it even with no user plugin. The
		// statistics plugin gets it in every case, after the user plugin.
		this.extraData = extraData;
		if (userPlugin != null) {
			userPlugin.submitExtraData(extraData);
		}
		WFAppEvents.getInstance().setEvent(extraData);
	}

	/**
	 * The last submitted role data, null before the first submit.
	 */
	public WFUserRoleInfo getExtraData() {
		return extraData;
	}

	public void realNameAuth(Activity activity) {
		if (userPlugin != null) {
			userPlugin.realNameAuth(activity);
		}
	}

	/**
	 * control, tipContent and listener go to the plugin unchanged.
	 */
	public void realNameAuthWithoutTipDialog(Activity activity, int control, String tipContent, BindIdCardDialogCloseListener listener) {
		if (userPlugin != null) {
			userPlugin.realNameAuthWithoutTipDialog(activity, control, tipContent, listener);
		}
	}

	public WFIRealNameCallback getRealNameAuthCallBack() {
		return realNameAuthCallBack;
	}

	public void setRealNameAuthCallBack(WFIRealNameCallback realNameAuthCallBack) {
		// WFUser only stores this callback and calls nothing on it.
		this.realNameAuthCallBack = realNameAuthCallBack;
	}

	/**
	 * Opens url in the SDK's web page.
	 */
	public void showWV(Activity activity, String url) {
		// activity must not be null. The address goes in the extra named "url".
		Intent intent = new Intent(activity, WebActivity.class);
		intent.putExtra("url", url);
		activity.startActivity(intent);
	}
}
