package floating;

import android.view.View;
import android.view.ViewGroup;

/** Holds the app's one floating window view and removes it from its parent on dismiss. */
public class FloatWindowManager {
    public static volatile FloatWindowManager instance;
    public View floatingView;

    public static FloatWindowManager getInstance() {
        if (instance == null) {
            synchronized (FloatWindowManager.class) {
                if (instance == null) {
                    instance = new FloatWindowManager();
                }
            }
        }
        return instance;
    }

    public void dismiss() {
        View view = floatingView;
        floatingView = null;
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
