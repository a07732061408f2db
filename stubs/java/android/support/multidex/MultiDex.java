// Stand-in for the multidex support library (android.support.multidex.MultiDex): from API 21 (the
// SDK's minSdkVersion) the platform (ART) loads every dex of the APK itself, so install has nothing
// to do.
package android.support.multidex;

import android.content.Context;
import android.util.Log;

public final class MultiDex {

    public static void install(Context context) {
        // Only logs. The library loads extra dex files on older VMs.
        Log.i("MultiDex", "VM has multidex support, MultiDex support library is disabled.");
    }
}
