/*
 * Declares the user-plugin contract: login, logout, exit, account centre, forum, role-data
 * submission, and real-name and anti-addiction operations. Capability queries such as
 * isSupportLogout, supportRealNameAuth and needRequestPermission let callers check an
 * implementation before invoking the matching action.
 */
package com.wf.sdk.itfaces;

import android.app.Activity;

import com.wf.sdk.obj.WFUserRoleInfo;

public interface WFIUser {
	int PLUGIN_TYPE = 1;

	void realNameRegister();

	int supportForum();

    public void queryAntiAddiction();

    void submitExtraData(WFUserRoleInfo userInfo);

    /**
	 * 登录接口
	 */
	void login();

	/**
	 * 登出接口
	 */
	void logout();

	/**
	 * 退出
	 */
	void exit(WFExitIAPListener wfExitIAPListener);

	/**
	 * 账户中心
	 * @param activity
	 * @param route
	 */
	void showAccountCenterByRoute(Activity activity, String route);

	boolean showAccountCenter();

	boolean isSupportLogout();
	
	public boolean isSupportAccountCenter();
	
	/**
	 * 是否需要请求权限
	 */
	boolean needRequestPermission();
	
	/**
	 * 实名认证（提示认证）
	 * */
	public void realNameAuth(Activity activity);

	/**
	 *  实名认证（不提示认证）
	 * */
	public void realNameAuthWithoutTipDialog(Activity activity, int control, String tipContent, BindIdCardDialogCloseListener bindIdCardDialogCloseListener);

	/**
	 * 是否支持实名认证
	 */
	public boolean supportRealNameAuth();
    
    public boolean supportAcd();

    public void junmpToForum();
}
