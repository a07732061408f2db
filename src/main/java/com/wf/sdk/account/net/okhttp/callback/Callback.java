package com.wf.sdk.account.net.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Result of one request. parseNetworkResponse runs on the OkHttp worker thread; onBefore,
 * onResponse, onError and onAfter run on the main thread, and onAfter always runs last.
 */
public abstract class Callback<T> {

    /**
     * Called on the main thread before the request goes out. The default does nothing.
     */
    public void onBefore(Request request, int id) {
    }

    public void onAfter(int id) {
    }

    /**
     * Throwing here (or returning null) sends the request to onError.
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /**
     * e may come from the network or from an exception thrown in parseNetworkResponse.
     */
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
