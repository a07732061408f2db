/*
 * Shows a full-screen dialog whose WebView loads a customer-service page and lets that page pick
 * images from the device. initView sizes the window to the display, wires the back button,
 * configures and loads the WebView, and registers an activity-result hook on the SDK singleton,
 * which dismiss removes again. When the page asks for a file, the chrome client stores its
 * callback in uploadMessage or uploadMessageAboveL and starts an image chooser with
 * FILE_CHOOSER_RESULT_CODE. The hook then hands the picked URI back to that callback and clears
 * it; on the array path a single picked image is first scaled and re-inserted into the media
 * store.
 */
package com.wf.sdk.account.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.wf.sdk.WFSDK;
import com.wf.sdk.adaimpl.WFActivityCallbackAdapter;
import com.wf.sdk.obj.WFUserRoleInfo;
import com.wf.sdk.plug.WFUser;
import com.wf.sdk.utils.WFCameraImageUtil;
import com.wf.sdk.utils.WFDeviceUtil;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFUniR;
import com.wf.sdk.view.WFBaseWebView;

/**
 * 客服-对话框
 */
public class AcWfCustomerServiceDialog extends AcWfBaseDialog {
  private static final String TAG=AcWfCustomerServiceDialog.class.getSimpleName();

  private ImageView layout_back;
  private WFBaseWebView wv_service;

  /**
   * Shared by openImageChooserActivity and the result hook, so only results from this dialog's
   * chooser are handled.
   */
  private static final int FILE_CHOOSER_RESULT_CODE = 10000;
  /**
   * Set by the older openFileChooser overloads and answered with a single Uri; nulled after use so
   * a later result cannot answer a stale request.
   */
  private ValueCallback<Uri> uploadMessage;
  /**
   * Set by onShowFileChooser and answered with an array in onActivityResultAboveL, which also
   * clears it.
   */
  private ValueCallback<Uri[]> uploadMessageAboveL;
  /**
   * Kept so dismiss can remove exactly the instance that initView registered.
   */
  private WFActivityCallbackAdapter activityCallback;

  public AcWfCustomerServiceDialog(Context context) {
    super(context);
  }

  protected int getLayoutId(){
    // The layout is looked up by name at runtime through WFUniR rather than through a generated R
    // constant.
    return WFUniR.getLayoutId(mContext, "dialog_account_service");
  }

  @Override
  protected void initView() {
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // Consuming the system window insets stops the root view from being padded for the status
      // and navigation bars, so the page can draw edge to edge.
      ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), new OnApplyWindowInsetsListener() {
        @Override
        public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
          return insets.consumeSystemWindowInsets();
        }
      });
    }

    WindowManager windowManager = getWindow().getWindowManager();
    Display display = windowManager.getDefaultDisplay();  //为获取屏幕宽、高
    WindowManager.LayoutParams params = getWindow().getAttributes();  //获取对话框当前的参数值

    // Both sizes are the full display size in pixels, so the dialog covers the whole screen.
    params.width = display.getWidth(); //宽度
    params.height = display.getHeight(); //高度
    WFLogUtil.iT(TAG,"width："+params.width);
    WFLogUtil.iT(TAG,"height："+params.height);
    getWindow().setAttributes(params);     //设置生效
    setCancelable(true);//用户可以点击后退键关闭Dialog
    setCanceledOnTouchOutside(false);//用户不可以点击外部来关闭Dialog

    layout_back = rootView.findViewById(WFUniR.getViewID(mContext, "layout_back"));
    wv_service = rootView.findViewById(WFUniR.getViewID(mContext, "wv_service"));

    layout_back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        WFLogUtil.iT(TAG, "layout_back");
        dismiss();
      }
    });

    // mContext must be an Activity, or this cast throws; the chooser is started from that activity
    // so its result can reach the SDK hook.
    loadAccountCenterWV((Activity)mContext,wv_service);

    // The WebView's file callbacks are answered only from this activity-result hook, which is set
    // on the SDK until the dialog is dismissed; a result with another request code is ignored here.
    WFSDK.getInstance().setActivityCallback(activityCallback = new WFActivityCallbackAdapter() {
      @Override
      public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
          // With neither callback pending, no page request is waiting, so the result is dropped.
          if (null == uploadMessage && null == uploadMessageAboveL) return;
          // Null when the user cancels or no intent comes back; this value is only used on the
          // single-Uri path.
          Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
          // If both callbacks are somehow set, the array-based one is answered first.
          if (uploadMessageAboveL != null) {
            onActivityResultAboveL(requestCode, resultCode, data);
          } else if (uploadMessage != null) {
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
          }
        }
      }
    });
  }

  @Override
  public void dismiss() {
    super.dismiss();
    // Pairs with the registration in initView so the SDK stops calling into this closed dialog.
    WFSDK.getInstance().removeActivityCallback(activityCallback);
  }

  @Override
  @SuppressLint("NewApi")
  protected void onStart() {
    super.onStart();
    // Applied in onStart so the immersive, bar-hiding flags are set again each time the dialog is
    // shown.
    int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
        | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
        | View.SYSTEM_UI_FLAG_IMMERSIVE;

    getWindow().getDecorView().setSystemUiVisibility(uiOptions);
  }

  private String getKefuUrl(){
    String url;
    // Two URL shapes exist; the showAccountCenter flag picks between them.
    if (WFSDK.getInstance().getSDKParams().getInt("showAccountCenter") == 1) {
      WFUserRoleInfo roleInfo = WFUser.getInstance().getExtraData();
      // Empty defaults keep the roleId= and serverId= keys in the query even when no role data
      // exists.
      String serverId = "";
      String roleId = "";
      if (roleInfo != null) {
        serverId = roleInfo.getServerID() + "";
        roleId = roleInfo.getRoleID();
      }

      String language = WFDeviceUtil.getlanCountry(mContext);
      WFLogUtil.iT("","country:"+language);
      // For example "zh_CN" becomes "zh-CN" before it is appended.
      if(language.contains("_")){
        language=language.replace("_","-");
      }
      // Yields host +
      // "/kf/index.html#/?appId=…&appChildId=…&channelId=…&userId=…&roleId=…&serverId=…&language=…",
      // with each value appended as is, without encoding.
      StringBuilder urlStringBuilder = new StringBuilder(WFSDK.getInstance().getOLHost());
      urlStringBuilder.append("/kf/index.html#/?").
          append("appId").append("=").append(WFSDK.getInstance().getSefSDKAppID()).append("&").
          append("appChildId").append("=").append(WFSDK.getInstance().getSubSDKAppId()).append("&").
          append("channelId").append("=").append(WFSDK.getInstance().getCurrChannel()).append("&").
          append("userId").append("=").append(WFUser.getUserId()).append("&").
          append("roleId").append("=").append(roleId).append("&").
          append("serverId").append("=").append(serverId).append("&").
          append("language").append("=").append(language);

      url = urlStringBuilder.toString();
    } else {
      // Joins the two IDs with an underscore, e.g. 12 and 3 give "12_3".
      String appIdChild = WFSDK.getInstance().getSefSDKAppID() + "_" + WFSDK.getInstance().getSubSDKAppId();
      String oLHost = WFSDK.getInstance().getOLHost();
      // Compares the first seven characters without regard to case; any other prefix is treated as
      // https.
      String scheme = oLHost.regionMatches(true, 0, "http://", 0, 7) ? "http" : "https";
      oLHost = oLHost.substring(oLHost.indexOf("."));
      url = String.format("%3$s://dl%1$s/kefu/index_%2$s.html", oLHost, appIdChild, scheme);
    }
    return url;
  }

  @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
  private void loadAccountCenterWV(final Activity activity, WebView webView) {
    assert webView != null;

    WebSettings setting = webView.getSettings();
    setting.setUseWideViewPort(true);
    setting.setLoadWithOverviewMode(true);
    setting.setJavaScriptEnabled(true);

    setting.setTextZoom(100);
    setting.setJavaScriptEnabled(true);
    setting.setJavaScriptCanOpenWindowsAutomatically(true);    //支持通过JS打开新窗口
    // LOAD_NO_CACHE makes every opening fetch the page fresh from the network.
    setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
    setting.setDomStorageEnabled(true);    //启用或禁用DOM缓存
    setting.setDatabaseEnabled(true);       //启用或禁用数据库
    setting.setUseWideViewPort(true);

    webView.clearHistory();
    webView.setWebChromeClient(new WebChromeClient() {
      // These overloads have no @Override; older WebView versions find them by their signatures,
      // and they all store the single-Uri callback.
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

      // Returning true promises WebView that filePathCallback will be invoked later, which
      // onActivityResultAboveL does even when nothing is picked.
      public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        uploadMessageAboveL = filePathCallback;
        openImageChooserActivity(activity);
        return true;
      }
    });
    String url = getKefuUrl();
    WFLogUtil.iT(TAG, "url:" + url);
    wv_service.loadUrl(url);
  }

  private Uri getZoomUriFromUri(Uri inputUri) {
    Uri returnUri=null;
    // A URI that WFCameraImageUtil cannot resolve to a path gives null, and the caller then keeps
    // its other result.
    String path = WFCameraImageUtil.getPath(mContext, inputUri);
    WFLogUtil.iT(TAG,"path="+path);
    if (path != null) {
      double maxSide = 80;
      // The decoded file is scaled with 80 as the maxSide argument before it is stored.
      Bitmap zoomBmp = WFCameraImageUtil.zoomBitmap(BitmapFactory.decodeFile(path), maxSide);
      // The scaled bitmap is written to the shared media store as a new image so the page gets a
      // content URI; insertImage returns null on failure, which leaves the ClipData result.
      String insertedUrl = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), zoomBmp, null, null);
      returnUri = insertedUrl == null ? null : Uri.parse(insertedUrl);
    }
    return returnUri;
  }

  private void openImageChooserActivity(Activity activity) {
    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
    // CATEGORY_OPENABLE limits the chooser to items that can be opened as streams, and the type
    // limits it to images.
    intent.addCategory(Intent.CATEGORY_OPENABLE);
    intent.setType("image/*");
    // Started on the host activity, so the result arrives there and reaches this dialog only
    // through the SDK hook.
    activity.startActivityForResult(Intent.createChooser(intent, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
  }

  @SuppressLint("NewApi")
  private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
    WFLogUtil.iT(TAG, "requestCode:" + requestCode + ",resultCode:" + resultCode + ",intent:" + intent);
    // Repeats the caller's checks so the method does nothing without a matching request and a
    // pending callback.
    if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
      return;
    Uri[] results = null;
    if (resultCode == Activity.RESULT_OK) {
      if (intent != null) {
        String dataString = intent.getDataString();
        ClipData clipData = intent.getClipData();
        if (clipData != null) {
          // Multi-select results come as ClipData; each item's URI is copied in order.
          results = new Uri[clipData.getItemCount()];
          for (int i = 0; i < clipData.getItemCount(); i++) {
            ClipData.Item item = clipData.getItemAt(i);
            results[i] = item.getUri();
          }
        }

        // A single data URI replaces the ClipData array with its scaled copy; if scaling fails,
        // the array (or null) is sent instead.
        if (dataString != null) {
          Uri tmpUri = getZoomUriFromUri(Uri.parse(dataString));
          if (tmpUri != null) {
            results = new Uri[]{tmpUri};
          }
        }
      }
    }
    // Passing null tells WebView the pick was cancelled; clearing the field afterwards lets the
    // page make a new request.
    uploadMessageAboveL.onReceiveValue(results);
    uploadMessageAboveL = null;
  }
}
