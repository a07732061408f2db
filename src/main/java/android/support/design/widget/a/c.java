package android.support.design.widget.a;

import android.support.annotation.FloatRange;

public interface c {

    /**
     * percent is annotated to stay within 0.0 to 1.0 inclusive.
     */
    void a(int offset, @FloatRange(from = 0.0, to = 1.0) float percent, int state);
}
