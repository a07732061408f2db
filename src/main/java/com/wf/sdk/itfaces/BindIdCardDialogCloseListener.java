package com.wf.sdk.itfaces;

/**
 * End of the real-name (ID card) dialog: onFinish when verified, onCancel when closed without.
 */
public interface BindIdCardDialogCloseListener {
	void onFinish();

	/**
	 * Any close before verification ends here, never in onFinish.
	 */
	void onCancel();
}
