/*
 * Shows the account-management panel: rows for binding a phone, binding an email, real-name
 * verification and changing the password, plus a back arrow. For a GAME-type account, show() calls
 * getBindEmail, and its callback fills the email and phone fields. onClick reads those fields to
 * choose between opening a bind dialog and showing a masked "already bound" tip, so a tap made
 * before the response arrives is handled as if nothing were bound. Child dialogs are cached in
 * fields, and this panel hides while one is open. Children come back to it through the static
 * INSTANCE, which dismiss() clears along with the cached data.
 */
package com.wf.sdk.account.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wf.sdk.account.AccountWfCenter;
import com.wf.sdk.account.acbean.AcWfResponseResult;
import com.wf.sdk.account.iwfcallback.AcWfGsonCallback;
import com.wf.sdk.account.net.AcWfApiClient;
import com.wf.sdk.account.utils.AcWfResourceUtils;
import com.wf.sdk.utils.WFCommonUtil;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.fileutil.WFASPUtil;
import com.wf.sdk.utils.fileutil.WFAccountSaveUtils;

import okhttp3.Call;
import okhttp3.Request;

public class AcWfAccountManagementDialog extends AcWfBaseDialog implements View.OnClickListener {

    private String TAG = AcWfAccountManagementDialog.class.getSimpleName();
    /**
     * Set by the constructor and cleared in dismiss(), so it refers to the latest panel that is
     * still open. AcWfBindEmailDialog uses it to reshow or dismiss this panel.
     */
    public static AcWfAccountManagementDialog INSTANCE;
    private LinearLayout ll_management_bind_phone, ll_management_bind_email;
    private LinearLayout ll_management_verified, ll_management_change_password;
    private ImageView iv_management_bind_phone, iv_management_bind_email;
    private ImageView iv_management_verified, iv_management_change_password;
    private TextView tv_management_bind_phone, tv_management_bind_email;
    private TextView tv_management_verified, tv_management_change_password;
    private ImageView layout_back;
    private TextView tv_management_title;
    /**
     * Filled only by a successful getBindEmail response. They are null before that and after
     * dismiss(), and onClick treats null or empty as "not bound".
     */
    private String email, phone;
    /**
     * Cached child dialogs are reused, so repeated taps reshow one instance instead of stacking
     * new ones. dismiss() drops bindEmail, bindPhone and verified, while the change-password
     * dialog is rebuilt on every tap.
     */
    private AcWfBindEmailDialog bindEmailDialog;
    private AcWfBindPhoneDialog bindPhoneDialog;
    private AcWfChangePasswordDialog changePasswordDialog;
    private AcWfVerifiedDialog verifiedDialog;

    /**
     * Each new panel overwrites INSTANCE, so children always return to the most recently built
     * one.
     */
    public AcWfAccountManagementDialog(Context context) {
        super(context);
        INSTANCE = this;
    }

    @Override
    protected int getLayoutId() {
        // The layout, and every view id below, is resolved by resource name at runtime through
        // AcWfResourceUtils, not through compiled R constants.
        return AcWfResourceUtils.getLayoutId(mContext, "dialog_account_account_management");
    }

    @Override
    protected void initView() {
        ll_management_bind_phone = (LinearLayout) rootView.findViewById(AcWfResourceUtils.getId(mContext, "ll_management_bind_phone"));
        iv_management_bind_phone = (ImageView) rootView.findViewById(AcWfResourceUtils.getId(mContext, "iv_management_bind_phone"));
        tv_management_bind_phone = (TextView) rootView.findViewById(AcWfResourceUtils.getId(mContext, "tv_management_bind_phone"));
        ll_management_bind_email = (LinearLayout) rootView.findViewById(AcWfResourceUtils.getId(mContext, "ll_management_bind_email"));
        iv_management_bind_email = (ImageView) rootView.findViewById(AcWfResourceUtils.getId(mContext, "iv_management_bind_email"));
        tv_management_bind_email = (TextView) rootView.findViewById(AcWfResourceUtils.getId(mContext, "tv_management_bind_email"));
        ll_management_verified = (LinearLayout) rootView.findViewById(AcWfResourceUtils.getId(mContext, "ll_management_verified"));
        iv_management_verified = (ImageView) rootView.findViewById(AcWfResourceUtils.getId(mContext, "iv_management_verified"));
        tv_management_verified = (TextView) rootView.findViewById(AcWfResourceUtils.getId(mContext, "tv_management_verified"));
        ll_management_change_password = (LinearLayout) rootView.findViewById(AcWfResourceUtils.getId(mContext, "ll_management_change_password"));
        iv_management_change_password = (ImageView) rootView.findViewById(AcWfResourceUtils.getId(mContext, "iv_management_change_password"));
        tv_management_change_password = (TextView) rootView.findViewById(AcWfResourceUtils.getId(mContext, "tv_management_change_password"));
        tv_management_title = (TextView) rootView.findViewById(AcWfResourceUtils.getId(mContext, "tv_management_title"));
        // The shared font is optional and is applied only to the title; when it is null the
        // layout's typeface stays.
        Typeface fonts = AccountWfCenter.getInstance().getFonts();
        if (fonts != null) {
            tv_management_title.setTypeface(fonts);
        }
        layout_back = (ImageView) rootView.findViewById(AcWfResourceUtils.getId(mContext, "layout_back"));
        ll_management_bind_phone.setOnClickListener(this);
        ll_management_bind_email.setOnClickListener(this);
        ll_management_verified.setOnClickListener(this);
        ll_management_change_password.setOnClickListener(this);
        layout_back.setOnClickListener(this);
        // Must run after every view above has been looked up, because it changes their enabled
        // state.
        initViewType();
    }

    private void initViewType() {
        // The phone, email and password rows (layout, icon and text) are enabled only when the
        // stored account type equals the GAME index. The verified row stays enabled for every
        // type, and a disabled row does not deliver clicks to onClick.
        boolean isGame = WFASPUtil.getAccountType(mContext) == AccountWfCenter.LoginType.GAME.index;
        iv_management_bind_phone.setEnabled(isGame);
        iv_management_bind_email.setEnabled(isGame);
        iv_management_change_password.setEnabled(isGame);

        tv_management_bind_phone.setEnabled(isGame);
        tv_management_bind_email.setEnabled(isGame);
        tv_management_change_password.setEnabled(isGame);

        ll_management_bind_email.setEnabled(isGame);
        ll_management_bind_phone.setEnabled(isGame);
        ll_management_change_password.setEnabled(isGame);

    }

    @Override
    public void onClick(View v) {

        // The clicked view is matched by resolving each id name again on every click.
        if (v.getId() == AcWfResourceUtils.getId(mContext, "ll_management_bind_phone")) {
            WFLogUtil.iT(TAG, "绑定手机");
            // The bind dialog is shown on first creation, and shown again only when it is not
            // already visible.
            if (TextUtils.isEmpty(phone)) {//没有绑定手机
                if (bindPhoneDialog == null) {
                    bindPhoneDialog = new AcWfBindPhoneDialog(mContext);
                    bindPhoneDialog.show();
                } else if (!bindPhoneDialog.isShowing())
                    bindPhoneDialog.show();
                // hide() is used instead of dismiss(), so this panel keeps its fields and INSTANCE
                // (which dismiss() would clear) and the child can bring it back.
                hide();
            } else {
                // The mask assumes at least 7 characters; a shorter stored phone makes substring
                // throw. For "13812345678" this shows "138****5678".
                String tipsPhone = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
                showTips("account_string_already_bind_phone", tipsPhone);
            }

        } else if (v.getId() == AcWfResourceUtils.getId(mContext, "ll_management_bind_email")) {
            WFLogUtil.iT(TAG, "绑定邮箱");
            if (TextUtils.isEmpty(email)) {
                if (bindEmailDialog == null) {
                    bindEmailDialog = new AcWfBindEmailDialog(mContext);
                    bindEmailDialog.show();
                } else if (!bindEmailDialog.isShowing())
                    bindEmailDialog.show();
                hide();
            } else {
                // Keeps the first three characters and everything from the first '@' on. A local
                // part "abcdefg" becomes "abc****" followed by the unchanged domain part.
                int atIndex = email.indexOf("@");
                String tipEmail = email.substring(0, 3) + "****" + email.substring(atIndex, email.length());
                showTips("account_string_already_bind_emial", tipEmail);
            }

        } else if (v.getId() == AcWfResourceUtils.getId(mContext, "ll_management_verified")) {
            WFLogUtil.iT(TAG, "实名认证");
            // Only the status "0" opens verification. Any other value, including null ("0".equals
            // tolerates null), shows the already-verified tip.
            String userAuthStatus = WFASPUtil.getUserAuthStatus(mContext);
            if ("0".equals(userAuthStatus)) {
                // The parsed control value reaches the dialog only when it is first created. A
                // cached verifiedDialog keeps the value it was built with until dismiss() nulls
                // it.
                int user_auth_control = Integer.valueOf(WFASPUtil.getUserAuthControl(mContext)).intValue();
                if (verifiedDialog == null) {
                    verifiedDialog = new AcWfVerifiedDialog(mContext, user_auth_control, null);
                    verifiedDialog.show();
                } else if (!verifiedDialog.isShowing())
                    verifiedDialog.show();
                hide();
            } else {
                showTips("account_string_already_verified", "");
            }

        } else if (v.getId() == AcWfResourceUtils.getId(mContext, "ll_management_change_password")) {
            WFLogUtil.iT(TAG, "修改密码");
            // Unlike the other rows, a fresh change-password dialog is built on every tap.
            changePasswordDialog = new AcWfChangePasswordDialog(mContext);
            changePasswordDialog.show();
            hide();
        } else if (v.getId() == AcWfResourceUtils.getId(mContext, "layout_back")) {
            WFLogUtil.iT(TAG, "关闭");
            // Back reopens the account center, reusing its static INSTNCE if one exists. It then
            // dismisses this panel for good, which clears the cached state.
            if (AcWfAccountCenterDialog.INSTNCE == null)
                new AcWfAccountCenterDialog(mContext).show();
            else
                AcWfAccountCenterDialog.INSTNCE.show();
            dismiss();
        }

    }

    private void showTips(String tips, String tipsBind) {
        // The message is looked up by resource name. It is passed through String.format only when
        // tipsBind is non-empty, so the verified tip, called with "", is shown as stored.
        int resId = AcWfResourceUtils.getStringId(mContext, tips);
        String tipContent = mContext.getString(resId);
        if (!TextUtils.isEmpty(tipsBind)) {
            tipContent = String.format(tipContent, tipsBind);
        }
        WFCommonUtil.showTip(mContext, tipContent, null);
    }

    @Override
    public void show() {
        super.show();
        // The lookup runs on every show, including when a child dialog reshows this panel, so the
        // bound values are refreshed. Non-game accounts never fetch, and their email and phone
        // stay null.
        boolean isGame = WFASPUtil.getAccountType(mContext) == AccountWfCenter.LoginType.GAME.index;
        if (isGame)
            getBindEmail();
    }

    @Override
    public void dismiss() {
        // Clearing INSTANCE means a child's back button will no longer reopen this panel. The
        // child dialogs are only dropped here, not dismissed.
        super.dismiss();
        email = null;
        phone = null;
        INSTANCE = null;
        bindEmailDialog = null;
        bindPhoneDialog = null;
        verifiedDialog = null;
    }

    /**
     * 功能描述：获取绑定邮箱
     */
    private void getBindEmail() {

        // Username and token come only from WFASPUtil, with no fallback store (AcWfBindEmailDialog
        // falls back to WFAccountSaveUtils).
        String username = WFASPUtil.getUsername(mContext);
        String token = WFASPUtil.getToken(mContext);
        AcWfApiClient.getBindEmail(username, token, new AcWfGsonCallback() {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Failures are only logged; email and phone keep whatever they held before.
                WFLogUtil.iT(TAG, "getBindEmail onError:" + e.toString());
            }

            @Override
            public void onResponse(AcWfResponseResult response, int id) {
                // On SUCCESS_CODE, two values from response.user are copied into email and phone.
                // Only email is also written to both WFASPUtil and WFAccountSaveUtils, while phone
                // lives only in this field.
                int resultCode = response.result.a;
                if (resultCode == AcWfApiClient.SUCCESS_CODE) {
                    email = response.user.d;
                    WFLogUtil.iT(TAG, "email" + email);
                    WFASPUtil.setEmail(mContext, email);
                    WFAccountSaveUtils.setEmail(mContext, email);
                    phone = response.user.e;
                } else {
                    // Any other code is turned into a message by AcWfApiClient.getErrorMsg and
                    // toasted; the fields stay unchanged.
                    String errorMsg = AcWfApiClient.getErrorMsg(mContext, resultCode);
                    Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                }


            }

        });
    }
}
