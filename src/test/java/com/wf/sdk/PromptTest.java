/*
 * Tests the two prompt helpers of WFCommonUtil through the real dialogs. It covers showTip with
 * and without a cancel button, and the update prompt in its forced and optional forms. One
 * listener records the button presses in order. Each dialog is fetched as the latest one shown,
 * right after it is opened.
 */
package com.wf.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.wf.sdk.itfaces.WFIDialogListener;
import com.wf.sdk.utils.WFCommonUtil;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PromptTest extends SdkTestBase {

    @Test
    public void tipsAndTheUpdatePromptShowTheCancelButtonAsAskedAndAnswerTheirButtons() {
        final List<String> clicks = new ArrayList<String>();
        WFIDialogListener listener = new WFIDialogListener() {
            @Override
            public void clickConfirm() {
                clicks.add("confirm");
            }

            @Override
            public void clickCancel() {
                clicks.add("cancel");
            }
        };
        WFCommonUtil.showTip(activity, "first", listener);
        Dialog tip = latestDialog();
        assertEquals("first", textOf(tip, "wf_tips_content"));
        // Without the flag, showTip hides the cancel button.
        assertEquals(View.GONE, view(tip, "wf_tips_cancel").getVisibility());
        click(tip, "wf_tips_confirm");
        assertFalse(tip.isShowing());
        // Passing false shows the cancel button.
        WFCommonUtil.showTip(activity, "second", listener, false);
        tip = latestDialog();
        assertEquals(View.VISIBLE, view(tip, "wf_tips_cancel").getVisibility());
        click(tip, "wf_tips_cancel");
        assertFalse(tip.isShowing());
        // Both presses reached the listener, in the order they were made.
        assertEquals(Arrays.asList("confirm", "cancel"), clicks);

        String apk = server.url() + "/game.apk";
        // Type 1 is the forced update: it has no cancel button, and confirm leaves it showing.
        WFCommonUtil.UpdateAppCheckDialog(activity, 1, apk);
        Dialog forced = latestDialog();
        assertEquals(View.GONE, view(forced, "wf_tips_cancel").getVisibility());
        click(forced, "wf_tips_confirm");
        // The confirm click starts an ACTION_VIEW activity whose data is exactly the apk address.
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(apk, open.getDataString());
        assertTrue(forced.isShowing());
        // Type 2 is optional, so its cancel button is there and closes it.
        WFCommonUtil.UpdateAppCheckDialog(activity, 2, apk);
        Dialog optional = latestDialog();
        click(optional, "wf_tips_cancel");
        assertFalse(optional.isShowing());
    }
}
