// Stand-in for the support library (android.support.v4.app.ActivityCompat): hands on to the
// platform's runtime permissions (API 23+; below that permissions are granted at install).
package android.support.v4.app;

import android.app.Activity;
import android.os.Build;

public class ActivityCompat {

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return activity.shouldShowRequestPermissionRationale(permission);
        }
        return false;
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Below API 23 nothing follows, while the library then delivers the result callback.
            activity.requestPermissions(permissions, requestCode);
        }
    }
}
