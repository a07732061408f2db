package com.wf.sdk.utils.netutil;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.wf.sdk.obj.WFRequestBean;
import com.wf.sdk.utils.WFCommonUtil;

/**
 * Posts the first WFRequestBean through WFHttpPostUtil in the background and hands the JSON reply
 * (null on failure) to onPostExecute. Used with T = JSONObject.
 */
public class WFHttpAsyncTask<T> extends AsyncTask<WFRequestBean, Void, T> {

    protected Context mContext;
    /** Show a loading dialog while the request runs. */
    private final boolean showLoading;
    /** Whether the user may cancel (close) the loading dialog. */
    private final boolean cancelable;
    private ProgressDialog loadingDialog;

    public WFHttpAsyncTask(Context context) {
        this(context, false, false);
    }

    public WFHttpAsyncTask(Context context, boolean showLoading, boolean cancelable) {
        this.mContext = context;
        this.showLoading = showLoading;
        this.cancelable = cancelable;
    }

    @Override
    protected void onPreExecute() {
        // Only an Activity that is not finishing can host the dialog; otherwise the request runs
        // with no dialog.
        if (showLoading && mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            loadingDialog = new ProgressDialog(mContext);
            loadingDialog.setMessage(WFCommonUtil.getString(mContext, "wfsdk_loading", "Loading..."));
            loadingDialog.setCancelable(cancelable);
            // A touch outside never closes the dialog; with cancelable true only the back key
            // does.
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected T doInBackground(WFRequestBean... params) {
        // Only the first bean is sent; executing with no bean throws
        // ArrayIndexOutOfBoundsException. The unchecked cast holds only for T = JSONObject.
        return (T) WFHttpPostUtil.doHttpPostReturnJsonObject(mContext, params[0]);
    }

    @Override
    protected void onPostExecute(T result) {
        // A subclass overriding onPostExecute must call super, or the loading dialog stays up.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }
}
