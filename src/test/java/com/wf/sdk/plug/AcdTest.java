/*
 * Tests WFAcd's rewarded-video flow by recording each listener callback as an "event posId" string
 * and comparing the sequence after loads, shows and simulated waits. The @Before method saves
 * ATSDK.appId and installs the recording listener. The @After method restores that appId and sets
 * the network firm id back to 0, because tests blank the appId to make loads fail and switch the
 * firm id, and both are class-level settings that outlive a test. heard() drains the list, so each
 * assertion covers only the callbacks since the previous one.
 */
package com.wf.sdk.plug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.anythink.core.api.ATSDK;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.wf.sdk.SdkTestBase;
import com.wf.sdk.itfaces.WFIAcdListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class AcdTest extends SdkTestBase {
    private final List<String> heard = new ArrayList<String>();
    private String appId;

    @Before
    public void listen() {
        appId = ATSDK.appId;
        WFAcd.getInstance().setListener(new WFIAcdListener() {
            public void onAcdLoadSuccess(String posId) {
                heard.add("loaded " + posId);
            }

            public void onAcdLoadFail(String posId, String msg) {
                heard.add("loadFail " + posId);
            }

            public void onAcdStartPlay(String posId) {
                heard.add("start " + posId);
            }

            public void onAcdComplete(String posId) {
                heard.add("reward " + posId);
            }

            public void onAcdClose(String posId) {
                heard.add("close " + posId);
            }
        });
    }

    @After
    public void restoreAdSdk() {
        ATSDK.appId = appId;
        ATRewardVideoAd.setNetworkFirmIdForTest(0);
    }

    private String heard() {
        String s = heard.toString();
        heard.clear();
        return s;
    }

    @Test
    public void loadReportsReadyAndShowPlaysRewardsAndCloses() {
        assertFalse(WFAcd.getInstance().isReady("pos1"));
        WFAcd.getInstance().loadAd(1, 0, "pos1");
        idle();
        assertEquals("[loaded pos1]", heard());
        assertTrue(WFAcd.getInstance().isReady("pos1"));
        WFAcd.getInstance().showVideo("pos1");
        idle();
        assertEquals("[start pos1, reward pos1, close pos1]", heard());
        // A show uses up the loaded ad, so the position is not ready again until another load.
        assertFalse(WFAcd.getInstance().isReady("pos1"));
    }

    // A show before any load, or one that fails to play, only closes; a network that rewards on close (firm 15) still rewards once
    @Test
    public void aShowWithoutALoadOrAFailedPlayOnlyClosesAndEachShowRewardsOnce() {
        WFAcd.getInstance().showVideo("pos1");
        // Checked before idle(): a show with nothing loaded reports its close at once, and the
        // idle() after it shows nothing else was queued.
        assertEquals("[close pos1]", heard());
        idle();
        assertEquals("[]", heard());

        WFAcd.getInstance().loadAd(1, 0, "pos1");
        idle();
        ATRewardVideoAd.failNextShowForTest();
        WFAcd.getInstance().showVideo("pos1");
        idle();
        assertEquals("[loaded pos1, close pos1]", heard());

        ATRewardVideoAd.setNetworkFirmIdForTest(15);
        WFAcd.getInstance().loadAd(1, 0, "pos1");
        idle();
        WFAcd.getInstance().showVideo("pos1");
        idle();
        assertEquals("[loaded pos1, start pos1, reward pos1, close pos1]", heard());
    }

    // A failed load retries after 1, 2, 3, 5 and 10 minutes, then stops
    @Test
    public void aFailedLoadRetriesAsScheduledThenStops() {
        ATSDK.appId = null;
        WFAcd.getInstance().loadAd(1, 0, "pos1");
        idle();
        // (1 + 2 + 3 + 5 + 10) * 60 + 1 = 1261 seconds, one second past the fifth retry, so every
        // retry runs while the appId is still blank.
        later((1 + 2 + 3 + 5 + 10) * 60 + 1);
        ATSDK.appId = appId;
        later(3600);
        // Neither the failed load nor its retries reach the listener, and an hour with a working
        // appId brings no further attempt.
        assertEquals("[]", heard());

        // Retries 1-3 fail; the 4th comes 5 minutes after the 3rd.
        ATSDK.appId = null;
        // A new loadAd starts the retry schedule over from the first interval.
        WFAcd.getInstance().loadAd(1, 0, "pos1");
        idle();
        // (1 + 2 + 3 + 4) * 60 + 59 = 659 seconds, one short of the fourth retry at (1 + 2 + 3 +
        // 5) * 60 = 660, so the appId is restored just before that retry runs.
        later((1 + 2 + 3 + 4) * 60 + 59);
        ATSDK.appId = appId;
        assertEquals("[]", heard());
        later(1);
        assertEquals("[loaded pos1]", heard());
    }
}
