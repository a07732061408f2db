/*
 * Dialog that lets a logged-in user change the password. initView binds the views by resource name
 * and sends every clickable one to onClick, which validates the three fields and passes the result
 * to changePassword. changePassword sends the stored username, MD5 hashes of the old and new
 * password, and the stored token through AcWfApiClient, showing the inherited progress dialog
 * around the call. On success getUserList loads the saved account list into users and passwords,
 * then saveUser writes it back with the new password. The two must run in that order because
 * saveUser rebuilds the list only from what getUserList loaded. The eye icons toggle password
 * visibility and keep their state in the view tag.
 */
package com.wf.sdk.account.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputType;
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
import com.wf.sdk.utils.WFUniR;
import com.wf.sdk.utils.fileutil.WFASPUtil;
import com.wf.sdk.utils.fileutil.WFAccountSaveUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 修改密码界面
 *
 */
public class AcWfChangePasswordDialog extends AcWfBaseDialog implements
		View.OnClickListener {
	private static final String TAG = AcWfChangePasswordDialog.class
			.getSimpleName();
	private EditText et_change_password_old;
	private EditText et_change_password_new;
	private EditText et_change_password_new_two;
	private Button bt_change_password_confirm;
	private ImageView layout_back;
	private ImageView iv_change_hide_new_password;
	private ImageView iv_change_hide_new_password_two;
	private TextView tv_change_password_title;
	/**
	 * users and passwords are parallel lists, so index i of passwords belongs to the name at index
	 * i of users; getUserList fills both and saveUser reads both.
	 */
	private List<String> users = new ArrayList<String>();// 用于暂时保存usernames
	private List<String> passwords = new ArrayList<String>();// 用于暂时保存passwords

	public AcWfChangePasswordDialog(Context context) {
		super(context);
	}

	/** 指定Dialog的布局 */
	@Override
	protected int getLayoutId() {
		return AcWfResourceUtils.getLayoutId(mContext,
				"dialog_account_change_password");
	}

	@Override
	protected void initView() {
		// Views are found by resource name, so each string here must match an id in the
		// dialog_account_change_password layout; a mismatch gives null and fails at the
		// setOnClickListener calls below.
		et_change_password_old = (EditText) rootView
				.findViewById(AcWfResourceUtils.getId(mContext,
						"et_change_password_old"));
		et_change_password_new = (EditText) rootView
				.findViewById(AcWfResourceUtils.getId(mContext,
						"et_change_password_new"));
		et_change_password_new_two = (EditText) rootView
				.findViewById(AcWfResourceUtils.getId(mContext,
						"et_change_password_new_two"));
		bt_change_password_confirm = (Button) rootView
				.findViewById(AcWfResourceUtils.getId(mContext,
						"bt_change_password_confirm"));
		layout_back = (ImageView) rootView
				.findViewById(AcWfResourceUtils.getId(mContext, "layout_back"));
		iv_change_hide_new_password = (ImageView) rootView
				.findViewById(AcWfResourceUtils.getId(mContext,
						"iv_change_hide_new_password"));
		iv_change_hide_new_password_two = (ImageView) rootView
				.findViewById(AcWfResourceUtils.getId(mContext,
						"iv_change_hide_new_password_two"));
		tv_change_password_title = (TextView) rootView
				.findViewById(AcWfResourceUtils.getId(mContext,
						"tv_change_password_title"));
		// setTypeface
		Typeface fonts = AccountWfCenter.getInstance().getFonts();
		// Without a font from AccountWfCenter the title keeps the font set by its layout.
		if (fonts != null) {
			tv_change_password_title.setTypeface(fonts);
		}

		bt_change_password_confirm.setOnClickListener(this);
		iv_change_hide_new_password.setOnClickListener(this);
		iv_change_hide_new_password_two.setOnClickListener(this);
		layout_back.setOnClickListener(this);

		// Both new-password fields start hidden, and each icon is tagged "hide", which is the
		// state hideShowPassword reads on the first tap.
		initHidePasswordBt();// 初始化密码显示状态为隐藏

	}

	/**
	 * 初始化眼睛图片的显示状态，ImageView设置为和密码成一定的对应关系
	 */
	public void initHidePasswordBt() {
		// Only the first eye icon is null-checked; when it exists, both fields and both icons are
		// set.
		if (iv_change_hide_new_password == null) {
			WFLogUtil.iT(TAG,
					"控件未初始化iv_change_hide_new_password:"
							+ iv_change_hide_new_password);
		} else {
			// 新密码
			iv_change_hide_new_password.setTag("hide");
			iv_change_hide_new_password.setImageResource(AcWfResourceUtils
					.getDrawableId(mContext, "account_hide_password"));
			// 设置密码是隐藏状态
			et_change_password_new.setInputType(
					InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			// Setting a password input type switches the field to a monospace font, so the
			// sans-serif typeface is applied again after it.
			et_change_password_new.setTypeface(Typeface.SANS_SERIF);
			// 再次输入新密码
			iv_change_hide_new_password_two.setTag("hide");
			iv_change_hide_new_password_two.setImageResource(AcWfResourceUtils
					.getDrawableId(mContext, "account_hide_password"));
			// 设置密码是隐藏状态
			et_change_password_new_two.setInputType(
					InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			et_change_password_new_two.setTypeface(Typeface.SANS_SERIF);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Ids are resolved by name on each click and compared in turn; a click on a view matching
		// none of them does nothing.
		if (id == AcWfResourceUtils.getId(mContext, "bt_change_password_confirm")) {
			WFLogUtil.iT(TAG, "确定");
			// Checks run in a fixed order and stop at the first failure, so only one toast
			// appears; for example, an empty old password together with mismatched new ones
			// reports only the empty old password.
			String oldPassword = et_change_password_old.getText().toString();
			String newPassword = et_change_password_new.getText().toString();
			String newPasswordTwo = et_change_password_new_two.getText()
					.toString();

			// check old password is empty
			if (TextUtils.isEmpty(oldPassword)) {
				int empty = AcWfResourceUtils.getStringId(mContext,
						"account_string_input_old_password");
				Toast.makeText(mContext, mContext.getString(empty),
						Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(newPassword)) {
				// check new password
				int empty = AcWfResourceUtils.getStringId(mContext,
						"account_string_input_new_password");
				Toast.makeText(mContext, mContext.getString(empty),
						Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(newPasswordTwo)) {
				// check new again
				int empty = AcWfResourceUtils.getStringId(mContext,
						"account_string_input_new_password_again");
				Toast.makeText(mContext, mContext.getString(empty),
						Toast.LENGTH_SHORT).show();
			} else if (!AcWfAppUtil.checkPassword(newPassword)) {
				// check check new password format
				int passwordForamtIncorrect = AcWfResourceUtils.getStringId(
						mContext, "account_string_register_password_hint");
				// Only the first new field is format-checked by AcWfAppUtil.checkPassword; the
				// second field passes only if it equals the first, and the request is sent only
				// when netWrokErrToast() returns false.
				Toast.makeText(mContext,
						mContext.getString(passwordForamtIncorrect),
						Toast.LENGTH_SHORT).show();
			} else if (oldPassword.equals(newPassword)) {
				// check old new it same
				int same = AcWfResourceUtils.getStringId(mContext,
						"account_string_modify_password_old_new_same");
				Toast.makeText(mContext, mContext.getString(same),
						Toast.LENGTH_SHORT).show();
			} else if (!newPassword.equals(newPasswordTwo)) {
				// check does new print twice match
				int different = AcWfResourceUtils.getStringId(mContext,
						"account_string_input_new_password_different");
				Toast.makeText(mContext, mContext.getString(different),
						Toast.LENGTH_SHORT).show();
			} else if (!netWrokErrToast()) {
				// if is good , request
				changePassword(oldPassword, newPassword);
			}
		} else if (id == AcWfResourceUtils.getId(mContext, "layout_back")) {// 返回键
			WFLogUtil.iT(TAG, "关闭");
			// The management dialog is shown again only if its static INSTANCE is set; otherwise
			// closing leaves no account dialog on screen.
			dismiss();
			if (AcWfAccountManagementDialog.INSTANCE != null) {
				// show UIaccount
				AcWfAccountManagementDialog.INSTANCE.show();
			}
		} else if (id == AcWfResourceUtils.getId(mContext, "iv_change_hide_new_password")) {// 查看密码
			hideShowPassword(iv_change_hide_new_password,
					et_change_password_new);
		} else if (id == AcWfResourceUtils.getId(mContext, "iv_change_hide_new_password_two")) {
			hideShowPassword(iv_change_hide_new_password_two,
					et_change_password_new_two);
		}
	}

	/**
	 * 根据图片设置输入框的输入状态，并设置输入光标在最后
	 *
	 * @param ivShow
	 *            ：控制显示暗文和明文的图片按钮
	 * @param editText
	 *            ：输入框
	 */
	private void hideShowPassword(ImageView ivShow, EditText editText) {
		// A "hide" tag switches the field to visible text and retags the icon "show", and "show"
		// switches it back; any other tag leaves the input type and icon unchanged.
		String tag = (String) ivShow.getTag();
		if ("hide".equals(tag)) {
			editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
			ivShow.setTag("show");
			ivShow.setImageResource(AcWfResourceUtils.getDrawableId(mContext,
					"account_show_password"));
		} else if ("show".equals(tag)) {
			editText.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			ivShow.setTag("hide");
			ivShow.setImageResource(AcWfResourceUtils.getDrawableId(mContext,
					"account_hide_password"));
		}
		editText.setTypeface(Typeface.SANS_SERIF); // 切换后将EditText光标置于末尾
		editText.setSelection(editText.getText().length());
	}

	/**
	 * @Description 变更密码
	 */
	private void changePassword(final String oldPassword,
			final String newPassword) {

		// Username and token come from WFASPUtil, not from the dialog. Only the MD5 hashes of the
		// passwords go into the request, while on success the typed newPassword is what is stored
		// locally.
		String username = WFASPUtil.getUsername(mContext);
		String token = WFASPUtil.getToken(mContext);
		AcWfApiClient.changePassword(username, AcWfMD5.md5(oldPassword),
				AcWfMD5.md5(newPassword), token, new AcWfGsonCallback() {


					@Override
					public void onError(Call call, Exception e, int id) {
						WFLogUtil.iT(TAG, "changePassword onError:" + e.toString());
						showNetWrokErrToast();
					}

					@Override
					public void onBefore(Request request, int id) {
						super.onBefore(request, id);
						// onBefore shows the progress dialog and onAfter dismisses it, so it stays
						// up for the whole request.
						progressDialog.show();
					}

					@Override
					public void onAfter(int id) {
						super.onAfter(id);
						progressDialog.dismiss();
					}

					@Override
					public void onResponse(AcWfResponseResult response, int id) {
						// Any code other than AcWfApiClient.SUCCESS_CODE is a failure: 2006 gets
						// its own old-password message, and every other code is turned into text
						// by AcWfApiClient.getErrorMsg.
						int code = response.result.a;
						if (code == AcWfApiClient.SUCCESS_CODE) {
							int success = AcWfResourceUtils.getStringId(mContext,
									"account_string_reset_password_success");
							Toast.makeText(mContext, mContext.getString(success),
									Toast.LENGTH_SHORT).show();


							// 从SP获取用户列表
							getUserList();
							// 保存新密码
							WFASPUtil.setPassword(mContext, newPassword);
							// The new password goes to both WFASPUtil and WFAccountSaveUtils, the
							// same two stores that saveUser writes the user list to.
							WFAccountSaveUtils.setPassword(mContext, newPassword);

							// 保存用户名和密码
							saveUser(username, newPassword);

							// 关闭相关界面
							dismiss();
							// On success this dialog and both parent dialogs close. The back
							// button differs: it shows the management dialog again.
							if (AcWfAccountManagementDialog.INSTANCE != null) {
								AcWfAccountManagementDialog.INSTANCE.dismiss();
							}
							if (AcWfAccountCenterDialog.INSTNCE != null) {
								AcWfAccountCenterDialog.INSTNCE.dismiss();
							}

						} else {
							if (code == 2006) {
								Toast.makeText(
										mContext,
										mContext.getString(WFUniR.getStringId("account_string_old_password_error")),
										Toast.LENGTH_SHORT).show();
							} else {
								String errorMsg = AcWfApiClient.getErrorMsg(mContext,code);
								Toast.makeText(mContext, errorMsg,Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
	}



	/**
	 * 从SP读取已保存的用户列表
	 *
	 */
	private void getUserList() {
		// Entries are stored as name:password, each ended by ';'. Splitting at the last ':' lets a
		// name contain colons but not a password, so "a:b:c;" gives user "a:b" with password "c".
		// Parts without ':' are skipped, including the single empty part that an empty stored
		// string gives.
		String spTmp = WFASPUtil.getString(mContext, "account_user_list",
				"");

		WFLogUtil.iT(TAG, "spTmp length:" + spTmp.length());
		String[] usernameAndPasswords = spTmp.split(";");
		int length = usernameAndPasswords.length;
		WFLogUtil.iT(TAG, "length:" + length);
		for (int i = 0; i < length; i++) {
			if (usernameAndPasswords[i].contains(":")) {
				int lastIndex = usernameAndPasswords[i].lastIndexOf(":");
				String uName = usernameAndPasswords[i].substring(0, lastIndex);
				String pWord = usernameAndPasswords[i].substring(lastIndex + 1,
						usernameAndPasswords[i].length());
				// The first entry for a name wins. Later duplicates and names already loaded by an
				// earlier call are ignored, so calling this again does not grow the lists.
				boolean exists = false;
				for (int j = 0; j < users.size(); j++) {
					if (uName.equals(users.get(j))) {
						exists = true;
						break;
					}
				}
				// 防止重复添加用户和密码
				if (!exists) {
					users.add(uName);
					passwords.add(pWord);
				}
			}
		}
	}

	/**
	 * 保存用户列表
	 *
	 */
	private void saveUser(String username, String password) {
		// Rebuilds the whole list: a matching name gets the new password in place, and an unknown
		// name is put first. With users [alice, bob] and passwords [p1, p2], saving bob with q
		// gives "alice:p1;bob:q;", while saving carol with q gives "carol:q;alice:p1;bob:p2;". The
		// same string goes to both stores under account_user_list.
		String spString;
		boolean isUserExist = false;
		StringBuilder sb = new StringBuilder();

		if (!users.isEmpty()) {
			for (int i = 0; i < users.size(); i++) {
				if (users.get(i).equals(username)) {
					sb.append(users.get(i) + ":" + password + ";");
					isUserExist = true;
				} else {
					sb.append(users.get(i) + ":" + passwords.get(i) + ";");
				}
			}
			if (!isUserExist) {
				spString = username + ":" + password + ";";
				WFASPUtil.setString(mContext, "account_user_list", spString
						+ sb.toString());
				WFAccountSaveUtils.setString(mContext, "account_user_list", spString
						+ sb.toString());
			} else {
				WFASPUtil.setString(mContext, "account_user_list",
						sb.toString());
				WFAccountSaveUtils.setString(mContext, "account_user_list",
						sb.toString());
			}
		} else {
			// When nothing was loaded, the stored list is replaced by this single entry.
			spString = username + ":" + password + ";";
			WFASPUtil.setString(mContext, "account_user_list", spString);
			WFAccountSaveUtils.setString(mContext, "account_user_list", spString);
		}
	}
}
