package com.wf.sdk.view;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog type of the legal terms; the account code only holds a field of this type.
 */
public class WFTermsDialog extends Dialog {

    /**
     * Adds no behaviour to Dialog; its content comes from whoever shows it.
     */
    public WFTermsDialog(Context context) {
        super(context);
    }
}
