// Stand-in for the Mintegral SDK (com.mintegral.msdk.base.common.net.l): a request parameter set.
// a(key, value) puts a parameter; c() serialises them as a URL-encoded query string "k1=v1&k2=v2".
package com.mintegral.msdk.base.common.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class l {
    private final Map<String, String> values = new LinkedHashMap<String, String>();

    public l() {
    }

    public void a(String key, String value) {
        values.put(key, value);
    }

    public String c() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
