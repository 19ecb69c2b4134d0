package widget;

/**
 * A view that wants to hear when its parent's visibility changes (VISIBLE, INVISIBLE or GONE).
 */
public interface VisibilityAware {

    void onVisibilityChanged(int visibility);
}
