package display;

import android.view.Display;
import android.view.Surface;

/**
 * The screen the RTC preview shows on, and its rotation in degrees.
 */
public class DisplayUtil {
    public static Display display;

    public static int getDisplayRotation() {
        if (display == null) {
            return 0;
        }
        switch (display.getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }
}
