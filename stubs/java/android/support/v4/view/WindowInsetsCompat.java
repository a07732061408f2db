// Stand-in for the support library (android.support.v4.view.WindowInsetsCompat): wraps the
// platform's WindowInsets.
package android.support.v4.view;

import android.view.WindowInsets;

public class WindowInsetsCompat {
    private final WindowInsets insets;

    WindowInsetsCompat(WindowInsets insets) {
        this.insets = insets;
    }

    public WindowInsetsCompat consumeSystemWindowInsets() {
        return new WindowInsetsCompat(insets.consumeSystemWindowInsets());
    }

    WindowInsets unwrap() {
        return insets;
    }
}
