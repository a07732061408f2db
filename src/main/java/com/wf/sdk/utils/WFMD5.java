/*
 * Hashes bytes with MD5 and renders the 16-byte digest as 32 lower-case hex characters.
 */
package com.wf.sdk.utils;

import java.security.MessageDigest;

/**
 * MD5 of a byte array as lower-case hex text.
 */
public class WFMD5 {

    public static String getMessageDigest(byte[] buffer) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(buffer);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking turns the signed byte into 0–255 so %02x always gives two digits, e.g.
                // byte -1 becomes "ff" and 5 becomes "05".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
