/*
 * Stores analytics events locally. setOlEvent wraps a caller-built JSON payload in a WFEventBean
 * stamped with the current session id, the next value of the shared session counter and the
 * wall-clock time, then hands the bean to the event DAO obtained for the SDK's application. The
 * string constants are the short JSON keys callers use when filling that payload, and the nested
 * EventType constants are the numeric event codes. This class only declares both sets and never
 * writes any of them into the payload itself.
 */
package com.wf.sdk.dbevent;

import com.wf.sdk.WFApplication;
import com.wf.sdk.WFSDK;
import com.wf.sdk.obj.WFEventBean;

import org.json.JSONObject;

public class WFEventTool {

	// Field keys used in the reported event data
	public static final String EVENT_DEVICE_ID = "b12";
	/**
	 * Every key in this list is distinct, and it should stay that way when adding one:
	 * JSONObject.put replaces an existing value, so two fields sharing a key would keep only the
	 * last one written.
	 */
	public static final String EVENT_DEVICE_TYPE = "b11";
	public static final String EVENT_OAID = "b13";
	public static final String EVENT_REAL_IMEI = "b14";
	public static final String EVENT_WF_ANDROID_ID = "b6";
	public static final String EVENT_WF_CHANNEL_ID = "a6";
	public static final String EVENT_WF_CONTENT = "e6";
	public static final String EVENT_WF_CPU_INFO = "d3";
	public static final String EVENT_WF_CP_ROLEID = "c8";
	public static final String EVENT_WF_CP_ROLE_BALANCE = "c19";
	public static final String EVENT_WF_CP_ROLE_CREATIME = "c17";
	public static final String EVENT_WF_CP_ROLE_FRIEND_NUM = "c26";
	public static final String EVENT_WF_CP_ROLE_GENDER = "c25";
	public static final String EVENT_WF_CP_ROLE_GUILDID = "c21";
	public static final String EVENT_WF_CP_ROLE_GUILD_NAME = "c22";
	public static final String EVENT_WF_CP_ROLE_LEVEL = "c11";
	public static final String EVENT_WF_CP_ROLE_NAME = "c16";
	public static final String EVENT_WF_CP_ROLE_POWER = "c20";
	public static final String EVENT_WF_CP_ROLE_PROFESSIONID = "c23";
	public static final String EVENT_WF_CP_ROLE_PROFESSION_NAME = "c24";
	public static final String EVENT_WF_CP_ROLE_VIP = "c18";
	public static final String EVENT_WF_CP_SERVERID = "c9";
	public static final String EVENT_WF_CP_SERVER_NAME = "c15";
	public static final String EVENT_WF_CP_ZONEID = "c13";
	public static final String EVENT_WF_CP_ZONE_NAME = "c14";
	public static final String EVENT_WF_ERR_CLASS_NAME = "e2";
	public static final String EVENT_WF_ERR_CODE = "d15";
	public static final String EVENT_WF_ERR_LINE_NUMBER = "e3";
	public static final String EVENT_WF_ERR_METHOD_NAME = "e7";
	public static final String EVENT_WF_ERR_MSG = "d2";
	public static final String EVENT_WF_ESCEPTION_CLASS_NAME = "e4";
	public static final String EVENT_WF_FIRST_STARTUP_TIME = "d7";
	public static final String EVENT_WF_IMEI = "b4";
	public static final String EVENT_WF_LANG = "b3";
	public static final String EVENT_WF_LAST_ACTION = "e1";
	public static final String EVENT_WF_LAST_STATE = "d10";
	public static final String EVENT_WF_MEM_INFO = "d11";
	public static final String EVENT_WF_NET_TYPE = "a8";
	public static final String EVENT_WF_OCCUR_TIME = "a9";
	public static final String EVENT_WF_OS_VERSION = "b2";
	public static final String EVENT_WF_OS_VERSION_NAME = "c10";
	public static final String EVENT_WF_PAY_AMOUNT = "d14";
	public static final String EVENT_WF_PAY_CODE = "b8";
	public static final String EVENT_WF_PAY_ORDER = "d13";
	public static final String EVENT_WF_PAY_SDK = "d1";
	public static final String EVENT_WF_PHONE_MODEL = "b1";
	public static final String EVENT_WF_RUNTIME_MILLISECONDS = "d8";
	public static final String EVENT_WF_SDK_APP_ID = "a4";
	public static final String EVENT_WF_SDK_SUB_APP_ID = "a5";
	public static final String EVENT_WF_SDK_VERSION = "d4";
	public static final String EVENT_WF_SDK_VERSION_ACCOUNT = "d5";
	public static final String EVENT_WF_SDK_VERSION_PAY = "d6";
	/**
	 * Session id, index and occurrence time are set as fields on the bean by getBaseEventBean, not
	 * written into the JSON under a1, a2 or a9; they appear inside event_data only if the caller
	 * puts them there.
	 */
	public static final String EVENT_WF_SID = "a1";
	public static final String EVENT_WF_SID_INDEX = "a2";
	public static final String EVENT_WF_SUB_CHANNEL_ID = "a7";
	public static final String EVENT_WF_TAGS = "e8";
	public static final String EVENT_WF_USER_ID = "c12";
	public static final String EVENT_WF_VERSION_CODE = "a11";
	public static final String EVENT_WF_VERSION_NAME = "a10";
	/**
	 * setOlEvent adds no key to the payload, so an event code appears in event_data only if the
	 * caller puts one in, for example under this key.
	 */
	public static final String TYPE = "a3";
	/**
	 * Not used in this class.
	 */
	private static final String TAG = WFEventTool.class.getSimpleName();

	/**
	 * Entry point for recording one event. eventData must be non-null because its toString is
	 * called, and its text is taken at this moment, so later changes to the object are not stored.
	 * The counter value is used up before storing starts, even if storing then fails.
	 */
	public static void setOlEvent(JSONObject eventData) {
		addEvent(getBaseEventBean(), eventData);
	}

	private static void addEvent(WFEventBean wfEventBean, JSONObject jsonObject) {
		// The bean keeps only the serialized JSON text, not the JSONObject.
		wfEventBean.event_data = jsonObject.toString();
		// The DAO is looked up on every call from the application held by WFSDK, so this relies on
		// WFSDK already holding its application when the first event is recorded.
		WFEventDaoDbImpl.getInstance(WFSDK.getInstance().getApplication()).addEvent(wfEventBean);
	}

	/**
	 * Builds the part every event shares; the caller fills event_data afterwards.
	 */
	private static WFEventBean getBaseEventBean() {
		WFEventBean wfEventBean = new WFEventBean();
		// Reads the shared session id as it is right now; an event recorded before it is set
		// carries whatever the field holds at that point.
		wfEventBean.sid = WFApplication.sessionId;
		// getAndIncrement hands out the current value and advances the shared counter, so with the
		// counter at 5 this bean gets 5 and the next event gets 6.
		wfEventBean.sid_index = WFApplication.sid_index.getAndIncrement();
		// Occurrence time in milliseconds since the epoch, taken when the bean is built, before
		// the payload is serialized or stored.
		wfEventBean.occur_time = System.currentTimeMillis();
		return wfEventBean;
	}

	/**
	 * Holds only int compile-time constants, so they are read as WFEventTool.EventType.X without
	 * any instance of this inner class. Codes are grouped by range rather than by declaration
	 * order, and many flows use a start/success/fail set ending in 0, 2 and 4, such as get role
	 * 300/302/304 and enter zone 310/312/314, but not all: create role uses 150/101/154.
	 * TYPE_SDK_REGIST_SUC and TYPE_SDK_REGISTER_SUC share 247, so a stored code cannot tell them
	 * apart.
	 */
	public class EventType {
		/**
		 * 初始化前
		 */
		public static final int TYPE_BEFOE_INIT = 0;
		/**
		 *  程序开始（app创建，但未进行sdk其他操作）
		 */
		public static final int TYPE_INIT = 1;
		/**
		 * 程序退出
		 */
		public static final int TYPE_EXIT = 2;

		/**
		 * 开始支付流程（发给服务器下单前）
		 */
		public static final int TYPE_PAY_START = 3;
		/**
		 * 订单支付成功（用户支付结束，并已收到支付成功回调）
		 */
		public static final int TYPE_PAY_SUCCESS = 4;
		/**
		 * 订单支付失败
		 */
		public static final int TYPE_PAY_FAIL = 5;

		/**
		 * 无号角-创建角色
		 */
		public static final int TYPE_CREATE_ROLE = 150;
		/**
		 * 无号角-创建角色，服务器返回成功
		 */
		public static final int TYPE_CREATE_ROLE_SUC = 101;
		/**
		 * 无号角-创建角色，服务器返回失败
		 */
		public static final int TYPE_CREATE_ROLE_FAIL = 154;

		/**
		 * 无号角-上报角色
		 */
		public static final int TYPE_LOGIN_ROLE = 250;
		/**
		 * 无号角-上报角色，服务器返回成功
		 */
		public static final int TYPE_LOGIN_ROLE_SUC = 201;
		/**
		 * 无号角-上报角色，服务器返回失败
		 */
		public static final int TYPE_LOGIN_ROLE_FAIL = 254;

		/**
		 * 获取角色
		 */
		public static final int TYPE_GET_RONE = 300;
		/**
		 * 获取角色成功
		 */
		public static final int TYPE_GET_RONE_SUC = 302;
		/**
		 * 获取角色失败
		 */
		public static final int TYPE_GET_RONE_FAIL = 304;

		/**
		 * 进入区服
		 */
		public static final int TYPE_ENTER_ZONE = 310;
		/**
		 * 进入区服成功
		 */
		public static final int TYPE_ENTER_ZONE_SUC = 312;
		/**
		 * 进入区服失败
		 */
		public static final int TYPE_ENTER_ZONE_FAIL = 314;

		/**
		 * 号角登录
		 */
		public static final int TYPE_CHANNEL_LOGIN = 200;
		/**
		 * 号角登录成功通知游戏（即用户信息成功下发）
		 */
		public static final int TYPE_CHANNEL_LOGIN_SUC = 202;
		/**
		 * 返回登录界面
		 */
		public static final int TYPE_BACK_TO_LOGIN_VIEW = 207;
		/**
		 * 游戏调取登录
		 */
		public static final int TYPE_GAME_ACLL_LOGIN = 205;

		/**
		 * 号角账号登录界面显示
		 */
		public static final int TYPE_SELF_LOGIN_SHOW = 206;

		/**
		 * 号角登录界面取消登录
		 */
		public static final int TYPE_CHANNEL_LOGIN_CANCEL = 208;
		/**
		 * 登录
		 */
		public static final int TYPE_LOGIN = 210;
		/**
		 * 登录成功
		 */
		public static final int TYPE_LOGIN_SUC = 212;
		/**
		 * 登录取消
		 */
		public static final int TYPE_LOGIN_CANCEL = 213;

		/**
		 * 一键登录失败
		 */
		public static final int TYPE_LOGIN_FAIL = 214;
		/**
		 * 手机登录向服务器请求验证码
		 */
		public static final int TYPE_PHONE_LOGIN_GET_CODE = 217;
		/**
		 * 手机登录成功获取验证码
		 */
		public static final int TYPE_PHONE_LOGIN_GET_CODE_SUCCESS = 218;
		/**
		 * 手机登录向服务器请求登录
		 */
		public static final int TYPE_PHONE_LOGIN_CLICK = 219;

		/**
		 * 微信登录点击
		 */
		public static final int TYPE_WX_LOGIN = 220;
		/**
		 * 微信登录成功
		 */
		public static final int TYPE_WX_LOGIN_SUC = 222;
		/**
		 * 微信登录失败
		 */
		public static final int TYPE_WX_LOGIN_FAIL = 224;

		/**
		 * 一键注册点击,注意起自动注册也算
		 */
		public static final int TYPE_QUICK_REGISTER = 100;
		/**
		 * 一键注册成功
		 */
		public static final int TYPE_QUICK_REGISTER_SUC = 102;
		/**
		 * 一键注册失败
		 */
		public static final int TYPE_QUICK_REGISTER_FAIL = 104;

		/**
		 * 手机注册点击
		 */
		public static final int TYPE_REGISTER = 110;
		/**
		 * 手机注册
		 */
		public static final int TYPE_REGISTER_SUC = 112;
		/**
		 * 手机失败
		 */
		public static final int TYPE_REGISTER_FAIL = 114;

		/**
		 * 微信注册点击
		 */
		public static final int TYPE_WX_AUTH = 120;
		/**
		 * 微信注册成功
		 */
		public static final int TYPE_WX_AUTH_SUC = 122;
		/**
		 * 微信注册失败
		 */
		public static final int TYPE_WX_AUTH_FAIL = 124;

		/**
		 * 快速登录
		 */
		public static final int TYPE_QUICK_LOGIN = 1131;
		/**
		 * 快速登录成功
		 */
		public static final int TYPE_QUICK_LOGIN_SUCCESS = 1132;
		/**
		 * 显示手机登录界面
		 */
		public static final int TYPE_PHONE_LOGIN = 1134;
		/**
		 * 手机登录成功
		 */
		public static final int TYPE_PHONE_LOGIN_SUCCESS = 1135;

		/**
		 * registerSucc成功发给游戏层
		 */
		public static final int TYPE_SDK_REGIST_SUC = 247;
		/**
		 * registerSucc成功发给游戏层
		 */
		public static final int TYPE_SDK_REGISTER_SUC = 247;
		/**
		 * loginSucc成功发给游戏层
		 */
		public static final int TYPE_SDK_LOGIN_SUC = 248;

		/**
		 * 支付
		 */
		public static final int TYPE_PAY_OL = 400;
		/**
		 * 直接调用第三方支付
		 */
		public static final int TYPE_PAY_OL_SDKSELF_PAY = 401;
		/**
		 * 失败
		 */
		public static final int TYPE_PAY_OL_FAIL = 404;
		/**
		 * 成功
		 */
		public static final int TYPE_PAY_OL_SUC = 402;
		/**
		 * 号角取消
		 */
		public static final int TYPE_PAY_OL_CANCEL = 403;

		/**
		 * 展示支付券选择界面按钮
		 */
		public static final int TYPE_SHOW_COUPON_LIST = 408;
		/**
		 * 三方支付取消支付
		 */
		public static final int TYPE_PAY_OL_THIRD_CANCEL = 405;
		/**
		 * 找不到支付状态
		 */
		public static final int TYPE_PAY_OL_UNKNOW = 406;

		/***
		 * 打开升级按钮 ROLE_UPGRADE 1101
		 */
		public static final int TYPE_ROLE_UPGRADE = 1101;

		/**
		 * 新手要召唤的武将点击完毕
		 */
		public static final int TYPE_FINISH_GREENHAND = 1001;

		/**
		 * 点击悬浮窗按钮
		 */
		public static final int TYPE_CLICK_FLOATVIEW = 2002;

		/**
		 * 显示悬浮窗按钮
		 */
		public static final int TYPE_SHOW_FLOATVIEW = 2001;

		/**
		 * 点击个人中心
		 */
		public static final int TYPE_CLICK_USERCENTER = 2003;

		/**
		 * 点击会员中心
		 */
		public static final int TYPE_CLICK_ACCOUNTCENTER = 2004;

		/**
		 * Share-dialog code from the 5xx block that also holds the share targets 510 to 517.
		 */
		public static final int TYPE_CANCEL_SHARE_DIALGO = 501;

		/**
		 * Paired with 501; apart from this pair and 510 to 517, the only other 5xx code is 540.
		 */
		public static final int TYPE_OPENG_SHARE_DIALGO = 502;


		/**
		 * 微信分享给好友
		 */
		public static final int TYPE_SHARE_WX_ONE_FRIEND = 510;

		/**
		 * 微信分享加朋友圈
		 */
		public static final int TYPE_SHARE_WX_MOMENT = 512;

		/**
		 * 分享加QQ空间
		 */
		public static final int TYPE_SHARE_QQ_ZONE = 514;

		/**
		 * 分享加QQ空间成功
		 */
		public static final int TYPE_SHARE_QQ_ZONE_SUCCESS = 515;

		/**
		 * 分享给QQ好友
		 */
		public static final int TYPE_SHARE_QQ = 516;

		/**
		 * 分享给QQ好友成功
		 */
		public static final int TYPE_SHARE_QQ_SUCCESS = 517;

		/**
		 * 选择抵扣券种类 1 元宝券 2折扣券 3月卡 4首冲礼包
		 */
		public static final int TYPE_SELECT_COUPON = 409;

		/**
		 * 显示优惠券规则界面
		 */
		public static final int TYPE_SHOW_COUPON_RULES = 407;

		/**
		 * 打开隐私协议
		 */
		public static final int TYPE_SHOW_TERMS_DIALOG = 1120;

		/**
		 * 同意协议 = 《用户协议》 《隐私政策》
		 */
		public static final int TYPE_SHOW_TERMS_AGREE = 1121;

		/**
		 * 不同意协议 = 《用户协议》 《隐私政策》
		 */
		public static final int TYPE_SHOW_TERMS_DISAGREE = 1122;

		/**
		 * 不同意协议二次确认界面 = 弹窗显示不同意
		 */
		public static final int TYPE_SHOW_TERMS_CONFIRM_DISAGREE = 1123;

		/**
		 * 不同意协议二次确认界面 = 弹窗显示不同意点击取消
		 */
		public static final int TYPE_SHOW_TERMS_CANCEL_DISAGREE = 1124;

		/**
		 * 玩吧确定分发
		 */
		public static final int TYPE_PLAY_ACD = 540;

	}
}
