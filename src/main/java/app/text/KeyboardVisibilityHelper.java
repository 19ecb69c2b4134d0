/*
 * Watches the activity's decor view on every global layout pass and compares the visible window
 * frame height with the last recorded height to report the soft keyboard appearing or going away.
 * The constructor registers the listener, and attach then sets the callback. The callback may be
 * null, in which case height changes are still tracked but nothing is reported.
 */
package app.text;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardVisibilityHelper {
    public interface KeyboardCallback {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden(int hiddenHeight);
    }

    public View decorView;
    public int lastHeight;
    public KeyboardCallback callback;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            int currentHeight = rect.height();

            // The first layout pass only records a baseline height, so no event fires for it.
            if (lastHeight == 0) {
                lastHeight = currentHeight;
                return;
            }

            if (lastHeight == currentHeight) {
                return;
            }

            // 键盘弹出
            if (lastHeight - currentHeight > 300) {
                if (callback != null) {
                    // Reports how much the visible frame shrank; for example, going from 1800 to
                    // 1100 pixels reports 700.
                    callback.onKeyboardShown(lastHeight - currentHeight);
                }
                // lastHeight moves only when a change passes 300 pixels, so smaller shifts are
                // measured against the old baseline and can add up over several passes.
                lastHeight = currentHeight;
            }
            // 键盘收起
            else if (currentHeight - lastHeight > 300) {
                if (callback != null) {
                    callback.onKeyboardHidden(currentHeight - lastHeight);
                }
                lastHeight = currentHeight;
            }
        }
    };

    /**
     * A null activity leaves decorView null and registers nothing, so the listener never runs.
     */
    public KeyboardVisibilityHelper(Activity activity) {
        if (activity != null) {
            decorView = activity.getWindow().getDecorView();
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    public static KeyboardVisibilityHelper attach(Activity activity, KeyboardCallback callback) {
        KeyboardVisibilityHelper helper = new KeyboardVisibilityHelper(activity);
        helper.callback = callback;
        return helper;
    }
}
