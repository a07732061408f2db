/*
 * Shows a tip that back and outside taps cannot close, and relays its two buttons to an optional
 * WFIDialogListener. onCreate looks the views up by name through WFUniR and keeps the text view
 * and cancel button in fields. So setDialogTips and setCancelBtVisiable work only after the dialog
 * has been created, normally by show(); called earlier they hit null fields. The click handlers
 * read the listener field at click time, so it may be set or replaced at any point.
 */
package com.wf.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.wf.sdk.itfaces.WFIDialogListener;
import com.wf.sdk.utils.WFUniR;

/**
 * A tip with a confirm and a cancel button. Either button dismisses it and tells the listener, if
 * one is set. The views exist once show() has been called.
 */
public class WFTipsDialog extends Dialog {

    private final Context mContext;
    private TextView tvTips;
    private Button btCancel;
    private WFIDialogListener listener;

    public WFTipsDialog(Context context) {
        super(context);
        this.mContext = context;
        // Only the two buttons can close the tip.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(WFUniR.getLayoutId(mContext, "wf_tips_dialog"));
        tvTips = (TextView) findViewById(WFUniR.getViewID(mContext, "wf_tips_content"));
        btCancel = (Button) findViewById(WFUniR.getViewID(mContext, "wf_tips_cancel"));
        Button btConfirm = (Button) findViewById(WFUniR.getViewID(mContext, "wf_tips_confirm"));
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so a listener that opens
                // another dialog does so with this one already closing.
                dismiss();
                if (listener != null) {
                    listener.clickConfirm();
                }
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.clickCancel();
                }
            }
        });
    }

    /**
     * Needs onCreate to have run; before that tvTips is null.
     */
    public void setDialogTips(String tips) {
        tvTips.setText(tips);
    }

    /**
     * Takes a View visibility constant such as View.GONE or View.VISIBLE.
     */
    public void setCancelBtVisiable(int visibility) {
        btCancel.setVisibility(visibility);
    }

    public void setListener(WFIDialogListener listener) {
        this.listener = listener;
    }
}
