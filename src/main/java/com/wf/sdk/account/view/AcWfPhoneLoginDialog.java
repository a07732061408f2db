/*
 * Shows a dialog where the user logs in with a phone number and a verification code. initView
 * wires three buttons: back returns to the main login dialog, get-code checks the number and calls
 * sendPhone, and confirm checks number and code and then calls phoneLogin. A successful sendPhone
 * starts timeRunnable on the handler, which counts down on the get-code button once a second and
 * re-enables it when the count ends. A successful login saves the phone and login type, closes the
 * dialog and passes the response to AccountWfCenter; other results show a toast.
 */
package com.wf.sdk.account.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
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
import com.wf.sdk.account.utils.AcWfAppUtil;
import com.wf.sdk.account.utils.AcWfResourceUtils;
import com.wf.sdk.account.utils.ViewUtil;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.fileutil.WFASPUtil;
import com.wf.sdk.utils.fileutil.WFSPUtil;
import com.wf.sdk.utils.netutil.WFSubmitExtraDataUtil;

import okhttp3.Call;

/**
 * @desc 手机号登录
 */
public class AcWfPhoneLoginDialog extends AcWfBaseDialog {
    protected static final String TAG = AcWfPhoneLoginDialog.class.getSimpleName();
    private TextView tv_phone_login_title;//标题
    private ImageView layout_back;//返回
    private Button bt_phone_login_get_code;//获取验证码
    private Button bt_phone_login_confirm;//确定
    private EditText et_phone_login_number;//手机号输入框
    private EditText et_phone_login_code;//验证码输入框
    /**
     * Set by the get-code click and read by sendPhone; the confirm click reads the input field
     * again, so login uses the field's current text rather than this value.
     */
    private String phone_number;

    /**
     * Seconds left in the countdown; timeRunnable puts it back to 60 when it reaches zero, so each
     * new countdown starts from a full minute.
     */
    private int time = 60;
    /**
     * Created on the thread that builds the dialog, so timeRunnable runs on that thread.
     */
    private Handler handler = new Handler();
    // 验证码倒计时,每秒刷新一次按钮文字
    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            // Decrement comes before the check, so the first run shows 59. The button then shows
            // 59 down to 1, once per second, and on the 60th run it is restored and enabled.
            time--;
            if (time == 0) {
                time = 60;

                int getCode = AcWfResourceUtils.getStringId(mContext, "account_string_get_verification_code");
                bt_phone_login_get_code.setText(mContext.getString(getCode));
                bt_phone_login_get_code.setEnabled(true);
            } else {
                int getCodeAgain = AcWfResourceUtils.getStringId(mContext, "account_string_get_code_again");
                bt_phone_login_get_code.setText(String.format(mContext.getString(getCodeAgain), time));
                bt_phone_login_get_code.setEnabled(false);
                // Reposts itself only while the count is above zero; the zero branch posts
                // nothing, which ends the loop.
                handler.postDelayed(timeRunnable, 1000);
            }
        }
    };

    public AcWfPhoneLoginDialog(Context context) {
        super(context);
    }

    /**
     * 获取该布局的id
     *
     * @return resId
     */
    @Override
    protected int getLayoutId() {
        return AcWfResourceUtils.getLayoutId(mContext, "dialog_account_phone_login");
    }

    /**
     * 初始化View
     */
    @Override
    protected void initView() {
        layout_back = (ImageView) rootView.findViewById(AcWfResourceUtils.getId(mContext, "layout_back"));
        et_phone_login_number = (EditText) rootView.findViewById(AcWfResourceUtils.getId(mContext, "et_phone_login_number"));
        et_phone_login_code = (EditText) rootView.findViewById(AcWfResourceUtils.getId(mContext, "et_phone_login_code"));
        bt_phone_login_get_code = (Button) rootView.findViewById(AcWfResourceUtils.getId(mContext, "bt_phone_login_get_code"));
        bt_phone_login_confirm = (Button) rootView.findViewById(AcWfResourceUtils.getId(mContext, "bt_phone_login_confirm"));
        tv_phone_login_title = (TextView) rootView.findViewById(AcWfResourceUtils.getId(mContext, "tv_phone_login_title"));

        //自定义字体
        Typeface fonts = AccountWfCenter.getInstance().getFonts();
        if (fonts != null) {
            tv_phone_login_title.setTypeface(fonts);
        }

        // Pre-fills the number saved by the last successful phone login (see phoneLogin).
        et_phone_login_number.setText(WFASPUtil.getPhone(mContext));
        //返回-原有弹窗返回
        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Event code 207 is submitted before switching dialogs.
                WFSubmitExtraDataUtil.submitOrSaveData(207);
                // Reuses the existing main login dialog when INSTANCE is set, otherwise builds a
                // new one, and closes this dialog either way.
                if (AcWfMainLoginDialog.INSTANCE == null) {
                    new AcWfMainLoginDialog(mContext, true).show();
                } else {
                    AcWfMainLoginDialog.INSTANCE.show();
                }
                dismiss();
            }
        });
        bt_phone_login_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once so repeated taps cannot send several requests; each early
                // return below enables it again.
                bt_phone_login_get_code.setEnabled(false);
                phone_number = et_phone_login_number.getText().toString();
                if (!checkPhone(phone_number)) {
                    bt_phone_login_get_code.setEnabled(true);
                    return;
                }
                // When netWrokErrToast() returns true, no request is sent.
                if (netWrokErrToast()) {
                    bt_phone_login_get_code.setEnabled(true);
                    return;
                }
                WFLogUtil.iT(TAG, "\u83b7\u53d6\u9a8c\u8bc1\u7801:" + phone_number);
                // The button stays disabled here; sendPhone's callbacks decide whether it stays
                // that way or is enabled again.
                sendPhone();
            }
        });

        bt_phone_login_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = et_phone_login_number.getText().toString();
                String code = et_phone_login_code.getText().toString();
                if (!checkPhone(number)) {
                    return;
                }
                // The only check on the code is that it is not empty; its format is left to the
                // server.
                if (TextUtils.isEmpty(code)) {
                    int codeTips = AcWfResourceUtils.getStringId(mContext, "account_string_input_verification_code");
                    Toast.makeText(mContext, mContext.getString(codeTips), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (netWrokErrToast()) {
                    return;
                }
                phoneLogin(number, code);
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Event code 1134 is submitted after the dialog is shown.
        WFSubmitExtraDataUtil.submitOrSaveData(1134);
    }

    /**
     * 手机登录
     */
    private void phoneLogin(final String number, String code) {
        WFSubmitExtraDataUtil.submitOrSaveData(219);
        AcWfApiClient.LoginByPhone(number, code, new AcWfGsonCallback() {
            @Override
            public void onResponse(AcWfResponseResult response, int id) {
                //服务器登录回调,code为消息码,limitCode为限制时间
                int code = response.result.a;
                int limitCode = response.rn;
                // Code 2031 is handled before the success check and shows only the tip from
                // ViewUtil.showChildTip, with no toast.
                if (code == 2031) {
                    ViewUtil.showChildTip(mContext, limitCode, null);
                } else if (code == AcWfApiClient.SUCCESS_CODE) {
                    WFSubmitExtraDataUtil.submitOrSaveData(1135);
                    AccountWfCenter.getInstance().setLoginType(AccountWfCenter.LoginType.PHONE.index);
                    // Stores response.user.n under "pay_user_realname_control" for later reads
                    // through WFSPUtil.
                    WFSPUtil.setInt(mContext, "pay_user_realname_control", response.user.n);
                    WFASPUtil.setPhone(mContext, number);
                    WFASPUtil.setAccountType(mContext, AccountWfCenter.LoginType.PHONE.index);
                    // All saving happens before the dialog closes and before resolverResponse gets
                    // the response.
                    dismiss();
                    AccountWfCenter.getInstance().resolverResponse(mContext, response);
                } else {
                    // Any other code is turned into a message, submitted as event 214 with the
                    // code as text, and shown as a toast.
                    String errorMsg = AcWfApiClient.getErrorMsg(mContext, code);
                    WFSubmitExtraDataUtil.submitOrSaveData(null, 214, null,
                            String.valueOf(code), errorMsg, null);
                    Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                WFLogUtil.iT(TAG, "login onError:" + e.toString());
                // Network failures only log and show the network toast; the dialog stays open.
                showNetWrokErrToast();
            }
        });
    }

    /**
     * 检测手机号合法性
     */
    private boolean checkPhone(String phone_number) {
        // An empty number gets its own prompt, so the format check only ever sees non-empty input.
        if (TextUtils.isEmpty(phone_number)) {
            int empty = AcWfResourceUtils.getStringId(mContext, "account_string_input_phone_number");
            Toast.makeText(mContext, mContext.getString(empty), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!AcWfAppUtil.checkPhone(phone_number)) {
            int phoneForamtIncorrect = AcWfResourceUtils.getStringId(mContext, "account_string_phone_format_incorrect");
            Toast.makeText(mContext, mContext.getString(phoneForamtIncorrect), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 发送手机号
     */
    private void sendPhone() {
        WFSubmitExtraDataUtil.submitOrSaveData(217);
        // Event 217 is submitted before the request and event 218 only when it succeeds.
        AcWfApiClient.sendPhone(phone_number, new AcWfGsonCallback() {
            @Override
            public void onResponse(AcWfResponseResult response, int id) {
                int code = response.result.a;
                if (code == AcWfApiClient.SUCCESS_CODE) {
                    WFSubmitExtraDataUtil.submitOrSaveData(218);
                    // post rather than postDelayed makes the first tick run at once, so the button
                    // shows the countdown right away.
                    handler.post(timeRunnable);
                } else {
                    // On a server error the countdown never starts, so the button is enabled again
                    // for a retry.
                    bt_phone_login_get_code.setEnabled(true);
                    String errorMsg = AcWfApiClient.getErrorMsg(mContext, code);
                    //服务器返回错误信息
                    Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Request failures enable the button again without a toast.
                bt_phone_login_get_code.setEnabled(true);
            }
        });
    }

}
