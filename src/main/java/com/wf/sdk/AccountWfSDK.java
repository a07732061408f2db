/*
 * Singleton that connects the account center to WFSDK. initSDK stores the activity and copies the
 * app id and channel from WFSDK. It then initializes AccountWfCenter with flags from the SDK
 * params, reports an init result and registers lifecycle callbacks. login hands off to
 * AccountWfCenter and turns its result code into a WFSDK login, logout or failure notification,
 * writing user ids and the is_switch flag to WFSPUtil. The isLoginSucc flag is shared between the
 * login callback and onResume. initSDK must run before login or logout, because both use the
 * stored context.
 */
package com.wf.sdk;

import android.app.Activity;

import com.wf.sdk.account.AccountWfCenter;
import com.wf.sdk.account.acbean.AcWfInitParam;
import com.wf.sdk.account.iwfcallback.AcWfUserCallback;
import com.wf.sdk.account.iwfcallback.AcWfUserResult;
import com.wf.sdk.adaimpl.WFActivityCallbackAdapter;
import com.wf.sdk.adaimpl.WFSDKAdapter;
import com.wf.sdk.itfaces.BindIdCardDialogCloseListener;
import com.wf.sdk.obj.WFInitResult;
import com.wf.sdk.obj.WFLoginResult;
import com.wf.sdk.obj.WFSDKParams;
import com.wf.sdk.obj.WFUserRoleInfo;
import com.wf.sdk.plug.WFAppEvents;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.fileutil.WFASPUtil;
import com.wf.sdk.utils.fileutil.WFAccountSaveUtils;
import com.wf.sdk.utils.fileutil.WFSPUtil;

public class AccountWfSDK extends WFSDKAdapter {
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static AccountWfSDK instance;
    private static final String TAG = AccountWfSDK.class.getSimpleName();
    private String appId;
    private String channel;
    private Activity context;
    /**
     * Set to true on login success and to false on logout or failure; onResume reads it to decide
     * whether to show the floating view.
     */
    private boolean isLoginSucc = false;

    private AccountWfSDK() {

    }

    /**
     * Creates the instance lazily on the first call; later calls return the same object, so
     * context, ids and isLoginSucc persist across all callers.
     */
    public static AccountWfSDK getInstance() {
        if (instance == null) {
            instance = new AccountWfSDK();
        }
        return instance;
    }

    /**
     * Latest role info from submitExtendData; it starts as an empty WFUserRoleInfo so it is not
     * null before any submission.
     */
    private WFUserRoleInfo extraData = new WFUserRoleInfo();

    // 解析参数
    private void parseWFSDKParams(WFSDKParams params) {
        WFLogUtil.iT(TAG, "appId" + WFSDK.getInstance().getSefSDKAppID());
        WFLogUtil.iT(TAG, "channel" + WFSDK.getInstance().getCurrChannel());
        WFLogUtil.iT(TAG, "subAppId" + WFSDK.getInstance().getSubSDKAppId());
        // appId and channel are taken from the WFSDK singleton and turned into strings with
        // String.valueOf, so initChannelSDK can put them into AcWfInitParam.
        appId = String.valueOf(WFSDK.getInstance().getSefSDKAppID());
        channel = String.valueOf(WFSDK.getInstance().getCurrChannel());
    }

    /**
     * The order matters: context, appId and channel must be set before initChannelSDK reads them,
     * and the lifecycle callback is registered last.
     */
    public void initSDK(Activity activityContext, WFSDKParams params) {
        this.context = activityContext;
        parseWFSDKParams(params);
        initChannelSDK(this.context);
        setActivityCallBack();
    }

    // 初始化登录、浮窗
    private void initChannelSDK(Activity context) {
        //初始化登录SDK
        AcWfInitParam acWfInitParam = new AcWfInitParam();
        acWfInitParam.setAppId(appId);
        acWfInitParam.setChannel(channel);
        acWfInitParam.setSubAppId(WFSDK.getInstance().getSubSDKAppId() + "");
        // The three display flags are read as ints from the SDK params and passed to the account
        // center unchanged.
        acWfInitParam.openFloatView = WFSDK.getInstance().getSDKParams().getInt("openFloatView");
        acWfInitParam.openService = WFSDK.getInstance().getSDKParams().getInt("openService");
        acWfInitParam.openUserCenter = WFSDK.getInstance().getSDKParams().getInt("openUserCenter");
        AccountWfCenter.getInstance().init(context, acWfInitParam);

        // The init result is reported to WFSDK right after AccountWfCenter.init returns, using a
        // default WFInitResult.
        WFSDK.getInstance().onInitResult(new WFInitResult());
    }

    // 区分生命周期，悬浮按钮显示隐藏
    private void setActivityCallBack() {
        // The floating view follows the host activity: it is shown on resume only after a login
        // and hidden on every pause.
        WFSDK.getInstance().setActivityCallback(new WFActivityCallbackAdapter() {
            @Override
            public void onCreate() {
                super.onCreate();
            }

            @Override
            public void onResume() {
                super.onResume();
                WFLogUtil.iT(TAG, "onResume");
                // Without this check the float would appear on resume before login or after
                // logout.
                if (isLoginSucc) {
                    AccountWfCenter.getInstance().showFloatingView();
                }
            }

            @Override
            public void onPause() {
                super.onPause();
                AccountWfCenter.getInstance().hideFloatingView();
                WFLogUtil.iT(TAG, "onPause");
            }

            @Override
            public void onStop() {
                super.onStop();
                WFLogUtil.iT(TAG, "onStop");
            }

            @Override
            public void onDestroy() {
                // The account center is torn down before the superclass handler runs.
                AccountWfCenter.getInstance().onDestroy();
                super.onDestroy();
            }
        });
    }

    @Override
    public void login() {
        WFLogUtil.iT(TAG, "login");
        // The result code picks one of three paths: login success, logout, or any other code,
        // which is treated as failure.
        AccountWfCenter.getInstance().login(new AcWfUserCallback() {
            @Override
            public void onFinish(AcWfUserResult acWfUserResult) {
                if (acWfUserResult.code == AcWfUserResult.USER_RESULT_LOGIN_SUCC) {
                    WFLogUtil.iT(TAG, "登录成功");
                    // Success clears is_switch in WFSPUtil; the logout branch sets it there too,
                    // since login() reads it from that store.
                    WFSPUtil.setBoolean(context, "is_switch", false);
                    isLoginSucc = true;
                    // USER_ID stores the game-facing id (usernameToCp), while USER_ID_TO_ACCOUNT
                    // stores the account username, which is also sent to WFAppEvents.
                    WFSPUtil.setString(context, "USER_ID", acWfUserResult.usernameToCp);
                    WFSPUtil.setString(context, "USER_ID_TO_ACCOUNT", acWfUserResult.username);
                    WFAppEvents.getInstance().login(acWfUserResult.username);
                    // The login result carries the game-facing id, current channel, token and
                    // WFSDK app id as strings, plus sign and time copied from the account result.
                    WFLoginResult wfLoginResult = new WFLoginResult(acWfUserResult.usernameToCp, WFSDK.getInstance().getCurrChannel() + "",
                            acWfUserResult.token, WFSDK.getInstance().getSDKAppID() + "");
                    wfLoginResult.setSign(acWfUserResult.sign);
                    wfLoginResult.setTimes(acWfUserResult.time);
                    WFSDK.getInstance().onLoginResult(wfLoginResult);
                    // The float is shown here directly, because onResume shows it only once
                    // isLoginSucc is already true.
                    AccountWfCenter.getInstance().showFloatingView();
                } else if (acWfUserResult.code == AcWfUserResult.USER_RESULT_LOGOUT) {
                    AccountWfCenter.getInstance().hideFloatingView();
                    WFSPUtil.setBoolean(context, "is_switch", true);
                    WFLogUtil.iT(TAG, "内部注销");
                    isLoginSucc = false;
                    WFSDK.getInstance().onLogout();
                } else {
                    // Every code other than success or logout ends here, including unknown codes.
                    WFLogUtil.iT(TAG, "登陆失败");
                    isLoginSucc = false;
                    onLoginFail("登陆失败");
                }
            }
        });
    }

    /**
     * Marks a switch in WFSPUtil, then builds a USER_RESULT_LOGOUT result, pushes it through the
     * account center's senduserCallback, and removes account_user_token from both WFASPUtil and
     * WFAccountSaveUtils.
     */
    public void logout() {
        WFSPUtil.setBoolean(context, "is_switch", true);
        AcWfUserResult result = new AcWfUserResult();
        result.code = AcWfUserResult.USER_RESULT_LOGOUT;
        AccountWfCenter.getInstance().senduserCallback(result);
        WFASPUtil.remove(context, "account_user_token");
        WFAccountSaveUtils.remove(context, "account_user_token");
    }

    /**
     * Only stores and logs the role info, replacing any earlier value.
     */
    public void submitExtendData(WFUserRoleInfo extraData) {
        this.extraData = extraData;
        WFLogUtil.iT(TAG, "submitExtendData:" + extraData);
    }

    public void showAccountCenter() {
        AccountWfCenter.getInstance().showAccountCenter();
    }

    public void realNameAuth(Activity activity) {
        WFLogUtil.iT(TAG, "realNameAuth");
        // Passes 0 as the control value and null as the user result when showing the ID card tip
        // dialog.
        AccountWfCenter.getInstance().showBingIdCardTipDialog(activity, 0, null);
    }

    public void realNameAuthWithoutTipDialog(Activity activity, int user_auth_control, AcWfUserResult userResult, String tipContent, BindIdCardDialogCloseListener bindIdCardDialogCloseListener) {
        WFLogUtil.iT(TAG, "realNameAuth");
        // Every argument is handed to the account center unchanged, including a null userResult
        // from AccountWfUser.
        AccountWfCenter.getInstance().realNameAuthWithoutTipDialog(activity, user_auth_control, userResult, tipContent, bindIdCardDialogCloseListener);
    }
}
