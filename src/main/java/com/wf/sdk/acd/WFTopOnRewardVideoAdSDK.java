/*
 * Wraps the TopOn rewarded video SDK as a WFACdAdapter. The two-argument constructor initializes
 * the SDK and its listener, `loadAd` stores the caller's placement and starts a load, and
 * `showVideo` plays the ad only when it is ready. Listener callbacks become `onAcd*` events tagged
 * with the stored `placeId`. A main-looper handler holds the timed work: retry loads after
 * failures, a 15-minute expiry check after each successful load, and a foreground check driven by
 * the `isPlayingVideo` flag.
 */
package com.wf.sdk.acd;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.wf.sdk.WFSDK;
import com.wf.sdk.acd.acdbean.WFACDBean;
import com.wf.sdk.adaimpl.WFACdAdapter;
import com.wf.sdk.adaimpl.WFActivityCallbackAdapter;
import com.wf.sdk.dbevent.WFEventTool;
import com.wf.sdk.itfaces.WFIActivityCallback;
import com.wf.sdk.obj.WFSDKParams;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.netutil.WFSubmitExtraDataUtil;

import java.util.HashMap;

public class WFTopOnRewardVideoAdSDK extends WFACdAdapter {

    private static final String TAG = WFTopOnRewardVideoAdSDK.class.getSimpleName();
    private Activity mContext;
    private String GameId = "";
    private String appKey;
    private String rewardedPlacementId = "";
    private String channelId;

    private String placeId;
    private ATRewardVideoAd mRewardVideoAd;
    private int reloadCount;
    /**
     * These short keys name the ad-info fields in the extra map that `setTopOnEvent` submits with
     * the play event.
     */
    public static String topon_network_firm_id = "f1";
    public static String topon_network_placement_id = "f2";
    public static String topon_ad_source_id = "f3";
    public static String topon_show_id = "f4";
    public static String topon_placement_id = "f5";
    public static String topon_ad_format = "f6";

    /**
     * This constructor leaves `GameId` empty and `mRewardVideoAd` null. As a result `loadAcd`
     * reports a load failure, `showVideo` reports a close at once, and `isReady` returns false.
     */
    public WFTopOnRewardVideoAdSDK(Activity activity) {
        mContext = activity;
        WFLogUtil.iT(TAG, "VideoAdSDK 构造方法初始化");
    }

    /**
     * The ids are assigned before `initSdk` because it reads them. `activityCallback` is a field
     * initializer, so it is already built when this constructor registers it.
     */
    public WFTopOnRewardVideoAdSDK(Activity activity, WFACDBean wfacdBean) {
        GameId = wfacdBean.getAppId();
        appKey = wfacdBean.getAppKey();
        rewardedPlacementId = wfacdBean.getRewardedVideoPlaceId();
        mContext = activity;
        channelId = WFSDK.getInstance().getSDKParams().getString("topOnChannelId");
        initSdk();
        WFSDK.getInstance().setActivityCallback(activityCallback);
    }

    /**
     * Set just before `show` in `showVideo`. It is cleared on close, on play failure, or by the
     * delayed check in `onStart`.
     */
    private boolean isPlayingVideo;// 是否正在播放视频

    @Override
    protected void initPermissionInfo() {

    }

    protected WFIActivityCallback activityCallback = new WFActivityCallbackAdapter() {

        /**
         * 程序后台，视频拉起会切后台，这段逻辑为了防止广告重复请求
         */
        @Override
        public void onStart() {
            WFLogUtil.iT(TAG, "onStart isPlayingVideo:" + isPlayingVideo);
            // If the flag is still set 500 ms after the activity starts again, no close or
            // play-failure callback has cleared it. In that case the delayed task starts a fresh
            // load with a reset retry count and clears the flag.
            if (isPlayingVideo) {
                reloadHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        /**
                         * 再次检查  isPlayingVideo = false
                         */
                        if (isPlayingVideo) {
                            WFLogUtil.iT(TAG, "loadAcdDirectly isPlayingVideo:" + isPlayingVideo);
                            loadAcdDirectly();
                            isPlayingVideo = false;
                        }
                    }
                }, 500);

            }
        }
    };

    private void initSdk() {

        WFLogUtil.iT(TAG, " 调用了初始化GameId=" + GameId + "; appKey:" + appKey + "; rewardedPlacementId=" + rewardedPlacementId + "; channelId=" + channelId);
        // Without `GameId` the SDK is not initialized and `mRewardVideoAd` stays null, so every
        // later load fails through `loadAcd`.
        if (TextUtils.isEmpty(GameId)) {
            WFLogUtil.iT(TAG, "GameId 为空，请检查配置数");
            return;
        }
        ATSDK.init(mContext, GameId, appKey);
        // Appending an empty string turns the channel value into the string that `setChannel`
        // takes.
        ATSDK.setChannel(WFSDK.getInstance().getCurrChannel() + "");
        if (WFSDKParams.isTest() == 1) {
            ATSDK.setNetworkLogDebug(true);
        }
        mRewardVideoAd = new ATRewardVideoAd(mContext, rewardedPlacementId);
        mRewardVideoAd.setAdListener(new ATRewardVideoListener() {

            @Override
            public void onRewardedVideoAdLoaded() {
                WFLogUtil.iT(TAG, "onRewardedVideoAdLoaded");
                // Each successful load schedules the expiry check. The retry counter is not reset
                // here; only `loadAcdDirectly` resets it.
                onAcdLoadSuccess(placeId);
                // 15 分钟主动验证是否过期
                reloadHandler.postDelayed(loadSuccessReloadRunable, loadSuccessReloadTime);
            }

            @Override
            public void onRewardedVideoAdFailed(AdError errorCode) {
                WFLogUtil.iT(TAG, "onRewardedVideoAdFailed error：" + errorCode.getDesc());
                // The retry delay grows with consecutive failures: 1, 2, 3, 5 and then 10 minutes.
                // For example, the third failure waits 3 * 60 * 1000 = 180000 ms. The sixth
                // failure stops retrying. Retries call `loadAcd`, so the count keeps growing until
                // `loadAd` or `loadAcdDirectly` resets it.
                reloadCount++;
                int delayTimeMin = 1;
                switch (reloadCount) {
                    case 1:
                        delayTimeMin = 1;
                        break;
                    case 2:
                        delayTimeMin = 2;
                        break;
                    case 3:
                        delayTimeMin = 3;
                        break;
                    case 4:
                        delayTimeMin = 5;
                        break;
                    case 5:
                        delayTimeMin = 10;
                        break;
                }
                if (reloadCount <= 5) {
                    reloadHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            loadAcd();
                        }
                    }, delayTimeMin * 60 * 1000);
                } else {
                    WFLogUtil.iT(TAG, "重新加载次数达上线，停止加载");
                }
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                WFLogUtil.iT(TAG, "onRewardedVideoAdPlayStart");
                onAcdStartPlay(placeId);
                setTopOnEvent(entity);
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                WFLogUtil.iT(TAG, "onRewardedVideoAdPlayEnd");
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError errorCode, ATAdInfo entity) {
                WFLogUtil.iT(TAG, "onRewardedVideoAdPlayFailed error：" + errorCode.getDesc());
                isPlayingVideo = false;
                // Reporting a close lets the caller continue even though nothing played. Clearing
                // the flag stops `onStart` from reloading.
                onAcdClose(placeId);
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                WFLogUtil.iT(TAG, "onRewardedVideoAdClosed , entity.getNetworkFirmId():" + entity.getNetworkFirmId());
                // For network firm id 15, completion is reported here on close. `onReward` skips
                // that id, so completion comes from only one of the two callbacks, depending on
                // the id.
                if (entity.getNetworkFirmId() == 15) {
                    onAcdComplete(placeId);
                }
                /**
                 * 视频关闭后，修改成广告未在播放状态，程序回到前台的时候不再重复加载广告
                 */
                isPlayingVideo = false;
                // The close is reported after any completion, so the caller sees the reward before
                // the close.
                onAcdClose(placeId);
            }

            @Override
            public void onReward(ATAdInfo entity) {
                WFLogUtil.iT(TAG, "onReward");
                if (entity.getNetworkFirmId() != 15) {
                    onAcdComplete(placeId);
                }
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                WFLogUtil.iT(TAG, "onRewardedVideoAdPlayClicked");
            }
        });
    }

    /**
     * Handler 通过Runnable 控制广告的重新加载时机
     */
    Handler reloadHandler = new Handler(Looper.getMainLooper());

    /**
     * 主动轮询检查广告是否过期的间隔
     */
    private long loadSuccessReloadTime = 15 * 60 * 1000;

    /**
     * Runs 15 * 60 * 1000 = 900000 ms after a load succeeds. If the ad is no longer ready, it
     * starts a fresh load with the retry budget reset. Otherwise it re-posts itself for another 15
     * minutes.
     */
    private Runnable loadSuccessReloadRunable = new Runnable() {

        @Override
        public void run() {
            WFLogUtil.iT(TAG, "15分钟到了，重新检查isAdReady()");
            if (mRewardVideoAd != null) {
                if (!mRewardVideoAd.isAdReady()) {
                    WFLogUtil.iT(TAG, "15分钟到了，广告过期了");
                    loadAcdDirectly();
                } else {
                    WFLogUtil.iT(TAG, "15分钟到了，广告没过期");
                    reloadHandler.postDelayed(this, loadSuccessReloadTime);
                }
            }
        }
    };

    /**
     * 第一次
     */
    @Override
    public void loadAd(int orientation, int reserve, String posId) {
        // Every listener callback reports against this stored `placeId`, while `showVideo` reports
        // its early closes with its own `posId` argument.
        placeId = posId;
        loadAcdDirectly();
    }

    @Override
    public void loadAcdDirectly() {
        // Resetting the counter gives each direct load a fresh budget of five timed retries.
        reloadCount = 0;
        loadAcd();
    }

    /**
     * Shared by direct loads and timed retries. It does not touch `reloadCount`, so the retry
     * sequence in `onRewardedVideoAdFailed` can keep counting.
     */
    private void loadAcd() {
        WFLogUtil.iT(TAG, " loadAd  GameId = " + GameId + "  rewardedPlacementId=" + rewardedPlacementId);
        if (TextUtils.isEmpty(GameId)) {
            WFLogUtil.iT(TAG, "GameId 为空，请检查配置数");
            onAcdLoadFail(placeId, "GameId 为空，请检查配置数");
            return;
        }
        if (mRewardVideoAd != null) {
            mRewardVideoAd.load();
        } else {
            onAcdLoadFail(placeId, "topOn rewardVideoAD is null");
        }

    }

    @Override
    public void showVideo(String posId) {
        // Cancels the pending expiry check so it cannot start a reload while an ad is being shown.
        // The next successful load posts it again.
        reloadHandler.removeCallbacks(loadSuccessReloadRunable);
        if (mRewardVideoAd == null) {
            onAcdClose(posId);
            return;
        }
        WFLogUtil.iT(TAG, "showVideo  mRewardVideoAd.isAdReady()：" + mRewardVideoAd.isAdReady());
        // When no ad is ready, reporting a close gives the caller a final callback instead of
        // leaving it waiting.
        if (mRewardVideoAd.isAdReady()) {
            /**
             * 点击播放了，即将播放广告
             */
            isPlayingVideo = true;
            mRewardVideoAd.show(mContext);
        } else {
            WFLogUtil.iT(TAG, "广告未加载");
            onAcdClose(posId);
        }
    }

    @Override
    public boolean isReady(String posId) {
        boolean isReady = false;
        // The null check covers the one-argument constructor and an empty `GameId`, where no ad
        // object was created.
        if (mRewardVideoAd != null && mRewardVideoAd.isAdReady()) {
            isReady = true;
        }
        WFLogUtil.iT(TAG, "isReady：" + isReady);
        return isReady;
    }

    /**
     * Copies the shown ad's network and placement details into a map and submits it as a play
     * event. It is called from the play-start callback.
     */
    private void setTopOnEvent(ATAdInfo entity) {
        HashMap<String, String> extraHashMap = new HashMap<>();
        extraHashMap.put(topon_network_firm_id, entity.getNetworkFirmId() + "");
        extraHashMap.put(topon_network_placement_id, entity.getNetworkPlacementId());
        extraHashMap.put(topon_ad_source_id, entity.getAdsourceId());
        extraHashMap.put(topon_show_id, entity.getShowId());
        extraHashMap.put(topon_placement_id, entity.getTopOnPlacementId());
        extraHashMap.put(topon_ad_format, entity.getTopOnAdFormat());
        WFSubmitExtraDataUtil.submitOrSaveData(WFSDK.getInstance().getContext(), WFEventTool.EventType.TYPE_PLAY_ACD, null, null, null, null, extraHashMap);
    }

}
