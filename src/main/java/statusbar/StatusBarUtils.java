package statusbar;

import android.view.View;
import android.view.Window;

/** Colours the status bar and keeps a screen's top bar below it. */
public final class StatusBarUtils {

    private StatusBarUtils() {
    }

    public static void setColor(Window window, int color) {
        if (window != null) {
            window.setStatusBarColor(color);
        }
    }

    /** Pads the view's top by the status bar's height. */
    public static void fitView(View view) {
        if (view == null) {
            return;
        }
        int id = view.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? view.getResources().getDimensionPixelSize(id) : 0;
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
    }
}
