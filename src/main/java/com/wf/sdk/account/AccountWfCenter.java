/*
 * Runs the account login flow. init stores the host Activity and parameters, migrates stored user
 * data and loads a font. login then either shows the login dialog or tries a token login with the
 * saved uid and token. A successful server response goes to resolverResponse, which saves session
 * data and picks one next step: a real-name dialog, a minor-limit notice, phone binding, or
 * checkAuth. senduserCallback closes the login dialogs and reports to the caller's
 * AcWfUserCallback, first querying the user-center endpoint when openUserCenter is 1. One shared
 * instance holds the Activity, parameters, callback and login dialog, so init must run before
 * login or any floating-view call.
 */
package com.wf.sdk.account;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.Toast;

import com.wf.sdk.WFSDK;
import com.wf.sdk.account.acbean.AcWfInitParam;
import com.wf.sdk.account.acbean.AcWfResponseResult;
import com.wf.sdk.account.iwfcallback.AcWfGsonCallback;
import com.wf.sdk.account.iwfcallback.AcWfUserCallback;
import com.wf.sdk.account.iwfcallback.AcWfUserResult;
import com.wf.sdk.account.net.AcWfApiClient;
import com.wf.sdk.account.utils.AcWfAccountVersion;
import com.wf.sdk.account.utils.AcWfSPAccountUtil;
import com.wf.sdk.account.utils.ViewUtil;
import com.wf.sdk.account.view.AcWfAccountCenterDialog;
import com.wf.sdk.account.view.AcWfBindPhoneDialog;
import com.wf.sdk.account.view.AcWfMainLoginDialog;
import com.wf.sdk.account.view.AcWfUserCenterDialog;
import com.wf.sdk.account.view.AcWfVerifiedDialog;
import com.wf.sdk.itfaces.BindIdCardDialogCloseListener;
import com.wf.sdk.itfaces.WFIDialogListener;
import com.wf.sdk.plug.WFAppEvents;
import com.wf.sdk.utils.WFCommonUtil;
import com.wf.sdk.utils.WFGameState;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFMD5;
import com.wf.sdk.utils.WFUniR;
import com.wf.sdk.utils.fileutil.WFASPUtil;
import com.wf.sdk.utils.fileutil.WFAccountFileUtils;
import com.wf.sdk.utils.fileutil.WFAccountSaveUtils;
import com.wf.sdk.utils.fileutil.WFSPUtil;
import com.wf.sdk.utils.netutil.WFSubmitExtraDataUtil;
import com.wf.sdk.view.WFTermsDialog;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountWfCenter {
    protected static final String TAG = AccountWfCenter.class.getSimpleName();

    /**
     * Set only when openFloatView is 1; otherwise it stays null, and the show, hide and destroy
     * methods skip their work.
     */
    FloatPresentImpl floatPresenter;

    /**
     * Phone number from the latest login response; empty means no phone is bound. resolverResponse
     * checks it and showPopupWindow passes it on.
     */
    String phone;
    static String token;
    static String username;
    /**
     * Created lazily by showLoginDialog and by the real-name cancel path, and set back to null by
     * senduserCallback, so the next login builds a fresh dialog.
     */
    public AcWfMainLoginDialog mainLoginDailog;
    private int loginType;

    private AccountWfCenter() {}
    private static AccountWfCenter instance;
    private AcWfInitParam initParam;
    private Activity mActivity;
    /**
     * Replaced on every login call; every final result goes through it, and while it is null
     * senduserCallback only logs.
     */
    private AcWfUserCallback userCallback;
    //加载法务dialog
    private WFTermsDialog termsDialog;
    //是否显示法务界面
    private int isShowTerms;

    private static final int FILE_CHOOSER_RESULT_CODE = 10000;

    /**
     * Lazily creates the single instance behind the private constructor; later calls return the
     * same object and its stored state.
     */
    public static AccountWfCenter getInstance() {
        if (null == instance) {
            instance = new AccountWfCenter();
        }
        return instance;
    }

    /**
     * 初始化方法,用CP传入的Activity
     *
     * @param activity 游戏Activity
     * @param initParam SDK初始化参数
     */
    public void init(Activity activity, AcWfInitParam initParam) {
        // Both fields are assigned before initFloatView, because that method reads
        // initParam.openFloatView and passes mActivity to the float presenter.
        this.mActivity = activity;
        this.initParam = initParam;
        initFloatView();

        WFGameState.sdkVersionAccount = AcWfAccountVersion.SDK_VERSION;
        isShowTerms  = WFSDK.getInstance().getSDKParams().getInt("isShowTerms");

        //存储用户信息文件处理
        if (!TextUtils.isEmpty(AcWfSPAccountUtil.getString(mActivity, "ckaccount_user_list", "")) &&
                TextUtils.isEmpty(WFASPUtil.getString(mActivity, "account_user_list", ""))) {
            // Runs only when the old store still has a user list and the new store has none; the
            // moved data is then also written out through WFAccountFileUtils.
            oSPToNSP();
            WFAccountFileUtils.getInstance().writeSpDataToSdCard(mActivity);
        }
        // Checked after the block above, so once oSPToNSP has removed the old list key, this
        // depends only on WFAccountSaveUtils holding a list, which is then copied back into
        // preferences.
        if (TextUtils.isEmpty(AcWfSPAccountUtil.getString(mActivity, "ckaccount_user_list", "")) &&
                        !TextUtils.isEmpty(WFAccountSaveUtils.getString(mActivity, "account_user_list", ""))) {
            WFAccountFileUtils.getInstance().writeSDDataToSP(mActivity);
        }

        //初始化一次字体sdk.ttf
        if (sdk_fonts == null) {
            // The null check means the asset font loads once per instance; later init calls keep
            // the Typeface already stored.
            sdk_fonts = Typeface.createFromAsset(activity.getAssets(), "fonts/sdk.ttf");
            setFonts(sdk_fonts);
        }
    }
    private Typeface sdk_fonts;

    public Typeface getFonts() {
        return sdk_fonts;
    }

    public void setFonts(Typeface sdk_fonts) {
        this.sdk_fonts = sdk_fonts;
    }

    // 旧数据文件中的用户信息迁移到新的数据文件nsp，并删除旧数据
    public void oSPToNSP(){
        // The list is copied as is, but the username and password are copied only when the new
        // store has none, so existing new values are kept; the three old keys are removed
        // afterwards.
        WFASPUtil.setString(mActivity, "account_user_list", AcWfSPAccountUtil.getString(mActivity, "ckaccount_user_list", ""));
        if (!TextUtils.isEmpty(AcWfSPAccountUtil.getUsername(mActivity)) && TextUtils.isEmpty(WFASPUtil.getUsername(mActivity))) {
            WFASPUtil.setUsername(mActivity, AcWfSPAccountUtil.getUsername(mActivity));
        }

        if (!TextUtils.isEmpty(AcWfSPAccountUtil.getPassword(mActivity)) && TextUtils.isEmpty(WFASPUtil.getPassword(mActivity))) {
            WFASPUtil.setPassword(mActivity, AcWfSPAccountUtil.getPassword(mActivity));
        }
        AcWfSPAccountUtil.remove(mActivity, "ckaccount_user_list");
        AcWfSPAccountUtil.remove(mActivity, "ckaccount_user_name");
        AcWfSPAccountUtil.remove(mActivity, "ckaccount_user_password");
    }

    /**
     * 初始化浮标点击事件
     */
    private void initFloatView() {
        // Only the value 1 enables the floating view.
        if (initParam.openFloatView == 1) {
            WFLogUtil.iT(TAG, "initFloatView");
            floatPresenter = FloatPresentImpl.getInstance();
            floatPresenter.CreateFloat(mActivity);
        }
    }

    /**
     * Each constant carries a fixed int index, exposed through the public field.
     */
    public enum LoginType {
        GAME(1),
        WX(2),
        FB(3),
        PHONE(4);

        public int index;

        LoginType(int index) {
            this.index = index;
        }
    }

    public void login(AcWfUserCallback callback) {
        this.userCallback = callback;
        // A stored true "is_switch" flag skips the token login and always shows the login dialog;
        // the default is false.
        boolean is_switch = WFSPUtil.getBoolean(mActivity, "is_switch", false);
        if (is_switch) {
            //展示登录界面
            showLoginDialog();
        }else{
            accountLogin(true);
        }
    }

    /**
     * 有本地保存的登录信息时自动登录，否则展示登录界面
     */
    private void accountLogin(boolean showLoginDailog) {
        // Token login needs both the uid and the token to be non-empty; if either is missing, the
        // login dialog is shown instead.
        String loginUid = WFASPUtil.getLoginUid(mActivity);
        String loginToken = WFASPUtil.getLoginToken(mActivity);
        // Logs only whether a token exists, not its value.
        WFLogUtil.iT(TAG,"loginUid:"+ loginUid + ",hasLoginToken:"+!TextUtils.isEmpty(loginToken));
        if (!TextUtils.isEmpty(loginUid) && !TextUtils.isEmpty(loginToken)) {
            autoLogin(loginUid, loginToken);
        } else {
            showLoginDialog();
        }
    }

    private void autoLogin(String loginUid, final String loginToken) {
        // A network error submits event 214 with a network-error message and falls back to the
        // login dialog.
        AcWfApiClient.LoginByToken(loginUid, loginToken, new AcWfGsonCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                WFLogUtil.iT(TAG,"onError:"+e.toString());
                WFSubmitExtraDataUtil.submitOrSaveData(null, 214, null, null, "网络异常", null);
                showLoginDialog();
            }

            @Override
            public void onResponse(AcWfResponseResult response, int id) {
                // result.a is the server result code and rn is the limit code passed to the child
                // tip when the code is 2031; both tip buttons return to the login dialog.
                int code = response.result.a;
                int limitCode = response.rn;
                if (code == 2031) {//未成年拦截
                    WFIDialogListener listener = new WFIDialogListener() {

                        @Override
                        public void clickCancel() {//返回登录页面
                            WFLogUtil.iT(TAG,"clickCancel");
                            showLoginDialog();
                        }

                        @Override
                        public void clickConfirm() {
                            WFLogUtil.iT(TAG,"clickConfrim");
                            showLoginDialog();
                        }
                    };
                    ViewUtil.showChildTip(mActivity, limitCode, listener);
                } else if (code == AcWfApiClient.SUCCESS_CODE) {
                    //登录成功回调
                    resolverResponse(mActivity, response);

                } else {
                    // Any other code shows the login dialog, reports the code and message as event
                    // 214, and shows the message in a toast.
                    showLoginDialog();
                    String errorMsg = response.result.b;
                    WFSubmitExtraDataUtil.submitOrSaveData(null, 214, null, code + "", errorMsg, null);
                    Toast.makeText(mActivity, errorMsg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 展示登录界面
     */
    private void showLoginDialog() {
        // Reuses an existing dialog and calls show only when it is not already visible, so
        // repeated failures do not stack dialogs.
        if (mainLoginDailog == null) {
            mainLoginDailog = new AcWfMainLoginDialog(mActivity,true);
            mainLoginDailog.show();
            WFLogUtil.iT(TAG, "mainLoginDailog1:" + mainLoginDailog);
        } else if(!mainLoginDailog.isShowing()) {
            mainLoginDailog.show();
        }
    }

    /**
     * 登录成功回调
     *
     * @param context
     * @param response 返回对象
     */
    public void resolverResponse(Context context, AcWfResponseResult response) {
        String loginUid;
        // Cuts at the last '&'. For example, "a&b&7" gives loginUid "a&b", and a value with no '&'
        // is used whole.
        if (response.user.a.contains("&")) {
            loginUid = response.user.a.substring(0, response.user.a.lastIndexOf("&"));
        } else {
            loginUid = response.user.a;
        }

        //绑定手机号码
        phone = response.user.e;

        // The uid and session.d saved here are what accountLogin reads for the token login on the
        // next login call.
        WFASPUtil.setLoginUid(context, loginUid);
        WFASPUtil.setLoginToken(context, response.session.d);

        WFASPUtil.setEmail(context, response.user.d);
        // session.a is stored as the token and is also the token handed to the caller and to the
        // user-center request.
        WFASPUtil.setToken(context, response.session.a);

        //用户认证状态
        WFASPUtil.setUserAuthControl(context, String.valueOf(response.user.k));
        // The auth status (j) and auth control (k) are saved as strings here and again in
        // WFAccountSaveUtils below, so both stores stay in step.
        WFASPUtil.setUserAuthStatus(context, String.valueOf(response.user.j));

        //存储控制
        WFSPUtil.setInt(mActivity, "pay_user_realname_control",response.user.n);

        WFAccountSaveUtils.setUserAuthStatus(context, String.valueOf(response.user.j));
        WFAccountSaveUtils.setUserAuthControl(context, String.valueOf(response.user.k));
        WFAccountSaveUtils.setEmail(context, response.user.d);
        WFAccountSaveUtils.setToken(context, response.session.a);

        // For r equal to 1, the untrimmed user.a is registered with WFAppEvents and event 247 is
        // submitted.
        if (response.user.r == 1){//首次；自动注册
            WFAppEvents.getInstance().register(response.user.a);
            WFSubmitExtraDataUtil.submitOrSaveData(247);
        }

        // username holds the trimmed uid, while usernameToCp keeps the raw user.a, including any
        // '&' suffix.
        AcWfUserResult userResult = new AcWfUserResult();
        userResult.code = AcWfUserResult.USER_RESULT_LOGIN_SUCC;
        userResult.username = loginUid;
        userResult.usernameToCp = response.user.a;
        userResult.token = response.session.a;
        userResult.sign = response.session.s;
        userResult.time = response.session.b;
        userResult.user_auth_status = response.user.j;
        userResult.user_auth_control = response.user.k;

        // The branches are checked in order and only the first match runs. For example, rn 12 with
        // j 2 shows only the real-name dialog, and rn 2 with j 2 skips the notice and falls
        // through to the phone and auth checks.
        if (response.rn == 12) {//必须绑定身份证
            String tipContent = context.getString(WFUniR.getStringId(context, "string_anti_addiction_login_tips"));
            // Passes user_auth_control 0 and the login tip text. The onFinish handler does nothing
            // here; cancelling the dialog shows the login dialog again, creating it if the field
            // is null.
            realNameAuthWithoutTipDialog(mActivity, 0, userResult, tipContent, new BindIdCardDialogCloseListener() {
                @Override
                public void onFinish() {
                }

                @Override
                public void onCancel() {
                    /**
                     登录流程：取消实名认证后(必须实名认证)，无法进入游戏，返回登录页
                     */
                    if(mainLoginDailog == null){
                        mainLoginDailog = new AcWfMainLoginDialog(mActivity, true);
                        mainLoginDailog.show();
                    } else {
                        mainLoginDailog.show();
                    }
                }
            });
        } else if (response.user.j == 2 && response.rn != 2) {
            // The minor-limit notice has no branching: both buttons deliver the same result
            // through senduserCallback.
            WFCommonUtil.showTip(context, "尊敬的玩家您好，根据国家新闻出版署发出《关于防止未成年人沉迷网络游戏的通知》规定，您的账号处于防沉迷限制。账号为未成年人将会受到以下限制：\n" +
                            "每天22：00到次日8：00无法登陆游戏\n" +
                            "每天游戏时长不超过1.5小时，法定节假日不得超过3小时\n" +
                            "8周岁以下的用户，不提供充值服务\n" +
                            "8-16周岁，单次充值不超过50元，每月累计充值不超过200元\n" +
                            "17-18周岁，单次充值不超过100元，每月累计充值不超过400元",

                    new WFIDialogListener() {
                        @Override
                        public void clickConfirm() {
                            AccountWfCenter.getInstance().senduserCallback(userResult);
                        }

                        @Override
                        public void clickCancel() {
                            AccountWfCenter.getInstance().senduserCallback(userResult);
                        }
                    });
        } else if (TextUtils.isEmpty(phone)&& response.user.q > 0){ //显示绑定手机页面条件：游戏参数传递 绑定手机码标识>0 ，并且手机码为空
            // Shown only when no phone is bound and q is greater than 0; q, j, k and the prepared
            // result are handed to the bind dialog.
            AcWfBindPhoneDialog bindPhoneDialog = new AcWfBindPhoneDialog(context, response.user.q, response.user.j, response.user.k, userResult);
            bindPhoneDialog.show();
        } else {
            checkAuth(userResult);
        }
    }

    //认证状态
    public void checkAuth(AcWfUserResult userResult) {
        // Only status 0 with a non-zero control opens the verification dialog. For example, status
        // 0 with control 0, or status 1 with any control, goes straight to senduserCallback.
        if (userResult.user_auth_status == 0 && userResult.user_auth_control != 0) {
            showBingIdCardTipDialog(userResult.user_auth_control, userResult);
        } else {
            senduserCallback(userResult);
        }
    }

    //返回app登录信息
    public void senduserCallback(AcWfUserResult userResult) {
        // With no callback set, nothing is dismissed and the result is only logged.
        if (userCallback != null) {
            if (mainLoginDailog != null) {
                WFLogUtil.iT(TAG, "senduserCallback loginDailog.isShowing:" + mainLoginDailog.isShowing());
                // Clearing the field forces showLoginDialog to build a new dialog on a later
                // login.
                mainLoginDailog.dismiss();
                mainLoginDailog = null;
            }
            // The static INSTANCE is dismissed separately, since it is not necessarily the object
            // held in mainLoginDailog.
            if (AcWfMainLoginDialog.INSTANCE != null){
                AcWfMainLoginDialog.INSTANCE.dismiss();
            }
            // The user-center query runs only for a login-success result when openUserCenter is 1;
            // every other case reports at once.
            if (initParam.openUserCenter == 1 && userResult.code == AcWfUserResult.USER_RESULT_LOGIN_SUCC){
                //查询是否展示小红点红点
                isShowUserCenter(mActivity, userResult);
            }else{
                userCallback.onFinish(userResult);
            }
        } else {
            WFLogUtil.iT(TAG,"userCallback 登陆回调为空");
        }
    }

    /**
     * 判断是否接入用户中心，根据openUserCenter和UserCenterUrl，userCallback最终回调处理
     *
     * @param context
     * @param userResult 用户数据对象
     */
    public void isShowUserCenter(Context context, final AcWfUserResult userResult) {
        // With no UserCenterUrl, the caller is answered at once and "isRedRock" is left unchanged.
        String userCenterUrl = WFSDK.getInstance().getSDKParams().getString("UserCenterUrl");
        String url;
        if (TextUtils.isEmpty(userCenterUrl)) {
            WFLogUtil.iT(TAG, "请检查是否配置UserCenterUrl");
            userCallback.onFinish(userResult);
        } else {
            url = userCenterUrl + "/api/activity/has";
            JSONObject requestBean = new JSONObject();
            // The timestamp is in seconds and goes into both the signed JSON and the form body.
            long timestamp = System.currentTimeMillis() / 1000;
            try {
                requestBean.put("accessToken", userResult.token);
                requestBean.put("appId", WFSDK.getInstance().getSefSDKAppID() + "");
                requestBean.put("channelId", WFSDK.getInstance().getCurrChannel() + "");
                requestBean.put("timestamp", timestamp + "");
                requestBean.put("uid", userResult.username);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The signature is the MD5 of the JSON text of the five fields and is sent
            // upper-cased. A JSONException is only printed, and the sign is then computed over
            // whatever fields were added.
            String sign = WFMD5.getMessageDigest(requestBean.toString().getBytes());

            WFLogUtil.iT(TAG, "url:" + url);
            WFLogUtil.iT(TAG, "sign:" + sign.toUpperCase());
            WFLogUtil.iT(TAG, "requestBean uid:" + userResult.username);

            // A new client is built for each call, with 5-second connect, read and write timeouts,
            // so a dead endpoint delays the login callback by at most those limits per phase.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(5000, TimeUnit.MILLISECONDS)
                    .readTimeout(5000, TimeUnit.MILLISECONDS)
                    .writeTimeout(5000, TimeUnit.MILLISECONDS)
                    .build();
            FormBody body = new FormBody.Builder()
                    .add("accessToken", userResult.token)
                    .add("appId", WFSDK.getInstance().getSefSDKAppID() + "")
                    .add("timestamp", timestamp + "")
                    .add("uid", userResult.username)
                    .add("sign", sign.toUpperCase())
                    .add("channelId", WFSDK.getInstance().getCurrChannel() + "")
                    .build();
            final Request request = new Request.Builder().url(url).post(body).build();
            Call call = client.newCall(request);
            // OkHttp runs these callbacks off the main thread, so both paths post to the UI thread
            // before touching preferences or the caller's callback.
            call.enqueue(new Callback() {
                boolean isShowUserCenter;
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String result;
                    try {
                        // A body read failure is routed to onFailure, so the caller still receives
                        // onFinish.
                        result = response.body().string();
                    } catch (IOException e) {
                        onFailure(call, e);
                        return;
                    }
                    WFLogUtil.iT(TAG, "result:" + result);
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject object = new JSONObject(result);
                                int code = object.optInt("code");
                                // Only code 0 uses the "data" boolean, which is false if absent;
                                // any other code or unparsable JSON stores false. The flag is
                                // saved as "isRedRock" before onFinish.
                                if (code == 0) {//请求成功
                                    isShowUserCenter = object.optBoolean("data");
                                } else {
                                    isShowUserCenter = false;
                                }
                            } catch (JSONException e) {
                                isShowUserCenter = false;
                                e.printStackTrace();
                            }
                            WFASPUtil.setBoolean(mActivity, "isRedRock", isShowUserCenter);
                            userCallback.onFinish(userResult);
                        }
                    });
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    WFLogUtil.iT(TAG, "onFailure:" + e);
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On failure the flag is stored as false and the login result is still
                            // delivered, so a reachable caller gets onFinish whether the request
                            // succeeds or fails.
                            WFASPUtil.setBoolean(mActivity, "isRedRock", false);
                            userCallback.onFinish(userResult);
                        }
                    });
                }
            });
        }
    }

    public void showFloatingView() {
        WFLogUtil.iT(TAG, "showFloatingView");
        // Does nothing if the float was never created, including when openFloatView was not 1.
        if (floatPresenter == null || !floatPresenter.isCreateFloat()) {
            return;
        }
        WFLogUtil.iT(TAG, "showFloatingView imple");
        floatPresenter.showFloat();
    }

    public void hideFloatingView() {
        WFLogUtil.iT(TAG, "hideFloatingView");
        if (floatPresenter == null || !floatPresenter.isCreateFloat()) {
            return;
        }
        // Unlike showFloat, hiding needs the stored Activity.
        floatPresenter.hideFloat(mActivity);
    }

    public void onDestroy() {
        WFLogUtil.iT(TAG, "onDestroy");
        if (floatPresenter != null) {
            // Only the presenter created in initFloatView is destroyed; no other stored state is
            // reset here.
            floatPresenter.destoryFloat();
        }
    }

    public AcWfInitParam getInitParam() {
        return initParam;
    }

    public void showAccountCenter() {
        WFLogUtil.iT(TAG, "showAccountCenter called");
        // Builds a new dialog on the init Activity on every call.
        AcWfAccountCenterDialog centerDialog = new AcWfAccountCenterDialog(mActivity);
        centerDialog.show();
    }

    public void showPopupWindow(Activity context, String route) {
        // The dialog is built on the stored mActivity with the phone saved by the last
        // resolverResponse and the given route.
        AcWfUserCenterDialog userCenterDialog = new AcWfUserCenterDialog(mActivity, phone, route);
        userCenterDialog.show();
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public Activity getmActivity() {
        return mActivity;
    }

    /**
     * Replaces the Activity used for later dialogs, preferences and UI-thread posting, including
     * the pending user-center callback.
     */
    public void setmActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public void showBingIdCardTipDialog(int user_auth_control, AcWfUserResult userResult) {
        // Uses the stored init Activity; the overload below takes the Activity explicitly.
        AcWfVerifiedDialog verifiedDialog = new AcWfVerifiedDialog(mActivity, user_auth_control, userResult);
        verifiedDialog.show();
    }

    public void showBingIdCardTipDialog(Activity context, int user_auth_control, AcWfUserResult userResult) {
        WFLogUtil.iT(TAG, "context:"+ context);
        AcWfVerifiedDialog verifiedDialog = new AcWfVerifiedDialog(context, user_auth_control, userResult);
        verifiedDialog.show();
    }

    public void realNameAuthWithoutTipDialog(Activity context, int user_auth_control, AcWfUserResult userResult, String tipContent, BindIdCardDialogCloseListener bindIdCardDialogCloseListener) {
        // Variant that also passes a tip text and a close listener; resolverResponse uses it when
        // rn is 12.
        AcWfVerifiedDialog bindIdCardDialog = new AcWfVerifiedDialog(context, user_auth_control, userResult, tipContent, bindIdCardDialogCloseListener);
        bindIdCardDialog.show();
    }
}
