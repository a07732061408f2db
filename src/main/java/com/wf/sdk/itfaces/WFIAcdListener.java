package com.wf.sdk.itfaces;

/**
 * The game's rewarded-video listener, set on WFAcd.
 */
public interface WFIAcdListener {
	void onAcdLoadSuccess(String posId);

	void onAcdLoadFail(String posId, String msg);

	void onAcdStartPlay(String posId);

	/** Reward earned. */
	void onAcdComplete(String posId);

	/**
	 * This is separate from onAcdComplete, so a close alone does not mean a reward.
	 */
	void onAcdClose(String posId);
}
