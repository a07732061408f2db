/*
 * Forwards application create, base-context attach and configuration-change events to the WFSDK
 * singleton. Around those calls it installs MultiDex on old Android versions, marks the hidden-API
 * warning as shown, and conditionally starts the OAID library.
 */
package com.wf.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.support.multidex.MultiDex;

import com.bun.miitmdid.core.JLibrary;
import com.wf.sdk.itfaces.WFIUser;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFPluginFactory;
import com.wf.sdk.utils.fileutil.WFCacheUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class WFApplication extends Application{
	 /**
	  * A 32-character hex id made from a random UUID with its dashes removed, generated once per
	  * process when the class loads.
	  */
	 public static String sessionId = UUID.randomUUID().toString().replace("-", "");
	 /**
	  * Process-wide counter starting at 0; being atomic, increments from several threads do not
	  * collide.
	  */
	 public static AtomicInteger sid_index = new AtomicInteger(0);
	
	 
	@Override
	public void onCreate() {
		super.onCreate();
		WFSDK.getInstance().onAppCreate(this);


		// 关闭隐藏 API 访问的警告弹窗
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
			// Applies only above API 27. Reflection sets ActivityThread's mHiddenApiWarningShown
			// so the system treats the warning as already shown; any failure is printed and
			// ignored.
			try {
				Class aClass = Class.forName("android.app.ActivityThread");
				Method declaredMethod = aClass.getDeclaredMethod("currentActivityThread");
				declaredMethod.setAccessible(true);
				Object activityThread = declaredMethod.invoke(null);
				Field mHiddenApiWarningShown = aClass.getDeclaredField("mHiddenApiWarningShown");
				mHiddenApiWarningShown.setAccessible(true);
				mHiddenApiWarningShown.setBoolean(activityThread, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	

		// The OAID library is initialized only when a user plugin is supported and
		// WFCacheUtil.oaidInit returns false.
		if(WFPluginFactory.getInstance().isSupportPlugin(WFIUser.PLUGIN_TYPE) && !WFCacheUtil.oaidInit(this)) {
			WFLogUtil.iT("WFApplication", "oaid InitEntry");
			try {
				JLibrary.InitEntry(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}


	}
	
	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		WFSDK.getInstance().onAppAttachBaseContext(this, base);
		
		// MultiDex is installed only up to API 21, where the platform does not load secondary dex
		// files itself; failures are swallowed.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
			try {
				MultiDex.install(this);
			} catch (Exception e) {
			}
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		WFSDK.getInstance().onAppConfigurationChanged(this, newConfig);
	}
	
}
