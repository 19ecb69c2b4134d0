package app.floating;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The view that holds a countdown's item list; the countdown presenter finds it in its layout.
 */
public class GM extends FrameLayout {

    public GM(Context context) {
        super(context);
    }

    public GM(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GM(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
