/*
 * Adapter that exposes the account features to the WFSDK user API by forwarding each call to the
 * AccountWfSDK singleton. Constructing it initializes that singleton with the given activity and
 * the WFSDK params. The capability checks for account center, real-name auth, logout and
 * permission requests each return true.
 */
package com.wf.sdk;

import android.app.Activity;

import com.wf.sdk.adaimpl.WFUserAdapter;
import com.wf.sdk.itfaces.BindIdCardDialogCloseListener;
import com.wf.sdk.obj.WFUserRoleInfo;
import com.wf.sdk.utils.WFLogUtil;

/**
 * 对外接口实现类
 */
public class AccountWfUser extends WFUserAdapter {
    private String TAG = AccountWfUser.class.getSimpleName();
    private Activity context;

    public AccountWfUser(Activity context) {
        this.context = context;
        // Construction runs initSDK, so a second instance re-runs init and registers the lifecycle
        // callback again with its own activity.
        AccountWfSDK.getInstance().initSDK(this.context, WFSDK.getInstance().getSDKParams());
    }

    @Override
    public void login() {
        AccountWfSDK.getInstance().login();
    }


    @Override
    public void submitExtraData(WFUserRoleInfo extraData) {
        AccountWfSDK.getInstance().submitExtendData(extraData);
    }

    @Override
    public boolean showAccountCenter() {
        // Reports true after forwarding, without checking whether the center actually opened.
        AccountWfSDK.getInstance().showAccountCenter();
        return true;
    }

    @Override
    public boolean isSupportAccountCenter() {
        return true;
    }

    // 是否支持实名认证
    @Override
    public boolean supportRealNameAuth() {
        WFLogUtil.iT(TAG, "supportRealNameAuth");
        return true;
    }

    @Override
    public void realNameAuth(Activity activity) {
        WFLogUtil.iT(TAG, "realNameAuth:");
        AccountWfSDK.getInstance().realNameAuth(activity);
    }

    //是否支持切换账号
    @Override
    public boolean isSupportLogout() {
        return true;
    }

    @Override
    public void logout() {
        // The switch flag, the synthetic logout result and the token removal all happen inside
        // AccountWfSDK.logout.
        AccountWfSDK.getInstance().logout();
    }

    @Override
    public void realNameAuthWithoutTipDialog(Activity activity, int user_auth_control, String tipContent, BindIdCardDialogCloseListener bindIdCardDialogCloseListener) {
        WFLogUtil.iT(TAG, "realNameAuthWithoutTipDialog");
        // No AcWfUserResult is available at this layer, so null is passed for the user result.
        AccountWfSDK.getInstance().realNameAuthWithoutTipDialog(activity, user_auth_control, null, tipContent, bindIdCardDialogCloseListener);
    }

    //是否需要拉起权限
    @Override
    public boolean needRequestPermission() {
        return true;
    }
}
