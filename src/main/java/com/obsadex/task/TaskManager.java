package com.obsadex.task;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the requests' build tasks one after another on a background thread.
 */
public class TaskManager {

    private static TaskManager instance;
    private final Loader loader = new Loader();

    private TaskManager() {
    }

    /**
     * context is unused. The first call creates the only instance; synchronized, so two threads
     * can't each create one.
     */
    public static synchronized TaskManager getInstance(Context context) {
        if (instance == null) {
            instance = new TaskManager();
        }
        return instance;
    }

    public Loader getLoader() {
        return loader;
    }

    public static class Loader {
        /**
         * A single thread, so tasks run in the order they were handed in and never at the same
         * time.
         */
        private final ExecutorService executor = Executors.newSingleThreadExecutor();

        /**
         * Runs task.a() off the calling thread, then tells the listener (if any) that it finished.
         */
        public void a(final com.mintegral.msdk.base.common.f.a task,
                      final com.mintegral.msdk.base.common.f.a.b listener) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // If task.a() throws, the listener is not called, and the executor replaces
                    // the thread for later tasks.
                    task.a();
                    if (listener != null) {
                        listener.a(com.mintegral.msdk.base.common.f.a.a_2.e);
                    }
                }
            });
        }
    }
}
