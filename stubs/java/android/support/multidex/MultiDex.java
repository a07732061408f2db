// Stand-in for the multidex support library (android.support.multidex.MultiDex): from API 21 the
// platform (ART) loads every dex of the APK itself, so install has nothing to do there; older
// platforms are not supported by this stand-in.
package android.support.multidex;

import android.content.Context;
import android.os.Build;
import android.util.Log;

public final class MultiDex {

    public static void install(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Log.i("MultiDex", "VM has multidex support, MultiDex support library is disabled.");
            return;
        }
        throw new UnsupportedOperationException("secondary dex loading needs API 21 or later");
    }
}
