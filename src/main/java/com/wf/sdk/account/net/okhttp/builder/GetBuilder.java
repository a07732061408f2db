/*
 * Builds a GET request by passing the url, tag, params, headers and id to OtherRequest with method
 * "GET".
 */
package com.wf.sdk.account.net.okhttp.builder;

import com.wf.sdk.account.net.okhttp.request.OtherRequest;
import com.wf.sdk.account.net.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * GET with the params sent as the query string.
 */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> implements HasParamsable {

    @Override
    public RequestCall build() {
        return new OtherRequest(null, null, "GET", url, tag, params, headers, id).build();
    }

    @Override
    public GetBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    public GetBuilder addParams(String key, String val) {
        if (this.params == null) {
            // A LinkedHashMap keeps the params in the order they were added.
            params = new LinkedHashMap<>();
        }
        params.put(key, val);
        return this;
    }
}
