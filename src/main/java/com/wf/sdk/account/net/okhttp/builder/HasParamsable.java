/*
 * Contract for builders that accept request parameters, either as a map or one key-value pair at a
 * time.
 */
package com.wf.sdk.account.net.okhttp.builder;

import java.util.Map;

public interface HasParamsable
{
    OkHttpRequestBuilder params(Map<String, String> params);

    OkHttpRequestBuilder addParams(String key, String val);
}
