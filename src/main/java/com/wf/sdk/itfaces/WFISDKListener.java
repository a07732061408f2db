package com.wf.sdk.itfaces;

import com.wf.sdk.obj.WFInitResult;
import com.wf.sdk.obj.WFLoginResult;

/**
 * The game's listener, given to WFSDK.init; every call arrives on the main thread.
 */
public interface WFISDKListener {
	int CODE_LOGIN_FAIL = 5;
	int CODE_PAY_SUCCESS = 10;
	int CODE_PAY_CANCEL = 11;
	int CODE_PAY_FAIL = 12;
	int CODE_SHARE_SUCCESS = 20;
	int CODE_SHARE_FAIL = 21;

	void onInitResult(WFInitResult result);

	void onLoginResult(WFLoginResult result);

	void onLogout();

	/**
	 * code is one of the CODE_ constants above. On pay failure msg may be the server's own text.
	 */
	void onResult(int code, String msg);
}
