/*
 * Shows an update prompt on the shared tips layout, and its confirm button asks the system to open
 * the given apk address with ACTION_VIEW. The constructor decides once, from the download type,
 * whether the prompt is forced. That flag then drives three things: whether back or outside taps
 * can cancel it, whether the cancel button is shown, and whether confirm dismisses it. Views are
 * looked up by name through WFUniR inside onCreate, so they exist only once the dialog has been
 * shown.
 */
package com.wf.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFUniR;

/**
 * Prompts to download a new version of the app. Confirm opens the apk address (ACTION_VIEW).
 * Download type 1 is a forced update: no cancel button, the prompt cannot be dismissed and stays
 * after confirm; any other type is optional and can be cancelled.
 */
public class UpdateAppCheckDialog extends Dialog {

    private static final String TAG = UpdateAppCheckDialog.class.getSimpleName();
    private static final int DOWNLOAD_TYPE_FORCE = 1;
    private final Activity mActivity;
    private final boolean force;
    private final String apkUrl;

    public UpdateAppCheckDialog(Activity activity, int downLoadType, String apkUrl) {
        super(activity);
        this.mActivity = activity;
        // Only type 1 counts as forced, so 0, 2 or any other value gives an optional prompt.
        this.force = downLoadType == DOWNLOAD_TYPE_FORCE;
        this.apkUrl = apkUrl;
        // This is set in the constructor, so a forced prompt ignores back and outside taps from
        // its first show.
        setCancelable(!force);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because requesting a window feature after content
        // is added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(WFUniR.getLayoutId(mActivity, "wf_tips_dialog"));
        TextView tvTips = (TextView) findViewById(WFUniR.getViewID(mActivity, "wf_tips_content"));
        tvTips.setText(WFUniR.getStringId(mActivity, "wfsdk_update_tips"));
        Button btConfirm = (Button) findViewById(WFUniR.getViewID(mActivity, "wf_tips_confirm"));
        btConfirm.setText(WFUniR.getStringId(mActivity, "wfsdk_update_confirm"));
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from parsing or starting the intent, such as no app that can
                // handle the address, is only logged, so the click never throws into the host.
                try {
                    mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl)));
                } catch (Exception e) {
                    WFLogUtil.iT(TAG, "cannot open " + apkUrl + ": " + e);
                }
                // A forced prompt stays showing after confirm, so the user can only confirm again;
                // an optional one closes.
                if (!force) {
                    dismiss();
                }
            }
        });
        Button btCancel = (Button) findViewById(WFUniR.getViewID(mActivity, "wf_tips_cancel"));
        // GONE rather than INVISIBLE, so the hidden cancel button also takes no room in the
        // layout.
        btCancel.setVisibility(force ? View.GONE : View.VISIBLE);
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
