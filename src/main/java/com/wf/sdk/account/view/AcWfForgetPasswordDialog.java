/*
 * Runs the forgot-password captcha step: each show() fills the account field from the static
 * username or the stored username, clears the code field and fetches a captcha image for that
 * account. Confirm starts a chain of two requests: checkImageCode sends the account and typed
 * code, and only when the response's result.a equals SUCCESS_CODE does it call getBindInformation.
 * That method opens AcWfSelectResetOptionsDialog or AcWfResetPasswordDialog, or shows a toast,
 * depending on which of user.d and user.e are non-empty. A failure in either request fetches a new
 * captcha image, and back returns to the account login dialog.
 */
package com.wf.sdk.account.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wf.sdk.account.AccountWfCenter;
import com.wf.sdk.account.acbean.AcWfResponseResult;
import com.wf.sdk.account.iwfcallback.AcWfGsonCallback;
import com.wf.sdk.account.net.AcWfApiClient;
import com.wf.sdk.account.net.okhttp.callback.BitmapCallback;
import com.wf.sdk.account.utils.AcWfResourceUtils;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.fileutil.WFASPUtil;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 忘记密码对话框
 */
public class AcWfForgetPasswordDialog extends AcWfBaseDialog {

    private  String TAG = AcWfForgetPasswordDialog.class.getSimpleName();

    private EditText et_forget_passwrod_account;// 账号输入框
    private EditText et_forget_password_code;//  验证码输入框

    private ImageView iv_forget_password_code;// 验证码
    private ImageView layout_back;//返回

    private Button bt_forget_password_confirm;// 确定
    private TextView tv_forget_password_title; //标题

    /**
     * The views stay null until initView() runs, so show() and the request methods rely on it
     * having run first.
     */
    public AcWfForgetPasswordDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return  AcWfResourceUtils.getLayoutId(mContext,"dialog_account_forget_password");
    }

    @Override
    protected void initView() {
        //获取各个控件
        et_forget_passwrod_account = (EditText) rootView.findViewById(AcWfResourceUtils.getId(mContext, "et_forget_passwrod_account"));

        et_forget_password_code = (EditText) rootView.findViewById(AcWfResourceUtils.getId(mContext, "et_forget_password_code"));

        iv_forget_password_code = (ImageView) rootView.findViewById(AcWfResourceUtils.getId(mContext, "iv_forget_password_code"));

        layout_back = (ImageView) rootView.findViewById(AcWfResourceUtils.getId(mContext, "layout_back"));

        bt_forget_password_confirm = (Button) rootView.findViewById(AcWfResourceUtils.getId(mContext, "bt_forget_password_confirm"));

        tv_forget_password_title = (TextView)rootView.findViewById(AcWfResourceUtils.getId(mContext, "tv_forget_password_title"));
        Typeface fonts = AccountWfCenter.getInstance().getFonts();
        if (fonts != null){
            tv_forget_password_title.setTypeface(fonts);
        }

        iv_forget_password_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVerificationCode();
            }
        });

        // Reuses the login dialog held in AcWfAccountLoginDialog.INSTANCE when one exists, so
        // going back does not stack a second copy; otherwise it builds a new one.
        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(AcWfAccountLoginDialog.INSTANCE == null){
                    new AcWfAccountLoginDialog(mContext).show();
                } else {
                    AcWfAccountLoginDialog.INSTANCE.show();
                }
            }
        });

        bt_forget_password_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkImageCode();
            }
        });
    }

    /**
     * Static, so it is shared by every instance and keeps its value after this dialog closes; when
     * it is null or empty, show() falls back to WFASPUtil.getUsername.
     */
    public static String username;//用户输入的账号或者自动获取的账号
    @Override
    public void show() {
        super.show();
        et_forget_passwrod_account.setText(TextUtils.isEmpty(username) ? WFASPUtil.getUsername(mContext) : username);
        // Clearing the code and then fetching a new image on each show keeps the typed code
        // matched to the image on screen.
        et_forget_password_code.setText("");
        getVerificationCode(); //获取验证码
    }

    /**
     * 获取验证码
     */
    private void getVerificationCode() {
        // When the base-class check netWrokErrToast() returns true, no request is sent and the
        // current image stays.
        if (netWrokErrToast()) return;
        // The captcha is requested for the trimmed account text, so it must match the account that
        // checkImageCode and getBindInformation later send.
        final String account = et_forget_passwrod_account.getText().toString().trim();
        AcWfApiClient.getVerificationCode(account, new BitmapCallback() {
            @Override
            public void onResponse(Bitmap response, int id) {
                WFLogUtil.iT(TAG, "getVerificationCode:" + response.toString());
                iv_forget_password_code.setImageBitmap(response);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure only a log line is written, so the image view keeps whatever bitmap
                // it showed before.
                WFLogUtil.iT(TAG, "getVerificationCode onError:" + e.toString());
            }
        });
    }

    /**
     * 检查图形验证码是否正确
     */
    private void checkImageCode() {
        // The code is sent untrimmed, while the account is trimmed; empty input is stopped here
        // with a toast and never reaches the network.
        String imageCode = et_forget_password_code.getText().toString();
        if (TextUtils.isEmpty(imageCode)) {
            int code = AcWfResourceUtils.getStringId(mContext, "account_string_input_verification_code");
            Toast.makeText(mContext, mContext.getString(code), Toast.LENGTH_SHORT).show();
            return;
        }
        if (netWrokErrToast()) return;

        final String account = et_forget_passwrod_account.getText().toString().trim();
        AcWfApiClient.checkImageCode(account, imageCode, new AcWfGsonCallback() {

            @Override
            public void onResponse(AcWfResponseResult response, int id) {
                WFLogUtil.iT(TAG, "checkImageCode response:" + response);
                // Only an exact match with AcWfApiClient.SUCCESS_CODE moves on; any other value is
                // turned into a message by getErrorMsg.
                int code =  response.result.a;
                if (code == AcWfApiClient.SUCCESS_CODE) {
                    //查看绑定列表
                    getBindInformation(account,imageCode);
                } else {
                    //错误直接提示
                    String errorMsg = AcWfApiClient.getErrorMsg(mContext, code);
                    Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();

                    // After a wrong code, a new image is fetched so the user retries against a
                    // fresh captcha.
                    getVerificationCode();//刷新验证码
                }
            }
            @Override
            public void onError(Call call, Exception e, int id) {
                WFLogUtil.iT(TAG, "checkImageCode onError:" + e.toString());
                getVerificationCode();
            }
        });
    }

    /**
     * 获取绑定信息
     * @param username 账号
     * @param checkcode 图形验证码
     */
    private void getBindInformation(final String username, final String checkcode) {
        // The account and captcha that just passed checkImageCode are sent again with this
        // request.
        AcWfApiClient.getBindInformation(username, checkcode, new AcWfGsonCallback() {

            @Override
            public void onResponse(AcWfResponseResult response, int id) {
                int code = response.result.a;
                if (code == AcWfApiClient.SUCCESS_CODE) {
                    //两者都绑定时显示选择界面，只绑定其一时直接进入对应的重置密码界面，都未绑定时提示
                    if (!TextUtils.isEmpty(response.user.e) && !TextUtils.isEmpty(response.user.d)) {
                        AcWfForgetPasswordDialog.this.dismiss();
                        AcWfSelectResetOptionsDialog dialog = new AcWfSelectResetOptionsDialog(mContext, username, response.user.d, response.user.e);
                        dialog.show();
                    } else if (!TextUtils.isEmpty(response.user.e)) {
                        // ModifyPasswordType is a static on AcWfResetPasswordDialog, so it is set
                        // before the dialog is built and shown.
                        AcWfResetPasswordDialog.ModifyPasswordType = AcWfResetPasswordDialog.ModifyPasswordType_PHONE;
                        AcWfResetPasswordDialog dialog = new AcWfResetPasswordDialog(mContext, username, response.user.e);
                        dialog.show();
                        AcWfForgetPasswordDialog.this.dismiss();
                    } else if (!TextUtils.isEmpty(response.user.d)) {
                        AcWfResetPasswordDialog.ModifyPasswordType = AcWfResetPasswordDialog.ModifyPasswordType_EMAIL;
                        AcWfResetPasswordDialog dialog = new AcWfResetPasswordDialog(mContext, username, response.user.d);
                        dialog.show();
                        AcWfForgetPasswordDialog.this.dismiss();
                    } else {
                        int unboundTip = AcWfResourceUtils.getStringId(mContext,"account_string_unbind_email_phone");
                        Toast.makeText(mContext,mContext.getString(unboundTip), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    //刷新验证码
                    getVerificationCode();
                    String errorMsg = AcWfApiClient.getErrorMsg(mContext, code);
                    Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onError(Call call, Exception e, int id) {
                WFLogUtil.iT(TAG, "getBindInformation onError:" + e.toString());
                getVerificationCode();
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // The progress dialog is shown in onBefore and dismissed in onAfter, so it wraps
                // only this request and not checkImageCode.
                progressDialog.show();
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                progressDialog.dismiss();
            }
        });
    }
}
