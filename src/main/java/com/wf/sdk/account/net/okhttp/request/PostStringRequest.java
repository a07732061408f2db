/*
 * Sends content as a POST body typed application/json with UTF-8. The text is passed on as given
 * and never checked to be JSON.
 */
package com.wf.sdk.account.net.okhttp.request;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * POST of a string body (UTF-8 JSON text).
 */
public class PostStringRequest extends OkHttpRequest {
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json;charset=utf-8");

    private String content;

    public PostStringRequest(String url, Object tag, Map<String, String> headers, String content, int id) {
        super(url, tag, headers, id);
        this.content = content;
    }

    @Override
    protected RequestBody buildRequestBody() {
        // Because the charset is named in the media type, create encodes content as UTF-8, and the
        // body is made only when generateRequest runs.
        return RequestBody.create(MEDIA_TYPE_JSON, content);
    }

    @Override
    protected Request buildRequest(RequestBody requestBody) {
        return builder.post(requestBody).build();
    }
}
