/*
 * Runs the H5 payment flow from one shared instance. A pay call requests an order from the server,
 * and parseOrderInfo takes the returned order id and pay URL and shows them in a WebViewManager
 * dialog. When the activity later resumes with isPaying set, searchOrder asks the server for the
 * order's status. The last params, callback, order id and dialogs all live on the singleton, so
 * only the most recent payment is tracked. The activity callbacks registered by each pay call
 * drive the resume query and close open dialogs on stop.
 */
package com.wf.sdk.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;

import com.wf.sdk.WFSDK;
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
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AlipayH5SDK extends WFSDKAdapter {

	private static final String TAG = AlipayH5SDK.class.getSimpleName();

	private static final int PAYTYPE_ALIPAY_H5 = 136;
	private static final String PaySDKName = "302";

	public static String PARTNER = "";
	public static String SELLER = "";
	public static String RSA_PRIVATE = "";

	/**
	 * Created lazily on the first getInstance call, without synchronisation.
	 */
	private static AlipayH5SDK instance;
	private Activity mContext;
	private WFThirdPay.Callback thirdPayCallback;
	private WFPayParams mParams;
	Map<String, String> resultunifiedorder;
	
	/** 正在支付跳转支付宝 */
	public static boolean isPaying = false;
	/**
	 * Kept so that onStop can close the pay dialog if it is still showing.
	 */
	private WebViewManager webViewManager;
	/**
	 * Taken from the order response and sent back as the "u" parameter when the status is queried.
	 */
	private String orderId;

	private String requestVersion = "120";
	private int isTest = 0;
	protected ProgressDialog loadingDialog = null;

	public static AlipayH5SDK getInstance() {
		if (instance == null) {
			instance = new AlipayH5SDK();
		}
		return instance;
	}

	private AlipayH5SDK() {
	}

	/**
	 * Registered with WFSDK on each pay call, so these lifecycle hooks apply to the activity that
	 * hosts the payment.
	 */
	private WFActivityCallbackAdapter activityCallbackAdapter = new WFActivityCallbackAdapter() {

		@Override
		public void onResume() {
			WFLogUtil.iT(TAG, "alipay H5onResume:");
			// isPaying is set by WebViewManager when the payment leaves the app, and searchOrder
			// clears it, so each return triggers at most one query.
			if (isPaying) {// 要跳支付宝
				WFLogUtil.iT(TAG, "alipay H5订单查询");
				searchOrder();
				WFLogUtil.iT(TAG, "alipay H5订单查询-----End");
			}
		}

		@Override
		public void onStop() {
			super.onStop();
			WFLogUtil.iT(TAG, "alipay H5onStop:");
			// Both dialogs are dismissed on stop so they are not left attached while the activity
			// is in the background.
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			if (webViewManager != null && webViewManager.isShowing()) {
				webViewManager.dismiss();
			}
		}

	};

	private void parseSDKParams(WFSDKParams sdkParams) {
	}

	public void initSDK(Activity ctx, WFSDKParams sdkParams) {
		mContext = ctx;
		parseSDKParams(sdkParams);
		initAliapaySDK(ctx);
	}

	/**
	 * Reports an init result to WFSDK at once, without any further setup.
	 */
	private void initAliapaySDK(final Activity context) {
		WFSDK.getInstance().onInitResult(new WFInitResult());
	}

	public void pay(Activity ctx, WFPayParams params) {
		this.mParams = params;
		// The pay SDK field in params is overwritten with "122" before the request is built.
		mParams.setPaySdk(Integer.toString(122));
		WFSDK.getInstance().setPayListActivityCallbacks(activityCallbackAdapter);
		JSONObject verifyInfo = new JSONObject();
		try {
			verifyInfo.put("QR", "0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Uses an empty callback version and requestVersion "120", with QR set to "0" in the
		// verify info.
		WFRequestBean requestData = WFRequestParamUtil.getPayRequesBeanBySdkName(verifyInfo, PaySDKName, "", requestVersion, PAYTYPE_ALIPAY_H5, mParams);
		// Uses whatever callback is stored on the singleton. A callback from an earlier pay call
		// stays in effect when this overload is called directly; the pay plugin's own pay passes none.
		new WFSDKAdapter.GetOrderHttpAsyncTask(mContext, requestData, thirdPayCallback).execute(requestData);
	}

	public void pay(Activity ctx, WFPayParams params, WFThirdPay.Callback thirdPayCallback) {
		this.thirdPayCallback = thirdPayCallback;
		pay(ctx, params);
	}

	/**
	 * The coupon variant differs from the plain pay only in the verify info (the coupon id) and in
	 * the callback and request versions it sends.
	 */
	public void pay(Activity ctx, WFPayParams params, String couponId, WFThirdPay.Callback thirdPayCallback) {
		this.thirdPayCallback = thirdPayCallback;
		this.mParams = params;
		WFLogUtil.iT(TAG, "couponId:" + couponId);
		mParams.setPaySdk(Integer.toString(122));
		WFSDK.getInstance().setPayListActivityCallbacks(activityCallbackAdapter);
		JSONObject verifyInfo = new JSONObject();
		try {
			verifyInfo.put("coupon", couponId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String callBackversion = "6";
		String requesVersion ="1.6.0";
		WFRequestBean requestBean = WFRequestParamUtil.getPayRequesBeanBySdkName(verifyInfo, PaySDKName, callBackversion, requesVersion, PAYTYPE_ALIPAY_H5, mParams);
		new WFSDKAdapter.GetOrderHttpAsyncTask(mContext, requestBean, thirdPayCallback).execute(requestBean);
	}

	@Override
	public void parseOrderInfo(WFRequestBean requestData, HashMap<String, String> map) {
		orderId = map.get("ab");
		String pay_url = map.get("ae");
		WFLogUtil.iT(TAG, "AlipayH5 pay_url = " + pay_url);
		if (TextUtils.isEmpty(pay_url)) {
			onChannelPayFail("AlipayH5 pay_url is null");
		} else {
			// The order id must be set before the dialog opens, because the later status query
			// sends these same params.
			mParams.setWfOrderID(orderId);
			webViewManager = new WebViewManager(mContext, pay_url, orderId, mParams);
			webViewManager.show();
		}
	}


	/**
	 * A stored third-pay callback is told of the failure; without one, the base adapter's
	 * onPayFail receives the message.
	 */
	public void onChannelPayFail(String msg) {
		if (thirdPayCallback != null) {
			WFLogUtil.iT("thirdPayCallback", "thirdPayCallback.onPayFailed()");
			thirdPayCallback.onPayFailed();
		} else {
			onPayFail(msg);
		}
	}

	private void searchOrder() {
		// The flag is cleared before the early return, so a finished activity or missing params
		// does not cause repeated attempts on later resumes.
		isPaying = false;
		if (mParams == null || mContext == null || mContext.isFinishing()) {
			return;
		}
		// The loading dialog is stored in a field so that onStop can dismiss it, and it is also
		// passed to the query task.
		loadingDialog = ProgressDialog.show(mContext, "", "正在查询订单...");
		JSONObject verifyInfo = new JSONObject();
		try {
			verifyInfo.put("isTest", isTest);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		WFRequestBean requestData = WFRequestParamUtil.getPayRequesBeanBySdkName(verifyInfo, PaySDKName, PAYTYPE_ALIPAY_H5, mParams);
		// Rebuilds the pay request, then adds the order id and switches the URL to the channel's
		// query endpoint.
		requestData.addParam("u", orderId);
		requestData.setUrl(WFRequestParamUtil.getQueryOrderUrl(PaySDKName));
		new CheckOrderThirPayHttpAsyncTask(mContext, PAYTYPE_ALIPAY_H5, mParams, loadingDialog, thirdPayCallback).execute(requestData);
	}
}
