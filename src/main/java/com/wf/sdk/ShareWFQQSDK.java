/*
 * Shares an image to QQ friends or Qzone through the Tencent SDK. The constructor reads QQ_APP_ID
 * from the SDK params, creates the Tencent instance and registers an activity callback with WFSDK,
 * so QQ's activity results reach the share listener. share() copies the image bytes into a fixed
 * file in the external cache directory, points the params at that copy, then sends a
 * TYPE_QQ_ONE_FRIEND share of content type 1 as an image-only QQ share and every other type as a
 * Qzone publish. Results go to WFShare.getInstance() as success or failure, not to the callback
 * argument.
 */
package com.wf.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.wf.sdk.adaimpl.WFActivityCallbackAdapter;
import com.wf.sdk.adaimpl.WFShareAdapter;
import com.wf.sdk.dbevent.WFEventTool;
import com.wf.sdk.obj.WFSDKParams;
import com.wf.sdk.obj.WFShareParams;
import com.wf.sdk.plug.WFShare;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.fileutil.WFCloseUtils;
import com.wf.sdk.utils.fileutil.WFFileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ShareWFQQSDK extends WFShareAdapter {
    private static final String TAG = ShareWFQQSDK.class.getSimpleName();
    private Activity mContext;
    private Tencent mTencent;
    private String appId = "YOUR_QQ_APP_ID";
    private WFShareParams params;
    /**
     * Set from the request code in onActivityResult.
     */
    private int sucType = 0;

    public ShareWFQQSDK(Activity context) {
        mContext = context;
        // Setup runs in the constructor, so a loaded plugin is ready before its first share().
        initSDK(mContext, WFSDK.getInstance().getSDKParams());
    }

    public void initSDK(Activity mContext, WFSDKParams params) {
        this.mContext = mContext;
        parseSDKParams(params);
        initQQShareSDK(mContext);
        setActivityCallBack();
    }

    private void setActivityCallBack() {
        WFSDK.getInstance().setActivityCallback(activityCallback);
    }

    private void parseSDKParams(WFSDKParams params) {
        // Replaces the default app ID with the value configured in the SDK params.
        appId = params.getString("QQ_APP_ID");
    }

    private void initQQShareSDK(Activity mContext) {
        WFLogUtil.iT(TAG, "initQQShareSDK appId：" + appId);
        // Uses the application context, so the Tencent instance does not hold the activity passed
        // in.
        mTencent = Tencent.createInstance(appId, mContext.getApplicationContext());
    }

    @Override
    public void share(Activity mContext, WFShareParams params, WFShare.ShareCallback shareCallback) {
        this.params = params;
        WFLogUtil.iT(TAG, "share");
        shareByParams(params);
    }

    private void shareByParams(WFShareParams params) {
        String shareType = params.getShareType();
        WFLogUtil.iT(TAG, "shareType-->" + shareType + "; contentType" + params.getContentType());
        shareByParam(params);
    }

    private void shareByParam(WFShareParams params) {
        // A null path means the image could not be copied, and the share fails before QQ is
        // called.
        String path = saveToExternalCacheDirPath(params);
        if (path != null) {
            // The params object now points at the cache copy, and the share requests below read
            // that path.
            params.setImgLocalFullPath(path);

            // A friend share with a content type other than 1 sends no request and reports no
            // result.
            if ("TYPE_QQ_ONE_FRIEND".equals(params.getShareType())) {
                if (params.getContentType() == 1) {
                    // shareQQFriendOnlyImg only supports a local image path
                    this.shareQQFriendOnlyImg(params);
                }
            } else {
                // Every type other than TYPE_QQ_ONE_FRIEND, including TYPE_QQ_ZONE, is published
                // to Qzone with the local image.
                this.publishToQzone(params);
            }
        } else {
            Log.i("test", "QQSDKShare 图片转存失败");
            WFShare.getInstance().onShareFail();
        }
    }

    /**
     * 分享图文到QQ好友
     *
     * @param params 分享内容，图片支持网络图片链接
     */
    private void shareoneFriendImg(WFShareParams params) {
        // Builds a friend share with title, summary, target link and a network image URL, all
        // taken from the params.
        final Bundle mParams = new Bundle();
        mParams.putInt("req_type", 1);
        mParams.putString("title",
                params.getTitle());// 标题
        mParams.putString("summary",
                params.getContent());// 摘要
        mParams.putString("targetUrl",
                params.getTargetUrl());// 内容地址
        mParams.putString("imageUrl",
                params.getImgUrl());// 网络图片地址
        mTencent.shareToQQ(mContext, mParams, qqShareListener);
    }

    /**
     * 纯图片分享到QQ好友
     *
     * @param params 本地全路径图片
     */
    private void shareQQFriendOnlyImg(WFShareParams params) {
        // imageLocalUrl holds the cache-file path set in shareByParam.
        final Bundle mParams = new Bundle();
        mParams.putString("imageLocalUrl",
                params.getImgLocalFullPath());
        mParams.putInt("req_type", 5);
        WFLogUtil.iT(TAG, "mTencent-->" + mTencent + "; mContext" + mContext + " ; qqShareListener:" + qqShareListener);
        mTencent.shareToQQ(mContext, mParams, qqShareListener);
    }

    /**
     * 分享文字，图片到QQ空间
     *
     * @param params 分享内容，标题，地址，图片文字
     */
    private void shareToQzone(WFShareParams params) {
        WFLogUtil.iT(TAG, "shareToQzone");
        final Bundle mParams = new Bundle();
        mParams.putInt("req_type", 1);
        mParams.putString("title",
                params.getTitle());
        // 标题
        mParams.putString("summary",
                params.getContent());
        // 摘要
        mParams.putString("targetUrl",
                params.getTargetUrl());
        // 内容地址
        ArrayList<String> mImgArray = new ArrayList<String>();
        // The Qzone image list here holds a single network URL.
        mImgArray.add(params.getImgUrl());
        // 图片地址
        mParams.putStringArrayList("imageUrl",
                mImgArray);
        mTencent.shareToQzone(mContext, mParams, qqShareListener);
    }

    /**
     * 以图片方式发表到QQ空间说说
     *
     * @param params 本地全路径图片
     */
    private void publishToQzone(WFShareParams params) {
        final Bundle mParams = new Bundle();
        mParams.putInt("req_type", 3);
        mParams.putString("summary",
                params.getContent());
        // 摘要
        ArrayList<String> mImgArray = new ArrayList<String>();
        // The single list entry is the cache copy written by saveToExternalCacheDirPath.
        mImgArray.add(params.getImgLocalFullPath());
        // 本地的图片地址
        mParams.putStringArrayList("imageUrl",
                mImgArray);
        this.mTencent.publishToQzone(mContext, mParams, qqShareListener);
    }

    private void shareWeb(WFShareParams params) {
    }

    private void shareMusic(WFShareParams params) {
    }

    private void shareVideo(WFShareParams params) {
    }

    // QQ的相关 START

    WFActivityCallbackAdapter activityCallback = new WFActivityCallbackAdapter() {
        @Override
        public void onActivityResult(int requestCode, int resultCode,
                                     Intent data) {
            WFLogUtil.iT(TAG, "requestCode ==" + requestCode + "; resultCode=" + resultCode);
            // Only request codes 10103 and 10104 are forwarded to the Tencent SDK, which then
            // calls qqShareListener; other results are ignored.
            if (requestCode == 10103) {
                sucType = WFEventTool.EventType.TYPE_SHARE_QQ_SUCCESS;
                Tencent.onActivityResultData(requestCode, resultCode,
                        data, qqShareListener);
            } else if (requestCode == 10104) {
                sucType = WFEventTool.EventType.TYPE_SHARE_QQ_ZONE_SUCCESS;
                Tencent.onActivityResultData(requestCode, resultCode,
                        data, qqShareListener);
            }
        }
    };
    /**
     * Passes the outcome of a QQ share to the caller; an error or a cancel is a failure.
     */
    IUiListener qqShareListener = new IUiListener() {

        // Errors and cancels both call onShareFail, so the caller cannot tell them apart.
        @Override
        public void onError(UiError error) {
            WFShare.getInstance().onShareFail();
        }

        @Override
        public void onComplete(Object response) {
            WFShare.getInstance().onShareSuccess();
        }

        @Override
        public void onCancel() {
            WFShare.getInstance().onShareFail();
        }
    };

    // QQ的相关 END
    public String getAppId() {
        return appId;
    }

    /**
     * Appends the current millisecond time to the type, e.g. "img" at 1000 gives "img1000"; a null
     * type gives just "1000".
     */
    private String buildTransaction(final String type) {
        return type == null ? String.valueOf(System.currentTimeMillis())
                : new StringBuilder(String.valueOf(type)).append(
                System.currentTimeMillis()).toString();
    }

    /**
     * 作用:将分享的图片保存到手机外部缓存空间，供QQ调用；
     *
     * @param mWFShareParams
     * @return 文件地址
     */
    @SuppressLint("NewApi")
    private String saveToExternalCacheDirPath(WFShareParams mWFShareParams) {
        // A fixed file name means each share overwrites the previous copy.
        String fileName = "c_qq_share.png";
        String fileCachFullPath = null;//返回的路径
        // 判断是否安装扩展的SD卡
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File f = null;
            FileOutputStream fileout = null;
            try {
                //取出数据
                byte[] imgByteData = mWFShareParams.getImageByte();
                // Bytes already in the params are used first; only without them is the local path
                // read.
                if (imgByteData == null) {
                    imgByteData = WFFileUtils.toByteArrayFromFilePath(mWFShareParams.getImgLocalFullPath());
                }
                if (imgByteData == null) {
                    WFLogUtil.iT("分享的图片字节或路径异常，请检查img filePath=", mWFShareParams.getImgLocalFullPath());
                    return null;
                }
                String Dir = mContext.getExternalCacheDir()
                        .getAbsolutePath();
                fileCachFullPath = Dir + File.separator + fileName;
                f = new File(fileCachFullPath);
                if (!f.exists()) {
                    f.createNewFile();
                }
                WFLogUtil.iT(TAG, "SDPath = " + mWFShareParams.getImgLocalFullPath());
                WFLogUtil.iT(TAG, "fileCachFullPath = " + fileCachFullPath);
                // false opens the file for overwrite, so leftover bytes from an earlier, larger
                // image are cut off.
                fileout = new FileOutputStream(f, false);
                fileout.write(imgByteData);
                fileout.flush();
                fileout.close();
                WFLogUtil.iT("创建结果 = ", f.exists());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // Any write error yields null, which shareByParam turns into a share failure.
                fileCachFullPath = null;
            } catch (IOException e) {
                e.printStackTrace();
                fileCachFullPath = null;
            } finally {
                // Closes the stream when write or flush throws before the close in the try block.
                WFCloseUtils.close(fileout);
            }
        }
        return fileCachFullPath;
    }


}
