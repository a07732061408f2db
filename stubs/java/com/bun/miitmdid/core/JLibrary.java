// Stand-in for the MSA OAID SDK (com.bun.miitmdid.core.JLibrary): InitEntry marks the library
// initialised.
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

public class JLibrary {
    /** True once InitEntry has run. */
    public static volatile boolean initialised = false;

    public static void InitEntry(Context context) {
        initialised = true;
        Log.i("JLibrary", "InitEntry " + context.getPackageName());
    }
}
