// Stand-in for the Mintegral SDK (com.mintegral.msdk.base.common.f.a): a background task. a() is
// its body, b() its cancel hook; b is the listener told the task's status, a_2.e the "finished" status.
package com.mintegral.msdk.base.common.f;

public abstract class a {

    public a() {
    }

    /** Runs the task. */
    public abstract void a();

    /** Cancels the task. */
    public abstract void b();

    /** Told the status of a task, e.g. a_2.e when it has finished. */
    public interface b {
        void a(int status);
    }

    /** Task states. */
    public static class a_2 {
        /** The task has finished running. */
        public static final int e = 4;
    }
}
