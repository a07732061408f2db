/*
 * Runs account requests on one shared OkHttpClient and turns OkHttp's worker-thread results into
 * main-thread Callback calls. execute runs onBefore on the main thread and queues the call. The
 * response is checked and parsed on the worker, and the outcome is posted through the main-looper
 * Handler as onResponse or onError, each followed by onAfter. Calls cancelled through cancelTag
 * end in onError.
 */
package com.wf.sdk.account.net.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.wf.sdk.account.net.okhttp.builder.PostStringBuilder;
import com.wf.sdk.account.net.okhttp.callback.Callback;
import com.wf.sdk.account.net.okhttp.request.RequestCall;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Runs the account requests. Parsing happens on the OkHttp worker thread; every callback method
 * runs on the main thread. A failure, a cancel, a non-2xx status or a failed parse goes to
 * onError; onAfter always follows onResponse or onError.
 */
public class OkHttpUtils {
    /**
     * volatile makes the double-checked lock in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile OkHttpUtils mInstance;
    private OkHttpClient mOkHttpClient;
    private Handler mHandler;

    private OkHttpUtils() {
        mOkHttpClient = new OkHttpClient();
        mHandler = new Handler(Looper.getMainLooper());
    }

    public static OkHttpUtils getInstance() {
        if (mInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpUtils();
                }
            }
        }
        return mInstance;
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public void execute(final RequestCall requestCall, final Callback callback) {
        // The id is read once and passed to every callback method, so one Callback shared by
        // several requests can tell them apart.
        final int id = requestCall.getOkHttpRequest().getId();
        // onBefore runs on the main thread before the call is queued.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onBefore(requestCall.getRequest(), id);
                // Queuing inside the same runnable keeps onBefore ahead of every other callback
                // method, even when execute is called from a worker thread.
                requestCall.getCall().enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        sendFailResultCallback(call, e, callback, id);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            // A call found cancelled after its response arrived is reported as a
                            // failure, so onResponse does not run for it.
                            if (call.isCanceled()) {
                                sendFailResultCallback(call, new IOException("Canceled!"), callback, id);
                                return;
                            }
                            if (!response.isSuccessful()) {
                                sendFailResultCallback(call, new IOException("request failed, response code is: " + response.code()), callback, id);
                                return;
                            }
                            // Parsing runs on the OkHttp worker thread. A null result counts as a
                            // failure, so onResponse never receives null.
                            Object result = callback.parseNetworkResponse(response, id);
                            if (result == null) {
                                sendFailResultCallback(call, new IOException("empty or unreadable response"), callback, id);
                                return;
                            }
                            sendSuccessResultCallback(result, callback, id);
                        } catch (Exception e) {
                            // A throw from parsing or from the checks lands here as onError. The
                            // finally closes the response on every path, including the early
                            // returns above.
                            sendFailResultCallback(call, e, callback, id);
                        } finally {
                            response.close();
                        }
                    }
                });
            }
        });
    }

    private void sendFailResultCallback(final Call call, final Exception e, final Callback callback, final int id) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // onAfter sits in finally, so it still runs if onError throws.
                try {
                    callback.onError(call, e, id);
                } finally {
                    callback.onAfter(id);
                }
            }
        });
    }

    private void sendSuccessResultCallback(final Object object, final Callback callback, final int id) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onResponse(object, id);
                } finally {
                    callback.onAfter(id);
                }
            }
        });
    }

    /**
     * For example, when execute is called from a worker thread, onBefore waits for a later turn of
     * the main loop.
     */
    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    /**
     * Cancels the queued and running calls whose request carries this tag.
     */
    public void cancelTag(Object tag) {
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            // tag must not be null, because equals is called on it. Queued calls are cancelled
            // before running ones.
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
