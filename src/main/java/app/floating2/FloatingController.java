/*
 * Holds the state of one floating window: its view, holder, showing flag, a weak reference to the
 * host activity and a countdown timer. MatchDialogManager casts its controller to this class and
 * reads and clears these fields in release.
 */
package app.floating2;

import android.app.Activity;

import com.lorvavan.floating.MatchFloatingView;
import com.lorvavan.util.timer.CountDownTimer;

import java.lang.ref.WeakReference;

/**
 * * 管理悬浮窗 view
 */
public class FloatingController implements FloatingListener {
    public MatchFloatingView floatingView;
    public FloatingHolder floatingHolder;
    public boolean isShowing = false;

    public WeakReference<Activity> activityRef = null;

    /**
     * Each tick refreshes the floating view's image unless the view has already been dropped;
     * finishing does nothing.
     */
    public CountDownTimer dismissTimer = new CountDownTimer(3000L, 0L, 0) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (floatingView != null) {
                floatingView.refreshImage();
            }
        }
        @Override
        public void onFinish(boolean beFinished) { }
    };

    /**
     * Returns null both when no reference was set and when the activity has been collected.
     */
    public Activity getActivity() {
        if (activityRef != null && activityRef.get() != null) {
            return activityRef.get();
        }
        return null;
    }
}
