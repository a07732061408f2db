// Stand-in for the Mintegral SDK (com.mintegral.msdk.base.utils.a): b(text) encodes text as
// URL-safe Base64 of its UTF-8 bytes (no padding or line breaks).
package com.mintegral.msdk.base.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class a {

    public static String b(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
