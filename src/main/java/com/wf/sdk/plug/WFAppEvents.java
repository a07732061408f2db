/*
 * Lazy singleton holding the statistics plugin that init creates. Each event method passes its
 * argument straight to that plugin. It returns silently when init has not run or no statistics
 * plugin is configured. Events sent before init are dropped, not queued.
 */
package com.wf.sdk.plug;

import com.wf.sdk.adaimpl.WFAppEventsAdapter;
import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.obj.WFUserRoleInfo;
import com.wf.sdk.utils.WFPluginFactory;

/**
 * Statistics front: forwards to the type-4 statistics plugin (nothing happens without one).
 */
public class WFAppEvents {
	private static WFAppEvents instance;
	private WFAppEventsAdapter eventsPlugin;

	private WFAppEvents() {
	}

	public static WFAppEvents getInstance() {
		if (instance == null) {
			instance = new WFAppEvents();
		}
		return instance;
	}

	/**
	 * Creates the statistics plugin and inits it; WFSDK.init calls it.
	 */
	public void init() {
		// initPlugin returns null when no class is configured for the type or the class cannot be
		// created, so eventsPlugin may stay null.
		eventsPlugin = (WFAppEventsAdapter) WFPluginFactory.getInstance().initPlugin(WFAppEventsAdapter.PLUGIN_TYPE);
		if (eventsPlugin != null) {
			// Only a created plugin gets its init call. Calling init again replaces the plugin
			// with a new one and inits that one.
			eventsPlugin.init();
		}
	}

	public void login(String accountId) {
		if (eventsPlugin != null) {
			eventsPlugin.login(accountId);
		}
	}

	public void register(String accountId) {
		if (eventsPlugin != null) {
			eventsPlugin.register(accountId);
		}
	}

	public void payStart(WFPayParams params) {
		if (eventsPlugin != null) {
			eventsPlugin.payStart(params);
		}
	}

	public void paySucess(WFPayParams params) {
		if (eventsPlugin != null) {
			eventsPlugin.paySucess(params);
		}
	}

	/**
	 * params may be null.
	 */
	public void payFail(WFPayParams params) {
		if (eventsPlugin != null) {
			eventsPlugin.payFail(params);
		}
	}

	public void setEvent(String eventName) {
		if (eventsPlugin != null) {
			eventsPlugin.setEvent(eventName);
		}
	}

	/**
	 * Overload for the role snapshot. WFUser.submitExtraData calls it after handing the same data
	 * to the user plugin.
	 */
	public void setEvent(WFUserRoleInfo roleInfo) {
		if (eventsPlugin != null) {
			eventsPlugin.setEvent(roleInfo);
		}
	}

	public void toOLStore() {
		if (eventsPlugin != null) {
			eventsPlugin.toOLStore();
		}
	}
}
