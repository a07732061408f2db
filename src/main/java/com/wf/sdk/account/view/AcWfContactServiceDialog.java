/*
 * Dialog that shows support contact details. initView binds the views and the back icon. show()
 * fills the phone and QQ texts from the contact_phone and contact_qq entries of WFSDK's SDK
 * parameters. It does this on every showing, so changed parameters appear the next time the dialog
 * opens.
 */
package com.wf.sdk.account.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.wf.sdk.WFSDK;
import com.wf.sdk.account.utils.AcWfResourceUtils;

/**
 * 联系客服界面
 *
 *
 */
public class AcWfContactServiceDialog extends  AcWfBaseDialog {
	private Button bt_contact_service_confirm;
	private ImageView layout_back;
	private TextView tv_contact_service_phone;
	private TextView tv_contact_service_qq;

	public AcWfContactServiceDialog(Context context) {
		super(context);
	}

	/** 指定Dialog的布局 */
	@Override
	protected int getLayoutId() {
		return AcWfResourceUtils.getLayoutId(mContext, "dialog_account_contact_service");
	}

	@Override
	protected void initView() {
		tv_contact_service_phone = (TextView) rootView
				.findViewById(AcWfResourceUtils.getId(mContext, "tv_contact_service_phone"));
		tv_contact_service_qq = (TextView) rootView
				.findViewById(AcWfResourceUtils.getId(mContext, "tv_contact_service_qq"));
		bt_contact_service_confirm = (Button) rootView
				.findViewById(AcWfResourceUtils.getId(mContext, "bt_contact_service_confirm"));
		layout_back = (ImageView) rootView
				.findViewById(AcWfResourceUtils.getId(mContext, "layout_back"));

		// Back shows the account center dialog again when its static instance is set, then closes
		// this one.
		layout_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//show UIaccount
				if (AcWfAccountCenterDialog.INSTNCE != null) {
					AcWfAccountCenterDialog.INSTNCE.show();
				}
				dismiss();
			}
		});

		bt_contact_service_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// INVISIBLE rather than GONE keeps the hidden confirm button's space in the layout.
		bt_contact_service_confirm.setVisibility(View.INVISIBLE);
	}

	/**
	 * 每次显示的时候，获取联系方式
	 */
	@Override
	public void show() {
		// super.show() runs first and the texts are set after it; a null or empty parameter is
		// shown as an empty string.
		super.show();
		String phone = WFSDK.getInstance().getSDKParams().getString("contact_phone");
		String qq = WFSDK.getInstance().getSDKParams().getString("contact_qq");
		tv_contact_service_phone.setText(TextUtils.isEmpty(phone)?"":phone);
		tv_contact_service_qq.setText(TextUtils.isEmpty(qq)?"":qq);
	}
}
