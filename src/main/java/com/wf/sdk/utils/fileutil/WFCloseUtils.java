package com.wf.sdk.utils.fileutil;

import java.io.Closeable;

/**
 * Closes a stream quietly; null is allowed.
 */
public class WFCloseUtils {

    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
