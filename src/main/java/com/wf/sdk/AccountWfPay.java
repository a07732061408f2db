/*
 * Payment entry point for the WFIPay interface, built from an Activity and given WFPayParams.
 */
package com.wf.sdk;

import android.app.Activity;

import com.wf.sdk.itfaces.WFIPay;
import com.wf.sdk.obj.WFPayParams;

public class AccountWfPay implements WFIPay {
    public AccountWfPay(Activity context) {
    }

    @Override
    public void pay(WFPayParams wfPayParams) {

    }
}
