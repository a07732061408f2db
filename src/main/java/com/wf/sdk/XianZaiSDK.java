/*
 * Runs one payment channel as a shared adapter. initSDK stores the activity, reads PayChannelType
 * and IsTest from the channel params and registers a lifecycle callback on the pay list activity.
 * Each pay overload checks that a required app package is installed, builds a JSON verify block
 * and a request bean, and starts an order request task. parseOrderInfo opens the returned URL with
 * a VIEW intent and sets isPaying. When the pay activity resumes with isPaying set, a progress
 * dialog appears and searchOrder queries the order status after three seconds. initSDK must run
 * before pay, because pay reads mContext and the parsed params.
 */
package com.wf.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import com.wf.sdk.adaimpl.WFActivityCallbackAdapter;
import com.wf.sdk.adaimpl.WFSDKAdapter;
import com.wf.sdk.itfaces.WFThirdPay;
import com.wf.sdk.obj.WFInitResult;
import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.obj.WFRequestBean;
import com.wf.sdk.obj.WFSDKParams;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.netutil.WFRequestParamUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XianZaiSDK extends WFSDKAdapter {

	public static final String PaySDKName ="135";
	private final static String TAG = XianZaiSDK.class.getSimpleName();
	private static XianZaiSDK instance;
	private String requestVersion = "120";
	private Activity mContext;
	public WFPayParams mParams;
	private String PayChannelType;
	private int IsTest;
	private WFThirdPay.Callback thirdPayCallback;
	public boolean isPaying;
	protected ProgressDialog mProgressDialog;

	private XianZaiSDK() {
	}

	/**
	 * Returns one shared instance, created on the first call, so fields such as mParams and
	 * thirdPayCallback carry over from one payment to the next.
	 */
	public static XianZaiSDK getInstance() {
		if (instance == null) {
			instance = new XianZaiSDK();
		}
		return instance;
	}


	// 解析渠道支付参数
	private void parseWFSDKParams(WFSDKParams params) {

		// Both values are read once here and reused by every later two-argument pay call.
		PayChannelType = params.getString("PayChannelType");
		IsTest = params.getInt("IsTest");
	}

	public void initSDK(Activity context, WFSDKParams params) {
		this.mContext = context;
		parseWFSDKParams(params);
		// Init is reported as finished at once with an empty result; no remote setup happens here.
		WFSDK.getInstance().onInitResult(new WFInitResult());
		// 注册支付页面生命周期回调，返回时查询订单
		WFSDK.getInstance().setPayListActivityCallbacks(activityCallbackAdapter);
	}

	public void callBackSuccess() {
		WFLogUtil.iT(TAG,"callBackSuccess");
		if (thirdPayCallback != null) {
			WFLogUtil.iT("thirdPayCallback", "thirdPayCallback.onPaySuccess()");
			thirdPayCallback.onPaySuccess();
		}
		// onPaySuccess runs even when a third-party callback exists, while the failure path
		// reports to only one of the two.
		onPaySuccess(mParams);
	}

	public void callBackFailed(String msg) {
		WFLogUtil.iT(TAG,"callBackFailed");
		if (thirdPayCallback != null) {
			WFLogUtil.iT("thirdPayCallback", "thirdPayCallback.onPayFailed()");
			thirdPayCallback.onPayFailed();
		} else {
			onPayFail(msg);
		}
	}

	public void pay(Activity context, WFPayParams params) {
		mParams = params;
		mParams.setPaySdk(Integer.toString(135));
		// The install check uses mContext from initSDK, not the activity passed to this method.
		if (isWxInstall(mContext)) {
			JSONObject verifyInfo = new JSONObject();
			try {
				//平台相关参数
				verifyInfo.put("payChannelType", PayChannelType);
				verifyInfo.put("outputType", 2);
				verifyInfo.put("isTest", IsTest);//是否是测试订单
			} catch (JSONException e) {
				e.printStackTrace();
			}
			WFRequestBean requestBean = WFRequestParamUtil.getPayRequesBeanBySdkName(
					verifyInfo,
					PaySDKName,
					"",
					requestVersion,
					135,
					mParams);
			new GetOrderHttpAsyncTask(mContext, requestBean, thirdPayCallback).execute(requestBean);
		} else {
			Toast.makeText(mContext, "请先安装微信最新客户端", Toast.LENGTH_SHORT).show();
			callBackFailed("未安装微信客户端");
		}
	}

	public void pay(Activity context, WFPayParams params, WFThirdPay.Callback thirdPayCallback) {
		WFLogUtil.iT("thirdPayCallback == ", thirdPayCallback);
		// Kept on the singleton, so later calls to the two-argument pay still use this callback
		// until it is replaced; the pay plugin's own pay passes none.
		this.thirdPayCallback = thirdPayCallback;
		pay(context, params);
	}

	/**
	 * Coupon variant: it stores the callback itself, takes isTest from WFSDKParams.isTest(), and
	 * sends the fixed values "6" and "1.6.0" in place of "" and requestVersion.
	 */
	public void pay(Activity context, WFPayParams params, String couponId, WFThirdPay.Callback thirdPayCallback) {
		mParams = params;
		this.thirdPayCallback = thirdPayCallback;
		mParams.setPaySdk(Integer.toString(135));
		WFLogUtil.iT(TAG,"couponId:"+couponId);
		if (isWxInstall(mContext)) {
			JSONObject verifyInfo = new JSONObject();
			try {
				//平台相关参数
				verifyInfo.put("payChannelType", PayChannelType);
				verifyInfo.put("outputType", 2);
				verifyInfo.put("isTest", WFSDKParams.isTest());//是否是测试订单
				verifyInfo.put("coupon", couponId);//优惠券
			} catch (JSONException e) {
				e.printStackTrace();
			}
			WFRequestBean requestBean = WFRequestParamUtil.getPayRequesBeanBySdkName(
					verifyInfo,
					PaySDKName,
			        "6",
					"1.6.0",
					135,
					mParams);
			new GetOrderHttpAsyncTask(mContext, requestBean, thirdPayCallback).execute(requestBean);
		} else {
			Toast.makeText(mContext, "请先安装微信最新客户端", Toast.LENGTH_SHORT).show();
			callBackFailed("未安装微信客户端");
		}
	}

	@Override
	public void parseOrderInfo(WFRequestBean requestBean, HashMap<String, String> result) {
		// Takes the pay URL from key tn and the order id from key ab; the order id is saved on
		// mParams so that searchOrder can query it later.
		String pay_url = result.get("tn");
		String orderId = result.get("ab");
		String nowPayOrderNo = result.get("nowPayOrderNo");

		mParams.setWfOrderID(orderId);
		// Set before launching so that onResume, on return to the app, knows a payment is pending;
		// it is cleared again if no activity can handle the URL.
		isPaying = true;
		try {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			intent.setData(Uri.parse(pay_url));
			mContext.startActivity(intent);
		} catch (ActivityNotFoundException e){
			Toast.makeText(mContext,"请安装微信最新版！",Toast.LENGTH_SHORT).show();
			WFLogUtil.iT(TAG, "请安装微信最新版！");
			isPaying = false;
			callBackFailed("请安装微信最新版！");
		}
	}

	/**
	 * Scans every installed package for an exact name match; returns false when the list is null
	 * or empty.
	 */
	public boolean isWxInstall(Context context) {
		// 手机已安装的所有应用程序的包信息列表
		PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String packageName = pinfo.get(i).packageName;
				if (packageName.equals("com.tencent.mm")) {
					return true;
				}
			}
		}
		return false;
	}


	private WFActivityCallbackAdapter activityCallbackAdapter = new WFActivityCallbackAdapter() {
		@Override
		public void onResume() {
			WFLogUtil.iT(TAG, "现在支付 onResume mContext:"+ String.valueOf(mContext)+",isPaying：" + isPaying);
			// Cleared first so that later resumes start no second query; if the activity is
			// finishing, no dialog is shown and no query is made.
			if (isPaying) {
				isPaying = false;
				if (null != mContext && !mContext.isFinishing()) {
					mProgressDialog = ProgressDialog.show(mContext, null, "加载中...");
					mProgressDialog.setCancelable(false);
					// Runs the query after 3000 ms on a Handler of the current thread; the
					// non-cancelable dialog is handed to the check task.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							searchOrder();
						}
					}, 3000);
				}
			}
		}

	};

	// 请求接口查询是否支付成功
	private void searchOrder() {
		JSONObject verifyInfo = new JSONObject();
		try {
			// IsTest is read again from WFSDK's stored params, not from the IsTest field.
			verifyInfo.put("isTest", WFSDK.getInstance().getSDKParams().getInt("IsTest"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		WFRequestBean requestBean = WFRequestParamUtil.getPayRequesBeanBySdkName(
				verifyInfo,
				PaySDKName,
				135,
				mParams);

		// Adds the order id saved in parseOrderInfo as parameter u and points the request at the
		// query-order URL for this SDK name.
		requestBean.addParam("u", mParams.getWfOrderID());
		requestBean.setUrl(WFRequestParamUtil.getQueryOrderUrl(PaySDKName));

		new CheckOrderThirPayHttpAsyncTask(mContext, 135, mParams, mProgressDialog, thirdPayCallback).execute(requestBean);
	}

}
