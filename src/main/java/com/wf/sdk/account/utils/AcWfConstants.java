/*
 * String constants for the show/hide and checked/unchecked states; they carry no logic.
 */
package com.wf.sdk.account.utils;

/**
 * @describe 登录数据常量使用
 */
public class AcWfConstants {
	public static final String SHOW = "show";
	public static final String HIDE = "hide";
	public static final String CHECKED = "checked";
	public static final String UNCHECKED = "unchecked";
}
