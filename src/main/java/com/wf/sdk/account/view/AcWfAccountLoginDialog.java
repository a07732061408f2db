/*
 * Shows an account-login dialog that reads a username and password, checks them locally, sends the
 * username with an MD5 hash of the password through AcWfApiClient.login, and on success stores the
 * credentials and hands the response to AccountWfCenter. Past logins are kept as one preference
 * string under "account_user_list". getUserList parses it on each show into the parallel users and
 * passwords lists, which the dropdown popup and its adapter read and edit. Edits to those lists
 * are written back only after a row is deleted, tracked by the isRemove flag, while saveUser
 * rewrites the string after a successful login. A static INSTANCE points at the dialog from
 * construction until dismiss, and the back and forget-password buttons move between this dialog
 * and sibling dialogs.
 */
package com.wf.sdk.account.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.wf.sdk.account.AccountWfCenter;
import com.wf.sdk.account.acbean.AcWfResponseResult;
import com.wf.sdk.account.iwfcallback.AcWfGsonCallback;
import com.wf.sdk.account.net.AcWfApiClient;
import com.wf.sdk.account.utils.AcWfAppUtil;
import com.wf.sdk.account.utils.AcWfMD5;
import com.wf.sdk.account.utils.AcWfResourceUtils;
import com.wf.sdk.account.utils.ViewUtil;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.fileutil.WFASPUtil;
import com.wf.sdk.utils.fileutil.WFAccountSaveUtils;
import com.wf.sdk.utils.netutil.WFSubmitExtraDataUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 账号登陆弹出框
 *
 */
public class AcWfAccountLoginDialog extends AcWfBaseDialog implements View.OnClickListener {
    private static final String TAG = AcWfAccountLoginDialog.class.getSimpleName();
    // 用户输入的用户名
    public static String currentUsername;
    // 用户输入的密码
    public static String currentPassword;
    private Activity mActivity;
    // 布局
    private EditText etUsrname;
    private EditText etPassword;
    private ImageView layout_back;
    private LinearLayout ll_account_login;
    private ImageView ll_account_login_selected;
    private Button bt_account_login_confirm;
    private TextView tv_account_login_forget_password;
    private ImageView iv_account_login_hide_password;
    private TextView tv_login_title;
    /**
     * Set in the constructor and cleared in dismiss, so it is non-null from construction until
     * dismiss; hide() leaves it set.
     */
    public static AcWfAccountLoginDialog INSTANCE;
    private boolean isFirstShow;
    // 用户名list列表
    private List<String> users;
    // 密码的list列表
    private List<String> passwords;
    // 列表popupWindow
    private PopupWindow mSelectWindow;
    /**
     * Set when a history row is deleted and cleared by saveUsers; while it is false, saveUsers
     * writes nothing, so closing the popup without deleting leaves the stored list as it was.
     */
    boolean isRemove = false;
    private AcWfForgetPasswordDialog forgetPasswordDialog;

    public AcWfAccountLoginDialog(Context context) {
        super(context);
        INSTANCE = this;
        // The context is cast to Activity, so the dialog must be built with an Activity or the
        // cast throws ClassCastException.
        mActivity = (Activity) context;
    }

    @Override
    protected int getLayoutId() {
        // Resolves the layout resource by its name through AcWfResourceUtils.
        return AcWfResourceUtils.getLayoutId(mContext, "dialog_account_login");
    }

    @Override
    protected void initView() {
        WFLogUtil.iT(TAG, "users:" + users);
        isFirstShow = true;
        WFLogUtil.iT(TAG, "users isFirstShow:" + isFirstShow);
        layout_back = (ImageView) rootView
                .findViewById(AcWfResourceUtils.getId(mContext, "layout_back"));
        ll_account_login = (LinearLayout) rootView
                .findViewById(AcWfResourceUtils.getId(mContext, "ll_account_login"));
        etUsrname = (EditText) rootView
                .findViewById(AcWfResourceUtils.getId(mContext, "et_account_login_username"));
        etPassword = (EditText) rootView
                .findViewById(AcWfResourceUtils.getId(mContext, "et_account_login_password"));
        iv_account_login_hide_password = (ImageView) rootView
                .findViewById(AcWfResourceUtils.getId(mContext, "iv_account_login_hide_password"));
        layout_back = (ImageView) rootView
                .findViewById(AcWfResourceUtils.getId(mContext, "layout_back"));
        ll_account_login_selected = (ImageView) rootView
                .findViewById(AcWfResourceUtils.getId(mContext, "ll_account_login_selected"));
        bt_account_login_confirm = (Button) rootView
                .findViewById(AcWfResourceUtils.getId(mContext, "bt_account_login_confirm"));
        tv_account_login_forget_password = (TextView) rootView
                .findViewById(AcWfResourceUtils.getId(mContext, "tv_account_login_forget_password"));
        tv_login_title = (TextView) rootView
                .findViewById(AcWfResourceUtils.getId(mContext, "tv_login_title"));
        // The shared typeface is applied only to the title, and only when AccountWfCenter returns
        // one; otherwise the title keeps the layout's font.
        Typeface fonts = AccountWfCenter.getInstance().getFonts();
        if (fonts != null) {
            tv_login_title.setTypeface(fonts);
        }
        // 设置监听器
        layout_back.setOnClickListener(this);
        bt_account_login_confirm.setOnClickListener(this);
        tv_account_login_forget_password.setOnClickListener(this);
        iv_account_login_hide_password.setOnClickListener(this);
        ll_account_login_selected.setOnClickListener(this);
        // The "hide" tag is the state hideOrShowPassword reads, so the tag, icon and input type
        // are set together to start the toggle in a matching state.
        iv_account_login_hide_password.setTag("hide");
        iv_account_login_hide_password.setImageResource(
                AcWfResourceUtils.getDrawableId(mContext, "account_hide_password"));
        etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // A password input type makes EditText switch to a monospace face, so the sans-serif
        // typeface is applied again after it.
        etPassword.setTypeface(Typeface.SANS_SERIF);
        iv_account_login_hide_password.setVisibility(View.GONE);
    }

    /**
     * 切换密码的显示隐藏
     */
    public void hideOrShowPassword() {
        String tag =
                (String) iv_account_login_hide_password.getTag();
        // From "hide" the input type becomes the password variation without TYPE_CLASS_TEXT, and
        // from "show" it returns to text-class password; any other tag leaves the type alone but
        // still runs the font and cursor steps below.
        if ("hide".equals(tag)) {
            etPassword.setInputType(
                    InputType.TYPE_TEXT_VARIATION_PASSWORD);
            iv_account_login_hide_password.setTag("show");
            iv_account_login_hide_password.setImageResource(
                    AcWfResourceUtils.getDrawableId(mContext, "account_show_password"));
        } else if ("show".equals(tag)) {
            etPassword.setInputType(
                    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            iv_account_login_hide_password.setTag("hide");
            iv_account_login_hide_password.setImageResource(
                    AcWfResourceUtils.getDrawableId(mContext, "account_hide_password"));
        }
        etPassword.setTypeface(Typeface.SANS_SERIF);
        // Puts the cursor after the last character so typing continues at the end of the text.
        etPassword.setSelection(etPassword.getText().length());
    }

    /**
     * 登陆操作
     */
    private void login() {
        // Both fields are trimmed, so surrounding spaces are neither sent nor saved.
        String usernameTmp = etUsrname.getText().toString().trim();
        final String passwordTmp = etPassword.getText().toString().trim();
        // Checks run in order: empty username, empty password, then AcWfAppUtil.checkPassword; the
        // first failure shows its toast and no request is sent.
        if (TextUtils.isEmpty(usernameTmp)) {
            int empty =
                    AcWfResourceUtils.getStringId(mContext, "account_string_input_account");
            Toast.makeText(mContext, mContext.getString(empty),
                    Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(passwordTmp)) {
            int empty =
                    AcWfResourceUtils.getStringId(mContext, "account_string_input_password");
            Toast.makeText(mContext, mContext.getString(empty),
                    Toast.LENGTH_SHORT).show();
        } else if (!AcWfAppUtil.checkPassword(passwordTmp)) {
            int incorrect = AcWfResourceUtils.getStringId(mContext,
                    "account_string_register_password_hint");
            Toast.makeText(mContext, mContext.getString(incorrect),
                    Toast.LENGTH_SHORT).show();
        } else {
            // 用户名发生变化时，更新currentUsername
            if (!usernameTmp.equals(currentUsername)) {
                currentUsername = usernameTmp;
            }
            // Event code 210 is submitted once validation passes, before the request is sent.
            WFSubmitExtraDataUtil.submitOrSaveData(210);

            // MD5加密后的密码
            String passwordMD5 = AcWfMD5.md5(passwordTmp);
            // 发送login请求
            AcWfApiClient.login(currentUsername, passwordMD5, new AcWfGsonCallback() {
                @Override
                public void onResponse(AcWfResponseResult response, int id) {
                    // response.result.a is the status code checked below; response.rn is used only
                    // in the 2031 branch.
                    final int code = response.result.a;
                    int limitCode = response.rn;
                    // Code 2031 only shows the ViewUtil child tip with response.rn; the dialog
                    // stays open and nothing is stored.
                    if (code == 2031) {
                        ViewUtil.showChildTip(mActivity, limitCode, null);
                    } else if (code == AcWfApiClient.SUCCESS_CODE) {// 登录成功
                        // 代码埋点,登录成功
                        WFSubmitExtraDataUtil.submitOrSaveData(212);
                        // 登录成功设置登录类型为游戏登录
                        WFASPUtil.setAccountType(mContext, AccountWfCenter.LoginType.GAME.index);
                        // 设置用户名和密码
                        WFASPUtil.setUsername(mContext,
                                AcWfAccountLoginDialog.currentUsername);
                        // Storage gets the trimmed plain password from passwordTmp, while the
                        // server got its MD5 hash; WFASPUtil and WFAccountSaveUtils each receive
                        // the username and password.
                        WFASPUtil.setPassword(mContext, passwordTmp);
                        WFAccountSaveUtils.setUsername(mContext, currentUsername);
                        WFAccountSaveUtils.setPassword(mContext, passwordTmp);
                        // saveUser merges the password into the history that show() loaded, and it
                        // runs before dismiss and the hand-off to AccountWfCenter.
                        saveUser(passwordTmp);
                        dismiss();
                        // 回调给游戏具体操作
                        AccountWfCenter.getInstance().resolverResponse(mActivity, response);
                    } else {// 登录失败
                        // Any other code is turned into a message by AcWfApiClient.getErrorMsg,
                        // submitted with event 214 and the code as a string, then toasted.
                        String errorMsg = AcWfApiClient.getErrorMsg(mContext, code);
                        // 埋点,登录失败
                        WFSubmitExtraDataUtil.submitOrSaveData(
                                null, 214, null, code + "", errorMsg, null);
                        Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // 代码埋点,登录失败
                    WFLogUtil.iT(TAG, "login onError:" + e.toString());
                    // A network failure submits the same event 214, but with no code and a fixed
                    // message.
                    WFSubmitExtraDataUtil.submitOrSaveData(null, 214,
                            null, null, "网络异常", null);
                    showNetWrokErrToast();
                }

                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                    // The base dialog's progressDialog is shown when the request starts, and
                    // onAfter dismisses it.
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

    /**
     * 展示账号列表的popupWindow
     */
    private void acountSelect() {
        WFLogUtil.iT(TAG, "users:" + users);
        // With no history nothing opens, so the selector button does nothing.
        if (users.isEmpty()) {
            return;
        }
        View view = View.inflate(mActivity,
                AcWfResourceUtils.getLayoutId(mActivity, "dialog_account_list"), null);
        ListView listView = (ListView) view.findViewById(
                AcWfResourceUtils.getId(mActivity, "lv_account_list"));
        LinearLayout contentview = (LinearLayout) view.findViewById(
                AcWfResourceUtils.getId(mActivity, "ll_account_list"));
        // 设置适配器
        listView.setAdapter(new AccountListAdapter());
        // Each new popup starts with no pending deletion.
        isRemove = false;
        // 生成popuWindow
        mSelectWindow = new PopupWindow(contentview, ll_account_login.getMeasuredWidth(),
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // A background is set along with outside touch so that tapping outside closes the popup;
        // the width is ll_account_login's measured width so the list lines up under that row.
        mSelectWindow.setOutsideTouchable(true);
        mSelectWindow.setBackgroundDrawable(new BitmapDrawable());
        mSelectWindow.setFocusable(true);
        // However the popup closes, saveUsers runs, and it stores the lists only if a row was
        // deleted.
        mSelectWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WFLogUtil.iT(TAG, "关闭popuWindow");
                saveUsers(users, passwords);

            }
        });
        mSelectWindow.showAsDropDown(ll_account_login, 0, 0);
    }

    @Override
    public void show() {
        // After super.show(), the history is reloaded from storage on every show, and the fields
        // are refilled with the last saved username and password.
        super.show();
        getUserList();
        etUsrname.setText(WFASPUtil.getUsername(mActivity));
        etPassword.setText(WFASPUtil.getPassword(mActivity));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing INSTANCE lets other code tell a dismissed dialog from one that was only hidden.
        INSTANCE = null;
    }

    /**
     * 获取登录历史帐号
     */
    private void getUserList() {
        // New lists are made on each call, so showing the dialog again does not duplicate entries.
        users = new ArrayList<String>();
        passwords = new ArrayList<String>();
        String spTmp = WFASPUtil.getString(mContext,
                "account_user_list", "");
        // The stored form is "name:pass;name:pass;". For "a:b:c;d:e;", split gives
        // ["a:b:c","d:e"], and lastIndexOf makes user "a:b" with password "c", then user "d" with
        // password "e".
        String[] usernameAndPasswords = spTmp.split(";");
        int length = usernameAndPasswords.length;
        WFLogUtil.iT(TAG, "length:" + length);
        for (int i = 0; i < length; i++) {
            // Segments without a colon are skipped, such as the single empty segment that an empty
            // string gives, so an empty store yields empty lists.
            if (usernameAndPasswords[i].contains(":")) {
                int lastIndex = usernameAndPasswords[i].lastIndexOf(":");
                String uName = usernameAndPasswords[i].substring(0, lastIndex);
                String pWord = usernameAndPasswords[i].substring(lastIndex + 1, usernameAndPasswords[i].length());
                boolean exists = false;
                // A repeated username keeps only its first occurrence and password; both lists are
                // appended together, so index i matches in each.
                for (int j = 0; j < users.size(); j++) {
                    if (uName.equals(users.get(j))) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    users.add(uName);
                    passwords.add(pWord);
                }
            }
        }
    }

    /**
     * 保存用户信息到本地
     *
     * @param password 明文密码
     */
    private void saveUser(String password) {
        boolean isUserExist = false;
        StringBuilder sb = new StringBuilder();
        // With history [x, y] and currentUsername z, the result is "z:p;x:px;y:py;", so a new user
        // goes first; if currentUsername were y, the order stays and only y's password becomes p.
        if (!users.isEmpty()) {
            for (int i = 0; i < users.size(); i++) {
                if (users.get(i).equals(currentUsername)) {
                    sb.append(users.get(i) + ":" + password + ";");
                    isUserExist = true;
                } else {
                    sb.append(users.get(i) + ":" + passwords.get(i) + ";");

                }
            }
            if (!isUserExist) {
                String spString = currentUsername + ":" + password
                        + ";";
                WFASPUtil.setString(mContext, "account_user_list",
                        spString + sb.toString());
                WFAccountSaveUtils.setString(mContext, "account_user_list",
                        spString + sb.toString());
            } else {
                WFASPUtil.setString(mContext, "account_user_list",
                        sb.toString());
                WFAccountSaveUtils.setString(mContext, "account_user_list",
                        sb.toString());
            }
        } else {
            // With empty history, only the current user is stored.
            String spString = currentUsername + ":" + password
                    + ";";
            WFASPUtil.setString(mContext, "account_user_list", spString);
            WFAccountSaveUtils.setString(mContext, "account_user_list", spString);
        }

    }

    /**
     * 实现OnClickListener接口，处理点击事件
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();// 获取控件标识符
        if (id == AcWfResourceUtils.getId(mContext, "layout_back")) {
            // 返回按钮
            dismiss();
            // The main login dialog is reused while its INSTANCE is set, otherwise a new one is
            // built; this dialog is dismissed first, so its own INSTANCE becomes null.
            if (AcWfMainLoginDialog.INSTANCE == null) {
                new AcWfMainLoginDialog(mContext, true).show();
            } else {
                AcWfMainLoginDialog.INSTANCE.show();
            }
            // 代码埋点,返回上级
            WFSubmitExtraDataUtil.submitOrSaveData(207);
        } else if (id == AcWfResourceUtils.getId(mContext, "ll_account_login_selected")) {
            // 展开历史帐号
            acountSelect();
        } else if (id == AcWfResourceUtils.getId(mContext, "bt_account_login_confirm")) {
            // 登陆按钮
            login();
        } else if (id == AcWfResourceUtils.getId(mContext, "tv_account_login_forget_password")) {
            // 忘记密码
            AcWfForgetPasswordDialog.username = etUsrname.getText().toString().trim();
            // The forget-password dialog is created once and reused; its static username is set
            // just before, so it gets the current input.
            if (forgetPasswordDialog == null) {
                forgetPasswordDialog = new AcWfForgetPasswordDialog(mActivity);
                forgetPasswordDialog.show();
            } else if (!forgetPasswordDialog.isShowing()) {
                forgetPasswordDialog.show();
            }
            // hide() rather than dismiss() keeps INSTANCE set, so this dialog stays reusable after
            // the forget-password flow.
            this.hide();
        } else if (id == AcWfResourceUtils.getId(mContext, "iv_account_login_hide_password")) {
            // 密码隐藏或显示
            hideOrShowPassword();
        }

    }

    /**
     * Reads users and passwords directly, so both must keep the same length and order; getItem is
     * not used for data and returns null.
     */
    class AccountListAdapter extends BaseAdapter {
        /**
         * This holder field is overwritten on every getView call, so each row copies it into
         * rowHolder and its listeners act on their own row.
         */
        viewHolder viewHolder = null;

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // A row is inflated only when no view is passed in; a passed-in view is reused with
            // the holder stored in its tag.
            if (view == null) {
                viewHolder = new viewHolder();
                view = View.inflate(mActivity,
                        AcWfResourceUtils.getLayoutId(mActivity, "adapter_account_list"), null);
                viewHolder.textView = (TextView) view.findViewById(
                        AcWfResourceUtils.getId(mActivity, "tv_account_list_username"));
                viewHolder.imageView = (ImageView) view.findViewById(
                        AcWfResourceUtils.getId(mActivity, "iv_account_list_delete"));
                view.setTag(viewHolder);
            } else {
                viewHolder = (viewHolder) view.getTag();
            }
            // A reused row may still be disabled by an earlier click on it, so both views are
            // enabled again here.
            viewHolder.textView.setEnabled(true);
            viewHolder.textView.setClickable(true);
            viewHolder.imageView.setEnabled(true);
            viewHolder.imageView.setClickable(true);
            // 显示数据
            viewHolder.textView.setText(users.get(position));
            final viewHolder rowHolder = viewHolder;
            // 删除按钮
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Disabling the name stops a selection click on the row being deleted.
                    rowHolder.textView.setEnabled(false);
                    rowHolder.textView.setClickable(false);
                    Log.i("test", "position:" + position);
                    Log.i("test", "username:" + users.get(position));
                    Log.i("test",
                            "etUsrname.getText().toString().trim():" + etUsrname.getText().toString().trim());
                    // 删除用户的用户名和密码
                    String username = users.get(position);
                    // Both lists drop the same index so they stay parallel, and isRemove marks the
                    // change for saveUsers when the popup closes.
                    isRemove = true;
                    // 从列表中移除
                    users.remove(position);
                    // 从密码列表中移除
                    passwords.remove(position);
                    notifyDataSetChanged();
                    // 删除的是当前登录的账号及密码
                    if (username.equals(etUsrname.getText().toString().trim())) {
                        Log.i("test", "删除当前帐号:" + username);
                        etUsrname.setText("");
                        etPassword.setText("");
                        // 清空账户信息
                        cleanAccount();
                    }
                    // Deleting the last row writes the empty list at once and closes the popup;
                    // saveUsers resets isRemove, so the dismiss listener's call then writes
                    // nothing.
                    if (users.size() == 0) {
                        // 如果全部删除，则清空输入框
                        etUsrname.setText("");
                        etPassword.setText("");
                        saveUsers(users, passwords);
                        mSelectWindow.dismiss();

                    }
                }
            });
            viewHolder.textView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Turns off delete on the chosen row while the selection is applied.
                    rowHolder.imageView.setEnabled(false);
                    rowHolder.imageView.setClickable(false);
                    // 获取帐号密码到输入框中
                    etUsrname.setText(users.get(position));
                    etPassword.setText(passwords.get(position));
                    // 展示之后，保存信息到sp中
                    saveUsers(users, passwords);
                    mSelectWindow.dismiss();
                }
            });

            return view;
        }

        class viewHolder {
            TextView textView;
            ImageView imageView;
        }

    }

    /**
     * Rebuilds the "name:pass;" string only when isRemove is set, clearing the flag first so a
     * second call writes nothing; an empty list stores an empty string, which getUserList reads as
     * no history.
     */
    private void saveUsers(List<String> users, List<String> passwords) {
        if (!isRemove) {
            WFLogUtil.i(TAG, "没有删除帐号");
        } else {
            isRemove = false;
            if (users.size() != 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < users.size(); i++) {
                    sb.append(users.get(i)
                            + ":" + passwords.get(i)
                            + ";");

                }
                WFASPUtil.setString(mContext,
                        "account_user_list", sb.toString());
                WFAccountSaveUtils.setString(mContext,
                        "account_user_list", sb.toString());
            } else {
                WFLogUtil.iT(TAG, "帐号密码已经删除完");
                WFASPUtil.setString(mActivity, "account_user_list", "");
                WFAccountSaveUtils.setString(mActivity, "account_user_list", "");
            }
        }

    }

    /**
     * Blanks the stored current username and password in both stores, so the next show() leaves
     * the fields empty; the history string is left unchanged.
     */
    private void cleanAccount() {
        WFASPUtil.setUsername(mContext, "");
        WFASPUtil.setPassword(mActivity, "");
        WFAccountSaveUtils.setUsername(mActivity, "");
        WFAccountSaveUtils.setPassword(mActivity, "");
    }
}
