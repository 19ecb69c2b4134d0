package app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Adds no behaviour to LongPressFrameLayout; the two-argument constructor passes defStyle 0.
 */
public class DefaultSizedView extends LongPressFrameLayout {

    public DefaultSizedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultSizedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
