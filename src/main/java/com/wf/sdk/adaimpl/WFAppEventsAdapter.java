package com.wf.sdk.adaimpl;

import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.obj.WFUserRoleInfo;

/**
 * Statistics plugin base: every event does nothing. PLUGIN_TYPE 4 is the statistics plugin
 * (the aggregator); its plug-ins are types 20, 21 and 22.
 */
public class WFAppEventsAdapter {
	public static final int PLUGIN_TYPE = 4;

	/**
	 * All events are no-ops here. A plugin overrides only those it reports.
	 */
	public void init() {
	}

	public void login(String accountId) {
	}

	public void register(String accountId) {
	}

	public void payStart(WFPayParams data) {
	}

	public void paySucess(WFPayParams data) {
	}

	/**
	 * data may be null (a cancel in the cashier).
	 */
	public void payFail(WFPayParams data) {
	}

	/**
	 * There are two overloads: one for a named event and one for role data.
	 */
	public void setEvent(String eventName) {
	}

	public void setEvent(WFUserRoleInfo userExtraData) {
	}

	public void toOLStore() {
	}
}
