package app.recharge;

import android.view.MotionEvent;
import android.view.View;

public final class TouchBlocker implements View.OnTouchListener {
    /**
     * Holds no state, so one shared instance serves every view.
     */
    public static final TouchBlocker instance = new TouchBlocker();

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Consumes every touch so it never reaches the views below.
        return true;
    }

}
