/*
 * Lazily created singleton that receives the activity permission-result callback. It forwards the
 * result to whichever RequestPermissionsResult listener was set last; when no listener is set, the
 * result is dropped.
 */
package com.wf.sdk.account.iwfcallback;

import com.wf.sdk.adaimpl.WFActivityCallbackAdapter;

/**
 * Activity回调方法的适配器。
 */
public class RegisterCallbackAdapter extends WFActivityCallbackAdapter {

	private static RegisterCallbackAdapter instance;

	public static RegisterCallbackAdapter getInstance() {
		if (instance == null) {
			instance = new RegisterCallbackAdapter();
		}
		return instance;
	}

	private RequestPermissionsResult requestPermissionsResult;

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestPermissionsResult != null) {
			requestPermissionsResult.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	public void setRequestPermissionsResult(RequestPermissionsResult requestPermissionsResult) {
		// Replaces any previous listener, and passing null stops forwarding.
		this.requestPermissionsResult = requestPermissionsResult;
	}

	public interface RequestPermissionsResult {
		void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
	}
}
