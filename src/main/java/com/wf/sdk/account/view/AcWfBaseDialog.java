/*
 * Abstract account-dialog base that only passes the context to SdkBaseDialog.
 */
package com.wf.sdk.account.view;

import android.content.Context;

import com.wf.sdk.view.SdkBaseDialog;

public abstract class AcWfBaseDialog extends SdkBaseDialog {


	public AcWfBaseDialog(Context context) {
		super(context);
	}



}
