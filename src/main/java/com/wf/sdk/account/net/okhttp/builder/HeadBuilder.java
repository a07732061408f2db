/*
 * GET builder variant whose build() produces an HTTP HEAD request, reusing the inherited url, tag,
 * params, headers and id.
 */
package com.wf.sdk.account.net.okhttp.builder;

import com.wf.sdk.account.net.okhttp.request.OtherRequest;
import com.wf.sdk.account.net.okhttp.request.RequestCall;

public class HeadBuilder extends GetBuilder
{
    @Override
    public RequestCall build()
    {
        return new OtherRequest(null, null, "HEAD", url, tag, params, headers,id).build();
    }
}
