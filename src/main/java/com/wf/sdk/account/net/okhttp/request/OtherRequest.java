/*
 * Builds a request with a method the caller chooses. params are folded into the url's query string
 * once, in the constructor, so generateRequest later sees the final url.
 */
package com.wf.sdk.account.net.okhttp.request;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Request with any method: the body is requestBody, else content as text, else none
 * (GET, HEAD); params go into the query string.
 */
public class OtherRequest extends OkHttpRequest {
    private static final MediaType MEDIA_TYPE_PLAIN = MediaType.parse("text/plain;charset=utf-8");

    private RequestBody requestBody;
    private String method;
    private String content;

    public OtherRequest(RequestBody requestBody, String content, String method, String url, Object tag, Map<String, String> params, Map<String, String> headers, int id) {
        super(url, tag, headers, id);
        this.requestBody = requestBody;
        this.method = method;
        this.content = content;
        // For example, a url ending in /a with params k=v becomes /a?k=v, with values
        // percent-encoded. HttpUrl.get throws IllegalArgumentException for a url it cannot parse.
        if (params != null) {
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            this.url = urlBuilder.build().toString();
        }
    }

    @Override
    protected RequestBody buildRequestBody() {
        // An explicit requestBody wins over content. With neither, the body is null, and OkHttp's
        // method() rejects that for methods that need a body, such as POST.
        if (requestBody == null && content != null) {
            return RequestBody.create(MEDIA_TYPE_PLAIN, content);
        }
        return requestBody;
    }

    @Override
    protected Request buildRequest(RequestBody requestBody) {
        return builder.method(method, requestBody).build();
    }
}
