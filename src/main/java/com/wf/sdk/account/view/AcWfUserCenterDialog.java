/*
 * Shows an account-center web page in a full-height side dialog and bridges it to the host game's
 * Activity. initView sizes the window, builds the page address from SDK settings, loads it through
 * loadAccountCenterWV, and registers activityCallbackAdapter with WFSDK; dismiss unregisters that
 * adapter. When the page asks for a file, the WebChromeClient stores the WebView's callback in
 * uploadMessage or uploadMessageAboveL and starts an image picker on the Activity. The picked
 * result comes back through the adapter's onActivityResult, which hands it to the stored callback
 * and clears it. The page calls back into Java through the accountCenter JavaScript object to
 * close the dialog or switch to phone binding.
 */
package com.wf.sdk.account.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.wf.sdk.WFApplication;
import com.wf.sdk.WFSDK;
import com.wf.sdk.account.act.WebActivity;
import com.wf.sdk.adaimpl.WFActivityCallbackAdapter;
import com.wf.sdk.obj.WFUserRoleInfo;
import com.wf.sdk.plug.WFUser;
import com.wf.sdk.utils.WFCameraImageUtil;
import com.wf.sdk.utils.WFCommonUtil;
import com.wf.sdk.utils.WFDeviceUtil;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFUniR;
import com.wf.sdk.utils.fileutil.WFASPUtil;
import com.wf.sdk.utils.netutil.WFURLCoderUtils;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InlinedApi")
@TargetApi(14)
public class AcWfUserCenterDialog extends AcWfBaseDialog {

    /**
     * Request code shared by both image-picker launchers and checked in onActivityResult, so that
     * results of other requests are ignored.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 10000;
    private final String TAG = AcWfUserCenterDialog.class.getSimpleName();
    WebView wv;
    /**
     * Event name passed as the first argument of android_call_js when the host Activity resumes.
     */
    String onResume = "onResume";
    private ProgressBar pbLoading;
    private String phone;
    private String route;
    /**
     * Pending callback from the pre-Lollipop openFileChooser path; it is set when a picker opens
     * and nulled once a result is delivered.
     */
    private ValueCallback<Uri> uploadMessage; // 5.0以下
    /**
     * Pending callback from onShowFileChooser; onActivityResult prefers it over uploadMessage when
     * both are set.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;// 5.0以上

    /**
     * Field initializers run after super(context) returns but before the constructor body, so this
     * cast uses the mContext left by the base constructor.
     */
    Activity activity = (Activity) mContext;
    public AcWfUserCenterDialog(Context context, String phone, String route) {
        super(context);
        this.route = route;
        this.phone = phone;
    }

    @Override
    protected int getLayoutId() {
        return WFUniR.getLayoutId(mContext, "user_center_pop_window");
    }

    @SuppressLint("InlinedApi")
    @TargetApi(11)
    @Override
    protected void initView() {

        // Hardware acceleration is requested for the window that hosts the WebView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        getWindow().setWindowAnimations(WFUniR.getStyleId(mContext, "usercenter_popwindow_anim_style"));
        rootView = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
//适配21
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // Consuming the system window insets keeps the decor view from padding the content for
            // the status or navigation bar, so the page fills the full-screen window.
            ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                    return insets.consumeSystemWindowInsets();
                }
            });

        }

        this.setCancelable(false);
        this.setCanceledOnTouchOutside(true);
        setContentView(rootView);

        WindowManager windowManager = getWindow().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Width is half the display in landscape and 90 percent in portrait, e.g. 1920 px wide
        // gives 960 and 1080 px gives 972; height always fills the screen.
        if (WFCommonUtil.isLandscape(activity)) {// 横屏
            lp.width = display.getWidth() / 2; // 设置宽度
        }else {// 竖屏
            lp.width = (int) (display.getWidth() * 0.9); // 设置宽度
        }
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        WFLogUtil.iT(TAG,"width:" + lp.width);
        WFLogUtil.iT(TAG,"height:" + lp.height);
        // START gravity pins the panel to the leading edge of the screen.
        lp.gravity = Gravity.START;
        getWindow().setAttributes(lp);
        // 设置WEB样式
        wv = (WebView) rootView.findViewById(WFUniR.getViewID(mContext, "wb_account_center_main"));
        pbLoading = (ProgressBar) rootView.findViewById(WFUniR.getViewID(mContext, "pb_loading"));

        String suffixUrl = "/h5/index.html#/";
        String url;
        // Without a configured UserCenterUrl, the address is derived from the online API host.
        if (WFSDK.getInstance().getSDKParams() == null
                || WFSDK.getInstance().getSDKParams().getString("UserCenterUrl") == null) {
            String apiUrl = WFSDK.getInstance().getOLHost();
            String scheme = apiUrl.regionMatches(true, 0, "http://", 0, 7) ? "http://" : "https://";
            // The label before the first dot is replaced with userx and the suffix is appended, so
            // an api host becomes the matching userx host with /h5/index.html#/. The host must
            // contain a dot, since indexOf returning -1 makes substring throw.
            url = scheme + "userx" + apiUrl.substring(apiUrl.indexOf(".")) + suffixUrl;
        } else {
            url = WFSDK.getInstance().getSDKParams().getString("UserCenterUrl") + suffixUrl;
        }

        // The query parameters are appended after "#/", so they sit inside the fragment and reach
        // the page's script rather than the server.
        String enCodeUrl = getAccoutnCenterUrl(mContext, url, route);

        loadAccountCenterWV(activity, wv, enCodeUrl);

        // Registration lets the SDK forward the host Activity's results and resumes here; dismiss
        // removes it again.
        WFSDK.getInstance().setActivityCallback(activityCallbackAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 高版本手机状态栏和虚拟按键布局处理
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION //无导航栏
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE //全屏内容不会改变高度，始终显示状态栏的高度
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE;//EMERSIVE选项 (允许继续操作（和导航栏点亮再灭的效果相同，来恢复系统UI），临时会出现状态栏。当切换回来的时候，这个选项的标志位会自动的被清除).
        // These flags are set on every start so the bars stay hidden each time the dialog is shown
        // again.
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Removal follows super.dismiss so that no later activity results or resume events reach a
        // dialog that is gone.
        WFSDK.getInstance().removeActivityCallback(activityCallbackAdapter);
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onBackPressed() {
        // Back first walks the WebView's history and only closes the dialog when there is no
        // earlier page.
        if (wv != null && wv.canGoBack()) {
            wv.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @SuppressLint("NewApi")
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        WFLogUtil.iT(TAG,"onActivityResultAboveL requestCode:" + requestCode + ",resultCode:" + resultCode + ",intent:" + intent);
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {

                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();

                // A multi-select result fills one slot per clip item, e.g. three picked images
                // give an array of length three.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    WFLogUtil.iT(TAG,"results:" + results + ",ItemCount:" + clipData.getItemCount());
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                // When the intent also carries a data string, that single URI replaces any array
                // built from the clip data.
                if (dataString != null) {
                    WFLogUtil.iT(TAG,"dataString=" + dataString);
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }
         uploadMessageAboveL.onReceiveValue(results);
         uploadMessageAboveL = null;
    }

    @SuppressLint("NewApi")
    private synchronized Uri getZoomUriFromUri(Uri uri) {

        Uri imageUri;
        // Uri转为图片处理
        String path = WFCameraImageUtil.getPath(mContext, uri);
        WFLogUtil.iT(TAG,"path:" + path);
        if (!TextUtils.isEmpty(path) && !"null".equals(path)) {
            Bitmap bmp = BitmapFactory.decodeFile(path);
            WFLogUtil.iT(TAG,"bmp:" + bmp);
            if (bmp != null) {
                int bimapSize = getBitmapSize(bmp);
                bmp = WFCameraImageUtil.zoomBitmap(bmp, 80.0);
                int newBimapSize = getBitmapSize(bmp);

                // An equal byte count is taken to mean zoomBitmap did not scale, so no new image
                // is written.
                if (newBimapSize == bimapSize) {
                    imageUri = uri;
                } else {

                    // The scaled bitmap is saved as a new gallery entry, using the source path as
                    // its title.
                    String pathString = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bmp, path,
                            null);
                    imageUri = pathString == null ? uri : Uri.parse(pathString);
                }
            } else {
                imageUri = uri;
            }
        } else {
            imageUri = uri;
        }
        return imageUri;
    }

    //得到图片大小
    public int getBitmapSize(Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { //API 19
            return bitmap.getAllocationByteCount();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {//API 12
            return bitmap.getByteCount();
        }
        return bitmap.getRowBytes() * bitmap.getHeight();                //earlier version
    }

    @SuppressLint("NewApi")
    private WFActivityCallbackAdapter activityCallbackAdapter = new WFActivityCallbackAdapter() {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            WFLogUtil.iT(TAG,"onActivityResult requestCode:" + requestCode + ",resultCode:" + resultCode + ",data:" + data);
            if (requestCode != FILE_CHOOSER_RESULT_CODE
                    || (uploadMessage == null && uploadMessageAboveL == null)) {
                return;
            }
            Uri result = null;
            // A result is only taken from a successful pick; a cancel leaves it null, which still
            // completes the legacy callback.
            if (data != null && resultCode == Activity.RESULT_OK) {
                result = data.getData();
            }
            // The Lollipop path rebuilds its own result from the raw intent, including multiple
            // selections, so the single URI computed above is used only for the legacy callback.
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }

        @Override
        public void onResume() {
            if (wv != null) {
                // Posting runs the script on the WebView's thread after the current frame,
                // whatever thread delivered the resume.
                wv.post(new Runnable() {
                    @Override
                    public void run() {

                        JSONObject json = new JSONObject();
                        try {
                            json.put("ret", 0);
                            json.put("msg", "onResume success");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        WFLogUtil.iT(TAG,"Android调用了JS,android_call_js");
                        // Produces a call such as
                        // android_call_js('onResume','{"ret":0,"msg":"onResume success"}'); the
                        // page must define android_call_js globally or the call fails in the page.
                        wv.loadUrl("javascript:android_call_js('" + onResume + "'" + "," + "'" + json.toString() + "'" + ")");
                    }
                });
            }
        }
    };

    /**
     * 加载AccountCenter
     *
     * @param activity 发起选图的Activity
     * @param wv       WebView
     * @param centerUrl 链接
     */

    @SuppressLint("NewApi")
    private void loadAccountCenterWV(final Activity activity, WebView wv, String centerUrl) {
        assert wv != null;
        WebSettings webSettings = wv.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        // Fixed text zoom keeps the page layout independent of the system font-size setting.
        webSettings.setTextZoom(100);
        wv.setWebChromeClient(new WebChromeClient() {

            // These three openFileChooser overloads are not overrides; older WebView versions find
            // them by signature, so their parameter lists must stay as they are.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                uploadMessage = valueCallback;
                openImageChooserActivity(activity);
            }

            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                uploadMessage = valueCallback;
                openImageChooserActivity(activity);
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                uploadMessage = valueCallback;
                openImageChooserActivity(activity);
            }

            // Returning true tells the WebView this client will answer filePathCallback, which
            // happens later in onActivityResultAboveL.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                uploadMessageAboveL = filePathCallback;
                openFileChooseProcess5(activity, filePathCallback, fileChooserParams);
                return true;
            }

        });
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                WFLogUtil.iT(TAG,"shouldOverrideUrlLoading view:" + view + ",url:" + url);
                // Any link whose URL contains act=1 opens in a separate WebActivity, with the full
                // URL passed as the url extra, instead of navigating inside the dialog.
                if (url.contains("act=1")) {
                    Intent intent = new Intent(mContext, WebActivity.class);
                    intent.putExtra("url", url);
                    mContext.startActivity(intent);
                    return true;
                }
                // Other URLs fall through to the default, which lets this WebView load them
                // itself.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {// 页面开始加载
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {// 页面加载完成
                super.onPageFinished(view, url);
                // The spinner is hidden after the first finished page and is never shown again by
                // this class.
                pbLoading.setVisibility(View.GONE);
            }

        });
        // 查询参数含token等信息，不写入日志
        int queryStart = centerUrl.indexOf('?');
        WFLogUtil.iT(TAG,"kefuUrl：" + (queryStart >= 0 ? centerUrl.substring(0, queryStart) : centerUrl));
        // Clearing the cache, including disk files, makes every opening fetch the page fresh.
        wv.clearCache(true);  // 清除缓存
        wv.loadUrl(centerUrl);
        // JavaScript on the page reaches AndroidToJs through the global name accountCenter.
        wv.addJavascriptInterface(new AndroidToJs(), "accountCenter");
    }

    /**
     * Dismisses on the UI thread because it is called from the JavaScript bridge thread; it does
     * nothing if the dialog is already hidden.
     */
    private void closePopupWindow() {
        if (mContext == null || !isShowing()) {
            return;
        }
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });

    }

    @SuppressLint("NewApi")
    private void openFileChooseProcess5(final Activity activity, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {

        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, FILE_CHOOSER_RESULT_CODE);

    }

    private void openImageChooserActivity(Activity activity) {
        // Legacy chooser: any openable content of image type, shown through a system chooser
        // titled Image Chooser.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(intent, "Image Chooser"),
                FILE_CHOOSER_RESULT_CODE);

    }

    /**
     * Methods marked with JavascriptInterface run on a WebView background thread, not the UI
     * thread, so any UI work is posted to the Activity.
     */
    class AndroidToJs {// 也就是JS与Java交互的接口

        @JavascriptInterface
        public void openCenter(String bindtype) {

            // Only the binding type phone does anything; other values are ignored.
            if ("phone".equals(bindtype)){
                WFLogUtil.iT(TAG,"JS调用了Android的openCenter方法");
                if (mContext != null) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The listener is set before dismiss so the bind-phone dialog opens
                            // only after this dialog has left the screen; from then on every later
                            // dismissal of this instance would also open it.
                            setOnDismissListener(new OnDismissListener() {

                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    AcWfBindPhoneDialog bindPhoneDialog = new AcWfBindPhoneDialog(mContext);
                                    bindPhoneDialog.show();
                                }
                            });
                            dismiss();
                        }
                    });
                }
            }

        }

        @JavascriptInterface
        public void closeCenter() {
            WFLogUtil.iT(TAG,"JS调用了Android的closeCenter方法");
            closePopupWindow();
        }

    }

    /**
     * 获取用户中心URL
     *
     * @param context 上下文
     * @param baseUrl 基础链接
     * @param route   路由
     * @return 拼接参数后的链接
     */
    public String getAccoutnCenterUrl(Context context,String baseUrl,String route) {
        String appId = String.valueOf(WFSDK.getInstance().getSDKAppID());
        String subAppId = String.valueOf(WFSDK.getInstance().getSubSDKAppId());
        String channelId = String.valueOf(WFSDK.getInstance().getCurrChannel());
        String userId = WFUser.getUserId();
        String token = WFASPUtil.getToken(context);

        WFUserRoleInfo userRoleInfo = WFUser.getInstance().getExtraData();
        String serverId = "";
        String roleId = "";
        if (userRoleInfo != null) {
            // A server id of 0 becomes an empty string, so no serverId parameter is sent.
            serverId = userRoleInfo.getServerID() == 0 ? "" : String.valueOf(userRoleInfo.getServerID());
            roleId = userRoleInfo.getRoleID();
        }

        String country = WFDeviceUtil.getlanCountry(context);
        WFLogUtil.iT("", "country:" + country);
        // Locale strings use a hyphen in the URL, e.g. zh_CN becomes zh-CN.
        if (country.contains("_")) {
            country = country.replace("_", "-");
        }

        StringBuilder url = new StringBuilder(baseUrl);

        // Each value is URL-encoded separately; keys and separators are literal. platformId is
        // always the constant "2".
        url.append("?").append("appId").append("=").append(WFURLCoderUtils.toURLEncoded(appId))
                .append("&").append("subAppId").append("=").append(WFURLCoderUtils.toURLEncoded(subAppId))
                .append("&").append("channelId").append("=").append(WFURLCoderUtils.toURLEncoded(channelId))
                .append("&").append("userId").append("=").append(WFURLCoderUtils.toURLEncoded(userId))
                .append("&").append("language").append("=").append(WFURLCoderUtils.toURLEncoded(country))
                .append("&").append("platformId").append("=").append(WFURLCoderUtils.toURLEncoded("2"))
                .append("&").append("token").append("=").append(WFURLCoderUtils.toURLEncoded(token));

        String imei = WFDeviceUtil.getIMEI(context);
        // The imei parameter is left out when the device utility reports unknown.
        if (!"unknown".equals(imei)) {
            url.append("&").append("imei").append("=")
                    .append(WFURLCoderUtils.toURLEncoded(imei));
        }

        url.append("&").append("sid").append("=")
                .append(WFURLCoderUtils.toURLEncoded(WFApplication.sessionId));

        if (!TextUtils.isEmpty(serverId)) {
            url.append("&").append("serverId").append("=")
                    .append(WFURLCoderUtils.toURLEncoded(serverId));
        }
        // phone and route come from the constructor and are sent only when non-empty.
        if (!TextUtils.isEmpty(phone)) {
            url.append("&").append("phone").append("=")
                    .append(WFURLCoderUtils.toURLEncoded(phone));
        }
        if (!TextUtils.isEmpty(roleId)) {
            url.append("&").append("roleId").append("=")
                    .append(WFURLCoderUtils.toURLEncoded(roleId));
        }
        if (!TextUtils.isEmpty(route)) {
            url.append("&").append("route").append("=")
                    .append(WFURLCoderUtils.toURLEncoded(route));
        }
        return url.toString();
    }
}
