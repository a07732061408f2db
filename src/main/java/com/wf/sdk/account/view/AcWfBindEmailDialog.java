/*
 * Binds an email to the signed-in account in two steps: request a verification code for the typed
 * address, then submit that address with the code. The code button is disabled while the request
 * runs and while timeRunnable counts down on handler. A successful bindEmail saves the address and
 * closes this dialog, the management panel and the account center. The back arrow dismisses this
 * dialog and reshows the management panel through its static INSTANCE, if one is still set.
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

import com.wf.sdk.account.acbean.AcWfResponseResult;
import com.wf.sdk.account.iwfcallback.AcWfGsonCallback;
import com.wf.sdk.account.net.AcWfApiClient;
import com.wf.sdk.account.utils.AcWfAppUtil;
import com.wf.sdk.account.utils.AcWfResourceUtils;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFUniR;
import com.wf.sdk.utils.fileutil.WFASPUtil;
import com.wf.sdk.utils.fileutil.WFAccountSaveUtils;

import okhttp3.Call;
import okhttp3.Request;

public class AcWfBindEmailDialog extends AcWfBaseDialog implements View.OnClickListener {

	private String TAG = AcWfBindEmailDialog.class.getSimpleName();
	private TextView tv_bind_email_username;
	private EditText et_bind_email_number;
	private EditText et_bind_email_code;
	private Button bt_bind_email_code;
	private Button bt_bind_email_confirm;
	/**
	 * Holds the last address read from the input. sendEmail and bindEmail both use this field,
	 * which is why confirm reads the input again before binding.
	 */
	private String email;
	private ImageView layout_back;
	/**
	 * Seconds left on the resend countdown; it is reset to 60 when the countdown reaches zero.
	 */
	private int time = 60;
	/**
	 * new Handler() binds to the Looper of the thread that builds the dialog, and timeRunnable
	 * updates the button on that thread.
	 */
	private Handler handler = new Handler();
	
	public AcWfBindEmailDialog(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutId() {
		return AcWfResourceUtils.getLayoutId(mContext, "dialog_account_bind_email");
	}

	@Override
	protected void initView() {
		tv_bind_email_username = (TextView) rootView.findViewById(AcWfResourceUtils.getId(mContext, "tv_bind_email_username"));
		et_bind_email_number = (EditText) rootView.findViewById(AcWfResourceUtils.getId(mContext, "et_bind_email_number"));
		et_bind_email_code = (EditText) rootView.findViewById(AcWfResourceUtils.getId(mContext, "et_bind_email_code"));
		bt_bind_email_code = (Button) rootView.findViewById(AcWfResourceUtils.getId(mContext, "bt_bind_email_code"));
		bt_bind_email_confirm = (Button) rootView.findViewById(AcWfResourceUtils.getId(mContext, "bt_bind_email_confirm"));
		layout_back = (ImageView) rootView.findViewById(AcWfResourceUtils.getId(mContext, "layout_back"));
		bt_bind_email_code.setOnClickListener(this);
		bt_bind_email_confirm.setOnClickListener(this);
		layout_back.setOnClickListener(this);
		int bind_email_content = AcWfResourceUtils.getStringId(mContext, "account_string_bind_email_content");
		String content = mContext.getString(bind_email_content);
		// The account name comes from WFASPUtil only, with no fallback here, unlike bindEmail.
		tv_bind_email_username.setText(WFASPUtil.getUsername(mContext));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == AcWfResourceUtils.getId(mContext, "bt_bind_email_code")) {
			WFLogUtil.iT(TAG, "获取验证码");
			// The button is disabled before validation so repeated taps cannot send twice. Each
			// early return below enables it again.
			bt_bind_email_code.setEnabled(false);
			email = et_bind_email_number.getText().toString();
			if (!checkEmail(email)) {
				bt_bind_email_code.setEnabled(true);
				return;
			}
			
			// A true result from the inherited netWrokErrToast stops the request.
			if (netWrokErrToast()) {
				bt_bind_email_code.setEnabled(true);
				return;
			}
			
			sendEmail();
		} else if (v.getId() == AcWfResourceUtils.getId(mContext, "bt_bind_email_confirm")) {
			WFLogUtil.iT(TAG, "确定");
			// Confirm does not disable its button; the progress dialog shown in onBefore covers
			// the request.
			email = et_bind_email_number.getText().toString();
			if (!checkEmail(email))
				return;
			String emailCode = et_bind_email_code.getText().toString();
			if (TextUtils.isEmpty(emailCode)) {
				int code = AcWfResourceUtils.getStringId(mContext, "account_string_input_verification_code");
				Toast.makeText(mContext, mContext.getString(code), Toast.LENGTH_SHORT).show();
				return;
			}
			
			if (netWrokErrToast())
				return;
			
			bindEmail(emailCode);
		} else if (v.getId() == AcWfResourceUtils.getId(mContext, "layout_back")) {
			WFLogUtil.iT(TAG, "关闭");
			dismiss();
			// If the management panel has been dismissed, its INSTANCE is null and closing this
			// dialog leaves nothing reopened.
			if (AcWfAccountManagementDialog.INSTANCE != null)
				AcWfAccountManagementDialog.INSTANCE.show();
		}

	}

	@Override
	public void dismiss() {
		super.dismiss();
		WFLogUtil.iT(TAG, "dismiss");
	}

	@Override
	public void show() {
		super.show();
		WFLogUtil.iT(TAG, "show");
	}

	/**
	 * Empty input and badly formatted input each get their own toast. The method returns true only
	 * when both checks pass.
	 */
	public boolean checkEmail(String email) {
		if (TextUtils.isEmpty(email)) {
			int descId =  AcWfResourceUtils.getStringId(mContext, "account_string_input_bind_email_number");
			Toast.makeText(mContext, mContext.getString(descId), Toast.LENGTH_SHORT).show();
			return false;
		}
		if (!AcWfAppUtil.checkEmail(email)) {
			int format =  AcWfResourceUtils.getStringId(mContext, "account_string_email_format_incorrect");
			Toast.makeText(mContext, mContext.getString(format), Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	private void sendEmail() {
		// On success the button stays disabled until the countdown ends. On a network error it is
		// enabled again at once, with no toast.
		AcWfApiClient.sendEmail(email, new AcWfGsonCallback() {
		
			@Override
			public void onError(Call call, Exception e, int id) {
				bt_bind_email_code.setEnabled(true);
			}
		
			@Override
			public void onResponse(AcWfResponseResult response, int id) {
				int resultCode = response.result.a;
				if (resultCode == AcWfApiClient.SUCCESS_CODE) {	
					// post() runs the countdown right away, so the first tick shows 59.
					handler.post(timeRunnable);
					//取验证码成功
					return;
				}
				bt_bind_email_code.setEnabled(true);
				String errorMsg = AcWfApiClient.getErrorMsg(mContext, resultCode);
				Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void bindEmail(String emailCode) {
		// Username and token are each taken from WFASPUtil when it has a value, and otherwise from
		// WFAccountSaveUtils.
		String username = "";
		if (TextUtils.isEmpty(WFASPUtil.getUsername(mContext))) {
			username = WFAccountSaveUtils.getUsername(mContext);
		}else {
			username = WFASPUtil.getUsername(mContext);
		}
		String token = "";
		if (TextUtils.isEmpty(WFASPUtil.getToken(mContext))) {
			token = WFAccountSaveUtils.getToken(mContext);
		}else {
			token = WFASPUtil.getToken(mContext);
		}
		
		AcWfApiClient.bindEmail(username, token, email, emailCode, new AcWfGsonCallback() {
			
			@Override
			public void onBefore(Request request, int id) {
				super.onBefore(request, id);
				// The inherited progressDialog covers the request: shown in onBefore, hidden in
				// onAfter.
				progressDialog.show();
				
			}
			@Override
			public void onAfter(int id) {
				super.onAfter(id);
				progressDialog.dismiss();
			}
			@Override
			public void onError(Call call, Exception e, int id) {
				// Errors are only logged; onAfter still hides the progress dialog.
				WFLogUtil.iT(TAG, "bindEmail onError:" + e.toString());
			}
		
			@Override
			public void onResponse(AcWfResponseResult response, int id) {
				int resultCode = response.result.a;
				if (resultCode == AcWfApiClient.SUCCESS_CODE) {	
					// The address is saved to both stores, then this dialog and both parent
					// dialogs are dismissed. Dismissing the management panel clears its INSTANCE.
					WFASPUtil.setEmail(mContext, email);
					WFAccountSaveUtils.setEmail(mContext, email);
					int bind_success =  AcWfResourceUtils.getStringId(mContext, "account_string_bind_emial_success");
					Toast.makeText(mContext, mContext.getString(bind_success), Toast.LENGTH_SHORT).show();
					dismiss();
					if (AcWfAccountManagementDialog.INSTANCE != null)
						AcWfAccountManagementDialog.INSTANCE.dismiss();
					if (AcWfAccountCenterDialog.INSTNCE != null)
						AcWfAccountCenterDialog.INSTNCE.dismiss();
					//绑定邮箱成功
					return;
				}else if (resultCode == 2010 || resultCode == 2020) {//邮箱已经被绑定
					// Codes 2010 and 2020 share one message, resolved through WFUniR instead of
					// AcWfResourceUtils. Every other code goes through getErrorMsg.
					Toast.makeText(mContext, 
							mContext.getString(WFUniR.getStringId("account_string_email_bound")),
							Toast.LENGTH_SHORT).show();
				}else{
					String errorMsg = AcWfApiClient.getErrorMsg(mContext, resultCode);
					Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		
	}
	
	// 验证码按钮倒计时，每秒刷新一次
	private Runnable timeRunnable = new Runnable() {
		
		@Override
		public void run() {
			// Starting from 60, the first run gives 59: the label is formatted with 59 and the
			// runnable is posted again after 1000 ms. On the run that brings time to 0, it resets
			// to 60, restores the label and enables the button, so the button stays locked about
			// 59 seconds.
			time--;
			if (time == 0) {
				time = 60;
				int stringId = AcWfResourceUtils.getStringId(mContext, "account_string_get_verification_code");
				bt_bind_email_code.setText(mContext.getString(stringId));
				bt_bind_email_code.setEnabled(true);
			}else {
				int stringId = AcWfResourceUtils.getStringId(mContext, "account_string_get_code_again");
				bt_bind_email_code.setText(String.format(mContext.getString(stringId), time));
				bt_bind_email_code.setEnabled(false);
				handler.postDelayed(timeRunnable, 1000);
			}
		}
	};
}
