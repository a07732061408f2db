package com.wf.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.wf.sdk.acd.acdbean.WFACDBean;
import com.wf.sdk.itfaces.WFIActivityCallback;
import com.wf.sdk.itfaces.WFIApplicationListener;
import com.wf.sdk.itfaces.WFISDKListener;
import com.wf.sdk.obj.WFInitResult;
import com.wf.sdk.obj.WFLoginResult;
import com.wf.sdk.obj.WFSDKParams;
import com.wf.sdk.plug.WFAcd;
import com.wf.sdk.plug.WFAppEvents;
import com.wf.sdk.plug.WFPay;
import com.wf.sdk.plug.WFShare;
import com.wf.sdk.plug.WFUser;
import com.wf.sdk.utils.WFCommonUtil;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFPluginFactory;
import com.wf.sdk.utils.antiaddicti.WFAntiAddictionUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK entry. The Application stage (WFApplication) loads the config wfsdk_config.json
 * (META-INF first, then assets): "params", the "plugins" table, the "acd" values and the
 * "applicationListeners" classes. The game then calls init(Activity, listener), forwards its
 * Activity lifecycle here and gets every result on its listener, on the main thread.
 */
public class WFSDK {
	private static final String TAG = WFSDK.class.getSimpleName();
	public static final String CONFIG_NAME = "wfsdk_config.json";
	private static WFSDK instance;

	private Application application;
	private Activity context;
	private WFISDKListener listener;
	private WFSDKParams sdkParams = new WFSDKParams(new JSONObject());
	private WFACDBean acdBean;
	private List<WFIApplicationListener> applicationListeners = new ArrayList<WFIApplicationListener>();
	private List<WFIActivityCallback> activityCallbacks = new ArrayList<WFIActivityCallback>();
	private List<WFIActivityCallback> payListCallbacks = new ArrayList<WFIActivityCallback>();
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	private boolean initReported;
	// Between the cashier's resume and stop.
	private boolean cashierShowing;

	private WFSDK() {
	}

	public static WFSDK getInstance() {
		if (instance == null) {
			instance = new WFSDK();
		}
		return instance;
	}

	/**
	 * Reads the config, hands the plugin table to WFPluginFactory and creates the application
	 * listeners (no-arg). A missing config leaves empty params and no plugins.
	 */
	private void loadConfig(Context ctx) {
		JSONObject config = WFCommonUtil.getDefaultMetaInfoOrAssetsJsonObject(ctx, CONFIG_NAME);
		if (config == null) {
			config = new JSONObject();
		}
		JSONObject params = config.optJSONObject("params");
		sdkParams = new WFSDKParams(params == null ? new JSONObject() : params);
		WFPluginFactory.getInstance().setPlugins(config.optJSONObject("plugins"));
		JSONObject acd = config.optJSONObject("acd");
		// Each load replaces the earlier values. Without an "acd" object acdBean stays null, and
		// WFAcd.init receives that null.
		acdBean = acd == null ? null : new WFACDBean(acd.optString("appId"), acd.optString("appKey"), acd.optString("rewardedVideoPlaceId"));
		// Cleared first so a second load doesn't add the listeners twice.
		applicationListeners.clear();
		JSONArray listeners = config.optJSONArray("applicationListeners");
		for (int i = 0; listeners != null && i < listeners.length(); i++) {
			// Names that fail to load are skipped. An object that isn't a WFIApplicationListener
			// throws ClassCastException at the add below.
			Object listener = WFPluginFactory.getInstance().loadObject(listeners.optString(i), null);
			if (listener != null) {
				applicationListeners.add((WFIApplicationListener) listener);
			}
		}
	}

	public void onAppAttachBaseContext(Application app, Context base) {
		application = app;
		// The config must load here, before init, because init reads acdBean and plugin creation
		// relies on the plugin table.
		loadConfig(base);
		for (WFIApplicationListener l : applicationListeners) {
			l.onProxyAttachBaseContext(base);
		}
	}

	public void onAppCreate(Application app) {
		for (WFIApplicationListener l : applicationListeners) {
			l.onProxyCreate();
		}
	}

	public void onAppConfigurationChanged(Application app, Configuration newConfig) {
		for (WFIApplicationListener l : applicationListeners) {
			l.onProxyConfigurationChanged(newConfig);
		}
	}

	/**
	 * The game's start: keeps the Activity and listener, then creates the configured plugins (user,
	 * pay, share, statistics, ad). The first plugin SDK's init report reaches the game; when none
	 * did, one init result is reported here. Every call starts afresh: callbacks of an earlier init are dropped.
	 */
	public void init(Activity activity, WFISDKListener listener) {
		WFLogUtil.iT(TAG, "init");
		this.context = activity;
		this.listener = listener;
		// Cleared before the plugins init, so the only callbacks kept are the ones registered for
		// this activity.
		activityCallbacks.clear();
		payListCallbacks.clear();
		cashierShowing = false;
		// Reset before plugin init, so a report made during these calls counts and the fallback
		// below is skipped.
		initReported = false;
		WFUser.getInstance().init();
		WFPay.getInstance().init();
		WFShare.getInstance().init();
		WFAppEvents.getInstance().init();
		WFAcd.getInstance().init(acdBean);
		// No plugin reported during init, so one empty result is reported instead.
		if (!initReported) {
			onInitResult(new WFInitResult());
		}
	}

	public void onInitResult(final WFInitResult result) {
		// One init result per init: pay channels the cashier creates report their init again.
		if (initReported) {
			return;
		}
		// Set before posting, so a second report that arrives before the first has run is still
		// dropped.
		initReported = true;
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// listener is read when the runnable runs, so after a new init a result still
				// waiting in the queue goes to the new listener.
				if (listener != null) {
					listener.onInitResult(result);
				}
			}
		});
	}

	public void onLoginResult(final WFLoginResult result) {
		// Restarted on every login result; onLogout stops the anti-addiction task again.
		WFUser.startTime = System.currentTimeMillis();
		WFAntiAddictionUtil.getInstance().startTask(getContext());
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onLoginResult(result);
				}
			}
		});
	}

	public void onLogout() {
		WFAntiAddictionUtil.getInstance().stopTask();
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onLogout();
				}
			}
		});
	}

	/**
	 * Codes are the WFISDKListener CODE_* constants (11 = pay cancelled).
	 */
	public void onResult(final int code, final String msg) {
		WFLogUtil.iT(TAG, "onResult " + code + " " + msg);
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onResult(code, msg);
				}
			}
		});
	}

	/**
	 * Keeps one callback per class: a callback of a class already kept replaces that one, others
	 * are added. Every kept callback gets each event of the game Activity.
	 */
	public void setActivityCallback(WFIActivityCallback callback) {
		keepOnePerClass(activityCallbacks, callback);
	}

	public void removeActivityCallback(WFIActivityCallback callback) {
		activityCallbacks.remove(callback);
	}

	/**
	 * Same rule as setActivityCallback, for the cashier activity's resume and stop; with no cashier
	 * showing, for the game Activity's (a channel that is itself the pay plugin returns to the game).
	 */
	public void setPayListActivityCallbacks(WFIActivityCallback callback) {
		keepOnePerClass(payListCallbacks, callback);
	}

	/**
	 * Matched by exact class, not instanceof, so a subclass instance is kept beside its parent's.
	 * A replacement keeps its list position.
	 */
	private static void keepOnePerClass(List<WFIActivityCallback> list, WFIActivityCallback callback) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getClass() == callback.getClass()) {
				list.set(i, callback);
				return;
			}
		}
		list.add(callback);
	}

	// A copy is walked, so a callback may register another during an event.
	private List<WFIActivityCallback> callbacks() {
		return new ArrayList<WFIActivityCallback>(activityCallbacks);
	}

	public void payListResume() {
		// While true, the game Activity's resume and stop skip the pay-list callbacks, so those
		// don't get an event from both activities.
		cashierShowing = true;
		payListEvent(true);
	}

	public void payListStop() {
		cashierShowing = false;
		payListEvent(false);
	}

	private void payListEvent(boolean resume) {
		// Walks a copy, so a callback may register another during the event.
		for (WFIActivityCallback c : new ArrayList<WFIActivityCallback>(payListCallbacks)) {
			if (resume) {
				c.onResume();
			} else {
				c.onStop();
			}
		}
	}

	public void onCreate() {
		for (WFIActivityCallback c : callbacks()) {
			c.onCreate();
		}
	}

	public void onStart() {
		for (WFIActivityCallback c : callbacks()) {
			c.onStart();
		}
	}

	public void onResume() {
		for (WFIActivityCallback c : callbacks()) {
			c.onResume();
		}
		// Pay-list callbacks follow the game Activity only while no cashier is showing.
		if (!cashierShowing) {
			payListEvent(true);
		}
	}

	public void onPause() {
		for (WFIActivityCallback c : callbacks()) {
			c.onPause();
		}
	}

	public void onStop() {
		for (WFIActivityCallback c : callbacks()) {
			c.onStop();
		}
		if (!cashierShowing) {
			payListEvent(false);
		}
	}

	public void onDestroy() {
		for (WFIActivityCallback c : callbacks()) {
			c.onDestroy();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		for (WFIActivityCallback c : callbacks()) {
			c.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		for (WFIActivityCallback c : callbacks()) {
			c.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Runs at once on the main thread, else posts there.
	 */
	public void runOnMainThread(Runnable runnable) {
		// Runs inline on the main thread, so a main-thread caller sees the listener called before
		// it returns; from other threads the runnables are posted in call order.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			mainHandler.post(runnable);
		}
	}

	public Activity getContext() {
		return context;
	}

	public Application getApplication() {
		return application;
	}

	public WFSDKParams getSDKParams() {
		return sdkParams;
	}

	/** The WF (self) app id: params "WFAppId". */
	public int getSefSDKAppID() {
		return sdkParams.getInt("WFAppId");
	}

	/** The app id given to the game: params "AppId". */
	public int getSDKAppID() {
		return sdkParams.getInt("AppId");
	}

	public int getSubSDKAppId() {
		return sdkParams.getInt("SubAppId");
	}

	public int getCurrChannel() {
		return sdkParams.getInt("ChannelId");
	}

	public int getSubChannelID() {
		return sdkParams.getInt("SubChannelId");
	}

	public String getOLHost() {
		return sdkParams.getString("OLHost");
	}

	public String getSdkSwichUrl() {
		return sdkParams.getString("SdkSwitchUrl");
	}
}
