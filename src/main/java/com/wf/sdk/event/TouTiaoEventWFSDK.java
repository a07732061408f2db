/*
 * Forwards registration and purchase events to the AppLog reporting library, but only when a
 * TouTiaoChannel parameter is configured. init reads the TouTiao* and openPostCondition values
 * from the SDK params, starts AppLog, then stores a first-activation marker in shared preferences.
 * The date checks in paySucess read that marker, so init must run first. paySucess picks a rule
 * from openPostCondition: report only on the first-activation day, only within seven days of first
 * activation, only above 600 on the first day, only above 600, or otherwise every payment.
 */
package com.wf.sdk.event;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.wf.sdk.WFSDK;
import com.wf.sdk.adaimpl.WFAppEventsAdapter;
import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.obj.WFUserRoleInfo;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.fileutil.WFSPUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TouTiaoEventWFSDK extends WFAppEventsAdapter {

	private static final String TAG = TouTiaoEventWFSDK.class.getSimpleName();
	/**
	 * Activity used both to start AppLog and to read and write the shared-preference markers.
	 */
	private Activity context;
	/**
	 * These three values stay at their defaults until init runs; an empty TouTiaoChannel turns
	 * every reporting method into a no-op.
	 */
	private String TouTiaoAppName = "";
	private String TouTiaoChannel = "";
	private int TouTiaoAppId;

	/**
	 * Compared with the four constants below; null or any other value sends every successful
	 * payment to AppLog.
	 */
	private String openPostCondition;
	private static final String FirstDay = "FirstDay";
	private static final String SevenDay = "SevenDay";
	private static final String FirstDayAnd6 = "FirstDayAnd6";
	private static final String GreaterThan6 = "GreaterThan6";

	/**
	 * Preference keys: TTFirstActive holds a yyyyMMdd day string, while TTFirstActiveTime holds
	 * epoch milliseconds.
	 */
	private static final String TTFirstActive = "TTFirstActive";
	private static final String TTFirstActiveTime = "TTFirstActiveTime";

	public TouTiaoEventWFSDK(Activity context) {
		this.context = context;
	}

	/**
	 * 其他SDK初始化 onCreate 调用
	 */
	@Override
	public void init() {
		TouTiaoAppName = WFSDK.getInstance().getSDKParams().getString("TouTiaoAppName");
		TouTiaoChannel = WFSDK.getInstance().getSDKParams().getString("TouTiaoChannel");
		TouTiaoAppId = WFSDK.getInstance().getSDKParams().getInt("TouTiaoAppId");

		openPostCondition = WFSDK.getInstance().getSDKParams().getString("openPostCondition");

		WFLogUtil.iT(TAG, "今日头条统计初始化" + "TouTiaoAppName:" + TouTiaoAppName + "; TouTiaoAppId:" + TouTiaoAppId + "; TouTiaoChannel:"
				+ TouTiaoChannel);
		// Without a channel, AppLog is never initialised and no marker is saved, and every
		// callback below checks the same field.
		if (!TextUtils.isEmpty(TouTiaoChannel)) {
			final InitConfig config = new InitConfig(TouTiaoAppId + "", TouTiaoChannel);
			config.setAppName(TouTiaoAppName);

			config.setUriConfig(0);
			config.setEnablePlay(true);// 开启游戏模块接口,开始关卡和完成关卡接口，主播收礼物接口

			AppLog.setEnableLog(false);// 不打印log
			AppLog.init(context, config);

			// Runs on every init, but the writes inside are guarded so the first recorded value is
			// never overwritten.
			saveStartTime();
		}
	}

	private void saveStartTime() {
		WFLogUtil.iT(TAG, "saveStartTime openPostCondition:" + openPostCondition);
		// Only the key that the configured condition later reads is written, so changing
		// openPostCondition after first launch leaves the new key unset until the next init.
		if (FirstDay.equals(openPostCondition) || FirstDayAnd6.equals(openPostCondition)) {
			// Stores today's key only if none exists, keeping the day of the first launch rather
			// than the latest one.
			String FirstActive = WFSPUtil.getString(context, TTFirstActive, null);
			if (TextUtils.isEmpty(FirstActive)) {
				WFSPUtil.setString(context, TTFirstActive, getTodayKey());
			}

		} else {
			if (SevenDay.equals(openPostCondition)) {
				// The 0 default stands for "never recorded", so only the first launch under
				// SevenDay stores its time.
				long value = WFSPUtil.getLong(context, TTFirstActiveTime, 0);
				if (value <= 0) {// 0代表没有
					WFLogUtil.iT(TAG, "设置初次时间");
					Calendar calendar = Calendar.getInstance();
					long startTime = calendar.getTimeInMillis();
					WFSPUtil.setLong(context, TTFirstActiveTime, startTime);
				}
			}
		}
	}

	/**
	 * 是否在首次激活后的七天内
	 */
	private boolean checkin7Day() {
		// Returns false when no start time is stored. Otherwise the cutoff is midnight at the
		// start of the seventh day after activation. For example, activation on a Monday afternoon
		// accepts payments until 00:00 of the following Monday.
		WFLogUtil.iT(TAG, "checkin7Day");
		boolean rs = false;
		long value = WFSPUtil.getLong(context, TTFirstActiveTime, 0);
		if (value > 0) {
			Calendar calendarStart = Calendar.getInstance();
			calendarStart.setTimeInMillis(value);
			// A lenient Calendar carries a day-of-year past the year end into the next year, so
			// activations in late December still get a correct cutoff.
			calendarStart.set(Calendar.DAY_OF_YEAR, calendarStart.get(Calendar.DAY_OF_YEAR) + 7);
			calendarStart.set(Calendar.HOUR_OF_DAY, 0);
			calendarStart.set(Calendar.MINUTE, 0);
			calendarStart.set(Calendar.SECOND, 0);
			Date time = calendarStart.getTime();
			SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String format = df1.format(time);
			WFLogUtil.iT(TAG, "calendarStart:" + format);

			Calendar calendarNow = Calendar.getInstance();
			long timeInMillis = calendarNow.getTimeInMillis();
			if (timeInMillis < calendarStart.getTimeInMillis()) {
				rs = true;
			}
		}
		return rs;
	}

	/**
	 * 是否是今天首次激活
	 */
	private boolean checkTodayFirstActive() {
		boolean rs = false;
		String FirstActive = WFSPUtil.getString(context, TTFirstActive, null);
		// Calling equals on today's key handles a missing stored value, which simply gives false.
		// Both sides use the device's local date.
		if (getTodayKey().equals(FirstActive)) {
			rs = true;
		}
		return rs;
	}

	/**
	 * Uses the same yyyyMMdd local-date format as the stored marker, so a plain string comparison
	 * decides "same day".
	 */
	private String getTodayKey() {
		Date now = new Date();
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
		return f.format(now);
	}

	/**
	 * 登录成功后回调
	 * 
	 * @param accountId
	 *            登录游戏用户唯一标识
	 */
	@Override
	public void login(String accountId) {
		if (!TextUtils.isEmpty(TouTiaoChannel)) {
			WFLogUtil.iT(TAG, "今日头条统计登录" + " accountId " + accountId);
		}
	}

	/**
	 * 注册成功后回调
	 * 
	 * @param accountId
	 *            注册用户唯一标识
	 */
	@Override
	public void register(String accountId) {
		if (!TextUtils.isEmpty(TouTiaoChannel)) {
			WFLogUtil.iT(TAG, "今日头条统计注册" + " accountId " + accountId);
			// Every registration is reported the same way, with method "mobile" and success true.
			GameReportHelper.onEventRegister("mobile", true);
		}
	}

	/**
	 * 支付成功后调用
	 */
	@Override
	public void paySucess(WFPayParams data) {
		if (!TextUtils.isEmpty(TouTiaoChannel)) {
			WFLogUtil.iT(TAG, "今日头条统计支付成功" + " openPostCondition:" + openPostCondition);
			// FirstDay and FirstDayAnd6 depend on the TTFirstActive marker, while SevenDay depends
			// on TTFirstActiveTime.
			if (FirstDay.equals(openPostCondition)) {
				if (checkTodayFirstActive()) {
					WFLogUtil.iT(TAG, "FirstDay--打啦");
					paySucForTT(data);
				} else {
					WFLogUtil.iT(TAG, "FirstDay--不啦");
				}
			} else if (SevenDay.equals(openPostCondition)) {
				if (checkin7Day()) {
					WFLogUtil.iT(TAG, "SevenDay--打啦");
					paySucForTT(data);
				} else {
					WFLogUtil.iT(TAG, "SevenDay--不啦");
				}
			} else if (FirstDayAnd6.equals(openPostCondition)) {
				if (checkTodayFirstActive()) {
					// The comparison is strict, so a price of exactly 600 is not reported.
					if (data.getCpPrice() > 600) {
						WFLogUtil.iT(TAG, "FirstDayAnd6--打啦");
						paySucForTT(data);
					} else {
						WFLogUtil.iT(TAG, "FirstDayAnd6--不啦,价格：" + data.getCpPrice());
					}
				} else {
					WFLogUtil.iT(TAG, "FirstDayAnd6--不啦");
				}
			} else if (GreaterThan6.equals(openPostCondition)) {
				if (data.getCpPrice() > 600) {
					WFLogUtil.iT(TAG, "GreaterThan6--打啦");
					paySucForTT(data);
				} else {
					WFLogUtil.iT(TAG, "GreaterThan6--不啦");
				}
			} else {
				// This is the fallback for a missing or unrecognised condition: every payment is
				// reported.
				paySucForTT(data);
			}
		}
	}

	private void paySucForTT(WFPayParams data) {
		// Fixed values are sent for content type, quantity 1, payment channel and currency. Only
		// the product name, product id and price (getCpPrice divided by 100) come from the
		// payment.
		GameReportHelper.onEventPurchase("gif", data.getCpProductName(), data.getWfProductId(), 1, "wechat", "¥", true, data.getCpPrice() / 100);
	}

	@Override
	public void payFail(WFPayParams data) {
	}

	/**
	 * 厂商提交用户信息所走的统计
	 */
	@Override
	public void setEvent(WFUserRoleInfo userRoleExtraData) {
		userRoleExtraData.getCallType();
		userRoleExtraData.getRoleLevel();
	}

	/**
	 * 打开应用商店接口后调用
	 */
	@Override
	public void toOLStore() {
	}
}
