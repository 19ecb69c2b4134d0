/*
 * Stores the system window's top inset in KeyboardLayoutManager.windowInsetTop on each dispatch,
 * for checkLayout to add, and returns the insets unchanged.
 */
package keyboard;

import android.view.View;
import android.view.WindowInsets;

public class WindowInsetsListener implements View.OnApplyWindowInsetsListener {

    public final KeyboardLayoutManager keyboardLayout;

    public WindowInsetsListener(KeyboardLayoutManager layout) {
        this.keyboardLayout = layout;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        keyboardLayout.windowInsetTop = insets.getSystemWindowInsetTop();
        return insets;
    }
}
