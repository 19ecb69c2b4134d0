package app.util5;

import android.view.View;
import android.view.WindowInsets;

/** Takes the status bar height from the first window insets when it could not be computed. */
public class InsetsListener implements View.OnApplyWindowInsetsListener {

    @Override
    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        if (StatusBarHeight.height <= 0) {
            StatusBarHeight.height = insets.getSystemWindowInsetTop();
        }
        return v.onApplyWindowInsets(insets);
    }
}
