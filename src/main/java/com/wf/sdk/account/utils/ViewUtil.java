/*
 * Shows a login tip for minor-protection states. States 21, 22 and 23 each map to a fixed message
 * behind a shared prefix, and WFCommonUtil.showTip displays it with the given listener.
 */
package com.wf.sdk.account.utils;

import android.content.Context;

import com.wf.sdk.itfaces.WFIDialogListener;
import com.wf.sdk.utils.WFCommonUtil;

public class ViewUtil {

	public static void showChildTip(Context context, int childloginstate, WFIDialogListener listener) {

		String prefix = "根据国家新闻出版署发出《关于防止未成年人沉迷网络游戏的通知》规定，";
		String msg = null;
		if (childloginstate == 21) {

			msg = prefix + "由于您的账号已被纳入防沉迷系统，每日22：00至次日8：00，无法为您提供游戏服务。";

		} else if (childloginstate == 22) {
			msg = prefix + "您的账号当天登陆累计时长已达90分钟，处于防沉迷限制，将无法登陆游戏。次日8点解除防沉迷限制，即可正常登陆。";

		} else if (childloginstate == 23) {
			msg = prefix + "您的账号于法定节假日当天登陆累计时长已达180分钟，处于防沉迷限制，将无法登陆游戏。次日8点解除防沉迷限制，即可正常登陆。";
		}
		// For any other state msg stays null, so nothing is shown and the listener is not passed
		// on.
		if (msg != null) {
			WFCommonUtil.showTip(context, msg, listener);
		}
	}
}
