package app.floating2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.lorvavan.floating.FloatingMagnetView;

import java.lang.ref.WeakReference;

/**
 * Holds the floating magnet view and whether it was added; the view lives in the content layout
 * of the screen in front, kept in containerRef.
 */
public class FloatingHolder {
    public static WeakReference<FrameLayout> containerRef;
    public FloatingMagnetView magnetView;
    public boolean added;

    public static FrameLayout getContentLayout(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return null;
        }
        return (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    public FrameLayout getContainer() {
        return containerRef == null ? null : containerRef.get();
    }
}
