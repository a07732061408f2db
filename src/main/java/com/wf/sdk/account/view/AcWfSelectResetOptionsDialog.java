/*
 * Lets the user choose phone or email recovery for an account and opens the reset dialog with the
 * matching target. INSTANCE is set in the constructor and cleared in dismiss, so other dialogs can
 * tell whether this one is still alive and show it again. Choosing an option writes
 * AcWfResetPasswordDialog.ModifyPasswordType before building the reset dialog and only hides this
 * one, which keeps INSTANCE set for the reset dialog's back button.
 */
package com.wf.sdk.account.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wf.sdk.account.AccountWfCenter;
import com.wf.sdk.account.utils.AcWfResourceUtils;
import com.wf.sdk.utils.WFLogUtil;

public class AcWfSelectResetOptionsDialog extends AcWfBaseDialog implements View.OnClickListener {

    private static final String TAG = AcWfSelectResetOptionsDialog.class.getSimpleName();
    /**
     * Most recently constructed instance, or null after dismiss; hide leaves it set.
     */
    public static AcWfSelectResetOptionsDialog INSTANCE;
    private TextView tv_select_reset_title;
    private LinearLayout ll_select_reset_phone,ll_select_reset_email;
    private Button bt_select_reset_previous;
    private ImageView layout_back;
    private String username,email,phone;

    public AcWfSelectResetOptionsDialog(Context context,String username,String email, String phone) {
        super(context);
        this.username = username;
        this.email = email;
        this.phone = phone;
        INSTANCE = this;
    }

    @Override
    protected int getLayoutId() {
        return AcWfResourceUtils.getLayoutId(mContext,"dialog_account_selet_reset_option");
    }

    @Override
    protected void initView() {
        ll_select_reset_phone = (LinearLayout)rootView.findViewById(AcWfResourceUtils.getId(mContext,"ll_select_reset_phone"));
        ll_select_reset_email = (LinearLayout)rootView.findViewById(AcWfResourceUtils.getId(mContext,"ll_select_reset_email"));
        layout_back = (ImageView)rootView.findViewById(AcWfResourceUtils.getId(mContext,"layout_back"));
        bt_select_reset_previous = (Button)rootView.findViewById(AcWfResourceUtils.getId(mContext,"bt_select_reset_previous"));
        tv_select_reset_title = (TextView)rootView.findViewById(AcWfResourceUtils.getId(mContext,"tv_select_reset_title"));

        Typeface fonts = AccountWfCenter.getInstance().getFonts();
        if(fonts!=null){
            tv_select_reset_title.setTypeface(fonts);
        }

        ll_select_reset_phone.setOnClickListener(this);
        ll_select_reset_email.setOnClickListener(this);
        layout_back.setOnClickListener(this);
        bt_select_reset_previous.setOnClickListener(this);
        // The previous button is wired to the same handler but is hidden from the start.
        bt_select_reset_previous.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by looking up each id by name at click time, since the ids come from
        // the resource helper rather than constants.
        int id = v.getId();
        if(id == AcWfResourceUtils.getId(mContext,"ll_select_reset_phone")){
            //手机找回
            WFLogUtil.iT(TAG,"手机找回");
            // The type must be written before the reset dialog is constructed, because that dialog
            // reads it when setting up its views.
            AcWfResetPasswordDialog.ModifyPasswordType = AcWfResetPasswordDialog.ModifyPasswordType_PHONE;
            hide();
            AcWfResetPasswordDialog resetPasswordDialog = new AcWfResetPasswordDialog(mContext,username,phone);
            resetPasswordDialog.show();
        }else if (id == AcWfResourceUtils.getId(mContext,"ll_select_reset_email")){
            //邮箱找回
            WFLogUtil.iT(TAG,"邮箱找回");
            AcWfResetPasswordDialog.ModifyPasswordType = AcWfResetPasswordDialog.ModifyPasswordType_EMAIL;
            hide();
            AcWfResetPasswordDialog resetPasswordDialog = new AcWfResetPasswordDialog(mContext,username,email);
            resetPasswordDialog.show();
        }else if(id == AcWfResourceUtils.getId(mContext,"layout_back")){
            //关闭
            WFLogUtil.iT(TAG,"关闭");
            // Closing clears INSTANCE and returns to the login dialog, reusing its existing
            // instance or creating a new one.
            dismiss();
            if (AcWfAccountLoginDialog.INSTANCE==null) {
                new AcWfAccountLoginDialog(mContext).show();
            }else{
                AcWfAccountLoginDialog.INSTANCE.show();
            }
        }else if(id == AcWfResourceUtils.getId(mContext,"bt_select_reset_previous")){
            dismiss();
            if (AcWfAccountLoginDialog.INSTANCE==null) {
                new AcWfAccountLoginDialog(mContext).show();
            }else{
                AcWfAccountLoginDialog.INSTANCE.show();
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        INSTANCE = null;
    }
}
