package com.wf.sdk.itfaces;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Application-stage hooks, created with a no-arg constructor and driven by WFSDK.
 */
public interface WFIApplicationListener {
	/**
	 * Implementations need a public no-arg constructor, since they are created without arguments.
	 */
	void onProxyCreate();

	void onProxyAttachBaseContext(Context base);

	void onProxyConfigurationChanged(Configuration config);
}
