// Stand-in for the TopOn SDK (com.anythink.rewardvideo.api.ATRewardVideoAd), a rewarded-video ad:
// load() marks the ad ready (or fails without init or placement id) and show() plays it through
// the listener: play start, reward, play end, close. Every callback is posted to the main looper.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

public class ATRewardVideoAd {
    private static final String TAG = "ATRewardVideoAd";
    /** Network firm id reported for the shown ad; a test may set it (e.g. 15) through setNetworkFirmIdForTest. */
    private static int networkFirmId = 0;
    private static int showCount = 0;
    private static boolean failNextShow;

    private final String placementId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    /** Test-only switch: the network firm id that later shows report in their ATAdInfo. */
    public static void setNetworkFirmIdForTest(int firmId) {
        networkFirmId = firmId;
    }

    /** Test-only switch: the next show of a ready ad fails to play, as inside the ad network. */
    public static void failNextShowForTest() {
        failNextShow = true;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    /**
     * Fetches no ad, unlike the real SDK; the outcome comes on the next main-looper turn.
     */
    public void load() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!ATSDK.isInited()) {
                    listener.onRewardedVideoAdFailed(new AdError("SDK not initialised"));
                } else if (placementId == null || placementId.length() == 0) {
                    listener.onRewardedVideoAdFailed(new AdError("placement id is empty"));
                } else {
                    ready = true;
                    Log.i(TAG, "loaded " + placementId);
                    listener.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        showCount++;
        final ATAdInfo info = new ATAdInfo(networkFirmId, placementId, placementId + "_source",
                placementId + "_" + showCount, placementId, "RewardedVideo");
        final boolean wasReady = ready && !failNextShow;
        failNextShow = false;
        // An ad plays once; it must be loaded again before the next show.
        ready = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!wasReady) {
                    listener.onRewardedVideoAdPlayFailed(new AdError("ad not loaded"), info);
                    return;
                }
                // All four run back to back, with none of the real SDK's playback between.
                listener.onRewardedVideoAdPlayStart(info);
                listener.onReward(info);
                listener.onRewardedVideoAdPlayEnd(info);
                listener.onRewardedVideoAdClosed(info);
            }
        });
    }
}
