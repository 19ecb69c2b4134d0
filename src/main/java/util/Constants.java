package util;

import android.graphics.Rect;
import android.view.View;

/**
 * View geometry shared by the gift panel: where a clicked gift sits on the screen, so its
 * animation can start from there.
 */
public class Constants {

    /** The view's rectangle in screen coordinates; an empty rectangle for no view. */
    public static Rect getBounds(View view) {
        Rect rect = new Rect();
        if (view == null) {
            return rect;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        rect.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        return rect;
    }
}
