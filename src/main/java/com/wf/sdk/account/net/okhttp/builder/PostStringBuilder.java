package com.wf.sdk.account.net.okhttp.builder;

import com.wf.sdk.account.net.okhttp.request.PostStringRequest;
import com.wf.sdk.account.net.okhttp.request.RequestCall;

/**
 * POST whose body is the given string as is (the account API sends JSON text).
 */
public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {
    private String content;

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    @Override
    public RequestCall build() {
        // Each build() makes a new request from the current fields, so changing content and
        // building again gives a separate request.
        return new PostStringRequest(url, tag, headers, content, id).build();
    }
}
