package com.wf.sdk.utils.fileutil;

import android.content.Context;

/**
 * In-process cache of one-time initialisations.
 */
public class WFCacheUtil {

    private static boolean oaidInitialised = false;

    /**
     * Tells whether the OAID library was already initialised in this process, and records that it
     * is now: the first call returns false, every later call true.
     */
    public static synchronized boolean oaidInit(Context context) {
        // Read and set under the class lock, so of two racing first callers only one sees false.
        boolean before = oaidInitialised;
        oaidInitialised = true;
        return before;
    }
}
