package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The search box that scrolls with the match search page; it keeps the page's callback.
 */
public class ScrollSearchView extends FrameLayout {

    public Callback mOnScrollSearch;

    public ScrollSearchView(Context context) {
        super(context);
    }

    public ScrollSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmOnScrollSearch(Callback callback) {
        this.mOnScrollSearch = callback;
    }

    public interface Callback {
    }
}
