/*
 * Mutable result passed to AcWfUserCallback.onFinish. The four USER_RESULT_* constants (0 to 3)
 * name outcome codes, and the other public fields carry user, token and signing data.
 */
package com.wf.sdk.account.iwfcallback;

public class AcWfUserResult {
	/**
	 * 登录成功
	 */
	public static final int USER_RESULT_LOGIN_SUCC = 0;
	/**
	 * 登录失败
	 */
	public static final int USER_RESULT_LOGIN_FAIL = 1;
	/**
	 * 用户取消登录
	 */
	public static final int USER_RESULT_LOGIN_CANCEL = 2;
	/**
	 * 用户退出登录
	 */
	public static final int USER_RESULT_LOGOUT = 3;

	public String username;

	public int code;
	public String msg;
	public String token;// sdk的token
	public int user_auth_status; // 用户认证状态
	public int user_auth_control; // 实名认证控制

	/**
	 * 时间戳
	 */
	public long time;

	public String sign;
	public String usernameToCp;// 传递给游戏的参数
}
