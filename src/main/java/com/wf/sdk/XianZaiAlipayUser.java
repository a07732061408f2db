/*
 * User adapter that only keeps the activity given to it and adds nothing to WFUserAdapter.
 */
package com.wf.sdk;

import android.app.Activity;

import com.wf.sdk.adaimpl.WFUserAdapter;

public class XianZaiAlipayUser extends WFUserAdapter {
    private Activity context;

    public XianZaiAlipayUser(Activity context) {
        this.context = context;
    }
}
