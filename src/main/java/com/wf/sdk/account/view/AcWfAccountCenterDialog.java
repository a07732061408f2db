/*
 * Shows an account center dialog with the logged-in uid, a back control, a switch-account button
 * and entries that open account management and user help dialogs. A static field holds the most
 * recently constructed instance until dismiss clears it. Switching account sets a preference flag,
 * removes the saved token from two stores, sends a logout result through the account center
 * callback and then dismisses. Each entry listener creates its own child dialog lazily and reuses
 * it, hiding this dialog rather than dismissing it.
 */
package com.wf.sdk.account.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wf.sdk.account.AccountWfCenter;
import com.wf.sdk.account.iwfcallback.AcWfUserResult;
import com.wf.sdk.account.utils.AcWfResourceUtils;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.fileutil.WFASPUtil;
import com.wf.sdk.utils.fileutil.WFAccountSaveUtils;
import com.wf.sdk.utils.fileutil.WFSPUtil;

public class AcWfAccountCenterDialog extends AcWfBaseDialog {
    private String TAG = AcWfAccountCenterDialog.class.getSimpleName();

    /**
     * Set by every constructor call and cleared only in dismiss, so a hidden dialog still leaves
     * it non-null.
     */
    public static AcWfAccountCenterDialog INSTNCE;
    private TextView tv_center_username;
    private Button bt_center_switch_account;
    private LinearLayout ll_center_account_management;
    private LinearLayout ll_center_user_help;
    private View layout_back;

    public AcWfAccountCenterDialog(Context context) {
        super(context);
        INSTNCE = this;
    }

    @Override
    protected int getLayoutId() {
        // The layout is looked up by resource name at runtime, so the name must match a layout in
        // the host resources.
        return AcWfResourceUtils.getLayoutId(mContext, "dialog_account_user_center");
    }

    @Override
    protected void initView() {
        tv_center_username = rootView.findViewById(AcWfResourceUtils.getId(mContext, "tv_center_username"));
        bt_center_switch_account = rootView.findViewById(AcWfResourceUtils.getId(mContext, "bt_center_switch_account"));
        ll_center_account_management = rootView.findViewById(AcWfResourceUtils.getId(mContext, "ll_center_account_management"));
        ll_center_user_help = rootView.findViewById(AcWfResourceUtils.getId(mContext, "ll_center_user_help"));
        layout_back = (ImageView) rootView.findViewById(AcWfResourceUtils.getId(mContext, "layout_back"));

        // The uid is read once here, so a later login change is not shown until the view is
        // rebuilt.
        tv_center_username.setText(WFASPUtil.getLoginUid(mContext));

        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //切换账号
        bt_center_switch_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WFLogUtil.iT(TAG, "切换账号");
                // The flag is written and both token copies removed before the logout callback
                // runs, so they are already stored when it fires.
                WFSPUtil.setBoolean(mContext, "is_switch",true);
                WFASPUtil.remove(mContext, "account_user_token");
                WFAccountSaveUtils.remove(mContext, "account_user_token");
                AcWfUserResult userResult = new AcWfUserResult();
                userResult.code = AcWfUserResult.USER_RESULT_LOGOUT;
                AccountWfCenter.getInstance().senduserCallback(userResult);
                AcWfAccountCenterDialog.this.dismiss();
            }
        });
        ll_center_account_management.setOnClickListener(new View.OnClickListener() {
            // Kept in the anonymous listener, so only one management dialog exists per center
            // dialog; later clicks re-show it only when it is not showing.
            private AcWfAccountManagementDialog managementDialog;

            @Override
            public void onClick(View v) {
                WFLogUtil.iT(TAG, "账号管理");
                if (managementDialog == null) {
                    managementDialog = new AcWfAccountManagementDialog(mContext);
                    managementDialog.show();
                } else if (!managementDialog.isShowing()) managementDialog.show();
                // hide keeps this dialog and INSTNCE alive, unlike the back control, which
                // dismisses.
                hide();
            }
        });
        ll_center_user_help.setOnClickListener(new View.OnClickListener() {
            private AcWfContactServiceDialog serviceDialog;

            @Override
            public void onClick(View v) {
                WFLogUtil.iT(TAG, "用户帮助");
                if (serviceDialog == null) {
                    serviceDialog = new AcWfContactServiceDialog(mContext);
                    serviceDialog.show();
                } else if (!serviceDialog.isShowing()) serviceDialog.show();
                hide();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cleared after super.dismiss, so INSTNCE still points here while the base dismiss runs.
        INSTNCE = null;
    }
}
