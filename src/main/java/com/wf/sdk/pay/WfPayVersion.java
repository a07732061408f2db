/*
 * Holds the pay module's version in a public static field, plus a private description string.
 */
package com.wf.sdk.pay;

public class WfPayVersion{
	public static String SDK_VERSION = "1.1.0";
	private String SDK_DESC="v1.1.0   在收银台按home建， 后再回游戏，游戏没收到回调问题";
}
