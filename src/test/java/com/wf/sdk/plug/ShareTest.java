/*
 * Exercises WFShare under Robolectric, with WeChat and QQ made to look installed through the
 * shadow package manager and a PNG built in setup as the shared image. A callback records
 * "success" or "fail" in order. Tests call share() and idle(), then press views in the latest
 * popup by resource id and read the next started activity to see what was sent. For WeChat that is
 * the OpenSDK extras; for QQ it is an intent whose image was written to the external cache dir.
 * Replies from QQ are fed back with receiveResult, and that is where QQ's success or failure is
 * reported.
 */
package com.wf.sdk.plug;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.wf.sdk.SdkTestBase;
import com.wf.sdk.ShareWFAllSDK;
import com.wf.sdk.obj.WFShareParams;
import com.wf.sdk.utils.WFUniR;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShareTest extends SdkTestBase {
    private static final String WX_ENTRY = "com.tencent.mm.plugin.base.stub.WXEntryActivity";
    private final List<String> results = new ArrayList<String>();
    private final WFShare.ShareCallback callback = new WFShare.ShareCallback() {
        public void onShareSuccess() {
            results.add("success");
        }

        public void onShareFail() {
            results.add("fail");
        }
    };
    private byte[] png;

    @Before
    public void installWeChatAndQq() throws Exception {
        // The plugin cache is static and outlives the game of an earlier test.
        Field cache = ShareWFAllSDK.class.getDeclaredField("shareMap");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        install("com.tencent.mm");
        pm.addActivityIfNotPresent(new ComponentName("com.tencent.mm", WX_ENTRY));
        install("com.tencent.mobileqq");
        ComponentName qqShare = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.ShareActivity");
        pm.addActivityIfNotPresent(qqShare);
        // An ACTION_SEND filter with the default category lets the share intent sent to QQ resolve
        // to this activity.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(qqShare, filter);
        // The QQ path writes c_qq_share.png into the external cache dir, which the tests read
        // back.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A lossless 300x200 single-colour PNG; its bytes are compared exactly with what WeChat
        // receives and with what is saved for QQ.
        Bitmap bmp = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xFF3366CC);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        png = out.toByteArray();
    }

    private WFShareParams image(String shareType) {
        WFShareParams p = new WFShareParams();
        p.setContentType(1);
        p.setImageByte(png);
        // A null share type opens the chooser popup; a named one shares straight away.
        p.setShareType(shareType);
        return p;
    }

    private static PopupWindow popup() {
        // Null when no popup has been shown, which the direct-share test asserts.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private void pick(String idName) {
        PopupWindow popup = popup();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(WFUniR.getViewID(activity, idName)).performClick();
        idle();
        // Every choice in the popup closes it, cancel and the blank area included.
        assertFalse(popup.isShowing());
    }

    private static Intent started() {
        // Each call takes the next queued intent, so assertNull(started()) proves nothing more was
        // launched.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Asserts the next started activity is the OpenSDK's request to WeChat with the image, a thumbnail and the scene. */
    private void assertWeChatGot(byte[] image, int scene) {
        Intent req = started();
        assertNotNull("no request sent to WeChat", req);
        assertEquals(new ComponentName("com.tencent.mm", WX_ENTRY), req.getComponent());
        assertArrayEquals(image, req.getByteArrayExtra("_wximageobject_imageData"));
        // The thumbnail is only checked to be non-empty, not compared.
        assertTrue(req.getByteArrayExtra("_wxobject_thumbdata").length > 0);
        // Scene is 0 for iv_share_wx_one_friend and 1 for both iv_share_wx_friends and
        // TYPE_WX_Timeline, as the tests below expect.
        assertEquals(scene, req.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
    }

    private int registerBroadcasts() {
        int n = 0;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // Counts the register broadcasts the routing test uses to tell how often the app was
            // registered with WeChat.
            if ("com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER".equals(i.getAction())) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void popupSharesToWeChatThroughTheOpenSdkAndToQqThroughItsSdk() throws Exception {
        WFShare.getInstance().share(image(null), callback);
        idle();
        PopupWindow popup = popup();
        assertTrue(popup.isShowing());
        assertEquals(WFUniR.getStyleId(activity, "wf_share_popwindow_anim_style"), popup.getAnimationStyle());
        for (String id : new String[]{"iv_share_wx_one_friend", "iv_share_wx_friends", "iv_share_qq_friend", "iv_share_qq_zone"}) {
            ImageView icon = popup.getContentView().findViewById(WFUniR.getViewID(activity, id));
            assertNotNull(id, icon.getDrawable());
        }
        pick("iv_share_wx_one_friend");
        // WeChat's success is reported as soon as the request is sent, with no reply from WeChat.
        assertEquals("[success]", results.toString());
        assertWeChatGot(png, 0);

        WFShare.getInstance().share(image(null), callback);
        idle();
        pick("iv_share_qq_friend");
        Intent qq = started();
        assertEquals("com.tencent.mobileqq", qq.getPackage());
        // req_type is 5 for a QQ friend share and 3 for QZone.
        assertEquals(5, qq.getIntExtra("req_type", -1));
        File saved = new File(activity.getExternalCacheDir(), "c_qq_share.png");
        assertEquals(saved.getAbsolutePath(), qq.getStringExtra("imageLocalUrl"));
        assertArrayEquals(png, Files.readAllBytes(saved.toPath()));
        // Still one entry: QQ's success waits for the activity result delivered on the next line.
        assertEquals("[success]", results.toString());
        shadowOf(activity).receiveResult(qq, Activity.RESULT_OK, null);
        assertEquals("[success, success]", results.toString());
    }

    @Test
    public void aSetShareTypeSharesDirectlyAndAnUnknownOneToastsAndFails() {
        WFShare.getInstance().share(image("TYPE_WX_Timeline"), callback);
        idle();
        assertNull(popup());
        assertWeChatGot(png, 1);

        WFShare.getInstance().share(image("TYPE_WEIBO"), callback);
        idle();
        // An unknown share type shows the wfsdk_share_type_err toast, launches nothing and reports
        // fail.
        assertEquals(text("wfsdk_share_type_err"), ShadowToast.getTextOfLatestToast());
        assertNull(started());
        assertEquals("[success, fail]", results.toString());
    }

    @Test
    public void aDataUriImageIsDecodedAndDismissingWithoutAPickFails() {
        WFShareParams p = new WFShareParams();
        p.setContentType(1);
        // The base64 data URI must decode back to exactly png, as the WeChat check below confirms.
        p.setImgUrl("data:image/png;base64," + Base64.encodeToString(png, Base64.NO_WRAP));
        WFShare.getInstance().share(p, callback);
        idle();
        // Cancel reports fail and launches nothing.
        pick("tv_share_cancel");
        assertEquals("[fail]", results.toString());
        assertNull(started());
        WFShare.getInstance().share(p, callback);
        idle();
        pick("iv_share_wx_friends");
        assertEquals("[fail, success]", results.toString());
        assertWeChatGot(png, 1);
    }

    // Routing and caching, the popup's cancel rule
    @Test
    public void routingCachesOnePluginPerPlatformAndEveryDismissWithoutAPickFails() {
        // Friend and Moments share one WeChat plugin, so the OpenSDK registers the app once.
        for (String wx : new String[]{"iv_share_wx_one_friend", "iv_share_wx_friends"}) {
            WFShare.getInstance().share(image(null), callback);
            idle();
            pick(wx);
            assertNotNull(started());
        }
        // Two WeChat shares give only one register broadcast, so both choices reuse one cached
        // plugin.
        assertEquals(1, registerBroadcasts());

        WFShare.getInstance().share(image(null), callback);
        idle();
        pick("iv_share_qq_zone");
        Intent qzone = started();
        assertEquals(3, qzone.getIntExtra("req_type", -1));
        // QZone gets the saved path as the first item of an imageUrl list, unlike a QQ friend
        // share's single imageLocalUrl string.
        assertEquals(new File(activity.getExternalCacheDir(), "c_qq_share.png").getAbsolutePath(),
                qzone.getStringArrayListExtra("imageUrl").get(0));
        // Cleared because the two WeChat shares above already added successes.
        results.clear();
        // A cancelled result from QQ reports fail.
        shadowOf(activity).receiveResult(qzone, Activity.RESULT_CANCELED, null);
        assertEquals("[fail]", results.toString());

        // The blank area cancels; back (a plain dismiss) with no callback cancels to the game.
        results.clear();
        WFShare.getInstance().share(image(null), callback);
        idle();
        pick("share_view_blank_content");
        // With no callback, the failure goes to the game instead, seen below as the received
        // onResult 21 message.
        WFShare.getInstance().share(image(null), null);
        idle();
        popup().dismiss();
        idle();
        // Only the blank-area pick reached the callback; the dismiss with no callback added
        // nothing here.
        assertEquals("[fail]", results.toString());
        assertTrue(received("onResult 21"));
        assertNull(started());
    }
}
