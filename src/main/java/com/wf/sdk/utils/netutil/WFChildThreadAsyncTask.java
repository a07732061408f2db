package com.wf.sdk.utils.netutil;

import android.content.Context;
import android.os.AsyncTask;

/**
 * An AsyncTask that keeps the context it was created with; the work runs in doInBackground on a
 * background thread, the result comes back on the main thread.
 */
public abstract class WFChildThreadAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    /**
     * Held for the task's lifetime, so an Activity passed here stays referenced until the task
     * finishes.
     */
    protected Context mContext;

    public WFChildThreadAsyncTask(Context context) {
        this.mContext = context;
    }
}
