/*
 * Runs one OkHttpRequest. execute builds the Request, creates an OkHttp Call on the shared client,
 * then passes itself and the callback to OkHttpUtils.
 */
package com.wf.sdk.account.net.okhttp.request;

import com.wf.sdk.account.net.okhttp.OkHttpUtils;
import com.wf.sdk.account.net.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Request;

/**
 * One built request, ready to run through OkHttpUtils.
 */
public class RequestCall {
    private OkHttpRequest okHttpRequest;
    private Request request;
    private Call call;

    public RequestCall(OkHttpRequest request) {
        this.okHttpRequest = request;
    }

    /**
     * request and call are set before OkHttpUtils.execute, so getRequest and getCall return null
     * until the first execute.
     */
    public void execute(Callback callback) {
        request = okHttpRequest.generateRequest();
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        OkHttpUtils.getInstance().execute(this, callback);
    }

    public Call getCall() {
        return call;
    }

    public Request getRequest() {
        return request;
    }

    public OkHttpRequest getOkHttpRequest() {
        return okHttpRequest;
    }
}
