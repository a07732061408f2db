/*
 * Builds the entry login dialog with three routes (quick game, phone login, existing account), a
 * contact-service link and a terms checkbox whose state lives in the "checked"/"unchecked" tag on
 * iv_main_terms. The constructor publishes the instance in the static INSTANCE, which dismiss()
 * clears; going to a route only calls hide(), so INSTANCE stays set. Every show() calls terms(),
 * which resets the checkbox from isAgree and rebuilds the agreement text with clickable, colored
 * spans for the user agreement and privacy policy. Toggling the box stores the terms version
 * through WFASPUtil, and while the tag reads "unchecked" each route is refused with a toast.
 */
package com.wf.sdk.account.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wf.sdk.account.utils.AcWfResourceUtils;
import com.wf.sdk.plug.WFUser;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFUniR;
import com.wf.sdk.utils.fileutil.WFASPUtil;
import com.wf.sdk.utils.netutil.WFSubmitExtraDataUtil;

public class AcWfMainLoginDialog extends AcWfBaseDialog {

    protected  static final String TAG = AcWfMainLoginDialog.class.getSimpleName();

    private LinearLayout ll_main_quick_game; // 快速游戏按钮
    private LinearLayout ll_main_phone_login;// 手机登陆按钮
    private LinearLayout ll_main_alread_account; //已有账号按钮
    private ImageView iv_main_terms; //勾选框
    private LinearLayout ll_main_terms; //整个条款区域
    private TextView tv_main_terms; //条款说明文字
    private TextView tv_main_contact_servie;//联系客服

    /**
     * Only the initial checkbox state; terms() copies it into the tag on every show, so a toggle
     * made earlier is overwritten when the dialog is shown again.
     */
    private boolean isAgree;//是否同意
    /**
     * Written into WFASPUtil when the box is checked; it stays 0 until setVersion is called.
     */
    private int version;

    /**
     * Character offsets into the agreement text computed by terms(); each end is its start plus
     * the keyword length, giving the half-open range setSpan expects.
     */
    private int userAgreementStart;//用户协议内容开始索引
    private int userAgreementEnd;//用户协议内容结束索引
    private int privacyAgreementStart;//隐私条款开始索引
    private int privacyAgreementEnd;//隐私条款结束索引

    private SpannableStringBuilder style;

    /**
     * Set to the most recently constructed dialog and cleared to null only by dismiss().
     */
    public static AcWfMainLoginDialog INSTANCE;

    public AcWfMainLoginDialog(Context context, boolean isAgree) {
        super(context);
        this.isAgree = isAgree;
        INSTANCE = this;
    }

    @Override
    protected int getLayoutId() {
        return AcWfResourceUtils.getLayoutId(mContext,"dialog_account_main_login");
    }

    @Override
    protected void initView() {
        //控件初始化
        tv_main_contact_servie = (TextView) rootView.findViewById(AcWfResourceUtils.getId(mContext, "tv_main_contact_servie"));

        ll_main_quick_game  = (LinearLayout) rootView.findViewById(AcWfResourceUtils.getId(mContext, "ll_main_quick_game"));

        ll_main_phone_login = (LinearLayout) rootView.findViewById(AcWfResourceUtils.getId(mContext, "ll_main_phone_login"));

        ll_main_alread_account = (LinearLayout)rootView.findViewById(AcWfResourceUtils.getId(mContext, "ll_main_alread_account"));

        iv_main_terms = (ImageView)rootView.findViewById(AcWfResourceUtils.getId(mContext, "iv_main_terms"));

        ll_main_terms = (LinearLayout)rootView.findViewById(AcWfResourceUtils.getId(mContext, "ll_main_terms"));

        tv_main_terms = (TextView)rootView.findViewById(AcWfResourceUtils.getId(mContext, "tv_main_terms"));

        // The tag, not the image, is the source of truth: when the tag is "checked" the box flips
        // to "unchecked" and stores version 0; any other tag, null included, flips it to "checked"
        // and stores getVersion().
        ll_main_terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WFLogUtil.iT(TAG,"条款选择框");
                //图片的选中和不选中状态
                String tag = (String) iv_main_terms.getTag();
                WFLogUtil.iT(TAG,"tag:"+tag);
                if ("checked".equals(tag)) {
                    WFLogUtil.iT(TAG,"tag:"+tag);
                    iv_main_terms.setTag("unchecked");
                    iv_main_terms.setImageResource(WFUniR.getDrawableId("account_checkbox_normal"));
                    //重置勾选的版本号
                    WFASPUtil.setTermsVersion(mContext,0);
                } else {
                    WFASPUtil.setTermsVersion(mContext,AcWfMainLoginDialog.this.getVersion());
                    //设置选中
                    iv_main_terms.setTag("checked");
                    iv_main_terms.setImageResource(WFUniR.getDrawableId("account_checkbox_checked"));
                }
            }
        });

        tv_main_contact_servie.setOnClickListener(new View.OnClickListener() {
            // Held by this listener, so repeated taps reuse one contact dialog and only call
            // show() again when it is not already showing.
            AcWfContactServiceDialog serviceDialog;
            @Override
            public void onClick(View v) {
                //联系客服的回调
                WFLogUtil.iT(TAG,"联系客服:"+serviceDialog);
                if(serviceDialog == null){
                    serviceDialog = new AcWfContactServiceDialog(mContext);
                    serviceDialog.show();
                }else if(!serviceDialog.isShowing()){
                    serviceDialog.show();
                }
            }
        });

        //快速游戏的回调
        ll_main_quick_game.setOnClickListener(new View.OnClickListener() {
            private AcWfRegisterDialog registerDialog;

            @Override
            public void onClick(View v) {
                WFLogUtil.iT(TAG,"快速游戏");
                //判断是否勾选条款
                String tag = (String)iv_main_terms.getTag();
                // Only an explicit "unchecked" tag blocks the route; terms(), run in show(),
                // always sets one of the two tags.
                if("unchecked".equals(tag)){//未选中
                    Toast.makeText(mContext,mContext.getString(AcWfResourceUtils.getStringId(mContext,"account_string_check_terms")), Toast.LENGTH_SHORT).show();
                    return;
                }
                // hide() rather than dismiss() keeps this dialog and INSTANCE alive, so it can be
                // shown again from the next screen.
                AcWfMainLoginDialog.this.hide();
                // The register dialog is created on the first tap and then reused; the phone and
                // account-login listeners below follow the same pattern with their own cached
                // dialog.
                if(registerDialog == null){
                    registerDialog = new AcWfRegisterDialog(mContext);
                    registerDialog.show();
                }else if(!registerDialog.isShowing()){
                    registerDialog.show();
                }

            }
        });

        //手机登陆的回调
        ll_main_phone_login.setOnClickListener(new View.OnClickListener() {
            private AcWfPhoneLoginDialog phoneLoginDialog;

            @Override
            public void onClick(View v) {
                WFLogUtil.iT(TAG,"手机登录");
                //判断是否勾选条款
                String tag = (String) iv_main_terms.getTag();
                if ("unchecked".equals(tag)) {//未选中
                    Toast.makeText(mContext, mContext.getString(AcWfResourceUtils.getStringId(mContext, "account_string_check_terms")), Toast.LENGTH_SHORT).show();
                    return;
                }
                AcWfMainLoginDialog.this.hide();
                if(phoneLoginDialog == null){
                    phoneLoginDialog = new AcWfPhoneLoginDialog(mContext);
                    phoneLoginDialog.show();
                }else if(!phoneLoginDialog.isShowing()){
                    phoneLoginDialog.show();
                }
            }
        });

        //已有账号的登陆回调
        ll_main_alread_account.setOnClickListener(new View.OnClickListener() {
            private AcWfAccountLoginDialog accountLoginDialog;

            @Override
            public void onClick(View v) {
                WFLogUtil.iT(TAG,"已有账号");
                //判断是否勾选条款
                String tag = (String) iv_main_terms.getTag();
                if ("unchecked".equals(tag)) {//未选中
                    Toast.makeText(mContext, mContext.getString(AcWfResourceUtils.getStringId(mContext, "account_string_check_terms")), Toast.LENGTH_SHORT).show();
                    return;
                }
                AcWfMainLoginDialog.this.hide();
                if(accountLoginDialog == null){
                    accountLoginDialog = new AcWfAccountLoginDialog(mContext);
                    accountLoginDialog.show();
                }else if(!accountLoginDialog.isShowing()){
                    accountLoginDialog.show();
                }
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing INSTANCE here lets other code find out whether a main login dialog is still
        // alive.
        INSTANCE = null;
    }

    @Override
    public void show() {
        super.show();
        terms();
        // The fixed value 206 is passed to WFSubmitExtraDataUtil on every show, after terms() has
        // rebuilt the view.
        WFSubmitExtraDataUtil.submitOrSaveData(206);
    }

    /**
     * 条款设置
     */
    public void terms() {
        //判断条款是否勾选
        if (isAgree) {
            iv_main_terms.setImageResource(WFUniR.getDrawableId("account_checkbox_checked"));
            iv_main_terms.setTag("checked");
        } else {
            iv_main_terms.setImageResource(WFUniR.getDrawableId("account_checkbox_normal"));
            iv_main_terms.setTag("unchecked");
        }
        // Both URLs are read from string resources each time terms() runs and are captured by the
        // click spans below.
        String service_url = mContext.getResources().getString(AcWfResourceUtils.getStringId(mContext,"service_url"));
        String privacy_url = mContext.getResources().getString(AcWfResourceUtils.getStringId(mContext,"privacy_url"));

        //协议设置
        style = new SpannableStringBuilder();
        String agreeClause = mContext.getString(AcWfResourceUtils.getStringId(mContext, "account_string_agree_terms"));
        if (!TextUtils .isEmpty(agreeClause)){
            // Offsets are computed only when the text contains "用户协议"; otherwise the four fields
            // keep their earlier values, which are 0 on the first call. Example: for
            // "我已阅读并同意用户协议和隐私政策" the user range is 7 to 11 and the privacy range is 12 to 16.
            if (agreeClause.contains("用户协议")){
                userAgreementStart = agreeClause.indexOf("用户协议");
                userAgreementEnd = agreeClause.indexOf("用户协议") + "用户协议".length();
                privacyAgreementStart = agreeClause.indexOf("隐私政策");
                privacyAgreementEnd = agreeClause.indexOf("隐私政策") + "隐私政策".length();
            }
        }
        style.append(agreeClause);

        //点击效果
        ClickableSpan clickableSpanUser = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WFLogUtil.iT(TAG, "点击用户协议:");
                // The cast requires mContext to be an Activity; any other Context type throws
                // ClassCastException when the span is tapped.
                WFUser.getInstance().showWV((Activity) mContext,service_url);
            }
        };

        ClickableSpan clickableSpanPrivacy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WFLogUtil.iT(TAG, "点击隐私条款:");
                WFUser.getInstance().showWV((Activity) mContext,privacy_url);
            }
        };

        //实现点击链接事件
        style.setSpan(clickableSpanUser,userAgreementStart, userAgreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(clickableSpanPrivacy, privacyAgreementStart, privacyAgreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //颜色效果
        ForegroundColorSpan colorSpanUser = new ForegroundColorSpan(Color.parseColor("#2683F5"));
        ForegroundColorSpan colorSpanPrivacy = new ForegroundColorSpan(Color.parseColor("#2683F5"));

        //实现颜色效果
        style.setSpan(colorSpanUser, userAgreementStart, userAgreementEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(colorSpanPrivacy, privacyAgreementStart, privacyAgreementEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        tv_main_terms.setText(style);
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpans, so
        // neither link would respond.
        tv_main_terms.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 获取条款版本
     * @return 条款版本
     */
    public int getVersion() {
        // Read by the checkbox listener when the box becomes checked and stored through
        // WFASPUtil.setTermsVersion.
        return version;
    }

    /**
     * 设置条款版本
     * @param version 条款版本
     */
    public void setVersion(int version) {
        this.version = version;
    }
}
