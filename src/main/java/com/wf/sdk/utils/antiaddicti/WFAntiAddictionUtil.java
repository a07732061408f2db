package com.wf.sdk.utils.antiaddicti;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.wf.sdk.utils.WFLogUtil;

/**
 * Runs the anti-addiction play-time reports of the logged-in user on the main looper. Started after a
 * login, stopped on logout or when the server gives no next delay.
 */
public class WFAntiAddictionUtil {

    private static final String TAG = WFAntiAddictionUtil.class.getSimpleName();
    private static WFAntiAddictionUtil instance;
    /**
     * Main looper, so the runnable runs on the UI thread and can open dialogs.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WFAntiaddiUploadRunable runable;

    /**
     * Synchronized, so threads racing the first call get one instance.
     */
    public static synchronized WFAntiAddictionUtil getInstance() {
        if (instance == null) {
            instance = new WFAntiAddictionUtil();
        }
        return instance;
    }

    /**
     * Starts the reports for a new play session (WFUser.startTime is set by the login); a task still
     * running is stopped first. The runnable needs an Activity, since it opens dialogs.
     */
    public void startTask(Activity activity) {
        // Stopping first keeps at most one runnable scheduled.
        stopTask();
        WFLogUtil.iT(TAG, "startTask");
        runable = new WFAntiaddiUploadRunable(handler, activity);
        handler.post(runable);
    }

    public void stopTask() {
        if (runable != null) {
            WFLogUtil.iT(TAG, "stopTask");
            // Drops pending posts of this runnable before cancleTask is called.
            handler.removeCallbacks(runable);
            runable.cancleTask();
            // Nulled, so a second stopTask does nothing.
            runable = null;
        }
    }
}
