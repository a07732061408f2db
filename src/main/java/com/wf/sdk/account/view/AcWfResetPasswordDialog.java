/*
 * Drives the second step of password recovery: it shows a masked phone number or email, requests a
 * verification code for it, and then submits the code with a new password to reset and log in. The
 * channel comes from the static ModifyPasswordType, which the option dialog sets before building
 * this one, so initView, the code button and modifyPassword all branch on the same value. A
 * Handler-driven countdown locks the code button for 60 seconds after a successful send. On a
 * successful reset the account is saved into two preference stores, the response goes to
 * AccountWfCenter, and any open account dialogs are closed.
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
import com.wf.sdk.account.utils.AcWfMD5;
import com.wf.sdk.account.utils.AcWfResourceUtils;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.fileutil.WFASPUtil;
import com.wf.sdk.utils.fileutil.WFAccountSaveUtils;
import com.wf.sdk.utils.fileutil.WFSPUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class AcWfResetPasswordDialog extends AcWfBaseDialog {

    private String TAG = AcWfResetPasswordDialog.class.getSimpleName();
    private TextView tv_reset_passwrod_title;
    private EditText et_reset_password_number,et_reset_password_code,et_reset_password_new_password;
    private Button bt_reset_password_code,bt_reset_password_confirm;
    private ImageView layout_back;

    /**
     * Seconds left on the resend lock. It is put back to 60 when it reaches zero, so the next
     * successful send starts a full minute again.
     */
    private int time = 60;//倒计时60秒计数器
    private Handler handler = new Handler();
    /**
     * Each run takes one second off time. From the first post after a successful send, the button
     * shows 59, 58 and so on while disabled, and the runnable reposts itself every 1000 ms. On the
     * run that reaches 0 it restores the original label and enables the button without reposting,
     * which ends the loop.
     */
    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            time--;
            if (time == 0) {
                time = 60;//设置为60秒
                int getCode = AcWfResourceUtils.getStringId(mContext,"account_string_get_verification_code");
                bt_reset_password_code.setText(mContext.getString(getCode));//设置为--->获取验证码
                bt_reset_password_code.setEnabled(true);//设置为可点击状态
            } else {
                int getCodeAgain = AcWfResourceUtils.getStringId(mContext,"account_string_get_code_again");
                bt_reset_password_code.setText(String.format(mContext.getString(getCodeAgain),time));//设置为--->倒计时计时状态
                bt_reset_password_code.setEnabled(false);
                handler.postDelayed(timeRunnable, 1000);
            }
        }
    };

    public static final int ModifyPasswordType_PHONE = 0;
    public static final int ModifyPasswordType_EMAIL = 1;
    /**
     * Static and shared by every instance, so it must be set before this dialog is built, since
     * initView, the code button and modifyPassword all read it.
     */
    public static int ModifyPasswordType = ModifyPasswordType_PHONE;

    private String username;
    /**
     * Full phone number or email address the code is sent to; only a masked form is ever
     * displayed.
     */
    private String number;
    /**
     * Saved usernames and their passwords as parallel lists filled by getUserList; index i of
     * users matches index i of passwords.
     */
    private List<String> users = new ArrayList<String>();
    private List<String> passwords = new ArrayList<String>();

    public AcWfResetPasswordDialog(Context context,String username,String number) {
        super(context);
        this.username = username;
        this.number = number;
    }

    @Override
    protected int getLayoutId() {
        return AcWfResourceUtils.getLayoutId(mContext,"dialog_account_reset_password");
    }

    @Override
    protected void initView() {
        et_reset_password_number = (EditText)rootView.findViewById(AcWfResourceUtils.getId(mContext,"et_reset_password_number"));
        bt_reset_password_code = (Button)rootView.findViewById(AcWfResourceUtils.getId(mContext,"bt_reset_password_code"));
        et_reset_password_code = (EditText)rootView.findViewById(AcWfResourceUtils.getId(mContext,"et_reset_password_code"));
        et_reset_password_new_password = (EditText)rootView.findViewById(AcWfResourceUtils.getId(mContext,"et_reset_password_new_password"));
        layout_back = (ImageView)rootView.findViewById(AcWfResourceUtils.getId(mContext,"layout_back"));
        bt_reset_password_confirm = (Button)rootView.findViewById(AcWfResourceUtils.getId(mContext,"bt_reset_password_confirm"));
        tv_reset_passwrod_title = (TextView)rootView.findViewById(AcWfResourceUtils.getId(mContext,"tv_reset_passwrod_title"));

        Typeface fonts = AccountWfCenter.getInstance().getFonts();
        if(fonts!=null){
            tv_reset_passwrod_title.setTypeface(fonts);
        }

        bt_reset_password_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WFLogUtil.iT(TAG, "获取验证码：" + ModifyPasswordType);
                // Disabled at once so repeated taps cannot start several requests; each failure
                // path turns it back on, while a successful send leaves it to the countdown.
                bt_reset_password_code.setEnabled(false);

                if (netWrokErrToast()) {
                    bt_reset_password_code.setEnabled(true);
                    return;
                }

                if(ModifyPasswordType == ModifyPasswordType_PHONE){
                    sendPhone();
                }else if (ModifyPasswordType == ModifyPasswordType_EMAIL) {
                    sendEmail();
                }
            }
        });

        // Returns to the option dialog while it still exists, because that dialog only hides
        // itself when it opens this one; otherwise it shows the login dialog, creating one when
        // none exists.
        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                WFLogUtil.iT(TAG,"AcWfSelectResetOptionsDialog.INSTANCE:"+AcWfSelectResetOptionsDialog.INSTANCE);
                if(AcWfSelectResetOptionsDialog.INSTANCE==null){
                    if (AcWfAccountLoginDialog.INSTANCE==null) {
                        new AcWfAccountLoginDialog(mContext).show();
                    }else{
                        AcWfAccountLoginDialog.INSTANCE.show();
                    }
                }else{
                    AcWfSelectResetOptionsDialog.INSTANCE.show();
                }
            }
        });

        bt_reset_password_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyPassword();
            }
        });

        String tempEmailOPhoneNum = null;
        WFLogUtil.iT(TAG,"ModifyPasswordType:"+ModifyPasswordType);
        WFLogUtil.iT(TAG,"number:"+number);
        if(ModifyPasswordType == ModifyPasswordType_PHONE){
            tempEmailOPhoneNum = number.substring(0, 3)+"****"+number.substring(7, number.length());
        }else if(ModifyPasswordType == ModifyPasswordType_EMAIL){
            tempEmailOPhoneNum = number.substring(0, 3)+"****"+number.substring(number.indexOf("@"), number.length());
        }

        et_reset_password_number.setText(tempEmailOPhoneNum);
    }

    /**
     * Requests an email code for number. Success starts the countdown at once through the handler.
     * A non-success code re-enables the button and toasts the message mapped from that code. A
     * transport error only re-enables the button.
     */
    private void sendEmail(){
        AcWfApiClient.sendEmail(number, new AcWfGsonCallback() {
            @Override
            public void onResponse(AcWfResponseResult response, int id) {
                int code = response.result.a;
                if (code == AcWfApiClient.SUCCESS_CODE) {//code = 2000 请求成功
                    handler.post(timeRunnable);
                } else {
                    bt_reset_password_code.setEnabled(true);
                    String errorMsg = AcWfApiClient.getErrorMsg(mContext, code);
                    Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                bt_reset_password_code.setEnabled(true);
            }
        });
    }

    /**
     * Same flow as sendEmail but for the phone number: only success starts the countdown, and
     * every other outcome re-enables the button.
     */
    private void sendPhone(){
        AcWfApiClient.sendPhone(number,new AcWfGsonCallback() {
            @Override
            public void onResponse(AcWfResponseResult response, int id) {
                int code = response.result.a;
                if (code == AcWfApiClient.SUCCESS_CODE) {//code = 2000 请求成功
                    handler.post(timeRunnable);
                } else {
                    bt_reset_password_code.setEnabled(true);
                    String errorMsg = AcWfApiClient.getErrorMsg(mContext, code);
                    Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                bt_reset_password_code.setEnabled(true);
            }
        });
    }

    /**
     * 修改密码方法
     */
    private void modifyPassword(){
        String verifyCode = et_reset_password_code.getText().toString();
        String password = et_reset_password_new_password.getText().toString();

        // Checks run in this order and stop at the first failure: both fields are filled, the
        // password passes AcWfAppUtil.checkPassword, and the network is available. Only then is
        // the request sent through the channel picked by ModifyPasswordType.
        if(TextUtils.isEmpty(verifyCode) || TextUtils.isEmpty(password)){
            int message = AcWfResourceUtils.getStringId(mContext, "account_string_fill_complete_message");
            Toast.makeText(mContext,mContext.getString(message),Toast.LENGTH_SHORT).show();
            return;
        }

        if(!AcWfAppUtil.checkPassword(password)){
            int incorrect = AcWfResourceUtils.getStringId(mContext,"account_string_register_password_hint");
            Toast.makeText(mContext,mContext.getString(incorrect),Toast.LENGTH_SHORT).show();
            return;
        }

        if (netWrokErrToast()) {
            return;
        }

        if(ModifyPasswordType == ModifyPasswordType_PHONE){
            resetPasswordAndLoginByPhone(verifyCode, password);
        }else if(ModifyPasswordType == ModifyPasswordType_EMAIL){
            resetPasswordAndLoginByEmail(verifyCode,password);
        }
    }

    /**
     * The server receives the MD5 of the new password, while the typed text is kept final because
     * the success path stores it locally as entered.
     */
    private void resetPasswordAndLoginByEmail(String emailCode,final String password){
        AcWfApiClient.resetPasswordAndLoginByEmail(username, number, emailCode, AcWfMD5.md5(password), new AcWfGsonCallback() {
            @Override
            public void onResponse(AcWfResponseResult response, int id) {
                int code = response.result.a;
                // On success the account is stored and handed on before this dialog closes. The
                // option and login dialogs are then closed too if they are still open, so no
                // account dialog remains. On failure this dialog stays open for another try.
                if (code == AcWfApiClient.SUCCESS_CODE) {//code = 2000 请求成功
                    int success = AcWfResourceUtils.getStringId(mContext, "account_string_reset_password_success");
                    Toast.makeText(mContext, mContext.getString(success), Toast.LENGTH_SHORT).show();
                    dataStroageAndLogin(password,response);
                    dismiss();
                    if (AcWfSelectResetOptionsDialog.INSTANCE != null) {
                        AcWfSelectResetOptionsDialog.INSTANCE.dismiss();
                    }
                    if (AcWfAccountLoginDialog.INSTANCE != null) {
                        AcWfAccountLoginDialog.INSTANCE.dismiss();
                    }
                } else {
                    String errorMsg = AcWfApiClient.getErrorMsg(mContext, code);
                    Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                WFLogUtil.iT(TAG, "modifyPasswordByEmail onError:" + e.toString());
                showNetWrokErrToast();
            }

            // The progress dialog is shown before the request goes out and dismissed in onAfter
            // once the call finishes.
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                progressDialog.show();
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Phone counterpart of resetPasswordAndLoginByEmail, with the same MD5 hashing, success
     * handling and progress dialog; only the API call and the log text differ.
     */
    private void resetPasswordAndLoginByPhone(String phoneCode,final String password){
        AcWfApiClient.resetPasswordAndLoginByPhone(username, number, phoneCode, AcWfMD5.md5(password), new AcWfGsonCallback() {
            @Override
            public void onResponse(AcWfResponseResult response, int id) {
                int code = response.result.a;
                if (code == AcWfApiClient.SUCCESS_CODE) {//code = 2000 请求成功
                    int success = AcWfResourceUtils.getStringId(mContext, "account_string_reset_password_success");
                    Toast.makeText(mContext, mContext.getString(success), Toast.LENGTH_SHORT).show();
                    dataStroageAndLogin(password,response);
                    dismiss();
                    if (AcWfSelectResetOptionsDialog.INSTANCE != null) {
                        AcWfSelectResetOptionsDialog.INSTANCE.dismiss();
                    }
                    if (AcWfAccountLoginDialog.INSTANCE != null) {
                        AcWfAccountLoginDialog.INSTANCE.dismiss();
                    }
                } else {
                    String errorMsg = AcWfApiClient.getErrorMsg(mContext, code);
                    Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                WFLogUtil.iT(TAG, "modifyPasswordByPhone onError:" + e.toString());
                showNetWrokErrToast();
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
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
    public void dismiss() {
        super.dismiss();
        // Removing the runnable stops a running countdown from changing the button after the
        // dialog is gone.
        handler.removeCallbacks(timeRunnable);
    }

    private void dataStroageAndLogin(String password,AcWfResponseResult response){
        // getUserList must run before saveUser, because saveUser rebuilds the stored list from the
        // users and passwords it fills. The username and typed password are written to both
        // WFASPUtil and WFAccountSaveUtils, the switch flag is cleared, and the account type is
        // set to GAME before the server response is passed to AccountWfCenter.
        getUserList();
        WFASPUtil.setUsername(mContext, username);
        WFAccountSaveUtils.setUsername(mContext, username);
        WFASPUtil.setPassword(mContext, password);
        WFAccountSaveUtils.setPassword(mContext, password);
        WFSPUtil.setBoolean(mContext,"is_switch",false);
        WFASPUtil.setAccountType(mContext, AccountWfCenter.LoginType.GAME.index);
        saveUser(username,password);
        AccountWfCenter.getInstance().resolverResponse(mContext,response);
    }

    /**
     * 获取SharedPreferences中存储的用户名密码信息
     */
    private void getUserList(){
        String spTmp;
        // Reads the list from WFASPUtil and falls back to WFAccountSaveUtils only when the first
        // one is empty.
        if(TextUtils.isEmpty(WFASPUtil.getString(mContext,"account_user_list",""))){
            spTmp = WFAccountSaveUtils.getString(mContext,"account_user_list","");
        } else{
            spTmp = WFASPUtil.getString(mContext,"account_user_list","");
        }

        // Splitting drops the trailing empty piece, so alice:x1;bob:y2; yields two entries.
        // Entries without a colon are skipped. The entry is split at the last colon, so a username
        // may contain colons but a password may not. A repeated username keeps its first password.
        String[] usernameAndPasswords = spTmp.split(";");//格式: username:password;username:password;
        int length = usernameAndPasswords.length;
        WFLogUtil.iT(TAG,"length:"+length);
        for(int i = 0;i < length;i++){
            if(usernameAndPasswords[i].contains(":")){
                int lastIndex = usernameAndPasswords[i].lastIndexOf(":");
                String uName = usernameAndPasswords[i].substring(0, lastIndex);
                String pWord = usernameAndPasswords[i].substring(lastIndex+1,usernameAndPasswords[i].length());
                boolean exists = false;
                for(int j = 0;j < users.size();j++){
                    if(uName.equals(users.get(j))){
                        exists = true;
                        break;
                    }
                }
                if(exists==false){
                    users.add(uName);
                    passwords.add(pWord);
                }
            }
        }
    }

    /**
     * 记录登录用户的用户名密码信息
     */
    private void saveUser(String username,String password){
        // Writes the current user first, followed by every other saved user in their old order,
        // and skips any old entry for this username. For example, users [alice, bob] saved with
        // bob:new gives bob:new;alice:x1; in both stores.
        StringBuilder sb = new StringBuilder();
        if(!users.isEmpty()){
            for(int i = 0;i < users.size();i++){
                if(!users.get(i).equals(username)){
                    sb.append(users.get(i)+":"+passwords.get(i)+";");
                }
            }
            String spString = username + ":" +password + ";";//拼字符串
            WFASPUtil.setString(mContext,"account_user_list", spString+sb.toString());//将字符串拼接好，继续保存
            WFAccountSaveUtils.setString(mContext,"account_user_list", spString+sb.toString());
        } else {//截取下来的集合也为空，则表示本地的用户列表从未记录过用户的信息,则直接保存
            String spString = username + ":" +password + ";";//拼字符串
            WFASPUtil.setString(mContext,"account_user_list", spString);//将字符串拼接好，继续保存
            WFAccountSaveUtils.setString(mContext,"account_user_list", spString);
        }
    }
}
