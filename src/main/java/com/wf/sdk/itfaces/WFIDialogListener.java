package com.wf.sdk.itfaces;

/**
 * Buttons of a tip dialog.
 */
public interface WFIDialogListener {
	void clickConfirm();

	/**
	 * Called only for the cancel button. Confirm has its own call.
	 */
	void clickCancel();
}
