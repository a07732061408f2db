package com.wf.sdk.itfaces;

/**
 * The game's real-name result callback, set on WFUser; status is the user's auth status.
 */
public interface WFIRealNameCallback {
	/**
	 * Only the status arrives. No message or error comes with it.
	 */
	void autoResult(int status);
}
