/*
 * Shows the product name and price, builds a list of available payment methods and hands the
 * chosen one to a payment class created by reflection. The method ids come from the "payTypeStr"
 * intent extra or from a server request. Each comma-separated id is mapped through the static
 * tables to a class name and an icon, and only classes that instantiate are listed and kept in
 * pays. Tapping a row sets payType, and the pay button calls startPay unless real-name auth is
 * required and missing; initPays starts payment itself when one method remains. Leaving early
 * reports a cancel to the SDK listener, and onPaySuccess clears destroyButNoCallBack so the finish
 * after success is not reported as a cancel.
 */
package com.wf.sdk.pay.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.wf.sdk.WFSDK;
import com.wf.sdk.dbevent.WFEventTool;
import com.wf.sdk.itfaces.WFIPay;
import com.wf.sdk.itfaces.WFISDKListener;
import com.wf.sdk.itfaces.WFThirdPay;
import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.obj.WFRequestBean;
import com.wf.sdk.pay.paybean.PayItem;
import com.wf.sdk.pay.paybean.WfIconType;
import com.wf.sdk.pay.wfutils.WfResourceUtils;
import com.wf.sdk.plug.WFAppEvents;
import com.wf.sdk.plug.WFUser;
import com.wf.sdk.utils.WFGameState;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.fileutil.WFASPUtil;
import com.wf.sdk.utils.fileutil.WFSPUtil;
import com.wf.sdk.utils.netutil.WFHttpAsyncTask;
import com.wf.sdk.utils.netutil.WFSubmitExtraDataUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class WfSDKPayActivity extends Activity implements WFThirdPay.Callback {

	private static final String TAG = WfSDKPayActivity.class.getSimpleName();

	private static final int PAYTYPE_ALIPAY_H5 = 136;
	private static final int PAYTYPE_XianZai_AliPayH5 = 137;
	private static final int PAYTYPE_XianZai_H5 = 135;
	private static final int PAYTYPE_Alipay_HK = 150;
	private static final int PAYTYPE_ZhaoShang_WX = 151;
	private static final int PAYTYPE_ZhaoShang_WX_H5 = 138;// 招商微信H5支付
	private static final int PAYTYPE_ZhongXin_WeiXin_H5 = 139;
	private static final int MycardVisa = 1321;
	private static final int MycardTelecom = 1322;
	/**
	 * Set to true at the end of onCreate; onDestroy reports a cancel only while it is true, and
	 * payCancel and onPaySuccess reset it so destroy does not report again.
	 */
	private boolean destroyButNoCallBack = false;

	/**
	 * Maps a pay type id to the class name that initPay instantiates; initPays logs and skips ids
	 * that have no entry here, and only three of the constants have one.
	 */
	private static HashMap<Integer, String> allPayTypePackage = new HashMap<Integer, String>();

	/**
	 * Instances keyed by pay type id, filled by addIPay and read by the pay button and initPays.
	 */
	private HashMap<Integer, WFIPay> pays = new HashMap<Integer, WFIPay>();
	private Context context;

	private ImageView pay_game_previous;// 返回按钮
	private TextView pay_game_product_name;// 商品名称
	private TextView pay_game_product_amount;// 商品金额
	private TextView pay_game_actually_paid;// 实际支付
	private Button pay_game_pay_btn;// 确定支付
	private ListView payListView; // 支付方式列表
	private WfPayAdapter payAdapter;
	private WFPayParams payParams;
	/**
	 * -1 means no method chosen yet; the pay button checks for it.
	 */
	private int payType = -1;

	private static HashMap<Integer, WfIconType> payTypeMapIconType = new HashMap<Integer, WfIconType>();

	static {
		allPayTypePackage.put(PAYTYPE_ALIPAY_H5, "com.wf.sdk.pay.AlipayH5Pay");
		allPayTypePackage.put(PAYTYPE_XianZai_AliPayH5, "com.wf.sdk.XianZaiAlipayPay");
		allPayTypePackage.put(PAYTYPE_XianZai_H5, "com.wf.sdk.XianZaiPay");

		payTypeMapIconType.put(PAYTYPE_ALIPAY_H5, WfIconType.AliPay);
		payTypeMapIconType.put(PAYTYPE_XianZai_AliPayH5, WfIconType.AliPay);
		payTypeMapIconType.put(PAYTYPE_XianZai_H5, WfIconType.WeiXin);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// 加载布局文件
		setContentView(WfResourceUtils.getLayoutId(context,"sdk_pay_game_pay_activity"));

		// payCancel sets this back to "play".
		WFGameState.gameLastState = "pay";

		if (getIntent().hasExtra("payParams")) {
			payParams = (WFPayParams) getIntent().getSerializableExtra(
					"payParams");
		}
		WFLogUtil.iT(TAG, payParams.toString());
		initView();
		initEvent();
		// With the list supplied in the intent, the server request is skipped.
		if (getIntent().hasExtra("payTypeStr")) {
			String payTypeStr = (String) getIntent().getSerializableExtra("payTypeStr");
			initPays(payTypeStr);
		}else{
			initHttp(); 
		}
		// Set last, so a destroy from here on is treated as leaving without a result.
		destroyButNoCallBack = true;
	}

	private void initView() {
		pay_game_previous = (ImageView) findViewById(WfResourceUtils
				.getId(context,"pay_game_previous"));
		pay_game_product_name = (TextView) findViewById(WfResourceUtils
				.getId(context,"pay_game_product_name"));
		pay_game_product_amount = (TextView) findViewById(WfResourceUtils
				.getId(context,"pay_game_product_amount"));
		pay_game_actually_paid = (TextView) findViewById(WfResourceUtils
				.getId(context,"pay_game_actually_paid"));
		pay_game_pay_btn = (Button) findViewById(WfResourceUtils.getId(context,"pay_game_pay_btn"));
		payListView = (ListView) findViewById(WfResourceUtils.getId(context,"payListView"));

		WFLogUtil.iT("payParams.getPrice()", payParams.getCpPrice());

		// The price is scaled by 0.01 and shown with two decimals: 1999 gives "19.99", and 5 gives
		// "0.05".
		double pay_price = payParams.getCpPrice() * 0.01;
		DecimalFormat df = new DecimalFormat("#0.00");
		String money = df.format(pay_price);

		// 更新数据
		pay_game_product_name.setText(payParams.getCpProductName());

		pay_game_product_amount.setText(money + " 元");
		pay_game_actually_paid.setText(money + " 元");
	}

	private void initEvent() {

		pay_game_previous.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				payCancelAndFinish();
			}
		});
		payListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				payAdapter.changeSelectPosition(position);
				// The tapped item's type is what the pay button will look up in pays.
				payType = ((PayItem)payAdapter.getItem(position)).payType;
			}
		});

		// 确定支付
		pay_game_pay_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WFLogUtil.iT(TAG, "支付类型 payType == " + payType);
				WFLogUtil.iT(TAG, "pays.size()=" + pays.size());
				WFLogUtil.iT(TAG, "支付类型 payType == " + pays.get(payType));

				if (payType == -1){
					Toast.makeText(context, WfResourceUtils.getStringId(context, "sdk_pay_no_choice_type"), Toast.LENGTH_SHORT).show();
				} else {
					// 实际支付
					WFIPay pay = pays.get(payType);
					WFLogUtil.iT(TAG, "支付类 pay == " + pay);
					// The type was chosen but has no instance in pays.
					if (pay == null) {
						Toast.makeText(context, WfResourceUtils.getStringId(context,
								"sdk_pay_type_useless"), Toast.LENGTH_SHORT).show();

					} else {
						// Turned back on below when auth is needed, or by the 5-second timer in
						// startPay.
						pay_game_pay_btn.setClickable(false);// 防止重复点击
						
						 // A control of 2 with status "0" means payment needs real-name auth and
						 // the user has none, so auth runs instead and the button is re-enabled
						 // for a later tap.
						 String authStatus = WFASPUtil.getUserAuthStatus(WfSDKPayActivity.this);
						 int control = WFSPUtil.getInt(WfSDKPayActivity.this, "pay_user_realname_control", 0);
						 WFLogUtil.iT(TAG, "authStatus:" + authStatus);
						 WFLogUtil.iT(TAG, "control:" + control);
						 //支付要求实名且用户未认证时，先进行实名认证
						 if (control == 2 && "0".equals(authStatus)) {
						 	//进行实名认证
							 WFUser.getInstance().realNameAuth((Activity) context);
							 pay_game_pay_btn.setClickable(true);
						 } else {
							 startPay(pay);
						 }
						
					}
				
				}
		}
		});
	}
	
	/**
	 * Disables the back and pay buttons while fetching; they come back only on resultCode 0. Sends
	 * the app ids and channel, then passes the comma-separated list in data.a6 to initPays.
	 */
	private void initHttp() {
		setClickAble(false);
		String url = WFSDK.getInstance().getOLHost() + "/z/14";
		WFRequestBean requestBean = new WFRequestBean();
		requestBean.setUrl(url);
		requestBean.addParam("a", WFSDK.getInstance().getSefSDKAppID());
		requestBean.addParam("b", WFSDK.getInstance().getSubSDKAppId());
		requestBean.addParam("d", WFSDK.getInstance().getCurrChannel());
		requestBean.addParam("v", "1");

		new WFHttpAsyncTask<JSONObject> (WFSDK.getInstance().getContext()) {
			
			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				
				// The activity is already closing, so no toast or list update.
				if (isFinishing()) {
					return;
				}
				// A null result is treated as a network error.
				if (result == null){
					Toast.makeText(mContext, WfResourceUtils.getStringId(context,
							"sdk_pay_network_err"), Toast.LENGTH_SHORT).show();
				} else {
						try {
							int resultcode = result.getInt("resultCode");
							if (resultcode == 0) {
								setClickAble(true);
								JSONObject data = result.getJSONObject("data");
								initPays(data.getString("a6"));
							} else {
								Toast.makeText(mContext, WfResourceUtils
										.getStringId(context,"sdk_pay_achive_paylist_fail"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(mContext, WfResourceUtils
									.getStringId(context,"sdk_pay_achive_paylist_fail"), Toast.LENGTH_SHORT).show();
						}
				}
			}
		}.execute(requestBean);
	}
	
	/**
	 * Example: "135,999,136" lists 135 and 136, and 999 is only logged because it has no class
	 * name. A repeated id adds a second row and replaces its entry in pays. Integer.valueOf throws
	 * NumberFormatException on a non-numeric token.
	 */
	private void initPays(String payTypeStr) {
		if (! TextUtils.isEmpty(payTypeStr)) {
			List<PayItem> payItems = new ArrayList<PayItem>();
			String[] payTypes  = payTypeStr.split(",");
			for (String type : payTypes) {
				Integer payType = Integer.valueOf(type);
				WFLogUtil.iT(TAG, "根据payType 初始化 : " + payType);
				if (TextUtils.isEmpty(allPayTypePackage.get(payType))) {
					WFLogUtil.iT(TAG, "payType = " + payType
							+ " ---" + "没有配置对应的支付类名");
				} else {
					WFIPay ipay = addIPay(payType,allPayTypePackage.get(payType));
					if (ipay != null) {
						payItems.add(new PayItem(payTypeMapIconType.get(payType), payType));
					} else {
						WFLogUtil.iT(TAG, "实例化类失败 className =  "
								+ allPayTypePackage.get(payType));
					}
				}
			}
			// The list then gets no adapter and payType stays -1.
			if (payItems.isEmpty()) { 
				WFLogUtil.iT(TAG, "没有支付方式");
				return;
			}
			
			payAdapter = new WfPayAdapter(context, payItems);
			payListView.setAdapter(payAdapter);
			
			 //实名认证数据
			 String authStatus = WFASPUtil.getUserAuthStatus(this);
			 int control = WFSPUtil.getInt(this, "pay_user_realname_control", 0);
			 WFLogUtil.iT(TAG, "authStatus:" + authStatus);
			 WFLogUtil.iT(TAG, "control:" + control);
			 // Preselects the first item, matching the adapter's default checked row 0.
			 payType = payItems.get(0).payType;
			// With no auth requirement or an already verified user, a single method starts at
			// once, except type 132, which waits for a tap; otherwise real-name auth runs first.
			if (control == 0 || !"0".equals(authStatus)) {
				int count = payAdapter.getCount();
				if (count != 0) {
					if (count == 1) {
						if (payType == 132) {
							return;
						}
						startPay(pays.get(payType));// 支付方式仅仅一项时候直接调用
					}
				}
			} else {
				WFUser.getInstance().realNameAuth(this);
			}	
		} else {
			WFLogUtil.iT(TAG, "支付列表为空");
		}
	}
	
	/**
	 * Only the back and pay buttons change; list rows stay tappable.
	 */
	private void setClickAble(boolean clickable) {
		pay_game_previous.setClickable(clickable);
		pay_game_pay_btn.setClickable(clickable);
	}

	/**
	 * Locks the buttons, re-enables them after 5 seconds on a Handler of the calling thread, then
	 * starts the payment with this activity as callback. The instance must also be a WFThirdPay or
	 * the cast throws. The order id is set after pay() is called, e.g. 1234 ms and random 567 give
	 * "1234567", and then the start event is sent.
	 */
	private void startPay(WFIPay pay) {
		setClickAble(false);
		new Handler().postDelayed(new Runnable() { 
            public void run() { 
            	setClickAble(true);
            } 
         }, 5000);
		((WFThirdPay)pay).pay(payParams, this);
		
		pay_game_previous.setClickable(false);
		// The order ID is the current millisecond time followed by a random 000 to 999.
		String orderId = (System.currentTimeMillis() * 1000 + new Random()
				.nextInt(1000)) + "";
		payParams.setWfOrderID(orderId);
		WFAppEvents.getInstance().payStart(payParams);
	}

	/**
	 * Only a non-null instance is stored; it is returned so initPays can tell whether the type is
	 * usable.
	 */
	private WFIPay addIPay(int thirdId, String payClassName) {
		WFIPay ipay = initPay(payClassName);
		if (ipay != null) {
			pays.put(thirdId, ipay);
		}
		return ipay;
	}

	@SuppressWarnings("rawtypes")
	private WFIPay initPay(String payClassName) {
		WFIPay ipay = null;
		WFLogUtil.iT(TAG, "支付类payclassName" + payClassName);
		try {
			Class claPay = Class.forName(payClassName);
			Constructor conPay = claPay.getConstructor(Activity.class);
			ipay = (WFIPay) conPay.newInstance(context);
		} catch (ClassNotFoundException e) {
			WFLogUtil.iT(TAG, "找不到支付类:" + payClassName);
		} catch (NoSuchMethodException e) {
			// 实例化失败时返回 null
		} catch (InstantiationException e) {
		} catch (IllegalAccessException e) {
		} catch (IllegalArgumentException e) {
		} catch (InvocationTargetException e) {
		}
		WFLogUtil.iT(TAG, "ipay" + ipay);
		return ipay;
	}

	@Override
	public void onPaySuccess() {
		// Runs on the UI thread; clearing the flag stops onDestroy from reporting a cancel after
		// this finish.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				destroyButNoCallBack = false;
				WFLogUtil.iT(TAG, "PayActivity.onPaySuccess()");
				finish();

			}
		});
	}

	@Override
	public void onPayFailed() {
		// A failure goes through the same cancel path as pressing back.
		WFSDK.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				WFLogUtil.iT(TAG, "PayActivity.onPayFailed()");
				payCancelAndFinish();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		WFLogUtil.iT(TAG, "PayActivity onActivityResult:" + String.valueOf(data));
		// Results are forwarded to WFSDK.
		WFSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		WFLogUtil.iT(TAG, "onResume");
		WFSDK.getInstance().payListResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		WFLogUtil.iT(TAG, "onStop");
		WFSDK.getInstance().payListStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		WFLogUtil.iT(TAG, "onDestroy，startPayButNoCallBack="
				+ destroyButNoCallBack);
		// Reports a cancel only if neither success nor an earlier cancel has been handled.
		if (destroyButNoCallBack) {
			payCancel();
		}
	}
	
	@Override
	public void onBackPressed() {
		payCancelAndFinish();
	}

	/**
	 * Restores the "play" state, clears the flag, sends the fail and cancel events, and tells the
	 * SDK listener with CODE_PAY_CANCEL.
	 */
	private void payCancel() {
		WFGameState.gameLastState = "play";
		destroyButNoCallBack = false;
		WFAppEvents.getInstance().payFail(null);
		WFSubmitExtraDataUtil.submitOrSaveData(null, WFEventTool.EventType.TYPE_PAY_OL_CANCEL, "141", null, "取消支付", null);
		WFSDK.getInstance().onResult(WFISDKListener.CODE_PAY_CANCEL, "支付取消");
	}
	
	/**
	 * finish() triggers onDestroy, but payCancel has already cleared the flag, so the cancel is
	 * not reported twice.
	 */
	private void payCancelAndFinish() {
		payCancel();
		finish();
	}

}
