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

    /** Fallback navigation bar height: the platform's 48dp, in pixels. */
    public static int defaultHeightPx =
            Math.round(48 * Resources.getSystem().getDisplayMetrics().density);

    /**
     * The system bar height in pixels: the navigation bar when navigationBar is true, else the
     * status bar; 0 when the platform has no such dimension.
     */
    public static int resolveStatusBarHeight(boolean navigationBar) {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier(navigationBar ? "navigation_bar_height" : "status_bar_height",
                "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
