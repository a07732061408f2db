package com.wf.sdk.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.wf.sdk.utils.WFCommonUtil;
import com.wf.sdk.utils.WFDeviceUtil;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFUniR;

/**
 * Base of the SDK's dialogs. The context is kept in the constructor, so subclass field initialisers
 * can use it; the layout is inflated into rootView and initView runs on the first show.
 */
public abstract class SdkBaseDialog extends Dialog {

    private static final String TAG = SdkBaseDialog.class.getSimpleName();
    protected Context mContext;
    protected View rootView;
    protected ProgressDialog progressDialog;

    public SdkBaseDialog(Context context) {
        super(context);
        this.mContext = context;
        // Created with the dialog so subclasses can show it from initView or click handlers; this
        // class never shows it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(WFCommonUtil.getString(context, "wfsdk_loading", "Loading..."));
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView below; requesting a window feature after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            // Transparent window background, so only the layout's own background shows.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Inflated against a parent so the layout's own size is kept in the window.
        rootView = LayoutInflater.from(mContext).inflate(getLayoutId(), new FrameLayout(mContext), false);
        // Passing the inflated layout params keeps the layout's own width and height instead of
        // the window default.
        setContentView(rootView, rootView.getLayoutParams());
        // Runs once per dialog instance, after setContentView, so views can be looked up from
        // rootView.
        initView();
    }

    /**
     * True when there is no network; the network-error toast is shown then.
     */
    protected boolean netWrokErrToast() {
        if (!WFDeviceUtil.isNetWorkAvailable(mContext)) {
            showNetWrokErrToast();
            return true;
        }
        return false;
    }

    protected void showNetWrokErrToast() {
        Toast.makeText(mContext, mContext.getString(WFUniR.getStringId(mContext, "wfsdk_network_err")),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Saves a picture of the dialog's window to the gallery (MediaStore).
     */
    protected void saveCurrentImage() {
        if (getWindow() == null) {
            return;
        }
        View view = getWindow().getDecorView();
        // Before layout the size is 0, and createBitmap throws on a zero width or height.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            WFLogUtil.iT(TAG, "saveCurrentImage: view not laid out");
            return;
        }
        // ARGB_8888 takes 4 bytes per pixel, e.g. 1080 x 1920 needs about 8.3 MB.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try {
            // insertImage returns null when the image could not be stored; the log then shows
            // null.
            String uri = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bitmap,
                    "account_" + System.currentTimeMillis(), null);
            WFLogUtil.iT(TAG, "saveCurrentImage: " + uri);
        } catch (Exception e) {
            WFLogUtil.iT(TAG, "saveCurrentImage failed: " + e);
        }
    }
}
