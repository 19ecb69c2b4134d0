package app.util5;

import android.content.res.Resources;

/**
 * The status bar height in pixels, once known: computed from the system dimension or taken from the
 * first window insets.
 */
public class StatusBarHeight {

    public static int height;

    /** The system status bar height, in dp when inDp is set, else in pixels; 0 if the system has none. */
    public static int compute(boolean inDp) {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (id <= 0) {
            return 0;
        }
        int pixels = resources.getDimensionPixelSize(id);
        return inDp ? Math.round(pixels / resources.getDisplayMetrics().density) : pixels;
    }
}
