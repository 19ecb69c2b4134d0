package params;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Layout params of the children of a dialog's system window view; only the margins are read, the
 * window's gravity places the child.
 */
public class WindowLayoutParams extends ViewGroup.MarginLayoutParams {

    public WindowLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WindowLayoutParams(int width, int height) {
        super(width, height);
    }

    public WindowLayoutParams(ViewGroup.MarginLayoutParams source) {
        super(source);
    }

    public WindowLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }
}
