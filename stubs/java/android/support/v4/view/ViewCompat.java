// Stand-in for the support library (android.support.v4.view.ViewCompat): hands on to the platform.
package android.support.v4.view;

import android.view.View;
import android.view.WindowInsets;

public class ViewCompat {

    /**
     * Unlike the support library, a null listener is wrapped here instead of clearing the view's
     * listener.
     */
    public static void setOnApplyWindowInsetsListener(View view, final OnApplyWindowInsetsListener listener) {
        view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                return listener.onApplyWindowInsets(v, new WindowInsetsCompat(insets)).unwrap();
            }
        });
    }
}
