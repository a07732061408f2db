package com.wf.sdk.adaimpl;

import android.app.ProgressDialog;
import android.content.Context;

import com.wf.sdk.WFSDK;
import com.wf.sdk.dbevent.WFEventTool;
import com.wf.sdk.itfaces.WFISDKListener;
import com.wf.sdk.itfaces.WFThirdPay;
import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.obj.WFRequestBean;
import com.wf.sdk.plug.WFAppEvents;
import com.wf.sdk.utils.WFCommonUtil;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.netutil.WFHttpAsyncTask;
import com.wf.sdk.utils.netutil.WFSubmitExtraDataUtil;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Base of the channel SDK singletons: reports login and pay results to the game, creates and
 * queries orders on the server.
 */
public class WFSDKAdapter {
	private static final String TAG = WFSDKAdapter.class.getSimpleName();

	public void login() {
	}

	/**
	 * Called with the data of a created order (keys as the server sends them, plus the aliases of
	 * WFCommonUtil.parseJSON2Map); a channel starts its payment here.
	 */
	public void parseOrderInfo(WFRequestBean requestBean, HashMap<String, String> result) {
	}

	public void onPaySuccess(WFPayParams params) {
		WFLogUtil.iT(TAG, "onPaySuccess " + params);
		// The success event carries paySdk and the product id. Error code and message are null.
		WFSubmitExtraDataUtil.submitOrSaveData(null, WFEventTool.EventType.TYPE_PAY_OL_SUC,
				params.getPaySdk(), null, null, params.getWfProductId());
		WFAppEvents.getInstance().paySucess(params);
		// The game's listener is told last, after the event and statistics calls.
		WFSDK.getInstance().onResult(WFISDKListener.CODE_PAY_SUCCESS, "支付成功");
	}

	public void onPayFail(String msg) {
		WFLogUtil.iT(TAG, "onPayFail " + msg);
		// Only the message is known here, so paySdk, error code and product id are sent as null.
		WFSubmitExtraDataUtil.submitOrSaveData(null, WFEventTool.EventType.TYPE_PAY_OL_FAIL, null, null, msg, null);
		// Passes null data, which payFail in WFAppEventsAdapter allows.
		WFAppEvents.getInstance().payFail(null);
		WFSDK.getInstance().onResult(WFISDKListener.CODE_PAY_FAIL, msg);
	}

	public void onLoginFail(String msg) {
		WFLogUtil.iT(TAG, "onLoginFail " + msg);
		WFSDK.getInstance().onResult(WFISDKListener.CODE_LOGIN_FAIL, msg);
	}

	/**
	 * A failure goes to the caller's callback when there is one (with its 404 event), else to
	 * onPayFail.
	 */
	private void payFailed(WFThirdPay.Callback callback, String paySdk, String errCode, String msg, String payCode) {
		// On this path neither the statistics plugin nor the game's listener is told. The callback
		// owner handles the outcome.
		if (callback != null) {
			WFSubmitExtraDataUtil.submitOrSaveData(null, WFEventTool.EventType.TYPE_PAY_OL_FAIL, paySdk, errCode, msg, payCode);
			callback.onPayFailed();
		} else {
			onPayFail(msg);
		}
	}

	/**
	 * Creates an order: a reply with "c" 0 hands its "data" as a map to parseOrderInfo of the
	 * adapter that made this task; anything else is a pay failure.
	 */
	public class GetOrderHttpAsyncTask extends WFHttpAsyncTask<JSONObject> {
		/**
		 * This is an inner class, so parseOrderInfo goes to the adapter instance that created the
		 * task.
		 */
		private WFRequestBean requestBean;
		private WFThirdPay.Callback callback;

		public GetOrderHttpAsyncTask(Context context, WFRequestBean requestBean, WFThirdPay.Callback callback) {
			super(context);
			this.requestBean = requestBean;
			this.callback = callback;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			WFLogUtil.iT(TAG, "GetOrder result = " + result);
			if (result == null) {
				payFailed(callback, null, null, "网络异常", null);
				return;
			}
			// A missing "c" reads as -1, so such a reply counts as a failure.
			int code = result.optInt("c", -1);
			JSONObject data = result.optJSONObject("data");
			// Even "c" 0 without a "data" object is a failure.
			if (code != 0 || data == null) {
				// The code goes out as text, for example "-1" when "c" was missing. "m" is used
				// when present.
				payFailed(callback, null, code + "", result.optString("m", "下单失败"), null);
				return;
			}
			parseOrderInfo(requestBean, WFCommonUtil.parseJSON2Map(data, new HashMap<String, String>()));
		}
	}

	/**
	 * Queries an order: "c" 0 is paid and reports success to the callback (if any) and to
	 * onPaySuccess; anything else is a pay failure. The caller's loading dialog is dismissed first.
	 */
	public class CheckOrderThirPayHttpAsyncTask extends WFHttpAsyncTask<JSONObject> {
		private int payType;
		private WFPayParams params;
		private ProgressDialog dialog;
		private WFThirdPay.Callback callback;

		public CheckOrderThirPayHttpAsyncTask(Context context, int payType, WFPayParams params, ProgressDialog dialog,
				WFThirdPay.Callback callback) {
			super(context);
			this.payType = payType;
			this.params = params;
			this.dialog = dialog;
			this.callback = callback;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			WFLogUtil.iT(TAG, "CheckOrder " + payType + " result = " + result);
			// The dialog is dismissed before reporting. The isShowing check skips a dialog that is
			// already closed.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			// params is read before the result check, so it must never be null.
			String paySdk = params.getPaySdk();
			String payCode = params.getWfProductId();
			if (result == null) {
				payFailed(callback, paySdk, null, "网络异常", payCode);
				return;
			}
			int code = result.optInt("c", -1);
			if (code == 0) {
				// On success both the callback and onPaySuccess run. On failure the callback
				// replaces onPayFail.
				if (callback != null) {
					callback.onPaySuccess();
				}
				onPaySuccess(params);
			} else {
				payFailed(callback, paySdk, code + "", "支付失败", payCode);
			}
		}
	}
}
