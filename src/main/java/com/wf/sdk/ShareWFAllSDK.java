/*
 * Shows a share-platform picker for image content and sends the chosen share to a platform plugin
 * that is loaded on demand and cached. share() stores the activity, callback and params in static
 * fields, so every instance shares them; a Base64 data URI is decoded into bytes first when no
 * bytes or local path were supplied. With a preset share type it goes straight to sharePlatform();
 * otherwise a full-screen PopupWindow lets the user pick one, and onClick sets sharePlatform
 * before dismissing, so the dismiss listener can tell a pick from a cancel.
 */
package com.wf.sdk;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.wf.sdk.adaimpl.WFShareAdapter;
import com.wf.sdk.dbevent.WFEventTool;
import com.wf.sdk.itfaces.WFIShare;
import com.wf.sdk.obj.WFShareParams;
import com.wf.sdk.plug.WFShare;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFPluginFactory;
import com.wf.sdk.utils.WFUniR;
import com.wf.sdk.utils.netutil.WFSubmitExtraDataUtil;

import java.util.HashMap;

public class ShareWFAllSDK extends WFShareAdapter implements View.OnClickListener {
    protected static final String TAG = ShareWFAllSDK.class.getSimpleName();
    /**
     * Static, so the last activity passed to the constructor or to share() is the one every later
     * plugin call and popup uses.
     */
    private static Activity mContext;
    /**
     * Plugin cache keyed by share type, kept for the life of the class; the two WeChat types map
     * to one instance and the two QQ types to another.
     */
    private static HashMap<String, WFIShare> shareMap = new HashMap<String, WFIShare>();
    private static WFShare.ShareCallback mShareCallback;
    private static WFShareParams shareParams;
    private PopupWindow popupWindow;
    /**
     * Null means no platform has been picked in the open popup; onDismiss reads it to decide
     * whether to report a cancel.
     */
    String sharePlatform = null;//分享的平台


    public ShareWFAllSDK(Activity context) {
        mContext = context;
    }

    @Override
    public void share(Activity mContext, WFShareParams params, WFShare.ShareCallback shareCallback) {
        ShareWFAllSDK.mContext = mContext;
        ShareWFAllSDK.mShareCallback = shareCallback;
        shareParams = params;
        WFLogUtil.iT(TAG, "share called");
        WFLogUtil.iT(TAG, "ImgLocalFullPath = " + shareParams.getImgLocalFullPath());
        // Only content type 1 is handled; any other value returns without a plugin call or
        // callback.
        if (params.getContentType() == 1) {
            // Bytes or a local path take precedence over imgUrl; if all three are null nothing is
            // shared.
            if (shareParams.getImageByte() != null || shareParams.getImgLocalFullPath() != null) {
                shareCheck();
            } else {
                if (shareParams.getImgUrl() != null) {//分享图片地址
                    share(shareParams.getImgUrl());
                }
            }

        }
    }

    private void shareCheck() {
        // A null share type means the user must choose, so the picker is shown; a preset type
        // skips it.
        if (shareParams.getShareType() == null) {
            showShareCheckActiviy();
        } else {
            sharePlatform(shareParams.getShareType());
        }
    }

    // imgUrl is a data URI; the Base64 payload follows the first comma
    private void share(String imgUrl) {
        // A string with no comma throws ArrayIndexOutOfBoundsException, and a bad payload makes
        // Base64.decode throw IllegalArgumentException. For example, "data:image/png;base64,AAAA"
        // decodes "AAAA".
        byte[] decodedString = Base64.decode(imgUrl.split(",")[1], Base64.DEFAULT);
        // Stores the decoded bytes so the plugin can write them to a file instead of reading a
        // path.
        shareParams.setImageByte(decodedString);

        shareCheck();
    }

    private void sharePlatform(String shareType) {
        // Written back so a plugin picked from the popup reads the chosen type from the params.
        shareParams.setShareType(shareType);
        // A cached plugin is reused and receives the current static activity, params and callback.
        if (shareMap.get(shareType) != null) {
            shareMap.get(shareType).share(mContext, shareParams, mShareCallback);
        } else {
            WFIShare sharePlugin = null;
            switch (shareType) {
                case "TYPE_QQ_ONE_FRIEND":
                case "TYPE_QQ_ZONE":
                    //分享到QQ好友或QQ空间
                    sharePlugin = getSharePlugin("com.wf.sdk.ShareWFQQSDK");
                    break;
                case "TYPE_WX_AppMessage":
                case "TYPE_WX_Timeline":
                    //分享到微信好友或朋友圈
                    sharePlugin = getSharePlugin("com.wf.sdk.ShareWFWeiXinSDK");
                    break;
                default:
                    // An unknown type shows an error toast on the main thread; sharePlugin stays
                    // null, so the failure branch below also runs.
                    WFSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(WFSDK.getInstance().getContext(), WFSDK.getInstance().getContext().getResources().getString(WFUniR.getStringId(mContext, "wfsdk_share_type_err")), Toast.LENGTH_SHORT).show();
                        }
                    });
                    break;
            }

            if (sharePlugin != null) {
                // Caches under both sibling keys, e.g. picking TYPE_QQ_ZONE first stores the QQ
                // plugin under TYPE_QQ_ZONE and TYPE_QQ_ONE_FRIEND, so a later TYPE_QQ_ONE_FRIEND
                // pick reuses it.
                if ("TYPE_WX_AppMessage".equals(shareType) || "TYPE_WX_Timeline".equals(shareType)) {
                    shareMap.put("TYPE_WX_AppMessage", sharePlugin);
                    shareMap.put("TYPE_WX_Timeline", sharePlugin);
                } else if ("TYPE_QQ_ONE_FRIEND".equals(shareType) || "TYPE_QQ_ZONE".equals(shareType)) {
                    shareMap.put("TYPE_QQ_ONE_FRIEND", sharePlugin);
                    shareMap.put("TYPE_QQ_ZONE", sharePlugin);
                } else {
                    shareMap.put(shareType, sharePlugin);
                }
                sharePlugin.share(mContext, shareParams, mShareCallback);
            } else {
                WFLogUtil.iT(TAG, "sharePlugin 对象为空");
                WFShare.getInstance().onShareFail();
            }
        }
    }

    private void showShareCheckActiviy() {
        showPopupWindow();
    }

    /**
     * Loads the plugin by class name with the current static activity and casts it to WFIShare;
     * the QQ plugin's constructor takes an Activity for this.
     */
    private static WFIShare getSharePlugin(String pluginClassName) {

        return (WFIShare) WFPluginFactory.getInstance().loadObject(pluginClassName, mContext);
    }

    private void showPopupWindow() {
        // Reset so a pick from an earlier popup cannot stop this popup's cancel report.
        sharePlatform = null;
        View view = LayoutInflater.from(mContext).inflate(WFUniR.getLayoutId(mContext, "wf_share_activity"), null);
        final ImageView iv_share_wx_one_friend = (ImageView) view.findViewById(WFUniR.getViewID(mContext, "iv_share_wx_one_friend"));
        final ImageView iv_share_wx_friends = (ImageView) view.findViewById(WFUniR.getViewID(mContext, "iv_share_wx_friends"));
        final ImageView iv_share_qq_friend = (ImageView) view.findViewById(WFUniR.getViewID(mContext, "iv_share_qq_friend"));
        final ImageView iv_share_qq_zone = (ImageView) view.findViewById(WFUniR.getViewID(mContext, "iv_share_qq_zone"));

        final View share_view_blank_content = view.findViewById(WFUniR.getViewID(mContext, "share_view_blank_content"));
        final TextView tv_share_cancel = (TextView) view.findViewById(WFUniR.getViewID(mContext, "tv_share_cancel"));
        iv_share_wx_one_friend.setOnClickListener(this);
        iv_share_wx_friends.setOnClickListener(this);
        iv_share_qq_friend.setOnClickListener(this);
        iv_share_qq_zone.setOnClickListener(this);
        share_view_blank_content.setOnClickListener(this);
        tv_share_cancel.setOnClickListener(this);
        // MATCH_PARENT for both width and height, and true makes the window focusable.
        // Together they cover the screen and take all touches.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Reached on any dismissal, whether by back key, blank area, cancel button or a
                // platform pick; only a dismissal with no pick counts as a cancel and fails the
                // share.
                if (sharePlatform == null) {
                    WFLogUtil.iT(TAG, "onDismiss ");
                    //提交取消分享数据
                    WFSubmitExtraDataUtil.submitOrSaveData(WFEventTool.EventType.TYPE_CANCEL_SHARE_DIALGO);
                    //执行取消分享回调
                    WFShare.getInstance().onShareFail();
                }
            }
        });
        // Gives the popup a background so back-key and outside-touch dismissal work and run the
        // onDismiss cancel path.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setAnimationStyle(WFUniR.getStyleId(mContext, "wf_share_popwindow_anim_style"));
        // Anchored to the activity's decor view with zero offsets; with MATCH_PARENT size it fills
        // the window.
        popupWindow.showAtLocation(mContext.getWindow().getDecorView(), Gravity.START, 0, 0);
        //提交进入分享界面
        WFSubmitExtraDataUtil.submitOrSaveData(WFEventTool.EventType.TYPE_OPENG_SHARE_DIALGO);
    }

    @Override
    public void onClick(View v) {
        // The blank area and the cancel button match none of the branches, so sharePlatform stays
        // null and the dismissal below reports a cancel.
        int viewId = v.getId();
        if (viewId == WFUniR.getViewID(mContext, "iv_share_wx_one_friend")) {//微信好友
            sharePlatform = "TYPE_WX_AppMessage";
            WFSubmitExtraDataUtil.submitOrSaveData(WFEventTool.EventType.TYPE_SHARE_WX_ONE_FRIEND);
        } else if (viewId == WFUniR.getViewID(mContext, "iv_share_wx_friends")) {//微信朋友圈
            sharePlatform = "TYPE_WX_Timeline";
            WFSubmitExtraDataUtil.submitOrSaveData(WFEventTool.EventType.TYPE_SHARE_WX_MOMENT);
        } else if (viewId == WFUniR.getViewID(mContext, "iv_share_qq_friend")) {//qq好友
            sharePlatform = "TYPE_QQ_ONE_FRIEND";
            WFSubmitExtraDataUtil.submitOrSaveData(WFEventTool.EventType.TYPE_SHARE_QQ);
        } else if (viewId == WFUniR.getViewID(mContext, "iv_share_qq_zone")) {//qq空间
            sharePlatform = "TYPE_QQ_ZONE";
            WFSubmitExtraDataUtil.submitOrSaveData(WFEventTool.EventType.TYPE_SHARE_QQ_ZONE);
        }
        // Dismissing runs onDismiss synchronously. sharePlatform is already set when a platform is
        // picked, so no cancel is reported in that case; the plugin reports the share's result.
        if (popupWindow != null) popupWindow.dismiss();
        // Runs only after the dismissal, so the cancel check in onDismiss has already seen the
        // picked platform.
        if (sharePlatform != null) {
            sharePlatform(sharePlatform);
        }


    }

}
