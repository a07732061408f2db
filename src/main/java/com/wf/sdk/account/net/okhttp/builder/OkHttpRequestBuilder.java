package com.wf.sdk.account.net.okhttp.builder;

import com.wf.sdk.account.net.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Fluent description of one request; T is the concrete builder so chained calls keep its type.
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
    protected String url;
    protected Object tag;
    protected Map<String, String> headers;
    protected Map<String, String> params;
    protected int id;

    public T url(String url) {
        this.url = url;
        // Unchecked cast; it holds as long as each subclass passes itself as T.
        return (T) this;
    }

    public T addHeader(String key, String val) {
        if (this.headers == null) {
            // Created on the first header. Insertion order is kept, and a repeated key replaces
            // the earlier value.
            headers = new LinkedHashMap<>();
        }
        headers.put(key, val);
        return (T) this;
    }

    public abstract RequestCall build();
}
