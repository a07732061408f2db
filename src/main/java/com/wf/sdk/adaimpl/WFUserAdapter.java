/*
 * Gives an implementation of WFIUser where the actions are empty. supportForum returns 0, and the
 * query methods return false, so callers see a plugin without logout, account center, permission
 * needs, real-name auth or ads. A subclass overrides only what its channel supports.
 */
package com.wf.sdk.adaimpl;

import android.app.Activity;

import com.wf.sdk.itfaces.BindIdCardDialogCloseListener;
import com.wf.sdk.itfaces.WFExitIAPListener;
import com.wf.sdk.itfaces.WFIUser;
import com.wf.sdk.obj.WFUserRoleInfo;

/**
 * User plugin base: every call does nothing and every query answers no.
 */
public class WFUserAdapter implements WFIUser {

	@Override
	public void realNameRegister() {
	}

	@Override
	public int supportForum() {
		// 0 is the value a subclass without forum support leaves in place.
		return 0;
	}

	@Override
	public void queryAntiAddiction() {
	}

	@Override
	public void submitExtraData(WFUserRoleInfo userInfo) {
	}

	@Override
	public void login() {
	}

	@Override
	public void logout() {
	}

	@Override
	public void exit(WFExitIAPListener wfExitIAPListener) {
	}

	@Override
	public void showAccountCenterByRoute(Activity activity, String route) {
	}

	@Override
	public boolean showAccountCenter() {
		// false tells the caller that no account center was shown by this plugin.
		return false;
	}

	@Override
	public boolean isSupportLogout() {
		return false;
	}

	@Override
	public boolean isSupportAccountCenter() {
		return false;
	}

	@Override
	public boolean needRequestPermission() {
		return false;
	}

	@Override
	public void realNameAuth(Activity activity) {
	}

	@Override
	public void realNameAuthWithoutTipDialog(Activity activity, int control, String tipContent, BindIdCardDialogCloseListener bindIdCardDialogCloseListener) {
	}

	@Override
	public boolean supportRealNameAuth() {
		return false;
	}

	@Override
	public boolean supportAcd() {
		return false;
	}

	@Override
	public void junmpToForum() {
	}
}
