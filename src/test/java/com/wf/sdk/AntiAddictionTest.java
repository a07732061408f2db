/*
 * Tests the anti-addiction reporting of a logged-in player against the test server: its timing,
 * its retries and the codes in its reply. Each test logs a fresh account in, moves the main
 * looper's clock with later(), and counts hits on the report path. These counts only line up
 * because reports run inline rather than on a background thread. The server sets the report
 * interval and, per account, the reply code and tip text. The game's received lines show whether a
 * logout reached it.
 */
package com.wf.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.wf.example.ExampleGameActivity;
import com.wf.sdk.plug.WFUser;
import com.wf.sdk.utils.antiaddicti.WFAntiAddictionUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class AntiAddictionTest extends SdkTestBase {
    private static final String REPORT = "/z/11a";

    @Before
    public void reportInLine() {
        // The report task runs where it is started, so the looper's clock alone decides when reports go out.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Every test starts from a 300-second interval, and the timing checks below count from it.
        server.setReportSeconds(300);
    }

    private int reports() {
        return server.hits(REPORT);
    }

    @Test
    public void aLoginStartsReportsAtTheServersDelayAndALogoutStopsThem() {
        int before = reports();
        String name = logIn();
        // The login itself sends one report at once.
        assertEquals(before + 1, reports());
        server.setRemainTips(name, "10 minutes left");
        // At 299 seconds after login there is no second report yet; the 300th second brings it.
        later(299);
        assertEquals(before + 1, reports());
        later(1);
        assertEquals(before + 2, reports());
        Dialog tip = latestDialog();
        assertEquals("10 minutes left", textOf(tip, "wf_tips_content"));
        click(tip, "wf_tips_confirm");
        // Confirming a remaining-time tip does not log the player out.
        assertFalse(received("onLogout"));

        WFUser.getInstance().logout();
        idle();
        assertTrue(received("onLogout"));
        // After the logout, 900 seconds (three intervals) pass with no further report.
        later(900);
        assertEquals(before + 2, reports());
    }

    // The retries and the codes of the reply
    @Test
    public void aFailedReportIsRetriedTwiceAtOnceThenEveryMinute() {
        // Four failures are queued. The login report and its two immediate retries make three
        // failed hits, and the first one-minute retry fails as the fourth.
        for (int i = 0; i < 4; i++) {
            server.failNext(REPORT);
        }
        int before = reports();
        logIn();
        assertEquals(before + 3, reports());
        later(59);
        assertEquals(before + 3, reports());
        later(1);
        assertEquals(before + 4, reports());
        // The fifth attempt, at 120 seconds, succeeds because only four failures were queued.
        // After it the next report waits the full 300 seconds.
        later(60);
        assertEquals(before + 5, reports());
        later(299);
        assertEquals(before + 5, reports());
        later(1);
        assertEquals(before + 6, reports());
    }

    @Test
    public void limitCodesShowTheirTextAndLogOutAndCode12AsksForTheRealNameFirst() {
        String name = logIn();
        String[] texts = {"string_anti_addiction_login_time_22_8", "string_anti_addiction_login_time_90_8",
                "string_anti_addiction_login_time_180_8"};
        // Codes 21 to 23 pick texts[code - 21]; for example, code 22 expects the second text. Code
        // 22 is answered with cancel and the others with confirm, and the loop checks that each
        // code ends in a logout.
        for (int code = 21; code <= 23; code++) {
            ExampleGameActivity.RECEIVED.clear();
            server.setAntiAddictionCode(name, code);
            WFAntiAddictionUtil.getInstance().startTask(activity);
            idle();
            Dialog tip = latestDialog();
            assertEquals(text(texts[code - 21]), textOf(tip, "wf_tips_content"));
            click(tip, code == 22 ? "wf_tips_cancel" : "wf_tips_confirm");
            assertTrue("logout on " + code, received("onLogout"));
        }

        ExampleGameActivity.RECEIVED.clear();
        // Code 12 opens the real-name dialog instead of a tip, and the player is logged out only
        // when that dialog is left with back.
        server.setAntiAddictionCode(name, 12);
        WFAntiAddictionUtil.getInstance().startTask(activity);
        idle();
        Dialog verify = latestDialog();
        assertEquals(text("string_anti_addiction_login_time_60"), textOf(verify, "tv_verified_content"));
        assertFalse(received("onLogout"));
        click(verify, "layout_back");
        assertTrue(received("onLogout"));
    }
}
