/*
 * Consumes every touch on the overlay's root by returning true, so touches don't fall through.
 */
package ui.overlay;

import android.view.MotionEvent;
import android.view.View;

import java.util.Objects;

/**
 * 防止覆盖全屏的overlay里面的点击事件穿透
 */
public class TouchBlocker implements View.OnTouchListener
{
    public final LoadingOverlay overlay;

    public TouchBlocker(LoadingOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A null overlay surfaces as a NullPointerException on the first touch, not at
        // construction.
        Objects.requireNonNull(overlay);

        return true;
    }
}
