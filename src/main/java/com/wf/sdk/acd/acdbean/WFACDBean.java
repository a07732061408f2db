package com.wf.sdk.acd.acdbean;

/**
 * Ad plugin config: the ad SDK's app id and key and the rewarded-video placement.
 */
public class WFACDBean {
	private String appId;
	private String appKey;
	private String rewardedVideoPlaceId;

	/**
	 * Values are stored as given. None is checked for null or empty.
	 */
	public WFACDBean(String appId, String appKey, String rewardedVideoPlaceId) {
		this.appId = appId;
		this.appKey = appKey;
		this.rewardedVideoPlaceId = rewardedVideoPlaceId;
	}

	public String getAppId() {
		return appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public String getRewardedVideoPlaceId() {
		return rewardedVideoPlaceId;
	}
}
