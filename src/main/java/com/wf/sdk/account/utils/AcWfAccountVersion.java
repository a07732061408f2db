/*
 * Holds the SDK version and a tab-separated description built once from it.
 */
package com.wf.sdk.account.utils;

/**
 * @describe  用于sdk更新时记录文本信息
 */
public class AcWfAccountVersion {
	public static String SDK_VERSION = "v1.0.31";
	public static String SDK_DESC = SDK_VERSION + "	" +
			"修复客服界面横屏时部分手机显示不全的bug";
}
