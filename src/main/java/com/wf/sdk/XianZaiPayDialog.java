/*
 * Non-cancelable dialog that shows the pay page in a XianZaiBaseWebView inflated from the
 * "xianzai_pay_view" layout, with a finish-pay button. The button becomes clickable one second
 * after the page finishes or fails, and a click queries the order status for the id stored in
 * XianZaiAlipaySDK.mParams. A result code of 0 closes the dialog and calls callBackSuccess. Any
 * other code records a failure event, closes the dialog and calls callBackFailed. A null result
 * only records a network failure and leaves the dialog open.
 */
package com.wf.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.wf.sdk.dbevent.WFEventTool;
import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.obj.WFRequestBean;
import com.wf.sdk.utils.WFCommonUtil;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFUniR;
import com.wf.sdk.utils.netutil.WFHttpAsyncTask;
import com.wf.sdk.utils.netutil.WFRequestParamUtil;
import com.wf.sdk.utils.netutil.WFSubmitExtraDataUtil;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi") public class XianZaiPayDialog extends AlertDialog {
	private Activity mContext;
	private String url;
	protected static final String TAG = XianZaiPayDialog.class.getSimpleName();
	private View contentView;
	protected ProgressDialog mProgressDialog;
	private XianZaiBaseWebView wvWXPay;
	private Button btnFinishPay;
	private RelativeLayout rootViewLayout = null;
	private String orderId;
	private WFPayParams params;
	public XianZaiPayDialog(Activity context, String url, String orderId, WFPayParams params) {
		super(context);
		this.mContext = context;
		this.url = url;
		this.orderId = orderId;
		this.params = params;
		// Back key and outside taps cannot close it; only cancelPayDialog does, after an order
		// query returns.
		this.setCancelable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is looked up by name at runtime; if no such resource exists, getIdentifier
		// returns 0 and inflation fails.
		rootViewLayout = (RelativeLayout) LayoutInflater.from(mContext)
				.inflate(mContext.getResources().getIdentifier("xianzai_pay_view", "layout", mContext.getPackageName()), null);

		wvWXPay = (XianZaiBaseWebView) rootViewLayout.findViewById(WFUniR.getViewID(mContext, "wvWXPay"));
		btnFinishPay = (Button) rootViewLayout.findViewById(WFUniR.getViewID(mContext, "btnFinishPay"));

		btnFinishPay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WFLogUtil.iT(TAG, "完成支付被点击了");
				searchOrder();
			}
		});
		// setOnClickListener makes a view clickable, so disabling must come after it or the button
		// would start enabled.
		btnFinishPay.setClickable(false);
		wvWXPay.setLoadResultCallBack(new LoadResultCallBack() {

			@Override
			public void onReceivedError() {
				setbtnFinishPayClickAble();
			}

			@Override
			public void onPageFinished() {
				setbtnFinishPayClickAble();

			}
		});

		setContentView(rootViewLayout);
		wvWXPay.loadUrl(url);
	}

	private void setbtnFinishPayClickAble() {
		// Each load callback posts one more delayed enable on the main looper; repeats only set
		// the same true value.
		new Handler(mContext.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				btnFinishPay.setClickable(true);
			}
		}, 1000);
	}

	public void show() {
		super.show();
		setAttributes(this, 0.7);// 在最后调用否则效果无效
	}

	/**
	 * 
	 * 按屏幕宽度设置对话框宽度
	 * 
	 */
	private void setAttributes(Dialog dialog, double scale) {
		WindowManager windowManager = mContext.getWindowManager();
		Display display = windowManager.getDefaultDisplay(); // 获取屏幕宽、高用
		android.view.WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		// For a 1080-pixel-wide portrait screen the width becomes 756; for a 1920-pixel landscape
		// screen it becomes 864.
		if (!WFCommonUtil.isLandscape(mContext)) {
			layoutParams.width = (int) (display.getWidth() * scale);
		} else {
			layoutParams.width = (int) (display.getWidth() * 0.45);
		}

		dialog.getWindow().setAttributes(layoutParams); // 设置生效
	}

	private void searchOrder() {
		WFRequestBean requestBean = WFRequestParamUtil.getPayRequesBeanBySdkName(XianZaiAlipaySDK.PaySDKName,
				XianZaiAlipaySDK.PAYTYPE_XianZai_Alipay_H5, XianZaiAlipaySDK.getInstance().mParams);
		JSONObject contentJOSN = new JSONObject();
		try {
			// The flag is read again from the global SDK params, not from the IsTest field of the
			// SDK singleton.
			contentJOSN.put("isTest", WFSDK.getInstance().getSDKParams().getInt("IsTest"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// "u" carries the order id that parseOrderInfo stored, and "t" carries the test-flag JSON.
		requestBean.addParam("u", XianZaiAlipaySDK.getInstance().mParams.getWfOrderID());
		requestBean.addParam("t", contentJOSN);
		requestBean.setUrl(WFRequestParamUtil.getQueryOrderUrl(XianZaiAlipaySDK.PaySDKName));
		new CheckOrderHttpAsyncTask(mContext, requestBean).execute(requestBean);
	}

	public class CheckOrderHttpAsyncTask extends WFHttpAsyncTask<JSONObject> {
		WFRequestBean requestBean;

		public CheckOrderHttpAsyncTask(Context context, WFRequestBean requestBean) {
			super(context, true, false);
			this.requestBean = requestBean;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if (result == null) {
				// No callback runs and the dialog stays open, so the user can press the button
				// again.
				WFSubmitExtraDataUtil.submitOrSaveData(null, WFEventTool.EventType.TYPE_PAY_OL_FAIL, XianZaiAlipaySDK.PaySDKName, null, "网络异常",
						XianZaiAlipaySDK.getInstance().mParams.getWfProductId() + "");
			} else {
				// The default of -1 means a missing or non-numeric "c" counts as failure.
				int resultcode = result.optInt("c", -1);
				if (resultcode == 0) {
					cancelPayDialog();
					XianZaiAlipaySDK.getInstance().callBackSuccess();
				} else {
					WFSubmitExtraDataUtil.submitOrSaveData(null, WFEventTool.EventType.TYPE_PAY_OL_FAIL, XianZaiAlipaySDK.PaySDKName, resultcode + "", "支付失败",
							XianZaiAlipaySDK.getInstance().mParams.getWfProductId() + "");
					cancelPayDialog();
					XianZaiAlipaySDK.getInstance().callBackFailed("支付失败");
				}
			}
		}

	}

	private void cancelPayDialog() {
		this.cancel();
	}
}
