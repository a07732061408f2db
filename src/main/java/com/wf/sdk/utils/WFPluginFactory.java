package com.wf.sdk.utils;

import android.app.Activity;

import com.wf.sdk.WFSDK;
import com.wf.sdk.acd.acdbean.WFACDBean;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Creates plugins by type from the "plugins" table of the SDK config (type id -> class name).
 */
public class WFPluginFactory {
	private static final String TAG = WFPluginFactory.class.getSimpleName();
	private static WFPluginFactory instance;
	private Map<Integer, String> plugins = new HashMap<Integer, String>();

	private WFPluginFactory() {
	}

	public static WFPluginFactory getInstance() {
		if (instance == null) {
			instance = new WFPluginFactory();
		}
		return instance;
	}

	/**
	 * Replaces the table; WFSDK calls it when it loads the config.
	 */
	public void setPlugins(JSONObject pluginsJson) {
		// Cleared first, so a reload never keeps types the new config lacks. A null config leaves
		// the table empty.
		plugins.clear();
		if (pluginsJson == null) {
			return;
		}
		Iterator<String> keys = pluginsJson.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// Keys must be decimal integers, e.g. "2". Otherwise parseInt throws out of this
			// method, leaving only the entries read so far.
			plugins.put(Integer.parseInt(key), pluginsJson.optString(key));
		}
	}

	public boolean isSupportPlugin(int type) {
		return plugins.containsKey(type);
	}

	/**
	 * Creates the plugin of this type with the game Activity; null when none is configured or it
	 * cannot be created.
	 */
	public Object initPlugin(int type) {
		if (!isSupportPlugin(type)) {
			WFLogUtil.iT(TAG, "no plugin for type " + type);
			return null;
		}
		// getContext must be an Activity, since it is passed to the plugin constructor.
		return loadObject(plugins.get(type), WFSDK.getInstance().getContext());
	}

	/**
	 * Creates the ad plugin of this type with the game Activity and its ad config.
	 */
	public Object initPlugin(int type, WFACDBean acdBean) {
		if (!isSupportPlugin(type)) {
			WFLogUtil.iT(TAG, "no plugin for type " + type);
			return null;
		}
		try {
			// Needs a public (Activity, WFACDBean) constructor. There is no no-arg fallback here.
			return Class.forName(plugins.get(type)).getConstructor(Activity.class, WFACDBean.class)
					.newInstance(WFSDK.getInstance().getContext(), acdBean);
		} catch (Exception e) {
			WFLogUtil.iT(TAG, "initPlugin " + type + " failed: " + e);
			return null;
		}
	}

	/**
	 * Creates className with its (Activity) constructor, else its no-arg one; null on failure.
	 */
	public Object loadObject(String className, Activity activity) {
		try {
			// A null or unknown className is caught below and gives null.
			Class<?> clazz = Class.forName(className);
			try {
				// getConstructor finds only public constructors. The no-arg one is tried only when
				// no (Activity) constructor exists.
				return clazz.getConstructor(Activity.class).newInstance(activity);
			} catch (NoSuchMethodException e) {
				return clazz.getConstructor().newInstance();
			}
		} catch (Exception e) {
			WFLogUtil.iT(TAG, "loadObject " + className + " failed: " + e);
			return null;
		}
	}
}
