/*
 * Callback that receives an AcWfUserResult through onFinish when an operation completes.
 */
package com.wf.sdk.account.iwfcallback;

public interface AcWfUserCallback {
	public void onFinish(AcWfUserResult result);
}
