package com.obsadex.net;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Packs a request's parameter text into one URL-safe Base64 value (no padding, no line breaks), so
 * it can be sent as the single "p" parameter in a URL or a form body. Empty text gives "".
 */
public class ParamEncoder {

    public static String encode(String paramText) {
        // Example: "ab" gives bytes 61 62 and encodes to "YWI", with the padding dropped. A null
        // text throws here.
        byte[] bytes = paramText.getBytes(Charset.forName("UTF-8"));
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
