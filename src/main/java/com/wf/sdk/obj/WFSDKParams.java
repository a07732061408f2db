package com.wf.sdk.obj;

import com.wf.sdk.WFSDK;

import org.json.JSONObject;

/**
 * The "params" object of the SDK config.
 */
public class WFSDKParams {
	private JSONObject params;

	public WFSDKParams(JSONObject params) {
		this.params = params;
	}

	/**
	 * null when the key is absent.
	 */
	public String getString(String key) {
		// optString would turn a JSON null into the text "null". isNull makes that case null too.
		if (!params.has(key) || params.isNull(key)) {
			return null;
		}
		// Numbers and booleans come back as text, e.g. 1 gives "1".
		return params.optString(key);
	}

	/**
	 * 0 when the key is absent or not a number; a number written as text is parsed.
	 */
	public int getInt(String key) {
		return params.optInt(key, 0);
	}

	/**
	 * The IsTest value of the loaded params.
	 */
	public static int isTest() {
		return WFSDK.getInstance().getSDKParams().getInt("IsTest");
	}
}
