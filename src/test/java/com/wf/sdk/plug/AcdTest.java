package com.wf.sdk.plug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.anythink.core.api.ATSDK;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.wf.sdk.SdkTestBase;
import com.wf.sdk.itfaces.WFIAcdListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.time.Duration;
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

    private static void advance(int minutes, int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes).plusSeconds(seconds));
    }

    @Test
    public void loadShowsAndRewardsOncePerShow() {
        assertFalse(WFAcd.getInstance().isReady("pos1"));
        WFAcd.getInstance().loadAd(1, 0, "pos1");
        idle();
        assertEquals("[loaded pos1]", heard());
        assertTrue(WFAcd.getInstance().isReady("pos1"));
        WFAcd.getInstance().showVideo("pos1");
        idle();
        assertEquals("[start pos1, reward pos1, close pos1]", heard());
        assertFalse(WFAcd.getInstance().isReady("pos1"));

        // A network that rewards on close (firm 15) still rewards once.
        ATRewardVideoAd.setNetworkFirmIdForTest(15);
        WFAcd.getInstance().loadAd(1, 0, "pos1");
        idle();
        WFAcd.getInstance().showVideo("pos1");
        idle();
        assertEquals("[loaded pos1, start pos1, reward pos1, close pos1]", heard());
    }

    @Test
    public void showBeforeAnyLoadClosesAtOnce() {
        WFAcd.getInstance().showVideo("pos1");
        assertEquals("[close pos1]", heard());
        idle();
        assertEquals("[]", heard());
    }

    @Test
    public void aFailedLoadRetriesAfterOneTwoThreeFiveAndTenMinutesThenStops() {
        // Five retries fail, 21 minutes in all; then no more loads come.
        ATSDK.appId = null;
        WFAcd.getInstance().loadAd(1, 0, "pos1");
        idle();
        advance(1 + 2 + 3 + 5 + 10, 1);
        ATSDK.appId = appId;
        advance(60, 0);
        assertEquals("[]", heard());

        // The first retry comes after a minute.
        ATSDK.appId = null;
        WFAcd.getInstance().loadAd(1, 0, "pos1");
        idle();
        advance(0, 59);
        ATSDK.appId = appId;
        assertEquals("[]", heard());
        advance(0, 1);
        assertEquals("[loaded pos1]", heard());

        // Retries 1-3 fail; the 4th comes 5 minutes after the 3rd.
        ATSDK.appId = null;
        WFAcd.getInstance().loadAd(1, 0, "pos1");
        idle();
        advance(1 + 2 + 3 + 4, 59);
        ATSDK.appId = appId;
        assertEquals("[]", heard());
        advance(0, 1);
        assertEquals("[loaded pos1]", heard());
    }
}
