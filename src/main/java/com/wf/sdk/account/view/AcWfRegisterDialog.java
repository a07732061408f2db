/*
 * Runs the account registration dialog. When shown, it reads saved accounts into memory, sets up
 * the password visibility toggle and, if the network is up, asks the server for a suggested
 * username and password to fill the fields. Pressing register checks the input locally and sends
 * the username with an MD5 hash of the password. On success it writes the login data to WFASPUtil
 * and mirrors it to WFAccountSaveUtils, builds an AcWfUserResult and starts a storage-write
 * permission check. The grant, whether already held or returned through the code-22 callback,
 * leads to saveCurrentImage; every branch ends in closed, which hands userResult to
 * AccountWfCenter.checkAuth.
 */
package com.wf.sdk.account.view;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wf.sdk.WFSDK;
import com.wf.sdk.account.AccountWfCenter;
import com.wf.sdk.account.acbean.AcWfResponseResult;
import com.wf.sdk.account.iwfcallback.AcWfGsonCallback;
import com.wf.sdk.account.iwfcallback.AcWfUserResult;
import com.wf.sdk.account.iwfcallback.RegisterCallbackAdapter;
import com.wf.sdk.account.net.AcWfApiClient;
import com.wf.sdk.account.utils.AcWfAppUtil;
import com.wf.sdk.account.utils.AcWfMD5;
import com.wf.sdk.account.utils.AcWfResourceUtils;
import com.wf.sdk.plug.WFAppEvents;
import com.wf.sdk.utils.WFDeviceUtil;
import com.wf.sdk.utils.WFGameState;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFUniR;
import com.wf.sdk.utils.fileutil.WFASPUtil;
import com.wf.sdk.utils.fileutil.WFAccountSaveUtils;
import com.wf.sdk.utils.fileutil.WFSPUtil;
import com.wf.sdk.utils.netutil.WFSubmitExtraDataUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Uses mContext, rootView, progressDialog, saveCurrentImage and the network toast helpers from
 * AcWfBaseDialog; getLayoutId and initView are the hooks that base class calls to build the view.
 */
public class AcWfRegisterDialog extends AcWfBaseDialog {
    private String TAG = AcWfRegisterDialog.class.getSimpleName();
    private ImageView layout_back;
    private EditText etUsername;
    private EditText etPassword;
    private ImageView iv_register_hide_password;
    private Button btnRegister;
    private String password;

    /**
     * Parallel lists: index i in users and index i in passwords describe the same saved account.
     * getUserList fills them and saveUser reads them back, so they must always grow together.
     */
    private List<String> users = new ArrayList<String>();
    private List<String> passwords = new ArrayList<String>();
    /**
     * Stays null until a registration succeeds. The permission callback ignores results while it
     * is null, and closed passes it to checkAuth.
     */
    private AcWfUserResult userResult;

    /**
     * Preference key read through WFSPUtil, defaulting to true. requestPermisson sets it to false,
     * so later checks use the rationale branch instead of requesting blindly.
     */
    protected static final String isFirstRequestScreenshots = "isFirstRequestScreenshots";

    private TextView tv_register_title;

    /**
     * Installs a permission-result listener on the RegisterCallbackAdapter singleton and gives
     * that adapter to WFSDK as its activity callback. This is how the activity's permission
     * results reach this dialog.
     */
    public AcWfRegisterDialog(Context context){
        super(context);

        /******************权限申请结果回调******************/
        RegisterCallbackAdapter.getInstance().setRequestPermissionsResult(new RegisterCallbackAdapter.RequestPermissionsResult() {

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                WFLogUtil.iT(TAG, "requestCode:" + requestCode + ",permissions:" + permissions + ",grantResults:" + grantResults);
                // A result that arrives before a successful registration is dropped, because
                // closed would otherwise pass a null result to checkAuth.
                if (userResult == null) {
                    return;
                }
                switch (requestCode) {
                    // 22 is the request code that requestPermisson sends, so only that request is
                    // handled here.
                    case 22:
                        // An empty grantResults array, which happens when the request is
                        // interrupted, is treated like a denial: the dialog closes without saving
                        // the image. Every branch under case 22 ends in closed.
                        if (grantResults.length > 0) {
                            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                                WFLogUtil.iT(TAG, "文件读取 已经获取对应权限");

                                Toast.makeText(mContext, mContext.getString(WFUniR.
                                                getStringId("account_string_screenshot_sucess")),
                                        Toast.LENGTH_SHORT).show();

                                // The screenshot is saved only when write access was granted; it
                                // is done before closed is scheduled.
                                saveCurrentImage();
                                closed();

                            } else {
                                // 未获取到权限
                                WFLogUtil.iT(TAG, "文件读取 未获取到授权，弹出权限说明框");
                                closed();
                            }
                        } else {
                            closed();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        WFSDK.getInstance().setActivityCallback(RegisterCallbackAdapter.getInstance());
    }

    /**
     * 关闭界面
     */
    protected void closed(){
        // Runs on the main thread after 100 ms, whichever thread called closed.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

            @Override
            public void run() {
                WFLogUtil.iT(TAG, "dismiss");

                // Also cancels the account login dialog through its static INSTANCE, if one
                // exists, so neither dialog is left open after registration.
                if (AcWfAccountLoginDialog.INSTANCE != null) {
                    AcWfAccountLoginDialog.INSTANCE.cancel();
                }
                dismiss();
                // Hands over the AcWfUserResult built in oneQuickRegister.
                AccountWfCenter.getInstance().checkAuth(userResult);
            }
        }, 100);
    }

    /**
     * 申请存储写权限
     */
    private void requestPermissionWrite(){
        // Four outcomes: if denied and never asked before, it requests. If denied and asked before
        // but a rationale is allowed, it requests again. If denied with no rationale (the user
        // chose not to be asked again), it closes without a screenshot. If already granted, it
        // shows a toast, saves and closes.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)==PackageManager.PERMISSION_DENIED){
            WFLogUtil.iT(TAG, "没有write权限");
            boolean isFirstRequestRead = WFSPUtil.getBoolean(mContext, isFirstRequestScreenshots, true);
            if (isFirstRequestRead) {
                WFLogUtil.iT(TAG, "第一次，直接申请WRITE_EXTERNAL_STORAGE");
                requestPermisson();
            } else {
                // Casts mContext to Activity, so this branch needs the dialog to have been built
                // with an Activity context.
                boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(((Activity)mContext),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                WFLogUtil.iT(TAG, "shouldShowRequestPermissionRationale = " + shouldShowRequestPermissionRationale);
                if (shouldShowRequestPermissionRationale) {
                    WFLogUtil.iT(TAG, "shouldShowRequestPermissionRationale = " + shouldShowRequestPermissionRationale);
                    WFLogUtil.iT(TAG, "弹窗申请WRITE_EXTERNAL_STORAGE");
                    WFLogUtil.iT(TAG, "非第一次，弹窗申请WRITE_EXTERNAL_STORAGE");
                    requestPermisson();
                } else {
                    WFLogUtil.iT(TAG, "拒绝不再提示WRITE_EXTERNAL_STORAGE");
                    closed();
                }
            }
        }else {
            WFLogUtil.iT(TAG, "有write权限");

            Toast.makeText(mContext, mContext.getString(WFUniR.
                            getStringId("account_string_screenshot_sucess")),
                    Toast.LENGTH_SHORT).show();

            saveCurrentImage();// 开启保存图片工作
            closed();
        }
    }

    private void requestPermisson() {
        // The flag is cleared before the request, so any later check goes through
        // shouldShowRequestPermissionRationale.
        WFSPUtil.setBoolean(mContext, isFirstRequestScreenshots, false);
        // The request is made on the context held by WFSDK rather than mContext. Its result comes
        // back through RegisterCallbackAdapter with code 22.
        ActivityCompat.requestPermissions(
                WFSDK.getInstance().getContext(),new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},22);
    }

    @Override
    protected int getLayoutId() {
        // The layout is looked up by resource name at runtime through AcWfResourceUtils.
        return AcWfResourceUtils.getLayoutId(mContext, "dialog_account_register");
    }

    @Override
    protected void initView() {
        // Reports event 100 and records "enroll" as the last game state each time the view is
        // built.
        WFSubmitExtraDataUtil.submitOrSaveData(100);
        WFGameState.gameLastState = "enroll";
        // Every view id is resolved by name, so the layout must define each of these names.
        etUsername = (EditText) rootView.findViewById(AcWfResourceUtils.getId(mContext, "et_register_username"));
        etPassword = (EditText) rootView.findViewById(AcWfResourceUtils.getId(mContext, "et_register_password"));
        layout_back = (ImageView) rootView.findViewById(AcWfResourceUtils.getId(mContext, "layout_back"));
        iv_register_hide_password
                = (ImageView) rootView.findViewById(AcWfResourceUtils.getId(mContext, "iv_register_hide_password"));
        btnRegister = (Button) rootView.findViewById(AcWfResourceUtils.getId(mContext, "bt_register_confirm"));
        tv_register_title = (TextView) rootView.findViewById(AcWfResourceUtils.getId(mContext, "tv_register_title"));
        // The custom font is applied only to the title, and only when AccountWfCenter supplies
        // one.
        Typeface fonts = AccountWfCenter.getInstance().getFonts();
        if (fonts != null) {
            tv_register_title.setTypeface(fonts);
        }

        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back reports event 207, then shows the main login dialog: it reuses the static
                // INSTANCE if present, otherwise creates one. It then dismisses this dialog.
                WFSubmitExtraDataUtil.submitOrSaveData(207);
                if(AcWfMainLoginDialog.INSTANCE == null){
                    new AcWfMainLoginDialog(mContext,true).show();
                }else {
                    AcWfMainLoginDialog.INSTANCE.show();
                }
                dismiss();
            }
        });

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reigisterAccount();
            }
        });

    }

    /**
     * 注册账号
     */
    public void reigisterAccount() {
        // Checks run in order and stop at the first failure with a toast: empty username, leading
        // digit, checkRegisterAccount, empty password, checkPassword, then network. For example,
        // "9abc" fails at the leading-digit check before any other rule is tried.
        String username = etUsername.getText().toString();
        int stringId ;
        if (TextUtils.isEmpty(username)) {
            stringId = AcWfResourceUtils.getStringId(mContext, "account_string_input_account");
            Toast.makeText(mContext, mContext.getString(stringId), Toast.LENGTH_SHORT).show();
            return;
        }else if (Character.isDigit(username.charAt(0))) {
            stringId = AcWfResourceUtils.getStringId(mContext, "account_string_input_account_nodigit_start");
            Toast.makeText(mContext, mContext.getString(stringId), Toast.LENGTH_SHORT).show();
            return;
        }else if (!AcWfAppUtil.checkRegisterAccount(username)){
            stringId = AcWfResourceUtils.getStringId(mContext, "account_string_register_account_hint");
            Toast.makeText(mContext, mContext.getString(stringId), Toast.LENGTH_SHORT).show();
            return;
        }

        // Stored in the field as well as passed on, so the value the user typed is kept after
        // validation.
        password = etPassword.getText().toString();
        if (TextUtils.isEmpty(password)) {
            stringId = AcWfResourceUtils.getStringId(mContext, "account_string_input_password");
            Toast.makeText(mContext, mContext.getString(stringId), Toast.LENGTH_SHORT).show();
            return;
        }else if (!AcWfAppUtil.checkPassword(password)){
            stringId = AcWfResourceUtils.getStringId(mContext, "account_string_register_password_hint");
            Toast.makeText(mContext, mContext.getString(stringId), Toast.LENGTH_SHORT).show();
            return;
        }

        // When the helper returns true it has already dealt with the network error, so no request
        // is sent.
        if(netWrokErrToast()){
            return ;//网络错误直接结束
        }

        oneQuickRegister(username, password);
    }

    /**
     * 隐藏密码
     */
    public void hideOrShowPassword(){
        // Only logs when the view is not bound, leaving the toggle unset.
        if (iv_register_hide_password==null){
            WFLogUtil.iT(TAG, "控件未初始化iv_register_hide_password:" + iv_register_hide_password);
        }else {
            // The tag holds the toggle state and picks the branch the next click takes. Setup
            // starts it at "show" with the show-password icon.
            iv_register_hide_password.setTag("show");
            iv_register_hide_password.setImageResource(
                    AcWfResourceUtils.getDrawableId(mContext,"account_show_password"));

            etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
            etPassword.setTypeface(Typeface.SANS_SERIF);

            iv_register_hide_password.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // "hide" and "show" swap the input type, the icon and the tag. Any other tag
                    // changes only the typeface and cursor.
                    String tag = (String)iv_register_hide_password.getTag();

                    if ("hide".equals(tag)){
                        etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        iv_register_hide_password.setTag("show");
                        iv_register_hide_password
                                .setImageResource(AcWfResourceUtils.getDrawableId(mContext,"account_show_password"));
                    }else if ("show".equals(tag)){
                        etPassword.setInputType(InputType.TYPE_CLASS_TEXT
                                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        iv_register_hide_password.setTag("hide");
                        iv_register_hide_password
                                .setImageResource(AcWfResourceUtils.getDrawableId(mContext,"account_hide_password"));
                    }
                    // Setting an input type can change the EditText's typeface, so SANS_SERIF is
                    // applied again after every toggle.
                    etPassword.setTypeface(Typeface.SANS_SERIF);
                    //把光标位置放到最后
                    etPassword.setSelection(etPassword.getText().length());
                }
            });
        }
    }

    /**
     * 从sp文件中获取用户列表,按用户名：密码;写入，每次读取重新遍历
     */
    private void getUserList() {
        //优先从WFASPUtil获取
        String spTmp = "";
        // The WFASPUtil copy comes first; the WFAccountSaveUtils backup is read only when the
        // primary value is empty.
        if (TextUtils.isEmpty(WFASPUtil.getString(mContext, "account_user_list", ""))) {
            spTmp = WFAccountSaveUtils.getString(mContext, "account_user_list", "");
        } else {
            spTmp = WFASPUtil.getString(mContext, "account_user_list", "");
        }

        // Stored format is "name:pass;name:pass;". An empty string splits into one empty entry
        // with no ':', so nothing is added.
        String[] usernameAndPasswords = spTmp.split(";");
        int length = usernameAndPasswords.length;
        WFLogUtil.iT(TAG, "length:" + length);
        for (int i = 0; i < length; i++) {
            if (usernameAndPasswords[i].contains(":")) {
                /**
                 * 从后向前，找到第一个符合条件的":",取用户名密码
                 */
                int lastIndex = usernameAndPasswords[i].lastIndexOf(":");
                // Splits at the last ':', so a username may contain ':' but a password may not.
                // For example, "a:b:c" gives user "a:b" and password "c".
                String uName = usernameAndPasswords[i].substring(0, lastIndex);
                String pWord = usernameAndPasswords[i].substring(lastIndex + 1, usernameAndPasswords[i].length());
                // The first entry for a name wins. Because saveUser puts the newest account first,
                // the newest password for that name is the one kept. The lists are not cleared
                // between shows, and this check stops repeat loads from duplicating entries.
                boolean exists = false;
                for (int j = 0; j < users.size(); j++) {
                    if (uName.equals(users.get(j))){
                        exists = true;
                        break;
                    }
                }
                if (!exists){
                    users.add(uName);
                    passwords.add(pWord);
                }
            }
        }
    }

    /**
     * 保存用户的用户名和密码
     * @param username
     * @param password
     */
    private void saveUser(String username, String password){
        // Puts the new account ahead of every known entry and writes the same string to both
        // stores. For example, with users [x] and passwords [p], registering y/q stores
        // "y:q;x:p;".
        StringBuilder sb = new StringBuilder();
        if (!users.isEmpty()){
            for (int i = 0; i < users.size(); i++) {
                sb.append(users.get(i) + ":" + passwords.get(i) + ";");
            }
            String spString = username + ":" + password + ";";
            WFLogUtil.iT(TAG, "saveUser:" + username);
            WFASPUtil.setString(mContext, "account_user_list", spString + sb.toString());
            WFAccountSaveUtils.setString(mContext, "account_user_list", spString + sb.toString());//备份一份
        }else {
            String spString = username + ":" + password + ";";
            WFLogUtil.iT(TAG, "saveUser:" + username);
            WFASPUtil.setString(mContext, "account_user_list", spString);
            WFAccountSaveUtils.setString(mContext, "account_user_list", spString);//备份一份
        }
    }

    /**
     * 获取新用户注册信息
     */
    private void  getQuickRegisterInfo() {
        WFLogUtil.iT(TAG, "getQuickRegisterInfo :");
        // Fills the form with server-suggested credentials that the user may edit or accept.
        AcWfApiClient.getQuickRegisterInfo(new AcWfGsonCallback() {
            @Override
            public void onResponse(AcWfResponseResult response, int id) {
                // result.a is the status code; anything other than SUCCESS_CODE reports event 104
                // with the code and shows a toast.
                int code = response.result.a;
                int stringId;
                if (code != AcWfApiClient.SUCCESS_CODE) {
                    WFSubmitExtraDataUtil.submitOrSaveData(null,104,null,code+"","获取注册信息失败",null);
                    stringId = AcWfResourceUtils.getStringId(mContext, "account_string_get_info_fail");
                    Toast.makeText(mContext, mContext.getString(stringId), Toast.LENGTH_SHORT).show();
                } else {
                    //注册信息自动显示，用户可以选择修改或默认直接注册
                    etUsername.setText(response.user.a);
                    etPassword.setText(response.user.b);
                    WFSubmitExtraDataUtil.submitOrSaveData(102);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure shows the network error toast and reports 104 without a code.
                WFLogUtil.iT(TAG, "getQuickRegisterInfo onError:" + e.toString());
                showNetWrokErrToast();
                WFSubmitExtraDataUtil.submitOrSaveData(null,104,null,null,"网络异常",null);
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // Dismisses the progress dialog that show() displayed before starting this
                // request.
                progressDialog.dismiss();
            }
        });
    }

    /**
     * 一键注册
     *
     * @param username
     * @param password
     */
    private void oneQuickRegister(final String username, final String password) {
        WFSubmitExtraDataUtil.submitOrSaveData(110);
        // Only the MD5 hash goes to the server; the password as typed is what gets stored locally
        // below.
        final String passwordMD5 = AcWfMD5.md5(password);
        AcWfApiClient.oneQuickRegister(username, passwordMD5, new AcWfGsonCallback() {
            @Override
            public void onResponse(AcWfResponseResult response, int id) {
                int code = response.result.a;
                // On failure the server code is mapped to a message by getErrorMsg. userResult
                // stays null and the dialog stays open for another try.
                if (code != AcWfApiClient.SUCCESS_CODE) {
                    WFSubmitExtraDataUtil.submitOrSaveData(null,114,null,code+"","注册失败",null);
                    String errorMsg = AcWfApiClient.getErrorMsg(mContext, code);
                    Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                } else {
                    WFSubmitExtraDataUtil.submitOrSaveData(112);
                    WFSubmitExtraDataUtil.submitOrSaveData(1132);

                    //注册后直接登录
                    WFASPUtil.setLoginUid(mContext, username);
                    // session.d is stored as the login token, while session.a is stored separately
                    // as the token further down.
                    WFASPUtil.setLoginToken(mContext, response.session.d);
                    WFASPUtil.setAccountType(mContext, AccountWfCenter.LoginType.GAME.index);
                    // Clears the "is_switch" flag for this fresh login.
                    WFSPUtil.setBoolean(mContext, "is_switch", false);
                    WFASPUtil.setUsername(mContext, username);
                    WFASPUtil.setPassword(mContext, password);

                    //备份一份
                    WFAccountSaveUtils.setUsername(mContext, username);
                    WFAccountSaveUtils.setPassword(mContext, password);

                    WFLogUtil.iT(TAG, "email:" + response.user.d);
                    saveUser(username, password);// 把注册的账号和密码保存起来
                    // 保存是否受实名认证
                    WFSPUtil.setInt(mContext, "pay_user_realname_control", response.user.n);

                    WFASPUtil.setUsername(mContext, username);
                    WFASPUtil.setEmail(mContext, response.user.d);
                    WFASPUtil.setToken(mContext, response.session.a);
                    WFASPUtil.setPassword(mContext, password);

                    //备份一份
                    WFAccountSaveUtils.setUsername(mContext, username);
                    WFAccountSaveUtils.setEmail(mContext, response.user.d);
                    WFAccountSaveUtils.setToken(mContext, response.session.a);
                    WFAccountSaveUtils.setPassword(mContext, password);

                    // Built here from session fields a (token), s (sign) and b (time).
                    // usernameToCp comes from user.a.
                    userResult = new AcWfUserResult();
                    userResult.code = AcWfUserResult.USER_RESULT_LOGIN_SUCC;
                    userResult.username = username;
                    userResult.usernameToCp = response.user.a;
                    userResult.token = response.session.a;
                    userResult.sign = response.session.s;
                    userResult.time = response.session.b;

                    AccountWfCenter.getInstance().setLoginType(AccountWfCenter.LoginType.GAME.index);

                    WFAppEvents.getInstance().register(username);
                    WFSubmitExtraDataUtil.submitOrSaveData(247);
                    // user.j and user.k are written as strings to both stores and also kept as
                    // values on userResult.
                    WFASPUtil.setUserAuthStatus(mContext, String.valueOf(response.user.j));
                    WFASPUtil.setUserAuthControl(mContext, String.valueOf(response.user.k));
                    WFAccountSaveUtils.setUserAuthStatus(mContext, String.valueOf(response.user.j));
                    WFAccountSaveUtils.setUserAuthControl(mContext, String.valueOf(response.user.k));

                    // Completed before the permission check starts, because that check ends in
                    // closed, which passes this object to checkAuth.
                    userResult.user_auth_status = response.user.j;
                    userResult.user_auth_control = response.user.k;

                    // 注册成功后，执行检查权限流程
                    requestPermissionWrite();

                    // The success toast follows the permission flow, so it can appear together
                    // with the screenshot toast.
                    Toast.makeText(mContext, mContext.getString(
                                    WFUniR.getStringId("account_string_register_sucess")),
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                WFLogUtil.iT(TAG, "oneQuickRegister onError:" + e.toString());
                WFSubmitExtraDataUtil.submitOrSaveData(null,114,null,null,"网络异常",null);
                showNetWrokErrToast();
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // The progress dialog stays on screen from just before the request until onAfter,
                // on both success and error.
                progressDialog.show();
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public void show() {
        // The base show runs first, then accounts are loaded and the toggle is set up, then event
        // 1131 is reported.
        super.show();

        getUserList();

        hideOrShowPassword();
        WFSubmitExtraDataUtil.submitOrSaveData(1131);
        // A new ProgressDialog replaces the field on every show. oneQuickRegister later shows and
        // dismisses that same instance.
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage(mContext.getString(AcWfResourceUtils.getStringId(mContext, "account_string_loading")));
        progressDialog.show();
        // Without a network the suggestion request is skipped and the loader is dismissed at once,
        // leaving the fields empty.
        if (WFDeviceUtil.isNetWorkAvailable(mContext)) {
            getQuickRegisterInfo();
        } else {
            progressDialog.dismiss();
        }
    }

}
