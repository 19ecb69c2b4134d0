package ts;

import android.view.View;

/**
 * Keeps a view's own padding from before any window insets were added to it.
 */
public class InsetsHolder {
    public boolean recorded;
    public int left;
    public int top;
    public int right;
    public int bottom;

    public void record(View view) {
        if (recorded) {
            return;
        }
        left = view.getPaddingLeft();
        top = view.getPaddingTop();
        right = view.getPaddingRight();
        bottom = view.getPaddingBottom();
        recorded = true;
    }
}
