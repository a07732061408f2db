package com.wf.sdk.account.utils;

import com.wf.sdk.utils.WFMD5;

import java.nio.charset.Charset;

/**
 * Lower-case hex MD5 of a string's UTF-8 bytes; passwords are sent in this form.
 */
public class AcWfMD5 {

    public static String md5(String string) {
        // A fixed UTF-8 charset keeps the digest the same on every device.
        return WFMD5.getMessageDigest(string.getBytes(Charset.forName("UTF-8")));
    }
}
