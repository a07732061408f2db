/*
 * Holds the parts every request shares and turns them into an OkHttp Request in two subclass
 * steps: buildRequestBody makes the body, then buildRequest adds the method to the prepared
 * builder. build only wraps this object in a RequestCall, and the Request itself is made later by
 * generateRequest.
 */
package com.wf.sdk.account.net.okhttp.request;

import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Common part of every request: url, tag (for cancelTag), headers and the caller's id.
 */
public abstract class OkHttpRequest {
    protected String url;
    protected Object tag;
    protected Map<String, String> headers;
    protected int id;

    protected Request.Builder builder = new Request.Builder();

    protected OkHttpRequest(String url, Object tag, Map<String, String> headers, int id) {
        this.url = url;
        this.tag = tag;
        this.headers = headers;
        this.id = id;
    }

    protected abstract RequestBody buildRequestBody();

    protected abstract Request buildRequest(RequestBody requestBody);

    public RequestCall build() {
        return new RequestCall(this);
    }

    /**
     * The url, tag and headers are set before the subclass hooks run, so buildRequest only has to
     * add the method and body; null headers leave the builder's headers as they were.
     */
    public Request generateRequest() {
        builder.url(url).tag(tag);
        if (headers != null) {
            builder.headers(Headers.of(headers));
        }
        return buildRequest(buildRequestBody());
    }

    public int getId() {
        return id;
    }
}
