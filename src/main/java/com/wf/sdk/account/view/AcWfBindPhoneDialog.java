/*
 * Dialog that binds a phone number to the signed-in account: the user requests an SMS code for a
 * typed number, then confirms with that code. Clicks go through onClick, which validates with
 * checkPhone and the inherited netWrokErrToast before calling sendPhone or bindPhone. A successful
 * send starts timeRunnable on handler to count the resend button down. A successful bind, or
 * leaving when binding is optional, dismisses the dialog and continues the account flow: the
 * ID-card tip dialog, then the user callback, then the management dialog, in that order of
 * preference.
 */
package com.wf.sdk.account.view;

import android.content.Context;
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
import com.wf.sdk.account.iwfcallback.AcWfUserResult;
import com.wf.sdk.account.net.AcWfApiClient;
import com.wf.sdk.account.utils.AcWfAppUtil;
import com.wf.sdk.account.utils.AcWfResourceUtils;
import com.wf.sdk.itfaces.WFIDialogListener;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFUniR;
import com.wf.sdk.utils.fileutil.WFASPUtil;
import com.wf.sdk.utils.fileutil.WFAccountSaveUtils;
import com.wf.sdk.view.WFTipsDialog;

import okhttp3.Call;
import okhttp3.Request;

public class AcWfBindPhoneDialog extends AcWfBaseDialog implements
		View.OnClickListener {
	private String TAG = AcWfBindPhoneDialog.class.getSimpleName();
	private EditText et_bind_phone_number;
	private EditText et_bind_phone_code;
	private Button bt_bind_phone_getcode;
	private Button bt_bind_phone_confirm;
	private ImageView layout_back;
	private TextView tv_bind_phone_username;
	private String phone_number;
	/**
	 * Seconds left on the resend countdown; it is reset to 60 each time it reaches 0, so every
	 * countdown starts from the same value.
	 */
	private int time = 60;
	/**
	 * Created without a Looper, so it runs timeRunnable on the thread that constructed the dialog,
	 * which is where the button is updated.
	 */
	private Handler handler = new Handler();
	/**
	 * A value of 2 makes binding mandatory when the back button is pressed.
	 */
	private int bind_phone_control;
	/**
	 * Together with user_auth_control, decides whether the ID-card tip dialog follows: status 0
	 * and control above 0.
	 */
	private int user_auth_status;
	private int user_auth_control;
	private AcWfUserResult userResult;

	/**
	 * Leaves both controls at 0 and userResult null, so leaving or binding goes straight to the
	 * management-dialog branch.
	 */
	public AcWfBindPhoneDialog(Context context) {
		super(context);
	}

	public AcWfBindPhoneDialog(Context context, int bind_phone_control,
			int user_auth_status, int user_auth_control,
			AcWfUserResult userResult) {
		super(context);
		this.bind_phone_control = bind_phone_control;
		this.user_auth_status = user_auth_status;
		this.user_auth_control = user_auth_control;
		this.userResult = userResult;
	}

	@Override
	protected int getLayoutId() {
		// The layout is looked up by name at runtime rather than through a generated R constant.
		return AcWfResourceUtils.getLayoutId(mContext,
				"dialog_account_bind_phone");
	}

	@Override
	protected void initView() {
		tv_bind_phone_username = (TextView) rootView.findViewById(AcWfResourceUtils
				.getId(mContext, "tv_bind_phone_username"));
		et_bind_phone_number = (EditText) rootView.findViewById(AcWfResourceUtils
				.getId(mContext, "et_bind_phone_number"));
		et_bind_phone_code = (EditText) rootView.findViewById(AcWfResourceUtils
				.getId(mContext, "et_bind_phone_code"));
		bt_bind_phone_getcode = (Button) rootView.findViewById(AcWfResourceUtils
				.getId(mContext, "bt_bind_phone_getcode"));
		bt_bind_phone_confirm = (Button) rootView.findViewById(AcWfResourceUtils
				.getId(mContext, "bt_bind_phone_confirm"));
		layout_back = (ImageView) rootView.findViewById(AcWfResourceUtils.getId(
				mContext, "layout_back"));
		bt_bind_phone_getcode.setOnClickListener(this);
		bt_bind_phone_confirm.setOnClickListener(this);
		layout_back.setOnClickListener(this);
		mContext.getString(AcWfResourceUtils.getStringId(mContext,
				"account_string_bind_phone_content"));
		// Reads the username only from WFASPUtil, while bindPhone falls back to WFAccountSaveUtils
		// when that value is empty.
		tv_bind_phone_username.setText(WFASPUtil.getUsername(mContext));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Ids are resolved by resource name on each click, so an if-else chain is used instead of
		// a switch.
		if (id == AcWfResourceUtils.getId(mContext, "bt_bind_phone_getcode")) {
			WFLogUtil.iT(TAG, "获取验证码");
			// Disabled before validation to block repeat taps; every path that sends no request,
			// or whose request fails, enables it again.
			bt_bind_phone_getcode.setEnabled(false);
			phone_number = et_bind_phone_number.getText().toString();
			if (checkPhone(phone_number)) {
				// When netWrokErrToast returns true, no request is sent.
				if (netWrokErrToast()) {
					bt_bind_phone_getcode.setEnabled(true);
				} else {
					sendPhone();
				}
			} else {
				bt_bind_phone_getcode.setEnabled(true);
			}

		} else if (id == AcWfResourceUtils
				.getId(mContext, "bt_bind_phone_confirm")) {
			WFLogUtil.iT(TAG, "确定");
			phone_number = et_bind_phone_number.getText().toString();
			// checkPhone has already shown its own toast, so this path returns without another
			// message.
			if (!checkPhone(phone_number)) {
				return;
			}
			String code = et_bind_phone_code.getText().toString();
			if (TextUtils.isEmpty(code)) {
				int emptyCodeId = AcWfResourceUtils.getStringId(mContext,
						"account_string_input_verification_code");

				Toast.makeText(mContext, mContext.getString(emptyCodeId),
						Toast.LENGTH_SHORT).show();
			} else if (!netWrokErrToast()) {
				bindPhone(code);
			}

		} else if (id == AcWfResourceUtils.getId(mContext, "layout_back")) {

			WFLogUtil.iT(TAG, "关闭bind_phone_control:" + bind_phone_control);
			// Binding is mandatory: leaving returns to the login dialog
			if (bind_phone_control == 2) {
				WFTipsDialog tipsDialog = new WFTipsDialog(mContext);
				tipsDialog.show();
				tipsDialog.setDialogTips(mContext.getString(AcWfResourceUtils
						.getStringId(mContext, "account_string_bind_phone_tips")));
				tipsDialog.setListener(new WFIDialogListener() {
					@Override
					public void clickConfirm() {
						dismiss();
						// Reuses the existing login dialog instance when there is one, instead of
						// creating a second one.
						if (AcWfMainLoginDialog.INSTANCE == null) {
							AcWfMainLoginDialog loginDialog = new AcWfMainLoginDialog(
									mContext, true);
							loginDialog.show();
						} else {
							AcWfMainLoginDialog.INSTANCE.show();
						}
					}

					@Override
					public void clickCancel() {

					}
				});

			} else {
				dismiss();

				// Same follow-up as a successful bind, except that with no userResult the
				// management dialog is shown again rather than dismissed.
				if (user_auth_status == 0
						&& user_auth_control > 0) {
					AccountWfCenter.getInstance().showBingIdCardTipDialog(
							user_auth_control, userResult);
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
		}
	}

	/**
	 * Returns true only for non-empty input that AcWfAppUtil.checkPhone accepts; each rejection
	 * shows exactly one toast saying why.
	 */
	private boolean checkPhone(String phone_number) {
		if (TextUtils.isEmpty(phone_number)) {

			int emptyPhoneNumberId = AcWfResourceUtils.getStringId(mContext,
					"account_string_input_phone_number");
			Toast.makeText(mContext, mContext.getString(emptyPhoneNumberId),
					Toast.LENGTH_SHORT).show();
			return false;
		} else {
			if (AcWfAppUtil.checkPhone(phone_number)) {
				return true;
			} else {

				int formatErrorId = AcWfResourceUtils.getStringId(mContext,
						"account_string_phone_format_incorrect");
				Toast.makeText(mContext, mContext.getString(formatErrorId),
						Toast.LENGTH_SHORT).show();
				return false;
			}

		}
	}

	private void sendPhone() {
		AcWfApiClient.sendPhone(phone_number, new AcWfGsonCallback() {
			@Override
			public void onResponse(AcWfResponseResult response, int id) {
				int code = response.result.a;
				if (code == AcWfApiClient.SUCCESS_CODE) {
					// The first run happens at once and sets the count to 59. Runs repeat at 1 s,
					// so the count reaches 0 after 59 more runs, about 59 s after success, and the
					// button is enabled then.
					handler.post(timeRunnable);
				} else {
					bt_bind_phone_getcode.setEnabled(true);
					String msg = AcWfApiClient.getErrorMsg(mContext, code);
					Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onError(Call call, Exception e, int id) {
				// Re-enabled on a network failure so the user can retry without waiting for a
				// countdown.
				bt_bind_phone_getcode.setEnabled(true);
			}
		});
	}

	// Counts the resend button down once per second
	private Runnable timeRunnable = new Runnable() {
		@Override
		public void run() {
			time--;
			if (time == 0) {
				time = 60;
				int getCodeStrId = AcWfResourceUtils.getStringId(mContext,
						"account_string_get_verification_code");
				bt_bind_phone_getcode.setText(mContext.getString(getCodeStrId));
				bt_bind_phone_getcode.setEnabled(true);
			} else {
				int getCodeAgainStrId = AcWfResourceUtils.getStringId(mContext,
						"account_string_get_code_again");
				bt_bind_phone_getcode.setText(String.format(mContext
						.getString(getCodeAgainStrId), time));
				bt_bind_phone_getcode.setEnabled(false);
				// Reschedules itself only while the count is above zero; the branch that reaches 0
				// posts nothing, which ends the loop.
				handler.postDelayed(timeRunnable, 1000);
			}
		}
	};

	/**
	 * Sends the bind request for phone_number as last read by onClick with the SMS code typed by
	 * the user. On success the phone is stored in both stores.
	 */
	private void bindPhone(final String phoneCode) {
		// Username and token are each taken from WFASPUtil first and from WFAccountSaveUtils only
		// when that value is empty. Each is chosen on its own, so they can come from different
		// stores.
		String username = "";
		if (TextUtils.isEmpty(WFASPUtil.getUsername(mContext))) {
			username = WFAccountSaveUtils.getUsername(mContext);
		} else {
			username = WFASPUtil.getUsername(mContext);
		}
		String tokenStr;
		if (TextUtils.isEmpty(WFASPUtil.getToken(mContext))) {
			tokenStr = WFAccountSaveUtils.getToken(mContext);
		} else {
			tokenStr = WFASPUtil.getToken(mContext);
		}
		AcWfApiClient.bindPhone(username, tokenStr, phone_number, phoneCode,
				new AcWfGsonCallback() {
					@Override
					public void onResponse(AcWfResponseResult response, int id) {
						int code = response.result.a;
						if (code == AcWfApiClient.SUCCESS_CODE) {
							// The phone number is written to both stores, so later reads from
							// either one see it.
							WFASPUtil.setPhone(mContext, phone_number);
							WFAccountSaveUtils.setPhone(mContext, phone_number);
							int bindSuccess = AcWfResourceUtils.getStringId(
									mContext, "account_string_bind_phone_success");
							Toast.makeText(mContext, mContext.getString(bindSuccess),
									Toast.LENGTH_SHORT).show();
							dismiss();
							if (user_auth_status == 0
									&& user_auth_control > 0) {
								AccountWfCenter.getInstance()
										.showBingIdCardTipDialog(user_auth_control,
												userResult);
							} else {
								if (userResult != null) {
									AccountWfCenter.getInstance().senduserCallback(
											userResult);
								} else {
									if (AcWfAccountManagementDialog.INSTANCE != null) {
										AcWfAccountManagementDialog.INSTANCE.dismiss();
									}
								}
							}

						} else if (code == 2010
								|| code == 2020) {
							Toast.makeText(
									mContext,
									mContext.getString(WFUniR
											.getStringId("account_string_phone_bound")),
									Toast.LENGTH_SHORT).show();
						} else {
							String msg = AcWfApiClient.getErrorMsg(mContext, code);
							Toast.makeText(mContext, msg, Toast.LENGTH_SHORT)
									.show();
						}

					}

					@Override
					public void onError(Call call, Exception e, int id) {
						WFLogUtil.iT(TAG, "bindPhone onError:" + e.toString());
					}

					@Override
					public void onBefore(Request request, int id) {
						super.onBefore(request, id);
						// super runs first, then the inherited progress dialog is shown for the
						// whole request and hidden again in onAfter.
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
