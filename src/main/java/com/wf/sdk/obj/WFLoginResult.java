/*
 * Value object handing the login identity to the game. The constructor fixes user, channel, token
 * and app id. Sign and times are filled afterwards through their setters, so they read as null and
 * 0 until set.
 */
package com.wf.sdk.obj;

/**
 * Login result sent to the game.
 */
public class WFLoginResult {
	private String userId;
	private String channelId;
	private String token;
	private String appId;
	/**
	 * The constructor leaves this unset, so toString prints "null" for it until setSign is called.
	 */
	private String sign;
	private long times;

	public WFLoginResult(String userId, String channelId, String token, String appId) {
		this.userId = userId;
		this.channelId = channelId;
		this.token = token;
		this.appId = appId;
	}

	public String getUserId() {
		return userId;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getToken() {
		return token;
	}

	public String getAppId() {
		return appId;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public long getTimes() {
		return times;
	}

	public void setTimes(long times) {
		this.times = times;
	}

	@Override
	public String toString() {
		return "WFLoginResult{userId=" + userId + ", channelId=" + channelId + ", token=" + token + ", appId=" + appId
				+ ", sign=" + sign + ", times=" + times + "}";
	}
}
