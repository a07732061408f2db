/*
 * Shows a dialog that collects a real name and an ID card number, checks them locally in
 * validateCheck, then sends them with the stored login uid through AcWfApiClient.verifydCard. The
 * answer arrives in gsonCallback, which on success stores the returned auth status, closes the
 * account dialogs, and notifies the close listener, the WFUser real-name callback and
 * AccountWfCenter. The back button leaves without verifying, and where it goes depends on
 * user_auth_control, the listener and userResult. initView must have run before any click, because
 * it looks up every view field. Each time the dialog stops, it sends a broadcast.
 */
package com.wf.sdk.account.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wf.sdk.account.AccountWfCenter;
import com.wf.sdk.account.acbean.AcWfResponseResult;
import com.wf.sdk.account.iwfcallback.AcWfGsonCallback;
import com.wf.sdk.account.iwfcallback.AcWfUserResult;
import com.wf.sdk.account.net.AcWfApiClient;
import com.wf.sdk.account.utils.AcWfResourceUtils;
import com.wf.sdk.itfaces.BindIdCardDialogCloseListener;
import com.wf.sdk.itfaces.WFIDialogListener;
import com.wf.sdk.plug.WFUser;
import com.wf.sdk.utils.WFCommonUtil;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.fileutil.WFASPUtil;
import com.wf.sdk.utils.fileutil.WFAccountSaveUtils;

import okhttp3.Call;

/**
 * 通用的账号管理界面，实名认证
 **/

public class AcWfVerifiedDialog extends AcWfBaseDialog implements
		View.OnClickListener {
	private static final String TAG = AcWfVerifiedDialog.class.getSimpleName();

	private TextView tv_verified_confirm;
	private TextView tv_verified_content;
	private EditText et_verified_name, et_verified_card;

	private ImageView layout_back;
	private TextView tv_verified_title;
	private int user_auth_control;// 为 2 时隐藏返回按钮

	/**
	 * Login result that is passed to AccountWfCenter.senduserCallback after a successful
	 * verification or a back press; when it is null, back reopens the account management dialog
	 * instead.
	 */
	private AcWfUserResult userResult;
	/**
	 * Replaces the default body text only when it is non-empty.
	 */
	private String tipContent;
	/**
	 * Gets onCancel on back and onFinish on success; when set, it takes precedence over userResult
	 * on the back path.
	 */
	private BindIdCardDialogCloseListener bindIdCardDialogCloseListener;

	/**
	 * Leaves tipContent and the listener null, so the default text shows and back falls through to
	 * userResult or the management dialog.
	 */
	public AcWfVerifiedDialog(Context context, int user_auth_control,
			AcWfUserResult userResult) {
		super(context);
		this.user_auth_control = user_auth_control;
		this.userResult = userResult;
	}

	public AcWfVerifiedDialog(Context context, int user_auth_control,
			AcWfUserResult userResult, String tipContent,
			BindIdCardDialogCloseListener bindIdCardDialogCloseListener) {
		super(context);
		this.user_auth_control = user_auth_control;
		this.userResult = userResult;
		this.tipContent = tipContent;
		this.bindIdCardDialogCloseListener = bindIdCardDialogCloseListener;
	}

	@Override
	protected int getLayoutId() {
		return AcWfResourceUtils.getLayoutId(mContext, "dialog_account_verified");
	}

	@Override
	protected void initView() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		tv_verified_confirm = (TextView) rootView
				.findViewById(AcWfResourceUtils.getId(mContext,
						"tv_verified_confirm"));
		tv_verified_content = (TextView) rootView
				.findViewById(AcWfResourceUtils.getId(mContext,
						"tv_verified_content"));
		et_verified_name = (EditText) rootView
				.findViewById(AcWfResourceUtils.getId(mContext,
						"et_verified_name"));
		et_verified_card = (EditText) rootView
				.findViewById(AcWfResourceUtils.getId(mContext,
						"et_verified_card"));
		layout_back = (ImageView)rootView.findViewById(AcWfResourceUtils.getId(mContext, "layout_back"));
		tv_verified_title = (TextView)rootView.findViewById(AcWfResourceUtils.getId(mContext, "tv_verified_title"));
		// The shared font is optional; without it the title keeps the layout's typeface.
		Typeface fonts = AccountWfCenter.getInstance().getFonts();
		if (fonts != null) {
			tv_verified_title.setTypeface(fonts);
		}
		layout_back.setOnClickListener(this);
		tv_verified_confirm.setOnClickListener(this);
		if (user_auth_control == 2) {
			layout_back.setVisibility(View.GONE);
		} else {
			layout_back.setVisibility(View.VISIBLE);
		}
		if (!TextUtils.isEmpty(tipContent)) {
			tv_verified_content.setText(tipContent);
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Ids are resolved by name at click time and compared with the clicked view's id.
		if (id == AcWfResourceUtils.getId(mContext, "layout_back")) {
			WFLogUtil.iT(TAG, "关闭");
			dismiss();
			// With control 2 only the listener is told; userResult is not delivered on this path.
			if (user_auth_control == 2) {
				if (bindIdCardDialogCloseListener != null) {
					bindIdCardDialogCloseListener.onCancel();
				}
			} else {
				if (bindIdCardDialogCloseListener != null) {
					bindIdCardDialogCloseListener.onCancel();
				} else {
					if (userResult != null) {
						AccountWfCenter.getInstance().senduserCallback(
								userResult);
					} else {
						if (AcWfAccountManagementDialog.INSTANCE != null) {
							AcWfAccountManagementDialog.INSTANCE.show();
						}
					}
				}
			}

		} else if (id == AcWfResourceUtils.getId(mContext, "tv_verified_confirm")) {
			WFLogUtil.iT(TAG, "确认");
			validate();
		}

	}

	/**
	 * 实名认证
	 */
	private void validate() {
		// The request goes out only after every local check passes; the progress dialog shown here
		// is dismissed in gsonCallback.
		if (validateCheck()) {
			String userName = et_verified_name.getText().toString();
			String userIdcard = et_verified_card.getText().toString();
			progressDialog.show();
			AcWfApiClient.verifydCard(
					WFASPUtil.getLoginUid(mContext),
					userName, userIdcard, gsonCallback);
		}

	}

	private boolean validateCheck() {
		// Stays false unless a branch sets it; each failing branch shows exactly one toast.
		boolean result = false;
		String userName = et_verified_name.getText().toString();
		String userIdcard = et_verified_card.getText().toString();

		// Only the lengths are logged, not the entered values.
		WFLogUtil.iT(TAG, "实名认证错误信息name：" + userName.length());
		WFLogUtil.iT(TAG, "实名认证错误信息idCard：" + userIdcard.length());

		if (TextUtils.isEmpty(userName)) {
			Toast.makeText(
					mContext,
					mContext.getResources().getString(
							AcWfResourceUtils.getStringId(mContext,
									"account_string_input_real_name")),
							Toast.LENGTH_SHORT).show();
		} else if (!TextUtils.isEmpty(userName)
				&& TextUtils.isEmpty(userIdcard)) {
			Toast.makeText(
					mContext,
					mContext.getResources().getString(
							AcWfResourceUtils.getStringId(mContext,
									"account_string_input_card_number")),
							Toast.LENGTH_SHORT).show();
		} else {
			// The name must be 2 to 15 characters inclusive; for example, 1 or 16 characters are
			// rejected.
			if (userName.length() > 15 || userName.length() < 2) {
				Toast.makeText(
						mContext,
						mContext.getResources().getString(
								AcWfResourceUtils.getStringId(mContext,
										"account_string_realname_tips_name_error")),
										Toast.LENGTH_SHORT).show();
			} else {
				// A 15-digit entry is accepted here; every other entry must pass verForm.
				if (userIdcard.length() == 15 && verForm(userIdcard)) {
					result = true;
				} else {
					boolean isRightFormat = AcWfVerifiedDialog
							.verForm(userIdcard);
					if (!isRightFormat) {
						Toast.makeText(
								mContext,
								mContext.getResources().getString(
										AcWfResourceUtils
												.getStringId(
														mContext,
														"account_string_realname_tips_card_info")),
														Toast.LENGTH_SHORT).show();
					} else {
						result = true;
					}
				}
			}
		}
		return result;
	}

	/****
	 * 简单的身份证校验（没有详情细分）
	 * 
	 **/
	public static boolean verForm(String num) {
		boolean flag = false;
		// Matches the whole string against either 15 digits, or 17 digits followed by a digit, X
		// or x; for example, 16 digits fail and 17 digits plus 'x' pass. num must be non-null.
		String regulare = "^\\d{15}$|^\\d{17}[0-9Xx]$";
		if (!num.matches(regulare)) {
			flag = false;
			System.out.println("Format Error!");
		} else {
			flag = true;
		}
		return flag;
	}

	/****
	 * 严格性的校验方式
	 * 
	 **/
	public static boolean verify(char[] id) {
		int sum = 0;
		// Reads each character except the last as a digit via id[i] - 48, since '0' is 48. With 17
		// weights, arrays longer than 18 throw ArrayIndexOutOfBoundsException, and shorter arrays
		// use only the leading weights.
		int[] weights = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		char[] checkCodes = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };
		for (int i = 0; i < id.length - 1; i++) {
			sum += (id[i] - 48) * weights[i];
		}
		// The remainder picks the expected check character. For example, a sum of 134 gives 134 %
		// 11 = 2, so checkCodes[2] = 'X' is expected.
		int remainder = sum % 11;
		char code = checkCodes[remainder];
		char last = id[id.length - 1];
		// A lowercase x is normalized so it compares equal to 'X' in checkCodes.
		last = last == 'x' ? 'X' : last;
		return last == code;
	}

	/**
	 * 发送实名认证的广播
	 */
	private void sendRealNameBroadCastReceiver() {
		// The intent carries no extras, so receivers can tell it apart only by its action.
		Intent intent = new Intent();
		intent.setAction("com.wf.sdk.action.realname");
		mContext.sendBroadcast(intent);
	}

	AcWfGsonCallback gsonCallback = new AcWfGsonCallback() {

		@Override
		public void onError(Call call, Exception e, int id) {
			// On a network failure the dialog stays open so the user can retry.
			progressDialog.dismiss();
			showNetWrokErrToast();
		}

		@Override
		public void onResponse(AcWfResponseResult response, int id) {
			// result.a is compared with the client's success code; on failure result.b is only
			// logged.
			if (response.result.a == AcWfApiClient.SUCCESS_CODE) {
				Toast.makeText(
						mContext,
						mContext.getResources().getString(
								AcWfResourceUtils
										.getStringId(
												mContext,
												"account_string_realname_success")),
												Toast.LENGTH_SHORT).show();

				// This dialog closes before the status is stored and the other dialogs and
				// callbacks are notified.
				dismiss();
				// The status is saved as a string in both stores so later reads agree.
				WFASPUtil.setUserAuthStatus(mContext, String.valueOf(response.userAuthStatus));
				WFAccountSaveUtils.setUserAuthStatus(mContext, String.valueOf(response.userAuthStatus));
				// Closes the open account dialogs, if any, so the user returns straight to the
				// caller.
				if (AcWfAccountManagementDialog.INSTANCE != null) {
					AcWfAccountManagementDialog.INSTANCE.dismiss();
				}
				if (AcWfAccountCenterDialog.INSTNCE != null) {
					AcWfAccountCenterDialog.INSTNCE.dismiss();
				}
				if (bindIdCardDialogCloseListener != null) {
					bindIdCardDialogCloseListener.onFinish();
				}
				WFLogUtil.iT(TAG,"WFUser.getInstance().getRealNameAuthCallBack():"+WFUser.getInstance().getRealNameAuthCallBack());
				// The WFUser callback is optional and receives the raw auth status.
				if(WFUser.getInstance().getRealNameAuthCallBack() != null){
					WFUser.getInstance().getRealNameAuthCallBack().autoResult(response.userAuthStatus);
				}

				// With status 2, delivery of userResult waits until the tip dialog is closed; both
				// buttons update userResult and deliver it the same way.
				if (response.userAuthStatus == 2) { 
					   //未成年人 
					   WFCommonUtil.showTip(mContext, "尊敬的玩家您好，根据国家新闻出版署发出《关于防止未成年人沉迷网络游戏的通知》规定，网络游戏账号需要使用有效身份证进行实名认证。您的账号为未成年人将会受到以下限制：\n每天22：00到次日8：00无法登录游戏\n每天游戏时长不超过1.5小时，法定节假日不得超过3小时\n8周岁以下的用户，不提供充值服务\n8-16周岁，单次充值不超过50元，每月累计充值不超过200元\n17-18周岁，单次充值不超过100元，每月累计充值不超过400元",
							    new WFIDialogListener() {

									@Override
									public void clickConfirm() {
										if (userResult != null) {
											userResult.user_auth_status = response.userAuthStatus;
											AccountWfCenter.getInstance().senduserCallback(userResult);
										}
										
									}

									@Override
									public void clickCancel() {
										if (userResult != null) {
											userResult.user_auth_status = response.userAuthStatus;
											AccountWfCenter.getInstance().senduserCallback(userResult);
										}
									}
								});
	
				} else {
					// For any other status, userResult gets the new status and is delivered at
					// once.
					if (userResult != null) {
						userResult.user_auth_status = response.userAuthStatus;
						AccountWfCenter.getInstance().senduserCallback(
								userResult);
					}
	
				}

				
				
            } else{
                WFLogUtil.iT(TAG, "实名认证错误信息：" + response.result.b);
                Toast.makeText(
                        mContext,
                        mContext.getResources().getString(
                                AcWfResourceUtils.getStringId(mContext,
                                        "account_string_realname_fail")),
                        Toast.LENGTH_SHORT).show();
            }
			// Runs after both the success and the failure branch, so the progress dialog never
			// stays up after a reply.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

	};
	
    @Override
    protected void onStop() {
        // Fires on every stop, whether the dialog closed after success, on back, or for any other
        // reason.
        super.onStop();
        WFLogUtil.iT(TAG,"Dialog onStop");
        sendRealNameBroadCastReceiver();
    }
}
