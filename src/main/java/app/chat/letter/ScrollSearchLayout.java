/*
 * A LinearLayout subclass whose constructors only call the superclass. setmOnScrollSearch takes an
 * OnScrollSearchListener, an interface with no methods, and keeps no reference to it.
 */
package app.chat.letter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ScrollSearchLayout extends LinearLayout {

    public ScrollSearchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
}

    public ScrollSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmOnScrollSearch(OnScrollSearchListener listener) {
    }

    public interface OnScrollSearchListener {
    }
}
