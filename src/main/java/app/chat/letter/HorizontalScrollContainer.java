/*
 * A HorizontalScrollView subclass that passes the three standard constructors to the platform
 * class and adds no scrolling behavior.
 */
package app.chat.letter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class HorizontalScrollContainer extends HorizontalScrollView {

    public HorizontalScrollContainer(Context context) {
        super(context);
    }

    public HorizontalScrollContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalScrollContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
