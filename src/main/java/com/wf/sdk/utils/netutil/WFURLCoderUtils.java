package com.wf.sdk.utils.netutil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL encoding of query values.
 */
public class WFURLCoderUtils {

    /** UTF-8 URL encoding; null gives "". */
    public static String toURLEncoded(String value) {
        // Null maps to "", so callers can append the result without a null check.
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always available on the platform, so this branch exists only for the
            // checked exception.
            return "";
        }
    }
}
