package com.wf.sdk.obj;

import java.util.LinkedHashMap;

/**
 * An HTTP request: the url and its form params in insertion order.
 */
public class WFRequestBean {
	private String url;
	/**
	 * Keeps params in insertion order. Re-adding an existing key replaces its value but keeps its
	 * first position.
	 */
	private LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void addParam(String key, Object value) {
		params.put(key, value);
	}

	/**
	 * The live map, not a copy.
	 */
	public LinkedHashMap<String, Object> getParams() {
		return params;
	}
}
